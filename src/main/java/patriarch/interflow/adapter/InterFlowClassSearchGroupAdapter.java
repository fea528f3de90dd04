/*
 * Shows groups found by a search as rows of logo and name, with the same binding and click
 * forwarding as InterFlowClassGroupAdapter. initChatInfoModels replaces the rows and ignores only
 * null, while clearModels empties them; each triggers a full redraw.
 */
package patriarch.interflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.interflow.ItemClickListencer;
import patriarch.interflow.model.ChatInfoModel;

/**
 * 班级群组通讯录
 *
 */
public class InterFlowClassSearchGroupAdapter extends RecyclerView.Adapter<InterFlowClassSearchGroupAdapter.ViewHolder> {
    /**
     * Caches the logo and name views so each row looks them up only once.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mImgContactIcon;
        TextView mTxtContactName;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgContactIcon = (ImageView) view.findViewById(R.id.img_contact_icon);
            mTxtContactName = (TextView) this.view.findViewById(R.id.txt_contact_name);
        }
    }

    public void setItemClickListencer(ItemClickListencer<ChatInfoModel> itemClickListencer) {
        mItemClickListencer = itemClickListencer;
    }

    private ItemClickListencer<ChatInfoModel> mItemClickListencer;
    private Context mContext;
    private ArrayList<ChatInfoModel> mChatInfoModels;

    public InterFlowClassSearchGroupAdapter(Context context) {
        mContext = context;
        mChatInfoModels = new ArrayList<>();
    }

    /**
     * An empty list clears the rows, while a null argument leaves them unchanged.
     */
    public void initChatInfoModels(ArrayList<ChatInfoModel> chatInfoModels) {
        if (null != chatInfoModels) {
            mChatInfoModels.clear();
            mChatInfoModels.addAll(chatInfoModels);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inter_flow_class_group_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChatInfoModel model = mChatInfoModels.get(position);
        String chatLogo = model.getChatLogo();
        // The logo URL goes to the image loader as it is, null included.
        ImageLoaderEngine.getInstance().displayImage(chatLogo, holder.mImgContactIcon);
        String chatName = model.getChatName();
        // A null name is shown as an empty string, which also overwrites text left over from a
        // recycled row.
        chatName = null == chatName ? "" : chatName;
        holder.mTxtContactName.setText(chatName);
        // The listener field is read at click time, so when it is null the click does nothing.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListencer) {
                    mItemClickListencer.itemClickCallBack(v, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChatInfoModels.size();
    }


    /**
     * Empties the list in place and redraws every row.
     */
    public void clearModels() {
        mChatInfoModels.clear();
        notifyDataSetChanged();
    }
}
