/*
 * Holds the views of one row in the list of submitted homework. The row shows a ranking number,
 * the student's name, a cover image and the upload time. The four final fields are resolved once
 * in the constructor and filled by the adapter for each position.
 */
package patriarch.parentchildtask.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import patriarch.R;

/**
 * @描述: 上交的作业
 */

public class ChildTaskStudentListViewHolder extends RecyclerView.ViewHolder{
    //排名
    public final TextView txtRanking;
    //学生的姓名
    public final TextView mTxtChildName;
    //封面
    public final ImageView imgTaskStudentCover;
    //上传的时间
    public final TextView txtAddTaskDate;
    public ChildTaskStudentListViewHolder(View itemView) {
        super(itemView);
        txtRanking = itemView.findViewById(R.id.txt_ranking);
        mTxtChildName = itemView.findViewById(R.id.txt_child_name);
        imgTaskStudentCover = itemView.findViewById(R.id.img_task_student_cover);
        txtAddTaskDate = itemView.findViewById(R.id.txt_add_task_date);
    }
}
