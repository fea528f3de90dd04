/*
 * A RecyclerView grid adapter that shows phone images as thumbnails and lets the user pick exactly
 * one of them. The models are loaded with changeModels or initModels. A tap on a thumbnail runs
 * changeSelModel, which marks the tapped model selected and all others unselected. It then
 * rebuilds mHashMap to hold only the selected entry and notifies every row with a payload, so that
 * only each row's selection overlay is redrawn. Finally it hands the map to the listener
 * registered through setLisatencer.
 */
package patriarch.pictorial_notes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import patriarch.R;
import patriarch.common.image.PhoneImageModel;

public class SetCoverAdapter extends RecyclerView.Adapter<SetCoverAdapter.ViewHolder>{

    private Context mContext;
    /**
     * The adapter's own list, filled from the callers' lists. The model objects inside are shared
     * with the caller, so setIsSelect changes the caller's objects too.
     */
    private ArrayList<PhoneImageModel> mImageModels;
    /**
     * Keyed by model id and cleared on each tap. If several models share the tapped id, all of
     * them are marked selected, but the map keeps only the last one.
     */
    private HashMap<String,PhoneImageModel> mHashMap;
    private SelCoverLisatencer mLisatencer;
    private String mCoverId;

    /**
     * Returns the live map, not a copy, so later taps change what the caller holds.
     */
    public HashMap<String,PhoneImageModel> getHashMap() {
        return mHashMap;
    }

    public SetCoverAdapter(Context context, String coverUrl){
        mContext = context;
        mImageModels = new ArrayList<>();
        mHashMap = new HashMap<>();
        mCoverId = coverUrl;
    }

    /*刷新的*/
    public void changeModels(ArrayList<PhoneImageModel> phoneImageModels){
        // A null list is ignored and the current rows stay. An empty list clears the grid.
        if (phoneImageModels!=null){
            mImageModels.clear();
            mImageModels.addAll(phoneImageModels);
            notifyDataSetChanged();
        }
    }

    /*初始化*/
    public void initModels(ArrayList<PhoneImageModel> phoneImageModels){
        // Replaces the contents in the same way as changeModels.
        if (phoneImageModels!=null){
            mImageModels.clear();
            mImageModels.addAll(phoneImageModels);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mImageModels.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes on the item layout's root are
        // not applied.
        View view = View.inflate(parent.getContext(), R.layout.recylcerview_grid_item_sel, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Non-empty payloads come from changeSelModel. They only toggle the selection overlay and
        // skip the image load and the click-listener setup.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else {
            Boolean isSelect = mImageModels.get(position).getIsSelect();
            holder.mImgSelBox.setImageResource(R.drawable.yearbook_selected);
            if (isSelect){
                holder.mImgSelBox.setVisibility(View.VISIBLE);
                holder.mImgSel.setVisibility(View.VISIBLE);
            }else {
                holder.mImgSelBox.setVisibility(View.INVISIBLE);
                holder.mImgSel.setVisibility(View.INVISIBLE);
            }
        }



    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int index) {
        PhoneImageModel phoneImageModel = mImageModels.get(index);
        phoneImageModel.getFileType();
        phoneImageModel.getPhotoPath();
        Boolean isSelect = phoneImageModel.getIsSelect();
        String thumbnail = phoneImageModel.getThumbnail();
        // The view's tag remembers the thumbnail it last showed, with null stored as "". If the
        // holder already shows "a.jpg" and is rebound with "a.jpg", no load is issued. The tag
        // starts as null, and "" never equals null, so the first bind always loads.
        if (!(thumbnail==null?"":thumbnail).equals(holder.mImgCover.getTag())) {
            ImageLoaderEngine.getInstance().displayImage(thumbnail!=null?thumbnail:"", holder.mImgCover);
            holder.mImgCover.setTag(thumbnail==null?"":thumbnail);
        }


        // The box and its background are shown or hidden together. INVISIBLE keeps their layout
        // space, so the cell does not resize.
        holder.mImgSelBox.setImageResource(R.drawable.yearbook_selected);
        if (isSelect){
            holder.mImgSelBox.setVisibility(View.VISIBLE);
            holder.mImgSel.setVisibility(View.VISIBLE);
        }else {
            holder.mImgSelBox.setVisibility(View.INVISIBLE);
            holder.mImgSel.setVisibility(View.INVISIBLE);
        }


        holder.mImgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneImageModel model = mImageModels.get(index);
                changeSelModel(model);
            }
        });
    }

    private void  changeSelModel(PhoneImageModel model){
        // Clearing first leaves the map holding only the current tap's match.
        if (mHashMap.size()>=1)mHashMap.clear();
        for (PhoneImageModel phoneImageModel:mImageModels){
            String id = phoneImageModel.getId();
            String id1 = model.getId();
            // A model with a null id throws a NullPointerException here.
            if (id.equals(id1)){
                phoneImageModel.setIsSelect(true);
                mHashMap.put(phoneImageModel.getId(),phoneImageModel);
            }else {
                phoneImageModel.setIsSelect(false);
                mHashMap.remove(phoneImageModel.getId());
            }
        }
        // Notifies every row with a non-empty payload, so each row goes through the payload branch
        // of onBindViewHolder.
        notifyItemRangeChanged(0, mImageModels.size(), "刷新");

        // The listener is optional. It receives the same live map that getHashMap returns.
        if (mLisatencer!=null){
            mLisatencer.getHashMap(mHashMap);
        }
    }

    public void setLisatencer(SelCoverLisatencer selLisatencer){
        mLisatencer = selLisatencer;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgCover;
        private final RelativeLayout mReSel;
        private final ImageView mImgSelBox;
        private final ImageView mImgSel;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgCover = itemView.findViewById(R.id.img_cover);
            mImgSel = itemView.findViewById(R.id.img_sel_bg);
            mImgSelBox = itemView.findViewById(R.id.img_sel_box);
            mReSel = itemView.findViewById(R.id.re_sel);
        }
    }


    /**
     * Called after every selection change with the map of selected models, keyed by id.
     */
    public interface SelCoverLisatencer {
        void getHashMap(HashMap<String,PhoneImageModel> hashMap);
    }

}
