/*
 * Drives a selectable list of related people for a card, followed by one trailing row for adding a
 * new person. Rows whose model reports a bound card are display-only. Tapping an unbound row makes
 * it the single selection: lineSel flips the selection flags in the shared list returned by getMds
 * and then refreshes the data rows. Callers register the two listeners to hear about add taps and
 * selection changes, and read the chosen person's id through getParentUserId.
 */
package patriarch.more.safecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.recyclerview.BaseAdapter;
import patriarch.more.safecard.mvp.model.RelationListModel;

public class TransferCardBindUserSetAdapter extends BaseAdapter<RelationListModel, TransferCardBindUserSetAdapter.ViewHolder> {

    /**
     * Receives the whole backing list when the trailing add row is tapped; while it is null, the
     * tap does nothing.
     */
    private OnTransferCardBindListener transferCardBindListener;

    public void setTransferCardBindListener(OnTransferCardBindListener transferCardBindListener) {
        this.transferCardBindListener = transferCardBindListener;
    }

    /**
     * Called from lineSel each time an unbound row becomes the selection.
     */
    private OnTransferCardBindChangeListener transferCardBindChangeListener;

    public void setTransferCardBindChangeListener(OnTransferCardBindChangeListener transferCardBindChangeListener) {
        this.transferCardBindChangeListener = transferCardBindChangeListener;
    }

    public interface OnTransferCardBindListener {

        void transferCardAdd(ArrayList<RelationListModel> mds);

    }

    public interface OnTransferCardBindChangeListener {

        void change();

    }

    public TransferCardBindUserSetAdapter(Context context, ArrayList<RelationListModel> mds) {
        super(context, mds);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_transfer_card_bind_user_item, viewGroup, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder viewHolder, int position, RelationListModel parModel) {
        // The last adapter position is always drawn as the add row and ignores parModel, so its
        // image, text and click handler replace whatever a recycled holder showed before.
        if (position == getItemCount() - 1) {

            viewHolder.mImgHeader.setImageResource(R.drawable.icon_transfer_card_bind_add);

            viewHolder.mTvUserName.setVisibility(View.VISIBLE);
            viewHolder.mTvPhone.setVisibility(View.GONE);
            viewHolder.mTvUserName.setText("添加关联人");

            viewHolder.mCBindStatus.setVisibility(View.GONE);

            viewHolder.mCBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (transferCardBindListener != null) {
                        transferCardBindListener.transferCardAdd(getMds());
                    }
                }
            });

        } else {
            viewHolder.mCBindStatus.setVisibility(View.VISIBLE);

            ImageLoaderEngine.getInstance().displayCircularImage(parModel.getParentPhoto(), viewHolder.mImgHeader);

            // Only the value 1 counts as bound; any other value, including 0, takes the selectable
            // branch.
            boolean isBind = parModel.getIsBindCard() == 1;
            viewHolder.mTvBind.setVisibility(isBind ? View.VISIBLE : View.GONE);

            viewHolder.mCBindStatus.setVisibility(isBind ? View.VISIBLE : View.GONE);

            // Unbound rows override the visibilities just set: the status area and the selection
            // mark follow isSel, so only the selected row shows them.
            if (!isBind) {
                viewHolder.mTvBind.setVisibility(View.GONE);
                viewHolder.mCBindStatus.setVisibility(parModel.isSel() ? View.VISIBLE : View.GONE);

                viewHolder.mImgSel.setVisibility(parModel.isSel() ? View.VISIBLE : View.GONE);
                viewHolder.mCBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lineSel(position);
                    }
                });

            } else {
                // Holders are recycled, so the listener must be cleared; otherwise a bound row
                // could keep the click handler of an unbound row it showed earlier.
                viewHolder.mCBox.setOnClickListener(null);
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append(parModel.getStudentName()).append(parModel.getRelationName());
            viewHolder.mTvUserName.setText(buffer);

            viewHolder.mTvUserName.setVisibility(View.VISIBLE);
            viewHolder.mTvPhone.setVisibility(View.VISIBLE);
            viewHolder.mTvPhone.setText(parModel.getPhone());
        }

    }

    /**
     * Makes position the only selected model. Its flags become sel true, isMain 0 and isBindCard
     * 0, every other model gets sel false, and the change listener fires once.
     */
    private void lineSel(int position) {

        // The add row holds no person, so a tap reported for it is ignored.
        if (position == getItemCount() - 1) {
            return;
        }

        ArrayList<RelationListModel> mds = getMds();
        RelationListModel model;
        for (int i = 0; i < mds.size(); i++) {
            model = mds.get(i);

            if (i == position) {

                model.setSel(true);
                model.setIsMain(0);
                model.setIsBindCard(0);

                if (null != transferCardBindChangeListener) {
                    transferCardBindChangeListener.change();
                }

            } else {
                model.setSel(false);
            }

        }

        // The second argument is a count, so with getItemCount of 4, positions 0 to 2 rebind and
        // the add row at 3 is left as it is.
        notifyItemRangeChanged(0, getItemCount() - 1);

    }

    /**
     * Scans the whole list, so if several models are selected the last one wins; an empty string
     * means none is selected.
     */
    public String getParentUserId() {
        String userId = "";
        ArrayList<RelationListModel> mds = getMds();
        RelationListModel mode;
        for (int i = 0; i < mds.size(); i++) {
            mode = mds.get(i);
            if (mode.isSel()) {
                userId = mode.getUserId();
            }
        }
        return userId;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgHeader;
        private final TextView mTvBind;
        private final ImageView mImgSel;
        private final ConstraintLayout mCBindStatus;
        private final ConstraintLayout mCBox;
        private final TextView mTvUserName;
        private final TextView mTvPhone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgHeader = itemView.findViewById(R.id.img_header);
            mTvBind = itemView.findViewById(R.id.tv_bind);
            mImgSel = itemView.findViewById(R.id.img_sel);
            mCBindStatus = itemView.findViewById(R.id.c_bind_status);
            mCBox = itemView.findViewById(R.id.c_box);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mTvPhone = itemView.findViewById(R.id.tv_phone);
        }

    }

}
