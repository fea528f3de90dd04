/*
 * Shows GroupMemberModel rows on BaseAdapter with avatar, name and a checkbox drawable taken from
 * isSel, and forwards row clicks to an ItemClickListencer. changeDataIsSel sets one row's isSel
 * and posts the "icon_del_group_child_true/取消" payload. The payload-aware onBindViewHolder then
 * redraws only that checkbox. The class itself defines no way to add or remove rows.
 */
package patriarch.interflow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.interflow.ItemClickListencer;
import patriarch.interflow.model.GroupMemberModel;

/**
 * 群成员删除适配器
 */
public class InterFlowGroupChildManagementSearchAdapter extends BaseAdapter<GroupMemberModel, InterFlowGroupChildManagementSearchAdapter.ViewHolder> {

    private ItemClickListencer mListencer;

    public void setListencer(ItemClickListencer listencer) {
        mListencer = listencer;
    }

    public InterFlowGroupChildManagementSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it is cast to String. The known tag swaps just the
        // checkbox drawable using the inherited mDataModels; other tags change nothing. Empty
        // payloads go to the base class.
        if (payloads != null && payloads.size() > 0) {
            String payload = (String) payloads.get(0);
            switch (payload) {
                case "icon_del_group_child_true/取消":
                    final GroupMemberModel model = mDataModels.get(position);
                    holder.mImgSel.setImageResource(model.isSel() ? R.drawable.yearbook_album_selected : R.drawable.yearbook_checkbox_all);
                    break;
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    //---------------------------------此部分为自定义---------------------------------
    public void changeDataIsSel(String id, boolean isSel) {
        if (TextUtils.isEmpty(id))
            return;
        int size = mDataModels.size();
        for (int i = 0; i < size; i++) {
            GroupMemberModel groupMemberModel = mDataModels.get(i);
            if (groupMemberModel.getId().equals(id)) {
                groupMemberModel.setSel(isSel);
                //刷新
                notifyItemChanged(i, "icon_del_group_child_true/取消");
                break;
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onChildCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inter_flow_class_create_group_contact_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onChildBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ArrayList<GroupMemberModel> mDataModels) {
        final GroupMemberModel model = mDataModels.get(position);
        final String contactName = model.getContactName();
        holder.mTxtContactName.setText(contactName == null ? "" : contactName);
        ImageLoaderEngine.getInstance().displayImage(model.getHeadPhoto(),
                holder.mImgContactIcon);

        holder.mImgSel.setImageResource(model.isSel() ? R.drawable.yearbook_album_selected : R.drawable.yearbook_checkbox_all);
        //item点击
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListencer != null) {
                    mListencer.itemClickCallBack(v, model);
                }
            }
        });

    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter; the views are
     * looked up once here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgContactIcon;
        TextView mTxtContactName;
        ImageView mImgSel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            mImgContactIcon = (ImageView) view.findViewById(R.id.img_contact_icon);
            mTxtContactName = (TextView) view.findViewById(R.id.txt_contact_name);
            mImgSel = (ImageView) view.findViewById(R.id.img_sel);
        }
    }
}
