/*
 * Holds the views of one row in the more-tasks list, where a container view acts as the selection
 * target. The constructor finds each view once from itemView, and the adapter binds the public
 * fields per position.
 */
package patriarch.parentchildtask.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import patriarch.R;

/**
 * @描述: 更多的任务 列表
 */

public class ChildTaskMoreListViewHolder extends RecyclerView.ViewHolder{
    //选中按钮
    public RelativeLayout reSel;
    //封面
    public ImageView imgTaskCover;
    //任务的名称
    public TextView txtTaskName;
    //任务 的简介
    public TextView txtTaskInto;
    //任务 的日期
    public TextView txtTaskSignTime;
    //签到的标志
    public ImageView imgTaskSign;
    //任务的数量
    public final TextView mtxtSign;
    public ChildTaskMoreListViewHolder(View itemView) {
        super(itemView);
        reSel = itemView.findViewById(R.id.re_sel);
        imgTaskCover = itemView.findViewById(R.id.img_task_cover);
        txtTaskName = itemView.findViewById(R.id.txt_task_name);
        txtTaskInto = itemView.findViewById(R.id.txt_task_into);
        txtTaskSignTime = itemView.findViewById(R.id.txt_task_sign_time);
        imgTaskSign = itemView.findViewById(R.id.img_task_sign);
        // Only this field is final, so the others may be reassigned by the adapter. It is backed
        // by the txt_task_num id.
        mtxtSign = itemView.findViewById(R.id.txt_task_num);
    }
}
