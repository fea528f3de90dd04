/*
 * Binds one row per TaskSignListModel, showing each student's sign state for a family task. The
 * sign flag chooses the contents: 0 shows a dash as rank and the text "未完成", and 1 shows the
 * model's rank and a time text built by DateUtil.getNewChatTime from the sign time. After that
 * branch, the avatar and the child name are set for every row, whatever the flag.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.Date;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.interflow.adapter.BaseAdapter;
import patriarch.parentchildtask.model.TaskSignListModel;

public class FamilyTaskRecordStudentListAdapter extends BaseAdapter<TaskSignListModel, RecyclerView.ViewHolder> {

    public FamilyTaskRecordStudentListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_famliy_task_sign_student_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onChildBindViewHolder(RecyclerView.ViewHolder holder, int position, ArrayList<TaskSignListModel> models) {
        try {
            // The whole model list is passed in and indexed by position; a position outside it
            // throws, and the catch below absorbs that.
            TaskSignListModel model = models.get(position);
            if (holder instanceof ViewHolder) {
                // Flag values other than 0 and 1 match neither branch, so rank and date text are
                // not set for them.
                if (model.getIsSign() == 0) {
                    ((ViewHolder) holder).mTxtRanking.setText("-");
                    ((ViewHolder) holder).mTxtAddTaskDate.setText("未完成");
                } else if (model.getIsSign() == 1) {
                    ((ViewHolder) holder).mTxtRanking.setText(model.getRank() + "");   //排名
                    String studentName = model.getStudentName();
                    ((ViewHolder) holder).mTxtChildName.setText(studentName == null ? "" : studentName);   //姓名
                    // A sign time such as "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss" once
                    // the "T" is replaced, which matches the parse pattern; a null sign time
                    // throws here.
                    Date date = DateUtil.stringtoDate(model.getSignTime().replace("T", " "), "yyyy-MM-dd HH:mm:ss");
                    // The parsed date is turned into epoch milliseconds, which is the form
                    // DateUtil.getNewChatTime takes.
                    long time = date.getTime();
                    ((ViewHolder) holder).mTxtAddTaskDate.setText(DateUtil.getNewChatTime(time));
                }

                ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), ((ViewHolder) holder).mImgTaskStudentCover);  //头像

                ((ViewHolder) holder).mTxtChildName.setText(!TextUtils.isEmpty(model.getStudentName()) ? model.getStudentName() : "");
            }
        } catch (Exception e) {
            // Any exception, such as a null sign time, ends binding for this row at that point; it
            // is logged and not rethrown.
            e.printStackTrace();
        }
    }


    /**
     * Holds the four row views, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTxtRanking;
        ImageView mImgTaskStudentCover;
        TextView mTxtChildName;
        TextView mTxtAddTaskDate;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTxtRanking = (TextView) view.findViewById(R.id.txt_ranking);
            mImgTaskStudentCover = (ImageView) view.findViewById(R.id.img_task_student_cover);
            mTxtChildName = (TextView) view.findViewById(R.id.txt_child_name);
            mTxtAddTaskDate = (TextView) view.findViewById(R.id.txt_add_task_date);
        }
    }
}
