/*
 * Keeps a history of class search terms in the ClassRecordSearch table: addSearchContent stores a
 * term with a timestamp, getSearchContent reads back up to the eight newest, and delSeachItem
 * removes a term. One shared instance holds the helper and the db field. Every database access
 * ends with close() in a finally block, which closes both db and helper, so no connection stays
 * open between calls. Errors are printed and swallowed, so callers get an empty list or no change
 * instead of an exception.
 */
package patriarch.teachermanage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.common.sql.DBHelper;

import java.util.ArrayList;
import java.util.Date;

import patriarch.common.DateUtil;

/**
 * 功能：班级搜索的记录 获取、添加、删除
 **/

public class ClassRecordIOUtils {
    /**
     * Created lazily by getInstance and kept in a static field from then on.
     */
    private static ClassRecordIOUtils mInstance;//单例对象
    private Context mContext;
    public DBHelper helper;
    /**
     * Each method reassigns this field and closes it at its end, so it points at an open database
     * only during one call.
     */
    public SQLiteDatabase db;

    private ClassRecordIOUtils(Context context) {
        mContext = context;
        initDb();
    }

    private void initDb() {
        helper = new DBHelper(mContext);
    }

    public static ClassRecordIOUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ClassRecordIOUtils.class) {
                // Holds the application context rather than the caller's, so the static instance
                // does not keep an Activity alive.
                mInstance = new ClassRecordIOUtils(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    /**
     * 添加
     */
    public void addSearchContent(String searchContent, String seachDate) {
        // If a row with the same text already exists, it is updated instead. A repeated search
        // then gets a new date and moves to the top of the history instead of being stored twice.
        if (isLocal(searchContent)) {//更新
            try {
                //不可搜索不存储
                if (TextUtils.isEmpty(searchContent)) {
                    return;
                }
                //状态考虑默认以及操作进行
                String date = seachDate;
                if (!TextUtils.isEmpty(searchContent) && TextUtils.isEmpty(seachDate)) {
                    // With no date given, the current time is used. The yyyy-MM-dd HH:mm:ss
                    // pattern sorts as text in time order, and the ORDER BY SEARCH_DATE queries
                    // rely on that, so a caller-supplied date needs the same pattern.
                    date = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                }
                db = helper.getWritableDatabase();
                db.inTransaction();
                ContentValues values = new ContentValues();
                values.put("SEARCH_CONTENT", searchContent);
                values.put("SEARCH_DATE", date);
                // Every row whose SEARCH_CONTENT equals the term gets the new date.
                db.update("ClassRecordSearch", values, "SEARCH_CONTENT=?", new String[]{searchContent});
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
        } else {//本地没有，插入一条
            try {
                //不可搜索不存储
                if (TextUtils.isEmpty(searchContent)) {
                    return;
                }
                //状态考虑默认以及操作进行
                String date = seachDate;
                if (!TextUtils.isEmpty(searchContent) && TextUtils.isEmpty(seachDate)) {
                    date = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                }
                db = helper.getWritableDatabase();
                db.inTransaction();
                ContentValues values = new ContentValues();
                values.put("SEARCH_CONTENT", searchContent);
                values.put("SEARCH_DATE", date);
                db.insert("ClassRecordSearch", null, values);
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }
    }

    /**
     * 判断本地是否有
     */
    private boolean isLocal(String searchContent) {
        boolean isCount = false;//是否存在
        if (TextUtils.isEmpty(searchContent)) {
            // Empty input reports true, which sends addSearchContent into its update branch, where
            // it returns before any write.
            return true;//允许搜索空
        } else {
            try {
                db = helper.getReadableDatabase();
                Cursor cursor = db.rawQuery("SELECT * FROM ClassRecordSearch WHERE SEARCH_CONTENT=?" + " ORDER BY SEARCH_DATE", new String[]{searchContent});
                // Only whether at least one row comes back matters.
                while (cursor.moveToNext()) {
                    isCount = true;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
            return isCount;
        }
    }

    //获取搜索记录，限制8条,按照最新搜索的记录，排序
    public ArrayList<String> getSearchContent() {
        ArrayList<String> list = new ArrayList<>();
        try {
            db = helper.getReadableDatabase();
            // Sorted newest first by date text and capped at 8. With 12 stored terms, for example,
            // only the 8 most recently dated are returned.
            Cursor cursor = db.rawQuery("SELECT * FROM ClassRecordSearch ORDER BY SEARCH_DATE DESC LIMIT 8", null);
            while (cursor.moveToNext()) {
                String searchContent = cursor.getString(cursor.getColumnIndex("SEARCH_CONTENT"));
                list.add(searchContent);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return list;
    }

    public void delSeachItem(String searchContent) {//删除单条
        // Empty text returns at once, so no delete is run and close() is not called.
        if (TextUtils.isEmpty(searchContent)){
            //过滤点击情况
            return;
        }
        try {
            db = helper.getWritableDatabase();
            db.inTransaction();
            db.delete("ClassRecordSearch", "SEARCH_CONTENT=?", new String[]{searchContent});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    private void close() {
        if (null != db) {
            db.close();
        }
        if (null != helper) {
            helper.close();
        }
    }

}
