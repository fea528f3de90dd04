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
 * 最近会话列表: one row per recent (not fixed) chat with its newest message, time and unread count.
 * A row swiped open shows a delete button that takes the chat off the recent list (the chat and
 * its messages stay in the local tables).
 */
public class InterFlowMessageListenAdapter extends RecyclerView.Adapter<InterFlowMessageListenAdapter.ViewHolder> {

    /**
     * Told after a row was taken off the list, so the page can hide an empty section.
     */
    public interface RemoveLatelyItemListener {
        void removeLatelyCallBack();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mContent;
        ImageView mImgChatLogo;
        TextView mTxtChatName;
        TextView mTxtMsgContent;
        TextView mTxtMsgTime;
        TextView mTxtMsgNum;
        ImageView mImgQuiet;
        View mBtnDel;

        ViewHolder(View view) {
            super(view);
            mContent = view.findViewById(R.id.re_lately_chat_content);
            mImgChatLogo = (ImageView) view.findViewById(R.id.img_lately_chat_logo);
            mTxtChatName = (TextView) view.findViewById(R.id.txt_lately_chat_name);
            mTxtMsgContent = (TextView) view.findViewById(R.id.txt_lately_msg_content);
            mTxtMsgTime = (TextView) view.findViewById(R.id.txt_lately_msg_time);
            mTxtMsgNum = (TextView) view.findViewById(R.id.txt_lately_msg_num);
            mImgQuiet = (ImageView) view.findViewById(R.id.img_lately_chat_quiet);
            mBtnDel = view.findViewById(R.id.btn_lately_chat_del);
        }
    }

    private Activity mActivity;
    private ArrayList<ChatInfoModel> mChatModels;
    private RemoveLatelyItemListener mListener;
    private ChatBinderInterface mChatBinderInterface;

    public InterFlowMessageListenAdapter(Activity activity) {
        mActivity = activity;
        mChatModels = new ArrayList<>();
    }

    public void setListener(RemoveLatelyItemListener listener) {
        mListener = listener;
    }

    public void setChatBinderInterface(ChatBinderInterface chatBinderInterface) {
        mChatBinderInterface = chatBinderInterface;
    }

    public ArrayList<ChatInfoModel> getChatModels() {
        return mChatModels;
    }

    public void initChatModels(ArrayList<ChatInfoModel> chatModels) {
        if (chatModels == null) {
            return;
        }
        if (chatModels != mChatModels) {
            mChatModels.clear();
            mChatModels.addAll(chatModels);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空最近会话
     */
    public void cancelLatelyChat() {
        mChatModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads the newest message and unread count of the chat again from the local tables. A chat
     * not in the list yet is added on top when the local tables hold it as a recent chat.
     */
    public void changeChatNewMsg(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        ChatInfoModel model = findChat(chatId);
        if (model == null) {
            model = ChatSqlIoUtils.getInstance(mActivity).getLocalChat(chatId);
            if (model == null || model.getIsFixed() == 1) {
                return;
            }
            mChatModels.add(0, model);
        }
        readNewMsg(model);
        notifyDataSetChanged();
    }

    public void delChat(String chatId) {
        ChatInfoModel model = findChat(chatId);
        if (model != null) {
            mChatModels.remove(model);
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.removeLatelyCallBack();
            }
        }
    }

    public void updateQuiet(String chatId) {
        ChatInfoModel model = findChat(chatId);
        if (model != null) {
            model.setIsQuiet(ChatSqlIoUtils.getInstance(mActivity).getChatIsDisturb(chatId));
            notifyDataSetChanged();
        }
    }

    private ChatInfoModel findChat(String chatId) {
        if (chatId == null) {
            return null;
        }
        for (ChatInfoModel model : mChatModels) {
            if (chatId.equals(model.getChatId())) {
                return model;
            }
        }
        return null;
    }

    private void readNewMsg(ChatInfoModel model) {
        ChatSqlIoUtils utils = ChatSqlIoUtils.getInstance(mActivity);
        if (model.getIsGroup() == 1) {
            model.setMsgModel(utils.getLocalMsg(null, null, model.getChatId(), true));
            model.setMessageNum(utils.getNoReadingMsgCount(model.getChatId(), null, true));
        } else {
            model.setMsgModel(utils.getLocalMsg(model.getSelfUserId(), model.getChatId(), null, false));
            model.setMessageNum(utils.getNoReadingMsgCount(model.getSelfUserId(), model.getChatId(), false));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_listen_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChatInfoModel model = mChatModels.get(position);
        ImageLoaderEngine.getInstance().displayImage(model.getChatLogo(), holder.mImgChatLogo);
        holder.mTxtChatName.setText(model.getChatName() == null ? "" : model.getChatName());
        MsgModel msgModel = model.getMsgModel();
        holder.mTxtMsgContent.setText(msgText(msgModel));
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
        holder.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSqlIoUtils.getInstance(mActivity).delLatelyChat(model.getChatId(), model.getSelfUserId());
                delChat(model.getChatId());
            }
        });
    }

    /**
     * The newest message as one line: text as it is, other kinds by their name.
     */
    private String msgText(MsgModel msgModel) {
        if (msgModel == null) {
            return "";
        }
        switch (msgModel.getContentType()) {
            case 1:
                return "[图片]";
            case 2:
                return "[语音]";
            default:
                return msgModel.getMsgContent() == null ? "" : msgModel.getMsgContent();
        }
    }

    @Override
    public int getItemCount() {
        return mChatModels.size();
    }
}
