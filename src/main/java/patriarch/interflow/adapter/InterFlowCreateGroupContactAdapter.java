/*
 * Binds a RecyclerView of ChatUserModel contacts and forwards row clicks to an
 * ItemClickSelContactListener; each row shows an avatar, a name and a checkbox drawable. Selection
 * lives in each model's isSel flag. This adapter writes that flag only in changSelStatus and
 * removeSelModel. Both post the "选择/取消" payload, so the payload-aware bind swaps the checkbox
 * drawable without redoing the whole row. Rows come in through initChatUserModels and are emptied
 * by clearModels.
 */
package patriarch.interflow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.interflow.ItemClickSelContactListener;

/**
 * 创建群聊的选择联系人适配器
 */
public class InterFlowCreateGroupContactAdapter extends RecyclerView.Adapter<InterFlowCreateGroupContactAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ChatUserModel> mChatUserModels;
    private boolean isShowCheckBox;//是否显示选中框
    private ItemClickSelContactListener mContactListener;

    /**
     * Returns the live backing list, not a copy, so edits made through it reach the adapter
     * without any notify call.
     */
    public ArrayList<ChatUserModel> getChatUserModels() {
        return mChatUserModels;
    }

    /**
     * The flag is read only during a full bind and no refresh is posted here, so a change shows
     * only on rows bound afterwards.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public void setContactListener(ItemClickSelContactListener mContactListener) {
        this.mContactListener = mContactListener;
    }


    public InterFlowCreateGroupContactAdapter(Context context) {
        mContext = context;
        mChatUserModels = new ArrayList<>();
    }


    /**
     * A null or empty list is ignored and the current rows stay, so clearModels is the way to
     * empty the adapter. Otherwise the references are copied in, so adding to or removing from the
     * caller's list later does not reach the adapter, and every row is rebound.
     */
    public void initChatUserModels(ArrayList<ChatUserModel> list) {
        if (list != null && list.size() > 0) {
            mChatUserModels.clear();
            mChatUserModels.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public InterFlowCreateGroupContactAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inter_flow_class_create_group_contact_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it is cast to String. The "选择/取消" tag redraws just
        // the checkbox, and any other tag leaves the row alone. An empty payload list falls to
        // RecyclerView.Adapter's default, which runs the full two-argument bind.
        if (payloads.size() > 0) {//局部刷新
            String payload = (String) payloads.get(0);
            if ("选择/取消".equals(payload)) {
                final ChatUserModel model = mChatUserModels.get(position);
                holder.mImgSel.setImageResource(model.isSel() ? R.drawable.yearbook_album_selected : R.drawable.yearbook_checkbox_all);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChatUserModel model = mChatUserModels.get(position);
        final String userPhoto = model.getUserPhoto();
        final String userName = model.getUserName();
        holder.mTxtContactName.setText(userName == null ? "" : userName);
        ImageLoaderEngine.getInstance().displayImage(userPhoto, holder.mImgContactIcon);

        // INVISIBLE rather than GONE, so the checkbox keeps its space and the row layout is the
        // same either way.
        holder.mImgSel.setVisibility(isShowCheckBox ? View.VISIBLE : View.INVISIBLE);
        holder.mImgSel.setImageResource(model.isSel() ? R.drawable.yearbook_album_selected : R.drawable.yearbook_checkbox_all);
        // Listeners are replaced on every bind, so a recycled holder acts on its current model. A
        // selected row reports its id for removal, an unselected one hands over the model, and
        // neither path changes isSel.
        holder.mLlSelGroupUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactListener != null) {
                    if (model.isSel()) {
                        mContactListener.itemClickRemoveSelContact(v, model.getChatUserId());
                    } else {
                        mContactListener.itemClickSelChatUserModel(v, model);
                    }
                }
            }
        });

        // A selected row takes the same removal path, but an unselected row goes to
        // classContactItemClick instead.
        holder.mLlSelGroupUserOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactListener != null) {
                    if (model.isSel()) {
                        mContactListener.itemClickRemoveSelContact(v, model.getChatUserId());
                    } else {
                        mContactListener.classContactItemClick(v, model);
                    }
                }
            }
        });
    }

    /**
     * An empty or null id is ignored. Every matching row is updated, not just the first: with ids
     * [a, b, a], changSelStatus("a", true) marks positions 0 and 2 and posts a payload for each.
     */
    public void changSelStatus(String chatUserId, boolean isSel) {
        if (TextUtils.isEmpty(chatUserId))
            return;
        for (int i = 0; i < mChatUserModels.size(); i++) {
            ChatUserModel chatUserModel = mChatUserModels.get(i);
            if (chatUserModel.getChatUserId().equals(chatUserId)) {
                chatUserModel.setSel(isSel);
                //刷新
                notifyItemChanged(i, "选择/取消");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mChatUserModels.size() != 0 ? mChatUserModels.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgSel;
        LinearLayout mLlSelGroupUser;
        ImageView mImgContactIcon;
        TextView mTxtContactName;
        LinearLayout mLlSelGroupUserOne;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            mImgSel = (ImageView) itemView.findViewById(R.id.img_sel);
            mLlSelGroupUser = (LinearLayout) itemView.findViewById(R.id.ll_sel_group_user);
            mImgContactIcon = (ImageView) itemView.findViewById(R.id.img_contact_icon);
            mTxtContactName = (TextView) itemView.findViewById(R.id.txt_contact_name);
            mLlSelGroupUserOne = (LinearLayout) itemView.findViewById(R.id.ll_sel_group_user_one);
        }
    }

    public void clearModels() {
        mChatUserModels.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除选中的模型
     */
    public void removeSelModel(String chatUserId) {
        // The row stays in the list; only its isSel is cleared and its checkbox redrawn. The loop
        // stops at the first matching id, so a later duplicate keeps its selection, and a null id
        // matches nothing.
        if (mChatUserModels != null && mChatUserModels.size() > 0) {
            int size = mChatUserModels.size();
            for (int i = 0; i < size; i++) {
                if (mChatUserModels.get(i).getChatUserId().equals(chatUserId)) {
                    mChatUserModels.get(i).setSel(false);
                    notifyItemChanged(i, "选择/取消");
                    break;
                }
            }
        }
    }

}
