/*
 * Feeds an upload-progress list in which each row shows one batch held by the HttpUploadManage
 * singleton: the cover, size and state of the file currently being sent, two counts and, for
 * videos, a percentage. getCount reads the size of uploadMap, getItem finds a batch through the id
 * at that position in uploadIdList, and getView fills a row from that batch. The adapter keeps no
 * data of its own, so each redraw reflects whatever the manager's map and list hold at that
 * moment.
 */
package patriarch.upload.httpupload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvelor.common.UploadFileModel;
import com.eldevio.common.utils.StrUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.file_search.utils.FileUtil;

import patriarch.R;

public class HttpUploadListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load covers and read resources.
     */
    private Context mContext;

    public HttpUploadListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The singleton is fetched on every call, so the count follows additions and removals in
        // the manager.
        return HttpUploadManage.getInstance(mContext).uploadMap.size();
    }

    @Override
    public Object getItem(int position) {
        // The count comes from uploadMap but items are resolved through uploadIdList. Both must
        // have the same size and matching positions, or a position cannot be resolved.
        return HttpUploadManage.getInstance(mContext).uploadMap.get
                (HttpUploadManage.getInstance(mContext).uploadIdList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a batch's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadItemViewHolder viewHolder;
        // A new row inflates the layout and caches its child views in a holder stored as the view
        // tag; a recycled row takes the holder back from the tag and skips the findViewById calls.
        if (convertView == null) {
            viewHolder = new UploadItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_http_upload_item_layout, null);
            viewHolder.pb = convertView.findViewById(R.id.activity_http_upload_item_layout_bar);
            viewHolder.tvUploadCurrent = convertView.findViewById(R.id.activity_http_upload_item_layout_current_tv);
            viewHolder.tvUploadCount = convertView.findViewById(R.id.activity_http_upload_item_layout_count_tv);
            viewHolder.tvState = convertView.findViewById(R.id.activity_http_upload_item_layout_state_tv);
            viewHolder.imgCover = convertView.findViewById(R.id.activity_http_upload_item_layout_img);
            viewHolder.tvFileSize = convertView.findViewById(R.id.tv_file_size);
            viewHolder.tvFileProgress = convertView.findViewById(R.id.tv_file_progress);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (UploadItemViewHolder) convertView.getTag();
        // The cast assumes every value in uploadMap is a BatchUploadFileModel; a null batch or a
        // null current file skips to the background step.
        BatchUploadFileModel model = (BatchUploadFileModel) getItem(position);
        if (model != null) {
            UploadFileModel modelData = model.getCurrentUploadFileModel();

            if (modelData != null) {
                // A zero-length current file returns the row at once, without updating labels,
                // cover or background, so a recycled row still shows what the previous item set.
                if (modelData.length() == 0)
                    return convertView;
                // One percent of the file length, so bytes sent divided by it gives a percentage:
                // a 2000-byte file gives 20.0, and 500 bytes sent then shows 25.
                double progress = modelData.length() / 100.0;
                viewHolder.pb.setMax(100);
                viewHolder.pb.setMax(100);
                // The state's enum constant name is compared with three known names, and those
                // states get a longer label; any other state shows its constant name unchanged.
                if (modelData.getUploadState().name().equals("正在上传")) {
                    viewHolder.tvState.setText("正在传输");
                } else if (modelData.getUploadState().name().equals("等待WIFI连接")) {
                    viewHolder.tvState.setText("仅Wi-Fi下上传，等待Wi-Fi连接中...");
                } else if (modelData.getUploadState().name().equals("等待网络连接")) {
                    viewHolder.tvState.setText("等待网络连接中...");
                } else {
                    viewHolder.tvState.setText(modelData.getUploadState().name());
                }
                // The total shown leaves out thumbnails: 10 uploads with 2 thumbnails show 8.
                viewHolder.tvUploadCount.setText(String.valueOf(model.getUploadCount() - model.getThumbnailCount()));


                // With uploadCount 10, currentUploadCount 3 and uploadThumbnailCount 2 this label
                // shows 5.
                viewHolder.tvUploadCurrent.setText(String.valueOf(model.getUploadCount() -
                        model.getCurrentUploadCount() - model.getUploadThumbnailCount()));

                viewHolder.tvFileSize.setText(FileUtil.FormetFileSize(modelData.length()));
                viewHolder.imgCover.setVisibility(View.VISIBLE);
                if (modelData.isVideo()) {
                    Glide.with(mContext).load(modelData.getPath()).placeholder(R.drawable.growing_default).error(R
                            .drawable.growing_default).into(viewHolder.imgCover);
                } else {
                    ImageLoaderEngine.getInstance().displayImage("file://" + modelData.getPath(), viewHolder.imgCover);
                }

                // The bar and percentage are updated only for video files; for other files they
                // keep what the layout or a recycled row last set.
                if (modelData.isVideo()) {
                    // While a video is converting, the state text is replaced and the bar is
                    // pinned at 100%.
                    if (modelData.getUploadState().name().equals("正在转换")) {
                        viewHolder.tvState.setText("正在转换视频,请耐心等待...");
                        try {
                            viewHolder.pb.setProgress(100);
                            viewHolder.tvFileProgress.setText("100%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The bar gets the truncated percentage, while the text is capped at 100
                        // by Math.min and formatted by decimalFormat2.
                        viewHolder.pb.setProgress((int) (modelData.getProgressLength() / progress));
                        viewHolder.tvFileProgress.setText(StrUtils.decimalFormat2(Math.min(
                                modelData.getProgressLength() * 1.0 / progress, 100)) + "%");
                    }

                }
            }
        }
        // Applied to every row that did not return early above.
        convertView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_upload_file));


        return convertView;
    }

    /**
     * Child views of one row, filled once when the row is inflated and read back from the view tag
     * on reuse.
     */
    public class UploadItemViewHolder {
        public TextView tvName;
        public TextView tvUploadCurrent;

        public ProgressBar pb;
        public TextView tvUploadCount;
        public TextView tvState;
        public ImageView imgCover;
        public TextView tvFileSize;
        public TextView tvFileProgress;
    }
}
