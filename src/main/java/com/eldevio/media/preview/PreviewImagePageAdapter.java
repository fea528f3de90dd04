/*
 * Turns each FileModel in the list into a preview page: a zoomable image for ordinary files, or a
 * cover with a play button and a duration label for videos. Pages are built through the base
 * adapter's instantiateItem. Tap and click events go out through the listener given at
 * construction and the one set by setItemClickLister. changeItemSelStatus updates one model's
 * selection and refreshes the pager.
 */
package com.eldevio.media.preview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.DateUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.preview.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class PreviewImagePageAdapter extends BasePreviewAdapter<FileModel> {

    /**
     * Handed to every image page's PhotoViewAttacher, so taps on pictures reach the caller.
     */
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    private Context mContext;

    public PreviewImagePageAdapter(ArrayList<FileModel> mTS, PhotoViewAttacher.OnViewTapListener listener, Context context) {
        super(mTS);
        mOnViewTapListener = listener;
        mContext = context;
    }

    @Override
    protected View childInstantiateItem(ViewGroup container, int position, ArrayList<FileModel> models) {
        FileModel fileModel =  models.get(position);

        View view = null;

        // 文件类型 1 为视频
        if(fileModel.getFileType() != 1) {
            // Any type other than 1 is shown as a picture; the attacher adds zoom and tap handling
            // to the SmoothImageView, and the image loads from the model's file path.
            SmoothImageView img = new SmoothImageView(container.getContext());
            // The container background is set to black each time a page is created, in both
            // branches.
            container.setBackgroundColor(Color.BLACK);
            container.addView(img);
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(img);
            photoViewAttacher.setOnViewTapListener(mOnViewTapListener);
            ImageLoaderEngine.getInstance().displayImage(fileModel.getFilePath(), img, true);
            view = img;
        } else {
            MPreviewLayout uriTag = new MPreviewLayout(container.getContext());
            container.setBackgroundColor(Color.BLACK);
            container.addView(uriTag, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageLoaderEngine.getInstance().displayImage(fileModel.getFilePath(), uriTag.getImgCover(), true);
            // Video time is divided by 1000 before the int cast, so 65500 becomes 65 with the
            // fraction dropped, and DateUtils.cal turns that into the label text.
            uriTag.setVideoTime(DateUtils.cal((int) (fileModel.getVideoTime()/1000L)));
            // The listener is read when the page is built, so pages created before
            // setItemClickLister have no play-button click handling until they are rebuilt.
            if(itemClickLister != null) {
                uriTag.getImgVideoPlay().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickLister.itemClick(fileModel);
                    }
                });
            }

            view = uriTag;
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    private onItemClickLister itemClickLister;
    public interface onItemClickLister {
        void itemClick(FileModel fileModel);
    }

    public void setItemClickLister(onItemClickLister itemClickLister) {
        this.itemClickLister = itemClickLister;
    }

    /**
     * 根据文件ID更新选中状态
     * @param id
     * @param isSel
     */
    public void changeItemSelStatus(String id, boolean isSel) {
        ArrayList<FileModel> all = getmTS();
        if(null != all && all.size() > 0) {
            for (int i = 0; i < all.size(); i++) {
                FileModel fileModel = all.get(i);
                // Stops at the first model whose id matches; with no match nothing changes and the
                // pager is not refreshed.
                if(fileModel.getFileId().equals(id)) {
                    fileModel.setSelect(isSel);
                    // Passing the same list back calls notifyDataSetChanged, which rebuilds the
                    // pages so the new selection shows.
                    initItemData(all);
                    break;
                }
            }
        }
    }

}
