/*
 * Lists a student's bound cards, each showing the student, relation, school, class and last swipe
 * time, with one hint row always appended after the data. getItemCount and getItemViewType
 * together reserve the final position for the hint layout. onBindViewHolder sends that position
 * straight to onBindDataViewHolder with a null model, bypassing the base adapter. Tapping a row's
 * unbind text passes its card id to the registered listener, and delItem removes a card by id and
 * shifts the rows below it.
 */
package patriarch.more.safecard.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import patriarch.more.safecard.mvp.model.BindRelationListModel;

public class TransferCardInfoSetAdapter extends BaseAdapter<BindRelationListModel, RecyclerView.ViewHolder> {

    private OnTransferCardInfoSetListener onTransferCardInfoSetListener;

    public void setOnTransferCardInfoSetListener(OnTransferCardInfoSetListener onTransferCardInfoSetListener) {
        this.onTransferCardInfoSetListener = onTransferCardInfoSetListener;
    }

    public TransferCardInfoSetAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        // View type 1 gets the card row layout and type 2 the hint layout; any other value also
        // falls back to the hint layout.
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_transfer_card_set_item, parent, false));
        } else if (viewType == 2) {
            return new ViewHintHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_card_hint_item, parent, false));
        }

        return new ViewHintHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_card_hint_item, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Position size is the hint row, which has no model in the list, so it is bound with null
        // instead of going through the base adapter; the instanceof check below then skips it
        // because its holder is a ViewHintHolder.
        if (position == getMds().size()) {
            onBindDataViewHolder(holder, position, null);
        } else {
            super.onBindViewHolder(holder, position);
        }

    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position, BindRelationListModel model) {

        if (viewHolder instanceof ViewHolder) {

            ViewHolder holder = (ViewHolder) viewHolder;

            ImageLoaderEngine.getInstance().displayCircularImage(model.getStudentHeadPhoto(), holder.mImgHeader);

            StringBuffer buffer = new StringBuffer();
            buffer.append(model.getStudentName()).append("  ").append(model.getRelationName());
            holder.mTvUserName.setText(buffer);

            StringBuffer schoolInfoBuffer = new StringBuffer();
            schoolInfoBuffer.append(model.getSchoolName()).append("  ").append(model.getClassName());
            holder.mTvSchoolInfo.setText(schoolInfoBuffer);

            // A null or empty last sign time shows a fixed not-swiped text in place of the time.
            if (!TextUtils.isEmpty(model.getLastSignTime())) {
                String hint = "最近一次刷卡：" + model.getLastSignTime();
                holder.mTvPayByCard.setText(hint);
            } else {
                holder.mTvPayByCard.setText("最近一次刷卡：未刷卡");
            }

            int canUnBind = model.getCanUnBind();
            // Only a canUnBind of 1 shows the unbind text; the click handler is attached either
            // way, but a view that is gone cannot be tapped.
            holder.mTvUnBindingCard.setVisibility(canUnBind == 1 ? View.VISIBLE : View.GONE);

            holder.mTvUnBindingCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onTransferCardInfoSetListener) {
                        onTransferCardInfoSetListener.unBindingCard(model.getCardId());
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Adds one position for the hint row, so a null or empty list still gives a count of 1 and
        // shows the hint alone.
        return getMds() != null ? getMds().size() + 1 : 1;
    }

    public void delItem(String cardId) {

        // A null or empty id returns before the list is touched.
        if (TextUtils.isEmpty(cardId)) {
            return;
        }

        ArrayList<BindRelationListModel> mds = getMds();
        for (int i = 0; i < mds.size(); i++) {
            BindRelationListModel model = mds.get(i);
            if (!TextUtils.isEmpty(model.getCardId()) && model.getCardId().equals(cardId)) {
                // Only the first card with this id is removed. After notifyItemRemoved, the range
                // refresh rebinds the rows from i onward, including the hint row, so they match
                // the shortened list.
                mds.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, getItemCount());
                break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

        // With no data the list shows only the hint row, so every position maps to type 2.
        if (getMds() == null || getMds().size() <= 0) {
            return 2;
        }

        if (position == getMds().size()) {
            return 2;
        }

        return 1;

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgHeader;
        private TextView mTvUserName;
        private TextView mTvSchoolInfo;
        private ConstraintLayout mCWidget;
        private TextView mTvPayByCard;
        private TextView mTvUnBindingCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgHeader = itemView.findViewById(R.id.img_header);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mTvSchoolInfo = itemView.findViewById(R.id.tv_school_info);
            mCWidget = itemView.findViewById(R.id.c_widget);
            mTvPayByCard = itemView.findViewById(R.id.tv_pay_by_card);
            mTvUnBindingCard = itemView.findViewById(R.id.tv_un_binding_card);
        }

    }

    static class ViewHintHolder extends RecyclerView.ViewHolder {

        public ViewHintHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnTransferCardInfoSetListener {

        void unBindingCard(String cardId);

    }
}
