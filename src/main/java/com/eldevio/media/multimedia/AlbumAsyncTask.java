/*
 * Builds a list of media folders (MediaStore buckets) on a background thread, one FileModel per
 * bucket, with the first row's file as path and thumbnail and the bucket's row count as child
 * count. The first integer passed to execute picks the query. 0 selects MP4 videos plus non-GIF
 * images from the Files table, 1 selects non-GIF images, and 2 selects MP4 videos. The list
 * reaches the Callback given to the constructor through BaseAsyncTask.onPostExecute.
 */
package com.eldevio.media.multimedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.eldevio.common.model.FileModel;

import java.util.ArrayList;

/**
 * 功能描述：
 * 专辑加载类
 */
public class AlbumAsyncTask extends BaseAsyncTask<Integer, ArrayList<FileModel>> {

    /**
     * Used only to reach the ContentResolver; when it is null, doInBackground returns null rather
     * than a list, so the callback must accept a null result.
     */
    private Context mContext;

    public AlbumAsyncTask(Callback<ArrayList<FileModel>> callback, Context context) {
        super(callback);
        this.mContext = context;
    }

    @Override
    protected ArrayList<FileModel> doInBackground(Integer... params) {
        ArrayList<FileModel> fileModels = new ArrayList<>();
        Cursor cursor = null;
        if (mContext == null) {
            return null;
        }
        // With no argument or an empty array the type stays 0, the combined query; a value other
        // than 0, 1 or 2 runs no query, leaves the cursor null and returns an empty list.
        int loaderType = 0;
        if (params != null && params.length > 0)
            loaderType = params[0];
        try {

            // The grouping loop reads these by position: index 0 is the bucket id, 1 the folder
            // name and 2 the file path, so their order must not change.
            String[] ALL_ALBUM_PROJECTION = {
                    MediaStore.Files.FileColumns.BUCKET_ID,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
            };
            String allSelection = "";
            String[] selectionArgs = null;
            if (loaderType == 0) {
                // Two bracketed groups joined by or: video rows whose MIME type is exactly
                // video/mp4, or image rows whose MIME type is anything except image/gif. The four
                // ? placeholders are bound in order from the array below.
                allSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? and "
                        + MediaStore.Files.FileColumns.MIME_TYPE + "=?) or(" +
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=? and " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "!=?)";
                String[] selection = {
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                        "video/mp4",
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        "image/gif"
                };
                selectionArgs = selection;
                // Sorting by BUCKET_ID puts every row of one bucket next to each other, which the
                // grouping loop relies on; unsorted rows would split one folder into several
                // entries.
                cursor = mContext.getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        ALL_ALBUM_PROJECTION,
                        allSelection,
                        selectionArgs,
                        MediaStore.Files.FileColumns.BUCKET_ID);
            } else if (loaderType == 1) {
                String[] IMAGE_SELECTION_ARGS = {"image/gif"};
                allSelection = MediaStore.Files.FileColumns.MIME_TYPE + "!=?";
                cursor = mContext.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        ALL_ALBUM_PROJECTION,
                        allSelection,
                        IMAGE_SELECTION_ARGS,
                        MediaStore.Files.FileColumns.BUCKET_ID);
            } else if (loaderType == 2) {
                String[] selection = {"video/mp4"};
                cursor = mContext.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        ALL_ALBUM_PROJECTION,
                        MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                        selection,
                        MediaStore.Files.FileColumns.BUCKET_ID);
            }
            if (cursor != null && cursor.getCount() > 0) {
                FileModel lastFileModel = new FileModel();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // A new group starts whenever the row's bucket id differs from the id of the
                    // group built last; otherwise that group's count grows by one.
                    if (!cursor.getString(0).equals(lastFileModel.getFileId())) {
                        lastFileModel = new FileModel();
                        lastFileModel.setFileId(cursor.getString(0));
                        lastFileModel.setFileName(cursor.getString(1));
                        lastFileModel.setFilePath("file://" + cursor.getString(2));
                        lastFileModel.setThumbnail("file://" + cursor.getString(2));
                        lastFileModel.setChildFileCount(1);
                        fileModels.add(lastFileModel);
                    } else {
                        lastFileModel.setChildFileCount(lastFileModel.getChildFileCount() + 1);
                    }
                }
                // Entries whose count is still 0 are dropped. With rows A,A,A,B,C,C and counts
                // starting at 1, A ends at 3, B at 1 and C at 2.
                for (int i = 0; i < fileModels.size(); i++) {
                    if (fileModels.get(i).getChildFileCount() == 0) {
                        fileModels.remove(i);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            // A query or cursor error is printed and swallowed, so the callback still receives the
            // groups built before the failure, possibly an empty list.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor both on success and after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileModels;
    }
}
