/*
 * Declares the operations a SQLite wrapper offers: run one statement or a list of statements,
 * insert a ContentValues row, run raw queries with or without bound arguments into a Cursor, and
 * close.
 */
package patriarch.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface ISQLiteOperate {
    public boolean execSQL(String sql);

    public boolean  insert(String table, String nullColumnHack, ContentValues values);

    /// <summary>
    /// 根据指定的条件，返回相应的数据列表
    /// </summary>
    public Cursor query(String sql,String[] selectionArgs);

    /// <summary>
    /// 根据指定的条件，返回相应的数据列表
    /// </summary>
    public  Cursor query(String sql);
    public  boolean execSQLList(List<String> sqls);
    public  boolean execSQLIgnoreError(List<String> sqls);

    public boolean execSQLs(List<String[]> sqls);

    public void close();
}
