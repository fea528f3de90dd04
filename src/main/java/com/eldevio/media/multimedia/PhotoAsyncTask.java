package com.eldevio.media.multimedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldevio.common.model.FileModel;

import java.util.ArrayList;

/**
 * 查询相册乡音素材信息异步线程
 */
public class PhotoAsyncTask<T extends String> extends BaseAsyncTask<T, ArrayList<FileModel>> {

    private Context mContext;

    public PhotoAsyncTask(Callback<ArrayList<FileModel>> callback, Context context) {
        super(callback);
        this.mContext = context;
    }

    @Override
    protected ArrayList<FileModel> doInBackground(T... strings) {
        if (mContext == null) {
            return null;
        }

        String buckId = "";
        String filePath = "";

        // One argument is taken as the bucket id, and two are taken as bucket id then file path.
        // Any other count leaves both empty, which selects the unfiltered query.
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

        ArrayList<FileModel> extResourceList = new ArrayList<>();
        boolean hasNextData = true;
        int mCount = 100;
        int pageNo = 0;
        Cursor cursor = null;
        try {
            do {
                // A non-empty bucket id takes precedence over the file path. With both empty,
                // every non-GIF image is listed by date modified, newest first, while the filtered
                // queries sort by date taken.
                if (TextUtils.isEmpty(buckId)) {
                    if (TextUtils.isEmpty(filePath)) {
                        String[] whereArgs = new String[]{"image/gif"};
                        // The limit and offset are appended to the sort order string so that each
                        // query returns one page; with pageNo 2 this reads date_modified DESC
                        // limit 100 offset 200.
                        String order = MediaStore.MediaColumns.DATE_MODIFIED + " DESC" + " limit " + mCount + " offset " + mCount * pageNo;
                        cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, "mime_type!=?", whereArgs, order);

                    } else {
                        String[] args = new String[]{filePath, "image/gif"};
                        String order = MediaStore.Images.Media.DATE_TAKEN + " DESC" + " limit " + mCount + " offset " + mCount * pageNo;
                        String selection = MediaStore.Images.Media.DATA + "=?" + " AND " + "mime_type!=?";
                        cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, selection, args, order);
                    }
                } else {
                    String[] args = new String[]{buckId, "image/gif"};
                    String order = MediaStore.Images.Media.DATE_TAKEN + " DESC" + " limit " + mCount + " offset " + mCount * pageNo;
                    String selection = MediaStore.Images.Media.BUCKET_ID + "=?" + " AND " + "mime_type!=?";
                    cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, selection, args, order);
                }

                //单次查询结果小于100条，无下页数据
                if (cursor != null && cursor.getCount() > 0) {
                    // A full page of 100 rows means more may follow, while a page of 37 rows ends
                    // the loop once it is read. pageNo advances first so that the next pass asks
                    // for the following offset.
                    hasNextData = cursor.getCount() >= 100 ? true : false;
                    pageNo++;
                    while (cursor.moveToNext()) {
                        // Column indices follow the projection: 0 id, 1 path, 2 size, 3 display
                        // name, 4 date taken. Rows rejected by isNotImageFile are skipped but
                        // still count toward the page size.
                        String path = cursor.getString(1);
                        if (isNotImageFile(path)) {
                            continue;
                        }
                        FileModel extResource = new FileModel();
                        extResource.setFileId(cursor.getString(0));
                        extResource.setFilePath("file://" + path);
                        extResource.setThumbnail("file://" + path);
                        extResource.setFileName(cursor.getString(3));

                        String shootDate = getDate(cursor.getLong(4));
                        extResource.setShootDate(shootDate);

                        extResource.setFileType(0);

                        extResource.setLocal(true);
                        extResource.setFileLength(cursor.getLong(2));

                        extResourceList.add(extResource);
                    }
                } else {
                    hasNextData = false;
                }
                // The cursor is closed and cleared after each page, so the finally block only
                // closes one that an exception left open.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } while (hasNextData);
        } catch (Exception e) {
            // Any exception stops the paging, and the models collected before it are still
            // returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return extResourceList;
    }

}
