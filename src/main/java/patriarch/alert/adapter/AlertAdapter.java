/*
 * Binds alert messages to list rows and routes taps to a detail screen. The message type selects
 * the icon and fixed text. Read messages are drawn grey, and unread ones are drawn darker with a
 * keyword tinted green. A tap marks the message read in memory, redraws the row in the read style,
 * reports the read status to the server through updateItem, and then opens the screen that matches
 * the type. For types 0 and 3 the row's context must be an Activity, because it is cast to one
 * before the screen is opened.
 */
package patriarch.alert.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import patriarch.R;
import patriarch.check_in_out_duty.ui.LeaveDetailActivity;
import patriarch.child_medical_examination.ui.MedicalExaminationReportActivity;
import patriarch.common.GlobalVariable;
import patriarch.common.ccstextview.CSSTextView;
import patriarch.common.method.HomePageMethod;
import patriarch.familytasks.FamilyTaskInfoActivity;
import patriarch.home.entity.AlertEntity;
import patriarch.questionnaire.ui.QuestionDetailActivity;
import patriarch.v_course.ui.v_course_detail.VCourseDetailActivity;

public class AlertAdapter extends BaseQuickAdapter<AlertEntity.DataBean,BaseViewHolder> {

    public AlertAdapter() {
        // Every row inflates item_alert, which must contain the imgRead, tvContent and tvShowTime
        // views looked up in convert.
        super(R.layout.item_alert);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AlertEntity.DataBean dataBean) {
        //0：活动延伸 1：班级V课 2：体检报告 3：调查问卷 4：请假确认
        final int titleType = dataBean.getMessageType();
        // These views are looked up again on every bind, so each branch below must set the icon,
        // the text and the colours together.
        ImageView imgRead = helper.getView(R.id.imgRead);
        CSSTextView tvContent = helper.getView(R.id.tvContent);
        TextView tvShowTime = helper.getView(R.id.tvShowTime);

        tvShowTime.setText(dataBean.getShowTime());

        // When isView is true the message counts as read: the "false" icon variants and grey text
        // are used, and no keyword is highlighted.
        if (dataBean.isIsView()){
            tvContent.setTextColor(Color.parseColor("#BCBCBC"));
            tvShowTime.setTextColor(Color.parseColor("#BCBCBC"));
            // Type 4 uses the pass icon instead of the read icon; a type with no case here sets
            // neither the icon nor the text.
            switch (titleType){
                case 3:
                    imgRead.setImageResource(R.drawable.icon_home_read_false);
                    tvContent.setText("您有一个待填写的调查问卷哦！");
                    break;
                case 2:
                    imgRead.setImageResource(R.drawable.icon_home_read_false);
                    tvContent.setText("您收到了小朋友的体检报告~");
                    break;
                case 0:
                    imgRead.setImageResource(R.drawable.icon_home_read_false);
                    tvContent.setText("您收到了一个活动延伸~");
                    break;
                case 1:
                    imgRead.setImageResource(R.drawable.icon_home_read_false);
                    tvContent.setText("有新的班级V课需要学习哦！");
                    break;
                case 4:
                    imgRead.setImageResource(R.drawable.icon_home_pass_false);
                    tvContent.setText("小朋友的请假已被确认！");
                    break;
            }
        }else {
            // Unread rows use dark text with a lighter grey time, and each case below tints its
            // keyword green.
            tvContent.setTextColor(Color.parseColor("#3D3D3D"));
            tvShowTime.setTextColor(Color.parseColor("#666666"));
            switch (titleType){
                case 3:
                    imgRead.setImageResource(R.drawable.icon_home_read_true);
                    tvContent.setText("您有一个待填写的调查问卷哦！");
                    // Must come after setText, because it colours a phrase inside the current
                    // text; each phrase passed is a substring of the text set just before it.
                    tvContent.setTextArrColor("调查问卷",Color.parseColor("#8BC126"));
                    break;
                case 2:
                    imgRead.setImageResource(R.drawable.icon_home_read_true);
                    tvContent.setText("您收到了小朋友的体检报告~");
                    tvContent.setTextArrColor("体检报告",Color.parseColor("#8BC126"));
                    break;
                case 0:
                    imgRead.setImageResource(R.drawable.icon_home_read_true);
                    tvContent.setText("您收到了一个活动延伸~");
                    tvContent.setTextArrColor("活动延伸",Color.parseColor("#8BC126"));
                    break;
                case 1:
                    imgRead.setImageResource(R.drawable.icon_home_read_true);
                    tvContent.setText("有新的班级V课需要学习哦！");
                    tvContent.setTextArrColor("班级V课",Color.parseColor("#8BC126"));
                    break;
                case 4:
                    imgRead.setImageResource(R.drawable.icon_home_pass_true);
                    tvContent.setText("小朋友的请假已被确认！");
                    tvContent.setTextArrColor("请假已被确认",Color.parseColor("#8BC126"));
                    break;
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before notifyItemChanged so that the rebind draws the row as
                // read; if the server update fails, the flag is not reset.
                dataBean.setIsView(true);
                notifyItemChanged(helper.getAdapterPosition());
                updateItem(dataBean.getId());
                // Uses the type captured at bind time, so the row's look and the screen it opens
                // always agree.
                switch (titleType){
                    case 0:
                        //家庭任务详情
                        FamilyTaskInfoActivity.startAct((Activity) helper.itemView.getContext(),dataBean.getId());
                        break;
                    case 1:
                        //班级V课详情
                        helper.itemView.getContext().
                                startActivity(new Intent(helper.itemView.getContext(),VCourseDetailActivity.class)
                                .putExtra("lesson_id",dataBean.getId()));
                        break;
                    case 2:
                        //体检报告详情
                        mContext.startActivity(new Intent(mContext, MedicalExaminationReportActivity.class)
                                .putExtra("BATCH_ID",dataBean.getId())
                                .putExtra("TITLE","体检报告")
                                .putExtra("STUDENT_ID",GlobalVariable.getGlobalVariable().getCurrentChildId())
                                );
                        break;
                    case 3:
                        // Maps the two 0/1 flags to a state code of isFinish × 2 + isComplated, so
                        // isFinish 1 with isComplated 0 gives 2; any value other than 0 or 1
                        // leaves -1.
                        int surveyViewState = -1;
                        if (dataBean.getIsFinish() == 0 && dataBean.getIsComplated() == 0) {
                            surveyViewState = 0;
                        } else if (dataBean.getIsFinish() == 0 && dataBean.getIsComplated() == 1) {
                            surveyViewState = 1;
                        } else if (dataBean.getIsFinish() == 1 && dataBean.getIsComplated() == 0) {
                            surveyViewState = 2;
                        } else if (dataBean.getIsFinish() == 1 && dataBean.getIsComplated() == 1) {
                            surveyViewState = 3;
                        }
                        //问卷调查
                        QuestionDetailActivity.startAct((Activity) helper.itemView.getContext(), dataBean.getId(), surveyViewState, true);
                        break;
                    case 4:
                        // The message id is sent as LEAVE_ID to the leave detail screen.
                        Intent intent = new Intent(helper.itemView.getContext(), LeaveDetailActivity.class);
                        intent.putExtra("LEAVE_ID", dataBean.getId());
                        helper.itemView.getContext().startActivity(intent);
                        break;
                }
            }
        });

    }

    /**
     * Reports one message as read by the current user; the URL is built from the message id and
     * the user id held in GlobalVariable.
     */
    public void updateItem(String id){
        String url = HomePageMethod.updateMessageViewStatus(id, GlobalVariable.getGlobalVariable().getCurrentUserId());
        // Sends an asynchronous GET with the token attached; both outcomes are only logged, and
        // the list is not changed either way.
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ZLog.e("消息已读 "+responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("消息已读 "+e.getMessage());
            }
        });
    }
}
