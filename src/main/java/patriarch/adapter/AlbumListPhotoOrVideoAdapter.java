/*
 * Grid adapter for an album's photos and videos. Each cell is a square of mSize pixels, built in
 * code and reused through the ViewHodler in its tag. Binding shows the video label only when
 * fileType is 1. The check box appears only after setBoolean(true), and its state mirrors the
 * model's isSel.
 */
package patriarch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.model.AlbumFileModel;

/**
 * 相册里一组照片、视频的宫格：正方形缩略图，视频带标记；管理模式下显示勾选框
 */
public class AlbumListPhotoOrVideoAdapter extends ListBaseAdapter<AlbumFileModel> {

    private final Context mContext;
    /**
     * Cell side in pixels, used for both width and height, so every cell is square.
     */
    private final int mSize;
    private boolean isShowCheck;

    public AlbumListPhotoOrVideoAdapter(ArrayList<AlbumFileModel> list, Context context, int size) {
        super(list, context);
        mContext = context;
        mSize = size;
    }

    /** 是否显示勾选框 */
    public void setBoolean(boolean showCheck) {
        // notifyDataSetChanged makes the visible cells rebind, which shows or hides their check
        // boxes.
        isShowCheck = showCheck;
        notifyDataSetChanged();
    }

    public static class ViewHodler {
        public ImageView img;
        public TextView tvVideo;
        public CheckBox cx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            FrameLayout cell = new FrameLayout(mContext);
            // Uses AbsListView.LayoutParams because the cell is the grid's direct child, and the
            // grid sizes its children from these params.
            cell.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
            hodler.img = new ImageView(mContext);
            hodler.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(hodler.img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            hodler.tvVideo = new TextView(mContext);
            hodler.tvVideo.setText("视频");
            hodler.tvVideo.setTextColor(Color.WHITE);
            hodler.tvVideo.setBackgroundColor(Color.parseColor("#80000000"));
            cell.addView(hodler.tvVideo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
            hodler.cx = new CheckBox(mContext);
            // The check box takes no clicks or focus, so a tap reaches the grid's item click and
            // the box only displays isSel.
            hodler.cx.setClickable(false);
            hodler.cx.setFocusable(false);
            cell.addView(hodler.cx, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            convertView = cell;
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        AlbumFileModel model = mList.get(position);
        // GONE removes the label entirely for photos. The visibility is set on every bind, so a
        // reused cell does not keep a video label.
        hodler.tvVideo.setVisibility(model.getFileType() == 1 ? View.VISIBLE : View.GONE);
        hodler.cx.setVisibility(isShowCheck ? View.VISIBLE : View.GONE);
        // The checked state is set even while the box is hidden, so it is already correct when
        // management mode shows it.
        hodler.cx.setChecked(model.isSel());
        ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), hodler.img);
        return convertView;
    }
}
