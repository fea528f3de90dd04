/*
 * Shows message search results in a RecyclerView. addInterFlowChatMessageModels appends found
 * messages to the list and clearModels empties it, each followed by a full refresh. Each bound row
 * shows the sender's photo and name, the text and the date. When a message carries no sender name
 * or no photo, the row fills the gap from the local contacts through ChatSqlIoUtils while binding.
 * A tap on a row hands its MsgModel to the listener set with setListener, if there is one at that
 * moment.
 */
package patriarch.interflow.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.interflow.ChatBinderInterface;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.MsgModel;

/**
 * 聊天记录搜索结果: sender, text and date of each found message; a tap asks the page to show the
 * message in its context.
 */
public class InterFlowMessageSearchRecrodingAdapter extends RecyclerView.Adapter<InterFlowMessageSearchRecrodingAdapter.ViewHolder> {

    /**
     * Told which found message was tapped.
     */
    public interface sildeToItemListener {
        /**
         * Receives the same MsgModel instance the tapped row was bound from, not a copy.
         */
        void sildeToItem(MsgModel msgModel);
    }

    /**
     * Looks up the four views once per inflated row, so rebinding a recycled row only sets their
     * content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgUserIcon;
        TextView mTxtUserName;
        TextView mTxtMsgContent;
        TextView mTxtMsgDate;

        ViewHolder(View view) {
            super(view);
            mImgUserIcon = (ImageView) view.findViewById(R.id.img_search_msg_user_icon);
            mTxtUserName = (TextView) view.findViewById(R.id.txt_search_msg_user_name);
            mTxtMsgContent = (TextView) view.findViewById(R.id.txt_search_msg_content);
            mTxtMsgDate = (TextView) view.findViewById(R.id.txt_search_msg_date);
        }
    }

    private Activity mActivity;
    private ArrayList<MsgModel> mMsgModels;
    private sildeToItemListener mListener;
    private ChatBinderInterface mChatBinderInterface;

    public InterFlowMessageSearchRecrodingAdapter(Activity activity) {
        mActivity = activity;
        mMsgModels = new ArrayList<>();
    }

    public void setListener(sildeToItemListener listener) {
        mListener = listener;
    }

    public void setChatBinderInterface(ChatBinderInterface chatBinderInterface) {
        mChatBinderInterface = chatBinderInterface;
    }

    /**
     * Appends rather than replaces, so repeated calls stack pages of results; clearModels has to
     * come first for a new search. A null list is ignored and triggers no refresh.
     */
    public void addInterFlowChatMessageModels(ArrayList<MsgModel> msgModels) {
        if (msgModels != null) {
            mMsgModels.addAll(msgModels);
            notifyDataSetChanged();
        }
    }

    public void clearModels() {
        mMsgModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_message_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MsgModel model = mMsgModels.get(position);
        String name = model.getFromUserName();
        String logo = model.getFromUserLogo();
        // The contact lookup runs only when name or logo is empty. Example: a message with a
        // stored name and an empty logo keeps its name and takes the contact's photo; if no
        // contact is stored for the sender, the logo stays empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(logo)) {
            // The sender as the local contacts know him.
            ChatUserModel user = ChatSqlIoUtils.getInstance(mActivity).getLocalChatUserModel(model.getFromUserId());
            if (user != null) {
                name = TextUtils.isEmpty(name) ? user.getUserName() : name;
                logo = TextUtils.isEmpty(logo) ? user.getUserPhoto() : logo;
            }
        }
        ImageLoaderEngine.getInstance().displayImage(logo, holder.mImgUserIcon);
        // Null texts are shown as empty text, so a recycled row never keeps the previous message's
        // values.
        holder.mTxtUserName.setText(name == null ? "" : name);
        holder.mTxtMsgContent.setText(model.getMsgContent() == null ? "" : model.getMsgContent());
        holder.mTxtMsgDate.setText(model.getMsgDate() == null ? "" : model.getMsgDate());
        // A new listener is set on every bind and captures this position's final model, so a
        // recycled row reports the message it now shows. mListener is read at tap time, so a
        // listener set after binding still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.sildeToItem(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMsgModels.size();
    }
}
