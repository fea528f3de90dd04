package patriarch.interflow.adapter;

import android.app.Activity;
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

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.interflow.ChatBinderInterface;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;

/**
 * 固定会话列表 (the class groups the account always has): one row per chat with its newest
 * message, time and unread count. These rows cannot be taken off the list.
 */
public class InterFlowConversationRoomAdapter extends RecyclerView.Adapter<InterFlowConversationRoomAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mContent;
        ImageView mImgChatLogo;
        TextView mTxtChatName;
        TextView mTxtMsgContent;
        TextView mTxtMsgTime;
        TextView mTxtMsgNum;
        ImageView mImgQuiet;

        ViewHolder(View view) {
            super(view);
            mContent = view.findViewById(R.id.re_lately_chat_content);
            mImgChatLogo = (ImageView) view.findViewById(R.id.img_lately_chat_logo);
            mTxtChatName = (TextView) view.findViewById(R.id.txt_lately_chat_name);
            mTxtMsgContent = (TextView) view.findViewById(R.id.txt_lately_msg_content);
            mTxtMsgTime = (TextView) view.findViewById(R.id.txt_lately_msg_time);
            mTxtMsgNum = (TextView) view.findViewById(R.id.txt_lately_msg_num);
            mImgQuiet = (ImageView) view.findViewById(R.id.img_lately_chat_quiet);
            view.findViewById(R.id.btn_lately_chat_del).setVisibility(View.GONE);
        }
    }

    private Activity mActivity;
    private ArrayList<ChatInfoModel> mChatRoomModels;
    private ChatBinderInterface mChatBinderInterface;

    public InterFlowConversationRoomAdapter(Activity activity) {
        mActivity = activity;
        mChatRoomModels = new ArrayList<>();
    }

    public void setChatBinderInterface(ChatBinderInterface chatBinderInterface) {
        mChatBinderInterface = chatBinderInterface;
    }

    public void initChatRoomModels(ArrayList<ChatInfoModel> chatRoomModels) {
        if (chatRoomModels == null) {
            return;
        }
        if (chatRoomModels != mChatRoomModels) {
            mChatRoomModels.clear();
            mChatRoomModels.addAll(chatRoomModels);
        }
        notifyDataSetChanged();
    }

    public void delItems() {
        mChatRoomModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads the newest message and unread count of the chat again from the local tables.
     */
    public void changeChatNewMsg(String chatId) {
        ChatInfoModel model = findChat(chatId);
        if (model == null) {
            return;
        }
        ChatSqlIoUtils utils = ChatSqlIoUtils.getInstance(mActivity);
        if (model.getIsGroup() == 1) {
            model.setMsgModel(utils.getLocalMsg(null, null, model.getChatId(), true));
            model.setMessageNum(utils.getNoReadingMsgCount(model.getChatId(), null, true));
        } else {
            model.setMsgModel(utils.getLocalMsg(model.getSelfUserId(), model.getChatId(), null, false));
            model.setMessageNum(utils.getNoReadingMsgCount(model.getSelfUserId(), model.getChatId(), false));
        }
        notifyDataSetChanged();
    }

    public void delChat(String chatId) {
        ChatInfoModel model = findChat(chatId);
        if (model != null) {
            mChatRoomModels.remove(model);
            notifyDataSetChanged();
        }
    }

    public void updateQuiet(String chatId, int isQuiet) {
        ChatInfoModel model = findChat(chatId);
        if (model != null) {
            model.setIsQuiet(isQuiet);
            notifyDataSetChanged();
        }
    }

    private ChatInfoModel findChat(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        for (ChatInfoModel model : mChatRoomModels) {
            if (chatId.equals(model.getChatId())) {
                return model;
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_listen_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChatInfoModel model = mChatRoomModels.get(position);
        ImageLoaderEngine.getInstance().displayImage(model.getChatLogo(), holder.mImgChatLogo);
        holder.mTxtChatName.setText(model.getChatName() == null ? "" : model.getChatName());
        MsgModel msgModel = model.getMsgModel();
        String text = "";
        if (msgModel != null) {
            if (msgModel.getContentType() == 1) {
                text = "[图片]";
            } else if (msgModel.getContentType() == 2) {
                text = "[语音]";
            } else if (msgModel.getMsgContent() != null) {
                text = msgModel.getMsgContent();
            }
        }
        holder.mTxtMsgContent.setText(text);
        if (msgModel != null && msgModel.getTimestamp() > 0) {
            holder.mTxtMsgTime.setText(DateUtil.getNewChatTime((long) msgModel.getTimestamp()));
        } else {
            holder.mTxtMsgTime.setText("");
        }
        int num = model.getMessageNum();
        if (num > 0) {
            holder.mTxtMsgNum.setVisibility(View.VISIBLE);
            holder.mTxtMsgNum.setText(num > 99 ? "99+" : String.valueOf(num));
        } else {
            holder.mTxtMsgNum.setVisibility(View.GONE);
        }
        holder.mImgQuiet.setVisibility(model.getIsQuiet() == 1 ? View.VISIBLE : View.GONE);
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, InterFlowToChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putParcelable("TYPE_CHAT_INFO_MODEL", model);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChatRoomModels.size();
    }
}
