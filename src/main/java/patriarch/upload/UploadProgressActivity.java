/*
 * Shows a list of upload batches with live per-file progress and lets the user delete a batch with
 * a long press. onCreate binds an HttpUploadListAdapter to the list and registers an update
 * callback on the shared HttpUploadManage instance. Each callback reaches updateView, which finds
 * the batch's visible row and rewrites its counts, state text, progress and cover image, or else
 * refreshes the whole list. Deleting a batch records its stored files as useless, calls the OSS
 * delete, removes its upload thread and database row, and sends a broadcast so badge receivers
 * recount. onDestroy clears the callback.
 */
package patriarch.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.melvelor.common.UploadFileModel;
import com.melvelor.room.entity.UploadFileDaoEntity;
import com.eldevio.common.utils.StrUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.file_search.utils.FileUtil;

import java.util.List;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.httpupload.BatchUploadFileModel;
import patriarch.upload.httpupload.HttpUploadListAdapter;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.manage.UploadFileManage;
import patriarch.upload.manage.UploadRemoveUselessManage;
import patriarch.upload.oss.ALiDeleteObject;

/**
 * 功能描述：上传进度Activity
 */
public class UploadProgressActivity extends ToolBarActivity {
    ListView lvUpload;
    HttpUploadListAdapter listAdapter;

    /**
     * A long press on a row asks for confirmation before deleting the whole batch; it returns
     * false, so the long press is reported as not consumed.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener =
            new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    final BatchUploadFileModel model =
                            (BatchUploadFileModel) parent.getItemAtPosition(position);
                    // A position with no model shows no dialog.
                    if (model == null) return false;
                    AlertDialog alertDialog =
                            new AlertDialog.Builder(UploadProgressActivity.this)
                                    .setTitle("删除提示")
                                    .setMessage("您确定要删除该条上传信息？")
                                    .setNegativeButton(
                                            "取消",
                                            null
                                    )
                                    .setPositiveButton(
                                            "删除",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    try {
                                                        // Each stored file of the batch is recorded with its
                                                        // server id and save path in the useless-storage
                                                        // table before the OSS delete below runs.
                                                        List<UploadFileDaoEntity> uploadFileList = UploadFileManage.getInstance().query(model.getBatchId());
                                                        for (UploadFileDaoEntity uploadFileDaoEntity : uploadFileList) {
                                                            // 作为无用存储
                                                            UploadRemoveUselessManage.getInstance().insert(uploadFileDaoEntity.serverId,
                                                                    uploadFileDaoEntity.serverSavePath);
                                                        }
                                                        // 删除oss上的无用文件
                                                        ALiDeleteObject aLiDeleteObject = new ALiDeleteObject();
                                                        aLiDeleteObject.deleteObject();
                                                        HttpUploadManage.getInstance(UploadProgressActivity.this)
                                                                .removeUploadThread(model.getBatchId(), false);
                                                        UploadSqliteDAL dal = new UploadSqliteDAL(
                                                                UploadProgressActivity.this);
                                                        dal.delAddMood(model.getBatchId());
                                                        listAdapter.notifyDataSetChanged();
                                                        Intent intent = new Intent();
                                                        // The action string matches the receiver's class
                                                        // name; UploadBroadCastReceiver, where registered
                                                        // for it, redraws the badge from the size of
                                                        // uploadMap and hides its layout when that size is
                                                        // zero.
                                                        intent.setAction("patriarch.upload.UploadBroadCastReceiver");
                                                        BaseApplication.getContext().sendBroadcast(intent);
                                                    } catch (Exception e) {
                                                        listAdapter.notifyDataSetChanged();
                                                    }

                                                }
                                            })
                                    .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    return false;
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 背景全屏设置
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 清除透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Above M, content is laid out behind a transparent status bar that the window draws
            // itself.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // At M and above this runs after the block above, so its setSystemUiVisibility replaces
        // the earlier flags: LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.upload_progress_activity);

        if (getTitle() != null) mTxtTitle.setText(getTitle().toString());

        lvUpload = (ListView) findViewById(R.id.upload_progress_activity_file_lv);
        listAdapter = new HttpUploadListAdapter(this);
        lvUpload.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // The manager is a shared instance, so this listener keeps pointing at this activity until
        // onDestroy clears it.
        HttpUploadManage.getInstance(this).setUpdateListener(new HttpUploadManage.IUpdateUI() {
            @Override
            public void updateUi(String batchId, UploadFileModel model) {
                updateView(batchId, model);
            }
        });
        lvUpload.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * The batch's position in uploadIdList minus the first visible position gives the child index,
     * so a batch at position 5 with position 3 at the top maps to child 2. Any case that cannot be
     * drawn in place ends in a full adapter refresh.
     */
    private void updateView(String batchId, UploadFileModel model) {

        int firstItemIndex = lvUpload.getFirstVisiblePosition();
        int index = HttpUploadManage.getInstance(this).uploadIdList.indexOf(batchId);
        index = index - firstItemIndex;

        // With no upload threads left, or with the batch scrolled above the top (a negative
        // index), the whole list is refreshed instead.
        if (HttpUploadManage.getInstance(this).uploadThread.size() > 0) {
            if (index >= 0) {
                BatchUploadFileModel bumf = HttpUploadManage.getInstance(UploadProgressActivity.this).uploadMap.get(batchId);
                if (bumf != null) {
                    View view = lvUpload.getChildAt(index);
                    // A null child, such as a row below the visible area, leaves the screen
                    // unchanged.
                    if (view != null) {
                        HttpUploadListAdapter.UploadItemViewHolder holder = (HttpUploadListAdapter.UploadItemViewHolder) view.getTag();

                        // 文件总大小
                        long fileSize = model.length();
                        // An empty file returns before point is computed, so no division by zero
                        // occurs.
                        if (fileSize == 0) return;
                        // point is one percent of the file size: for 2,000,000 bytes it is 20,000,
                        // so 500,000 bytes sent gives progress 25 and the text 25%.
                        double point = fileSize / 100.0;
                        holder.pb.setMax(100);
                        // Both counts leave out thumbnails: the total subtracts the thumbnail
                        // count, and the current value subtracts both the current upload count and
                        // the uploaded-thumbnail count.
                        int currentCount = bumf.getUploadCount() - bumf.getThumbnailCount();
                        holder.tvUploadCount.setText(String.valueOf(currentCount));
                        int uploadCount = bumf.getUploadCount() - bumf.getCurrentUploadCount() - bumf.getUploadThumbnailCount();
                        holder.tvUploadCurrent.setText(String.valueOf(uploadCount));
                        // States are matched by their enum constant names; the three named states
                        // get custom wording, and any other state shows its name as is.
                        if (model.getUploadState().name().equals("正在上传"))
                            holder.tvState.setText("正在传输");
                        else if (model.getUploadState().name().equals("等待WIFI连接"))
                            holder.tvState.setText("仅Wi-Fi下上传，等待Wi-Fi连接中...");
                        else if (model.getUploadState().name().equals("等待网络连接"))
                            holder.tvState.setText("等待网络连接中...");
                        else
                            holder.tvState.setText(model.getUploadState().name());

                        // 显示文件大小值
                        holder.tvFileSize.setText(FileUtil.FormetFileSize(model.length()));
                        // The converting state overrides the text set above and pins the bar and
                        // the label at 100%.
                        if (model.getUploadState().name().equals("正在转换")) {
                            holder.tvState.setText("正在转换视频,请耐心等待...");
                            holder.pb.setProgress(100);
                            holder.tvFileProgress.setText("100%");
                        } else {
                            holder.pb.setProgress((int) (model.getProgressLength() / point));
                            // Math.min caps the label at 100; the bar value is not capped here and
                            // relies on ProgressBar clamping to its max of 100.
                            holder.tvFileProgress.setText((StrUtils.decimalFormat2(Math.min((model.getProgressLength() * 1.0) / point, 100)) + "%"));
                        }

                        if (model.isVideo()) {
                            Glide.with(UploadProgressActivity.this).load(model.getPath())
                                    .placeholder(R.drawable.growing_default)
                                    .error(R.drawable.growing_default).into(holder.imgCover);
                        } else {
                            // 以file://前缀加载本地图片
                            String filePath = "file://" + model.getPath();
                            ImageLoaderEngine.getInstance().displayImage(filePath, holder.imgCover);
                        }

                        // When the batch's upload count reaches zero, the calling thread is
                        // blocked for 100 ms before the list refresh is posted.
                        if (bumf.getUploadCount() == 0) {
                            try {
                                Thread.sleep(100);
                                changeAdapterByMainUi();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // A batch already missing from uploadMap gets the same 100 ms pause and full
                    // refresh.
                    try {
                        Thread.sleep(100);
                        changeAdapterByMainUi();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                changeAdapterByMainUi();
            }
        } else {
            changeAdapterByMainUi();
        }
    }

    /**
     * Posts notifyDataSetChanged to the UI thread, so it works from any calling thread; it does
     * nothing while the adapter is null.
     */
    private void changeAdapterByMainUi() {
        if (listAdapter != null) {
            UploadProgressActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    listAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the shared manager from calling updateView on this destroyed
        // activity.
        HttpUploadManage.getInstance(this).setUpdateListener(null);
    }
}
