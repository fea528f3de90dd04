/*
 * Shows up to nine photo thumbnails of a DynamicModel as grid cells, with a "+ n" badge on the
 * ninth cell when the list holds more photos. Each bind first gives the image the fixed width and
 * height passed to the constructor. When the list holds exactly one photo with a thumbnail, that
 * size is replaced by one fitted to the photo's own shape: it uses the width and height stored in
 * the model when both are set, or the decoded bitmap otherwise. For dynamic types 16 and 30 the
 * single photo instead takes the screen width by half of it, with a title overlay shown. If a
 * listener was given, a tap on any cell reports the shared DynamicModel and the cell position.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicPhotoModel;

public class DynamicImageAdapter extends BaseAdapter<DynamicPhotoModel, DynamicImageAdapter.ViewHolder> {
    private int height;
    private int width;
    private int num;
    private OnDynamicFileListener dynamicFileListener;
    private int dynamicType;
    /**
     * The parent item, handed unchanged to the listener on every click, whichever cell was tapped.
     */
    private DynamicModel mDynamicModel;
    /**
     * Title drawn on the single-photo overlay; it is rewritten in place once its 《 and 》 marks are
     * stripped.
     */
    private String mTitle;

    public DynamicImageAdapter(Context context, ArrayList<DynamicPhotoModel> mds, int height, int width, int dynamicType, String mTitle, DynamicModel dynamicModel ,OnDynamicFileListener dynamicFileListener) {
        super(context, mds);
        this.height = height;
        this.width = width;
        // Counts the photos beyond the nine shown cells, e.g. 12 photos give 3, while nine or
        // fewer give zero or less, which keeps the badge hidden. mds must be non-null here because
        // size() is called on it.
        num = mds.size() - 9;
        this.mTitle = mTitle;
        this.dynamicFileListener = dynamicFileListener;
        this.dynamicType = dynamicType;
        this.mDynamicModel = dynamicModel;
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine cells, so positions run from 0 to 8 and any further photos only
        // feed the badge count.
        return mds == null ? 0 : Math.min(mds.size(), 9);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_img_show, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, DynamicPhotoModel model) {
        lintBitmapDraw(holder, model);
        // Position 8 is the last of the nine cells. Every other cell clears and hides the badge,
        // because a held view may still show it from an earlier bind.
        if (num > 0 && position == 8) {
            holder.mTvPhotoCount.setText(String.valueOf("+ " + num));
            holder.mTvPhotoCount.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPhotoCount.setText("");
            holder.mTvPhotoCount.setVisibility(View.GONE);
        }
        // 动态点击
        if(dynamicFileListener != null) {
            // The listener is replaced on each bind, and the reported position is the one captured
            // at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dynamicFileListener.dynamicFile(mDynamicModel,position);
                }
            });
        }
    }

    /**
     * Sizes the cell's image and starts loading its thumbnail. Only a one-photo list gets a
     * computed size and the title overlay; an empty thumbnail in that case loads nothing and
     * leaves the fixed size.
     */
    private void lintBitmapDraw(ViewHolder holder, DynamicPhotoModel model) {
        ViewGroup.LayoutParams lp = holder.mDynamicItemImgImg.getLayoutParams();
        // The fixed size is applied on every bind so that a reused view drops any size computed
        // earlier for a single photo; the single-photo branch below then overrides it.
        lp.height = height;
        lp.width = width;
        holder.mDynamicItemImgImg.setLayoutParams(lp);
        if (mds != null && mds.size() == 1) {
            if (!TextUtils.isEmpty(model.getThumbnail())) {
                // A stored width or height of zero means the size is unknown. The bitmap is then
                // decoded first and sized from its real pixels in initOneSrc; otherwise the view
                // is sized at once from the stored values and the image is loaded into it.
                if(model.getWidth() ==  0 || model.getHeight() == 0){
                    ImageLoaderEngine.getInstance().loadImage(model.getThumbnail(), holder.mDynamicItemImgImg,
                            new SimpleTarget<Bitmap>() { //分配内存数据，再次拿到该图片对象
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    initOneSrc(resource, holder);
                                }
                            });
                }else{
                    lintDisplayFile(model.getWidth(),model.getHeight(), holder);
                    ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.mDynamicItemImgImg);
                }
                // Strips the 《 and 》 marks and stores the result back in mTitle, so later binds
                // get text that is already stripped.
                if(mTitle != null){
                    String replace = mTitle.replaceAll("《", "");
                    mTitle = replace.replaceAll("》", "");
                }

                // Type 16 shows the mReGrowingDiary overlay and type 30 shows the mReGraphic
                // overlay, each with the title, and hides the other one; every other type hides
                // both.
                switch (dynamicType){
                    case 16:
                        holder.mTxtGrowingDiary.setText(mTitle != null ? mTitle : "");
                        holder.mReGrowingDiary.setVisibility(View.VISIBLE);
                        holder.mReGraphic.setVisibility(View.GONE);
                        break;
                    case 30:
                        holder.mTxtGraphicDiary.setText(mTitle != null ? mTitle : "");
                        holder.mReGraphic.setVisibility(View.VISIBLE);
                        holder.mReGrowingDiary.setVisibility(View.GONE);
                        break;
                    default:
                        holder.mReGrowingDiary.setVisibility(View.GONE);
                        holder.mReGraphic.setVisibility(View.GONE);
                }

            }

        } else {
            // With several photos no resizing happens, and each cell keeps the fixed size set
            // above.
            ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.mDynamicItemImgImg);
        }
    }
    /**
     * 获取手机屏幕的宽
     */
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    /**
     * 如果只有一张图片的时候,根据原始数据源的宽高，压缩图片，测量图片显示的大小
     */
    private void initOneSrc(Bitmap bitmap, ViewHolder holder) {
        if (bitmap != null) {
            //图片原始大小
            int hight = bitmap.getHeight();
            int width = bitmap.getWidth();
            float picWidth;
            float picHeight;
            // 校园成长日记 & 成长图片，尺寸固定
            if(dynamicType == 30 || dynamicType == 16){
                if (hight != 0 && width != 0) {
                    // For types 30 and 16 the bitmap's shape is ignored, so a 1080-pixel screen
                    // gives 1080 by 540. Both overlays receive the same LayoutParams object as the
                    // image, so they cover it exactly.
                    picWidth = getWindowsWidth();
                    picHeight = getWindowsWidth() / 2;
                    ViewGroup.LayoutParams lp = holder.mDynamicItemImgImg.getLayoutParams();
                    lp.height = (int) picHeight;
                    lp.width = (int) picWidth;
                    holder.mDynamicItemImgImg.setLayoutParams(lp);
                    holder.mReGrowingDiary.setLayoutParams(lp);
                    holder.mReGraphic.setLayoutParams(lp);
                    holder.mDynamicItemImgImg.setImageBitmap(bitmap);
                }
            }else{

                if (hight != 0 && width != 0) {
                    // The target box is the screen width less 20 px by (screen width less 20dp) /
                    // 2.35. On a 1080-pixel screen where 20dp is 60 px, that is 1060 by 434.
                    picHeight = (int) ((getWindowsWidth() - DisplayUtils.dp2px(mContext, 20.0F)) / 2.35);
                    picWidth = getWindowsWidth() - 20;
                    //计算图片压缩比例
                    float scaleX = (float) width / picWidth;
                    //计算图片压缩比例
                    float scaleY = (float) hight / picHeight;
                    float scale = 0F;
                    // Dividing by the larger ratio fits the whole bitmap inside the box and keeps
                    // its aspect ratio, and it enlarges bitmaps smaller than the box. For 2000 by
                    // 1000 the ratios are 1.89 and 2.30, so dividing by 2.30 gives about 868 by
                    // 434.
                    if (scaleX >= scaleY) {
                        scale = scaleX;
                    } else {
                        scale = scaleY;
                    }
                    if (scale != 0) {
                        picWidth = width / scale;
                        picHeight = hight / scale;
                    }

                    //图片尺寸过小，特殊处理
                    if (picWidth < getWindowsWidth() / 2.0F - 20) {
                        picWidth = getWindowsWidth() / 2 - 20;
                        float widthScale = ((float) width / picWidth);
                        picHeight = hight / widthScale;
                        if (picHeight > (3 * getWindowsWidth()) / 4)
                            picHeight = (3 * getWindowsWidth()) / 4;
                    }
                    ViewGroup.LayoutParams layoutParams = holder.mDynamicItemImgImg.getLayoutParams();
                    layoutParams.height = (int) picHeight;
                    layoutParams.width = (int) picWidth;
                    holder.mDynamicItemImgImg.setLayoutParams(layoutParams);
                    // The bitmap arrives through onResourceReady rather than straight into the
                    // view, so it is placed here once the size is set.
                    holder.mDynamicItemImgImg.setImageBitmap(bitmap);
                }
            }
        } else {
            holder.mDynamicItemImgImg.setImageResource(R.drawable.image_error);
        }
    }

    /**
     * 如果只有一张图片的时候,根据原始数据源的宽高，压缩图片，测量图片显示的大小
     */
    private void lintDisplayFile(int width ,int hight, ViewHolder holder) {
        float picWidth;
        float picHeight;
        // 校园成长日记 & 成长图片，尺寸固定
        if(dynamicType == 30 || dynamicType == 16){
            picWidth = getWindowsWidth();
            picHeight = getWindowsWidth() / 2;
            ViewGroup.LayoutParams lp = holder.mDynamicItemImgImg.getLayoutParams();
            lp.height = (int) picHeight;
            lp.width = (int) picWidth;
            holder.mDynamicItemImgImg.setLayoutParams(lp);
            holder.mReGrowingDiary.setLayoutParams(lp);
            holder.mReGraphic.setLayoutParams(lp);
        }else {
            picHeight = (int) ((getWindowsWidth() - DisplayUtils.dp2px(mContext, 20.0F)) / 2.35);
            picWidth = getWindowsWidth() - 20;
            //计算图片压缩比例
            float scaleX = (float) width / picWidth;
            //计算图片压缩比例
            float scaleY = (float) hight / picHeight;
            float scale = 0F;
            if (scaleX >= scaleY) {
                scale = scaleX;
            } else {
                scale = scaleY;
            }
            if (scale != 0) {
                picWidth = width / scale;
                picHeight = hight / scale;
            }

            //图片尺寸过小，特殊处理
            if (picWidth < getWindowsWidth() / 2.0F - 20) {
                picWidth = getWindowsWidth() / 2.0F - 20;
                float widthScale = ((float) width / picWidth);
                picHeight = hight / widthScale;
                if (picHeight > (3 * getWindowsWidth()) / 4)
                    picHeight = (3 * getWindowsWidth()) / 4;
            }
            ViewGroup.LayoutParams layoutParams = holder.mDynamicItemImgImg.getLayoutParams();
            layoutParams.height = (int) picHeight;
            layoutParams.width = (int) picWidth;
            holder.mDynamicItemImgImg.setLayoutParams(layoutParams);
        }

    }

    /**
     * Looks up the image, the "+ n" badge and the two title overlays with their text views once
     * per inflated cell, so later binds avoid repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mDynamicItemImgImg;
        TextView mTvPhotoCount;
        TextView mTxtGrowingDiary;
        RelativeLayout mReGrowingDiary;
        TextView mTxtGraphicDiary;
        RelativeLayout mReGraphic;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.mDynamicItemImgImg = view.findViewById(R.id.dynamic_item_img_img);
            this.mTvPhotoCount = view.findViewById(R.id.tv_photo_count);
            this.mTxtGrowingDiary = view.findViewById(R.id.txt_growing_diary);
            this.mReGrowingDiary = view.findViewById(R.id.re_growing_diary);
            this.mTxtGraphicDiary = view.findViewById(R.id.txt_graphic_diary);
            this.mReGraphic = view.findViewById(R.id.re_graphic);
        }
    }
}
