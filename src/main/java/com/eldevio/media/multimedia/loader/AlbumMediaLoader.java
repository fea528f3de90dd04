/*
 * Builds a CursorLoader over MediaStore's external files table, choosing the WHERE clause and its
 * arguments from an album id and a media type filter. newInstance picks one selection string and a
 * matching argument array, whose order must follow the "?" placeholders. The query returns the
 * PROJECTION columns, newest modified first. When capture is on, loadInBackground puts one
 * synthetic row with _ID -1 in front, which AlbumMediaAdapter shows as the camera cell.
 */
package com.eldevio.media.multimedia.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

/**
 * Title: AlbumMediaLoader
 * Description: 文件管理的 loader
 */
public class AlbumMediaLoader extends CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * The column order matters: the synthetic capture row in loadInBackground lists its values in
     * this same order.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT
    };
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    // 全部文件 查询的条件 参数(不含相册分类)=========  begin ========
    private static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
            "video/mp4"
    };
    /**
     * Images of any size, or non-empty videos with MIME type video/mp4. SELECTION_ALL_ARGS fills
     * the three placeholders in that order.
     */
    private static final String SELECTION_ALL =
            "( ( " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
                    " ) " +
                    " " + " OR (" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0" + " AND " + MediaStore.MediaColumns.MIME_TYPE + "=?" + " )" + " )";
    // 全部文件 查询的条件 参数(不含相册分类) ========= end ========
    private static final String SELECTION_ALL_FOR_ALBUM_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND  " + MediaStore.MediaColumns.BUCKET_ID + "=? " + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Non-empty images across all albums; takes one argument, the image media type.
     */
    private static final String SELECTION_ALL_FOR_SINGLE_IMAGE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * One non-empty media type; for the video-only case, newInstance appends a MIME type
     * condition.
     */
    private static final String SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Non-empty images or videos in one bucket; getSelectionAlbumArgs supplies image type, video
     * type and album id, in that order.
     */
    private static final String SELECTION_ALBUM =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
                    " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + ")" +
                    " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?"+" AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * For video-only album queries; unlike the all-albums video query, it has no MIME type
     * condition.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_VIDEO =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private final boolean mEnableCapture;

    private static String[] getSelectionArgsForSingleMediaType(int mediaType) {
        return new String[]{String.valueOf(mediaType)};
    }

    private static String[] getSelectionAlbumArgs(String albumId) {
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(albumId)};
    }

    private static String[] getSelectionAlbumArgsForSingleMediaType(int mediaType, String albumId) {
        return new String[]{String.valueOf(mediaType), String.valueOf(albumId)};
    }

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs, boolean capture) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY);
        mEnableCapture = capture;
    }

    /**
     * @param context 上下文对象
     * @param albumId 相册ID
     * @param capture 是否支持拍摄 true为支持，false为不支持
     * @param mType   类型:0--图片和视频  1--图片 2--视频
     * @return
     */
    public static CursorLoader newInstance(final Context context, final String albumId,
                                           final boolean capture, int mType) {
        String selection;
        String[] selectionArgs;
        // mType 1 means images only and 2 means videos only; any other value selects both.
        boolean isOnlyImage = mType == 1;
        boolean isOnlyVideo = mType == 2;
        // A null, empty or "-1" album id means all albums.
        boolean isAlbumEmpty = TextUtils.isEmpty(albumId) || albumId.equals("-1");
        if (isAlbumEmpty) {
            if (isOnlyImage) {
                selectionArgs = getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                selection = SELECTION_ALL_FOR_SINGLE_IMAGE;
            } else {
                if (isOnlyVideo) {
                    // Example: a video-only query over all albums gets the clause SIZE>0 AND
                    // MIME_TYPE=?, with arguments video type and "video/mp4".
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), "video/mp4"};
                    selection = SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE + " AND " + MediaStore.MediaColumns.MIME_TYPE + "=?";
                } else {
                    selectionArgs = SELECTION_ALL_ARGS;
                    selection = SELECTION_ALL;
                }
            }
        } else {
            if (isOnlyImage) {
                selectionArgs = getSelectionAlbumArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, albumId);
                selection = SELECTION_ALL_FOR_ALBUM_IMAGE;
            } else {
                if (isOnlyVideo) {
                    selectionArgs = getSelectionAlbumArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, albumId);
                    selection = SELECTION_ALBUM_FOR_SINGLE_VIDEO;
                } else {
                    selectionArgs = getSelectionAlbumArgs(albumId);
                    selection = SELECTION_ALBUM;
                }
            }
        }
        return new AlbumMediaLoader(context, selection, selectionArgs, capture);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor albums = super.loadInBackground();
        // Without capture, the query cursor is returned unchanged.
        if (!mEnableCapture) return albums;
        MatrixCursor capture = new MatrixCursor(PROJECTION);
        // Values follow PROJECTION: _ID -1, empty DATA, name "Capture", empty MEDIA_TYPE, SIZE and
        // DURATION "-1", width and height 0.
        capture.addRow(new Object[] { -1, "", "Capture", "", "-1", "-1", 0, 0 });
        // The capture row comes first, so the adapter sees it at position 0.
        return new MergeCursor(new Cursor[] { capture, albums });
    }

    /**
     * The empty override means change notifications from the content observer do not reload the
     * list.
     */
    @Override
    public void onContentChanged() {
        // 数据变化时不自动重新加载
    }


}
