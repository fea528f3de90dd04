/*
 * Lists task check-ins, each row showing an avatar, a rank, the student's name and a relative sign
 * time. addModels replaces the whole list and redraws it. addChangeModels appends a page and
 * announces only the inserted range.
 */
package patriarch.parentchildtask.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.parentchildtask.model.TaskSignListModel;
import patriarch.parentchildtask.viewholder.ChildTaskStudentListViewHolder;

public class ChildTaskStudentListAdapter extends RecyclerView.Adapter<ChildTaskStudentListViewHolder> {

    private ArrayList<TaskSignListModel> mTaskSignListModels = new ArrayList<>();

    /**
     * 新增数据源
     *
     * @param taskSignListModels
     */
    public void addModels(ArrayList<TaskSignListModel> taskSignListModels) {
        if (taskSignListModels == null) {
            return;
        }
        // Replaces rather than appends; a null list keeps the current rows.
        mTaskSignListModels.clear();
        mTaskSignListModels.addAll(taskSignListModels);
        notifyDataSetChanged();
    }

    /**
     * 新增Item内容
     *
     * @param taskSignListModels
     */
    public void addChangeModels(ArrayList<TaskSignListModel> taskSignListModels) {
        if (taskSignListModels == null) {
            return;
        }
        int start = mTaskSignListModels.size();
        mTaskSignListModels.addAll(taskSignListModels);
        // With 10 rows and 5 new ones, this reports an insert of 5 items at position 10, so the
        // existing rows are not rebound.
        notifyItemRangeInserted(start, taskSignListModels.size());
    }

    @Override
    public ChildTaskStudentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildTaskStudentListViewHolder(View.inflate(parent.getContext(), R.layout.parent_child_task_student_list_item,
                null));
    }

    @Override
    public void onBindViewHolder(ChildTaskStudentListViewHolder holder, int position) {
        try {
            TaskSignListModel taskSignListModel = mTaskSignListModels.get(position);
            String headPhoto = taskSignListModel.getHeaderPhoto();
            // 加载头像
            ImageLoaderEngine.getInstance().displayImage(headPhoto, holder.imgTaskStudentCover);
            // 排名
            int ranking = taskSignListModel.getRank();
            // The rank is concatenated into a String because setText with an int would look up a
            // string resource instead.
            holder.txtRanking.setText(ranking + "");
            // 用户名
            String studentName = taskSignListModel.getStudentName();
            holder.mTxtChildName.setText(studentName != null ? studentName : "");
            // 打卡时间
            String signTime = taskSignListModel.getSignTime().replace("T", " ");
            long milliseconds = DateUtil.stringtoDate(signTime, "yyyy-MM-dd HH:mm:ss").getTime();
            holder.txtAddTaskDate.setText(DateUtil.getNewChatTime(milliseconds));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mTaskSignListModels.size() > 0 ? mTaskSignListModels.size() : 0;
    }
}
