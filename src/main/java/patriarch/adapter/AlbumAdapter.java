/*
 * List adapter for choosing an album. Rows are built in code on first use and reused through a
 * ViewHolder in the row's tag. Each row shows a 60dp center-cropped cover, the album name, a count
 * line, and a check mark. The check mark is visible only on rows whose model reports isSelect
 * true.
 */
package patriarch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.model.AlbumModel;

/**
 * 选择相册列表：封面、相册名、照片和视频数，选中的相册打勾
 */
public class AlbumAdapter extends ListBaseAdapter<AlbumModel> {

    private final Context mContext;

    public AlbumAdapter(Context context, ArrayList<AlbumModel> list) {
        super(list, context);
        mContext = context;
    }

    static class ViewHolder {
        ImageView imgCover;
        TextView tvName;
        TextView tvCount;
        TextView tvSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(mContext);
            // Centers the cover, the text column and the check mark vertically within the row.
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));
            holder.imgCover = new ImageView(mContext);
            holder.imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.imgCover, new LinearLayout.LayoutParams(dp(60), dp(60)));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(12), 0, dp(12), 0);
            holder.tvName = new TextView(mContext);
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvCount = new TextView(mContext);
            holder.tvCount.setTextColor(Color.parseColor("#999999"));
            texts.addView(holder.tvName);
            texts.addView(holder.tvCount);
            // Width 0 with weight 1 lets the text column fill the space between the cover and the
            // check mark.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.tvSelect = new TextView(mContext);
            holder.tvSelect.setText("✓");
            holder.tvSelect.setTextColor(Color.parseColor("#8BC33C"));
            row.addView(holder.tvSelect);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumModel model = mList.get(position);
        holder.tvName.setText(model.getAlbumName());
        // Builds the count line. For example, 12 photos and 3 videos give "12张照片，3个视频".
        holder.tvCount.setText(model.getPhotoNum() + "张照片，" + model.getVideoNum() + "个视频");
        // INVISIBLE instead of GONE keeps the check mark's space, so the text column has the same
        // width whether or not the album is selected.
        holder.tvSelect.setVisibility(model.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // The cover is requested again on every bind, so a reused row gets this album's image
        // rather than the previous one.
        ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), holder.imgCover);
        return convertView;
    }
}
