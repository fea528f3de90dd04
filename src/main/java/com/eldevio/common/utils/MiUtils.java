/*
 * Keeps one MIMC SDK user per user id inside a process-wide singleton and relays the SDK's
 * message, status and group callbacks to one or both Android Handlers as Message objects. A caller
 * first calls init for an id, which creates the SDK user and registers the callback objects, and
 * then calls login. Logout, destroy and every send or group call look the id up in the same map,
 * and they do nothing for an empty or unknown id, returning "" where a String is expected. The SDK
 * reads its token from miToken at fetch time, and one isLogin flag is shared by all ids.
 */
package com.eldevio.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldevio.common.UnlimitedHandlerModel;
import com.eldevio.common.model.ChatUserModel;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCRtsCallHandler;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUnlimitedGroupHandler;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.data.LaunchedResponse;
import com.xiaomi.mimc.data.RtsChannelType;
import com.xiaomi.mimc.data.RtsDataType;
import com.xiaomi.msg.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiUtils {
    /**
     * Main handler: what 0 carries a List of MIMCMessage, 1 a List of MIMCGroupMessage, 2 a
     * MIMCServerAck, 3 a timed-out message or a log string, and 4 the online state in arg1; while
     * it is null those events are dropped.
     */
    private Handler mHandler;

    /**
     * Second handler: what 0 gets the same single-chat List as mHandler, 1 a List of
     * unlimited-group messages and 4 an UnlimitedHandlerModel; while it is null those events are
     * dropped.
     */
    private Handler tCHandler;

    /**
     * Application context, whose files directory is given to the SDK when each user is created.
     */
    private Context mContext;

    // MIMC app id
    private long miAppId = 0L;

    /**
     * Returned as-is by MiTokenFetcher whenever the SDK asks, so it must be set before the SDK
     * fetches; a later change affects only later fetches.
     */
    private String miToken = "";

    /**
     * Maps user id to its SDK user; init adds entries, destroy and destroyAll remove them, and
     * every other method only reads it.
     */
    private HashMap<String, MIMCUser> mMiHashMap = new HashMap<>();

    private HashMap<String, ChatUserModel> mLoginUserHashMap = new HashMap<>();

    private static MiUtils mInstance;

    /**
     * One flag for all registered ids: login sets it, the status listener overwrites it with
     * whether the status is ONLINE, and destroy or destroyAll clear it.
     */
    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public void setMiToken(String token) {
        this.miToken = token;
    }

    public long getMiAppId() {
        return miAppId;
    }


    /**
     * Returns null for an empty id and for an id with no stored model.
     */
    public ChatUserModel getChatUserModel(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (mLoginUserHashMap.containsKey(userId)) {
            return mLoginUserHashMap.get(userId);
        }
        return null;
    }


    /**
     * Only the application context is kept, because the instance lives for the whole process and
     * would otherwise hold on to an Activity.
     */
    private MiUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first call builds the instance; later calls return it and ignore their context argument.
     */
    public static MiUtils getInstance(Context context) {
        if (null == mInstance) {
            synchronized (MiUtils.class) {
                mInstance = new MiUtils(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void settCHandler(Handler tCHandler) {
        this.tCHandler = tCHandler;
    }

    /**
     * Empty ids and ids already in the map return early, so callbacks are registered once per id
     * and a second init never replaces the SDK user. It must run before login or any send for that
     * id, since those act only on ids found in the map.
     */
    public synchronized void init(String userId) {
        if (TextUtils.isEmpty(userId))
            return;

        if (mMiHashMap.containsKey(userId)) {
            return;
        }
        MIMCUser miUser = MIMCUser.newInstance(miAppId, userId, mContext.getFilesDir().getAbsolutePath());
        miUser.registerTokenFetcher(new MiTokenFetcher());
        miUser.registerOnlineStatusListener(new MiOnlineStatusListener());
        miUser.registerMessageHandler(new MiMessageHandler());
        miUser.registerUnlimitedGroupHandler(new MiUnlimitedGroupHandler());
        miUser.registerRtsCallHandler(new MiCRtsCallHandler());

        mMiHashMap.put(userId, miUser);
    }

    /**
     * Acts only on ids that init registered. accessToken is checked only for being non-empty and
     * is not passed on, because the SDK gets its token from MiTokenFetcher. isLogin becomes true
     * as soon as login is requested, and the status listener may overwrite it later.
     */
    public synchronized void login(String userId, final String accessToken) {
        if (TextUtils.isEmpty(userId))
            return;
        if (mMiHashMap.containsKey(userId)){
            if (TextUtils.isEmpty(accessToken))
                return;
            MIMCUser miUser = mMiHashMap.get(userId);
            if (miUser != null) {
                miUser.login();
            }
            isLogin = true;
        }
    }

    /**
     * Logs every user out but keeps them in the map, so login can be called again without another
     * init.
     */
    public void logoutAll() {
        if (mMiHashMap.size() > 0) {
            for (Map.Entry<String, MIMCUser> entry : mMiHashMap.entrySet()) {
                MIMCUser xiaomiUser = entry.getValue();
                if (xiaomiUser != null) {
                    xiaomiUser.logout();
                }
            }
        }
    }

    /**
     * Keeps the entry, so a later login for the same id still works; isLogin is left to the status
     * listener.
     */
    public void logout(String userId) {
        if (TextUtils.isEmpty(userId))
            return;
        if (mMiHashMap.containsKey(userId)){
            MIMCUser xiaomiUser = mMiHashMap.get(userId);
            if (xiaomiUser != null) {
                xiaomiUser.logout();
            }
        }
    }

    /**
     * Destroys every SDK user and empties the map, so each id needs init again before login; with
     * an empty map nothing happens, not even the isLogin reset.
     */
    public void destroyAll() {
        if (mMiHashMap.size() > 0) {
            for (Map.Entry<String, MIMCUser> entry : mMiHashMap.entrySet()) {
                MIMCUser xiaomiUser = entry.getValue();
                if (xiaomiUser != null) {
                    xiaomiUser.destroy();
                }
            }
            mMiHashMap.clear();
            isLogin = false;
        }
    }

    /**
     * Removes only this id, yet clears the shared isLogin flag even if other ids remain.
     */
    public void destroy(String userId) {
        if (TextUtils.isEmpty(userId))
            return;
        if (mMiHashMap.containsKey(userId)){
            MIMCUser xiaomiUser = mMiHashMap.get(userId);
            if (xiaomiUser != null) {
                xiaomiUser.destroy();
            }
            mMiHashMap.remove(userId);
            isLogin = false;
        }
    }

    public String sendMsg(String userId, String toUserId, byte[] content) {
        return sendMsg(userId, toUserId, content, true);
    }

    /**
     * Returns whatever sendMessage returns, or "" when the id is empty or never went through init.
     */
    public String sendMsg(String userId, String toUserId, byte[] content, boolean isStoreOffline) {
        if (TextUtils.isEmpty(userId))
            return "";
        if (mMiHashMap.containsKey(userId)){
            MIMCUser xiaomiUser = mMiHashMap.get(userId);
            if (xiaomiUser != null) {
                return xiaomiUser.sendMessage(toUserId, content, isStoreOffline);
            }
        }
        return "";
    }

    /**
     * Fills in isStoreOffline true, and the next overload fills in bizType "0": sendGroupMsg(u, 7,
     * data) becomes (u, 7, data, "0", true).
     */
    public String sendGroupMsg(String userId, long toGroupId, byte[] content) {
        return sendGroupMsg(userId, toGroupId, content, true);
    }

    public String sendGroupMsg(String userId, long toGroupId, byte[] content, boolean isStoreOffline) {
        return sendGroupMsg(userId, toGroupId, content, "0", isStoreOffline);
    }

    public String sendGroupMsg(String userId, long toGroupId, byte[] content, String bizType, boolean isStoreOffline) {
        if (TextUtils.isEmpty(userId))
            return "";
        if (mMiHashMap.containsKey(userId)){
            MIMCUser xiaomiUser = mMiHashMap.get(userId);
            if (xiaomiUser != null) {
                return xiaomiUser.sendGroupMessage(toGroupId, content, bizType, isStoreOffline);
            }
        }
        return "";
    }


    /**
     * Returns the SDK's result for the request or ""; the outcome reaches tCHandler later as what
     * 4, with a model built in handleJoinUnlimitedGroup using kind 1.
     */
    public String joinUnlimitedGroup(String userId, long id, Object ctx) {
        if (TextUtils.isEmpty(userId))
            return "";
        if (mMiHashMap.containsKey(userId)){
            MIMCUser xiaomiUser = mMiHashMap.get(userId);
            if (xiaomiUser != null) {
                return xiaomiUser.joinUnlimitedGroup(id, ctx);
            }
        }
        return "";
    }

    /**
     * The quit outcome arrives the same way, built in handleQuitUnlimitedGroup with kind 2.
     */
    public String quitUnlimitedGroup(String userId, long id, Object ctx) {
        if (TextUtils.isEmpty(userId))
            return "";
        if (mMiHashMap.containsKey(userId)){
            MIMCUser xiaomiUser = mMiHashMap.get(userId);
            if (xiaomiUser != null) {
                return xiaomiUser.quitUnlimitedGroup(id, ctx);
            }
        }
        return "";
    }

    /**
     * No overload supplies defaults here, so bizType and isStoreOffline must always be given.
     */
    public String sendUnlimitedGroupMsg(String userId, long toGroupId, byte[] payload,
                                        String bizType, boolean isStoreOffline) {
        if (TextUtils.isEmpty(userId))
            return "";
        if (mMiHashMap.containsKey(userId)){
            MIMCUser xiaomiUser = mMiHashMap.get(userId);
            if (xiaomiUser != null) {
                return xiaomiUser.sendUnlimitedGroupMessage(toGroupId, payload, bizType, isStoreOffline);
            }
        }
        return "";
    }

    /**
     * Uses the SDK overload that takes bizType and no offline flag.
     */
    public String sendMsg(String userId, String toUserId, String bizType, byte[] content) {
        if (TextUtils.isEmpty(userId))
            return "";
        if (mMiHashMap.containsKey(userId)){
            MIMCUser xiaomiUser = mMiHashMap.get(userId);
            if (xiaomiUser != null) {
                return xiaomiUser.sendMessage(toUserId, content, bizType);
            }
        }
        return "";
    }

    /**
     * Reads miToken on every call instead of copying it at registration, so a later setMiToken
     * reaches the next fetch.
     */
    private class MiTokenFetcher implements MIMCTokenFetcher {
        @Override
        public String fetchToken() throws Exception {
            return miToken;
        }
    }

    /**
     * Runs only when mHandler is set, and without it isLogin also stays unchanged. arg1 is 1 for
     * ONLINE and 0 for any other status; type, reason and desc are not forwarded.
     */
    private class MiOnlineStatusListener implements MIMCOnlineStatusListener {
        @Override
        public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(4);
                msg.arg1 = status == MIMCConstant.OnlineStatus.ONLINE ? 1 : 0;
                isLogin = (MIMCConstant.OnlineStatus.ONLINE == status);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Single-chat lists go to both handlers as what 0, and both messages carry the same List
     * object.
     */
    private class MiMessageHandler implements MIMCMessageHandler {
        @Override
        public void handleMessage(List<MIMCMessage> packets) {
            //处理消息
            if (mHandler != null) {
                // 单聊
                Message msg = mHandler.obtainMessage(0);
                msg.obj = packets;
                mHandler.sendMessage(msg);
            }
            if (tCHandler != null) {
                // 单聊
                Message msg = tCHandler.obtainMessage(0);
                msg.obj = packets;
                tCHandler.sendMessage(msg);
            }
        }

        @Override
        public void handleGroupMessage(List<MIMCGroupMessage> packets) {
            if (mHandler != null) {
                // 群聊
                Message msg = mHandler.obtainMessage(1);
                msg.obj = packets;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Unlimited-group messages reach only tCHandler, also as what 1, so what 1 means a
         * different list on each handler.
         */
        @Override
        public void handleUnlimitedGroupMessage(List<MIMCGroupMessage> packets) {
            if (tCHandler != null) {
                // 群聊
                Message msg = tCHandler.obtainMessage(1);
                msg.obj = packets;
                tCHandler.sendMessage(msg);
            }
        }

        @Override
        public void handleServerAck(MIMCServerAck serverAck) {
            // 消息发送结果回调
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(2);
                msg.obj = serverAck;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Single and group send timeouts share what 3 with log strings, so the receiver tells them
         * apart by the type of obj.
         */
        @Override
        public void handleSendMessageTimeout(MIMCMessage message) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = groupMessage;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage groupUnlimitedMessage) {
        }
    }

    /**
     * Each callback wraps its result in an UnlimitedHandlerModel and posts it to tCHandler as what
     * 4. The last constructor argument marks the operation: 0 create, 1 join, 2 quit, 3 dismiss.
     */
    private class MiUnlimitedGroupHandler implements MIMCUnlimitedGroupHandler {

        @Override
        public void handleCreateUnlimitedGroup(long topicId, String topicName, boolean success, String errMsg, Object context) {
            // 超大群创建结果回调
            if (tCHandler != null) {
                // Creation is reported as a boolean, so it goes into the ret slot as 0 for success
                // and 1 for failure; the other callbacks pass the SDK's ret through.
                UnlimitedHandlerModel model = new UnlimitedHandlerModel(topicId, topicName, success ? 0 : 1, errMsg,
                        context, 0);
                Message msg = tCHandler.obtainMessage(4);
                msg.obj = model;
                tCHandler.sendMessage(msg);
            }
        }

        @Override
        public void handleJoinUnlimitedGroup(long topicId, int ret, String errMsg, Object ctx) {
            // 申请加入超大群结果回调
            if (tCHandler != null) {
                // Join, quit and dismiss carry no topic name, so an empty name is stored.
                UnlimitedHandlerModel model = new UnlimitedHandlerModel(topicId, "", ret, errMsg,
                        ctx, 1);
                Message msg = tCHandler.obtainMessage(4);
                msg.obj = model;
                tCHandler.sendMessage(msg);
            }
        }

        @Override
        public void handleQuitUnlimitedGroup(long topicId, int ret, String errMsg, Object ctx) {
            // 退出超大群结果回调
            if (tCHandler != null) {
                UnlimitedHandlerModel model = new UnlimitedHandlerModel(topicId, "", ret, errMsg,
                        ctx, 2);
                Message msg = tCHandler.obtainMessage(4);
                msg.obj = model;
                tCHandler.sendMessage(msg);
            }
        }

        @Override
        public void handleDismissUnlimitedGroup(long topicId, int ret, String errMsg, Object ctx) {
            // 解散超大群结果回调
            if (tCHandler != null) {
                UnlimitedHandlerModel model = new UnlimitedHandlerModel(topicId, "", ret, errMsg,
                        ctx, 3);
                Message msg = tCHandler.obtainMessage(4);
                msg.obj = model;
                tCHandler.sendMessage(msg);
            }
        }


    }

    private class MiCRtsCallHandler implements MIMCRtsCallHandler {

        @Override
        public LaunchedResponse onLaunched(String fromAccount, String fromResource, long callId, byte[] context) {
            //音视频通话请求回调
            return null;
        }


        @Override
        public void onAnswered(long callId, boolean accepted, String context) {
            //音视频通话应答回调
        }

        @Override
        public void onData(long callId, String fromAccount, String resource, byte[] data, RtsDataType dataType,
                           RtsChannelType channelType) {
            //对端发来音视频数据
        }

        @Override
        public void onSendDataSuccess(long callId, int channelId, Object context) {
            //发送音视频数据成功
        }

        @Override
        public void onSendDataFailure(long callId, int channelId, Object context) {
            //发送音视频数据失败
        }

        @Override
        public void onClosed(long callId, String context) {
            //通话关闭
        }
    }

    // 将 MIMC 日志转发到 mHandler
    private class MLogger implements Logger {
        /**
         * Each level sends the text "Tag: <tag> Message: <message>" to mHandler as what 3, adding
         * " Error: " and the throwable's message in the three-argument forms.
         */
        @Override
        public void d(String tag, String message) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = "Tag: " + tag + " Message: " + message;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void d(String tag, String message, Throwable tr) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = "Tag: " + tag + " Message: " + message + " Error: " + tr.getMessage();
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void i(String tag, String message) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = "Tag: " + tag + " Message: " + message;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void i(String tag, String message, Throwable tr) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = "Tag: " + tag + " Message: " + message + " Error: " + tr.getMessage();
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void w(String tag, String message) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = "Tag: " + tag + " Message: " + message;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void w(String tag, String message, Throwable tr) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = "Tag: " + tag + " Message: " + message + " Error: " + tr.getMessage();
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void e(String tag, String message) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = "Tag: " + tag + " Message: " + message;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void e(String tag, String message, Throwable tr) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = "Tag: " + tag + " Message: " + message + " Error: " + tr.getMessage();
                mHandler.sendMessage(msg);
            }
        }
    }
}
