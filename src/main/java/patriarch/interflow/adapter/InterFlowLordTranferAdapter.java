/*
 * Lists GroupMemberModel rows from BaseAdapter's mDataModels with avatar and name only, with no
 * checkbox, and forwards the clicked model to an ItemClickListencer. Rows use the
 * inter_flow_lord_tranfer_item layout rather than the checkbox row layout. deleteDataModels is the
 * only mutation defined here: it drops rows in bulk and rebinds the whole list.
 */
package patriarch.interflow.adapter;

import android.content.Context;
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
import java.util.Map;

import patriarch.R;
import patriarch.interflow.ItemClickListencer;
import patriarch.interflow.model.GroupMemberModel;

public class InterFlowLordTranferAdapter extends BaseAdapter<GroupMemberModel, InterFlowLordTranferAdapter.ViewHolder> {

    private ItemClickListencer mListencer;

    public void setListencer(ItemClickListencer listencer) {
        mListencer = listencer;
    }

    public InterFlowLordTranferAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected ViewHolder onChildCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inter_flow_lord_tranfer_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onChildBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ArrayList<GroupMemberModel> mDataModels) {
        final GroupMemberModel model = mDataModels.get(position);
        final String contactName = model.getContactName();
        holder.mTxtContactName.setText(contactName == null ? "" : contactName);
        ImageLoaderEngine.getInstance().displayImage(model.getHeadPhoto(),
                holder.mImgContactIcon);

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
     * Static, so holders keep no reference to the adapter; the views are looked up once per
     * holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImgContactIcon;
        TextView mTxtContactName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            mImgContactIcon = (ImageView) view.findViewById(R.id.img_contact_icon);
            mTxtContactName = (TextView) view.findViewById(R.id.txt_contact_name);
        }
    }

    //---------------------------------此部分为自定义---------------------------------

    /**
     * 删除数据
     */
    public void deleteDataModels(HashMap<String, GroupMemberModel> deletedIds) {
        // Keys are ignored; each map value is passed to List.remove(Object), which drops the first
        // equal element, so matching follows GroupMemberModel.equals. The full
        // notifyDataSetChanged runs even if no value matched.
        Iterator<Map.Entry<String, GroupMemberModel>> iterator = deletedIds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, GroupMemberModel> next = iterator.next();
            GroupMemberModel value = next.getValue();
            mDataModels.remove(value);
        }
        notifyDataSetChanged();
    }
}
