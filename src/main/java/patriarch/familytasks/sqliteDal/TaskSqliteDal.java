/*
 * Caches homework sign submissions in local SQLite tables, keyed by a group key. A save writes one
 * parent row plus one row per goal and per attached file, all tagged with that key inside one
 * transaction. A load runs three queries by the key and rebuilds the model with its file and goal
 * lists. A delete removes the key's rows from those tables and from two more. Each method takes a
 * database from the shared helper into the db field, closes the helper in finally, and prints and
 * swallows errors rather than throwing them.
 */
package patriarch.familytasks.sqliteDal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.familytasks.mvp.model.AddHomeworkSignModel;
import patriarch.familytasks.mvp.model.FileModel;

public class TaskSqliteDal {
    /**
     * Created once per instance; every method closes it when done, so each later call opens a
     * database through it again.
     */
    public DBHelper helper;
    /**
     * Reassigned on each call from the helper, so it holds the database of the most recent call.
     */
    public SQLiteDatabase db;

    public TaskSqliteDal(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 行为	:添加数据
     */
    public void addHomeWorkModel(AddHomeworkSignModel addHomeworkSignModel, String signVersionKey) {
        // The three tables are written in one transaction that commits only when
        // setTransactionSuccessful is reached before endTransaction.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            // signVersionKey goes into GroupId of every row, parent and child alike; it is the
            // only link the load and delete methods use.
            values.put("GroupId", signVersionKey);
            values.put("Id", addHomeworkSignModel.getId());
            values.put("WorkId", addHomeworkSignModel.getWorkId());
            values.put("Content", addHomeworkSignModel.getContent());
            values.put("StudentId", addHomeworkSignModel.getStudentId());
            values.put("SignTime", addHomeworkSignModel.getSignTime());
            values.put("AdderId", addHomeworkSignModel.getAdderId());
            values.put("SubmitUrl", addHomeworkSignModel.getSubmitUrl());

            // A null or empty goal or file list adds no child rows; the parent row is still
            // written.
            if(addHomeworkSignModel.getFinishGoalIdList() != null && addHomeworkSignModel.getFinishGoalIdList().size() > 0) {
                for(AddHomeworkSignModel.FinishGoalIdListModel model : addHomeworkSignModel.getFinishGoalIdList()) {
                    ContentValues values1 = new ContentValues();
                    values1.put("GroupId", signVersionKey);
                    values1.put("GoalId", model.GoalId);
                    values1.put("IsFinish", model.IsFinish);
                    db.insert("FinishGoalIdListModel", null, values1);
                }
            }

            if (addHomeworkSignModel.getFileList() != null && addHomeworkSignModel.getFileList().size() > 0) {
                for (FileModel fileModel : addHomeworkSignModel.getFileList()) {
                    ContentValues values1 = new ContentValues();
                    values1.put("GroupId", signVersionKey);
                    values1.put("Id", fileModel.getId());
                    values1.put("DynamicId", fileModel.getDynamicId());
                    values1.put("FileName", fileModel.getFileName());
                    values1.put("Thumbnail", fileModel.getThumbnail());
                    values1.put("FilePath", fileModel.getFilePath());
                    values1.put("FileType", fileModel.getFileType());
                    values1.put("FileSize", fileModel.getFileSize());
                    values1.put("FileSecond", fileModel.getFileSecond());
                    values1.put("FileWidth", fileModel.getFileWidth());
                    values1.put("FileHeight", fileModel.getFileHeight());
                    values1.put("OrderNum", fileModel.getOrderNum());

                    db.insert("TaskFileModel", null, values1);
                }
            }

            db.insert("AddHomeworkSignModel", null, values);

            // Marking success before endTransaction commits the batch; without it endTransaction
            // would roll all the inserts back.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * 行为	:取本地缓存的作业打卡数据
     */
    public AddHomeworkSignModel getHomeWorkModel(String signVersionKey) {
        // Returned even when nothing matches, so an unknown key yields an empty model rather than
        // null.
        AddHomeworkSignModel ConnerStoneEditSaveModel = new AddHomeworkSignModel();
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();

            // All three cursors are filtered by the same GroupId, matching what addHomeWorkModel
            // wrote.
            Cursor cursorX = db.rawQuery("select * from AddHomeworkSignModel u where u.[GroupId]=?", new String[]{signVersionKey});

            Cursor cursor = db.rawQuery("select * from TaskFileModel u where u.[GroupId]=?", new String[]{signVersionKey});

            Cursor cursor1 = db.rawQuery("select * from FinishGoalIdListModel u where u.[GroupId]=?", new String[]{signVersionKey});

            while (cursorX.moveToNext()) {
                ConnerStoneEditSaveModel.setId(cursorX.getString(cursorX.getColumnIndex("Id")));
                ConnerStoneEditSaveModel.setWorkId(cursorX.getString(cursorX.getColumnIndex("WorkId")));
                ConnerStoneEditSaveModel.setContent(cursorX.getString(cursorX.getColumnIndex("Content")));
                ConnerStoneEditSaveModel.setStudentId(cursorX.getString(cursorX.getColumnIndex("StudentId")));
                ConnerStoneEditSaveModel.setSignTime(cursorX.getString(cursorX.getColumnIndex("SignTime")));
                ConnerStoneEditSaveModel.setAdderId(cursorX.getString(cursorX.getColumnIndex("AdderId")));
                ConnerStoneEditSaveModel.setSubmitUrl(cursorX.getString(cursorX.getColumnIndex("SubmitUrl")));

                ArrayList<FileModel> fileModels = new ArrayList<>();
                // The child cursors are never rewound, so their rows are gathered during the first
                // parent row only.
                while (cursor.moveToNext()) {
                    FileModel fileModel = new FileModel();
                    fileModel.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    fileModel.setDynamicId(cursor.getString(cursor.getColumnIndex("DynamicId")));
                    fileModel.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                    fileModel.setThumbnail(cursor.getString(cursor.getColumnIndex("Thumbnail")));
                    fileModel.setFilePath(cursor.getString(cursor.getColumnIndex("FilePath")));
                    fileModel.setFileType(cursor.getInt(cursor.getColumnIndex("FileType")));
                    fileModel.setFileSize(cursor.getInt(cursor.getColumnIndex("FileSize")));
                    fileModel.setFileSecond(cursor.getInt(cursor.getColumnIndex("FileSecond")));
                    fileModel.setFileWidth(cursor.getInt(cursor.getColumnIndex("FileWidth")));
                    fileModel.setFileHeight(cursor.getInt(cursor.getColumnIndex("FileHeight")));
                    fileModel.setOrderNum(cursor.getInt(cursor.getColumnIndex("OrderNum")));
                    fileModels.add(fileModel);
                }

                ConnerStoneEditSaveModel.setFileList(fileModels);

                ArrayList<AddHomeworkSignModel.FinishGoalIdListModel> finishGoalIdListModels = new ArrayList<>();
                while (cursor1.moveToNext()) {
                    AddHomeworkSignModel.FinishGoalIdListModel finish = new AddHomeworkSignModel.FinishGoalIdListModel();
                    // IsFinish is read as text and counts as finished only when it equals "1"; a
                    // null value throws here, and the catch below leaves the partly filled model
                    // to be returned.
                    finish.setFinish(cursor1.getString(cursor1.getColumnIndex("IsFinish")).equals("1"));
                    finish.setGoalId(cursor1.getString(cursor1.getColumnIndex("GoalId")));
                    finishGoalIdListModels.add(finish);
                }

                ConnerStoneEditSaveModel.setFinishGoalIdList(finishGoalIdListModels);
            }
            cursor1.close();
            cursor.close();
            cursorX.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            helper.close();
        }
        return ConnerStoneEditSaveModel;
    }

    /**
     * Reports whether a cached sign exists for the given work, student and adder; any empty
     * argument or a query failure gives false.
     */
    public boolean isLocalCacheAddHomeWorkModel(String workId, String studentId, String adderId) {
        if (!TextUtils.isEmpty(workId) && !TextUtils.isEmpty(studentId) && !TextUtils.isEmpty(adderId)) {
            try {
                helper.onOpen(db);
                db = helper.getWritableDatabase();

                // Matches on the row's own columns rather than GroupId, so it finds a sign saved
                // under any key. The count is read by its literal column name "Count(*)"; for
                // example, two matching rows give total 2 and the method returns true.
                Cursor c = db.rawQuery("select Count(*) from AddHomeworkSignModel where WorkId=? AND StudentId=? AND AdderId=?", new String[]{workId, studentId, adderId});
                int total = 0;
                while (c.moveToNext()) {
                    total = c.getInt(c.getColumnIndex("Count(*)"));
                }
                c.close();
                return total > 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                helper.close();
            }

        }
        return false;
    }

    /**
     * Removes every row keyed by moodId from the three sign tables and from addhomemood and
     * uploadresources, so moodId is the value passed as signVersionKey when saving.
     */
    public void delAddHomeworkModel(String moodId) {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();

            db.delete("AddHomeworkSignModel", "GroupId=?", new String[]{moodId});

            db.delete("TaskFileModel", "GroupId=?", new String[]{moodId});

            db.delete("FinishGoalIdListModel", "GroupId=?", new String[]{moodId});

            db.delete("addhomemood", "moodId=?", new String[]{moodId});

            db.delete("uploadresources", "moodid=?", new String[]{moodId});

            // If any delete throws, this is skipped and the endTransaction in finally rolls back
            // every delete.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
            helper.close();
        }
    }
}
