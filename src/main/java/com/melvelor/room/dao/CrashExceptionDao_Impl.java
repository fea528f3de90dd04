/*
 * Implements CrashExceptionDao against a RoomDatabase with explicit SQL. An insertion adapter
 * binds the nine entity fields to an INSERT OR REPLACE statement, a shared statement runs the
 * delete-all, and queryAll maps each cursor row back into a new entity. Each of the three
 * operations first asserts that no suspending transaction is active. Both writes run between
 * beginTransaction and endTransaction, and success is marked only after the statement returns, so
 * an exception rolls the change back. Reused statements and the query cursor are released in
 * finally blocks on every path.
 */
package com.melvelor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvelor.room.entity.CrashExceptionDaoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CrashExceptionDao_Impl implements CrashExceptionDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CrashExceptionDaoEntity> __insertionAdapterOfCrashExceptionDaoEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Builds both reusable statement holders once per instance; every later call goes through them
    // and the same database.
    public CrashExceptionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCrashExceptionDaoEntity = new EntityInsertionAdapter<CrashExceptionDaoEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 9 in bind below; reordering one
                // without the other would store values in the wrong columns.
                return "INSERT OR REPLACE INTO `crash_exception_dao_entity` (`exceptionId`,`exception_details`,`stack_details`,`local_time`,`version_name`,`os`,`user_id`,`school_id`,`class_id`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CrashExceptionDaoEntity value) {
                // Each field is tested for null so that null takes the bindNull branch instead of
                // bindString; for example, an entity with only exceptionId set binds index 1 as a
                // string and indexes 2 through 9 as SQL NULL.
                if (value.exceptionId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.exceptionId);
                }
                if (value.exceptionDetails == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.exceptionDetails);
                }
                if (value.stackDetails == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.stackDetails);
                }
                if (value.localTime == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.localTime);
                }
                if (value.versionName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.versionName);
                }
                if (value.os == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.os);
                }
                if (value.userId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.userId);
                }
                if (value.schoolId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.schoolId);
                }
                if (value.classId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.classId);
                }
            }
        };
        // Keeps the delete-all statement so it can be acquired and reused across calls instead of
        // being rebuilt each time.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM crash_exception_dao_entity";
                return _query;
            }
        };
    }

    @Override
    public void insert(CrashExceptionDaoEntity crashExceptionDaoEntity) {
        // Fails before any work if a suspending transaction is active on this database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCrashExceptionDaoEntity.insert(crashExceptionDaoEntity);
            // Marks success only after insert returns; if insert throws, endTransaction in finally
            // ends the transaction without committing the row.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins; the release in finally hands it
        // back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs after endTransaction on both the normal and the exception path, so the next
            // deleteAll can acquire the statement again.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<CrashExceptionDaoEntity> queryAll() {
        final String _sql = "SELECT * FROM crash_exception_dao_entity";
        // The argument count is zero because the SQL has no placeholders to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Passes false and null, so the cursor is not copied and no cancellation signal is
        // attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // here rather than letting the loop read a wrong index.
            final int _cursorIndexOfExceptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptionId");
            final int _cursorIndexOfExceptionDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_details");
            final int _cursorIndexOfStackDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "stack_details");
            final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "local_time");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
            final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
            final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
            // Presized to the row count; an empty table gives an empty list, never null.
            final List<CrashExceptionDaoEntity> _result = new ArrayList<CrashExceptionDaoEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CrashExceptionDaoEntity _item;
                _item = new CrashExceptionDaoEntity();
                // Every column is checked for SQL NULL explicitly, so a NULL value always becomes
                // a Java null field.
                if (_cursor.isNull(_cursorIndexOfExceptionId)) {
                    _item.exceptionId = null;
                } else {
                    _item.exceptionId = _cursor.getString(_cursorIndexOfExceptionId);
                }
                if (_cursor.isNull(_cursorIndexOfExceptionDetails)) {
                    _item.exceptionDetails = null;
                } else {
                    _item.exceptionDetails = _cursor.getString(_cursorIndexOfExceptionDetails);
                }
                if (_cursor.isNull(_cursorIndexOfStackDetails)) {
                    _item.stackDetails = null;
                } else {
                    _item.stackDetails = _cursor.getString(_cursorIndexOfStackDetails);
                }
                if (_cursor.isNull(_cursorIndexOfLocalTime)) {
                    _item.localTime = null;
                } else {
                    _item.localTime = _cursor.getString(_cursorIndexOfLocalTime);
                }
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _item.versionName = null;
                } else {
                    _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                if (_cursor.isNull(_cursorIndexOfOs)) {
                    _item.os = null;
                } else {
                    _item.os = _cursor.getString(_cursorIndexOfOs);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfSchoolId)) {
                    _item.schoolId = null;
                } else {
                    _item.schoolId = _cursor.getString(_cursorIndexOfSchoolId);
                }
                if (_cursor.isNull(_cursorIndexOfClassId)) {
                    _item.classId = null;
                } else {
                    _item.classId = _cursor.getString(_cursorIndexOfClassId);
                }
                _result.add(_item);
            }
            // The list is complete before it is returned, so the cursor closing in finally
            // afterwards loses no rows.
            return _result;
        } finally {
            // Close and release run on success and on exception alike, so neither the cursor nor
            // the acquired query is left open.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because all nine mapped columns are plain strings that need no type
    // converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
