/*
 * Drives a list of home-page notices: each item's message type picks an icon, a fixed prompt and a
 * highlighted phrase. A tap on a row starts the matching detail screen. The tap first sends a
 * request through removeItem that marks the message read, then opens the screen, then drops the
 * row locally with remove(position). When the server confirms the read, the optional
 * OnRefreshLister is told so the host can reload. The studentId is used only by the medical report
 * screen, so it should be set before items are tapped.
 */
package patriarch.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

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
import patriarch.home.entity.HomeTopEntity;
import patriarch.home.util.JsonUtil;
import patriarch.questionnaire.ui.QuestionDetailActivity;
import patriarch.v_course.ui.v_course_detail.VCourseDetailActivity;

public class HomeTopAdapter extends BaseQuickAdapter<HomeTopEntity.DataBean, BaseViewHolder> {

    /**
     * Optional; it is called only after the server reports that the read succeeded.
     */
    private OnRefreshLister refreshLister;

    /**
     * Passed as STUDENT_ID to the medical report screen only; it stays null until setStudentId is
     * called.
     */
    private String studentId;

    public HomeTopAdapter() {
        super(R.layout.item_home_top);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setRefreshLister(OnRefreshLister refreshLister) {
        this.refreshLister = refreshLister;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopEntity.DataBean item) {
        // Type codes 0 to 4 are handled below; any other value skips the switch, so the icon and
        // text are not set for that row.
        int titleType = item.getMessageType();
        ImageView imgRead = helper.getView(R.id.imgRead);
        CSSTextView tvTitle = helper.getView(R.id.tvContent);
        switch (titleType) {
            //0:活动延伸 1:班级V课 2:体检报告 3:调查问卷 4:请假确认
            case 0:
                imgRead.setImageResource(R.drawable.icon_home_read_true);
                tvTitle.setText("您收到了一个活动延伸~");
                // The phrase passed here appears inside the prompt set just above, and it is the
                // part given the highlight color.
                tvTitle.setTextArrColor("活动延伸", Color.parseColor("#8BC126"));
                break;
            case 1:
                imgRead.setImageResource(R.drawable.icon_home_read_true);
                tvTitle.setText("有新的班级V课需要学习哦！");
                tvTitle.setTextArrColor("班级V课", Color.parseColor("#8BC126"));
                break;
            case 2:
                imgRead.setImageResource(R.drawable.icon_home_read_true);
                tvTitle.setText("您收到了小朋友的体检报告~");
                tvTitle.setTextArrColor("体检报告", Color.parseColor("#8BC126"));
                break;
            case 3:
                imgRead.setImageResource(R.drawable.icon_home_read_true);
                tvTitle.setText("您有一个待填写的调查问卷哦！");
                tvTitle.setTextArrColor("调查问卷", Color.parseColor("#8BC126"));
                break;
            case 4:
                // Leave confirmations use a different icon from the other four types.
                imgRead.setImageResource(R.drawable.icon_home_pass_true);
                tvTitle.setText("小朋友的请假已被确认！");
                tvTitle.setTextArrColor("请假已被确认", Color.parseColor("#8BC126"));
                break;
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than bind time because the row may have moved since
                // binding; a negative value means the holder no longer has a position, and the
                // click is ignored.
                int position = helper.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                // Sends the mark-as-read request before navigating; the request is asynchronous,
                // so the screen opens without waiting for the reply.
                removeItem(item.getId());
                if (titleType == 0) {
                    // The context is cast to Activity, so types 0 and 3 need this list to be
                    // hosted directly in an Activity.
                    FamilyTaskInfoActivity.startAct((Activity) helper.itemView.getContext(), item.getId());
                } else if (titleType == 1) {
                    helper.itemView.getContext().startActivity(new Intent(helper.itemView.getContext(), VCourseDetailActivity.class)
                            .putExtra("lesson_id", item.getId()));
                } else if (titleType == 2) {
                    // mContext is the adapter's context from the base class; the report screen
                    // also receives a fixed title and the student id.
                    mContext.startActivity(new Intent(mContext, MedicalExaminationReportActivity.class)
                            .putExtra("BATCH_ID", item.getId())
                            .putExtra("TITLE", "体检报告")
                            .putExtra("STUDENT_ID", studentId));
                } else if (titleType == 3) {
                    QuestionDetailActivity.startAct((Activity) helper.itemView.getContext(), item.getId(), 0, true);
                } else if (titleType == 4) {
                    Intent intent = new Intent(helper.itemView.getContext(), LeaveDetailActivity.class);
                    intent.putExtra("LEAVE_ID", item.getId());
                    helper.itemView.getContext().startActivity(intent);
                }
                // The row is removed locally whether or not the read request later succeeds.
                remove(position);
            }
        });
    }

    /**
     * 消息已读
     */
    public void removeItem(String messageId) {
        // The URL carries the message id and the current user's id taken from the global state.
        String url = HomePageMethod.updateMessageViewStatus(messageId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                ZLog.e("消息已读 " + json);
                // Success needs both a ResponseStatus of 1 and a true Data field; any other reply,
                // like a network failure, is only logged.
                int ResponseStatus = JsonUtil.parsKey(json, "ResponseStatus");
                boolean data = JsonUtil.parsKeyBoolean(json, "Data");
                if (ResponseStatus == 1 && data) {
                    if (refreshLister != null) {
                        refreshLister.onRefresh();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("消息已读 " + e.getMessage());
            }
        });
    }

    public interface OnRefreshLister {
        void onRefresh();
    }
}
