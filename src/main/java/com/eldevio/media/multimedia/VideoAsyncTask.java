/*
 * Lists videos from the external MediaStore on a background thread and returns FileModel entries
 * of type 1 that carry their duration. doInBackground picks a query from the bucket id and file
 * path arguments. For each row it first looks for a thumbnail in the MediaStore thumbnails table
 * via getVideoThumbnail. If none is found, it turns to VideoThumbnail, which reuses a cached JPEG
 * or extracts a new one from the video. Unlike the photo task, this task applies no paging or MIME
 * filter.
 */
package com.eldevio.media.multimedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldevio.common.model.FileModel;

import java.io.File;
import java.util.ArrayList;

/**
 * 查询视频信息异步线程
 */
public class VideoAsyncTask<T extends String> extends BaseAsyncTask<T, ArrayList<FileModel>> {
    private Context mContext;

    public VideoAsyncTask(Callback<ArrayList<FileModel>> callback, Context context) {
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

        // One argument is the bucket id, and two are the bucket id and file path; any other count
        // leaves both empty, which lists every video.
        if ((strings != null && strings.length == 1)) {
            buckId = (strings[0] instanceof String) ? strings[0] : "";
        } else if (strings != null && strings.length == 2) {
            buckId = (strings[0] instanceof String) ? strings[0] : "";
            filePath = (strings[0] instanceof String) ? strings[1] : "";
        }

        // The raw date-taken column name serves both as projection entry 4 and as the sort key of
        // the unfiltered query. The bucket and path queries pass no sort order.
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

        ArrayList<FileModel> extResourceList = new ArrayList<>();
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
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    FileModel extResource = new FileModel();
                    extResource.setFileId(cursor.getString(0));
                    extResource.setFilePath("file://" + path);
                    String thumbNail = getVideoThumbnail(mContext, extResource.getFileId());
                    if (!TextUtils.isEmpty(thumbNail)) {
                        if (!thumbNail.contains("file://")) {
                            extResource.setThumbnail("file://" + thumbNail);
                        } else {
                            extResource.setThumbnail(thumbNail);
                        }
                    } else {
                        File file = new File(cursor.getString(1));
                        // The cached thumbnail name is the video's file name with its last
                        // extension replaced, so clip.final.mp4 becomes clip.final.jpg.
                        String imageName = file.getName().substring(0, file.getName().lastIndexOf(".")) + ".jpg";
                        // VideoThumbnail needs the plain disk path, so the prefix added above is
                        // stripped again.
                        final VideoThumbnail videoThumbnail = new VideoThumbnail(mContext, extResource.getFilePath().replace("file://", ""), imageName);
                        if (videoThumbnail.isLocalThumbail()) {
                            String image = videoThumbnail.getLocalThumbail();
                            extResource.setThumbnail("file://" + image);
                        } else {
                            String image = videoThumbnail.getYearBookVideoThumbnail();
                            extResource.setThumbnail("file://" + image);
                        }
                    }
                    extResource.setFileName(cursor.getString(3));

                    String shootDate = getDate(cursor.getLong(4));
                    extResource.setShootDate(shootDate);

                    extResource.setFileType(1);
                    // Column 5 is the duration in milliseconds, per the projection.
                    extResource.setVideoTime(cursor.getLong(5));

                    extResource.setLocal(true);

                    extResourceList.add(extResource);
                }
            }
        } catch (Exception e) {
            // A failure stops the reading, but the list built so far is still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return extResourceList;
    }

    /**
     * Queries the thumbnails table for rows whose video id matches fileId. If several rows match,
     * the path from the last one is kept, and an empty string means none was found.
     */
    private String getVideoThumbnail(Context context, String fileId) {
        String thumbnailPath = "";
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String thumBnailArg[] = new String[]{"" + fileId};
        String selectionThumb = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        Cursor cursorThumb = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, selectionThumb, thumBnailArg, null);
        if (cursorThumb != null) {
            while (cursorThumb.moveToNext()) {
                thumbnailPath = cursorThumb.getString(cursorThumb.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            }
            cursorThumb.close();
        }
        return thumbnailPath;
    }

}
