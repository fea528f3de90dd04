/*
 * Binds one chat row and provides helpers shared by the chat list adapters. The constructor
 * inflates the row and looks up its views once. bind fills the views from a ChatInfoModel and sets
 * a tap to open the chat window, with the model stored in the extras under "TYPE_CHAT_INFO_MODEL".
 * readNewMsg refreshes a model's newest message and unread count from the local tables, and
 * findChat looks a chat up by id; the adapters call these and then redraw. mBtnDel is looked up
 * here, but showing or hiding it is left to the adapter.
 */
package patriarch.interflow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.List;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;

/**
 * One row of the chat lists (inter_flow_message_listen_item): the chat's logo and name, its newest
 * message with time and unread count, the mute mark; a tap opens the chat window.
 */
class ChatRowHolder extends RecyclerView.ViewHolder {
    /**
     * The row area that takes the tap, not itemView itself.
     */
    final View mContent;
    final ImageView mImgChatLogo;
    final TextView mTxtChatName;
    final TextView mTxtMsgContent;
    final TextView mTxtMsgTime;
    final TextView mTxtMsgNum;
    final ImageView mImgQuiet;
    /**
     * The delete control; bind never touches it.
     */
    final View mBtnDel;

    ChatRowHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_listen_item, parent, false));
        View view = itemView;
        mContent = view.findViewById(R.id.re_lately_chat_content);
        mImgChatLogo = (ImageView) view.findViewById(R.id.img_lately_chat_logo);
        mTxtChatName = (TextView) view.findViewById(R.id.txt_lately_chat_name);
        mTxtMsgContent = (TextView) view.findViewById(R.id.txt_lately_msg_content);
        mTxtMsgTime = (TextView) view.findViewById(R.id.txt_lately_msg_time);
        mTxtMsgNum = (TextView) view.findViewById(R.id.txt_lately_msg_num);
        mImgQuiet = (ImageView) view.findViewById(R.id.img_lately_chat_quiet);
        mBtnDel = view.findViewById(R.id.btn_lately_chat_del);
    }

    void bind(final Activity activity, final ChatInfoModel model) {
        ImageLoaderEngine.getInstance().displayImage(model.getChatLogo(), mImgChatLogo);
        mTxtChatName.setText(model.getChatName() == null ? "" : model.getChatName());
        MsgModel msgModel = model.getMsgModel();
        mTxtMsgContent.setText(msgText(msgModel));
        // The timestamp is tested as a number before the cast to long, so a missing message or a
        // time of 0 or less shows no text.
        if (msgModel != null && msgModel.getTimestamp() > 0) {
            mTxtMsgTime.setText(DateUtil.getNewChatTime((long) msgModel.getTimestamp()));
        } else {
            mTxtMsgTime.setText("");
        }
        int num = model.getMessageNum();
        if (num > 0) {
            mTxtMsgNum.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows as "99+" and 7 shows as "7"; 0 or less hides
            // the badge.
            mTxtMsgNum.setText(num > 99 ? "99+" : String.valueOf(num));
        } else {
            mTxtMsgNum.setVisibility(View.GONE);
        }
        // Only the value 1 shows the mute mark; any other value hides it.
        mImgQuiet.setVisibility(model.getIsQuiet() == 1 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled row opens the chat it now shows.
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InterFlowToChatActivity.class);
                // SINGLE_TOP reuses the chat window when it is already on top instead of stacking
                // a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putParcelable("TYPE_CHAT_INFO_MODEL", model);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The newest message as one line: text as it is, pictures (content type 1) and voice (3, as the
     * chat window sends it) by their name.
     */
    static String msgText(MsgModel msgModel) {
        if (msgModel == null) {
            return "";
        }
        // Only content types 1 and 3 get a fixed label; every other type shows its text, with null
        // shown as empty.
        switch (msgModel.getContentType()) {
            case 1:
                return "[图片]";
            case 3:
                return "[语音]";
            default:
                return msgModel.getMsgContent() == null ? "" : msgModel.getMsgContent();
        }
    }

    /**
     * Reads the newest message and unread count of the chat again from the local tables.
     */
    static void readNewMsg(Context context, ChatInfoModel model) {
        ChatSqlIoUtils utils = ChatSqlIoUtils.getInstance(context);
        // Group chats (isGroup 1) are queried by chat id alone, with the trailing flag true. Other
        // chats are queried by the user's own id and the chat id, with the flag false.
        if (model.getIsGroup() == 1) {
            model.setMsgModel(utils.getLocalMsg(null, null, model.getChatId(), true));
            model.setMessageNum(utils.getNoReadingMsgCount(model.getChatId(), null, true));
        } else {
            model.setMsgModel(utils.getLocalMsg(model.getSelfUserId(), model.getChatId(), null, false));
            model.setMessageNum(utils.getNoReadingMsgCount(model.getSelfUserId(), model.getChatId(), false));
        }
    }

    /**
     * Linear scan that returns the first chat with an equal id. A null or empty id returns null
     * without scanning. Later chats with the same id are never found. models must not be null.
     */
    static ChatInfoModel findChat(List<ChatInfoModel> models, String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        for (ChatInfoModel model : models) {
            if (chatId.equals(model.getChatId())) {
                return model;
            }
        }
        return null;
    }
}
