/*
 * Shows class notices in a list, one row per ClassNoticeModel, with its date, class name, content
 * and sender. Rows are recycled through a holder kept in the view tag. getCount reports 0 while no
 * list has been given.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.ClassNoticeModel;

public class ClassNoticeAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<ClassNoticeModel> classNoticeModelList;

    /**
     * Keeps the list by reference, and no method here replaces it.
     */
    public ClassNoticeAdapter(Context context, ArrayList<ClassNoticeModel> list) {
        this.mContext = context;
        this.classNoticeModelList = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view instead of failing.
        if (this.classNoticeModelList == null) {
            return 0;
        }

        return classNoticeModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return classNoticeModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent but not attached to it, so the layout's own parameters
            // apply.
            view = LayoutInflater.from(mContext).inflate(R.layout.class_notice_activity_item, parent, false);
            holder.tvDate = (TextView) view.findViewById(R.id.class_notice_activity_item_date_tv);
            holder.tvClassName = (TextView) view.findViewById(R.id.class_notice_activity_item_class_tv);
            holder.tvContent = (TextView) view.findViewById(R.id.class_notice_activity_item_info_tv);
            holder.tvTeacherName = (TextView) view.findViewById(R.id.class_notice_activity_item_teacher_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        ClassNoticeModel model = classNoticeModelList.get(position);
        // Turns a timestamp such as yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd  HH:mm:ss by replacing
        // every T with two spaces.
        holder.tvDate.setText(model.getAddDate().replace("T", "  "));
        holder.tvClassName.setText(model.getClassName());
        holder.tvContent.setText(model.getContent());
        holder.tvTeacherName.setText(model.getSenderName());
        return view;
    }

    class ViewHolder {
        TextView tvDate, tvClassName, tvContent, tvTeacherName;
    }

}
