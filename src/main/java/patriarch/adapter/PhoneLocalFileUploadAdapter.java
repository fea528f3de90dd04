/*
 * Feeds a RecyclerView with the photos and videos chosen for upload, where the last entry is
 * expected to be a placeholder drawn as an add tile. getItemViewType draws any entry with a
 * non-null id as a cover tile with a delete icon, and any other entry as the add tile. Items leave
 * through the delete icon (removeIndexModel) or removeModel, and are reordered by onItemMove when
 * a drag helper calls it; taps and icon deletions go to the registered callback. getModels returns
 * the items without the trailing entry.
 */
package patriarch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.recyclerview.ItemTouchHelperAdapter;

/**
 * 图片视频上传
 */
public class PhoneLocalFileUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int PHOTO_MODEL = 0;
    private final int ADD_TYPE = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PhoneImageModel> mPhoneImageModels;
    /**
     * Starts as the constructor value and is overwritten with the measured width of each newly
     * created tile.
     */
    private int width;
    private PhoneLocalFileAdpaterCallBack mCallBack;
    /**
     * When true, deleting is refused once only one real item and the placeholder remain.
     */
    private boolean mIsDynamic;

    public PhoneLocalFileUploadAdapter(Context context,int w) {
        mContext = context;
        mPhoneImageModels = new ArrayList<>();
        width = w;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setIsDynamic(boolean isDynamic){
        mIsDynamic = isDynamic;
    }

    /**
     * A null argument leaves the current items alone; the entries are copied into this adapter's
     * own list, so later changes to the argument's list do not show up here.
     */
    public void initFileModels(ArrayList<PhoneImageModel> models) {
        if (models != null) {
            mPhoneImageModels.clear();
            mPhoneImageModels.addAll(models);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a copy of the list without its last entry, taken to be the add placeholder; the shown
     * list stays as it is, so a layout pass during the upload still matches it. It expects at least
     * one entry; an empty list throws.
     */
    public ArrayList<PhoneImageModel> getModels() {
        return new ArrayList<>(mPhoneImageModels.subList(0, mPhoneImageModels.size() - 1));
    }


    /**
     * Appends at the very end, so if the placeholder is already last the new item lands after it.
     */
    public void  addModel(PhoneImageModel model){
        mPhoneImageModels.add(model);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PHOTO_MODEL) {
            View view = mInflater.inflate(R.layout.phone_local_file_upload_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == ADD_TYPE) {
            View view = mInflater.inflate(R.layout.phone_local_default_add_item, parent, false);
            return new addViewHolder(view);
        }
        // Only reached for codes other than the two returned by getItemViewType.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            PhoneImageModel model = mPhoneImageModels.get(position);
            holder.mImgSel.setVisibility(View.VISIBLE);
            // Values other than 0 and 1 leave the play overlay as the recycled holder had it.
            if(model.getIsVideo()==0){
                holder.mImgForVideoStart.setVisibility(View.GONE);
            }else if(model.getIsVideo()==1){
                holder.mImgForVideoStart.setVisibility(View.VISIBLE);
            }

            if(model.getIsVideo() == 0){
                if (model.getPhotoPath() != null)
                    Glide.with(mContext).load(model.getPhotoPath()).into(holder.mImgCover);
            } else if(model.getIsVideo() == 1){
                // A video's cover is its thumbnail when one is set, else its own file path.
                Glide.with(mContext).load(TextUtils.isEmpty(model.getThumbnail())? model.getPhotoPath() : model.getThumbnail()).into(holder.mImgCover);
                holder.mImgSel.setVisibility(View.VISIBLE);
            }
            // These two listeners report the position captured at bind time together with the live
            // list, placeholder included.
            holder.mImgSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.clickIndexFile(position,mPhoneImageModels);
                    }
                }
            });
            holder.mImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.clickIndexFile(position,mPhoneImageModels);
                    }
                }
            });

            // A view keeps only one click listener, so this replaces the one set on mImgSel above;
            // tapping the delete icon removes the item instead of calling clickIndexFile.
            holder.mImgSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentPosition = holder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to an item, e.g. while its
                    // removal is animating, so the tap is ignored.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        removeIndexModel(currentPosition);
                    }
                }
            });
        } else if (viewHolder instanceof addViewHolder) {
            initAddViewHolder((addViewHolder) viewHolder, position);
        }
    }

    private void initAddViewHolder(addViewHolder holder, final int position) {

        holder.mAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile reports its bound position, normally the last index, with the full
                // list.
                if (mCallBack != null)
                    mCallBack.clickIndexFile(position,mPhoneImageModels);
            }
        });
    }

    /**
     * position is the holder's current adapter position, read when the delete icon is tapped, so
     * it stays correct after drags and removals.
     */
    private void removeIndexModel(int position) {
        if(mPhoneImageModels == null){
            return;
        }
        if(mIsDynamic){
            // Two entries means one real item plus the placeholder, so the last real item cannot
            // be deleted.
            if(mPhoneImageModels.size() == 2){
                BaseApplication.showStringMsgToast("至少保留一张照片");
            }else {
                // The callback gets the index the item had before removal; notifyDataSetChanged
                // then rebinds every holder, so positions captured in listeners are refreshed.
                mPhoneImageModels.remove(position);
                if (mCallBack != null){
                    mCallBack.removeModelIndex(position);
                }
                notifyDataSetChanged();
            }
        }else {
            mPhoneImageModels.remove(position);
            if (mCallBack != null){
                mCallBack.removeModelIndex(position);
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return mPhoneImageModels.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null id marks the add placeholder.
        PhoneImageModel model = mPhoneImageModels.get(position);
        if(model.getId()!=null){
            return PHOTO_MODEL;
        }
        return ADD_TYPE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgCover,mImgForVideoStart;
        private final ImageView mImgSel;

        public ViewHolder(View view) {
            super(view);
            mImgCover = (ImageView) view.findViewById(R.id.activity_send_blog_selec_image_item_img);
            mImgForVideoStart = (ImageView) view.findViewById(R.id.phone_send_blog_image_cover_item_img);
            mImgSel = (ImageView) view.findViewById(R.id.activity_send_blog_selec_image_item_del);
            // post runs after layout, when the measured width is known; the cover is made square
            // and the play overlay gets the same height.
            mImgCover.post(new Runnable() {
                @Override
                public void run() {
                    width = mImgCover.getMeasuredWidth();
                    ViewGroup.LayoutParams params = mImgCover.getLayoutParams();
                    params.height = width;
                    params.width = width;
                    mImgCover.setLayoutParams(params);

                    ViewGroup.LayoutParams mParams = mImgForVideoStart.getLayoutParams();
                    mParams.height = width;
                    mImgForVideoStart.setLayoutParams(mParams);
                }
            });

        }
    }

    class addViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mAddImg;

        public addViewHolder(View view) {
            super(view);
            mAddImg = (ImageView) view.findViewById(R.id.selec_image_default_add);
            // Same square sizing for the add tile once it has been measured.
            mAddImg.post(new Runnable() {
                @Override
                public void run() {
                    width = mAddImg.getMeasuredWidth();
                    ViewGroup.LayoutParams params = mAddImg.getLayoutParams();
                    params.height = width;
                    params.width = width;

                    mAddImg.setLayoutParams(params);
                }
            });
        }
    }


    /**
     * Searches every entry except the last, so the placeholder is never matched; only the first
     * item with this id is removed, the callback is not told, and with one entry or none nothing
     * happens.
     */
    public void removeModel(String id) {
        if (mPhoneImageModels.size() > 1) {
            int len = mPhoneImageModels.size();
            for (int i = 0; i < len - 1; i++) {
                if (id.equals(mPhoneImageModels.get(i).getId())) {
                    mPhoneImageModels.remove(i);//移除
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (mPhoneImageModels.size() > 0) {
            int len = mPhoneImageModels.size() - 1;
            // A move that starts or ends in the last slot is dropped while that slot holds the
            // placeholder (null photo path), e.g. dragging A onto the add tile in [A, B, add] does
            // nothing, so the add tile stays last.
            if (fromPosition == len || toPosition == len) {
                //默认添加数据关联移动 不作处理
                if(mPhoneImageModels.get(len).getPhotoPath() == null){
                    return;
                }
            }
        }

        // Adjacent swaps shift the items in between by one, the same as a remove and insert; e.g.
        // moving 0 to 2 in [A, B, C] gives [B, C, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mPhoneImageModels, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mPhoneImageModels, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {


    }

    public void setCallBack(PhoneLocalFileAdpaterCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * removeModelIndex gets the index the item had before it was removed; clickIndexFile gets a
     * bound position and the adapter's live list.
     */
    public interface PhoneLocalFileAdpaterCallBack {
        void removeModelIndex(int position);
        void clickIndexFile(int position, ArrayList<PhoneImageModel> models);
    }
}
