/*
 * Shows the picked images and videos of a new notice as a grid of square tiles. Position 0 is
 * always drawn as the add tile, and later positions show the model's thumbnail with a delete
 * control. The tile size is computed once in the constructor and applied when each holder is
 * created. Taps on the add tile, taps on a media tile and deletions are reported through
 * ClickListenerCallBack; a deletion also edits the list here before the callback runs.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;

/**
 * 新增通知 时候 选择的图片的adapter
 */
public class AddTaskImageAdapter extends BaseAdapter<FileModel, AddTaskImageAdapter.ViewHolder> {

    private ClickListenerCallBack mCallBack;
    private int screenWidth;

    public AddTaskImageAdapter(Context context) {
        super(context);
        // Tile side = (screen width − dp2px(80)) / 3, using integer division. For example, a
        // 1080-pixel screen where dp2px(80) is 240 gives 840 / 3 = 280 pixels.
        this.screenWidth = (ScreenUtils.getScreenWidth(context)
                -  DisplayUtils.dp2px(context,80.0F))/3 ;//获取图片可支持的宽度
    }

    public AddTaskImageAdapter(Context context, ArrayList<FileModel> mds) {
        super(context, mds);
        this.screenWidth = (ScreenUtils.getScreenWidth(context)
                -  DisplayUtils.dp2px(context,80.0F))/3 ;//获取图片可支持的宽度
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup p, int vt) {
        return new ViewHolder(LayoutInflater.from(p.getContext())
                .inflate(R.layout.task_photo_item, p, false));
    }
    /**
     * 条目数量最多为 51（包含【+】号）
     * @return
     */
    @Override
    public int getItemCount() {
        // The count is capped at 51, the add tile included, so with 60 items only the first 51 are
        // shown. An empty or null list defers to the base class count.
        if (getMds() != null && getMds().size() > 0) return getMds().size()<=51?getMds().size():51;
        return super.getItemCount();
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, final int viewHolderPosition, final FileModel model) {


        // Position 0 ignores its model and always binds the add tile, so the list needs an entry
        // at index 0 to fill that slot.
        if (viewHolderPosition == 0) {
            //加号
            holder.mImgCover.setImageResource(R.drawable.icon_add_img);
            holder.mLlDel.setVisibility(View.GONE);
            holder.mImgForVideoStart.setVisibility(View.GONE);
            holder.mImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) mCallBack.addClick();
                }
            });
        } else {
            if (model == null) return;
            ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.mImgCover);
            // File type 0 hides the video play overlay and type 1 shows it.
            if(model.getFileType() == 0){
                holder.mImgForVideoStart.setVisibility(View.GONE);
            } else if(model.getFileType() == 1){
                holder.mImgForVideoStart.setVisibility(View.VISIBLE);
            }
            holder.mLlDel.setVisibility( View.VISIBLE );
            /**
             * 点击 【叉】的时候 ，数据删除。
             */
            holder.mLlDel.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewHolderPosition is captured at bind time, so the delete and tap handlers
                    // act on the position the row had when it was last bound.
                    removeIndexModel( viewHolderPosition);
                }
            } );
            holder.mImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index passed counts the add tile, and the list passed is the adapter's
                    // whole list, including the entry at index 0.
                    if (mCallBack != null)
                        mCallBack.clickIndexFile(viewHolderPosition, getMds());
                }
            });
        }
    }
    /**
     *  指定索引位置删除数据
     * @param position
     */
    private void removeIndexModel(int position) {
        // Removes the item at that index and refreshes the whole list. This rebinds every row, so
        // the positions captured by the click handlers match the shortened list again; the
        // callback then receives the removed index.
        if (getMds() == null || getMds().size() <= 0) return;
        getMds().remove( position );
        notifyDataSetChanged();
        if( mCallBack != null ) mCallBack.removeModelIndex(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        private final ImageView mImgCover;
        private final ImageView mImgForVideoStart;
        private final TextView tvPhotoCount;
        private final LinearLayout mLlDel;

        /**
         * Each holder resizes the cover image to a square of the precomputed side. It is an inner
         * class so that it can read screenWidth.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mImgCover = itemView.findViewById(R.id.add_photo_image_item_img);
            mImgForVideoStart = itemView.findViewById(R.id.phone_image_cover_item_img);
            this.tvPhotoCount=(TextView) itemView.findViewById(R.id.tv_photo_count);
            this.mLlDel=(LinearLayout) itemView.findViewById(R.id.ll_del);
            ViewGroup.LayoutParams layoutParams = mImgCover.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth;
            mImgCover.setLayoutParams(layoutParams);
        }
    }

    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    public interface ClickListenerCallBack {

        /**
         * 点击图片
         *
         * @param index
         */
        void clickIndexFile(int index, ArrayList<FileModel> models);

        /**
         * 加号
         */
        void addClick();
        void removeModelIndex(int index);
    }

    public void setCallBack(ClickListenerCallBack callBack) {
        this.mCallBack = callBack;
    }
}
