/*
 * Looks up a single non-GIF image in the external MediaStore on a background thread and hands back
 * one FileModel, or null. The arguments are read as in the list task, with the bucket id first,
 * then an optional file path, and the bucket id takes precedence. The query is unpaged and sorted
 * by date taken, newest first.
 */
package com.eldevio.media.multimedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldevio.common.model.FileModel;

/**
 * 查询单张图片信息异步线程
 */
public class PhotoOneAsyncTask<T extends String> extends BaseAsyncTask<T, FileModel> {

    private Context mContext;

    public PhotoOneAsyncTask(Callback<FileModel> callback, Context context) {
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

        String[] projections = new String[]{
                MediaStore.Images.Media._ID, //id
                MediaStore.MediaColumns.DATA, //媒体文件绝对路径
                MediaStore.MediaColumns.SIZE, //文件大小
                MediaStore.MediaColumns.DISPLAY_NAME, //文件名
                MediaStore.MediaColumns.DATE_TAKEN, // Date the image was taken, in milliseconds since the Epoch
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID, //相册id
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //相册名称
        };

        FileModel extResource = null;
        Cursor cursor = null;
        try {
            if (TextUtils.isEmpty(buckId)) {
                // When neither a bucket id nor a path is given, no query runs, the cursor stays
                // null and null is returned.
                if (TextUtils.isEmpty(filePath)) {
                } else {
                    String[] args = new String[]{filePath, "image/gif"};
                    String selection = MediaStore.Images.Media.DATA + "=?" + " AND " + "mime_type!=?";
                    cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, selection, args, MediaStore.Images.Media.DATE_TAKEN + " desc");
                }
            } else {
                String[] args = new String[]{buckId, "image/gif"};
                String selection = MediaStore.Images.Media.BUCKET_ID + "=?" + " AND " + "mime_type!=?";
                cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, selection, args, MediaStore.Images.Media.DATE_TAKEN + " desc");
            }

            if (cursor != null && cursor.getCount() > 0) {
                // Each qualifying row replaces extResource, so the result is the last row
                // iterated, which is the oldest by date taken among rows isNotImageFile accepts.
                // If every row is rejected, the result stays null.
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (isNotImageFile(path)) {
                        continue;
                    }

                    extResource = new FileModel();
                    // Indices follow the projection: 0 id, 1 path, 2 size, 3 display name, 4 date
                    // taken. Type 0 marks an image.
                    extResource.setFileId(cursor.getString(0));
                    extResource.setFilePath("file://" + path);
                    extResource.setThumbnail("file://" + path);
                    extResource.setFileName(cursor.getString(3));

                    String shootDate = getDate(cursor.getLong(4));
                    extResource.setShootDate(shootDate);

                    extResource.setFileType(0);

                    extResource.setLocal(true);
                    extResource.setFileLength(cursor.getLong(2));

                }
            }
        } catch (Exception e) {
            // After an exception, the last model built before it, if any, is still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return extResource;
    }

}
