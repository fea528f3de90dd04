package com.eldevio.media.multimedia;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.eldevio.common.model.FileModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MediaLoader {
    public static MediaLoader getInstance() {
        if (instance == null) {
            synchronized (MediaLoader.class) {
                instance = new MediaLoader();
            }
        }
        return instance;
    }

    private static MediaLoader instance;
    private LoaderManager loaderManager;
    /**
     * These values serve both as loader ids and as type codes: they select the query in
     * onCreateLoader and the row handling in onLoadFinished.
     */
    private final int TYPE_ALL = 0;//0 所有本地资源
    private final int TYPE_IMAGE = 1;//1 仅浏览图片
    private final int TYPE_VIDEO = 2;//2 仅浏览视频
    /**
     * -1 means no loader has been created yet, so removeLoaderManagerId does nothing; each
     * onCreateLoader overwrites it with its own loader id.
     */
    private int loaderType = -1;
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String SIZE = "_size";
    private static final String DURATION = "duration";
    /**
     * Files-table URI for external storage, covering images, videos and other files, so every
     * query on it filters by MIME type or media type.
     */
    private static Uri ALL_QUERY_URI = MediaStore.Files.getContentUri("external");
    private int[] ALL_SELECTION_ARGS = {MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO};

    /**
     * Rows are read by position: 0 id, 1 path, 2 display name, 3 date added, 4 media type, 5 size,
     * 6 duration.
     */
    private String[] ALL_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            SIZE,
            DURATION,
    };

    /**
     * The MIME values are written inline rather than bound, so this selection has no ? of its own;
     * rows must be JPEG images or MP4 videos with a positive size.
     */
    private String ALL_SELECTION = " ( " + MediaStore.Files.FileColumns.MIME_TYPE + "=\"image/jpeg\" OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + "=\"video/mp4\" ) "
            + " AND " + MediaStore.Files.FileColumns.SIZE + ">0 ";

    /**
     * Used by the image-only query; that path reads indexes 0, 1, 2, 3 and 5 only, so this
     * six-column projection, whose index 4 is MIME type, is enough.
     */
    private String[] IMAGE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE
    };
    private String IMAGE_SELECTION = MediaStore.MediaColumns.MIME_TYPE + "=? or "
            + MediaStore.MediaColumns.MIME_TYPE + "=? or "
            + MediaStore.MediaColumns.MIME_TYPE + "=? AND " + MediaStore.MediaColumns.WIDTH + ">0";
    private String[] IMAGE_SELECTION_ARGS = {
            "image/jpeg",
            "image/png",
            "image/webp"
    };

    /**
     * Index 6 is DURATION, read by the video branch as the video time.
     */
    private String[] VIDEO_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION
    };

    private String VIDEO_SELECTION = MediaStore.MediaColumns.MIME_TYPE + "=? AND "
            + MediaStore.MediaColumns.WIDTH + ">0" + " AND " + MediaStore.MediaColumns.DURATION + ">0";
    private String[] VIDEO_SELECTION_ARGS = {"video/mp4"};
    private String[] AUDIO_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION
    };
    private String AUDIO_SELECTION = MediaStore.Video.Media.MIME_TYPE + "=? AND "
            + MediaStore.MediaColumns.DURATION + ">0";
    private String[] AUDIO_SELECTION_ARGS = {"audio/wav"};
    private String SELECTION_NOT_GIF =
            MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " OR " + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " OR " + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0"
                    + " AND " + MediaStore.MediaColumns.WIDTH + ">0";

    private String[] SELECTION_NOT_GIF_ARGS = {
            "image/jpeg",
            "image/png",
            "image/webp",
    };
    private String ORDER_BY = MediaStore.MediaColumns._ID + " DESC";

    /**
     * Read by loadMeidaAlbum as index 0 bucket id, 1 folder name and 2 path.
     */
    private String[] ALL_ALBUM_PROJECTION = new String[]{
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
    };

    /**
     * 某些类型获取本地资源不大于某个size
     *
     * @param appCompatActivity        context
     * @param type                     控制数据的加载类型
     * @param localMediaLoaderListener 加载完成后的回调函数
     */
    public void localMedia(
            AppCompatActivity appCompatActivity,
            final int type,
            final int videoFileTime,
            final int mediaFilterSize,
            final MediaLoader.LocalMediaLoadListener localMediaLoaderListener) {
        // Stored so that removeLoaderManagerId can later destroy the loader through this same
        // manager.
        loaderManager = LoaderManager.getInstance(appCompatActivity);
        // initLoader reuses a loader already registered under the same id on this activity and
        // only swaps in these callbacks, so a repeat call does not rebuild the query with new
        // filter values.
        loaderManager.initLoader(type, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Recorded for removeLoaderManagerId; here it equals type, because type was passed
                // as the loader id.
                loaderType = id;
                Uri QUERY_URI;

                // The brackets make WIDTH>0 apply to all three MIME alternatives; this local hides
                // the field of the same name.
                String IMAGE_SELECTION = "(" + MediaStore.MediaColumns.MIME_TYPE + "=? or "
                        + MediaStore.MediaColumns.MIME_TYPE + "=? or "
                        + MediaStore.MediaColumns.MIME_TYPE + "=?) AND " + MediaStore.MediaColumns.WIDTH + ">0";
                String[] IMAGE_SELECTION_ARGS = {
                        "image/jpeg",
                        "image/png",
                        "image/webp"
                };
                String VIDEO_SELECTION = MediaStore.MediaColumns.MIME_TYPE + "=? AND "
                        + MediaStore.MediaColumns.WIDTH + ">0" + " AND " + MediaStore.MediaColumns.DURATION + ">0";

                String[] VIDEO_SELECTION_ARGS = {"video/mp4"};

                // Videos come newest first by capture time; images and the combined list come
                // newest first by time added.
                String videoOrderBY = MediaStore.Images.Media.DATE_TAKEN + " DESC";
                String orderBY = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

                // With mediaFilterSize at 0 or below, only a space is appended and no size limit
                // applies. For 5000000 the suffix becomes " AND _size<5000000", keeping smaller
                // files. Only the image query uses this suffix.
                String selectionStr = " ";
                if (mediaFilterSize > 0) {
                    String typeSelection = " AND " + MediaStore.MediaColumns.SIZE + "<" + mediaFilterSize;
                    selectionStr = typeSelection;
                }
                // An id other than 1 or 2, including 0, falls to the default and runs the combined
                // JPEG/MP4 query on the Files table.
                switch (id) {
                    case TYPE_IMAGE:
                        QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        return new CursorLoader(appCompatActivity,
                                QUERY_URI,
                                IMAGE_PROJECTION,
                                IMAGE_SELECTION + selectionStr,
                                IMAGE_SELECTION_ARGS, orderBY);
                    case TYPE_VIDEO:
                        QUERY_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        return new CursorLoader(appCompatActivity,
                                QUERY_URI,
                                VIDEO_PROJECTION,
                                VIDEO_SELECTION,
                                VIDEO_SELECTION_ARGS,
                                videoOrderBY);
                    default:
                        // ALL_SELECTION has no ? placeholder, so the arguments are null.
                        return new CursorLoader(appCompatActivity,
                                ALL_QUERY_URI,
                                ALL_PROJECTION,
                                ALL_SELECTION,
                                null,
                                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                }
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // A null cursor produces no listener call at all.
                if (data != null) {
                    ArrayList<FileModel> fileModels = new ArrayList<>();
                    if (data.getCount() > 0) {

                        // Rewinding to before the first row lets the while loop visit every row
                        // even when the loader hands over a cursor that was already read to its
                        // end.
                        data.moveToPosition(-1);
                        while (data.moveToNext()) {
                            FileModel item = new FileModel();
                            //获取本地媒体文件的绝对路径
                            String filePath = data.getString(1);
                            // Rows whose file is missing on disk or has zero bytes are skipped, so
                            // the list can be shorter than the cursor.
                            if (!isNotImageFile(filePath)) {
                                item.setFileId(data.getString(0));
                                item.setFilePath("file://" + data.getString(1));
                                // The caller's type picks the branch. Only TYPE_ALL reads the
                                // media type column: images and MEDIA_TYPE_NONE rows become type
                                // 0, videos type 1, and any other media type gets neither
                                // thumbnail nor type set.
                                switch (type) {
                                    //全部
                                    case TYPE_ALL:
                                        if (data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE || data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
                                            item.setThumbnail("file://" + data.getString(1));
                                            item.setFileType(0);
                                        } else if (data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                            item.setThumbnail("file://" + data.getString(1));
                                            item.setFileType(1);
                                            // Column 6 exists only in ALL_PROJECTION and
                                            // VIDEO_PROJECTION, which are the two projections that
                                            // reach a video branch.
                                            item.setVideoTime(data.getLong(6));
                                        }
                                        break;
                                    //只显示图片
                                    case TYPE_IMAGE:
                                        item.setThumbnail("file://" + data.getString(1));
                                        item.setFileType(0);
                                        break;
                                    case TYPE_VIDEO:
                                        item.setThumbnail("file://" + data.getString(1));
                                        item.setFileType(1);
                                        item.setVideoTime(data.getLong(6));
                                        break;
                                    default:
                                        break;
                                }
                                item.setFileName(data.getString(2));
                                // DATE_ADDED holds seconds, so getDate scales this 10-digit value
                                // to milliseconds before formatting.
                                item.setShootDate(getDate(data.getLong(3)));
                                item.setLocal(true);
                                item.setFileLength(data.getLong(5));
                                fileModels.add(item);
                            }
                        }
                        // If rows exist but all fail the file check, the listener is not called;
                        // an empty cursor instead delivers an empty list.
                        if (fileModels.size() > 0)
                            localMediaLoaderListener.loadComplete(fileModels);
                    } else localMediaLoaderListener.loadComplete(fileModels);
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }


    /**
     * 按文件路径和类型获取本地资源
     *
     * @param appCompatActivity        context
     * @param INIT_LOADER_ID           询数据的加载类型
     * @param filePath                 文件路径
     * @param localMediaLoaderListener 加载完成后的回调函数
     */
    public void localMediaByPath(
            AppCompatActivity appCompatActivity,
            final int INIT_LOADER_ID,
            String filePath,
            final MediaLoader.LocalMediaLoadByPathListener localMediaLoaderListener) {
        loaderManager = LoaderManager.getInstance(appCompatActivity);
        // The caller's id is both loader id and query switch: 0 filters by path, and any other id
        // queries the whole Files table.
        loaderManager.initLoader(INIT_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                loaderType = id;
                // Appended to ALL_SELECTION, this adds the only ? in the combined selection, bound
                // to filePath; a null path is bound as an empty string.
                String pathSelection = " AND " + MediaStore.Files.FileColumns.DATA + " = ?";
                if (id == TYPE_ALL) {
                    return new CursorLoader(appCompatActivity,
                            ALL_QUERY_URI,
                            ALL_PROJECTION,
                            ALL_SELECTION + pathSelection,
                            new String[]{filePath != null ? filePath : ""},
                            MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                }

                // No selection or arguments are given here, so every Files row returns newest
                // first, and the loop below keeps the last valid one.
                return new CursorLoader(appCompatActivity,
                        ALL_QUERY_URI,
                        ALL_PROJECTION,
                        null,
                        null,
                        MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // One FileModel is reused for every row, so each valid row overwrites the fields
                // of the one before. The last valid row in DATE_ADDED DESC order, the oldest, is
                // what the listener gets.
                FileModel item = new FileModel();
                if (data != null) {

                    data.moveToPosition(-1);
                    while (data.moveToNext()) {
                        //获取本地媒体文件的绝对路径
                        String filePath = data.getString(1);
                        if (!isNotImageFile(filePath)) {
                            item.setFileId(data.getString(0));
                            item.setFilePath("file://" + data.getString(1));
                            if (data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE || data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
                                item.setThumbnail("file://" + data.getString(1));
                                item.setFileType(0);
                            } else if (data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                item.setFileType(1);
                                String videoThumbnailPath = getVideoThumbnail(appCompatActivity, item.getFileId());
                                if (!TextUtils.isEmpty(videoThumbnailPath)) {
                                    if (!videoThumbnailPath.contains("file://")) {
                                        item.setThumbnail("file://" + videoThumbnailPath);
                                    } else {
                                        item.setThumbnail(videoThumbnailPath);
                                    }
                                } else {
                                    //生成视频缩略图，以视频文件名命名
                                    File file = new File(data.getString(1));
                                    // The thumbnail name is the video name with its extension
                                    // replaced by .jpg, so clip.mp4 gives clip.jpg; a name without
                                    // a dot makes lastIndexOf return -1 and substring throw.
                                    String fileNmaeAndType = file.getName().substring(0, file.getName().lastIndexOf(".")) + ".jpg";
                                    VideoThumbnail videoThumbnail = new VideoThumbnail(appCompatActivity, item.getFilePath().replace("file://", ""), fileNmaeAndType);
                                    if (videoThumbnail.isLocalThumbail()) {
                                        item.setThumbnail("file://" + videoThumbnail.getLocalThumbail());
                                    } else {
                                        item.setThumbnail("file://" + videoThumbnail.getYearBookVideoThumbnail());
                                    }
                                }
                            }
                            item.setFileName(data.getString(2));
                            item.setShootDate(getDate(data.getLong(3)));
                            item.setLocal(true);
                            item.setFileLength(data.getLong(5));
                        }
                    }
                    // The listener is called only when the item ended with a non-empty path; a
                    // null listener is accepted and skipped.
                    if (!TextUtils.isEmpty(item.getFilePath())) {
                        if (null != localMediaLoaderListener)
                            localMediaLoaderListener.loadFileByPath(item);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }


    /**
     * 获取本地资源
     *
     * @param appCompatActivity        context
     * @param bucketId                 所要加载的文件夹ID
     * @param type                     询数据的加载类型
     * @param localMediaLoaderListener 加载完成后的回调函数
     */
    public void localMediaById(
            AppCompatActivity appCompatActivity,
            String bucketId,
            final int type,
            final LocalMediaLoadListener localMediaLoaderListener) {
        loaderManager = LoaderManager.getInstance(appCompatActivity);
        loaderManager.initLoader(type, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                loaderType = id;


                // Media types are written as literals, 1 for images and 3 for videos in the Files
                // table; the single ? takes the bucket id.
                String IMAGE_SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=1 AND " +
                        MediaStore.MediaColumns.BUCKET_ID + "=?";
                String VIDEO_SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=3 AND " +
                        MediaStore.MediaColumns.BUCKET_ID + "=?";
                String ALl_SELECTION = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=1 OR " +
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=3) AND " +
                        MediaStore.MediaColumns.BUCKET_ID + "=?";
                String selection;
                // The loader id equals type, so one value picks both this selection and the row
                // handling below; ids other than 1 and 2 get images and videos together.
                switch (id) {
                    case TYPE_IMAGE:
                        selection = IMAGE_SELECTION;
                        break;
                    case TYPE_VIDEO:
                        selection = VIDEO_SELECTION;
                        break;
                    default:
                        selection = ALl_SELECTION;
                }

                // ALL_PROJECTION is used for every type, so the video branch can always read
                // duration at index 6.
                return new CursorLoader(appCompatActivity,
                        ALL_QUERY_URI,
                        ALL_PROJECTION,
                        selection,
                        new String[]{bucketId != null ? bucketId : ""},
                        MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                if (data != null) {
                    ArrayList<FileModel> fileModels = new ArrayList<>();
                    if (data.getCount() > 0) {

                        data.moveToPosition(-1);
                        while (data.moveToNext()) {
                            FileModel item = new FileModel();
                            //获取本地媒体文件的绝对路径
                            String filePath = data.getString(1);
                            if (!isNotImageFile(filePath)) {
                                item.setFileId(data.getString(0));
                                item.setFilePath("file://" + data.getString(1));
                                switch (type) {
                                    //全部
                                    case TYPE_ALL:
                                        if (data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE || data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
                                            item.setThumbnail("file://" + data.getString(1));
                                            item.setFileType(0);
                                        } else if (data.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                            item.setThumbnail("file://" + data.getString(1));
                                            item.setFileType(1);
                                            item.setVideoTime(data.getLong(6));
                                        }
                                        break;
                                    //只显示图片
                                    case TYPE_IMAGE:
                                        item.setThumbnail("file://" + data.getString(1));
                                        item.setFileType(0);
                                        break;
                                    case TYPE_VIDEO:
                                        item.setThumbnail("file://" + data.getString(1));
                                        item.setFileType(1);
                                        item.setVideoTime(data.getLong(6));
                                        break;
                                    default:
                                        break;
                                }
                                item.setFileName(data.getString(2));
                                item.setShootDate(getDate(data.getLong(3)));
                                item.setLocal(true);
                                item.setFileLength(data.getLong(5));
                                fileModels.add(item);
                            }
                        }
                        // Delivery follows the same rule as localMedia: an empty cursor gives an
                        // empty list, and a cursor whose rows all fail the file check gives no
                        // call.
                        if (fileModels.size() > 0)
                            localMediaLoaderListener.loadComplete(fileModels);
                    } else localMediaLoaderListener.loadComplete(fileModels);
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }


    /**
     * 将时间戳转换为时间
     */
    private String getDate(Long time) {
        //秒级时间戳转为毫秒
        if (String.valueOf(time).length() == 10) {
            time *= 1000;
        }
        // Formatting uses the device's default time zone and locale, in the pattern year-month-day
        // hour:minute:second.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdr.format(time);
    }

    /**
     * 遍历视频缩略图
     *
     * @param localMedia
     * @param oAppCompatActivity
     * @param data
     */
    private void initVideoThumbnail(FileModel localMedia, Activity oAppCompatActivity, Cursor data) {
        //说明是视频
        localMedia.setFileType(1);
        String videoThumbnailPath = getVideoThumbnail(oAppCompatActivity, localMedia.getFileId());
        if (!TextUtils.isEmpty(videoThumbnailPath)) {//说明存在
            if (!videoThumbnailPath.contains("file://")) {
                localMedia.setThumbnail("file://" + videoThumbnailPath);
            } else {
                localMedia.setThumbnail(videoThumbnailPath);
            }
        } else {
            //生成视频缩略图，以视频文件名命名
            File file = new File(data.getString(1));
            String fileNmaeAndType = file.getName().substring(0, file.getName().lastIndexOf(".")) + ".jpg";
            VideoThumbnail videoThumbnail = new VideoThumbnail(oAppCompatActivity, localMedia.getFilePath().replace("file://", ""), fileNmaeAndType);
            if (videoThumbnail.isLocalThumbail()) {
                localMedia.setThumbnail("file://" + videoThumbnail.getLocalThumbail());
            } else {
                localMedia.setThumbnail("file://" + videoThumbnail.getYearBookVideoThumbnail());
            }
        }
    }

    /**
     * 查询系统中该视频的缩略图路径，没有时返回空串
     */
    private String getVideoThumbnail(Context context, String id) {
        String[] projection = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        // Looks up system video thumbnails whose VIDEO_ID equals the given id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{id + ""},
                null);

        String path = "";


        if (cursor != null) {
            // If several thumbnail rows match, the last one's path is kept. With no rows or a null
            // cursor the empty string is returned, which callers test with TextUtils.isEmpty.
            while (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            }
            cursor.close();
        }
        return path;

    }

    /**
     * 仅加载专辑
     *
     * @param appCompatActivity   context
     * @param mediaLoaderListener 加载完成的回调函数
     */
    public void loadMeidaAlbum(AppCompatActivity appCompatActivity,
                               final LocalMediaLoadListener mediaLoaderListener) {
        loaderManager = LoaderManager.getInstance(appCompatActivity);
        // This uses loader id TYPE_ALL, the same id localMedia and localMediaById use for their
        // combined query. On the same activity, initLoader may therefore return an existing loader
        // of that other query instead of creating this one.
        loaderManager.initLoader(TYPE_ALL, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                loaderType = id;
                // Only non-GIF images are loaded, sorted by bucket id so rows of one folder sit
                // together.
                Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] IMAGE_SELECTION_ARGS = {"image/gif"};
                String allSelection = MediaStore.Files.FileColumns.MIME_TYPE + "!=?";

                return new CursorLoader(appCompatActivity,
                        QUERY_URI,
                        ALL_ALBUM_PROJECTION,
                        allSelection,
                        IMAGE_SELECTION_ARGS,
                        MediaStore.Files.FileColumns.BUCKET_ID);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

                if (data != null && data.getCount() > 0) {
                    ArrayList<FileModel> fileModels = new ArrayList<>();

                    data.moveToPosition(-1);
                    // Rows are not grouped here: every image row becomes its own FileModel with
                    // its bucket id and folder name, so one folder appears once per image.
                    while (data.moveToNext()) {
                        FileModel item = new FileModel();
                        item.setFileId(data.getString(0));
                        item.setFileName(data.getString(1));
                        item.setFilePath("file://" + data.getString(2));
                        item.setThumbnail("file://" + data.getString(2));
                        fileModels.add(item);
                    }
                    // A null or empty cursor produces no listener call.
                    if (fileModels.size() > 0)
                        mediaLoaderListener.loadComplete(fileModels);
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    /**
     * 判断是否合法的图片素材
     *
     * @param path
     * @return true：不是图片文件false：是图片文件
     */
    private boolean isNotImageFile(String path) {
        if (TextUtils.isEmpty(path))
            return true;
        File file = new File(path);
        // True for an empty path, a path with no file, or a zero-byte file; the file's content is
        // not inspected.
        return !file.exists() || file.length() == 0;
    }

    public void removeLoaderManagerId() {
        // Destroys only the loader id recorded last, through the manager obtained last; loaders
        // started earlier by other calls stay registered. loaderType is not reset, so a repeat
        // call finds no loader under that id and does nothing.
        if (loaderType != -1) loaderManager.destroyLoader(loaderType);
    }

    /**
     * Receives the single item built by localMediaByPath, delivered from onLoadFinished on the
     * main thread.
     */
    public interface LocalMediaLoadByPathListener {
        void loadFileByPath(FileModel fileModel);
    }

    /**
     * Receives a new ArrayList on each delivery from localMedia, localMediaById or loadMeidaAlbum.
     */
    public interface LocalMediaLoadListener {
        void loadComplete(ArrayList<FileModel> fileModels);
    }


}
