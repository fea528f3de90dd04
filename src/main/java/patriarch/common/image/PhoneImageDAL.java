package patriarch.common.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import patriarch.common.DateUtil;

/**
 * 手机本地图片、视频和相册（读取系统媒体库，按拍摄时间从新到旧）
 */
public class PhoneImageDAL {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    private static final String[] IMAGE_COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private static final String[] VIDEO_COLUMNS = {
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION};

    public PhoneImageDAL() {
    }

    /** 查询媒体库；selection 的值用参数传入 */
    private ArrayList<PhoneImageModel> query(Context context, boolean isVideo, String selection, String[] args) {
        ArrayList<PhoneImageModel> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(isVideo ? VIDEO_URI : IMAGE_URI, isVideo ? VIDEO_COLUMNS : IMAGE_COLUMNS,
                    selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                PhoneImageModel model = new PhoneImageModel();
                model.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
                model.setPhotoPath(path);
                model.setThumbnail(path);
                model.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
                model.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
                model.setFileWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)));
                model.setFileHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)));
                long taken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN));
                if (taken <= 0) {
                    taken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)) * 1000;
                }
                model.setShootDate(DateUtil.getTime(taken, DATE_FORMAT));
                model.setFileType(isVideo ? 1 : 0);
                model.setIsVideo(isVideo ? 1 : 0);
                if (isVideo) {
                    model.setFileTimeSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                }
                list.add(model);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static final String BY_BUCKET = MediaStore.MediaColumns.BUCKET_ID + "=?";
    private static final String BY_PATH = MediaStore.MediaColumns.DATA + "=?";

    /** 本机所有图片 */
    public ArrayList<PhoneImageModel> getPhoneImageList(Context context) {
        return query(context, false, null, null);
    }

    /** 本机所有图片（选择文件用） */
    public ArrayList<PhoneImageModel> getLocalPImageList(Context context) {
        return query(context, false, null, null);
    }

    /** 本机所有视频 */
    public ArrayList<PhoneImageModel> getLocalVideoList(Context context) {
        return query(context, true, null, null);
    }

    /** 本机所有视频（选择文件用） */
    public ArrayList<PhoneImageModel> getLocalPVideoList(Context context) {
        return query(context, true, null, null);
    }

    /** 本机所有视频 */
    public ArrayList<PhoneImageModel> getPhoneLocalVideoList(Context context) {
        return query(context, true, null, null);
    }

    /** 相册里的图片 */
    public ArrayList<PhoneImageModel> getLocalImageByAlbum(String albumId, Context context) {
        return query(context, false, BY_BUCKET, new String[]{albumId});
    }

    /** 相册里的图片 */
    public ArrayList<PhoneImageModel> getLocalAlbumImage(String albumId, Context context) {
        return query(context, false, BY_BUCKET, new String[]{albumId});
    }

    /** 相册里的视频 */
    public ArrayList<PhoneImageModel> getLocalVideoByAlbum(String albumId, Context context) {
        return query(context, true, BY_BUCKET, new String[]{albumId});
    }

    /** 按路径取图片；媒体库里没有时按文件生成 */
    public PhoneImageModel getPhoneImage(Context context, String path) {
        ArrayList<PhoneImageModel> list = query(context, false, BY_PATH, new String[]{path});
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return fromFile(path, false);
    }

    /** 按路径取视频；媒体库里没有时按文件生成 */
    public PhoneImageModel getLocalVideoByVideoPath(Context context, String path) {
        ArrayList<PhoneImageModel> list = query(context, true, BY_PATH, new String[]{path});
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return fromFile(path, true);
    }

    private PhoneImageModel fromFile(String path, boolean isVideo) {
        File file = new File(path);
        PhoneImageModel model = new PhoneImageModel();
        model.setId(String.valueOf(path.hashCode()));
        model.setPhotoPath(path);
        model.setThumbnail(path);
        model.setName(file.getName());
        model.setFileSize(file.length());
        model.setShootDate(DateUtil.getTime(file.lastModified(), DATE_FORMAT));
        model.setFileType(isVideo ? 1 : 0);
        model.setIsVideo(isVideo ? 1 : 0);
        return model;
    }

    /** 本机相册：封面为最新的图片，带图片数、视频数 */
    public Vector<PhototAlbumModel> getLocalAlbum(Context context) {
        Map<String, PhototAlbumModel> albums = new LinkedHashMap<>();
        collectAlbums(context, false, albums);
        collectAlbums(context, true, albums);
        return new Vector<>(albums.values());
    }

    private void collectAlbums(Context context, boolean isVideo, Map<String, PhototAlbumModel> albums) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(isVideo ? VIDEO_URI : IMAGE_URI,
                    new String[]{MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA},
                    null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(0);
                if (bucketId == null) {
                    continue;
                }
                PhototAlbumModel album = albums.get(bucketId);
                if (album == null) {
                    album = new PhototAlbumModel();
                    album.setAlbumId(bucketId);
                    album.setAlbumName(cursor.getString(1));
                    album.setAlbumCover(cursor.getString(2));
                    albums.put(bucketId, album);
                }
                if (isVideo) {
                    album.setVideoNum(album.getVideoNum() + 1);
                } else {
                    album.setPhotoCount(album.getPhotoCount() + 1);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
