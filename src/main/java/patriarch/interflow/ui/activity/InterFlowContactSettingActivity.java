/*
 * Settings screen for one chat passed in through the intent. It shows the chat's avatar and name,
 * the contact's phone for one-to-one chats, and a do-not-disturb switch, and it opens chat
 * history, deletion and a report screen. Toggling the switch posts the new quiet state to the
 * server. A status of 1 with data "true" commits it to the local database and posts an event; a
 * status of 1 with other data flips the switch back, with mRevertingQuiet set so the revert sends
 * no request. Deleting removes the chat locally, posts a leave-chat event and closes the screen.
 */
package patriarch.interflow.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.myview.MyCircleImageView;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.SetChatQuietModel;
import patriarch.more.view.Seniorswitch;

/**
 * <p>
 *     功能：对于聊天功能的设置
 * <p/>
 */
public class InterFlowContactSettingActivity extends ToolBarDefaultActivity implements View.OnClickListener
{
    // 传入聊天模型的键
    public static final String TYPE_CONTACT_MODEL = "TYPE_CONTACT_MODEL";

    private static final String TAG = InterFlowContactSettingActivity.class.getName();

    private MyCircleImageView mImgChatInstance;
    private Seniorswitch mCheckboxDontdisturb;
    private RelativeLayout mReChatRecoding;
    private Button mBtnDelChatRecoding;
    // 数据
    private ChatInfoModel mChatInfoModel;
    private TextView mTxtContactName; // 聊天对象的名字
    private TextView mTxtUserPhone; // 用户的手机号码
    private LinearLayout mLlUserPhone; // 用户的手机模块
    // 用户模型
    private ChatUserModel mUserModel;
    // 回退开关状态时为true，此时不发送免打扰请求
    private boolean mRevertingQuiet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Above API level M the status bar is made transparent and the layout is drawn beneath it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Replaces the flags set above, so from M upward only LAYOUT_FULLSCREEN and
        // LIGHT_STATUS_BAR remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_inter_flow_setting_ui);
        // initView must run before initData, which writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initData()
    {
        // 获取数据
        Bundle bundle = getIntent().getExtras();
        // Without extras or the TYPE_CONTACT_MODEL parcelable the screen stays blank. The switch
        // and delete actions then do nothing, because both check mChatInfoModel for null.
        if (bundle != null)
        {
            mChatInfoModel = bundle.getParcelable(TYPE_CONTACT_MODEL);
            if (mChatInfoModel != null)
            {
                // 聊天头像
                String imgUrl = mChatInfoModel.getChatLogo();
                ImageLoaderEngine.getInstance().displayImage(imgUrl, mImgChatInstance);
                // 聊天对象的名字
                String contactName = mChatInfoModel.getChatName();
                if (contactName == null)
                    contactName = "";
                mTxtContactName.setText(contactName);
                // getIsGroup 0 marks a one-to-one chat, whose contact is looked up by the chat id.
                // Any exception here, such as one from a null user model, is caught, so the quiet
                // switch below is still set.
                try
                {
                    // 是否是单聊
                    if (mChatInfoModel.getIsGroup() == 0)
                    {
                        mUserModel = ChatSqlIoUtils.getInstance(this).
                                getLocalChatUserModel(mChatInfoModel.getChatId());
                        // 手机号码的判空
                        if (!TextUtils.isEmpty(mUserModel.getPhone()))
                        {
                            // The phone row is shown only when a number exists; otherwise it keeps
                            // its layout visibility.
                            mLlUserPhone.setVisibility(View.VISIBLE);
                            mTxtUserPhone.setText(mUserModel.getPhone());
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // An isQuiet value of 1 turns the switch on; any other value turns it off.
                mCheckboxDontdisturb.setChecked(mChatInfoModel.getIsQuiet() == 1);
            }
        }
    }

    private void initView()
    {
        if (mTxtTitle != null)
            mTxtTitle.setText("聊天设置");
        mImgChatInstance = (MyCircleImageView) findViewById(R.id.img_chat_instance);
        mCheckboxDontdisturb = (Seniorswitch) findViewById(R.id.seniorswitch);
        mReChatRecoding = (RelativeLayout) findViewById(R.id.re_chat_recoding);
        mBtnDelChatRecoding = (Button) findViewById(R.id.btn_del_chat_recoding);
        mBtnDelChatRecoding.setOnClickListener(this);
        mTxtContactName = (TextView) findViewById(R.id.txt_contact_name);
        // 免打扰选择事件监听
        mCheckboxDontdisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Set only while the response handler flips the switch back; returning here stops
                // that flip from being posted as a new change.
                if (mRevertingQuiet)
                    return;
                // 免打扰请求方法
                postDontDisturb(mChatInfoModel, isChecked);
            }
        });
        mReChatRecoding.setOnClickListener(this);
        mTxtUserPhone = (TextView) findViewById(R.id.txt_user_phone);
        mLlUserPhone = (LinearLayout) findViewById(R.id.ll_user_phone);
        mLlUserPhone.setOnClickListener(this);
        // Opens the report screen with no extras, so it receives nothing about this chat.
        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterFlowContactSettingActivity.this.startActivity(new Intent(InterFlowContactSettingActivity.this,
                        ReportActivity.class));
            }
        });
    }

    /**
     * 免打扰的请求方法
     * @param chatInfoModel 聊天模型
     * @param isDontDisturb 是否免打扰
     */
    private void postDontDisturb(final ChatInfoModel chatInfoModel, final boolean isDontDisturb)
    {
        // Returns at once if no chat was passed in.
        if (chatInfoModel == null)
            return;
        try
        {
            // An empty URL skips the request entirely.
            String requestUrl = InterFlowMethod.postSetChatQuiet();
            if (!TextUtils.isEmpty(requestUrl))
            {
                // 实例化实体模型
                SetChatQuietModel setChatQuietModel = new SetChatQuietModel();
                // The body carries the chat id, the chat student id, the quiet flag as 1 or 0, and
                // the own user id as userId.
                setChatQuietModel.setChatId(chatInfoModel.getChatId());
                setChatQuietModel.setChatStudentId(chatInfoModel.getChatStudentId());
                setChatQuietModel.setIsQuiet(isDontDisturb ? 1 : 0);
                setChatQuietModel.setUserId(chatInfoModel.getSelfUserId());
                Gson gson = new Gson();
                String postData = gson.toJson(setChatQuietModel);
                RequestParams params = new RequestParams();
                // Sent as a UTF-8 string entity; this constructor is what can throw the
                // UnsupportedEncodingException caught at the end.
                params.setBodyEntity(new StringEntity(postData, "UTF-8"));
                HttpUtil httpUtil = new HttpUtil();
                httpUtil.sendToKenPostAsyncRequest(requestUrl, params, new RequestCallBack<String>()
                {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        try
                        {
                            String result = responseInfo.result.trim();
                            ZLog.e("免打扰设置结果:" + result);
                            HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                            // A status other than 1 only logs, and the switch stays where the user
                            // put it.
                            if (httpResultModel.getResponseStatus() == 1)
                            {
                                // 免打扰设置成功 得到一个true
                                String msg = httpResultModel.getData();
                                // Only the exact data "true" counts as success. Null data throws
                                // here, and the NullPointerException catch below absorbs it.
                                if (msg.equals("true"))
                                {
                                    // 免打扰设置成功
                                    // 进行本地修改
                                    ChatSqlIoUtils.getInstance(InterFlowContactSettingActivity.this).updateQuietChat(chatInfoModel.getChatId(),
                                            isDontDisturb ? 1 : 0);
                                    // 发布事件到聊天联系人的
                                    EventData<String> eventData = new EventData<>(chatInfoModel.getChatId(),
                                            "TYPE_CHAT_CUSTOMIZE_DO_NOT_DISTURB");
                                    EventBus.getDefault().post(eventData);
                                } else
                                {
                                    // 失败，进行UI修改
                                    mRevertingQuiet = true;
                                    // Sets the switch to the opposite of the requested state. For
                                    // example, a request to turn quiet on that returns "false"
                                    // leaves the switch off again, and the flag around this call
                                    // keeps the listener from posting.
                                    mCheckboxDontdisturb.setChecked(!isDontDisturb ? true : false);
                                    mRevertingQuiet = false;
                                }
                            } else
                            {
                                // 错误回调
                                Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData().toString());
                            }
                        } catch (JsonSyntaxException e)
                        {
                            e.printStackTrace();
                        } catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s)
                    {
                        // Network failures only log; the switch is not reverted.
                        Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
                    }
                });
            }
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.re_chat_recoding:
                // 转跳到聊天记录
                goToChatRecoding();
                break;
            case R.id.btn_del_chat_recoding:
                // Needs a loaded chat. The dialog's first listener just closes it; the second
                // performs the deletion.
                if (mChatInfoModel != null)
                {
                    MyAlertDialog.showAlertDialog(this, "是否删除聊天", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // Removes the chat for this chat id and own user id from the local
                            // database, then posts TYPE_R_USER_OUT_CHAT with the id before the
                            // screen closes.
                            String chatId = mChatInfoModel.getChatId();
                            ChatSqlIoUtils.getInstance(InterFlowContactSettingActivity.this).
                                    delChatModel(chatId, mChatInfoModel.getSelfUserId());
                            // 通知已退出该聊天
                            EventBus.getDefault().post(new EventData<String>(chatId, "TYPE_R_USER_OUT_CHAT"));
                            finish(); // 删除后关闭该界面
                        }
                    });

                }
                break;
            case R.id.ll_user_phone:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                if (mUserModel != null && !TextUtils.isEmpty(mUserModel.getPhone()))
                {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mUserModel.getPhone()));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 转跳到聊天记录的界面
     */
    private void goToChatRecoding()
    {
        // The history screen reads the model under CHAT_INFO_MODEL, a different key from the
        // TYPE_CONTACT_MODEL key used to start this screen.
        Intent intent = new Intent(this, InterFlowChatRecordingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CHAT_INFO_MODEL", mChatInfoModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
