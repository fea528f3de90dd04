/*
 * Stores a parent's children and the semester list in the local SQLite database reached through
 * DBHelper, and reads them back as model objects. Write methods either insert a whole list or
 * delete every row of a table. Read methods run a query, copy each cursor row into a new model,
 * and return a list or a single model. Each method gets a fresh handle from the shared helper,
 * keeps it in the db field, and closes both the handle and the helper when it finishes normally.
 * On an exception, a read method closes the helper and returns an empty list, or whatever model it
 * had built before the failure.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.model.StudentSemesterModel;
import patriarch.model.UserStudentModel;

/**
 * 孩子的信息
 */
public class UserInfoSqliteDAL {

    /**
     * Created once in the constructor and shared by every method, each of which asks it for a
     * database handle and closes it before returning.
     */
    public DBHelper helper;
    /**
     * Replaced at the start of every method by a new handle from the helper, so it only refers to
     * the database opened by the current call.
     */
    public SQLiteDatabase db;

    public UserInfoSqliteDAL(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 添加孩子的基本资料
     */
    public void AddChildInfo(ArrayList<UserStudentModel> list,String userId) {
        // Each model becomes one childinfo row tagged with the given userId. These column names
        // must match the ones the read methods below query by name. An empty list commits an empty
        // transaction. On an exception the helper is closed and the method returns without
        // rethrowing.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // The batch commits only when the loop completes and setTransactionSuccessful runs
            // before endTransaction; otherwise endTransaction rolls back every row inserted so
            // far.
            db.beginTransaction();
            for (UserStudentModel model : list) {
                ContentValues values = new ContentValues();
                values.put("birthday", model.getBirthday());
                values.put("isMain", model.getIsMain());
                values.put("relationName", model.getRelationName());
                values.put("studentHeader", model.getStudentHeaderPhoto());
                values.put("studentId", model.getStudentId());
                values.put("studentName", model.getStudentName());
                values.put("studentSex", model.getStudentSex());
                values.put("userHeader", model.getUserHeaderPhoto());
                values.put("userId", userId);
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so the remaining rows are still inserted and committed.
                db.insert("childinfo", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
    }

    /**
     * 删除所有的孩子的信息
     */
    public void delChildInfo(String userId) {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // A null where clause removes every row in childinfo, whatever userId the rows carry.
            db.delete("childinfo", null, null);
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
    }

    /**
     * 获取所有家长对应的孩子列表
     */
    public ArrayList<UserStudentModel> getChildList(String userId) {
        // Binds userId into the query and builds one new model per matching row, so duplicate rows
        // give duplicate entries. Rows come back in whatever order SQLite returns them, since
        // there is no ORDER BY. If no row matches or any step throws, the result is an empty list.
        try {
            ArrayList<UserStudentModel> list = new ArrayList<UserStudentModel>();
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select c.[birthday],c.[isMain],c.[relationName],c.[studentHeader],c.[studentId],c.[studentName],c.[studentSex],c.[userHeader] from childinfo c where c.[userId]=?";
            // Passing userId as a bound argument for the ? placeholder keeps its text from being
            // read as SQL.
            Cursor cursor = db.rawQuery(sql, new String[]{userId});
            UserStudentModel model = null;
            while (cursor.moveToNext()) {
                model = new UserStudentModel();
                model.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                model.setIsMain(cursor.getInt(cursor.getColumnIndex("isMain")));
                model.setRelationName(cursor.getString(cursor.getColumnIndex("relationName")));
                model.setStudentHeaderPhoto(cursor.getString(cursor.getColumnIndex("studentHeader")));
                model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                model.setStudentName(cursor.getString(cursor.getColumnIndex("studentName")));
                model.setStudentSex(cursor.getString(cursor.getColumnIndex("studentSex")));
                model.setUserHeaderPhoto(cursor.getString(cursor.getColumnIndex("userHeader")));
                list.add(model);
            }
            cursor.close();
            db.close();
            helper.close();
            return list;
        } catch (Exception e) {
            helper.close();
        }
        return new ArrayList<UserStudentModel>();
    }

    /**
     * 获取孩子的资料
     * 可能有多个的记录，返回最后一条
     *
     * @param userId
     */
    public UserStudentModel getChildInfo(String userId) {
        // Runs the same query as getChildList, but it keeps only one model. Each row replaces the
        // previous one, so if rows A and then B match, B is returned. With no match the result
        // stays null.
        UserStudentModel model = null;
        try {
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select c.[birthday],c.[isMain],c.[relationName],c.[studentHeader],c.[studentId],c.[studentName],c.[studentSex],c.[userHeader] from childinfo c where c.[userId]=?";
            Cursor cursor = db.rawQuery(sql, new String[]{userId});
            while (cursor.moveToNext()) {
                model = new UserStudentModel();
                model.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                model.setIsMain(cursor.getInt(cursor.getColumnIndex("isMain")));
                model.setRelationName(cursor.getString(cursor.getColumnIndex("relationName")));
                model.setStudentHeaderPhoto(cursor.getString(cursor.getColumnIndex("studentHeader")));
                model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                model.setStudentName(cursor.getString(cursor.getColumnIndex("studentName")));
                model.setStudentSex(cursor.getString(cursor.getColumnIndex("studentSex")));
                model.setUserHeaderPhoto(cursor.getString(cursor.getColumnIndex("userHeader")));
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception e) {
            helper.close();
        }
        return model;
    }

    /**
     * 获取其中一个孩子的全部资料
     *
     * @param studentId
     */
    public UserStudentModel getChildInfomation(String studentId) {
        UserStudentModel model = null;
        try {
            // A null or empty studentId returns null without opening the database.
            if(TextUtils.isEmpty(studentId)){
                return null;
            }
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Filters on studentId rather than userId, so a matching row is found whichever parent
            // it was saved under.
            String sql = "select c.[birthday],c.[isMain],c.[relationName],c.[studentHeader],c.[studentId],c.[studentName],c.[studentSex],c.[userHeader] from childinfo c where c.[studentId]=?";
            Cursor cursor = db.rawQuery(sql, new String[]{studentId});
            // As in getChildInfo, each row overwrites model, so the last matching row wins and no
            // match gives null.
            while (cursor.moveToNext()) {
                model = new UserStudentModel();
                model.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                model.setIsMain(cursor.getInt(cursor.getColumnIndex("isMain")));
                model.setRelationName(cursor.getString(cursor.getColumnIndex("relationName")));
                model.setStudentHeaderPhoto(cursor.getString(cursor.getColumnIndex("studentHeader")));
                model.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
                model.setStudentName(cursor.getString(cursor.getColumnIndex("studentName")));
                model.setStudentSex(cursor.getString(cursor.getColumnIndex("studentSex")));
                model.setUserHeaderPhoto(cursor.getString(cursor.getColumnIndex("userHeader")));
            }
            cursor.close();
            db.close();
            helper.close();
        } catch (Exception e) {
            helper.close();
        }
        return model;
    }

    /**
     * 保存所有的学期的记录
     */
    public void addSemester(ArrayList<StudentSemesterModel> list) {
        // Writes one SemesterInfo row per model in a single transaction, committed only if the
        // whole loop completes. classIdField and classNameField are the column names that
        // getSemesterList later reads by name.
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (StudentSemesterModel model : list) {
                ContentValues values = new ContentValues();
                values.put("classIdField", model.getClassId());
                values.put("classNameField", model.getClassName());
                values.put("endDate", model.getEndDate());
                values.put("semesterId", model.getSemesterId());
                values.put("semesterName", model.getSemesterName());
                values.put("startDate", model.getStartDate());
                db.insert("SemesterInfo", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
    }


    /**
     * 删除所有的学期列表
     */
    public void delSemester() {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // A null where clause empties the SemesterInfo table.
            db.delete("SemesterInfo", null, null);
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
    }

    /**
     * 孩子学期的对象集合
     */
    public ArrayList<StudentSemesterModel> getSemesterList() {
        // Reads every SemesterInfo row with no filter and no ORDER BY, so the list follows
        // SQLite's return order. An empty table or any exception gives an empty list.
        try {
            ArrayList<StudentSemesterModel> list = new ArrayList<StudentSemesterModel>();
            helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select s.[classIdField],s.[classNameField],s.[endDate],s.[semesterId],s.[semesterName],s.[startDate] from SemesterInfo s";
            // The selection arguments are null because this query has no placeholders.
            Cursor cursor = db.rawQuery(sql, null);
            StudentSemesterModel model = null;
            while (cursor.moveToNext()) {
                model = new StudentSemesterModel();
                model.setClassId(cursor.getString(cursor.getColumnIndex("classIdField")));
                model.setClassName(cursor.getString(cursor.getColumnIndex("classNameField")));
                model.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                model.setSemesterId(cursor.getString(cursor.getColumnIndex("semesterId")));
                model.setSemesterName(cursor.getString(cursor.getColumnIndex("semesterName")));
                model.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
                list.add(model);
            }
            cursor.close();
            db.close();
            helper.close();
            return list;
        } catch (Exception e) {
            helper.close();
        }
        return new ArrayList<StudentSemesterModel>();
    }

    /**
     * 删除学生班级列表
     */
    public void delClassList() {
        try {
            helper.onOpen(db);
            db = helper.getWritableDatabase();
            // Deletes every row in studentClassInfo, a table that no other method in this class
            // reads or writes.
            db.delete("studentClassInfo", null, null);
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            helper.close();
        }
    }


}
