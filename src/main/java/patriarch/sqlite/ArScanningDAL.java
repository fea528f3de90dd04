/*
 * Keeps a local SQLite table, FileCacheTable, of FilePoint records keyed by ID. Each record holds
 * remote and local paths for a video, a picture and a JSON file, plus two cache-type integers. One
 * lazily created instance holds a DBHelper built from the application context, and each public
 * method opens the writable database into the shared db field. Writes check whether the ID exists
 * and then update or insert. Reads rebuild FilePoint objects from rows: all rows, rows whose
 * DISTINGUISH_CACHE_TYPE differs from 3, or a single ID.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.yearbook.ar_scanning.FilePoint;

/**
 * 文件缓存类
 */

public class ArScanningDAL {

    private static ArScanningDAL instance = null;
    /**
     * Each public call reassigns this field, and the private helpers receive the database as a
     * parameter instead of reading the field.
     */
    private SQLiteDatabase db;

    private DBHelper helper;

    private ArScanningDAL(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Passes the application context so the long-lived instance holds no Activity.
     */
    public static ArScanningDAL getInstance(Context context) {
        if (null == instance) {
            synchronized (ArScanningDAL.class) {
                instance = new ArScanningDAL(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Writes each point in turn with no wrapping transaction. An exception on one point ends the
     * loop, and the points already written stay written.
     */
    public void insertFileCacheModels(ArrayList<FilePoint> filePoints) {
        if (filePoints == null || filePoints.size() == 0)
            return;
        try {
            db = helper.getWritableDatabase();
            for (FilePoint filePoint : filePoints) {
                if (isLocalFilePoint(db, filePoint.getId())) {
                    // An existing row takes the partial update, which leaves its local paths
                    // unchanged.
                    insertFileCacheModels(db, filePoint, true);
                } else {
                    insertFileCacheModels(db, filePoint, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * A null filePoint throws inside the try and is only printed. An existing row gets the
     * full-column update, not the partial one used by the list version.
     */
    public void insertFileCacheModel(FilePoint filePoint) {
        try {
            db = helper.getWritableDatabase();
            if (isLocalFilePoint(db, filePoint.getId())) {
                insertFileCacheModel(db, filePoint, true);
            } else {
                insertFileCacheModel(db, filePoint, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * When isEx is true, only the remote paths, name, book ID and video cache type are updated.
     * VIDEO_LOCAL_PATH, LOCAL_JSON_PATH, DISTINGUISH_LOCAL_PATH and usually DISTINGUISH_CACHE_TYPE
     * keep their stored values. When isEx is false, a full row is inserted.
     */
    private void insertFileCacheModels(SQLiteDatabase db, FilePoint filePoint, boolean isEx) {
        if (isEx) {
            ContentValues values = new ContentValues();
            values.put("ID", filePoint.getId());
            values.put("VIDEO_PATH", filePoint.getVideoUrl());
            values.put("DISTINGUISH_PATH", filePoint.getPictureUrl());
            values.put("DISTINGUISH_NAME", filePoint.getPictureName());
            values.put("BOOK_ID", filePoint.getBookId());
            //判断DISTINGUISH_PATH不一致再处理
            if (isLocalFilePointOld(db, filePoint.getId(), filePoint.getPictureUrl())) {
                values.put("DISTINGUISH_CACHE_TYPE", 0);
            }
            values.put("VIDEO_CACHE_TYPE", filePoint.getVideoCacheType());
            db.update("FileCacheTable", values,
                    "ID=?", new String[]{filePoint.getId()});
        } else {
            ContentValues values = new ContentValues();
            values.put("ID", filePoint.getId());
            values.put("VIDEO_PATH", filePoint.getVideoUrl());
            values.put("VIDEO_LOCAL_PATH", filePoint.getVideoLocalPath());
            values.put("LOCAL_JSON_PATH", filePoint.getLocalJsonPath());
            values.put("DISTINGUISH_NAME", filePoint.getPictureName());
            values.put("BOOK_ID", filePoint.getBookId());
            values.put("DISTINGUISH_PATH", filePoint.getPictureUrl());
            values.put("DISTINGUISH_LOCAL_PATH", filePoint.getPictureLocalPath());
            values.put("VIDEO_CACHE_TYPE", filePoint.getVideoCacheType());
            values.put("DISTINGUISH_CACHE_TYPE", filePoint.getPictureCacheType());
            db.insert("FileCacheTable", null, values);
        }
    }

    /**
     * Writes every column from the FilePoint for both update and insert, so an update here also
     * replaces the local paths and both cache types.
     */
    private void insertFileCacheModel(SQLiteDatabase db, FilePoint filePoint, boolean isEx) {
        ContentValues values = new ContentValues();
        values.put("ID", filePoint.getId());
        values.put("VIDEO_PATH", filePoint.getVideoUrl());
        values.put("VIDEO_LOCAL_PATH", filePoint.getVideoLocalPath());
        values.put("LOCAL_JSON_PATH", filePoint.getLocalJsonPath());
        values.put("DISTINGUISH_NAME", filePoint.getPictureName());
        values.put("BOOK_ID", filePoint.getBookId());
        values.put("DISTINGUISH_PATH", filePoint.getPictureUrl());
        values.put("DISTINGUISH_LOCAL_PATH", filePoint.getPictureLocalPath());
        values.put("VIDEO_CACHE_TYPE", filePoint.getVideoCacheType());
        values.put("DISTINGUISH_CACHE_TYPE", filePoint.getPictureCacheType());
        if (isEx) {
            db.update("FileCacheTable", values,
                    "ID=?", new String[]{filePoint.getId()});
        } else {
            db.insert("FileCacheTable", null, values);
        }
    }

    private void close() {
    }

    /**
     * 记录存在但 DISTINGUISH_PATH 与 url 不一致时返回 true
     */
    private boolean isLocalFilePointOld(SQLiteDatabase db, String id, String url) {
        boolean isCache = false;
        try {
            if (!TextUtils.isEmpty(id)) {
                // LIKE with %url% is a substring match, so a count of 0 means either a different
                // stored path or no row with this ID. An empty id skips the query and returns
                // false.
                Cursor cursor = db.rawQuery("select count(*) from FileCacheTable where ID = ? AND DISTINGUISH_PATH like ?",
                        new String[]{id, "%" + url + "%"});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(cursor.getColumnIndex("count(*)"));
                        if (count == 0) {
                            isCache = true;
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCache;
    }

    /**
     * Has no try block, so a database error here reaches the caller, unlike in the write methods.
     */
    public ArrayList<FilePoint> selLocalFilePoint() {
        ArrayList<FilePoint> filePoints = new ArrayList<>();
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from FileCacheTable", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                filePoints.add(initFilePoint(cursor));
            }
            cursor.close();
        }
        return filePoints;
    }

    /**
     * 未缓存读取
     */
    public ArrayList<FilePoint> selPictureNoCachePoint() {
        ArrayList<FilePoint> filePoints = new ArrayList<>();
        db = helper.getWritableDatabase();
        // Returns rows whose DISTINGUISH_CACHE_TYPE is anything other than 3, including rows reset
        // to 0. A NULL value is excluded, because NULL != 3 is not true in SQL.
        Cursor cursor = db.rawQuery("select * from FileCacheTable where DISTINGUISH_CACHE_TYPE !=?"
                , new String[]{"3" + ""});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                filePoints.add(initFilePoint(cursor));
            }
            cursor.close();
        }
        return filePoints;
    }

    /**
     * Maps the current row of a select * cursor to a FilePoint; the caller must already have moved
     * the cursor onto a row.
     */
    private FilePoint initFilePoint(Cursor cursor) {
        return new FilePoint.FilePointBuilder()
                .withId(cursor.getString(cursor.getColumnIndex("ID")))
                .withVideoUrl(cursor.getString(cursor.getColumnIndex("VIDEO_PATH")))
                .withVideoLocalPath(cursor.getString(cursor.getColumnIndex("VIDEO_LOCAL_PATH")))
                .withPictureUrl(cursor.getString(cursor.getColumnIndex("DISTINGUISH_PATH")))
                .withPictureLocalPath(cursor.getString(cursor.getColumnIndex("DISTINGUISH_LOCAL_PATH")))
                .withLocalJsonPath(cursor.getString(cursor.getColumnIndex("LOCAL_JSON_PATH"))) //json 路径
                .withBookId(cursor.getString(cursor.getColumnIndex("BOOK_ID"))) //书id
                .withPictureName(cursor.getString(cursor.getColumnIndex("DISTINGUISH_NAME"))) //图片名
                .withPictureCacheType(cursor.getInt(cursor.getColumnIndex("DISTINGUISH_CACHE_TYPE"))) //图片缓存方式
                .withVideoCacheType(cursor.getInt(cursor.getColumnIndex("VIDEO_CACHE_TYPE"))) //视频缓存方式
                .build();
    }


    /**
     * 缓存文件个数
     */
    public int selLocalFilePointCount() {
        // Stays 0 if the query throws, because the exception is only printed.
        int count = 0;
        try {
            db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from FileCacheTable", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("count(*)"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns null for an empty id or when no row matches; if several rows match, the last one
     * read wins. This builder skips LOCAL_JSON_PATH, BOOK_ID and DISTINGUISH_NAME, unlike
     * initFilePoint.
     */
    public FilePoint selLocalFilePoint(String id) {
        if (TextUtils.isEmpty(id))
            return null;
        FilePoint filePoint = null;
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from FileCacheTable where ID=?", new String[]{id});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                filePoint = new FilePoint.FilePointBuilder()
                        .withId(cursor.getString(cursor.getColumnIndex("ID")))
                        .withVideoUrl(cursor.getString(cursor.getColumnIndex("VIDEO_PATH")))
                        .withVideoLocalPath(cursor.getString(cursor.getColumnIndex("VIDEO_LOCAL_PATH")))
                        .withPictureUrl(cursor.getString(cursor.getColumnIndex("DISTINGUISH_PATH")))
                        .withPictureLocalPath(cursor.getString(cursor.getColumnIndex("DISTINGUISH_LOCAL_PATH")))
                        .withPictureCacheType(cursor.getInt(cursor.getColumnIndex("DISTINGUISH_CACHE_TYPE"))) //图片缓存方式
                        .withVideoCacheType(cursor.getInt(cursor.getColumnIndex("VIDEO_CACHE_TYPE"))) //视频缓存方式
                        .build();
            }
            cursor.close();
        }
        return filePoint;
    }

    /**
     * 是否存在
     */
    private boolean isLocalFilePoint(SQLiteDatabase db, String id) {
        // Stays false for an empty id or a query error, which sends the caller down the insert
        // path.
        boolean isCache = false;
        try {
            if (!TextUtils.isEmpty(id)) {
                Cursor cursor = db.rawQuery("select count(*) from FileCacheTable where ID = ?", new String[]{id});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(cursor.getColumnIndex("count(*)"));
                        if (count > 0) {
                            isCache = true;
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCache;
    }

    public void delAllArSource() {
        try {
            db = helper.getWritableDatabase();
            // A null where clause deletes every row in FileCacheTable.
            db.delete("FileCacheTable", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }
}
