/*
 * Stores file records and video cover records in a local SQLite database through DBHelper, keyed
 * by a mood id string. Each record type has an add, a get and a delete method, and all three use
 * the MOOD_ID column, so rows written with one id are read back and removed with that same id. The
 * add and delete methods open a writable database, do their work, then close both the database and
 * the helper. The read methods open a readable database and close only their cursor. The db field
 * is shared and is replaced by whichever method runs last.
 */
package patriarch.yearbook.mvp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.yearbook.mvp.model.AddYBFileModel;
import patriarch.yearbook.mvp.model.VideoCoverModel;

public class YbSqLiteDAL {
    /**
     * Created once in the constructor and used by every method to open the database.
     */
    public DBHelper helper;
    /**
     * Holds the database opened most recently by any method, and each method reassigns it before
     * use.
     */
    public SQLiteDatabase db;

    public YbSqLiteDAL(Context context) {
        helper = new DBHelper(context);
    }


    /**
     * Inserts one AddYBFileModel row per list item, each tagged with mRequestMood in MOOD_ID. A
     * null or empty list does nothing. Any exception is printed and swallowed, so callers get no
     * signal of failure.
     */
    public void addYbFileModel(ArrayList<AddYBFileModel> modelList, String mRequestMood) {
        if (modelList != null && modelList.size() != 0) {
            try {
                db = helper.getWritableDatabase();
                // All inserts share one transaction, so the rows are committed together rather
                // than as one write per row.
                db.beginTransaction();
                for (AddYBFileModel model : modelList) {
                    ContentValues cv = new ContentValues();
                    cv.put("ADDER_ID", model.getAdderId());
                    cv.put("SOURCE_ID", model.getSourceId());
                    cv.put("FILE_ID", model.getFileId());
                    cv.put("FILE_PATH", model.getFilePath());
                    cv.put("FILE_NAME", model.getFileName());
                    cv.put("FILE_TYPE", model.getFileType());
                    cv.put("FILE_WIDTH", model.getFileWidth());
                    cv.put("FILE_HEIGHT", model.getFileHeight());
                    cv.put("ORDER_NUM", model.getOrderNum());
                    cv.put("CONTENT", model.getContent());
                    cv.put("LEFT_X", model.getLeftX());
                    cv.put("TOP_Y", model.getTopY());
                    cv.put("BOOK_ID", model.getBookId());
                    cv.put("MOOD_ID", mRequestMood);

                    db.insert("AddYBFileModel", null, cv);
                }

                // Marking the transaction successful before endTransaction is what commits it;
                // ending without the mark rolls all the inserts back.
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
                helper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new AddYBFileModel for every row whose MOOD_ID equals moodId, in cursor order. An
     * id with no rows yields an empty list, never null. MOOD_ID itself is not copied onto the
     * models.
     */
    public ArrayList<AddYBFileModel> getAddYbFileModel(String moodId) {
        ArrayList<AddYBFileModel> modelList = new ArrayList<>();
        helper.onOpen(db);
        db = helper.getReadableDatabase();
        // The id is bound as a selection argument rather than spliced into the SQL text.
        Cursor cursor = db.rawQuery("select * from AddYBFileModel where MOOD_ID=?", new String[]{moodId});
        while (cursor.moveToNext()) {
            AddYBFileModel model = new AddYBFileModel();
            model.setAdderId(cursor.getString(cursor.getColumnIndex("ADDER_ID")));
            model.setBookId(cursor.getString(cursor.getColumnIndex("BOOK_ID")));
            model.setFileId(cursor.getString(cursor.getColumnIndex("FILE_ID")));
            model.setFileName(cursor.getString(cursor.getColumnIndex("FILE_NAME")));
            model.setFilePath(cursor.getString(cursor.getColumnIndex("FILE_PATH")));
            model.setFileType(cursor.getInt(cursor.getColumnIndex("FILE_TYPE")));
            model.setFileWidth(cursor.getInt(cursor.getColumnIndex("FILE_WIDTH")));
            model.setFileHeight(cursor.getInt(cursor.getColumnIndex("FILE_HEIGHT")));
            model.setSourceId(cursor.getString(cursor.getColumnIndex("SOURCE_ID")));
            model.setOrderNum(cursor.getInt(cursor.getColumnIndex("ORDER_NUM")));
            model.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
            model.setLeftX(cursor.getInt(cursor.getColumnIndex("LEFT_X")));
            model.setTopY(cursor.getInt(cursor.getColumnIndex("TOP_Y")));
            modelList.add(model);
        }
        cursor.close();
        return modelList;
    }

    /**
     * Removes every AddYBFileModel row stored under moodId; errors are printed and swallowed.
     */
    public void delAllAddYBFileModel(String moodId) {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("AddYBFileModel", "MOOD_ID=?", new String[]{moodId});
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Inserts a single VideoCoverModel row for moodId, and a null model returns at once. Rows
     * already stored for the same id are not removed here, so calling it twice for one id leaves
     * two rows.
     */
    public void addVideoCoverModel(VideoCoverModel videoCoverModel, String moodId) {
        if (videoCoverModel == null) {
            return;
        }
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("FILE_ID", videoCoverModel.getFileId());
            cv.put("MOOD_ID", moodId);
            cv.put("PHOTO_PATH", videoCoverModel.getPhotoPath());
            cv.put("WIDTH", videoCoverModel.getWidth());
            cv.put("HEIGHT", videoCoverModel.getHeight());
            db.insert("VideoCoverModel", null, cv);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cover stored for moodId, or null when no row matches. The loop replaces model on
     * every row, so when several rows share the id, the last row the cursor yields is the one
     * returned.
     */
    public VideoCoverModel getVideoCoverModel(String moodId) {
        VideoCoverModel model = null;
        helper.onOpen(db);
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from VideoCoverModel where MOOD_ID=?", new String[]{moodId});
        while (cursor.moveToNext()) {
            model = new VideoCoverModel();
            model.setFileId(cursor.getString(cursor.getColumnIndex("FILE_ID")));
            model.setPhotoPath(cursor.getString(cursor.getColumnIndex("PHOTO_PATH")));
            model.setWidth(cursor.getInt(cursor.getColumnIndex("WIDTH")));
            model.setHeight(cursor.getInt(cursor.getColumnIndex("HEIGHT")));
        }
        cursor.close();
        return model;
    }

    /**
     * Deletes all VideoCoverModel rows for moodId, including duplicates left by repeated adds;
     * errors are printed and swallowed.
     */
    public void delVideoCoverModel(String moodId) {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("VideoCoverModel", "MOOD_ID=?", new String[]{moodId});
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
