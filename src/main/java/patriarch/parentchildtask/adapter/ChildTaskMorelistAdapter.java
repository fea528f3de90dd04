/*
 * Shows a list of tasks with cover image, signed or unsigned icon, task date, title, type name and
 * completion count. addModels replaces the list and addChangeModels appends to it, and each call
 * refreshes the whole list. Tapping a row goes to the listener when one is set. Otherwise the
 * adapter itself starts ParentChildTaskDetailsActivity with the task's fields and a flag saying
 * whether the task falls on today.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.parentchildtask.model.TaskListModel;
import patriarch.parentchildtask.ui.ParentChildTaskDetailsActivity;
import patriarch.parentchildtask.viewholder.ChildTaskMoreListViewHolder;

public class ChildTaskMorelistAdapter extends RecyclerView.Adapter<ChildTaskMoreListViewHolder> {
    /**
     * Backing list for all rows; only the two add methods change it.
     */
    private ArrayList<TaskListModel> mTaskListModels = new ArrayList<TaskListModel>();
    private Context mContext;
    private onTaskMoreListener mListener;

    public ChildTaskMorelistAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 向总集合里面添加更改的item
     */
    public void addChangeModels(ArrayList<TaskListModel> models) {
        // A null batch is ignored and leaves the current rows as they are.
        if (models == null) {
            return;
        }
        // Appends without clearing, so repeated calls grow the list, for example when another page
        // of tasks loads.
        mTaskListModels.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * 向总集合里面添加item
     */
    public void addModels(ArrayList<TaskListModel> models) {
        if (models == null) {
            return;
        }
        //先清空再加载
        mTaskListModels.clear();
        mTaskListModels.addAll(models);
        notifyDataSetChanged();
    }


    @Override
    public ChildTaskMoreListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied.
        return new ChildTaskMoreListViewHolder(View.inflate(parent.getContext(), R.layout.parent_child_task_more_list_item, null));
    }

    @Override
    public void onBindViewHolder(ChildTaskMoreListViewHolder holder, int position) {
        // Only null pointers are caught and printed; other exceptions propagate.
        try {
            final TaskListModel model = mTaskListModels.get(position);
            ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), holder.imgTaskCover);
            // An isSign of 1 shows the signed icon; any other value shows the unsigned one.
            if (model.getIsSign() == 1) {
                holder.imgTaskSign.setImageResource(R.drawable.task_sign);
            } else {
                holder.imgTaskSign.setImageResource(R.drawable.task_notsign);
            }
            // The date is parsed and then formatted again with the same pattern to show only
            // yyyy-MM-dd. With a null or empty date the text is not set, so a reused row keeps its
            // earlier date.
            if (model.getTaskDate() != null && !model.getTaskDate().isEmpty()) {
                Date date = DateUtil.stringtoDate(model.getTaskDate(), "yyyy-MM-dd");
                String datemodel = DateUtil.dateToString(date, "yyyy-MM-dd");
                holder.txtTaskSignTime.setText(datemodel == null ? "" : datemodel);
            }

            String title = model.getTitle();
            holder.txtTaskName.setText(title == null ? "" : title);
            String content = model.getTypeName();
            holder.txtTaskInto.setText(content == null ? "" : content);
            int signNum = model.getSignNum();
            // For example, a signNum of 3 shows "3人完成".
            holder.mtxtSign.setText((signNum + "人完成"));
            // A new listener is made on each bind, capturing this row's model.
            holder.reSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转详情界面
                    if (mListener != null) {
                        mListener.onTaskMoreClick(model);
                    }else{
                        // Without a task date no detail screen is opened.
                        String taskDate = model.getTaskDate();
                        if (taskDate == null || taskDate.isEmpty())
                            return;
                        // Both dates are brought to yyyy-MM-dd strings, so isDay compares calendar
                        // days only and ignores the time of day.
                        String todayDate = DateUtil.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
                        Date date = DateUtil.stringtoDate(taskDate, "yyyy-MM-dd");
                        String TaskData = DateUtil.dateToString(date, "yyyy-MM-dd");
                        //true：任务的日期为当天
                        //false：任务的日期不是当天
                        boolean isDay = TaskData.equals(todayDate);
                        Intent intent = new Intent(mContext, ParentChildTaskDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // These extras are the values the detail screen receives; IS_FROM is set
                        // to 2 for launches from this list.
                        bundle.putString("task_url", model.getLinkUrl());
                        bundle.putString("task_id", model.getId());
                        bundle.putString("task_title", model.getTitle());
                        bundle.putString("task_cover_image", model.getCoverImg());
                        bundle.putString("task_id", model.getId());
                        bundle.putInt("task_is_sign", model.getIsSign());
                        bundle.putString("task_name", model.getTypeName());
                        bundle.putInt("IS_FROM", 2);
                        bundle.putBoolean("task_is_day", isDay);
                        intent.putExtras(bundle);
                        // With SINGLE_TOP, an existing detail activity at the top of the stack
                        // receives the intent instead of a second copy being created.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Setting a listener replaces the built-in launch of the detail screen for every row.
     */
    public void setListener(onTaskMoreListener listener) {
        this.mListener = listener;
    }

    public interface onTaskMoreListener {
        void onTaskMoreClick(TaskListModel model);
    }

    @Override
    public int getItemCount() {
        // Equivalent to the list size, which is never negative.
        return (mTaskListModels.size() > 0 ? mTaskListModels.size() : 0);
    }
}
