/*
 * Shows GroupMemberModel rows with avatar and name but no checkbox, building on BaseAdapter, and
 * forwards a tapped row's model to an ItemClickListencer. It binds exactly like
 * InterFlowLordTranferAdapter with the same item layout. It has no delete method, so it defines no
 * way to change its own rows.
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

import patriarch.R;
import patriarch.interflow.ItemClickListencer;
import patriarch.interflow.model.GroupMemberModel;

public class InterFlowLordTranferSearchAdapter extends BaseAdapter<GroupMemberModel, InterFlowLordTranferSearchAdapter.ViewHolder> {

    private ItemClickListencer mListencer;

    public void setListencer(ItemClickListencer listencer) {
        mListencer = listencer;
    }

    public InterFlowLordTranferSearchAdapter(Context context) {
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
     * Unlike the static holder in InterFlowLordTranferAdapter, this inner class keeps a reference
     * to its adapter; views are found once here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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
}
