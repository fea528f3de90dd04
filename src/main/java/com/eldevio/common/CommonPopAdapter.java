/*
 * Shows an array of strings as popup rows, one text view per row, aligned with a gravity fixed
 * when the adapter is built. When a row is bound it shows its string, with null or empty shown as
 * blank, and a tap passes that string to the listener given to the constructor. A null listener
 * makes taps do nothing.
 */
package com.eldevio.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BasePopAdapter;

public class CommonPopAdapter extends BasePopAdapter<String, RecyclerView.ViewHolder> {
    /**
     * Default alignment, left and vertically centred, used when the constructor without gravity is
     * called.
     */
    private int gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
    private ItemClickListener<String> mItemClickListener;
    public CommonPopAdapter(Context mContext, String[] datas, ItemClickListener<String> itemClickListener) {
        super(mContext, datas);
        mItemClickListener = itemClickListener;
    }
    public CommonPopAdapter(Context mContext, String[] datas, ItemClickListener<String> itemClickListener,int gravity) {
        super(mContext, datas);
        mItemClickListener = itemClickListener;
        this.gravity = gravity;
    }
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_common_pop_item,parent,false);
        // Gravity is applied once, when the holder is created, and not on each bind.
        return new CommonPopAdapter.ViewHolder(v,gravity);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, final String item) {
        try {
            // Only holders created by this adapter are filled. Any other holder type passed in is
            // left as it is.
            if (holder instanceof CommonPopAdapter.ViewHolder){
                ((CommonPopAdapter.ViewHolder)holder).mCloudTxtCommonPopItemName.setText(TextUtils.isEmpty(item)?"":item);
                ((CommonPopAdapter.ViewHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener!=null)mItemClickListener.itemClick(item);
                    }
                });
            }
        }catch (Exception e){
            // Exceptions during binding are printed and swallowed, so one bad row does not stop
            // the list.
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's root view, which takes clicks, and its text view, so binding does not look
     * them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCloudTxtCommonPopItemName;
        View view;
        ViewHolder(View itemView,int gravity) {
            super(itemView);
            view = itemView;
            mCloudTxtCommonPopItemName = (TextView)itemView.findViewById(R.id.cloud_txt_common_pop_item_name);
            mCloudTxtCommonPopItemName.setGravity(gravity);
        }
    }
}
