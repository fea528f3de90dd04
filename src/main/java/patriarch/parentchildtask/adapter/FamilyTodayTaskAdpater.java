/*
 * Binds one row per task for the day: cover, title, type name, a sign icon chosen by the sign
 * flag, a label with the completed count, and a strip of signed users' avatars sized to the screen
 * width. Clicking the row opens FamilyTaskDetailsActivity with the task's id, title, link, date,
 * sign flag and activity type id in a Bundle. Clicking the avatar strip opens
 * FamilyTaskSignStudentListActivity with the id, type name and date. Both listeners capture the
 * bound model, so they are set again on every bind and follow the row through recycling.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.common.ccstextview.CSSTextView;
import patriarch.interflow.adapter.BaseAdapter;
import patriarch.parentchildtask.familytask.FamilyTaskDetailsActivity;
import patriarch.parentchildtask.familytask.FamilyTaskSignStudentListActivity;
import patriarch.parentchildtask.model.TaskListModel;
import patriarch.work_collection.workscamera.DisplayUtil;

public class FamilyTodayTaskAdpater extends BaseAdapter<TaskListModel, RecyclerView.ViewHolder> {

    public FamilyTodayTaskAdpater(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_famliy_today_task_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onChildBindViewHolder(RecyclerView.ViewHolder holder, int position, ArrayList<TaskListModel> models) {
        try {
            // Declared final so that the two click listeners below can capture this row's model.
            final TaskListModel model = models.get(position);
            if (holder instanceof ViewHolder) {

                ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), ((ViewHolder) holder).mImgTheDayTask);  //封面
                ((ViewHolder) holder).mTxtTheDayTaskName.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle()); //标题
                ((ViewHolder) holder).mTxtTheDayTaskInto.setText(!TextUtils.isEmpty(model.getTypeName()) ? model.getTypeName() : "");  //内容类型
                // Flag 0 shows the not-signed drawable and 1 the signed drawable; any other value
                // leaves the icon unchanged.
                if (model.getIsSign() == 0) {
                    ((ViewHolder) holder).mImgTaskCheckIn.setImageResource(R.drawable.task_notsign);
                } else if (model.getIsSign() == 1) {
                    ((ViewHolder) holder).mImgTaskCheckIn.setImageResource(R.drawable.task_sign);
                }

                ((ViewHolder) holder).mCssTextview.setText(model.getSignNum() + "人\n已完成");

                // The avatar strip and the imgNext arrow are shown only when the header list is
                // non-null and non-empty; otherwise both are set to GONE.
                if (model.getUserHeaderList() != null && model.getUserHeaderList().size() != 0) {  //有数据
                    ((ViewHolder) holder).imgNext.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mLlChildHenader.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mLlChildHenader.removeAllViews();
                    // The strip was emptied just above because avatars are added anew on each
                    // bind; without that step a recycled row would stack its old images beside the
                    // new ones.
                    List<String> pathList = model.getUserHeaderList();  //头像集合
                    // number of avatars that fit into two thirds of the screen width
                    int count = ScreenUtils.getScreenWidth(getContext()) * 2 / 3 / 66;
                    // The slot count is capped by the list size. For example, a 1080 px wide
                    // screen gives 1080*2/3/66 = 10 slots by integer division, so a list of 4 URLs
                    // shows all 4 and a list of 15 shows the first 10.
                    if (count > pathList.size()) {
                        count = pathList.size();
                    }

                    for (int i = 0; i < count; i++) {
                        ImageView imageView = new ImageView(getContext());
                        // Each avatar view is 30 dp square, converted to pixels through
                        // DisplayUtil.dip2px.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 30), DisplayUtil.dip2px(getContext(), 30));
                        layoutParams.gravity = Gravity.RIGHT;
                        // The left margin of 10 is in raw pixels, not dp, and separates
                        // neighbouring avatars.
                        layoutParams.setMargins(10, 0, 0, 0);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(layoutParams);
                        // Only the first count URLs are loaded; any later entries are not shown.
                        String headerUrl = pathList.get(i);
                        ImageLoaderEngine.getInstance().displayImage(headerUrl, imageView);
                        ((ViewHolder) holder).mLlChildHenader.addView(imageView);  //头像
                    }
                } else {
                    ((ViewHolder) holder).imgNext.setVisibility(View.GONE);
                    ((ViewHolder) holder).mLlChildHenader.setVisibility(View.GONE);
                }

                ((ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // SINGLE_TOP stops a second copy of the details screen from being stacked
                        // when one is already on top.
                        Intent intent = new Intent(getContext(), FamilyTaskDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle bundle = new Bundle();
                        // The keys are plain string literals, so the receiving activity has to
                        // read the same names.
                        bundle.putString("TASK_ID", model.getId());
                        bundle.putString("TASK_TITLE", model.getTitle());
                        bundle.putString("LINK_URL", model.getLinkUrl());  //详情地址
                        bundle.putString("TASK_DATE", model.getTaskDate());
                        // The sign flag is stored as an int, while the other extras are strings.
                        bundle.putInt("TASK_IS_SIGN", model.getIsSign());
                        bundle.putString("TASK_ACTIVITY_TYPE_ID", model.getActivityTypeId());  //活动类型id
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                });

                ((ViewHolder) holder).mLlChildHenader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is checked again at click time, so no student list opens for a
                        // task whose header list is null or empty.
                        if (model.getUserHeaderList() != null && model.getUserHeaderList().size() > 0) {
                            Intent intent = new Intent(getContext(), FamilyTaskSignStudentListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putString("TASK_ID", model.getId());  //任务ID
                            // The list screen receives the task's type name under the TASK_NAME
                            // key, not its title.
                            bundle.putString("TASK_NAME", model.getTypeName());
                            bundle.putString("TASK_DATE", model.getTaskDate());
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception ends binding for this row at the point where it was thrown and is only
            // logged.
            e.printStackTrace();
        }
    }


    /**
     * Holds the row's views, each found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgTheDayTask;
        TextView mTxtTheDayTaskName;
        TextView mTxtTheDayTaskInto;
        CSSTextView mCssTextview;
        ImageView mImgTaskCheckIn;
        TextView mTxtTaskDay;
        LinearLayout mLlChildHenader;
        RelativeLayout mReTheDayTask;
        ImageView imgNext;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            imgNext = (ImageView) view.findViewById(R.id.img_next);
            mImgTheDayTask = (ImageView) view.findViewById(R.id.img_the_day_task);
            mTxtTheDayTaskName = (TextView) view.findViewById(R.id.txt_the_day_task_name);
            mTxtTheDayTaskInto = (TextView) view.findViewById(R.id.txt_the_day_task_into);
            mCssTextview = (CSSTextView) view.findViewById(R.id.css_textview);
            mImgTaskCheckIn = (ImageView) view.findViewById(R.id.img_task_check_in);
            mTxtTaskDay = (TextView) view.findViewById(R.id.txt_task_day);
            mLlChildHenader = (LinearLayout) view.findViewById(R.id.ll_child_henader);
            mReTheDayTask = (RelativeLayout) view.findViewById(R.id.re_the_day_task);
        }
    }
}
