package patriarch.interflow.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import patriarch.interflow.ChatBinderInterface;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;

/**
 * 最近会话列表: one row per recent (not fixed) chat with its newest message, time and unread count.
 * A row swiped open shows a delete button that takes the chat off the recent list (the chat and
 * its messages stay in the local tables).
 */
public class InterFlowMessageListenAdapter extends RecyclerView.Adapter<ChatRowHolder> {

    /**
     * Told after a row was taken off the list, so the page can hide an empty section.
     */
    public interface RemoveLatelyItemListener {
        void removeLatelyCallBack();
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
        ChatRowHolder.readNewMsg(mActivity, model);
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
        return ChatRowHolder.findChat(mChatModels, chatId);
    }

    @Override
    public ChatRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(ChatRowHolder holder, int position) {
        final ChatInfoModel model = mChatModels.get(position);
        holder.bind(mActivity, model);
        holder.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSqlIoUtils.getInstance(mActivity).delLatelyChat(model.getChatId(), model.getSelfUserId());
                delChat(model.getChatId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChatModels.size();
    }
}
