/*
 * Grid adapter for group members, backed by a list it owns that initChatUserModels fills by
 * copying. getItemCount caps the cell count at PART_COUNT unless setAll(true) was called, so only
 * the first members in the list are bound; the rest stay in the list but never show. Each cell
 * shows a photo and a name, and a tap passes that member to the contact listener when one is set.
 */
package patriarch.interflow.adapter;

import android.app.Activity;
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
import patriarch.interflow.ItemClickClassContactListener;

/**
 * 群成员宫格: photo and name of each member. The group settings page shows the first
 * {@link #PART_COUNT} members (it offers "see more" for the rest); the all-members page shows all.
 */
public class InterFlowCoutomizeGroupChildAdapter extends RecyclerView.Adapter<InterFlowCoutomizeGroupChildAdapter.ViewHolder> {

    /**
     * Example: with 55 members and isAll false, getItemCount returns min(40, 55) = 40; with 12
     * members it returns 12.
     */
    private static final int PART_COUNT = 40;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgChildIcon;
        TextView mTxtChildName;

        ViewHolder(View view) {
            super(view);
            mImgChildIcon = (ImageView) view.findViewById(R.id.img_group_child_icon);
            mTxtChildName = (TextView) view.findViewById(R.id.txt_group_child_name);
        }
    }

    private Activity mActivity;
    private ArrayList<ChatUserModel> mChatUserModels;
    /**
     * False by default, so the capped view is used until setAll(true) is called.
     */
    private boolean isAll;
    private ItemClickClassContactListener mContactListener;

    public InterFlowCoutomizeGroupChildAdapter(Activity activity) {
        mActivity = activity;
        mChatUserModels = new ArrayList<>();
    }

    /**
     * Does not redraw. Call it before initChatUserModels, or notify afterwards, so the new count
     * takes effect.
     */
    public void setAll(boolean all) {
        isAll = all;
    }

    public void setContactListener(ItemClickClassContactListener contactListener) {
        mContactListener = contactListener;
    }

    public void initChatUserModels(ArrayList<ChatUserModel> chatUserModels) {
        if (chatUserModels == null) {
            return;
        }
        // Skips the copy when given the adapter's own list, which clear would otherwise empty
        // before addAll.
        if (chatUserModels != mChatUserModels) {
            mChatUserModels.clear();
            mChatUserModels.addAll(chatUserModels);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_coutomize_group_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener can capture this cell's member.
        final ChatUserModel model = mChatUserModels.get(position);
        ImageLoaderEngine.getInstance().displayImage(model.getUserPhoto(), holder.mImgChildIcon);
        holder.mTxtChildName.setText(model.getUserName() == null ? "" : model.getUserName());
        // Set on every bind, so a reused cell reports the member it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mContactListener != null) {
                    mContactListener.classContactItemClick(v, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return isAll ? mChatUserModels.size() : Math.min(PART_COUNT, mChatUserModels.size());
    }
}
