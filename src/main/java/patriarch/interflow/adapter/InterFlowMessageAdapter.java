/*
 * Backs a RecyclerView chat screen. It keeps an ordered list of MsgModel entries and maps each one
 * to one of seven row layouts: sent or received text, image or voice, plus a notice row.
 * getItemViewType picks the layout from msgType, localMsgType and contentType. Callers fill the
 * list with addInterFlowChatMsgModels, prepend older pages, append single messages, and later
 * patch send status through setMsgPacketId and lintMsgIsSend, which refresh rows with string
 * payloads that the three-argument onBindViewHolder applies without a full rebind. Full binding
 * takes avatar and nickname from the chat info in a single chat, or from the local user store in a
 * group chat, and attaches per-row listeners for avatar taps, image viewing, voice playback,
 * resend and a long-press menu. Voice rows share one animation map and the MediaPlayerUtils
 * singleton, so starting one clip stops the animation of the previous one.
 */
package patriarch.interflow.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import patriarch.R;
import patriarch.adapter.ChatClickLongItemAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.browse.PhotoView;
import patriarch.common.myview.CircleImageView;
import patriarch.interflow.InterFlowMessageTouchLnter;
import patriarch.interflow.ItemClickClassContactListener;
import patriarch.interflow.PlayerManager;
import patriarch.interflow.dal.ChatDAL;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.ui.dialog.ClassContactMessageDialog;
import patriarch.interflow.utils.ImageUtils;
import patriarch.interflow.utils.MediaPlayerUtils;
import patriarch.interflow.utils.ThreadPool;
import patriarch.model.MyPhotoModel;

/**
 * InterFlow 聊天界面消息适配器
 */
public class InterFlowMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = InterFlowMessageAdapter.class.getName();

    /**
     * Used to build the DAL, inflate the long-press menu, open dialogs, reach the clipboard and
     * start the photo viewer, so it must be a context that can show dialogs and start activities.
     */
    private Context mContext;
    /**
     * Adapter positions index straight into this list. Older pages are prepended and new messages
     * appended, so the newest entry sits at the end, which is why the status lookups scan
     * backwards.
     */
    private ArrayList<MsgModel> mMsgModels;
    /**
     * These values are returned by getItemViewType and switched on in onCreateViewHolder; the two
     * must stay in step, or onCreateViewHolder returns null for a type it does not know.
     */
    private static final int TYPE_MESSAGE_TEXT_SEND = 1;          // 发送文本消息
    private static final int TYPE_MESSAGE_TEXT_RECEIVE = 2;       // 接收文本消息
    private static final int TYPE_MESSAGE_IMAGE_SEND = 3;         // 发送图片消息
    private static final int TYPE_MESSAGE_IMAGE_RECEIVE = 4;       // 接收图片消息
    private static final int TYPE_MESSAGE_VOICE_SEND = 5;         // 发送语音消息
    private static final int TYPE_MESSAGE_VOICE_RECEIVE = 6;       // 接收语音消息
    private static final int TYPE_MSG_NOTICE = 7;               // 消息通知

    private final ChatDAL mChatDAL;
    /**
     * Maps an adapter position to the frame animation running on that voice row. Each play click
     * clears the map before adding one entry, so it holds at most one animation at a time.
     */
    private HashMap<Integer, AnimationDrawable> mAnimationDrawableHashMap;
    private ItemClickClassContactListener mContactListener;

    /**
     * In a single chat, the logo and name of this model are used for every received row; when it
     * is null or the chat is a group, the sender's locally stored user record is used instead.
     */
    public void setChatInfoModel(ChatInfoModel chatInfoModel) {
        this.mChatInfoModel = chatInfoModel;
    }

    // 聊天信息实体
    private ChatInfoModel mChatInfoModel;

    private InterFlowMessageTouchLnter mInterFlowMessageTouchLnter;

    /**
     * Needed for resend and for the withdraw and delete menu actions. When it is null at bind
     * time, no resend click listener is attached to the failure icon, and the menu actions do
     * nothing.
     */
    public void setInterFlowMessageTouchLnter(InterFlowMessageTouchLnter interFlowMessageTouchLnter) {
        this.mInterFlowMessageTouchLnter = interFlowMessageTouchLnter;
    }

    /**
     * Receives the contact chosen in the group-member dialog opened by an avatar tap; with no
     * listener set, the dialog still opens but its item clicks go nowhere.
     */
    public void setContactListener(ItemClickClassContactListener listener) {
        this.mContactListener = listener;
    }

    /**
     * Starts with an empty list and an empty animation map, so getItemCount is 0 until one of the
     * add methods is called.
     */
    public InterFlowMessageAdapter(Context context) {
        this.mContext = context;
        this.mMsgModels = new ArrayList<>();
        mChatDAL = new ChatDAL(mContext);
        mAnimationDrawableHashMap = new HashMap<>();
    }

    /**
     * Appends one live message. On an empty list it is added unchanged and keeps whatever period
     * it already has; otherwise it may be skipped as a duplicate and its period is set by
     * comparing it with the last entry.
     */
    public void addInterFlowChatMsgModel(MsgModel msgModel) {
        // 添加之前数据是空的
        if (mMsgModels.size() == 0) {
            mMsgModels.add(msgModel);
            this.notifyDataSetChanged();
        }
        // 添加之前数据不为空
        else if (mMsgModels.size() > 0) {
            // Only the current last entry is checked, so a duplicate of an older message is still
            // appended.
            MsgModel lastMsgModel = mMsgModels.get(mMsgModels.size() - 1);

            // 最后一条是收到的同一条消息时不重复添加
            if (lastMsgModel != null && lastMsgModel.getLocalMsgType() == 1) {
                if (lastMsgModel.getMsgId().equals(msgModel.getMsgId())) {
                    return;
                }
            }

            // 获取最后一条时间
            double lastMsgTime = lastMsgModel.getTimestamp();
            // 判断当前一条数据时间和发送时间差是否大于五分钟
            // 5 * 60 * 1000 : 5分钟时间
            if (msgModel.getTimestamp() - lastMsgTime > 300000) {
                msgModel .setPeriod(msgModel.getMsgDate());
            }else {
                msgModel.setPeriod("");
            }

            // notifyDataSetChanged rebinds every visible row, not just the new one, so the status,
            // avatar and listeners of all visible rows are set again.
            mMsgModels.add(msgModel);

            this.notifyDataSetChanged();
        }

    }

    /**
     * 修改消息撤回
     */
    public void modifyWithDrawMsg(MsgModel msgModel) {
        // Replaces the first entry whose msgId matches with the given model at the same index, so
        // the row keeps its place but shows the new content; a null msgId in the list throws and
        // is caught, leaving the list unchanged.
        try {
            int size = mMsgModels.size();
            for (int i = 0; i < size; i++) {
                MsgModel model = mMsgModels.get(i);
                if (model.getMsgId().equals(msgModel.getMsgId())) {
                    mMsgModels.remove(model);
                    mMsgModels.add(i, msgModel);
                    this.notifyDataSetChanged();
                    return;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each view type inflates its own layout with attachToRoot false, because RecyclerView adds
     * the row view itself; the holder classes then look up their child views by id.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_MESSAGE_TEXT_SEND:
                View sendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_text_send, parent, false);
                return new MessageTextSendViewHolder(sendView);
            case TYPE_MESSAGE_TEXT_RECEIVE:
                View reciveView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_meassge_text_recive, parent, false);
                return new MessageTextReciveViewHolder(reciveView);
            case TYPE_MESSAGE_IMAGE_SEND:
                View sendImageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_image_send, parent, false);
                return new MessageImageSendViewHolder(sendImageView);
            case TYPE_MESSAGE_IMAGE_RECEIVE:
                View reciveImageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_image_recivie, parent, false);
                return new MessageImageReciveViewHolder(reciveImageView);
            case TYPE_MESSAGE_VOICE_SEND:
                View sendVoiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_voice_send, parent, false);
                return new MessageVoiceSendViewHolder(sendVoiceView);
            case TYPE_MESSAGE_VOICE_RECEIVE:
                View revcieVoiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_voice_receive, parent, false);
                return new MessageVoiceReciveViewHolder(revcieVoiceView);
            case TYPE_MSG_NOTICE:
                View msgNoticeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_msg_notice, parent, false);
                return new MsgNoticeViewHolder(msgNoticeView);
        }
        // Reached only for a type not in the switch; getItemViewType returns only the seven
        // constants, so this path is not hit by the shown code.
        return null;
    }

    /**
     * Partial rebind path. A non-empty payload list means notifyItemChanged was called with a
     * string tag, and only the views tied to that tag are touched, leaving the avatar, text and
     * listeners as they were.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An unknown payload string falls through every check and changes nothing, so a new tag
        // needs its own branch here.
        if (payloads.size() > 0) {
            try {
                MsgModel msgModel = mMsgModels.get(position);
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        // Send-status tag posted by lintMsgIsSend. Each sender holder first hides
                        // the failure icon, then shows the spinner or the failure icon based on
                        // packetId and serverAckCode, the same decision tree the full bind uses.
                        if (payload.equals("检查消息发送")) { // 如果返回的类型是更新状态
                            if (holder instanceof MessageTextSendViewHolder) {
                                ((MessageTextSendViewHolder) holder).imgSendStatus.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(msgModel.getPacketId())) {  // 如果有PacketId
                                    if (msgModel.getServerAckCode() == 100) { // 消息发送服务器成功
                                        ((MessageTextSendViewHolder) holder).progressBar.setVisibility(View.GONE);
                                    } else {
                                        ((MessageTextSendViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                                    }
                                } else {  // 如果没有PacketId
                                    // Without a packetId, 106 shows the spinner here while the
                                    // full text-row bind hides it. An ack code other than 106 or
                                    // 107 leaves the spinner as it was.
                                    int serverAckCode = msgModel.getServerAckCode();
                                    if (serverAckCode == 106) {
                                        ((MessageTextSendViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                                    } else if (serverAckCode == 107) {
                                        ((MessageTextSendViewHolder) holder).progressBar.setVisibility(View.GONE);
                                        ((MessageTextSendViewHolder) holder).imgSendStatus.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (holder instanceof MessageImageSendViewHolder) {
                                ((MessageImageSendViewHolder) holder).mMsgStatus.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(msgModel.getPacketId())) {  // 如果有PacketId
                                    if (msgModel.getServerAckCode() == 100) { // 消息发送服务器成功
                                        ((MessageImageSendViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                                    } else {
                                        ((MessageImageSendViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                                    }
                                } else {  // 如果没有PacketId
                                    int serverAckCode = msgModel.getServerAckCode();
                                    if (serverAckCode == 106) {
                                        ((MessageImageSendViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                                    } else if (serverAckCode == 107) {
                                        ((MessageImageSendViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                                        ((MessageImageSendViewHolder) holder).mMsgStatus.setVisibility(View.VISIBLE);
                                    }

                                }
                            }

                            if (holder instanceof MessageVoiceSendViewHolder) {
                                ((MessageVoiceSendViewHolder) holder).mMsgStatus.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(msgModel.getPacketId())) { // 如果有PacketId
                                    if (msgModel.getServerAckCode() == 100) { // 消息发送服务器成功
                                        ((MessageVoiceSendViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                                    } else {
                                        ((MessageVoiceSendViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                                    }
                                } else { // 如果没有PacketId
                                    int serverAckCode = msgModel.getServerAckCode();
                                    if (serverAckCode == 106) {
                                        ((MessageVoiceSendViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                                    } else if (serverAckCode == 107) {
                                        ((MessageVoiceSendViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                                        ((MessageVoiceSendViewHolder) holder).mMsgStatus.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        // Stop-animation tag posted when another clip starts or playback ends; it
                        // swaps the animated drawable back to the static sent or received icon.
                        if (payload.equals("暂停播放")) {
                            if (holder instanceof MessageVoiceSendViewHolder) {
                                ((MessageVoiceSendViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatto_voice_playing);
                            }
                            if (holder instanceof MessageVoiceReciveViewHolder) {
                                ((MessageVoiceReciveViewHolder) holder).mIvVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                            }
                        }
                        // Tag posted by modifyVoicePlay after a received clip is marked played, so
                        // the unread dot hides without rebinding the whole row.
                        if (payload.equals("播放录音")) {  // 更新未读语音标记
                            if (holder instanceof MessageVoiceReciveViewHolder) {
                                ((MessageVoiceReciveViewHolder) holder).mIvUnreadVoice.setVisibility(msgModel.isPlay() ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The library's default three-argument bind forwards to the two-argument
            // onBindViewHolder, which does the full binding.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * 更新消息发送状态
     */
    public void lintMsgIsSend(String packetId, int servre) {
        // A null or empty packetId is ignored, so a status for a message with no packetId cannot
        // be applied through this method.
        if (TextUtils.isEmpty(packetId)) return;
        if (mMsgModels != null && mMsgModels.size() > 0) {
            int size = mMsgModels.size();
            // Scans from the newest entry backwards and stops at the first match, so if two
            // entries share a packetId only the later one is updated.
            for (int i = size - 1; i >= 0; i--) {
                MsgModel msgModel = mMsgModels.get(i);
                String msgPacketId = msgModel.getPacketId();
                if (!TextUtils.isEmpty(msgPacketId) && msgPacketId.equals(packetId)) {
                    msgModel.setServerAckCode(servre);
                    // The payload tag makes RecyclerView route this to the partial bind, which
                    // only toggles the spinner and failure icon.
                    this.notifyItemChanged(i, "检查消息发送");
                    return;
                }
            }
        }
    }

    /**
     * 设置消息新PacketId并将服务器返回码改为106
     */
    public void setMsgPacketId(String msgId, String packetId) {
        // Attaches the packetId to the entry whose msgId matches and sets its ack code to 106, so
        // the sender rows switch to the spinner. It returns early on an empty packetId and stops
        // at the first match from the end.
        if (TextUtils.isEmpty(packetId)) return;
        if (mMsgModels != null && mMsgModels.size() > 0) {
            int size = mMsgModels.size();
            for (int i = size - 1; i >= 0; i--) {
                MsgModel msgModel = mMsgModels.get(i);
                // A null msgId on an entry throws here; unlike most of the methods, this one has
                // no catch.
                String id = msgModel.getMsgId();
                if (id.equals(msgId)) {
                    msgModel.setPacketId(packetId);
                    msgModel.setServerAckCode(106);
                    // The full dataset refresh already rebinds the row, so the item notify that
                    // follows adds a second, non-payload rebind of the same position.
                    this.notifyDataSetChanged();
                    this.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Full bind. It resolves the sender's logo and name once, then branches on the holder type to
     * fill avatar, content, time label, send status and click listeners. Any exception is printed
     * and the row is left partly bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        try {
            MsgModel msgModel = mMsgModels.get(i);

            // Defaults when no source applies: an empty logo, and a single space as the name.
            // TextUtils.isEmpty(" ") is false, so the nickname view stays visible with a blank
            // name.
            String userLogo = "";
            String name = " ";

            ChatUserModel model = null;
            // The local user record is looked up only for received messages, and this database
            // read happens on every bind of such a row, even in a single chat where the result is
            // then unused.
            if (msgModel.getLocalMsgType() == 1) {
                model = ChatSqlIoUtils.getInstance(mContext).getLocalChatUserModel(msgModel.getFromUserId());
            }
            // Single chat: the chat's own logo and name win whenever mChatInfoModel is set. Group
            // chat, or no chat info: the per-sender record is used. When neither applies, the
            // defaults stay.
            if (!isGroupChat && mChatInfoModel != null) {
                userLogo = mChatInfoModel.getChatLogo();
            } else if (model != null) {
                userLogo = model.getUserPhoto();
            }
            if (!isGroupChat && mChatInfoModel != null) {
                name = mChatInfoModel.getChatName();
            } else if (model != null) {
                name = model.getUserName();
            }

            // The resolved logo and name are copied to finals so they do not change after the
            // branches below.
            String finalUserLogo = userLogo;
            String finalName = name;

            // The received-text branch is the only one that hides the nickname view when the name
            // is empty; the received image and voice branches just set empty text.
            if (holder instanceof MessageTextReciveViewHolder) {  // 收到文本消息
                // 加载头像
                ImageLoaderEngine.getInstance().displayImage(finalUserLogo, ((MessageTextReciveViewHolder) holder).mIvUserhead);
                // 点击头像回调
                ((MessageTextReciveViewHolder) holder).mIvUserhead.setOnClickListener(new InterFlowSingleChatCallBack(msgModel));
                // 设置昵称
                if (!TextUtils.isEmpty(finalName)) {
                    ((MessageTextReciveViewHolder) holder).mTvUserid.setVisibility(View.VISIBLE);
                    ((MessageTextReciveViewHolder) holder).mTvUserid.setText(finalName);
                }else {
                    ((MessageTextReciveViewHolder) holder).mTvUserid.setVisibility(View.GONE);
                    ((MessageTextReciveViewHolder) holder).mTvUserid.setText("");
                }
                // 设置聊天内容
                if (!TextUtils.isEmpty(msgModel.getMsgContent())) {
                    // Converts the message text into a span with emoji faces, so plain setText of
                    // the raw string would lose the faces.
                    SpannableString spannableString = FaceHelper.getDynamicTextAndFace(msgModel.getMsgContent(), mContext);
                    ((MessageTextReciveViewHolder) holder).mTvChatcontent.setText(spannableString);
                }else {
                    ((MessageTextReciveViewHolder) holder).mTvChatcontent.setText("");
                }
                // 当前时间
                if (!TextUtils.isEmpty(msgModel.getPeriod())) {
                    ((MessageTextReciveViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(msgModel.getPeriod(), "yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageTextReciveViewHolder) holder).mTimestamp.setText("");
                }
                // 内容长按点击
                ((MessageTextReciveViewHolder) holder).mBubble.setOnLongClickListener(new InterFlowOnLongClickCallBack(msgModel, holder));
            }
            else if (holder instanceof MessageTextSendViewHolder) { // 发送文本消息
                // 加载头像
                ImageLoaderEngine.getInstance().displayImage(GlobalVariable.getGlobalVariable().getCurrentUserPhoto(), ((MessageTextSendViewHolder) holder).mIvUserhead);
                if (!TextUtils.isEmpty(msgModel.getMsgContent())) {
                    SpannableString spannableString = FaceHelper.getDynamicTextAndFace(msgModel.getMsgContent(), mContext);
                    ((MessageTextSendViewHolder) holder).mTvChatcontent.setText(spannableString);
                }else {
                    ((MessageTextSendViewHolder) holder).mTvChatcontent.setText("");
                }

                // The period holds a "yyyy-MM-dd HH:mm:ss" string. It is parsed back to a Date and
                // reformatted by getNewChatTime, so a period in any other format fails to parse
                // and the row is left partly bound.
                if (!TextUtils.isEmpty(msgModel.getPeriod())) {
                    ((MessageTextSendViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(msgModel.getPeriod(), "yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageTextSendViewHolder) holder).mTimestamp.setText("");
                }
                ((MessageTextSendViewHolder) holder).mBubble.setOnLongClickListener(new InterFlowOnLongClickCallBack(msgModel, holder));
                /**
                 * 消息状态判断  当服务器ack码100时，消息发送成功，不显示加载和失败图标
                 * 当服务器ack码为106时，且显示有PacketId，则消息正在发送给服务器，显示加载图标
                 * 当服务器ack码为106时，且显示无PacketId，则消息chatsdk未进入连接状态，不显示加载图标
                 * 当服务器ack码为107时则消息发送失败，显示失败图标
                 */
                ((MessageTextSendViewHolder) holder).imgSendStatus.setVisibility(View.GONE);
                // Send status for text. With a packetId, the spinner shows until the code is 100;
                // without one, 106 hides the spinner and 107 shows the failure icon. The failure
                // icon is hidden first, so a recycled row never keeps it.
                if (!TextUtils.isEmpty(msgModel.getPacketId())) {  // 如果有PacketId
                    if (msgModel.getServerAckCode() == 100) { // 消息发送服务器成功
                        ((MessageTextSendViewHolder) holder).progressBar.setVisibility(View.GONE);
                    } else {
                        ((MessageTextSendViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    }
                } else {  // 如果没有PacketId
                    // An ack code that is neither 106 nor 107 without a packetId leaves the
                    // spinner visibility from the previous use of this recycled view.
                    int serverAckCode = msgModel.getServerAckCode();
                    if (serverAckCode == 106) {
                        ((MessageTextSendViewHolder) holder).progressBar.setVisibility(View.GONE);
                    } else if (serverAckCode == 107) {
                        ((MessageTextSendViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((MessageTextSendViewHolder) holder).imgSendStatus.setVisibility(View.VISIBLE);
                    }
                }
                // 重新发送监听
                if (mInterFlowMessageTouchLnter != null) {
                    ((MessageTextSendViewHolder) holder).imgSendStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads the code at click time, so tapping the icon after
                            // the status changed away from 107 does nothing.
                            if (msgModel.getServerAckCode() == 107) {
                                mInterFlowMessageTouchLnter.againSendMsg(msgModel);
                            }
                        }
                    });
                }
            } else if (holder instanceof MessageImageSendViewHolder) {  // 发送图片消息
                // 加载头像
                ImageLoaderEngine.getInstance().displayImage(GlobalVariable.getGlobalVariable().getCurrentUserPhoto(), ((MessageImageSendViewHolder) holder).mIvUserhead);
                // 加载内容
                ImageUtils.getInstance(mContext).imgCacheCompression(msgModel.getFileUrl(), ((MessageImageSendViewHolder) holder).mImage);
                // Sent images load the picture from fileUrl through ImageUtils; the avatar always
                // comes from the current user's global photo, never from chat info.
                if (!TextUtils.isEmpty(msgModel.getPeriod())) {
                    ((MessageImageSendViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(msgModel.getPeriod(), "yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageImageSendViewHolder) holder).mTimestamp.setText("");
                }

                // 点击图片查看
                ((MessageImageSendViewHolder) holder).mImage.setOnClickListener(new ShowPhotoInformation(msgModel));

                // 长按事件
                ((MessageImageSendViewHolder) holder).mImage.setOnLongClickListener(new InterFlowOnLongClickCallBack(msgModel, holder));

                /**
                 * 消息状态判断  当服务器ack码100时，消息发送成功，不显示加载和失败图标
                 * 当服务器ack码为106时，且显示有PacketId，则消息正在发送给服务器，显示加载图标
                 * 当服务器ack码为106时，且显示无PacketId，则消息chatsdk未进入连接状态，显示加载图标
                 * 当服务器ack码为107时则消息发送失败，显示失败图标
                 */
                ((MessageImageSendViewHolder) holder).mMsgStatus.setVisibility(View.GONE);
                // Image and voice rows differ from text rows in one case: with no packetId and
                // code 106, they show the spinner rather than hiding it.
                if (!TextUtils.isEmpty(msgModel.getPacketId())) { // 如果有PacketId
                    if (msgModel.getServerAckCode() == 100) { // 消息发送服务器成功
                        ((MessageImageSendViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                    } else {
                        ((MessageImageSendViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                    }
                } else { // 如果没有PacketId
                    // As with text, other codes in this branch leave the spinner untouched.
                    int serverAckCode = msgModel.getServerAckCode();
                    if (serverAckCode == 106) {
                        ((MessageImageSendViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                    } else if (serverAckCode == 107) {
                        ((MessageImageSendViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                        ((MessageImageSendViewHolder) holder).mMsgStatus.setVisibility(View.VISIBLE);
                    }

                }
                // 重新发送监听
                if (mInterFlowMessageTouchLnter != null) {
                    ((MessageImageSendViewHolder) holder).mMsgStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msgModel.getServerAckCode() == 107) {
                                mInterFlowMessageTouchLnter.againSendMsg(msgModel);
                            }
                        }
                    });
                }
            }
            else if (holder instanceof MessageImageReciveViewHolder) {  // 接收图片消息
                // 加载头像
                ((MessageImageReciveViewHolder) holder).mIvUserhead.setOnClickListener(new InterFlowSingleChatCallBack(msgModel));

                // Received image rows bind the avatar click before loading the avatar; in a single
                // chat that click does nothing, because the callback checks isGroupChat.
                ImageLoaderEngine.getInstance().displayImage(finalUserLogo, ((MessageImageReciveViewHolder) holder).mIvUserhead);

                // 加载昵称
                if (!TextUtils.isEmpty(finalName)) {
                    ((MessageImageReciveViewHolder) holder).mTvUserid.setText(finalName);
                }else {
                    ((MessageImageReciveViewHolder) holder).mTvUserid.setText("");
                }
                // Both image branches load the same fileUrl; the thumbnail field is used only when
                // opening the viewer with no fileUrl.
                ImageUtils.getInstance(mContext).imgCacheCompression(msgModel.getFileUrl(), ((MessageImageReciveViewHolder) holder).mImage);
                if (!TextUtils.isEmpty(msgModel.getPeriod())) {
                    ((MessageImageReciveViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(msgModel.getPeriod(), "yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageImageReciveViewHolder) holder).mTimestamp.setText("");
                }
                // 点击图片查看
                ((MessageImageReciveViewHolder) holder).mImage.setOnClickListener(new ShowPhotoInformation(msgModel));
            }
            else if (holder instanceof MessageVoiceReciveViewHolder) {  // 接收语音消息
                ((MessageVoiceReciveViewHolder) holder).mIvUnreadVoice.setVisibility(msgModel.isPlay() ? View.GONE : View.VISIBLE);
                // The unread dot above follows isPlay, so it reappears on rebind only for clips
                // not yet marked played.
                ImageLoaderEngine.getInstance().displayImage(finalUserLogo, ((MessageVoiceReciveViewHolder) holder).mIvUserhead);
                // 点击头像监听
                ((MessageVoiceReciveViewHolder) holder).mIvUserhead.setOnClickListener(new InterFlowSingleChatCallBack(msgModel));
                ((MessageVoiceReciveViewHolder) holder).mBubble.setOnClickListener(new PlayerVioceItemClickCallBack(msgModel, holder, i));
                ((MessageVoiceReciveViewHolder) holder).mBubble.setOnLongClickListener(new InterFlowOnLongClickCallBack(msgModel, holder));

                // 当前时间
                if (!TextUtils.isEmpty(msgModel.getPeriod())) {
                    ((MessageVoiceReciveViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(msgModel.getPeriod(), "yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageVoiceReciveViewHolder) holder).mTimestamp.setText("");
                }
                ((MessageVoiceReciveViewHolder) holder).mTvLength.setText(msgModel.getFileSecond() != 0 ? msgModel.getFileSecond() + "''" : "");
                // 加载昵称
                if (!TextUtils.isEmpty(finalName)) {
                    ((MessageVoiceReciveViewHolder) holder).mTvUserid.setText(finalName);
                }else {
                    ((MessageVoiceReciveViewHolder) holder).mTvUserid.setText("");
                }

                // 设置气泡长度
                ViewGroup.LayoutParams bubbleLayoutParams = ((MessageVoiceReciveViewHolder) holder).mBubble.getLayoutParams();
                // The width is reset to 150 before adding, so a recycled bubble never keeps the
                // width of its previous clip. Changing the existing params object in place is what
                // alters the bubble size.
                bubbleLayoutParams.width = 150;

                // 设置宽度，最低为150，后面每 5 秒加 50
                int second = msgModel.getFileSecond();
                // Steps of 50 per five seconds, capped at 250 extra. Examples: 12 seconds falls in
                // 10–15, giving 150 + 100 = 250; 30 seconds gives 400; 5 seconds or less,
                // including 0 or a negative value, lands in the final else and stays at 150.
                if (second > 5 && second <= 10) {
                    bubbleLayoutParams.width += 50;
                }
                // 10 ~ 15
                else if (second > 10 && second <= 15) {
                    bubbleLayoutParams.width += 100;
                }
                // 15 ~ 20
                else if (second > 15 && second <= 20) {
                    bubbleLayoutParams.width += 150;
                }
                // 20 ~ 25
                else if (second > 20 && second <= 25) {
                    bubbleLayoutParams.width += 200;
                }
                // 大于25
                else if (second > 25) {
                    bubbleLayoutParams.width += 250;
                } else {
                    // Covers durations of 5 seconds or less, matching the base width set above.
                    bubbleLayoutParams.width = 150;
                }
            }
            else if (holder instanceof MessageVoiceSendViewHolder) { // 发送语音消息
                // 加载自己头像
                ImageLoaderEngine.getInstance().displayImage(GlobalVariable.getGlobalVariable().getCurrentUserPhoto(), ((MessageVoiceSendViewHolder) holder).mIvUserhead);
                // 监听
                ((MessageVoiceSendViewHolder) holder).mBubble.setOnClickListener(new PlayerVioceItemClickCallBack(msgModel, holder, i));
                // 时间
                if (!TextUtils.isEmpty(msgModel.getPeriod())) {
                    ((MessageVoiceSendViewHolder) holder).mTimestamp.setText(DateUtil.getNewChatTime(DateUtil.stringtoDate(msgModel.getPeriod(), "yyyy-MM-dd HH:mm:ss").getTime()));
                }else {
                    ((MessageVoiceSendViewHolder) holder).mTimestamp.setText("");
                }
                ((MessageVoiceSendViewHolder) holder).mTvLength.setText(msgModel.getFileSecond() != 0 ? msgModel.getFileSecond() + "''" : "");

                // 设置气泡长度
                ViewGroup.LayoutParams bubbleLayoutParams = ((MessageVoiceSendViewHolder) holder).mBubble.getLayoutParams();
                // Same width rule as received voice rows: 150 base plus 50 per five-second step
                // above 5 seconds, up to 400.
                bubbleLayoutParams.width = 150;
                // 设置宽度，最低为150，后面每 5 秒加 50
                // 时长类型获取
                int second = msgModel.getFileSecond();
                // 5 ~ 10 秒
                if (second > 5 && second <= 10) {
                    bubbleLayoutParams.width += 50;
                }
                // 10 ~ 15
                else if (second > 10 && second <= 15) {
                    bubbleLayoutParams.width += 100;
                }
                // 15 ~ 20
                else if (second > 15 && second <= 20) {
                    bubbleLayoutParams.width += 150;
                }
                // 20 ~ 25
                else if (second > 20 && second <= 25) {
                    bubbleLayoutParams.width += 200;
                }
                // 大于25
                else if (second > 25) {
                    bubbleLayoutParams.width += 250;
                } else {
                    bubbleLayoutParams.width = 150;
                }

                ((MessageVoiceSendViewHolder) holder).mBubble.setOnLongClickListener(new InterFlowOnLongClickCallBack(msgModel, holder));

                /**
                 * 消息状态判断  当服务器ack码100时，消息发送成功，不显示加载和失败图标
                 * 当服务器ack码为106时，且显示有PacketId，则消息正在发送给服务器，显示加载图标
                 * 当服务器ack码为106时，且显示无PacketId，则消息chatsdk未进入连接状态，显示加载图标
                 * 当服务器ack码为107时则消息发送失败，显示失败图标
                 */
                ((MessageVoiceSendViewHolder) holder).mMsgStatus.setVisibility(View.GONE);
                // Voice send status follows the image rule: without a packetId, 106 shows the
                // spinner and 107 shows the failure icon.
                if (!TextUtils.isEmpty(msgModel.getPacketId())) {  // 如果有PacketId
                    if (msgModel.getServerAckCode() == 100) { // 消息发送服务器成功
                        ((MessageVoiceSendViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                    } else {
                        ((MessageVoiceSendViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                    }
                } else {  // 如果没有PacketId
                    int serverAckCode = msgModel.getServerAckCode();
                    if (serverAckCode == 106) {
                        ((MessageVoiceSendViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                    } else if (serverAckCode == 107) {
                        ((MessageVoiceSendViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                        ((MessageVoiceSendViewHolder) holder).mMsgStatus.setVisibility(View.VISIBLE);
                    }
                }
                // 重新发送监听
                if (mInterFlowMessageTouchLnter != null) {
                    ((MessageVoiceSendViewHolder) holder).mMsgStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resend fires only while the code is 107, read when the tap happens.
                            if (msgModel.getServerAckCode() == 107) {
                                mInterFlowMessageTouchLnter.againSendMsg(msgModel);
                            }
                        }
                    });
                }
            }
            else if (holder instanceof MsgNoticeViewHolder) {  // 消息通知实体
                // 消息内容
                ((MsgNoticeViewHolder) holder).mTxtMsgHint.setText(msgModel.getMsgContent());
            }

        } catch (Exception e) {
            // Errors during binding, such as a failed period parse or a missing view, are printed
            // and swallowed, so the row can show stale content from its previous message.
            System.out.print(e.toString());
        }
    }


    /**
     * Controls both where the avatar and name come from in the full bind and whether an avatar tap
     * opens the member dialog; changing it does not rebind rows until the next refresh.
     */
    private boolean isGroupChat;

    public void setGroupChat(boolean isGroup) {
        this.isGroupChat = isGroup;
    }

    /**
     * Removes the first entry whose msgId matches and refreshes the whole list. A null model is
     * ignored, and a model with no match still triggers the refresh.
     */
    public void delMsgModel(MsgModel msgModel) {
        if (msgModel != null) {
            try {
                int size = this.mMsgModels.size();
                for (int i = 0; i < size; i++) {
                    String msgId = msgModel.getMsgId();
                    MsgModel model = mMsgModels.get(i);
                    // The given model's id is the receiver of equals, so a null id on the argument
                    // throws and is caught; a null id on a list entry simply does not match.
                    if (msgId.equals(model.getMsgId())) {
                        mMsgModels.remove(i);
                        break;
                    }
                }
                // Runs even when no entry was removed.
                this.notifyDataSetChanged();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 群聊中点击头像显示联系人信息
     */
    class InterFlowSingleChatCallBack implements View.OnClickListener {

        /**
         * Holds the message whose avatar was bound to this listener; the sender is read from it at
         * click time.
         */
        private MsgModel mMsgModel;

        public InterFlowSingleChatCallBack(MsgModel msgModel) {
            this.mMsgModel = msgModel;
        }

        @Override
        public void onClick(View v) {
            // In a single chat an avatar tap does nothing; in a group chat it opens the member
            // dialog only for received messages whose sender has a local user record.
            if (isGroupChat) {
                if (mMsgModel == null) return;
                ChatUserModel userModel = null;
                if (mMsgModel.getLocalMsgType() == 1) {
                    userModel = ChatSqlIoUtils.getInstance(mContext).getLocalChatUserModel(mMsgModel.getFromUserId());
                }
                if (userModel == null) return;
                // Builds the member dialog for the looked-up user; a contact chosen there is
                // forwarded to mContactListener only when both the contact and the listener are
                // non-null.
                ClassContactMessageDialog dialog = new ClassContactMessageDialog(mContext, R.style.MyDialogStyle, userModel, new ClassContactMessageDialog.ItemClickListener() {
                    @Override
                    public void itemClickCallBack(View view, ChatUserModel chatUserModel) {
                        if (chatUserModel != null && mContactListener != null) {
                            mContactListener.classContactItemClick(view, chatUserModel);
                        }
                    }
                });
                dialog.show();
            }
        }

    }


    /**
     * =====================================  ViewHolder 部分  =============================================
     */
    static class MsgNoticeViewHolder extends RecyclerView.ViewHolder {
        /**
         * The notice row shows only the message text; no listeners or status views are bound for
         * it.
         */
        View view;
        TextView mTxtMsgHint;

        MsgNoticeViewHolder(View view) {
            super(view);
            this.view = view;
            mTxtMsgHint = (TextView) view.findViewById(R.id.txt_msg_hint);
        }
    }

    /**
     * Received voice holders expose the unread dot and the voice icon, which the payload bind and
     * the player callback change without a full rebind.
     */
    class MessageVoiceReciveViewHolder extends RecyclerView.ViewHolder {  // 接收语音消息
        View view;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mIvVoice;
        RelativeLayout mBubble;
        TextView mTvLength;
        ImageView mIvUnreadVoice;
        ProgressBar mProgressBar;
        TextView mTvUserid;

        public MessageVoiceReciveViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) this.view.findViewById(R.id.iv_userhead);
            mIvVoice = (ImageView) this.view.findViewById(R.id.iv_voice);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvLength = (TextView) this.view.findViewById(R.id.tv_length);
            mIvUnreadVoice = (ImageView) this.view.findViewById(R.id.iv_unread_voice);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);
        }

    }

    /**
     * Sent voice holders: the status icon doubles as the resend button, and the progress bar is
     * the sending spinner.
     */
    class MessageVoiceSendViewHolder extends RecyclerView.ViewHolder {  // 发送语音消息
        View view;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mIvVoice;
        RelativeLayout mBubble;
        TextView mTvLength;
        ImageView mMsgStatus;
        TextView mTvAck;
        TextView mTvDelivered;
        ProgressBar mProgressBar;

        public MessageVoiceSendViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) this.view.findViewById(R.id.iv_userhead);
            mIvVoice = (ImageView) this.view.findViewById(R.id.iv_voice);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvLength = (TextView) this.view.findViewById(R.id.tv_length);
            mMsgStatus = (ImageView) this.view.findViewById(R.id.msg_status);
            mTvAck = (TextView) this.view.findViewById(R.id.tv_ack);
            mTvDelivered = (TextView) this.view.findViewById(R.id.tv_delivered);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
        }
    }

    class MessageImageReciveViewHolder extends RecyclerView.ViewHolder {  // 接收图片消息
        View view;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mImage;
        ProgressBar mProgressBar;
        TextView mPercentage;
        LinearLayout mLlLoading;
        RelativeLayout mBubble;
        TextView mTvUserid;

        public MessageImageReciveViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) this.view.findViewById(R.id.iv_userhead);
            mImage = (ImageView) this.view.findViewById(R.id.image);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
            mPercentage = (TextView) this.view.findViewById(R.id.percentage);
            mLlLoading = (LinearLayout) this.view.findViewById(R.id.ll_loading);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);
        }
    }

    /**
     * The status icon and progress bar here are the views driven by the image send-status logic
     * and the send-status payload.
     */
    class MessageImageSendViewHolder extends RecyclerView.ViewHolder { // 发送图片消息
        View view;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        ImageView mImage;
        RelativeLayout mBubble;
        ProgressBar mProgressBar;
        TextView mPercentage;
        LinearLayout mLlLoading;
        ImageView mMsgStatus;
        TextView mTvAck;
        TextView mTvDelivered;

        public MessageImageSendViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) this.view.findViewById(R.id.iv_userhead);
            mImage = (ImageView) this.view.findViewById(R.id.image);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mProgressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
            mPercentage = (TextView) this.view.findViewById(R.id.percentage);
            mLlLoading = (LinearLayout) this.view.findViewById(R.id.ll_loading);
            mMsgStatus = (ImageView) this.view.findViewById(R.id.msg_status);
            mTvAck = (TextView) this.view.findViewById(R.id.tv_ack);
            mTvDelivered = (TextView) this.view.findViewById(R.id.tv_delivered);
        }
    }

    class MessageTextReciveViewHolder extends RecyclerView.ViewHolder { // 接收文本消息
        View view;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        TextView mTvChatcontent;
        RelativeLayout mBubble;
        TextView mTvUserid;

        public MessageTextReciveViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) this.view.findViewById(R.id.iv_userhead);
            mTvChatcontent = (TextView) this.view.findViewById(R.id.tv_chatcontent);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);
        }
    }

    /**
     * progressBar and imgSendStatus are the spinner and failure icon for text; their names differ
     * from the mProgressBar and mMsgStatus used by the image and voice holders.
     */
    class MessageTextSendViewHolder extends RecyclerView.ViewHolder { // 发送文本消息
        View view;
        TextView mTimestamp;
        CircleImageView mIvUserhead;
        TextView mTvChatcontent;
        RelativeLayout mBubble;
        TextView mTvUserid;

        ProgressBar progressBar;
        ImageView imgSendStatus;

        public MessageTextSendViewHolder(View view) {
            super(view);
            this.view = view;
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mIvUserhead = (CircleImageView) this.view.findViewById(R.id.iv_userhead);
            mTvChatcontent = (TextView) this.view.findViewById(R.id.tv_chatcontent);
            mBubble = (RelativeLayout) this.view.findViewById(R.id.bubble);
            mTvUserid = (TextView) this.view.findViewById(R.id.tv_userid);
            progressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
            imgSendStatus = (ImageView) this.view.findViewById(R.id.msg_status);
        }
    }


    /**
     * Marks the clip with this msgId as played, in memory and in the local store, and asks only
     * that row to hide its unread dot. An empty id returns early, and an id not in the list
     * changes nothing.
     */
    private void modifyVoicePlay(String msgId) {
        try {
            if (mMsgModels != null) {
                if (TextUtils.isEmpty(msgId)) return;
                int size = mMsgModels.size();
                int index = -1;
                for (int i = 0; i < size; i++) {
                    MsgModel model = mMsgModels.get(i);
                    if (model.getMsgId().equals(msgId)) {
                        // The database write happens only on the first play; replaying a played
                        // clip only sends the refresh tag again.
                        if (!model.isPlay()) {
                            model.setPlay(true);
                            // 更新聊天语音播放状态
                            ChatSqlIoUtils.getInstance(mContext).updateMsgVoiceIsPlay(msgId);
                        }
                        index = i;
                        break;
                    }
                }
                // Notifies even when the clip was already played, so the dot state is reapplied
                // from isPlay.
                if (index != -1) notifyItemChanged(index, "播放录音");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音播放
     */
    class PlayerVioceItemClickCallBack implements View.OnClickListener, MediaPlayerUtils.PlayerCallBack {

        private MsgModel mMsgModel;
        private AnimationDrawable mAnimationDrawable;
        private int index;
        private RecyclerView.ViewHolder mHolder;

        /**
         * The index is the position at bind time, and this position is later stored as the
         * animation key; if the list shifts before the tap, the stop refresh targets the old
         * position.
         */
        public PlayerVioceItemClickCallBack(MsgModel msgModel, RecyclerView.ViewHolder holder, int index) {
            this.mMsgModel = msgModel;
            this.index = index;
            this.mHolder = holder;
            // Registering in the constructor means each bind of a voice row replaces the single
            // player callback, so the end-of-play event goes to the most recently bound voice
            // row's callback. Because it works on the shared map, that is enough to stop whichever
            // animation is running.
            MediaPlayerUtils.getInstance().setPlayerCallBack(this);
        }

        @Override
        public void onClick(View v) {
            // Stops every running animation and refreshes those rows with the stop tag before a
            // new clip starts, so only one voice row animates at a time.
            if (mAnimationDrawableHashMap != null && mAnimationDrawableHashMap.size() > 0) {
                /**
                 * 暂停之前帧动画
                 */
                for (Map.Entry<Integer, AnimationDrawable> entry : mAnimationDrawableHashMap.entrySet()) {
                    entry.getValue().stop();
                    // 刷新该条语音的图标状态
                    notifyItemChanged(entry.getKey(), "暂停播放");
                }
                mAnimationDrawableHashMap.clear();
            }

            // Playing a clip also counts as reading it, so the unread dot clears on the first tap.
            modifyVoicePlay(mMsgModel.getMsgId());
            /**
             *  这里针对自己和对方语音不同，分开判断
             */
            if (mHolder instanceof MessageVoiceSendViewHolder) {
                ((MessageVoiceSendViewHolder) mHolder).mIvVoice.setImageResource(R.drawable.voice_to_icon);
                // The animated drawable is set first and then read back from the ImageView; this
                // cast needs the drawable resource to be an animation list, or it throws.
                mAnimationDrawable = (AnimationDrawable) ((MessageVoiceSendViewHolder) mHolder).mIvVoice.getDrawable();
                // 开始播放动画
                mAnimationDrawable.start();
            } else if (mHolder instanceof MessageVoiceReciveViewHolder) {
                ((MessageVoiceReciveViewHolder) mHolder).mIvVoice.setImageResource(R.drawable.voice_from_icon);
                mAnimationDrawable = (AnimationDrawable) ((MessageVoiceReciveViewHolder) mHolder).mIvVoice.getDrawable();
                // 开始播放动画
                mAnimationDrawable.start();
            }
            // If the holder is neither voice type, the field keeps its previous value (null on the
            // first click) and that value is stored; the end and next-click loops call stop on it.
            mAnimationDrawableHashMap.put(index, mAnimationDrawable);

            // Playback starts on a pool thread so the tap returns at once; a null fileUrl skips
            // playback, but the animation started above keeps running until the next click or end
            // event.
            ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String localUrl = mMsgModel.getFileUrl();
                    if (localUrl != null) {
                        MediaPlayerUtils.getInstance().playUrl(localUrl);
                    }
                }
            });
        }

        @Override
        public void playerend() {
            // Called by the player when a clip finishes; it does the same stop, refresh and clear
            // as the start of onClick.
            if (mAnimationDrawableHashMap != null && mAnimationDrawableHashMap.size() > 0) {
                /**
                 * 暂停之前帧动画
                 */
                for (Map.Entry<Integer, AnimationDrawable> entry : mAnimationDrawableHashMap.entrySet()) {
                    entry.getValue().stop();
                    // 刷新该条语音的图标状态
                    notifyItemChanged(entry.getKey(), "暂停播放");
                }
                mAnimationDrawableHashMap.clear();
            }
        }

        /**
         * Playback errors do nothing here, so the animation keeps running until another clip is
         * tapped or an end event arrives.
         */
        @Override
        public void onError() {

        }
    }


    /**
     * Long-press menu for a message bubble or image. The menu shown depends on the holder type,
     * and the chosen label is mapped back to copy, withdraw, delete or audio-route actions.
     */
    class InterFlowOnLongClickCallBack implements View.OnLongClickListener, AdapterView.OnItemClickListener {
        private MsgModel mMsgModel;
        private AlertDialog mDialog;
        private View mVContent;
        /**
         * Kept per listener, so it is cleared on each long press before labels are added again;
         * the menu adapter reads from it.
         */
        private ArrayList<String> menuLabels = new ArrayList<>();
        private ChatClickLongItemAdapter mAdapter;
        private RecyclerView.ViewHolder mHolder;

        public InterFlowOnLongClickCallBack(MsgModel msgModel, RecyclerView.ViewHolder holder) {
            this.mMsgModel = msgModel;
            this.mHolder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            if (mMsgModel == null) return true;
            // A new menu view, list and adapter are built on every long press, so no state carries
            // over from a previous dialog except the label list.
            mVContent = View.inflate(mContext, R.layout.activity_chat_information_popwindow_list_style, null);
            ListView menuListView = (ListView) mVContent.findViewById(R.id.list_pop);
            mAdapter = new ChatClickLongItemAdapter(mContext);
            menuListView.setAdapter(mAdapter);
            // menuLabels is reused across long presses on the same bubble, so it is cleared before
            // the options for this holder type are added.
            menuLabels.clear();

            menuListView.setOnItemClickListener(this);

            if (mHolder instanceof MessageTextSendViewHolder) {
                menuLabels.add("复制");
                menuLabels.add("撤回");
            } else if (mHolder instanceof MessageTextReciveViewHolder) {
                menuLabels.add("复制");
            } else if (mHolder instanceof MessageImageSendViewHolder) {
                menuLabels.add("撤回");
            } else if (mHolder instanceof MessageVoiceSendViewHolder) {
                // Voice rows offer one audio-route choice: speaker when the current mode is not
                // speaker, otherwise earpiece.
                if (PlayerManager.getManager().getCurrentMode() != PlayerManager.MODE_SPEAKER) {
                    menuLabels.add("使用扬声器模式");
                }else {
                    if (PlayerManager.getManager().getCurrentMode() != PlayerManager.MODE_EARPIECE) {
                        menuLabels.add("使用听筒模式");
                    }
                }
                // Received voice rows get no withdraw entry; only sent text, image and voice rows
                // offer it.
                menuLabels.add("撤回");
            } else if (mHolder instanceof MessageVoiceReciveViewHolder) {
                if (PlayerManager.getManager().getCurrentMode() != PlayerManager.MODE_SPEAKER) {
                    menuLabels.add("使用扬声器模式");
                }else {
                    if (PlayerManager.getManager().getCurrentMode() != PlayerManager.MODE_EARPIECE) {
                        menuLabels.add("使用听筒模式");
                    }
                }
            }
            // Received image rows and notice rows never register this listener, so they get no
            // menu.
            mAdapter.addItemList(menuLabels);
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.setView(mVContent);
            mDialog.show();

            return true;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast assumes the menu adapter's items are the strings added to menuLabels in
            // onLongClick.
            String msg = (String) parent.getItemAtPosition(position);
            if (msg != null && !msg.isEmpty()) {

                // Two-step mapping: the label text is turned into an index, then the index picks
                // the action, so changing a label in onLongClick means changing the matching case
                // here.
                int index = -1;
                switch (msg) {
                    case "复制":
                        index = 0;
                        break;
                    case "删除本条消息":
                        index = 1;
                        break;
                    case "撤回":
                        index = 2;
                        break;
                    case "使用听筒模式":
                        index = 3;
                        break;
                    case "使用扬声器模式":
                        index = 4;
                        break;
                    default:
                        break;
                }
                // An unknown label leaves the index at -1, which matches no case; the dialog is
                // still dismissed below.
                switch (index) {
                    case 0: // 复制
                        if (mMsgModel != null) {
                            ClipData mClipData = ClipData.newPlainText("str", mMsgModel.getMsgContent());
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(mClipData);
                            BaseApplication.showStringMsgToast("内容已复制到剪切板");
                        }
                        break;
                    // Delete and withdraw share one path: both hand the message to the outside
                    // listener, and the adapter's list is not changed here.
                    case 1: // 删除本条消息
                    case 2: // 撤回
                        if (mInterFlowMessageTouchLnter != null) {
                            mInterFlowMessageTouchLnter.delItemMessage(mMsgModel);
                        }
                        break;
                    case 3: // 使用听筒模式
                        PlayerManager.getManager().changeToEarpieceMode();
                        BaseApplication.showStringMsgToast("已切换成听筒模式");
                        break;
                    case 4: // 扬声器模式
                        PlayerManager.getManager().changeToSpeakerMode();
                        BaseApplication.showStringMsgToast("已切换成扬声器模式");
                        break;
                }

                // The dialog is dismissed and the reference dropped after any non-empty label; a
                // null or empty label leaves it open.
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }


    /**
     * 查看聊天图片监听
     */
    class ShowPhotoInformation implements View.OnClickListener {
        private MsgModel mMsgModel;
        private ArrayList<MyPhotoModel> mPhotoModels;

        /**
         * The photo list is created once per listener and reused across clicks.
         */
        public ShowPhotoInformation(MsgModel msgModel) {
            this.mMsgModel = msgModel;
            this.mPhotoModels = new ArrayList<>();
        }

        @Override
        public void onClick(View v) {
            // Prefers the full fileUrl and falls back to the thumbnail only when fileUrl is null
            // or empty.
            String url = mMsgModel.getFileUrl();
            String thumb = mMsgModel.getThumbnail();
            MyPhotoModel photoModel = new MyPhotoModel();
            if (!TextUtils.isEmpty(url)) {
                photoModel.photoPath = url;
            }else {
                photoModel.photoPath = thumb;
            }
            // Exactly one photo is sent, so the viewer opens on this image alone.
            mPhotoModels.add(photoModel);
            // 图片界面
            Intent intent = new Intent(mContext, PhotoView.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("photo_list_model", mPhotoModels);
            bundle.putInt("IS_FROM", 0);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
            // Cleared after the launch, so the next click on the same image starts again from an
            // empty list rather than adding a second entry.
            mPhotoModels.clear();
        }
    }



    /**
     * =======================================  getItemViewType() 部分  ==========================================
     */
    @Override
    public int getItemViewType(int i) {
        // Besides choosing the layout, this writes each entry's period. The first row always gets
        // its msgDate as a label; a later row gets it when it is at least 300000 ms after the row
        // before it, and an existing label is never cleared here. Example: timestamps 1,000,000
        // then 1,300,000 give a gap of exactly 300,000, so the label is set here, even though the
        // strict comparison in addInterFlowChatMsgModel cleared it.
        if (mMsgModels.size() != 0) {
            if (i == 0) {
                MsgModel firstMsgModel = mMsgModels.get(i);
                if (firstMsgModel != null) {
                    firstMsgModel.setPeriod(firstMsgModel.getMsgDate());
                }
            } else {
                MsgModel msgModel = mMsgModels.get(i - 1);
                double before = msgModel.getTimestamp();
                double after = mMsgModels.get(i).getTimestamp(); // 当前消息时间
                // Because this runs whenever RecyclerView asks for a row's type, labels on
                // prepended older pages are filled in before those rows are bound.
                if ((after - before) >= 300000) {
                    mMsgModels.get(i).setPeriod(mMsgModels.get(i).getMsgDate());
                }
            }

            MsgModel msgModel  = mMsgModels.get(i);
            // A msgType of 0 means a chat message; any other value becomes a notice row. Content
            // type 0 is text, 1 is image and 3 is voice. Any other content type, and an empty
            // list, fall through and are shown as a notice row.
            if (msgModel.getMsgType() == 0) {  // 表示聊天实体
                /**
                 * localMsgType = 1 ---- 接收的消息
                 * localMsgType = 0 ---- 发送的消息
                 */
                if (msgModel.getLocalMsgType() == 1) {  // 接收      类型  0：TXT   1:IMG   3:语音
                    if (msgModel.getContentType() == 0) {   // 0:TXT
                        return TYPE_MESSAGE_TEXT_RECEIVE;
                    } else if (mMsgModels.get(i).getContentType() == 1) {//图片
                        return TYPE_MESSAGE_IMAGE_RECEIVE;
                    } else if (mMsgModels.get(i).getContentType() == 3) {//语音
                        return TYPE_MESSAGE_VOICE_RECEIVE;
                    }
                } else if (msgModel.getLocalMsgType() == 0) { // 发送
                    if (msgModel.getContentType() == 0) {       // 0:TXT
                        return TYPE_MESSAGE_TEXT_SEND;
                    } else if (mMsgModels.get(i).getContentType() == 1) {//图片
                        return TYPE_MESSAGE_IMAGE_SEND;
                    } else if (mMsgModels.get(i).getContentType() == 3) {//语音
                        return TYPE_MESSAGE_VOICE_SEND;
                    }
                }
            }else {
                return TYPE_MSG_NOTICE;
            }
        }
        return TYPE_MSG_NOTICE;
    }


    @Override
    public int getItemCount() {
        return mMsgModels.size();
    }

    /**
     * @param msgModels 第一次进入消息数据
     */
    public void addInterFlowChatMsgModels(ArrayList<MsgModel> msgModels) {
        // Replaces the whole list with the initial messages; a null list is ignored and leaves the
        // current content in place.
        if (msgModels != null) {
            this.mMsgModels.clear();
            this.mMsgModels.addAll(msgModels);
            this.notifyDataSetChanged();
        }
    }

    /**
     * @param msgModels 刷新进入消息数据
     */
    public void addRefreshInterFlowChatMsgModels(ArrayList<MsgModel> msgModels) {
        // Prepends an older page ahead of the current messages, so existing positions all shift by
        // the page size; any voice animation index stored earlier now points at a different row.
        if (msgModels != null) {
            this.mMsgModels.addAll(0, msgModels);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 清空消息并刷新界面
     */
    public void clearDate() {
        // Empties the list and redraws; getItemCount becomes 0, and the animation map is not
        // touched.
        this.mMsgModels.clear();
        this.notifyDataSetChanged();
    }


    /**
     * 删除多条消息
     */
    public void delMsgModel(HashMap<Integer, MsgModel> hashMap) {
        // Bulk delete: the map's values give the msgIds to remove and its keys are ignored. For
        // each id, the first matching entry is removed.
        if (hashMap != null && hashMap.size() > 0) {
            Iterator iterator = hashMap.entrySet().iterator();
            ArrayList<String> ids = new ArrayList<>();
            while (iterator.hasNext()) {
                Map.Entry<Integer, MsgModel> entry = (Map.Entry<Integer, MsgModel>) iterator.next();
                MsgModel model = entry.getValue();
                ids.add(model.getMsgId());
            }

            // Takes ids from the front until none remain. An id listed twice removes two entries
            // with that id if both exist.
            do {
                String msgId = ids.get(0);
                int size = mMsgModels.size();
                for (int i = 0; i < size; i++) {
                    String id = mMsgModels.get(i).getMsgId();
                    if (msgId.equals(id)) {
                        mMsgModels.remove(i);
                        break;
                    }
                }
                // 无论是否找到都移除，避免未找到的消息导致死循环
                ids.remove(0);
            } while (ids.size() > 0);

            // One refresh after all removals, rather than one per message.
            this.notifyDataSetChanged();
        }
    }
}
