/*
 * Receives MIMC chat traffic, stores it locally and tells the UI through EventBus. onCreate builds
 * the Gson instance and a ChatBinder that gets mHandler. MyHandler dispatches each handler message
 * by its what code. One-to-one and group lists are parsed from JSON payloads into MsgModel and
 * stored via ChatSqlIoUtils. When a conversation is missing locally, sendDetTokenAllRequest
 * fetches it over HTTP. Every batch ends by posting the recomputed unread count. Application pause
 * and resume events tear the binder down or log it back in.
 */
package patriarch.interflow;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCServerAck;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.common.DateUtil;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.model.MainMessageModel;

public class ChatService extends Service {

    // 处理消息
    private Handler mHandler = new MyHandler(this);

    /**
     * Created in onCreate before the binder; parseMsgModel depends on it being set.
     */
    private Gson mGson;

    /**
     * Stays null if ChatBinder construction throws in onCreate. The event and destroy paths check
     * for null, but getBinder and onBind can return null.
     */
    private ChatBinder mBinder;

    public ChatBinder getBinder(){

        return mBinder;

    }


    @Override
    public IBinder onBind(Intent intent) {
        // mBinder is returned as the IBinder, so a bind made after a failed onCreate gets null.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that parsing works whenever a message batch is handled later.
        mGson = new Gson();

        // 注册订阅者
        EventBus.getDefault().register(this);

        // A failure in creating the binder or requesting the token is only printed. The service
        // keeps running, and login is retried on the next resume event.
        try {
            mBinder = new ChatBinder(this ,mHandler);
            // Starts login immediately. The resume case repeats this whenever isLogin() reports
            // false.
            mBinder.getServerMiToken();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData eventData) {
        String type = eventData.getStrNet();
        // Only these two keys are acted on; every other event type is ignored.
        switch (type){
            case "typeApplicationPuse":
                if(mBinder != null){
                    // Pausing destroys the binder's session. Resuming afterwards re-requests a
                    // token only while isLogin() is false.
                    mBinder.destroyAll();
                }
                break;
            case "typeApplicationResumed":
                try {
                    if(mBinder != null && !mBinder.isLogin()){
                        mBinder.getServerMiToken();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus no longer holds this service once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        if(mBinder != null){
            mBinder.destroyAll();
        }
    }


    /** The payload as a MsgModel, or null when it is empty or not such JSON, so its message is skipped. */
    private MsgModel parseMsgModel(String data) {
        try {
            return mGson.fromJson(data, MsgModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the service through a WeakReference, so queued messages do not keep a destroyed
     * service reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<Service> mWeakReference;

        public MyHandler(Service service) {
            mWeakReference = new WeakReference<>(service);
        }
        @Override
        public void handleMessage(Message msg) {
            ChatService chatService = (ChatService) mWeakReference.get();
            // Codes: 0 is a list of one-to-one messages, 1 a list of group messages, 2 a server
            // ack and 3 a send timeout. Each obj is cast without a check, so the sender must put
            // the matching type in obj.
            switch (msg.what) {
                case 0:
                    // 收到单聊消息
                    chatService.initMimcMessage((LinkedList<MIMCMessage>) msg.obj);
                    break;
                case 1:
                    // 收到群消息
                    chatService.initMimcGroupMessage((LinkedList<MIMCGroupMessage>) msg.obj);
                    break;
                case 2: // 消息反馈
                    chatService.initMiMcServerAck((MIMCServerAck) msg.obj);
                    break;
                case 3: // 消息超时
                    // Group timeouts arrive under the same code with a MIMCGroupMessage.
                    if (msg.obj instanceof MIMCMessage)
                        chatService.initMsgTimeOut( (MIMCMessage) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 处理消息超时
     * @param message
     */
    private void initMsgTimeOut(MIMCMessage message){
        // A null obj from the handler is dropped without posting anything.
        if(message == null){
            return;
        }

        // 抛出原始消息体
        EventBus.getDefault().post(new EventData<MIMCMessage>(message , "TYPE_SEND_MSG_TIME_OUT"));

    }


    /**
     * 处理客户端接收到的平台反馈
     * @param mimcServerAck
     */
    private void initMiMcServerAck(MIMCServerAck mimcServerAck){

        if(mimcServerAck == null){
            return;
        }

        String desc = mimcServerAck.getDesc();

        // Only acks whose description is exactly MSG_CHECK_ACCEPT become a send-status event; all
        // other acks are dropped.
        if(!TextUtils.isEmpty(desc) && desc.equals("MSG_CHECK_ACCEPT")){

            EventBus.getDefault().post(new EventData<>(mimcServerAck , "TYPE_CHAT_LINE_SEND_STATUS"));

        }

    }

    /**
     * 处理群消息
     */
    synchronized private void initMimcGroupMessage(LinkedList<MIMCGroupMessage> msgList) {

        // Errors inside most type branches are caught per message, so one bad message does not
        // stop the batch. This outer catch handles only JsonSyntaxException.
        try {
            for (MIMCGroupMessage msg : msgList){

                // 跳过带业务类型的消息
                if(TextUtils.isEmpty(msg.getBizType())){

                }else {
                    // Only messages with an empty biz type reach the JSON parsing below.
                    continue;
                }

                byte[] payload = msg.getPayload();
                // Decoded with the platform default charset.
                String data = new String(payload);

                MsgModel msgModel = parseMsgModel(data);
                if(msgModel == null) continue;

                // The sender is taken from the MIMC envelope and overrides any sender id in the
                // JSON payload.
                msgModel.setFromUserId(msg.getFromAccount());

                // 转换时间戳
                transforTimestamp(msgModel);

                // The flag is set before branching, so every group message type is stored as a
                // group message. Types 1 to 6 later raise isRead to 1, so only types 0 and 7 count
                // as unread.
                msgModel.setIsGroup(1);

                // 设置未读消息
                msgModel.setIsRead(0);

                // 正常群消息
                if(msgModel.getMsgType() == 0){
                    // 界面显示类型
                    if(msgModel.getFromUserId().equals(GlobalVariable.getGlobalVariable().getCurrentUserId())){
                        // 0 marks a message sent by the current user and 1 a message from someone
                        // else.
                        msgModel.setLocalMsgType(0);
                    }else {
                        msgModel.setLocalMsgType(1);
                    }
                    try {
                        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                        // Without a logged-in user, a normal group message is skipped and never
                        // stored.
                        if(TextUtils.isEmpty(currentUserId)) continue;

                        if(msgModel.getEXT() != null && msgModel.getEXT().size() != 0){
                            // The "Ate" extension lists mentioned user ids. The flag is set when
                            // the current user appears in it, and the scan stops at the first
                            // match.
                            String[] ates = msgModel.getEXT().get("Ate");
                            for (String ate : ates){
                                if(currentUserId.equals(ate)){
                                    msgModel.setIsAdteYou(1);
                                    break;
                                }
                            }
                        }

                        ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);

                        // 检测本地是否有此群聊
                        boolean thereLocal = ChatSqlIoUtils.getInstance(this).isChatThereLocal(msgModel.getToGroupId(), currentUserId);
                        // An unknown group is requested from the server. The HTTP callback inserts
                        // the chat and posts the add and update events, so nothing is posted here.
                        if(!thereLocal){
                            String url = InterFlowMethod.getChatGroupInfo(msgModel.getToGroupId() , currentUserId);
                            sendDetTokenAllRequest(url);

                        }else{
                            // 判断本地 is_del
                            boolean thereLocalDel = ChatSqlIoUtils.getInstance(this).isChatThereLocalDel(msgModel.getToGroupId(), currentUserId , GlobalVariable.getGlobalVariable().getCurrentChildId());
                            // A chat that was deleted locally is restored and announced with
                            // TYPE_CHAT_ADD before the update event.
                            if(thereLocalDel){
                                ChatSqlIoUtils.getInstance(this).updateChatIsDel(msgModel.getToGroupId() , currentUserId , GlobalVariable.getGlobalVariable().getCurrentChildId());
                                EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_CHAT_ADD"));
                            }

                            // 发送 更新聊天记录
                            EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_CHAT_MSG_UPDATE"));
                        }


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // 收回 聊天消息
                else if(msgModel.getMsgType() == 1){
                    // A withdraw notice is marked read and stored only if the original message
                    // exists locally. The withdraw event then carries the whole model.
                    msgModel.setIsRead(1);
                    boolean thereLocal = ChatSqlIoUtils.getInstance(this).isMsgThereLocal(msgModel.getMsgId());
                    if(thereLocal){
                        ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
                        // 通知
                        EventBus.getDefault().post(new EventData<>(msgModel , "TYPE_WITHDRAW_CHAT_MSG"));
                    }
                }
                else if(msgModel.getMsgType() == 2 || msgModel.getMsgType() == 3){
                    // Types 2 and 3 are stored before the user check, so they are kept even
                    // without a logged-in user. Unlike type 0, TYPE_CHAT_ADD is posted whenever
                    // the chat exists locally.
                    msgModel.setIsRead(1);

                    ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);

                    try {

                        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                        if(TextUtils.isEmpty(currentUserId)) continue;

                        boolean chatIsLocal = ChatSqlIoUtils.getInstance(this).isChatThereLocal(msgModel.getToGroupId(), currentUserId);
                        if(!chatIsLocal){
                            String url = InterFlowMethod.getChatGroupInfo(msgModel.getToGroupId() , currentUserId);
                            sendDetTokenAllRequest(url);

                        }else{
                            // 判断本地 is_del
                            boolean thereLocalDel = ChatSqlIoUtils.getInstance(this).isChatThereLocalDel(msgModel.getToGroupId(), currentUserId , GlobalVariable.getGlobalVariable().getCurrentChildId());
                            if(thereLocalDel){
                                ChatSqlIoUtils.getInstance(this).updateChatIsDel(msgModel.getToGroupId() , currentUserId
                                        , GlobalVariable.getGlobalVariable().getCurrentChildId());
                            }
                            // 修改集合数据 显示列表
                            EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_CHAT_ADD"));
                            // Posted after TYPE_CHAT_ADD, so listeners see the chat in the list
                            // before its records refresh.
                            EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_CHAT_MSG_UPDATE"));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
                // 移除群成员
                else if(msgModel.getMsgType() == 4){
                    msgModel.setIsRead(1);
                    ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
                    // 当前用户是否被移除
                    boolean isRemoved = false;
                    // The "Remove" extension lists removed user ids. If the current user is among
                    // them, the local chat is deleted and TYPE_DISSOLVE_CHAT is posted instead of
                    // a member-removed event.
                    if(msgModel.getEXT() != null && msgModel.getEXT().size() != 0){
                        try {
                            String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                            if(!TextUtils.isEmpty(currentUserId)){

                                String[] emoves = msgModel.getEXT().get("Remove");
                                for (String removes : emoves){
                                    if(currentUserId.equals(removes)){
                                        ChatSqlIoUtils.getInstance(this).delChatModel(msgModel.getToGroupId(), currentUserId);

                                        EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_DISSOLVE_CHAT"));

                                        isRemoved = true;
                                        break;
                                    }
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Reached when someone else was removed or the extension is missing. Listeners
                    // get TYPE_L_DEL_CHAT_USER with the group id.
                    if(!isRemoved){
                        ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
                        EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_L_DEL_CHAT_USER"));
                    }

                }
                // 群成员自己离开
                else if(msgModel.getMsgType() == 5){
                    // Another member left: the notice is stored as read and listeners are told
                    // with the group id.
                    msgModel.setIsRead(1);
                    ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
                    EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_L_USER_OUT_CHAT"));

                }
                // 解散群组
                else if(msgModel.getMsgType() == 6){
                    // Dissolving marks the local chat deleted if it exists. TYPE_DISSOLVE_CHAT is
                    // posted even when no local chat was found, but only when a user is logged in.
                    msgModel.setIsRead(1);
                    try {
                        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                        if(TextUtils.isEmpty(currentUserId)) continue;

                        ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);

                        boolean chatIsLocal = ChatSqlIoUtils.getInstance(this).isChatThereLocal(msgModel.getToGroupId(), currentUserId);
                        if(chatIsLocal){
                            ChatSqlIoUtils.getInstance(this).updateChatIsDel(msgModel.getToGroupId() , currentUserId
                                    , GlobalVariable.getGlobalVariable().getCurrentChildId());

                        }

                        EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_DISSOLVE_CHAT"));

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // 修改群组名称
                else if(msgModel.getMsgType() == 7){
                    // Type 7 never changes isRead, so a rename notice stays unread and is included
                    // in the unread count.
                    ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);

                    String msgContent = msgModel.getMsgContent();
                    if(!TextUtils.isEmpty(msgContent)){

                        // The new name is the trimmed text after the first "为". For content "A为
                        // B", index is 1, the substring is " B" and the stored name is "B".
                        // Without that character the name is left unchanged, but the event is
                        // still posted.
                        int index = msgContent.indexOf("为");
                        if(index != -1){
                            String substring = msgContent.substring(index + 1, msgContent.length());
                            ChatSqlIoUtils.getInstance(this).updateChatName(msgModel.getToGroupId(), substring.trim());

                        }


                    }

                    // 通知群名称已修改
                    EventBus.getDefault().post(new EventData<>(msgModel.getToGroupId() , "TYPE_CHAT_UPDATED_GROUP_NAME"));

                }


            }

            // Recomputed once per batch, after every message has been handled. Message types above
            // 7 are parsed but neither stored nor announced.
            int noReadingMsgCount = ChatSqlIoUtils.getInstance(this).getNoReadingMsgCount(GlobalVariable.
                    getGlobalVariable().getCurrentUserId());

            EventBus.getDefault().post(new MainMessageModel(0 , noReadingMsgCount));

        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

    }


    /**
     * 按当前用户是接收方还是发送方保存单聊消息
     * @param msgModel
     * @param currentUserId
     */
    private void inserSingletMsg(MsgModel msgModel , String currentUserId){
        // Nothing is stored without a model or a logged-in user; the caller handles the no-user
        // case itself.
        if(msgModel == null || TextUtils.isEmpty(currentUserId)){
            return;
        }

        ZLog.e("数据库入库 " + msgModel.getMsgId());

        // A message received by the current user is stored as the caller prepared it, with
        // localMsgType 1 and isRead 0.
        if(msgModel.getToUserId().equals(currentUserId)) {
            ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
        }
        // A message whose sender is the current user is rewritten as an own sent message before
        // storing: msgType 0, localMsgType 0 and ack code 100.
        if(msgModel.getFromUserId().equals(currentUserId)) {
            msgModel.setMsgType(0);
            msgModel.setLocalMsgType(0);
            msgModel.setServerAckCode(100);
            ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
        }

    }

    /**
     * 转换时间戳
     * @param msgModel
     */
    private void transforTimestamp(MsgModel msgModel){

        try {
            if(!TextUtils.isEmpty(msgModel.getMsgDate())){

                // Parses the text date in the pattern shown into epoch milliseconds. A missing or
                // unparsable date leaves the timestamp unchanged.
                msgModel.setTimestamp(DateUtil.stringtoDate(msgModel.getMsgDate(), "yyyy-MM-dd HH:mm:ss").getTime());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 处理单聊消息
     */
    synchronized private void initMimcMessage(LinkedList<MIMCMessage> msgList) {

        try {

            for (MIMCMessage msg : msgList){

                // 跳过带业务类型的消息
                if(TextUtils.isEmpty(msg.getBizType())){

                }else {
                    continue;
                }

                byte[] payload = msg.getPayload();
                String data = new String(payload);

                MsgModel msgModel = parseMsgModel(data);
                if(msgModel == null) continue;

                // New one-to-one messages start unread. Unlike group messages, no branch here
                // raises isRead, withdraw notices included.
                msgModel.setIsRead(0);

                // 转换时间戳
                transforTimestamp(msgModel);

                // Sender and receiver both come from the MIMC envelope, overriding the payload's
                // ids.
                msgModel.setFromUserId(msg.getFromAccount());

                // 接收方
                msgModel.setToUserId(msg.getToAccount());

                // 界面显示类型
                msgModel.setLocalMsgType(1);

                try {
                    String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();

                    // With no logged-in user, the message is stored unchanged instead of being
                    // sorted by direction.
                    if(!TextUtils.isEmpty(currentUserId)){

                        inserSingletMsg(msgModel,currentUserId);

                    }else{
                        ChatSqlIoUtils.getInstance(this).insertMessage(msgModel);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // 收到消息 检测 列表是否有此人
                if(msgModel.getMsgType() != 1){

                    // The local chat is looked up by sender and receiver ids. If it is missing,
                    // the chat info is requested with both user ids and both student ids.
                    boolean isThereLocal = ChatSqlIoUtils.getInstance(this).isChatThereLocal(msgModel.getFromUserId(), msgModel.getToUserId());

                    if(!isThereLocal){
                        // 请求网络接口 获取 chatinfo

                        String url = InterFlowMethod.getChatInfo(msgModel.getFromUserId(),
                                msgModel.getFromStudentId(),
                                msgModel.getToUserId(),
                                msgModel.getToStudentId());

                        sendDetTokenAllRequest(url);

                    }else{

                        // 判断本地 is_del
                        boolean thereLocalDel = ChatSqlIoUtils.getInstance(this).isChatThereLocalDel(msgModel.getFromUserId(), msgModel.getToUserId(), msgModel.getToStudentId());
                        // A locally deleted chat is restored and announced before its logo, name
                        // and records are refreshed.
                        if(thereLocalDel){
                            ChatSqlIoUtils.getInstance(this).updateChatIsDel(msgModel.getFromUserId() , msgModel.getToUserId(), msgModel.getToStudentId());
                            EventBus.getDefault().post(new EventData<>(msgModel.getFromUserId() , "TYPE_CHAT_ADD"));
                        }

                        // 更新 列表logo
                        ChatSqlIoUtils.getInstance(this).updateChatLogo(msgModel.getFromUserId() , msgModel.getFromUserLogo() , msgModel.getFromUserName());

                        // 发送 更新聊天记录
                        EventBus.getDefault().post(new EventData<>(msgModel.getFromUserId() , "TYPE_CHAT_MSG_UPDATE"));

                    }

                }else {
                    // Type 1 withdraws a stored message by id. The event is posted only when the
                    // update reports that it changed a message.
                    boolean withdrawn = ChatSqlIoUtils.getInstance(this).updateMsgWithDraw(msgModel.getMsgId());
                    if(withdrawn){

                        EventBus.getDefault().post(new EventData<>(msgModel , "TYPE_WITHDRAW_CHAT_MSG"));
                    }
                }


            }

            int noReadingMsgCount = ChatSqlIoUtils.getInstance(this).getNoReadingMsgCount(GlobalVariable.
                    getGlobalVariable().getCurrentUserId());

            EventBus.getDefault().post(new MainMessageModel(0 , noReadingMsgCount));


        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    // 请求网络接口
    private void sendDetTokenAllRequest(String url){
        // Asynchronous GET through HttpUtil. On success, the result is handled in the callback,
        // not on the caller's path.
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if(httpResultModel != null){
                    int responseStatus = httpResultModel.getResponseStatus();
                    // Only a response status of 1 is treated as success. Its data is parsed as
                    // ChatInfoModel, inserted, and announced with TYPE_CHAT_ADD then
                    // TYPE_CHAT_MSG_UPDATE, keyed by chatId.
                    if(responseStatus == 1){
                        Gson gson = new Gson();
                        ChatInfoModel chatModel = gson.fromJson(httpResultModel.getData(), ChatInfoModel.class);
                        if(chatModel != null){
                            ChatSqlIoUtils.getInstance(ChatService.this).insertChat(chatModel);
                            EventBus.getDefault().post(new EventData<>(chatModel.getChatId() , "TYPE_CHAT_ADD"));
                            // 发送 更新聊天记录
                            EventBus.getDefault().post(new EventData<>(chatModel.getChatId() , "TYPE_CHAT_MSG_UPDATE"));
                        }
                    }
                }
            }

            // Failures are ignored without retry. The chat is requested again only when a later
            // message finds it still missing locally.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


}
