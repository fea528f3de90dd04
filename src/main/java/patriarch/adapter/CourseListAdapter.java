/*
 * Lists course entries, one row each, showing the course name and a courseware label. The name is
 * drawn light gray when it equals "未安排课程" and dark gray otherwise. The label appears only for
 * entries that have courseware. Its background is the colored shape when the entry is shared,
 * recorded and has a non-empty record id, and the gray shape otherwise.
 */
package patriarch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.CourseList;

/**
 * 课程任务列表
 */

public class CourseListAdapter extends BaseAdapter{

    /**
     * The row count and each row's data are read straight from this list on every call.
     */
    private ArrayList<CourseList> courseList;
    private Context context;
    public CourseListAdapter(ArrayList<CourseList> courseList, Context context) {
       this.courseList=courseList;
       this.context=context;
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if(convertView==null){
            // The row is inflated once and tagged with its holder; recycled rows reuse the
            // holder's two TextViews.
            convertView=View.inflate(context,R.layout.activity_course_text_item,null);
            hodler=new ViewHodler();
            hodler.courseText=convertView.findViewById(R.id.id_Course_Title);
            hodler.coursewareText=convertView.findViewById(R.id.id_courseware);
           convertView.setTag(hodler);
        }else {
            hodler=(ViewHodler)convertView.getTag();
        }

        String courseText=courseList.get(position).getCourseName();
        String courseRecordId=courseList.get(position).getCourseRecordId();
        int isShare=courseList.get(position).getIsShare();
        int isCourseRecord=courseList.get(position).getIsCourseRecord();
        int isCourseware=courseList.get(position).getIsCourseware();

        // A null or empty name leaves the text and color untouched, keeping whatever the recycled
        // row showed last.
        if (courseText != null && !courseText.isEmpty()) {
            hodler.courseText.setText(courseText);
            if (courseText.equals("未安排课程")) {
                hodler.courseText.setTextColor(Color.parseColor("#cccccc"));
            }else {
                hodler.courseText.setTextColor(Color.parseColor("#333333"));
            }
        }

        if(isCourseware!=0){
            hodler.coursewareText.setVisibility(View.VISIBLE);
            // All four conditions must hold for the colored shape: for example, shared 1, recorded
            // 1 but record id "" falls back to gray.
            if(isShare!=0&& isCourseRecord!=0&&courseRecordId!=null&&!courseRecordId.isEmpty()){
                hodler.coursewareText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.course_courseware_shape));
            }else {
                hodler.coursewareText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.course_courseware_shape_gray));
            }
        }else {
            // Hiding the label when isCourseware is 0 also clears any label a recycled row had.
            hodler.coursewareText.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHodler{

        TextView courseText;
        TextView coursewareText;
    }
}
