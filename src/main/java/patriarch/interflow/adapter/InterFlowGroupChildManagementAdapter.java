/*
 * Lists GroupMemberModel rows with avatar, name and a checkbox drawable, building on BaseAdapter,
 * whose mDataModels field holds the rows. A row click only forwards the model to an
 * ItemClickListencer. The checkbox changes when changeDataIsSel sets isSel and posts the
 * "icon_del_group_child_true/取消" payload, which onBindViewHolder handles by swapping the drawable
 * alone. deleteDataModels drops rows in bulk and then rebinds everything.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import patriarch.R;
import patriarch.interflow.ItemClickListencer;
import patriarch.interflow.model.GroupMemberModel;

/**
 * 群成员删除适配器
 */
public class InterFlowGroupChildManagementAdapter extends BaseAdapter<GroupMemberModel, InterFlowGroupChildManagementAdapter.ViewHolder> {

    private ItemClickListencer mListencer;

    public void setListencer(ItemClickListencer listencer) {
        mListencer = listencer;
    }

    public InterFlowGroupChildManagementAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected ViewHolder onChildCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inter_flow_class_create_group_contact_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it is cast to String. The known tag looks the row up
        // in the inherited mDataModels and swaps just the checkbox drawable; any other tag leaves
        // the row as is. Empty payloads go to the base class.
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

    @Override
    protected void onChildBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ArrayList<GroupMemberModel> mDataModels) {
        final GroupMemberModel model = mDataModels.get(position);
        final String contactName = model.getContactName();
        holder.mTxtContactName.setText(contactName == null ? "" : contactName);
        holder.mImgSel.setImageResource(model.isSel() ? R.drawable.yearbook_album_selected : R.drawable.yearbook_checkbox_all);
        ImageLoaderEngine.getInstance().displayImage(model.getHeadPhoto(),
                holder.mImgContactIcon);

        // The listener sits on the whole item view and is replaced on every bind, so a recycled
        // holder reports its current model. The click itself does not touch isSel.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListencer != null) {
                    mListencer.itemClickCallBack(v, model);
                }
            }
        });
    }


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

    /**
     * 删除数据
     */
    public void deleteDataModels(HashMap<String, GroupMemberModel> deletedIds) {
        // Only the map's values are used. List.remove(Object) drops the first element equal to
        // each value, so matching follows GroupMemberModel.equals and a value not in the list is
        // skipped. The whole list is rebound even when nothing was removed.
        Iterator<Map.Entry<String, GroupMemberModel>> iterator = deletedIds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, GroupMemberModel> next = iterator.next();
            GroupMemberModel value = next.getValue();
            mDataModels.remove(value);
        }
        notifyDataSetChanged();
    }
}
