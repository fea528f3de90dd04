/*
 * Fetches one video's FileModel from the external MediaStore on a background thread. The arguments
 * and the three query choices match the list task, but the thumbnail comes only from the
 * MediaStore thumbnails table. With no entry there, the model is left without a thumbnail. The
 * result is null when the context is missing or no row matches.
 */
package com.eldevio.media.multimedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldevio.common.model.FileModel;

/**
 * 查询视频信息一个
 */
public class VideoOneAsyncTask<T extends String> extends BaseAsyncTask<T, FileModel> {
    private Context mContext;

    public VideoOneAsyncTask(Callback<FileModel> callback, Context context) {
        super(callback);
        this.mContext = context;
    }

    @Override
    protected FileModel doInBackground(T... strings) {
        if (mContext == null) {
            return null;
        }
        String buckId = "";
        String filePath = "";

        // One argument is the bucket id, and two are the bucket id and file path; any other count
        // leaves both empty.
        if ((strings != null && strings.length == 1)) {
            buckId = (strings[0] instanceof String) ? strings[0] : "";
        } else if (strings != null && strings.length == 2) {
            buckId = (strings[0] instanceof String) ? strings[0] : "";
            filePath = (strings[0] instanceof String) ? strings[1] : "";
        }

        String sort_id = "datetaken";
        String[] projections = new String[]{
                MediaStore.Video.Media._ID,//视频id
                MediaStore.MediaColumns.DATA,//视频文件绝对路径
                MediaStore.MediaColumns.SIZE, //文件大小
                MediaStore.MediaColumns.DISPLAY_NAME, //文件名
                sort_id, //DATE_TAKEN，// Date the image was taken, in milliseconds since the Epoch
                MediaStore.Video.VideoColumns.DURATION, //视频时长，毫秒
                MediaStore.Video.Media.BUCKET_ID, //相册id
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, //相册名称
        };

        FileModel extResource = null;
        Cursor cursor = null;
        try {
            if (TextUtils.isEmpty(buckId)) {
                if (TextUtils.isEmpty(filePath)) {
                    String order = sort_id + " desc";
                    cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, order);
                } else {
                    String[] args = new String[]{filePath};
                    String selection = MediaStore.Video.Media.DATA + "=?";
                    cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, selection, args, null);
                }
            } else {
                String[] args = new String[]{buckId};
                String selection = MediaStore.Video.Media.BUCKET_ID + "=?";
                cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, selection, args, null);
            }

            if (cursor != null && cursor.getCount() > 0) {
                // Each row overwrites extResource, so the last row iterated is returned. For the
                // unfiltered query, which sorts by date taken descending, that is the
                // earliest-dated video.
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    extResource = new FileModel();
                    extResource.setFileId(cursor.getString(0));
                    extResource.setFilePath("file://" + path);
                    String image = getVideoThumbnail(mContext, extResource.getFileId());
                    // The thumbnail is set only when the path is non-empty and is not just the
                    // bare prefix; getVideoThumbnail returns an empty string when it finds
                    // nothing.
                    if (!image.isEmpty() && !image.equals("file://")) {
                        extResource.setThumbnail("file://" + image);
                    }
                    extResource.setFileName(cursor.getString(3));

                    String shootDate = getDate(cursor.getLong(4));
                    extResource.setShootDate(shootDate);

                    extResource.setFileType(1);
                    // Column 5 holds the duration in milliseconds, and type 1 marks a video.
                    extResource.setVideoTime(cursor.getLong(5));

                    extResource.setLocal(true);
                }
            }
        } catch (Exception e) {
            // After an exception, the last model built, if any, is still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return extResource;
    }

    /**
     * Only the first matching thumbnail row is read. If the path column is absent,
     * getColumnIndexOrThrow throws, and the exception reaches doInBackground's catch.
     */
    private String getVideoThumbnail(Context context, String fileId) {
        String thumbnailPath = "";
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String thumBnailArg[] = new String[]{"" + fileId};
        String selectionThumb = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        Cursor cursorThumb = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, selectionThumb, thumBnailArg, null);
        if (cursorThumb != null && cursorThumb.moveToFirst()) {
            int column_index = cursorThumb.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
            thumbnailPath = cursorThumb.getString(column_index);
        }
        if (cursorThumb != null) {
            cursorThumb.close();
        }
        return thumbnailPath;
    }

}
