/*
 * Adapter for the fixed chat list, backed by one list that it owns. initChatRoomModels copies the
 * given list in. The change methods find a chat by id, update or remove it, and then redraw the
 * whole list with notifyDataSetChanged. Rows come from ChatRowHolder with the delete control
 * hidden.
 */
package patriarch.interflow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import patriarch.interflow.ChatBinderInterface;
import patriarch.interflow.model.ChatInfoModel;

/**
 * 固定会话列表 (the class groups the account always has): one row per chat with its newest
 * message, time and unread count. These rows cannot be taken off the list.
 */
public class InterFlowConversationRoomAdapter extends RecyclerView.Adapter<ChatRowHolder> {

    private Activity mActivity;
    private ArrayList<ChatInfoModel> mChatRoomModels;
    private ChatBinderInterface mChatBinderInterface;

    public InterFlowConversationRoomAdapter(Activity activity) {
        mActivity = activity;
        // The adapter's own list; lists passed in are copied into it, never kept.
        mChatRoomModels = new ArrayList<>();
    }

    public void setChatBinderInterface(ChatBinderInterface chatBinderInterface) {
        mChatBinderInterface = chatBinderInterface;
    }

    public void initChatRoomModels(ArrayList<ChatInfoModel> chatRoomModels) {
        // A null list leaves the current rows as they are and does not redraw.
        if (chatRoomModels == null) {
            return;
        }
        // Guards against the adapter's own list being passed in: clear followed by addAll on the
        // same list would leave it empty, so in that case it only redraws.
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
        // An unknown or empty id means nothing is read or redrawn.
        ChatInfoModel model = findChat(chatId);
        if (model == null) {
            return;
        }
        // The model is updated in place, so its row shows the new values on the redraw.
        ChatRowHolder.readNewMsg(mActivity, model);
        notifyDataSetChanged();
    }

    public void delChat(String chatId) {
        ChatInfoModel model = findChat(chatId);
        if (model != null) {
            // Removes the matched object, so only the first chat with that id leaves the list.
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
        return ChatRowHolder.findChat(mChatRoomModels, chatId);
    }

    @Override
    public ChatRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatRowHolder holder = new ChatRowHolder(parent);
        // Hidden once when the holder is created; bind never shows it, so it stays hidden when the
        // row is reused.
        holder.mBtnDel.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatRowHolder holder, int position) {
        // position indexes straight into the owned list, whose size getItemCount reports.
        holder.bind(mActivity, mChatRoomModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mChatRoomModels.size();
    }
}
