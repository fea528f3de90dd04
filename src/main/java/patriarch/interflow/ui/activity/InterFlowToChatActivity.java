/*
 * Shows one conversation, either single or group, described by the ChatInfoModel passed in the
 * intent extras. It loads that conversation's messages from the ChatSqlIoUtils store into an
 * InterFlowMessageAdapter and sends new text, photo and voice messages through the
 * ChatBinderInterface it gets by binding ChatService. An outgoing message is built as a MsgModel,
 * stored locally, appended to the list, uploaded first when it carries a file, and then passed to
 * sendChatMsg, which serializes it to JSON and records the packet id the binder returns. Incoming
 * changes arrive as EventData posts that onEventData handles on the main thread. mChatInfoModel,
 * mMessageAdapter, the startNum paging offset, noReadingCount and the EXT mention map are shared
 * by these paths, and the adapter stays null until initData has read a valid model.
 */
package patriarch.interflow.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.FileResponseModel;
import com.google.gson.Gson;
import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.ItemVoicePlay;
import com.eldevio.media.LocalFileBundle;
import com.eldevio.media.shoot.CameraRecordingShootBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCServerAck;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.ApiHttpSPUtils;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.NetConnectUtils;
import patriarch.common.StorageUtils;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.recyclerview.ScrollSpeedLinearLayoutManger;
import patriarch.home.util.JsonUtil;
import patriarch.interflow.ChatBinderInterface;
import patriarch.interflow.ChatService;
import patriarch.interflow.InterFlowChatMenuListener;
import patriarch.interflow.InterFlowMessageTouchLnter;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.ItemClickClassContactListener;
import patriarch.interflow.PlayerManager;
import patriarch.interflow.adapter.InterFlowMessageAdapter;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.utils.MediaPlayerUtils;
import patriarch.interflow.utils.ThreadPool;
import patriarch.interflow.widget.InterFlowChatMenu;
import patriarch.model.MainMessageModel;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.model.ResponseInfoModel;
import patriarch.upload.xutilsupload.xUtilsUpload;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 聊天窗口
 */
public class InterFlowToChatActivity extends ToolBarDefaultActivity implements InterFlowChatMenuListener, View.OnClickListener, ItemClickClassContactListener, InterFlowMessageTouchLnter, EasyPermissions.PermissionCallbacks
{
    //图片
    private static final int IMAGE = 100;
    //艾特对象
    private static final int AATE_OBJ = 103;
    //聊天发送的外参
    private HashMap<String, String> EXT;
    /**
     * Row offset passed to getLocalMsgs by both addLocalMessage and addRefresgMessage. It starts
     * at 0 and grows by 20 on each pull-down that finds at least 20 items in the adapter, so later
     * reloads use the grown offset too.
     */
    private int startNum = 0;


    //聊天相关参数模型
    private ChatInfoModel mChatInfoModel;
    //聊天组件
    private InterFlowChatMenu mInterFlowChatMenu;
    //聊天相关的列表
    private RecyclerView mRecyclerview;
    //列表布局管理器
    private ScrollSpeedLinearLayoutManger mLayoutManger;
    //聊天相关的Controller
    private InterFlowMessageAdapter mMessageAdapter;
    //聊天的对话框标识
    private ImageView mImgChat;
    //下拉加载更多
    private SmartRefreshLayout mSmartRefreshLayout;
    //离线消息列表人数提示条
    private TextView mTxtNoReadingType;
    //离线消息个数
    private int noReadingCount = 0;
    //聊天回调接口
    private ChatBinderInterface mChatBinderInterface;

    /**
     * Key of the Parcelable ChatInfoModel extra; initData reads it, and goToChatActivity writes it
     * when opening another conversation.
     */
    public static final String TYPE_CHAT_INFO_MODEL = "TYPE_CHAT_INFO_MODEL";
    private static final String TAG = InterFlowToChatActivity.class.getName();

    /**
     * Posts from the worker thread in onStart (what 0, runs eventPost) and the delayed scroll from
     * touchEdit (what 1) both go through this handler so they run on the main thread.
     */
    private Handler mHandler = new SHandler(this);

    /**
     * the absolute filename of the lastly generated image file
     */
    String cameraFilePath = "";

    /**
     * Holds the activity only weakly, so messages still queued after the window closes do not keep
     * it from being collected.
     */
    private static class SHandler extends Handler
    {
        private WeakReference<Activity> mWeakReference;

        public SHandler(Activity activity)
        {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // If the activity has already been collected, get() returns null and the dereference
            // below throws, which the catch block swallows.
            InterFlowToChatActivity acty = (InterFlowToChatActivity) mWeakReference.get();
            try
            {
                switch (msg.what)
                {
                    case 0:
                        acty.eventPost();
                        break;
                    case 1:
                        // Scrolls to the last message; used after the input box is touched.
                        acty.mRecyclerview.smoothScrollToPosition(acty.mMessageAdapter.getItemCount() - 1);
                        break;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //强制设置无状态列
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            //防止虚拟软键盘的背景影响我们的app
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This also runs on API 24 and later; setSystemUiVisibility replaces rather than adds
        // flags, so the earlier call's LAYOUT_STABLE flag is dropped and the light status bar plus
        // full-screen layout remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the window, including while it is stopped.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_inter_flow_to_chat);
        // initView must come first: it creates mImgChat, mTxtNoReadingType, EXT and the service
        // binding that initData and the send paths use.
        initView();
        initData();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Each time the window starts, a pool thread waits one second and then hands message 0 to
        // the handler, so eventPost runs on the main thread after the delay.
        ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(1000);
                    if (mHandler != null)
                    {
                        Message message = mHandler.obtainMessage(0);
                        mHandler.sendMessage(message);
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Playback mode is reset through PlayerManager whenever the window is paused.
        PlayerManager.getManager().changeToNormal();
    }

    @Override
    protected void onDestroy()
    {
        // Stops both audio players, drops the EventBus subscription and releases the binding made
        // in initView before the superclass tears down.
        ItemVoicePlay.getInstance().stop();
        EventBus.getDefault().unregister(this);
        unbindService(mConnection);
        MediaPlayerUtils.getInstance().stop();
        super.onDestroy();
    }

    /**
     * 有新消息进来
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData data)
    {
        // getStrNet carries the event type string that the switch below dispatches on; getT
        // carries the payload, whose type depends on the event.
        ZLog.e("有新消息进来:" + data.getStrNet());
        switch (data.getStrNet())
        {
            case "TYPE_WITHDRAW_CHAT_MSG":
                //聊天消息撤回
                try
                {
                    // A withdraw event carries the MsgModel of the withdrawn message. Its
                    // conversation id is the group id for a group message and the sender's id for
                    // a single chat, because in a single chat the sender is the other party.
                    MsgModel msgModel = (MsgModel) data.getT();
                    String chatId = "";
                    if (msgModel != null)
                    {
                        if (msgModel.getIsGroup() == 1)
                        {
                            //群
                            chatId = msgModel.getToGroupId();
                        }
                        if (msgModel.getIsGroup() == 0)
                        {
                            //单聊
                            chatId = msgModel.getFromUserId();
                        }
                    }
                    // A model that is null or has neither isGroup value leaves chatId empty, and
                    // the event is ignored.
                    if (TextUtils.isEmpty(chatId))
                    {
                        return;
                    }
                    // Only the open conversation is changed; withdraws for other chats are left to
                    // other screens.
                    if (mChatInfoModel != null && mChatInfoModel.getChatId().equals(chatId))
                    {
                        //如果状态为当前撤回消息所在的窗口
                        if (mMessageAdapter != null)
                        {
                            //删除消息 并且在提示老师撤回了一条消息
                            mMessageAdapter.modifyWithDrawMsg(msgModel);
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            // Dissolving the group, a user leaving and an explicit finish request all close this
            // window; goToChatActivity posts TYPE_CHAT_UI_FINISH before opening another chat.
            case "TYPE_DISSOLVE_CHAT"://解散群
            case "TYPE_CHAT_UI_FINISH":
            case "TYPE_R_USER_OUT_CHAT":
                finish();
                break;
            case "TYPE_CHAT_FIXED_OFF_DO_NOT_DISTURB"://免打扰
            case "TYPE_CHAT_CUSTOMIZE_DO_NOT_DISTURB"://自定义免打扰
                // Both do-not-disturb events just flip the local isQuiet flag on the model.
                changeDoNotDisturb();
                break;
            case "TYPE_CHAT_CLEAR_CHAT_RECORDING_UI":
                //清除聊天记录
                if (mMessageAdapter != null)
                {
                    mMessageAdapter.clearDate();
                }
                break;
            case "TYPE_CHAT_MSG_UPDATE"://接收到消息的广播
                // The payload is a conversation id. For the open conversation the newest received
                // message is read from the store, marked read and appended; for any other
                // conversation the open chat's page is reloaded through addLocalMessage.
                try
                {
                    //广播过来的会话id 若为当前会话 则从数据库取出最新收到的消息加入列表
                    String msgId = (String) data.getT();
                    if (msgId.equals(mChatInfoModel.getChatId()))
                    {
                        //用EventBus发一个消息
                        EventBus.getDefault().post(new EventData(msgId, "TYPE_CHAT_NO_READ_UPDATE"));
                        MsgModel msgModel = null;
                        if (mChatInfoModel.getIsGroup() == 1)
                        {
                            // Group messages are looked up by group id with the group flag set;
                            // single-chat messages by the peer's id and the user's own id.
                            msgModel = ChatSqlIoUtils.getInstance(this).getLocalReceiveMsg(null, null, msgId, true);
                        }
                        else if (mChatInfoModel.getIsGroup() == 0)
                        {
                            msgModel = ChatSqlIoUtils.getInstance(this).getLocalReceiveMsg(mChatInfoModel.getChatId(), mChatInfoModel.getSelfUserId(), null, false);
                        }
                        // Marking the conversation read must happen before
                        // changeNoReidMessageCount so the posted total no longer includes these
                        // messages.
                        if (mChatInfoModel.getIsGroup() == 1)
                        {
                            ChatSqlIoUtils.getInstance(this).updateMsgIsRead(null, null, mChatInfoModel.getChatId(), true);
                        }
                        if (mChatInfoModel.getIsGroup() == 0)
                        {
                            ChatSqlIoUtils.getInstance(this).updateMsgIsRead(mChatInfoModel.getChatId(), mChatInfoModel.getSelfUserId(), null, false);
                        }
                        changeNoReidMessageCount();
                        mMessageAdapter.addInterFlowChatMsgModel(msgModel);
                        // Guards the index so an empty adapter scrolls to 0 rather than -1.
                        mRecyclerview.smoothScrollToPosition(mMessageAdapter.getItemCount() > 0 ? mMessageAdapter.getItemCount() - 1 : 0);
                    }
                    else
                    {
                        //非当前聊天界面 加载本地会话
                        addLocalMessage();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case "TYPE_L_DEL_CHAT_USER":
            // Messages the app adds itself use getLocalMsg, the newest local message, instead of
            // getLocalReceiveMsg, and they are not marked read here.
            case "TYPE_CHAT_ADD"://本地手动添加数据
            case "TYPE_L_USER_OUT_CHAT":
                //主动去除群成员操作
                try
                {
                    String msgId = (String) data.getT();
                    if (msgId.equals(mChatInfoModel.getChatId()))
                    {
                        // Unlike the received-message case, this post carries no conversation id.
                        EventBus.getDefault().post(new EventData("TYPE_CHAT_NO_READ_UPDATE"));
                        MsgModel msgModel = null;
                        if (mChatInfoModel.getIsGroup() == 1)
                        {
                            msgModel = ChatSqlIoUtils.getInstance(this).getLocalMsg(null, null, msgId, true);
                        }
                        else if (mChatInfoModel.getIsGroup() == 0)
                        {
                            msgModel = ChatSqlIoUtils.getInstance(this).getLocalMsg(mChatInfoModel.getChatId(), mChatInfoModel.getSelfUserId(), null, false);
                        }
                        mMessageAdapter.addInterFlowChatMsgModel(msgModel);
                        mRecyclerview.smoothScrollToPosition(mMessageAdapter.getItemCount() > 0 ? mMessageAdapter.getItemCount() - 1 : 0);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case "TYPE_CHAT_MAIN_REFRESH":
                //刷新聊天界面的接口
                addLocalMessage();
                break;
            // The payload is a group id. The new name is read from the store and, when present,
            // shown in the title and kept in the model; then the newest local message is appended.
            case "TYPE_CHAT_UPDATED_GROUP_NAME":
                try
                {
                    String groupId = (String) data.getT();
                    if (TextUtils.isEmpty(groupId))
                    {
                        return;
                    }
                    String localChatName = ChatSqlIoUtils.getInstance(this).getLocalChatName(groupId);
                    if (!TextUtils.isEmpty(localChatName))
                    {
                        mChatInfoModel.setChatName(localChatName);
                        mTxtTitle.setText(localChatName);
                    }
                    MsgModel msgModel = null;
                    if (mChatInfoModel.getIsGroup() == 1)
                    {
                        msgModel = ChatSqlIoUtils.getInstance(this).getLocalMsg(null, null, groupId, true);
                    }
                    else if (mChatInfoModel.getIsGroup() == 0)
                    {
                        msgModel = ChatSqlIoUtils.getInstance(this).getLocalMsg(mChatInfoModel.getChatId(), mChatInfoModel.getSelfUserId(), null, false);
                    }
                    mMessageAdapter.addInterFlowChatMsgModel(msgModel);
                    mRecyclerview.smoothScrollToPosition(mMessageAdapter.getItemCount() > 0 ? mMessageAdapter.getItemCount() - 1 : 0);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case "TYPE_CHAT_LINE_SEND_STATUS":
                //消息发送回执
                try
                {
                    // A server ack maps to status 100 when its description is MSG_CHECK_ACCEPT and
                    // to 106 for any other description.
                    MIMCServerAck serverAck = (MIMCServerAck) data.getT();
                    String ackDesc = serverAck.getDesc();
                    int serverAckCode = 106;
                    if ("MSG_CHECK_ACCEPT".equals(ackDesc))
                    {
                        //发送消息成功
                        serverAckCode = 100;
                        ZLog.d("消息发送成功 " + serverAck.getPacketId());
                    }
                    // A final copy is needed because the value is read inside the anonymous
                    // Runnable below.
                    final int finalServerAckCode = serverAckCode;
                    //延迟更新发送状态
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mMessageAdapter != null)
                            {
                                mMessageAdapter.lintMsgIsSend(serverAck.getPacketId(), finalServerAckCode);
                            }
                            ChatSqlIoUtils.getInstance(InterFlowToChatActivity.this).updateMsgSendStatus(serverAck.getPacketId(), finalServerAckCode);
                        }
                    }, 100);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case "TYPE_SEND_MSG_TIME_OUT":
                //消息发送超时
                try
                {
                    // A timed-out send is marked with status 107 in both the list and the store,
                    // found by its packet id; 107 is the same code the send paths set when the
                    // network is down.
                    MIMCMessage message = (MIMCMessage) data.getT();
                    String packetId = message.getPacketId();
                    if (mMessageAdapter != null)
                    {
                        mMessageAdapter.lintMsgIsSend(packetId, 107);
                    }
                    ChatSqlIoUtils.getInstance(this).updateMsgSendStatus(packetId, 107);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
        }
    }


    /**
     * 改变免打扰
     */
    private void changeDoNotDisturb()
    {
        if (mChatInfoModel != null)
        {
            // Toggles the flag: 1 becomes 0, and 0 or any other value becomes 1.
            mChatInfoModel.setIsQuiet(mChatInfoModel.getIsQuiet() == 1 ? 0 : 1);
        }
    }


    private void initData()
    {
        // With no extras or no model, the method returns early, leaving mMessageAdapter null and
        // the title icon unset; the other methods guard on these.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            mChatInfoModel = bundle.getParcelable(TYPE_CHAT_INFO_MODEL);
            if(mChatInfoModel == null){
                return;
            }
            // The toolbar icon reflects the chat kind: isGroup 0 is a single chat, 1 a group.
            if(mChatInfoModel.getIsGroup() == 0){
                //单聊
                mImgChat.setImageResource(R.drawable.icon_single_chat);
            }
            if(mChatInfoModel.getIsGroup() == 1){
                //群聊
                mImgChat.setImageResource(R.drawable.icon_users);
            }
            // Builds the list and loads the first page; it must run after the icon setup because
            // it enables the toolbar area.
            initChatInfoModel(mChatInfoModel);
            // Passes whether the model's groupType equals 1 to setSingleChat.
            mInterFlowChatMenu.setSingleChat(mChatInfoModel.getGroupType() == 1);
        }
    }

    //*****************************************活动回调*******************************************//

    private ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // Until this callback runs, mChatBinderInterface is null, and sendChatMsg and
            // delItemMessage return without sending anything.
            mChatBinderInterface = (ChatBinderInterface) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };

    /**
     * 删除此条消息
     *
     * @param msgModel
     */
    @Override
    public void delItemMessage(MsgModel msgModel)
    {
        // Withdraws one of the user's messages. The passed model is rewritten in place as a
        // withdraw notice (msgType 1) under the current user's identity and stored again, the list
        // is redrawn, and a separate notice carrying the same msgId, content type and timestamp
        // but the user's relation name is sent so the other side can match it.
        if (msgModel == null)
        {
            return;
        }
        try
        {
            // Nothing happens unless the list exists and the service is bound; offline, only a
            // toast is shown and the message stays as it was.
            if (mMessageAdapter != null && mChatBinderInterface != null)
            {
                if (!NetConnectUtils.isConnected(this))
                {
                    ToastUtils.shortToastMessage(this, "网络断开链接请重试");
                    return;
                }
                // msgType 1 marks a withdraw notice, which sendChatMsg refuses to send while
                // offline.
                msgModel.setMsgType(1);
                msgModel.setFromUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                msgModel.setFromStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                msgModel.setFromUserLogo(GlobalVariable.getGlobalVariable().getCurrentUserPhoto());
                msgModel.setFromUserName(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                msgModel.setMsgContent("你 撤回了一条消息");
                msgModel.setIsGroup(mChatInfoModel.getIsGroup());
                ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
                //添加数据到controller中
                mMessageAdapter.notifyDataSetChanged();
                //发送撤回消息
                MsgModel msgModel1 = new MsgModel();
                msgModel1.setMsgType(1);
                msgModel1.setMsgId(msgModel.getMsgId());
                msgModel1.setContentType(msgModel.getContentType());
                // The readable date is rebuilt from the original timestamp, so the notice keeps
                // the withdrawn message's time rather than the current time.
                msgModel1.setMsgDate(DateUtil.dateToString(new Date((long) msgModel.getTimestamp()), "yyyy-MM-dd HH:mm:ss"));
                msgModel1.setTimestamp(msgModel.getTimestamp());
                msgModel1.setFromUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                msgModel1.setFromStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                msgModel1.setFromUserLogo(GlobalVariable.getGlobalVariable().getCurrentUserPhoto());
                msgModel1.setToUserId(msgModel.getToUserId());
                msgModel1.setFromUserName(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                msgModel1.setToGroupId(msgModel.getToGroupId());
                msgModel1.setIsGroup(msgModel.getIsGroup());
                msgModel1.setMsgContent(GlobalVariable.getGlobalVariable().getCurrentRelationName() + " 撤回了一条消息");
                sendChatMsg(msgModel1);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 再次发送此消息
     *
     * @param msgModel
     */
    @Override
    public void againSendMsg(MsgModel msgModel)
    {
        if (msgModel == null)
        {
            return;
        }
        if (!NetConnectUtils.isConnected(this))
        {
            ToastUtils.shortToastMessage(this, "网络断开链接请重试");
            return;
        }
        // Only chat messages (msgType 0) are resent. A photo (contentType 1) or voice (3) whose
        // fileUrl is still a local path is uploaded again before sending; the rest is sent as is.
        boolean isLocalFile = !TextUtils.isEmpty(msgModel.getFileUrl()) && !msgModel.getFileUrl().startsWith("http");
        if (msgModel.getMsgType() == 0 && msgModel.getContentType() == 1 && isLocalFile)
        {
            //发送图片
            postNetPhoto(msgModel.getFileUrl(), msgModel);
        }
        else if (msgModel.getMsgType() == 0 && msgModel.getContentType() == 3 && isLocalFile)
        {
            // 语音消息
            postNetVoice(msgModel);
        }
        else if (msgModel.getMsgType() == 0)
        {
            //发送文字
            sendChatMsg(msgModel);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        // Request code 0 is shared by the camera and the voice requests in this class; a granted
        // camera permission opens the camera with request code 101, while granted audio or storage
        // only dismisses the tips.
        if (requestCode == 0)
        {
            PermissionTips.getInstance().dismiss();
            if (perms.size() > 0)
            {
                for (String perm : perms)
                {
                    if (perm.equals(Manifest.permission.CAMERA))
                    {
                        showCamera(101);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        // Only the first matching permission in the list is handled, because each branch returns.
        // A denied camera permission is explained and requested again; a denied audio or storage
        // permission leads to a dialog whose second button opens the app's system settings.
        if (requestCode == 0)
        {
            PermissionTips.getInstance().dismiss();
            if (perms.size() > 0)
            {
                for (String perm : perms)
                {
                    if (perm.equals(Manifest.permission.CAMERA))
                    {
                        PermissionTips.getInstance().showTips(this, "相机权限使用说明", "用于拍照、录制视频等场景");
                        EasyPermissions.requestPermissions(this, getString(R.string.please_camera), 0, Manifest.permission.CAMERA);
                        return;
                    }
                    else if (perm.equals(Manifest.permission.RECORD_AUDIO))
                    {
                        // 有权限没有通过，需要引导用户到设置中去开启权限
                        MyAlertDialog.showAlertDialog(this, getResources().getString(R.string.please_app_setting_audio), "取消", "去设置", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        }, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Opens this app's details page in system settings, where the user
                                // can grant the permission by hand.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        return;
                    }
                    else if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        MyAlertDialog.showAlertDialog(this, getResources().getString(R.string.please_app_setting_storage), "取消", "去设置", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        }, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        return;
                    }
                }
            }
        }
    }

    /**
     * 分发操作
     */
    private void eventPost()
    {
        //通知聊天主界面刷新为已读状态
        EventBus.getDefault().post(new EventData("TYPE_CHAT_MAIN_REFRESH"));
        //通知未读消息重新加载数量情况
        EventBus.getDefault().post(new EventData("TYPE_CHAT_GO_TO_CHAT_UI"));
    }


    /**
     * 加载本地消息
     */
    private void addLocalMessage()
    {
        //获取到当前的会话模型
        ArrayList<MsgModel> listMsgModel = null;
        // The query depends on the chat kind: group messages by group id, single-chat messages by
        // the peer and self ids, both from the current startNum offset.
        if (mChatInfoModel != null)
        {
            if (mChatInfoModel.getIsGroup() == 1)
            {
                //群消息
                listMsgModel = ChatSqlIoUtils.getInstance(this).getLocalMsgs(null, null, mChatInfoModel.getChatId(), true, startNum);
            }
            if (mChatInfoModel.getIsGroup() == 0)
            {
                //单聊
                listMsgModel = ChatSqlIoUtils.getInstance(this).getLocalMsgs(mChatInfoModel.getChatId(), mChatInfoModel.getSelfUserId(), null, false, startNum);
            }
        }
        // An empty or null result leaves the list as it is; otherwise the page is put in time
        // order, appended and scrolled to its end.
        if (listMsgModel != null && listMsgModel.size() > 0)
        {
            sortMsg(listMsgModel);
            ZLog.e("加载本地会话相关的数据:" + listMsgModel.size());
            mMessageAdapter.addInterFlowChatMsgModels(listMsgModel);
            mRecyclerview.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
    }

    /**
     * 消息排序
     *
     * @param listMsgModel
     */
    private void sortMsg(ArrayList<MsgModel> listMsgModel)
    {
        // Returns early for a null or empty list.
        if (listMsgModel == null || listMsgModel.size() == 0)
        {
            return;
        }
        // List.sort exists only from API 24, so older devices use Collections.sort with the same
        // comparator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            listMsgModel.sort(new Comparator<MsgModel>()
            {
                @Override
                public int compare(MsgModel o1, MsgModel o2)
                {
                    // Sorts oldest first: with o1 at 100 and o2 at 200 the result is -1, so o1
                    // comes first; equal timestamps return 1.
                    return o2.getTimestamp() > o1.getTimestamp() ? -1 : 1;
                }
            });
        }
        else
        {
            Collections.sort(listMsgModel, new Comparator<MsgModel>()
            {
                @Override
                public int compare(MsgModel o1, MsgModel o2)
                {
                    return o2.getTimestamp() > o1.getTimestamp() ? -1 : 1;
                }
            });
        }
    }

    /**
     * 初始化会话信息与消息列表
     */
    private void initChatInfoModel(ChatInfoModel chatInfoModel)
    {
        // Counts unread messages before marking the conversation read; done the other way round,
        // the count would always be 0 and the banner would never show. The count query takes its
        // id arguments in a different order from the read update.
        if (chatInfoModel != null)
        {
            if (chatInfoModel.getIsGroup() == 1)
            {
                noReadingCount = ChatSqlIoUtils.getInstance(this).getNoReadingMsgCount(chatInfoModel.getChatId(), null, true);
            }
            else if (mChatInfoModel.getIsGroup() == 0)
            {
                noReadingCount = ChatSqlIoUtils.getInstance(this).getNoReadingMsgCount(chatInfoModel.getSelfUserId(), chatInfoModel.getChatId(), false);
            }
            if (mChatInfoModel.getIsGroup() == 1)
            {
                ChatSqlIoUtils.getInstance(this).updateMsgIsRead(null, null, mChatInfoModel.getChatId(), true);
            }
            if (mChatInfoModel.getIsGroup() == 0)
            {
                ChatSqlIoUtils.getInstance(this).updateMsgIsRead(mChatInfoModel.getChatId(), mChatInfoModel.getSelfUserId(), null, false);
            }
            //提示离线条数大于10条才显示
            if (noReadingCount >= 10)
            {
                mTxtNoReadingType.setText(noReadingCount + " 条历史消息>");
                mTxtNoReadingType.setVisibility(View.VISIBLE);
                mTxtNoReadingType.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_x));
            }

            // Posted after the read update, so the global unread total already excludes this
            // conversation.
            changeNoReidMessageCount();
            String chatName = chatInfoModel.getChatName();
            if (mTxtTitle != null)
            {
                mTxtTitle.setText(chatName != null ? chatName : "交流");
            }
            // The adapter is created only here, so it exists only after a valid ChatInfoModel has
            // been read.
            mRecyclerview.setHasFixedSize(true);
            mLayoutManger = new ScrollSpeedLinearLayoutManger(this);
            mRecyclerview.setLayoutManager(mLayoutManger);
            mMessageAdapter = new InterFlowMessageAdapter(this);
            mMessageAdapter.setInterFlowMessageTouchLnter(this);
            mMessageAdapter.setContactListener(this);
            mMessageAdapter.setGroupChat(chatInfoModel.getIsGroup() == 1);
            //设置应答方
            mMessageAdapter.setChatInfoModel(mChatInfoModel);
            mRecyclerview.setAdapter(mMessageAdapter);
            addLocalMessage();
            // Re-enables the toolbar area that initView disabled, now that the settings screens
            // have a model to open.
            mLlEdit.setEnabled(true);
        }
    }

    /**
     * 更新未读消息的个数
     */
    private void changeNoReidMessageCount()
    {
        //更新消息 未读消息个数
        MainMessageModel mainMessageModel = new MainMessageModel();
        // Posts the user's total unread count across all conversations; this reads mChatInfoModel,
        // so it needs a model to be set.
        mainMessageModel.setWhat(ChatSqlIoUtils.getInstance(this).getNoReadingMsgCount(mChatInfoModel.getSelfUserId()));
        EventBus.getDefault().post(mainMessageModel);
    }

    //*****************************************界面交互*******************************************//

    /**
     * 发送消息到服务器
     */
    @Override
    public void onSendMessage(String textContent)
    {
        // Empty text is dropped by initTextMsgModel.
        initTextMsgModel(textContent);
    }

    /**
     * 添加消息图片
     */
    @Override
    public void onClickImage()
    {
        // Opens the local picker for a single item with request code IMAGE; onActivityResult
        // passes its result to getLocalPhotoPath.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)//
                .setSetSelFileNum(0)//
                .setSelFileNum(1)//
                .setLoaderType(1)//
                .setSelSingleCut(false)//
                .setRequestCode(IMAGE)//
                .build().startActivityForResult();
    }

    /**
     * 添加聊天表情
     */
    @Override
    public void onClickEmoji()
    {

    }

    /**
     * 添加拍摄
     */
    @Override
    public void onClickCamera()
    {
        // Uses the same request code IMAGE as the picker, so a captured result also goes through
        // getLocalPhotoPath.
        new CameraRecordingShootBundle.CameraRecordingShootBundleBuilder()
                .setActivity(this)
                .setMaxShootNum(1)
                .setRequestCode(IMAGE)
                .setSwitchCamera(1)
                .setShootType(1)
                .build().startActivityForResult();
    }

    /**
     * Builds a photo message (contentType 1) for the compressed image path. It is stored, shown
     * and uploaded even when offline, in which case it is marked 107 first. If the upload fails it
     * keeps its local path and can be resent with againSendMsg.
     */
    private void initPhotoMsgModel(final String textContent, String imgPath)
    {
        if (TextUtils.isEmpty(imgPath))
        {
            return;
        }
        if (mChatInfoModel == null)
        {
            return;
        }
        final MsgModel msgModel = new MsgModel();
        msgModel.setContentType(1);
        msgModel.setThumbnail(imgPath != null ? imgPath : "");
        msgModel.setFileUrl(imgPath != null ? imgPath : "");
        msgModel.setContentType(1);
        msgModel.setFromUserId(mChatInfoModel.getSelfUserId());
        msgModel.setFromStudentId(mChatInfoModel.getSelfStudentId());
        msgModel.setFromUserLogo(GlobalVariable.getGlobalVariable().getCurrentUserPhoto());
        msgModel.setFromUserName(GlobalVariable.getGlobalVariable().getCurrentRelationName());
        // Addressing depends on the chat kind: a group message gets the chat id as toGroupId and
        // an empty toUserId, a single-chat message the reverse.
        msgModel.setToUserId(mChatInfoModel.getIsGroup() == 1 ? "" : mChatInfoModel.getChatId());
        msgModel.setToStudentId(mChatInfoModel.getChatStudentId());
        msgModel.setToGroupId(mChatInfoModel.getIsGroup() == 1 ? mChatInfoModel.getChatId() : "");
        msgModel.setMsgType(0);
        // A fresh UUID becomes the message key that the store and the adapter use later when the
        // packet id and send status arrive.
        msgModel.setMsgId(UUID.randomUUID().toString());
        msgModel.setIsSend(1);
        msgModel.setIsRead(1);
        if (!NetConnectUtils.isConnected(this))
        {
            ToastUtils.shortToastMessage(this, "网络断开链接请重试");
            msgModel.setServerAckCode(107);
        }
        // Uses the server-corrected clock so message times line up with the other side's.
        long time = netByLocalTimeStamp();
        msgModel.setMsgDate(DateUtil.dateToString(new java.util.Date(time), "yyyy-MM-dd HH:mm:ss"));
        msgModel.setTimestamp(time);
        ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
        //添加数据到controller中
        addControllerData(msgModel);
        //上传图片
        postNetPhoto(imgPath, msgModel);
    }

    /**
     * 生成文件模型
     *
     * @param textContent
     */
    private void initTextMsgModel(final String textContent)
    {
        // Builds and sends a text message (contentType 0); null or empty text is dropped.
        if (TextUtils.isEmpty(textContent))
        {
            return;
        }
        if (mChatInfoModel == null)
        {
            return;
        }
        MsgModel msgModel = new MsgModel();
        msgModel.setMsgContent(textContent == null ? "" : textContent);
        if (mChatBinderInterface != null)
        {
            // addId is set only when the service is already bound.
            msgModel.setAddId(mChatBinderInterface.getMiAppId());
        }
        msgModel.setContentType(0);
        msgModel.setFromUserId(mChatInfoModel.getSelfUserId());
        msgModel.setFromStudentId(mChatInfoModel.getSelfStudentId());
        msgModel.setFromUserLogo(GlobalVariable.getGlobalVariable().getCurrentUserPhoto());
        msgModel.setFromUserName(GlobalVariable.getGlobalVariable().getCurrentRelationName());
        msgModel.setToUserId(mChatInfoModel.getIsGroup() == 1 ? "" : mChatInfoModel.getChatId());
        msgModel.setToStudentId(mChatInfoModel.getChatStudentId());
        msgModel.setToGroupId(mChatInfoModel.getIsGroup() == 1 ? mChatInfoModel.getChatId() : "");
        msgModel.setMsgType(0);
        msgModel.setMsgId(UUID.randomUUID().toString());
        msgModel.setIsSend(1);
        msgModel.setIsRead(1);
        long time = netByLocalTimeStamp();
        msgModel.setMsgDate(DateUtil.dateToString(new java.util.Date(time), "yyyy-MM-dd HH:mm:ss"));
        msgModel.setTimestamp(time);

        // Mentions collected in EXT go into the message as an "Ate" array of user ids. For EXT
        // {nameA: u1, nameB: u2} the array holds u1 and u2 in the map's iteration order, not the
        // order they were picked. EXT is then cleared so the next message starts without mentions.
        if (EXT != null && EXT.size() > 0)
        {
            int index = 0;
            Iterator<Map.Entry<String, String>> iterator = EXT.entrySet().iterator();
            // Sized from EXT, so the index never passes the end while iterating the same map.
            String[] ateStrId = new String[EXT.size()];
            while (iterator.hasNext())
            {
                Map.Entry<String, String> item = iterator.next();
                ateStrId[index] = item.getValue();
                index++;
            }
            HashMap map = new HashMap<>();
            map.put("Ate", ateStrId);

            msgModel.setEXT(map);
            EXT.clear();
        }

        //消息入库
        ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
        //添加数据到controller中
        addControllerData(msgModel);
        //发送数据到服务器
        sendChatMsg(msgModel);
    }

    /**
     * 本地时间加上与服务器的时间差
     */
    private long netByLocalTimeStamp()
    {
        // The stored offset between server and local time defaults to "0". For an offset of
        // "-1500" and a local clock of 1,000,000 ms the result is 998,500 ms.
        String tick = (String) ApiHttpSPUtils.get(this, "share_data_sign_info", ApiHttpSign.saveTimeOffTicks, "0");
        long tickLong = Long.parseLong(tick);
        return System.currentTimeMillis() + tickLong;
    }

    /**
     * 发送聊天消息的数据
     *
     * @param msgModel
     */
    private void sendChatMsg(MsgModel msgModel)
    {
        // Returns without sending when the service is not bound, the message is null or no chat is
        // open, so a message can end up stored and shown but never passed to the binder.
        try
        {
            if (mChatBinderInterface == null || msgModel == null)
            {
                return;
            }
            //转json
            final String json = new Gson().toJson(msgModel);
            if (mChatInfoModel == null)
            {
                return;
            }
            if (!NetConnectUtils.isConnected(this))
            {
                ToastUtils.shortToastMessage(this, "网络断开链接请重试");
                // While offline a withdraw notice is dropped, but a chat message is still handed
                // to the binder with status 107.
                if (msgModel.getMsgType() == 1)
                {
                    return;
                }
                msgModel.setServerAckCode(107);
            }
            if(mChatInfoModel.getIsGroup() == 1)
            {
                //群
                String result = mChatBinderInterface.sendGroupMsg(msgModel.getFromUserId(), Long.parseLong(msgModel.getToGroupId().trim()), json.getBytes(), "", true);
                if (mMessageAdapter != null)
                {
                    // The binder's return value is the packet id. Storing it against msgId is what
                    // lets a later ack or timeout, which carries only the packet id, find this
                    // message.
                    mMessageAdapter.setMsgPacketId(msgModel.getMsgId(), result);
                }
                int backResult = ChatSqlIoUtils.getInstance(this).updateMsgSendSdkResult(msgModel.getMsgId(), result, msgModel.getServerAckCode());
                ZLog.e("文件上传结果 " + backResult + "  " + result);
                //群消息
                EventBus.getDefault().post(new EventData(msgModel.getToGroupId(), "TYPE_CHAT_NO_READ_UPDATE"));
            }
            if(mChatInfoModel.getIsGroup() == 0)
            {
                String result = mChatBinderInterface.sendMsg(msgModel.getFromUserId(), msgModel.getToUserId(), json.getBytes());
                //接下来我们需要保存的数据
                if (mMessageAdapter != null)
                {
                    mMessageAdapter.setMsgPacketId(msgModel.getMsgId(), result);
                }
                int backResult = ChatSqlIoUtils.getInstance(this).updateMsgSendSdkResult(msgModel.getMsgId(), result, msgModel.getServerAckCode());
                ZLog.e("文件上传结果 " + backResult + "  " + result);
                // Tells other subscribers to refresh the unread state for the target user.
                EventBus.getDefault().post(new EventData(msgModel.getToUserId(), "TYPE_CHAT_NO_READ_UPDATE"));
            }
        }
        catch (Exception ex)
        {
            ZLog.e("异常了 " + ex.toString());
        }
    }

    /**
     * 添加数据到controller中
     */
    private void addControllerData(MsgModel msgModel)
    {
        // Appends one message and scrolls to the end; without an adapter the message is still
        // stored but not shown.
        if (mMessageAdapter != null)
        {
            mMessageAdapter.addInterFlowChatMsgModel(msgModel);
            mRecyclerview.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
    }

    /**
     * 打开相机拍照
     */
    private void showCamera(int code)
    {
        // Creates the target file, keeps its path in cameraFilePath for initCameraFile and asks
        // the camera app to write there through a content Uri with read permission granted. Any
        // exception is swallowed and no camera opens.
        Intent it;
        try
        {
            //拍照获取 capture image
            java.io.File file = StorageUtils.getInstance().getStorageFile();
            cameraFilePath = file.getPath();
            it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri imageFileUri = StorageUtils.getUriForFile(this, file);
            it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
            startActivityForResult(it, code);
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                //照片
                case IMAGE:
                    getLocalPhotoPath(data);
                    break;
                // 101 is the request code the camera permission path passes to showCamera.
                case 101:
                    initCameraFile();
                    break;
                // Each picked member with a name and id becomes a mention keyed by display name; a
                // name already in EXT is skipped, so two members with the same name yield one
                // mention. delAateObj removes entries by that same name.
                case AATE_OBJ:
                    Bundle bundle = data.getExtras();
                    if (bundle != null)
                    {
                        ArrayList<ChatUserModel> chatUserModelList = bundle.getParcelableArrayList("AateContactModel");
                        for (ChatUserModel chatUserModel : chatUserModelList)
                        {
                            if (chatUserModel != null && !TextUtils.isEmpty(chatUserModel.getUserName()) && !TextUtils.isEmpty(chatUserModel.getChatUserId()))
                            {
                                String aateName = chatUserModel.getUserName();
                                if (!EXT.containsKey(aateName))
                                {
                                    EXT.put(aateName, chatUserModel.getChatUserId());
                                    mInterFlowChatMenu.changeEditAate(aateName);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 相机返回的数据
     */
    private void initCameraFile()
    {
        try
        {
            if (!TextUtils.isEmpty(cameraFilePath))
            {
                // The captured file is compressed and the compressed path is sent, while the
                // original file is handed to the media scanner so it appears in the gallery.
                String compressPhoto = LGImgCompressor.getInstance(this).compressImage(cameraFilePath, 2000, 2000, 1024);
                initPhotoMsgModel(null, compressPhoto);
                // The MIME type comes from the extension: a path ending in jpg is scanned as jpg,
                // any other as mp4.
                MediaScannerConnection.scanFile(this, new String[]{cameraFilePath}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(cameraFilePath.endsWith("jpg") ? "jpg" : "mp4")}, null);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 获取到图片的地址
     *
     * @param data
     */
    private void getLocalPhotoPath(final Intent data)
    {
        // Handles two result shapes: a serializable "selecteImage" list of PhoneImageModel, or
        // else a parcelable "SEL_FILE_MODEL" list of FileModel. In both only the first entry is
        // compressed and sent.
        Bundle bundle = data.getExtras();
        if (bundle != null)
        {
            ArrayList<PhoneImageModel> phoneImageModelList = (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage");
            if (phoneImageModelList != null && phoneImageModelList.size() > 0)
            {
                String compressPhoto = phoneImageModelList.get(0).getPhotoPath();
                if (!TextUtils.isEmpty(compressPhoto))
                {
                    compressPhoto = LGImgCompressor.getInstance(this).compressImage(compressPhoto, 2000, 2000, 1024);
                    initPhotoMsgModel(null, compressPhoto);
                }
            }
            else
            {
                ArrayList<FileModel> fileModelList = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                // Every FileModel is converted, marking fileType 1 as a video, though only the
                // first converted path is used below.
                ArrayList<PhoneImageModel> phoneImageModels = new ArrayList<>();
                if (fileModelList != null && fileModelList.size() > 0)
                {
                    for (FileModel fileModel : fileModelList)
                    {
                        PhoneImageModel imageModel = new PhoneImageModel();
                        imageModel.setId(fileModel.getFileId());
                        imageModel.setName(fileModel.getFileName());
                        imageModel.setPhotoPath(fileModel.getFilePath());
                        imageModel.setThumbnail(fileModel.getThumbnail());
                        imageModel.setIsVideo(fileModel.getFileType() == 1 ? 1 : 0);
                        imageModel.setFileSize(fileModel.getFileLength());
                        imageModel.setFileType(fileModel.getFileType() == 1 ? 1 : 0);
                        phoneImageModels.add(imageModel);
                    }
                    String compressPhoto = phoneImageModels.get(0).getPhotoPath();
                    if (!TextUtils.isEmpty(compressPhoto))
                    {
                        // the picker's paths are file:// URIs
                        compressPhoto = LGImgCompressor.getInstance(this).compressImage(compressPhoto.replace("file://", ""), 2000, 2000, 1024);
                        initPhotoMsgModel(null, compressPhoto);
                    }
                }
            }
        }
    }

    /**
     * 上传图片到网络
     */
    private void postNetPhoto(String sendString, final MsgModel msgModel)
    {
        // Uploads the image under a new UUID name ending in .jpg in the chat message folder. On
        // success the returned thumbnail path becomes both the file URL and the thumbnail, the row
        // is stored again and the message is sent on the main thread. On failure nothing changes,
        // so the local path stays.
        if (TextUtils.isEmpty(sendString))
        {
            return;
        }
        String serverPath = UploadFileServerPath.PATH_CHAT_MESSAGE;
        UploadFileModel uploadFileModel = new UploadFileModel(sendString);
        uploadFileModel.setServerId(UUID.randomUUID().toString());
        uploadFileModel.setServerName(uploadFileModel.getServerId() + ".jpg");
        uploadFileModel.setServerSavePath(serverPath + uploadFileModel.getServerName());
        xUtilsUpload xUtilsUpload = new xUtilsUpload(uploadFileModel, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                if (responseInfo != null)
                {
                    ResponseInfoModel resModel = JsonUtil.fromJson(responseInfo.result, new ResponseInfoModel(), "上传至聊天服务器");
                    String url = resModel.getData().getThumbnailPath().toString();
                    msgModel.setFileUrl(url);
                    msgModel.setThumbnail(url);
                    ChatSqlIoUtils.getInstance(InterFlowToChatActivity.this).insertMessage(msgModel);
                    ZLog.e("聊天图片上传成功");
                    // sendChatMsg touches the adapter, so it is posted to the main thread.
                    runOnUiThread(()-> sendChatMsg(msgModel));
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {

            }
        });
        xUtilsUpload.xUtilsUploadFile();
    }

    /**
     * 上拉加载
     */
    private void addRefresgMessage()
    {
        //获取到当前的会话模型
        ArrayList<MsgModel> listMsgModel = null;
        // Loads one older page at the current startNum and adds it through
        // addRefreshInterFlowChatMsgModels. Unlike addLocalMessage, the page is reversed rather
        // than sorted by timestamp, and the single-chat query also passes the chat id as its third
        // argument.
        if (mChatInfoModel != null)
        {
            if (mChatInfoModel.getIsGroup() == 1)
            {
                //群消息
                listMsgModel = ChatSqlIoUtils.getInstance(this).getLocalMsgs(null, null, mChatInfoModel.getChatId(), true, startNum);
            }
            if (mChatInfoModel.getIsGroup() == 0)
            {
                //单聊
                listMsgModel = ChatSqlIoUtils.getInstance(this).getLocalMsgs(mChatInfoModel.getChatId(), mChatInfoModel.getSelfUserId(), mChatInfoModel.getChatId(), false, startNum);
            }
        }
        // An empty page changes nothing, but startNum has already grown in onRefresh.
        if (listMsgModel != null && listMsgModel.size() > 0)
        {
            Collections.reverse(listMsgModel);
            ZLog.e("刷新消息数据:" + listMsgModel);
            mMessageAdapter.addRefreshInterFlowChatMsgModels(listMsgModel);
        }
    }

    /**
     * 初始化界面
     */
    private void initView()
    {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_Refresh_layout);
        mInterFlowChatMenu = (InterFlowChatMenu) findViewById(R.id.inter_flow_chat_menu);
        mInterFlowChatMenu.setChatInputMenuListener(this);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mTxtNoReadingType = (TextView) findViewById(R.id.txt_no_reading_type);
        mTxtNoReadingType.setOnClickListener(this);
        // The service is started as well as bound, so it keeps running after onDestroy unbinds;
        // the binder arrives later in mConnection.
        Intent intent = new Intent(this, ChatService.class);
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // Created before anything can add a mention, because onActivityResult and delAateObj use
        // it without a null check.
        EXT = new HashMap<>();
        // The inherited toolbar area is cleared and given a single icon, which initData sets by
        // chat kind.
        if (mLlEdit != null)
        {
            mLlEdit.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mImgChat = new ImageView(this);
            mImgChat.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImgChat.setLayoutParams(layoutParams);
            mLlEdit.addView(mImgChat);
            //未获取到会话数据前禁止点击
            mLlEdit.setEnabled(false);
            mLlEdit.setOnClickListener(this);
        }

        //下拉加载更多数据
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // The refresh indicator is closed at once, since the local page load below does
                // not wait on anything.
                if(mSmartRefreshLayout.isRefreshing())
                {
                    mSmartRefreshLayout.finishRefresh();
                }
                if (mMessageAdapter != null)
                {
                    //最低得有一页
                    if (mMessageAdapter.getItemCount() >= 20)
                    {
                        startNum = startNum + 20;
                        if (mChatInfoModel != null)
                        {
                            addRefresgMessage();
                        }
                    }
                }
            }
        });

        //滚动停止时根据显示位置隐藏离线消息提示条
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the unread banner is hidden and its count reset if the
                // first visible item is index 1, is exactly lastIndex minus the unread count, or
                // lies more than that many items above the end. With 40 items (lastIndex 39) and
                // 12 unread: first visible 27 hides it, 20 hides it (19 > 12), 30 keeps it (9).
                // First visible 0 always keeps it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    //获取到第一个显示的位置
                    int p = mLayoutManger.findFirstVisibleItemPosition();
                    if (mMessageAdapter == null || p == 0)
                    {
                        return;
                    }
                    int num = mMessageAdapter.getItemCount() - 1;
                    if (p == 1)
                    {
                        if (mTxtNoReadingType.getVisibility() == View.VISIBLE)
                        {
                            mTxtNoReadingType.startAnimation(AnimationUtils.loadAnimation(InterFlowToChatActivity.this, R.anim.out_x));
                            mTxtNoReadingType.setVisibility(View.INVISIBLE);
                            noReadingCount = 0;
                        }
                    }
                    else if (p == num - noReadingCount)
                    {
                        if (mTxtNoReadingType.getVisibility() == View.VISIBLE)
                        {
                            mTxtNoReadingType.startAnimation(AnimationUtils.loadAnimation(InterFlowToChatActivity.this, R.anim.out_x));
                            mTxtNoReadingType.setVisibility(View.INVISIBLE);
                            noReadingCount = 0;
                        }
                    }
                    else if (num - p > noReadingCount)
                    {
                        if (mTxtNoReadingType.getVisibility() == View.VISIBLE)
                        {
                            mTxtNoReadingType.startAnimation(AnimationUtils.loadAnimation(InterFlowToChatActivity.this, R.anim.out_x));
                            mTxtNoReadingType.setVisibility(View.INVISIBLE);
                            noReadingCount = 0;
                        }
                    }
                }
            }
        });

        //点击空白处消息编辑栏消失
        mRecyclerview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // A touch on the list closes the open input sub-menu; returning false lets the
                // list still scroll.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mInterFlowChatMenu.closeChildMenu();
                }
                return false;
            }
        });

        //语音相关的
        PlayerManager.getManager().init(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Opens the group or the contact settings screen, passing the same model under a
            // different key for each.
            case R.id.ll_edit:
                if (mChatInfoModel == null)
                {
                    return;
                }
                if (mChatInfoModel.getIsGroup() == 1)
                {
                    //群聊天
                    Intent intent = new Intent(this, InterFlowGroupSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TYPE_GROUP_CHAT_ROOM_MODEL", mChatInfoModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if (mChatInfoModel.getIsGroup() == 0)
                {
                    Intent intent = new Intent(this, InterFlowContactSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TYPE_CONTACT_MODEL", mChatInfoModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.txt_no_reading_type:
                if (mMessageAdapter == null)
                {
                    return;
                }
                mTxtNoReadingType.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_x));
                mTxtNoReadingType.setVisibility(View.INVISIBLE);
                // Scrolls to the item that many places from the end: with 50 items and 12 unread
                // it scrolls to index 38. When there are no more items than the count, it only
                // hides the banner.
                int messageCount = mMessageAdapter.getItemCount();
                if (messageCount > noReadingCount)
                {
                    //0 判断 避免防止出现负数
                    int index = (messageCount - noReadingCount) > 0 ? (messageCount - noReadingCount) : 0;
                    //跳转到第一条未读消息
                    mRecyclerview.smoothScrollToPosition(index);
                }
                noReadingCount = 0;
                break;
        }
    }

    @Override
    public void classContactItemClick(View v, ChatUserModel chatUserModel)
    {
        // For a contact tapped inside the chat: if no local single chat exists, chat info is
        // fetched from the server and, on status 1, stored and opened; otherwise a locally deleted
        // chat is restored and the local chat is opened. A failed request does nothing.
        if (chatUserModel == null || mChatInfoModel == null)
        {
            return;
        }
        //说明单聊的会话 不存在本地 需要创建他并且跳转到他
        if(!ChatSqlIoUtils.getInstance(this).isChatThereLocal(chatUserModel.getChatUserId(), mChatInfoModel.getSelfUserId()))
        {
            //从服务器获取会话信息 存入本地后跳转过去
            String url = InterFlowMethod.getChatInfo(chatUserModel.getChatUserId(),chatUserModel.getChatStudentId(),mChatInfoModel.getSelfUserId(),mChatInfoModel.getSelfStudentId());
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>()
            {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                    if (resultModel != null)
                    {
                        if (resultModel.getResponseStatus() == 1)
                        {
                            ChatInfoModel chatInfoModel = new Gson().fromJson(resultModel.getData(), ChatInfoModel.class);
                            insertChatInfo(chatInfoModel);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s)
                {

                }
            });
        }
        else
        {
            // A chat marked deleted is restored so it shows again in the chat list before it is
            // opened.
            if(ChatSqlIoUtils.getInstance(this).isChatThereLocalDel(chatUserModel.getChatUserId(),mChatInfoModel.getSelfUserId(),mChatInfoModel.getSelfStudentId()))
            {
                //使得隐藏的界面回退到正常展示界面
                ChatSqlIoUtils.getInstance(this).updateChatIsDel(chatUserModel.getChatUserId(),mChatInfoModel.getSelfUserId(),mChatInfoModel.getSelfStudentId());
            }
            //获取本地会话
            ChatInfoModel chatInfoModel = ChatSqlIoUtils.getInstance(this).getLocalChat(chatUserModel.getChatUserId());
            if(chatInfoModel != null)
            {
                goToChatActivity(chatInfoModel);
            }
        }

    }

    /**
     * 新增聊天模型
     *
     * @param chatInfoModel
     */
    private void insertChatInfo(final ChatInfoModel chatInfoModel)
    {
        if (chatInfoModel == null)
        {
            return;
        }
        // Stores the new conversation, tells subscribers a chat was added, then opens it.
        ChatSqlIoUtils.getInstance(this).insertChat(chatInfoModel);
        //告诉聊天界面刷新数据
        EventBus.getDefault().post(new EventData("TYPE_CHAT_ADD"));
        //跳转到聊天界面
        goToChatActivity(chatInfoModel);
    }

    /**
     * 跳转到InterFlowToChatActivity
     */
    private void goToChatActivity(ChatInfoModel chatInfoModel)
    {
        // Opens the given conversation in a new window, then posts TYPE_CHAT_UI_FINISH, which
        // onEventData answers with finish() in any chat window registered at that moment, and
        // finishes this window as well.
        Intent intent = new Intent(this, InterFlowToChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(InterFlowToChatActivity.TYPE_CHAT_INFO_MODEL, chatInfoModel);
        intent.putExtras(bundle);
        startActivity(intent);
        //通知关闭聊天界面
        EventBus.getDefault().post(new EventData("TYPE_CHAT_UI_FINISH"));
        //关闭当前界面
        finish();
    }

    /**
     * 艾特对象
     */
    @Override
    public void onAateObj()
    {
        // Opens the member list for this chat; the picked members come back under request code
        // AATE_OBJ.
        if (mChatInfoModel != null)
        {
            //跳转到联系人列表
            Intent intent = new Intent(this, AateMemberListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CHATID",mChatInfoModel.getChatId());
            intent.putExtras(bundle);
            startActivityForResult(intent, AATE_OBJ);
        }
    }

    /**
     * 删除掉EXT外参中需要移除的实体
     *
     * @param strTitle
     */
    @Override
    public void delAateObj(String strTitle)
    {
        // The title is trimmed so that it matches the display-name key added in onActivityResult;
        // an empty title is ignored.
        if (TextUtils.isEmpty(strTitle))
        {
            return;
        }
        strTitle = strTitle.trim();
        EXT.remove(strTitle);
    }

    /**
     * 使用录音权限
     */
    @Override
    public void postUseVoicePermissions()
    {
        // If either permission is missing, a usage note is shown and both are requested together
        // with request code 0. Which rationale string is used depends on which missing permission
        // comes first, audio before storage. Results return through onPermissionsGranted and
        // onPermissionsDenied.
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms))
        {
            for (String perm : perms)
            {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
                {
                    if (perm.equals(Manifest.permission.RECORD_AUDIO))
                    {
                        PermissionTips.getInstance().showTips(this, "录音权限和存储使用说明", "当您使用 APP 时，会访问录音权限和存储权限，用于录音场景。不授权上述权限，不影响 APP 其他功能使用。");
                        // 请求权限
                        EasyPermissions.requestPermissions(this, getString(R.string.please_app_setting_audio), 0, perms);
                        return;
                    }
                    if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        PermissionTips.getInstance().showTips(this, "录音权限和存储使用说明", "当您使用 APP 时，会访问录音权限和存储权限，用于录音场景。不授权上述权限，不影响 APP 其他功能使用。");
                        // 请求权限
                        EasyPermissions.requestPermissions(this, getString(R.string.please_app_setting_storage), 0, perms);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void touchEdit()
    {
        // The scroll to the last message is delayed by 250 ms through handler message 1.
        if (mHandler != null)
        {
            mHandler.sendEmptyMessageDelayed(1, 250);
        }
    }

    /**
     * 语音消息
     *
     * @param sendString 语音地址
     * @param second     语音时长
     */
    @Override
    public void onVoice(String sendString, int second)
    {
        // Passes the recorded file path and its length in seconds on to initVoiceMsgModel.
        initVoiceMsgModel(sendString, second);
    }

    /**
     * 生成语音文件模型
     */
    private void initVoiceMsgModel(String sendString, int second)
    {
        // A recording with no path or zero seconds is dropped. Otherwise a voice message
        // (contentType 3) is stored, shown and uploaded, and it is marked 107 first when offline.
        if (TextUtils.isEmpty(sendString) || second == 0)
        {
            return;
        }
        if (mChatInfoModel == null)
        {
            return;
        }
        MsgModel msgModel = new MsgModel();
        msgModel.setFileUrl(sendString);
        msgModel.setFileSecond(second);
        msgModel.setContentType(3);
        msgModel.setFromUserId(mChatInfoModel.getSelfUserId());
        msgModel.setFromStudentId(mChatInfoModel.getSelfStudentId());
        msgModel.setFromUserLogo(GlobalVariable.getGlobalVariable().getCurrentUserPhoto());
        msgModel.setFromUserName(GlobalVariable.getGlobalVariable().getCurrentRelationName());
        msgModel.setToUserId(mChatInfoModel.getIsGroup() == 1 ? "" : mChatInfoModel.getChatId());
        msgModel.setToStudentId(mChatInfoModel.getChatStudentId());
        msgModel.setToGroupId(mChatInfoModel.getIsGroup() == 1 ? mChatInfoModel.getChatId() : "");
        msgModel.setMsgType(0);
        msgModel.setMsgId(UUID.randomUUID().toString());
        msgModel.setIsSend(1);
        msgModel.setIsRead(1);
        if (!NetConnectUtils.isConnected(this))
        {
            ToastUtils.shortToastMessage(this, "网络断开链接请重试");
            msgModel.setServerAckCode(107);
        }
        long time = netByLocalTimeStamp();
        msgModel.setMsgDate(DateUtil.dateToString(new java.util.Date(time), "yyyy-MM-dd HH:mm:ss"));
        msgModel.setTimestamp(time);
        //保存本地
        ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
        //添加数据到controller中
        addControllerData(msgModel);
        //上传语音
        postNetVoice(msgModel);
    }

    /**
     * 上传语音消息
     *
     * @param msgModel
     */
    private void postNetVoice(final MsgModel msgModel)
    {
        // Uploads the recording under a new UUID name that keeps the file's own extension. On a
        // response with status 1, the parsed FileResponseModel's thumbnail path becomes the file
        // URL, the row is stored again and the message is sent on the main thread. Any other
        // outcome leaves the local path, which againSendMsg later re-uploads.
        if (msgModel == null)
        {
            return;
        }
        final String sendString = msgModel.getFileUrl();
        if (TextUtils.isEmpty(sendString))
        {
            return;
        }
        String serverPath = UploadFileServerPath.PATH_CHAT_MESSAGE;
        UploadFileModel uploadFileModel = new UploadFileModel(sendString);
        uploadFileModel.setServerId(UUID.randomUUID().toString());
        // For example a recording ending in .amr is saved as "<uuid>.amr" under the chat message
        // path.
        uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
        uploadFileModel.setServerSavePath(serverPath + uploadFileModel.getServerName());
        xUtilsUpload xUtilsUpload = new xUtilsUpload(uploadFileModel, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                if (responseInfo != null)
                {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                    if (resultModel != null)
                    {
                        if (resultModel.getResponseStatus() == 1)
                        {
                            Gson gson = new Gson();
                            FileResponseModel fileResponseModel = gson.fromJson(resultModel.getData(), FileResponseModel.class);
                            if (fileResponseModel != null)
                            {
                                // Only the file URL is replaced; unlike a photo, a voice message
                                // gets no thumbnail.
                                msgModel.setFileUrl(fileResponseModel.getThumbnailPath());
                                //在数据库中更新文件的路径
                                ChatSqlIoUtils.getInstance(InterFlowToChatActivity.this).insertMessage(msgModel);
                                //向目标发送语音信息
                                runOnUiThread(()-> sendChatMsg(msgModel));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {

            }
        });
        xUtilsUpload.xUtilsUploadFile();
    }


}
