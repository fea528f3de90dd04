/*
 * Shows the settings screen for one group chat. It reads a ChatInfoModel from the launching
 * intent, then fills the group name, the do-not-disturb switch and a four-column member grid,
 * whose members come from an asynchronous GET. The screen also lets the user toggle
 * do-not-disturb, clear local messages, open the history and member screens, report, or quit the
 * group. Each server reply that succeeds is written to the local store through ChatSqlIoUtils and
 * announced to other screens as an EventData string over EventBus. Events coming in from other
 * screens either finish this one or change the shared mChatInfoModel and re-render it through
 * initGroupSettingData.
 */
package patriarch.interflow.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.myview.MyAlertDialog;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.ItemClickClassContactListener;
import patriarch.interflow.adapter.InterFlowCoutomizeGroupChildAdapter;
import patriarch.interflow.dal.ChatDAL;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.QuitGroupModel;
import patriarch.interflow.model.SetChatQuietModel;
import patriarch.more.view.Seniorswitch;

/**
 * Handles its own row and button clicks through onClick, and taps in the member grid through
 * classContactItemClick.
 */
public class InterFlowGroupSettingActivity extends ToolBarDefaultActivity implements View.OnClickListener, ItemClickClassContactListener {
    private static final String TAG = InterFlowGroupSettingActivity.class.getName();
    /**
     * Extras key used to read the chat model here and to pass it on to the all-members screen.
     */
    public static final String TYPE_GROUP_CHAT_ROOM_MODEL = "TYPE_GROUP_CHAT_ROOM_MODEL";

    private static final int TYPE_ADD_GROUP_CHILD_CODE = 100;

    private RecyclerView mRecyclerview;
    private TextView mTxtGroupChildNum;
    private TextView mTxtInviteChild;
    private TextView mTxtGroupName;
    private RelativeLayout mReSettingGroupName;
    private Seniorswitch mCheckboxDontdisturb;
    private RelativeLayout mReChatRecoding;
    private RelativeLayout mReClearChatRecoding;
    private Button mBtnDropOutChatGroup;
    private RelativeLayout mReInviteChild;
    private RelativeLayout mReSeeMore;
    private ChatInfoModel mChatInfoModel;
    private ChatDAL mChatDAL;
    /** 群聊成员适配器 */
    private InterFlowCoutomizeGroupChildAdapter mGroupChildAdapter;
    /**
     * Holds the last non-empty member list received; it is assigned only in initGroupMemberModels.
     */
    private ArrayList<ChatUserModel> mChatUserModels;
    /**
     * While true, the switch listener skips the server call, so that reverting the switch in code
     * does not send a second request.
     */
    private boolean mIgnoreQuietChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on API levels above M only; it lets the layout draw behind a transparent status
        // bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // setSystemUiVisibility replaces the whole flag mask, so on newer devices this call
        // overrides the one above: LAYOUT_STABLE is dropped and only light icons plus
        // LAYOUT_FULLSCREEN remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏图标为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_inter_flow_group_settting_ui);
        // Registration happens before initView and initData, and onDestroy undoes it. initData
        // depends on the views that initView looks up, so the two must run in this order.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     *
     * @param eventData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData eventData) {
        if (eventData == null) {
            return;
        }
        // Maps in two steps, from event string to action code and then from code to behaviour. An
        // unknown string leaves -1, which matches no case. getStrNet must not be null, because a
        // switch on a null String throws NullPointerException.
        int action = -1;
        switch (eventData.getStrNet()) {
            case "TYPE_CHAT_UI_FINISH":
                action = 2;
                break;
            case "TYPE_CHAT_INVITE_GROUP_CHILD":
                action = 1;
                break;
            case "TYPE_CHAT_CHANGE_GROUP_NAME":
                action = 5;
                break;
            case "TYPE_CHAT_DISSOLVE_GROUP_CHAT"://解散群聊
                action = 0;
                break;
            case "TYPE_CHAT_LORD_TRANFER"://群主身份转让
                action = 3;
                break;
            case "TYPE_CHAT_BECOME_GROUP_LORD"://成为群主
                action = 4;
                break;
        }
        switch (action) {
            // Dissolving the group, inviting a member and the finish broadcast all simply close
            // this screen.
            case 0://解散群聊
            case 1://添加群成员
            case 2://finish 页面
                finish();
                break;
            case 3://群主身份转让
                // Ownership moved away: the admin flag is cleared in memory, the local chat room
                // list is updated with false, and the screen is redrawn.
                if (mChatInfoModel != null) {
                    mChatInfoModel.setIsAdmin(0);
                    mChatDAL.updateLocalChatRoomListModel(mChatInfoModel.getChatId(), false);
                    initGroupSettingData();
                }
                break;
            case 4://成为群主
                // Becoming the owner changes only the in-memory flag before the redraw; no local
                // store call is made here.
                if (mChatInfoModel != null) {
                    mChatInfoModel.setIsAdmin(1);
                    initGroupSettingData();
                }
                break;
            case 5://修改群名字
                // The payload is cast to String, so any other payload type throws
                // ClassCastException. An empty name is ignored.
                String groupName = (String) eventData.getT();
                if (!TextUtils.isEmpty(groupName) && mChatInfoModel != null) {
                    mChatInfoModel.setChatName(groupName);
                    initGroupSettingData();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // With no extras or no parcelled model, the method returns before the adapter is created.
        // initGroupMemberModels then ignores any later member list, and no member request is sent.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        mChatInfoModel = extras.getParcelable(TYPE_GROUP_CHAT_ROOM_MODEL);
        if (mChatInfoModel == null) {
            return;
        }
        mRecyclerview.setHasFixedSize(true);
        // Four members per row.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        // The adapter reports member taps back to this activity through classContactItemClick.
        mGroupChildAdapter = new InterFlowCoutomizeGroupChildAdapter(this);
        mGroupChildAdapter.setContactListener(this);
        mRecyclerview.setAdapter(mGroupChildAdapter);
        mRecyclerview.setNestedScrollingEnabled(false);
        mReInviteChild.setVisibility(View.VISIBLE);
        mTxtInviteChild.setVisibility(View.GONE);
        // Two spaces are added after the name; a null name shows as an empty label.
        mTxtGroupName.setText(mChatInfoModel.getChatName() != null ? mChatInfoModel.getChatName() + "  " : "");
        // Only an isQuiet value of 1 checks the switch; any other value leaves it unchecked.
        mCheckboxDontdisturb.setChecked(mChatInfoModel.getIsQuiet() == 1);
        // The member request runs asynchronously; the grid and count are filled later in
        // initGroupMemberModels.
        getPartGroupUserList(InterFlowMethod.getChatGroupUserList(mChatInfoModel.getChatId()));
    }

    /**
     * 初始化显示群聊数据
     */
    private void initGroupSettingData() {
        // Re-renders after an event has changed mChatInfoModel. Unlike initData, it keeps the
        // existing adapter and shows the rename row only when groupType is 1. It refetches the
        // member list each time.
        if (mChatInfoModel == null) {
            return;
        }
        mTxtGroupName.setText(mChatInfoModel.getChatName() != null ? mChatInfoModel.getChatName() + "  " : "");
        mCheckboxDontdisturb.setChecked(mChatInfoModel.getIsQuiet() == 1);
        mReSettingGroupName.setVisibility(mChatInfoModel.getGroupType() == 1 ? View.VISIBLE : View.GONE);
        mReInviteChild.setVisibility(View.VISIBLE);
        getPartGroupUserList(InterFlowMethod.getChatGroupUserList(mChatInfoModel.getChatId()));
    }


    /**
     * 初始化加载界面控件
     */
    private void initView() {
        // mTxtTitle comes from the toolbar base activity and is checked for null before use.
        if (mTxtTitle != null) {
            mTxtTitle.setText("群信息");
        }
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mTxtGroupName = (TextView) findViewById(R.id.txt_group_name);
        mReSettingGroupName = (RelativeLayout) findViewById(R.id.re_setting_group_name);
        mReSettingGroupName.setOnClickListener(this);
        mCheckboxDontdisturb = (Seniorswitch) findViewById(R.id.seniorswitch);
        mReChatRecoding = (RelativeLayout) findViewById(R.id.re_chat_recoding);
        mReClearChatRecoding = (RelativeLayout) findViewById(R.id.re_clear_chat_recoding);
        mBtnDropOutChatGroup = (Button) findViewById(R.id.btn_drop_out_chat_group);
        mBtnDropOutChatGroup.setOnClickListener(this);
        mTxtGroupChildNum = (TextView) findViewById(R.id.txt_group_child_num);
        mTxtInviteChild = (TextView) findViewById(R.id.txt_invite_child);
        mReInviteChild = (RelativeLayout) findViewById(R.id.re_invite_child);
        mReSeeMore = (RelativeLayout) findViewById(R.id.re_see_more);
        mReChatRecoding.setOnClickListener(this);
        mReClearChatRecoding.setOnClickListener(this);
        mChatDAL = new ChatDAL(this);
        mReSeeMore.setOnClickListener(this);
        // Every change the user makes sends a request, unless mIgnoreQuietChange is set while the
        // code reverts the switch.
        mCheckboxDontdisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mIgnoreQuietChange) {
                    postDontDisturb(mChatInfoModel, isChecked);
                }
            }
        });
        mTxtInviteChild.setOnClickListener(this);
        // Opens the report screen without passing any chat data.
        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InterFlowGroupSettingActivity.this, ReportActivity.class));
            }
        });
    }

    /**
     * 提交是否设置为免打扰
     *
     * @param chatInfoModel
     * @param isQuite
     */
    private void postDontDisturb(final ChatInfoModel chatInfoModel, final boolean isQuite) {
        // Does nothing for a null model or an empty URL. The body is SetChatQuietModel as UTF-8
        // JSON, and the StringEntity constructor's UnsupportedEncodingException is caught by the
        // outer try.
        if (chatInfoModel != null) {
            try {
                String postSetChatQuiet = InterFlowMethod.postSetChatQuiet();
                if (TextUtils.isEmpty(postSetChatQuiet)) {
                    return;
                }
                SetChatQuietModel setChatQuietModel = new SetChatQuietModel();
                setChatQuietModel.setChatId(chatInfoModel.getChatId());
                setChatQuietModel.setChatStudentId(chatInfoModel.getChatStudentId());
                setChatQuietModel.setIsQuiet(isQuite ? 1 : 0);
                setChatQuietModel.setUserId(chatInfoModel.getSelfUserId());
                String setChatQuietModelJson = new Gson().toJson(setChatQuietModel);
                RequestParams params = new RequestParams();
                StringEntity stringEntity = new StringEntity(setChatQuietModelJson, "UTF-8");
                params.setBodyEntity(stringEntity);
                HttpUtil httpUtil = new HttpUtil();
                httpUtil.sendToKenPostAsyncRequest(postSetChatQuiet, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // If the parsed result or its data is null, the NullPointerException
                            // is caught below and neither the local store nor the switch changes.
                            HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                            if (resultModel.getResponseStatus() == 1) {
                                // Only a data value of exactly "true" counts as accepted. The
                                // local row and the in-memory model then both take the new value,
                                // and other screens receive the chat id with the event.
                                if (resultModel.getData().equals("true")) {
                                    ChatSqlIoUtils.getInstance(InterFlowGroupSettingActivity.this).updateQuietChat(chatInfoModel.getChatId(), isQuite ? 1 : 0);
                                    chatInfoModel.setIsQuiet(isQuite ? 1 : 0);
                                    EventBus.getDefault().post(new EventData<>(chatInfoModel.getChatId(), "TYPE_CHAT_CUSTOMIZE_DO_NOT_DISTURB"));
                                } else {
                                    // Server refused: the switch goes back to its previous state,
                                    // for example from on back to off, with the guard set so the
                                    // listener does not post again.
                                    mIgnoreQuietChange = true;
                                    mCheckboxDontdisturb.setChecked(!isQuite);
                                    mIgnoreQuietChange = false;
                                }
                            } else {
                                // A non-1 status is only logged, so the switch stays in the new
                                // position the user chose; onFailure below also leaves it
                                // unreverted.
                                Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.d(TAG, "onFailure: Error" + error.toString() + "  " + msg);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The report entry has its own listener and is not handled here.
        switch (v.getId()) {
            case R.id.re_see_more://查看更多成员
                goToGroupAllChild();
                break;
            case R.id.re_chat_recoding://消息记录
                goToChatRecoding();
                break;
            case R.id.re_clear_chat_recoding://清除聊天记录
                clearChatRoomAllRecoding();
                break;
            case R.id.btn_drop_out_chat_group://退出群聊
                if (mChatInfoModel != null) {
                    // The first listener does nothing; the second sends the quit request.
                    MyAlertDialog.showAlertDialog(this, "是否退出群聊", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dropOutGroupChat();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 跳转到群聊所有成员
     */
    private void goToGroupAllChild() {
        if (mChatInfoModel != null) {
            Intent mIntent = new Intent(this, InterFlowGroupAllChildActivity.class);
            // SINGLE_TOP reuses the target activity if it is already on top instead of stacking a
            // second copy.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable(TYPE_GROUP_CHAT_ROOM_MODEL, mChatInfoModel);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    }

    /**
     * 退出群聊
     */
    private void dropOutGroupChat() {
        postDelGroupChildModels(mChatInfoModel);
    }

    /**
     * 请求服务器退出群聊成员
     *
     * @param chatInfoModel
     */
    private void postDelGroupChildModels(final ChatInfoModel chatInfoModel) {
        // The chat id is sent as the group id together with the user's own user and student ids.
        // If encoding fails, the exception is only printed and the request still goes out without
        // a body.
        if (chatInfoModel == null) return;

        QuitGroupModel quitGroupModel = new QuitGroupModel();
        quitGroupModel.setGroupId(chatInfoModel.getChatId());
        quitGroupModel.setUserId(chatInfoModel.getSelfUserId());
        quitGroupModel.setStudentId(chatInfoModel.getSelfStudentId());
        String quitGroupModelJson = new Gson().toJson(quitGroupModel);
        RequestParams params = new RequestParams();
        try {
            StringEntity stringEntity = new StringEntity(quitGroupModelJson, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String postQuitGroupUrl = InterFlowMethod.postQuitGroup();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendToKenPostAsyncRequest(postQuitGroupUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading dialog opened here is closed on both the success and failure paths.
                showLoadingDialog("正在提交请稍后");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is closed first so that a parse exception below cannot leave it
                    // showing.
                    closeLoadingDialog();
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (resultModel.getResponseStatus() == 1) {
                        // On "true" the local chat is deleted, other screens receive the chat id,
                        // and this screen closes. Any other data value leaves the screen open with
                        // no message.
                        if (resultModel.getData().equals("true")) {
                            ChatSqlIoUtils.getInstance(InterFlowGroupSettingActivity.this).delChatModel(chatInfoModel.getChatId(), chatInfoModel.getSelfUserId());
                            EventBus.getDefault().post(new EventData<>(chatInfoModel.getChatId(), "TYPE_R_USER_OUT_CHAT"));
                            finish();
                        }
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeLoadingDialog();
                Log.d(TAG, "onFailure: Error" + error.toString() + "  " + msg);
            }
        });
    }

    /**
     * 清除聊天室所有聊天记录
     */
    private void clearChatRoomAllRecoding() {
        // The first listener only dismisses the dialog; the second deletes the messages.
        MyAlertDialog.showAlertDialog(this, "确认清除全部聊天记录？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Works only on local data; no server request is made to clear history.
                if (mChatInfoModel != null) {
                    //全部清除该聊天室所有信息
                    ChatSqlIoUtils.getInstance(InterFlowGroupSettingActivity.this).
                            delMsgs(null, mChatInfoModel.getChatId(), true);
                    // Hiding the row prevents a repeat clear until the screen is opened again. The
                    // broadcast lets an open chat screen refresh its list.
                    mReClearChatRecoding.setVisibility(View.GONE);
                    EventBus.getDefault().post(new EventData<>("TYPE_CHAT_CLEAR_CHAT_RECORDING_UI"));
                }
            }
        });
    }

    /**
     * 跳转聊天记录界面
     */
    private void goToChatRecoding() {
        // The target reads the model under the key "CHAT_INFO_MODEL", not
        // TYPE_GROUP_CHAT_ROOM_MODEL.
        Intent mIntent = new Intent(this, InterFlowChatRecordingActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("CHAT_INFO_MODEL", mChatInfoModel);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * 获取群部分成员
     *
     * @param quest
     */
    public void getPartGroupUserList(String quest) {
        // Public, and called with a URL built from the chat id. An empty URL is ignored. The data
        // field is parsed as a JSON array of ChatUserModel, and a non-1 status is only logged.
        if (TextUtils.isEmpty(quest)) return;
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(quest, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (resultModel.getResponseStatus() == 1) {
                        ArrayList<ChatUserModel> chatUserModels = new Gson().fromJson(resultModel.getData(), new TypeToken<ArrayList<ChatUserModel>>() {
                        }.getType());
                        initGroupMemberModels(chatUserModels);
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d(TAG, "onFailure: Error" + error.toString() + "  " + msg);
            }
        });
    }

    /**
     * 初始化群成员数据
     *
     * @param mChatUserModels
     */
    private void initGroupMemberModels(ArrayList<ChatUserModel> mChatUserModels) {
        // A missing adapter or a null or empty list returns early, leaving the previous grid and
        // count unchanged.
        if (mGroupChildAdapter == null || mChatUserModels == null || mChatUserModels.size() <= 0) return;
        this.mChatUserModels = mChatUserModels;
        // For example, 12 entries show as "群成员 (12人)".
        mTxtGroupChildNum.setText("群成员 (" + mChatUserModels.size() + "人)");
        mGroupChildAdapter.initChatUserModels(mChatUserModels);
        // The "see more" row appears from 40 entries up: 40 shows it, while 39 hides it.
        if (mChatUserModels.size() >= 40) {
            mReSeeMore.setVisibility(View.VISIBLE);
        } else {
            mReSeeMore.setVisibility(View.GONE);
        }
    }


    /**
     * 点击跳转聊天界面
     *
     * @param view
     * @param model ChatUserModel
     */
    @Override
    public void classContactItemClick(View view, final ChatUserModel model) {
        // Opens a private chat with the tapped member. If there is no local chat with them, it
        // fetches one from the server, stores it and opens it; otherwise it reuses the local one.
        if (model == null || mChatInfoModel == null) {
            return;
        }
        // Checks by the member's chat user id together with the user's own id.
        boolean isITLocal = ChatSqlIoUtils.getInstance(this).isChatThereLocal(model.getChatUserId(), mChatInfoModel.getSelfUserId());
        if (!isITLocal) {
            // The request carries both sides' user and student ids. A failed request is silently
            // ignored and nothing opens.
            String getChatInfoUrl = InterFlowMethod.getChatInfo(model.getChatUserId(),
                    model.getChatStudentId(), mChatInfoModel.getSelfUserId(),
                    mChatInfoModel.getSelfStudentId());
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendTokenGetAsyncRequest(getChatInfoUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Unlike the other callbacks, this one does not trim the reply and does not
                    // catch parse exceptions; only a null result is guarded.
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                    if (resultModel != null && resultModel.getResponseStatus() == 1) {
                        ChatInfoModel chatInfoModel = new Gson().fromJson(resultModel.getData(), ChatInfoModel.class);
                        insertChatInfo(chatInfoModel);
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } else {
            // A local chat that is flagged as deleted is restored before it is opened.
            if (ChatSqlIoUtils.getInstance(this).isChatThereLocalDel(model.getChatUserId(),
                    mChatInfoModel.getSelfUserId(), mChatInfoModel.getSelfStudentId())) {
                //修改本地数据库该数据
                ChatSqlIoUtils.getInstance(this).updateChatIsDel(model.getChatUserId(),
                        mChatInfoModel.getSelfUserId(), mChatInfoModel.getSelfStudentId());
            }
            // Looked up by the member's chat user id only. If nothing is found, the tap does
            // nothing.
            ChatInfoModel localChat = ChatSqlIoUtils.getInstance(this).getLocalChat(model.getChatUserId());
            if(localChat!=null) {
                goToChatActivity(localChat);
            }
        }
    }


    /**
     * 插入新建聊天记录
     *
     * @param chatInfoModel
     */
    private void insertChatInfo(ChatInfoModel chatInfoModel) {
        // The order is store, then notify the chat list, then open the chat screen, which also
        // closes this one.
        if (chatInfoModel == null) return;
        // 将聊天保存到本地数据库
        ChatSqlIoUtils.getInstance(this).insertChat(chatInfoModel);
        // 通知更新聊天列表界面
        EventBus.getDefault().post(new EventData<>("TYPE_CHAT_ADD"));
        // 跳转到聊天界面
        goToChatActivity(chatInfoModel);
    }

    /**
     * 跳转到聊天界面
     *
     * @param chatInfoModel
     */
    private void goToChatActivity(ChatInfoModel chatInfoModel) {
        Intent toIntent = new Intent(this, InterFlowToChatActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("TYPE_CHAT_INFO_MODEL", chatInfoModel);
        toIntent.putExtras(mBundle);
        startActivity(toIntent);
        // This activity is itself subscribed, so the event also reaches onEventData and maps to
        // finish(). The explicit finish below closes it either way, and other subscribed chat
        // screens close as well.
        EventBus.getDefault().post(new EventData<>("TYPE_CHAT_UI_FINISH"));
        finish();
    }
}
