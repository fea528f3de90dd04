/*
 * Keeps per-video viewing progress in the AddLessonViewModel table through DBHelper.
 * addLessonViewModel inserts a row, or updates the row when one with that VIDEO_ID already exists.
 * Rows can be deleted by VIDEO_ID, by LESSON_ID or all at once, and getCourseStudyVideoSet reads
 * every row back into models. Each method opens a handle from the helper and stores it in the
 * shared db field. Exceptions are caught inside each method, and the catch blocks close the
 * helper.
 */
package patriarch.v_course;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.v_course.mvp.model.AddLessonViewModel;

public class OnLineSqLiteDAL {
    private DBHelper helper;

    /**
     * Reassigned by every method, so it refers only to the handle opened by the most recent call.
     */
    private SQLiteDatabase db;

    public OnLineSqLiteDAL(Context context) {
        // Using the application context keeps the helper from holding on to an Activity.
        helper = new DBHelper(context.getApplicationContext());
    }

    /**
     * A null info does nothing. Every column of the model is written, so an update replaces the
     * lesson, user and both second values of all rows with that VIDEO_ID.
     */
    public void addLessonViewModel(AddLessonViewModel info) {
        if (info == null)
            return;

        boolean isExist = false;
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select Count(*) from AddLessonViewModel where VIDEO_ID=?", new String[] {info.getVideoId() });
            while (cursor.moveToNext()) {
                // SQLite names the result column after its expression, so "Count(*)" is the key
                // that finds the count here.
                int count = cursor.getInt(cursor.getColumnIndex("Count(*)"));
                if (count > 0) {
                    isExist = true;
                }
            }
            cursor.close();

            // The existence check ran on the readable handle before this point; the write then
            // takes a writable handle from the same helper.
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("LESSON_ID", info.getLessonId());
            values.put("VIDEO_ID", info.getVideoId());
            values.put("PLAY_SECOND", info.getPlaySecond());
            values.put("LAST_SECOND", info.getLastSecond());
            values.put("USER_ID", info.getUserId());

            if (isExist) //存在则更新
            {
                db.update("AddLessonViewModel", values, "VIDEO_ID=?", new String[] {info.getVideoId() });
            } else {
                db.insert("AddLessonViewModel", null, values);
            }
            // Marking the transaction successful before endTransaction is what commits the update
            // or insert.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();

        } catch (Exception ex) {
            // The error is printed, and the helper is closed here since the closes at the end of
            // the try were skipped.
            ex.printStackTrace();
            helper.close();
        }
    }

    /**
     * A null or empty id returns without opening the database. Otherwise every row with that
     * VIDEO_ID is removed. Errors are swallowed without logging.
     */
    public void delStudyRecord(String videoId) {
        if (TextUtils.isEmpty(videoId))
            return;

        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("AddLessonViewModel", "VIDEO_ID=?", new String[] {
                    videoId
            });
            db.close();
            helper.close();
        } catch (Exception e) {
            helper.close();
        }
    }

    /**
     * Removes every row of the table, whatever the video or user.
     */
    public void delStudyRecord() {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("AddLessonViewModel", null, null);
            db.close();
            helper.close();
        } catch (Exception e) {
            helper.close();
        }
    }

    /**
     * A null or empty course id does nothing. Rows are matched on LESSON_ID, the course id.
     */
    public void delStudyRecordByCourse(String courseId) {
        if (TextUtils.isEmpty(courseId))
            return;
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.delete("AddLessonViewModel", "LESSON_ID=?", new String[] {
                    courseId
            });
            db.close();
            helper.close();
        } catch (Exception e) {
            helper.close();
        }
    }

    /**
     * 获取所有课程视频观看信息
     */
    public ArrayList<AddLessonViewModel> getCourseStudyVideoSet() {
        // Returned as is when the query fails or the table is empty, so callers get an empty list
        // rather than null.
        ArrayList<AddLessonViewModel> listInfo = new ArrayList<AddLessonViewModel>();
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from AddLessonViewModel", null);
            while (cursor.moveToNext()) {
                AddLessonViewModel item = new AddLessonViewModel();
                item.setVideoId(cursor.getString(cursor.getColumnIndex("VIDEO_ID")));
                item.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                item.setLessonId(cursor.getString(cursor.getColumnIndex("LESSON_ID")));
                // Both second columns are read as int, matching the int setters of the model.
                item.setPlaySecond(cursor.getInt(cursor.getColumnIndex("PLAY_SECOND")));
                item.setLastSecond(cursor.getInt(cursor.getColumnIndex("LAST_SECOND")));

                listInfo.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
        return listInfo;
    }

}
