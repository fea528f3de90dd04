/*
 * Caches school education data per student in three SQLite tables: title entries (EducationTitle),
 * article lists per title (EducationNews) and a home list (EducationHomeNews). Each add method
 * replaces the student's current rows by deleting them and then inserting the new list inside a
 * transaction. Each get method reads the rows back with a parameterised query into fresh model
 * objects. Every method opens its own database handle from the helper and closes the helper on
 * every path, so no connection is held between calls and the methods can be called in any order.
 * Failures are caught inside each method and never reach the caller.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;

import patriarch.model.DicModel;
import patriarch.model.NewsListModel;

/// <summary>
/// 描述：用于学校教育标题,教育列表数据处理
/// </summary>
public class EducationSqlite {
    /**
     * Obtained once in the constructor. Every method calls onOpen, asks it for a database, and
     * closes it when done.
     */
    public DBHelper helper;
    /**
     * Overwritten by each method with the handle it just opened, so it only refers to the database
     * of the latest call. It is null until the first method runs.
     */
    public SQLiteDatabase db;

    /**
     * Takes the helper from DBHelper.getInstance rather than constructing one; the context is only
     * passed on to it.
     */
    public EducationSqlite(Context context){
        helper = DBHelper.getInstance(context);
    }

    //region 1 教育标题增加教育标题列表
    /// <summary>
    /// 增加教育标题列表
    /// </summary>
    public void addEducationTitleList(ArrayList<DicModel> models,String studentId) {
        try {
            // onOpen receives the db field before the next line reassigns it, so it gets the
            // previous call's handle, or null on the first call.
            this.helper.onOpen(db);
            db = helper.getWritableDatabase();
            // This delete runs before beginTransaction. It removes titles for this student
            // only and commits at once, even if the inserts that follow do not.
            db.delete("EducationTitle","studentId=?",new String[]{studentId});
            db.beginTransaction();
            // With an empty list this student has no titles left. A null list throws here; the exception
            // is only logged, and the delete above has already run.
            for (DicModel model : models) {
                ContentValues values = new ContentValues();
                values.put("Id",model.getId());
                values.put("DicName",model.getDicName());
                values.put("Tag",model.getTag());
                values.put("studentId",studentId);
                // db.insert returns -1 rather than throwing when a row is rejected, and that
                // return value is ignored. A rejected row is therefore skipped silently while the
                // other rows still commit.
                db.insert("EducationTitle", null, values);
            }
            // Marking the transaction successful before endTransaction is what commits the
            // inserts; reaching endTransaction without this mark rolls them back.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            this.helper.close();
        }
        catch (Exception ex) {
            // The exception is printed and swallowed, so the caller cannot tell a failed save from
            // a good one.
            ex.printStackTrace();
            this.helper.close();
        }
    }
    //endregion

    //region 2 学校教育标题删除教育标题列表
    /// <summary>
    /// 删除教育标题列表
    /// </summary>
    public void delEducationTitleList() {
        try {
            this.helper.onOpen(db);
            db = helper.getWritableDatabase();
            // Clears the titles of all students at once with a single statement and no
            // transaction; the two news tables are left as they are.
            db.delete("EducationTitle",null,null);
            db.close();
            this.helper.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.helper.close();
        }
    }
    //endregion

    //region 3 获取教育标题列表
    /// <summary>
    /// 获取教育标题列表
    /// </summary>
    public ArrayList<DicModel> getEducationTitleList(String studentId) {
        try {
            ArrayList<DicModel> models = new ArrayList<DicModel>();
            this.helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Only Id, DicName and Tag are selected. The student id is bound as a parameter rather
            // than spliced into the SQL text.
            String sql = "select c.[Id],c.[DicName],c.[Tag] from EducationTitle c where c.[studentId]=?;";
            Cursor cursor = db.rawQuery(sql,new String[]{studentId});
            while (cursor.moveToNext()) {
                DicModel model = new DicModel();

                // Each column is looked up by name with getColumnIndex, so the order of the select
                // list does not matter here.
                model.setId(cursor.getString(cursor.getColumnIndex("Id")));
                model.setDicName(cursor.getString(cursor.getColumnIndex("DicName")));
                model.setTag(cursor.getString(cursor.getColumnIndex("Tag")));

                models.add(model);
            }
            cursor.close();
            db.close();
            this.helper.close();
            return models;
        }
        catch (Exception ex) {
            // The error is not logged and yields an empty list, which is the same result as a
            // student with no titles.
            this.helper.close();
            return new ArrayList<DicModel>();
        }
    }
    //endregion

    //region 4 添加教育列表
    /// <summary>
    /// 添加教育列表
    /// </summary>
    public void addEducationList(ArrayList<NewsListModel> models,String titleId,String studentId) {
        try {
            this.helper.onOpen(db);
            db = helper.getWritableDatabase();
            // Replaces rows per pair of title and student, so loading one title's list leaves the
            // student's lists under other titles in place. Like the title save, this delete
            // commits before the transaction begins.
            db.delete("EducationNews","TitleId=? and studentId=?",new String[]{titleId,studentId});
            db.beginTransaction();
            for (NewsListModel model : models) {

                ContentValues values = new ContentValues();
                // TitleId comes from the argument, not the model, so every inserted row is filed
                // under the title the caller passes.
                values.put("TitleId",titleId);
                values.put("NewsId",model.getNewsId());
                values.put("Title",model.getTitle());
                values.put("Summary",model.getSummary());
                values.put("Banner",model.getBanner());
                values.put("CoverImg",model.getCoverImg());
                values.put("NewsStyle",model.getNewsStyle());
                values.put("CommentNum",model.getCommentNum());
                values.put("NewsUrl",model.getNewsUrl());
                values.put("ActiveDate",model.getActiveDate());
                values.put("ViewNum",model.getViewNum());
                values.put("studentId",studentId);
                db.insert("EducationNews", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            this.helper.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.helper.close();
        }
    }
    //endregion

    //region 5 获取学校教育列表
    /// <summary>
    /// 获取学校教育列表
    /// </summary>
    public ArrayList<NewsListModel> getEducationList(String titleId,String studentId) {
        try {
            ArrayList<NewsListModel> models = new ArrayList<NewsListModel>();
            this.helper.onOpen(db);
            db = helper.getReadableDatabase();
            // Both TitleId and studentId must match. TitleId is not selected back, so the returned
            // models carry only the article fields.
            String sql = "select c.[NewsId],c.[Title],c.[Summary],c.[Banner],c.[CoverImg],c.[NewsStyle],c.[CommentNum],c.[NewsUrl],c.[ActiveDate],c.[ViewNum] from EducationNews c " +
                    "where c.[TitleId]=? and c.[studentId]=?";
            Cursor cursor = db.rawQuery(sql,new String[]{titleId,studentId});
            while (cursor.moveToNext()) {
                NewsListModel model = new NewsListModel();

                model.setNewsId(cursor.getString(cursor.getColumnIndex("NewsId")));
                model.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                model.setSummary(cursor.getString(cursor.getColumnIndex("Summary")));
                model.setBanner(cursor.getString(cursor.getColumnIndex("Banner")));
                model.setCoverImg(cursor.getString(cursor.getColumnIndex("CoverImg")));
                // NewsStyle, CommentNum and ViewNum are read as ints; every other column is read
                // as a string.
                model.setNewsStyle(cursor.getInt(cursor.getColumnIndex("NewsStyle")));
                model.setCommentNum(cursor.getInt(cursor.getColumnIndex("CommentNum")));
                model.setNewsUrl(cursor.getString(cursor.getColumnIndex("NewsUrl")));
                model.setActiveDate(cursor.getString(cursor.getColumnIndex("ActiveDate")));
                model.setViewNum(cursor.getInt(cursor.getColumnIndex("ViewNum")));
                models.add(model);
            }
            cursor.close();
            db.close();
            this.helper.close();
            return models;
        }
        catch (Exception ex) {
            // As with the title list, an error is not logged and gives an empty list rather than
            // any rows read so far.
            this.helper.close();
            return new ArrayList<NewsListModel>();
        }
    }
    //endregion

    //region 6 添加学校教育榜上列表
    /// <summary>
    /// 添加学校教育榜上列表
    /// </summary>
    public void addHomeEducationList(ArrayList<NewsListModel> models,String studentId) {
        try {
            this.helper.onOpen(db);
            db = helper.getWritableDatabase();
            // The home list is replaced per student only; it has no title key.
            db.delete("EducationHomeNews", "studentId=?",new String[]{studentId});
            db.beginTransaction();
            for (NewsListModel model : models) {

                ContentValues values = new ContentValues();

                // ViewNum is not written for the home list, and getHomeEducationList does not read
                // it back either.
                values.put("NewsId",model.getNewsId());
                values.put("Title",model.getTitle());
                values.put("Summary",model.getSummary());
                values.put("Banner",model.getBanner());
                values.put("CoverImg",model.getCoverImg());
                values.put("NewsStyle",model.getNewsStyle());
                values.put("CommentNum",model.getCommentNum());
                values.put("NewsUrl",model.getNewsUrl());
                values.put("ActiveDate",model.getActiveDate());
                values.put("studentId",studentId);

                db.insert("EducationHomeNews", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            this.helper.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.helper.close();
        }
    }
    //endregion

    //region 7 获取学校教育榜上列表
    /// <summary>
    /// 获取学校教育榜上列表
    /// </summary>
    public ArrayList<NewsListModel> getHomeEducationList(String studentId) {
        // Created outside the try so that rows added before a failure are still returned: if
        // reading the third row throws, the caller gets the first two.
        ArrayList<NewsListModel> models = new ArrayList<NewsListModel>();
        try {
            this.helper.onOpen(db);
            db = helper.getReadableDatabase();
            String sql = "select c.[NewsId],c.[Title],c.[Summary],c.[Banner],c.[CoverImg],c.[NewsStyle],c.[CommentNum],c.[NewsUrl],c.[ActiveDate] from EducationHomeNews c " +
                    "where c.[studentId]=?";
            Cursor cursor = db.rawQuery(sql,new String[]{studentId});
            while (cursor.moveToNext()) {
                NewsListModel model = new NewsListModel();
                model.setNewsId(cursor.getString(cursor.getColumnIndex("NewsId")));
                model.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                model.setSummary(cursor.getString(cursor.getColumnIndex("Summary")));
                model.setBanner(cursor.getString(cursor.getColumnIndex("Banner")));
                model.setCoverImg(cursor.getString(cursor.getColumnIndex("CoverImg")));
                model.setNewsStyle(cursor.getInt(cursor.getColumnIndex("NewsStyle")));
                model.setCommentNum(cursor.getInt(cursor.getColumnIndex("CommentNum")));
                model.setNewsUrl(cursor.getString(cursor.getColumnIndex("NewsUrl")));
                model.setActiveDate(cursor.getString(cursor.getColumnIndex("ActiveDate")));
                models.add(model);
            }
            cursor.close();
        }
        catch (Exception ex) {
            // Unlike the other getters in this class, the error is printed here before the partial
            // list is returned.
            ex.printStackTrace();
        }
        finally {
            // Cleanup runs on every path, success or failure, closing the helper first and then
            // the handle stored in the db field.
            if (this.helper != null)
                this.helper.close();
            if(this.db!=null){
                this.db.close();
            }
        }
        return models;
    }
    //endregion
}
