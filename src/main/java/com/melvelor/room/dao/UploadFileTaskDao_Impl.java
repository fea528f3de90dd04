/*
 * Stores and reads upload task rows in the upload_file_task_dao_entity table through Room, one row
 * per batchdId carrying progress counts, a resources type and a user id. The constructor prepares
 * reusable adapters for insert, delete and update plus two shared delete statements, and each
 * write method runs one of them inside its own transaction. The read methods bind their arguments
 * into a pooled query, map each cursor row onto a new UploadFileTaskDaoEntity and then close the
 * cursor and release the query. Every method except getRequiredConverters works on the one
 * RoomDatabase passed to the constructor and first checks that it is not inside a suspending
 * transaction.
 */
package com.melvelor.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvelor.room.entity.UploadFileTaskDaoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UploadFileTaskDao_Impl implements UploadFileTaskDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement once and rebinds it for each entity passed to insert.
   */
  private final EntityInsertionAdapter<UploadFileTaskDaoEntity> __insertionAdapterOfUploadFileTaskDaoEntity;

  /**
   * Deletes by batchdId only; the other fields of the entity passed in are never read.
   */
  private final EntityDeletionOrUpdateAdapter<UploadFileTaskDaoEntity> __deletionAdapterOfUploadFileTaskDaoEntity;

  private final EntityDeletionOrUpdateAdapter<UploadFileTaskDaoEntity> __updateAdapterOfUploadFileTaskDaoEntity;

  /**
   * Reused between calls through acquire and release, so the SQL is compiled once rather than per
   * delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UploadFileTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means inserting an entity whose batchdId matches an existing row overwrites that
    // row instead of failing.
    this.__insertionAdapterOfUploadFileTaskDaoEntity = new EntityInsertionAdapter<UploadFileTaskDaoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `upload_file_task_dao_entity` (`batchdId`,`current_index`,`current_upload_count`,`upload_count`,`resources_type`,`user_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileTaskDaoEntity value) {
        // A null string field is written as SQL NULL through bindNull rather than handed to
        // bindString.
        if (value.batchdId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.batchdId);
        }
        // Slot numbers follow the column order in the INSERT: 2 is current_index, 3
        // current_upload_count, 4 upload_count and 5 resources_type.
        stmt.bindLong(2, value.currentIndex);
        stmt.bindLong(3, value.currentUploadCount);
        stmt.bindLong(4, value.uploadCount);
        stmt.bindLong(5, value.resourcesType);
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userId);
        }
      }
    };
    // A null batchdId binds NULL, and batchdId = NULL is never true in SQL, so such an entity
    // deletes nothing.
    this.__deletionAdapterOfUploadFileTaskDaoEntity = new EntityDeletionOrUpdateAdapter<UploadFileTaskDaoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `upload_file_task_dao_entity` WHERE `batchdId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileTaskDaoEntity value) {
        if (value.batchdId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.batchdId);
        }
      }
    };
    // OR ABORT makes a constraint violation abort this statement with an exception instead of
    // replacing or skipping rows.
    this.__updateAdapterOfUploadFileTaskDaoEntity = new EntityDeletionOrUpdateAdapter<UploadFileTaskDaoEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `upload_file_task_dao_entity` SET `batchdId` = ?,`current_index` = ?,`current_upload_count` = ?,`upload_count` = ?,`resources_type` = ?,`user_id` = ? WHERE `batchdId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileTaskDaoEntity value) {
        if (value.batchdId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.batchdId);
        }
        stmt.bindLong(2, value.currentIndex);
        stmt.bindLong(3, value.currentUploadCount);
        stmt.bindLong(4, value.uploadCount);
        stmt.bindLong(5, value.resourcesType);
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userId);
        }
        // Slot 7 is the WHERE key and comes from the same field as slot 1, so an update never
        // changes the key; an entity with batchdId "a" sets batchdId to "a" on the row whose
        // batchdId is "a".
        if (value.batchdId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.batchdId);
        }
      }
    };
    // IN with a single placeholder matches exactly like equality on batchdId.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM upload_file_task_dao_entity WHERE batchdId IN (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM upload_file_task_dao_entity";
        return _query;
      }
    };
  }

  /**
   * The insert runs inside a transaction that is marked successful only if the adapter returns
   * without throwing; endTransaction in finally then commits, or rolls back after an exception.
   */
  @Override
  public void insert(final UploadFileTaskDaoEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadFileTaskDaoEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UploadFileTaskDaoEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which this method discards.
      __deletionAdapterOfUploadFileTaskDaoEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final UploadFileTaskDaoEntity data) {
    __db.assertNotSuspendingTransaction();
    // Accumulates the row count from handle: 1 when a row with the entity's batchdId existed and 0
    // when none did, so callers can tell whether anything was updated.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfUploadFileTaskDaoEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public void delete(final String batchId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and given back in finally, after
    // endTransaction, so the next caller can reuse it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null batchId binds NULL, and batchdId IN (NULL) matches no row, so nothing is deleted.
    if (batchId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, batchId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows from executeUpdateDelete is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears every row of the table in one statement; an empty table is left unchanged without
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UploadFileTaskDaoEntity> queryAll() {
    final String _sql = "SELECT * FROM upload_file_task_dao_entity";
    // Takes a pooled query with zero argument slots, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the order SELECT * returns
      // does not matter; a missing column throws here before any row is read.
      final int _cursorIndexOfBatchdId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchdId");
      final int _cursorIndexOfCurrentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_index");
      final int _cursorIndexOfCurrentUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "current_upload_count");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfResourcesType = CursorUtil.getColumnIndexOrThrow(_cursor, "resources_type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      // Sized from the cursor's row count; an empty table yields an empty list, never null.
      final List<UploadFileTaskDaoEntity> _result = new ArrayList<UploadFileTaskDaoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadFileTaskDaoEntity _item;
        _item = new UploadFileTaskDaoEntity();
        // NULL in the database stays null on the entity rather than becoming a string.
        if (_cursor.isNull(_cursorIndexOfBatchdId)) {
          _item.batchdId = null;
        } else {
          _item.batchdId = _cursor.getString(_cursorIndexOfBatchdId);
        }
        // The numeric columns are read with getInt into the matching entity fields.
        _item.currentIndex = _cursor.getInt(_cursorIndexOfCurrentIndex);
        _item.currentUploadCount = _cursor.getInt(_cursorIndexOfCurrentUploadCount);
        _item.uploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        _item.resourcesType = _cursor.getInt(_cursorIndexOfResourcesType);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both occur even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadFileTaskDaoEntity> queryTask(final String batchId, final String userId) {
    // A row is returned only when both the batch id and the user id match; a null argument binds
    // NULL, which makes IN (?) false, so the result is an empty list.
    final String _sql = "SELECT * FROM upload_file_task_dao_entity WHERE batchdId IN (?) AND user_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (batchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, batchId);
    }
    // The user id goes into the second placeholder, after the batch id in slot 1.
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBatchdId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchdId");
      final int _cursorIndexOfCurrentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_index");
      final int _cursorIndexOfCurrentUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "current_upload_count");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfResourcesType = CursorUtil.getColumnIndexOrThrow(_cursor, "resources_type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final List<UploadFileTaskDaoEntity> _result = new ArrayList<UploadFileTaskDaoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadFileTaskDaoEntity _item;
        _item = new UploadFileTaskDaoEntity();
        if (_cursor.isNull(_cursorIndexOfBatchdId)) {
          _item.batchdId = null;
        } else {
          _item.batchdId = _cursor.getString(_cursorIndexOfBatchdId);
        }
        _item.currentIndex = _cursor.getInt(_cursorIndexOfCurrentIndex);
        _item.currentUploadCount = _cursor.getInt(_cursorIndexOfCurrentUploadCount);
        _item.uploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        _item.resourcesType = _cursor.getInt(_cursorIndexOfResourcesType);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadFileTaskDaoEntity> queryTask(final String userId) {
    // Returns every task of one user across all batches; a null userId matches nothing and yields
    // an empty list.
    final String _sql = "SELECT * FROM upload_file_task_dao_entity WHERE user_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBatchdId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchdId");
      final int _cursorIndexOfCurrentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_index");
      final int _cursorIndexOfCurrentUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "current_upload_count");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfResourcesType = CursorUtil.getColumnIndexOrThrow(_cursor, "resources_type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final List<UploadFileTaskDaoEntity> _result = new ArrayList<UploadFileTaskDaoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadFileTaskDaoEntity _item;
        _item = new UploadFileTaskDaoEntity();
        if (_cursor.isNull(_cursorIndexOfBatchdId)) {
          _item.batchdId = null;
        } else {
          _item.batchdId = _cursor.getString(_cursorIndexOfBatchdId);
        }
        _item.currentIndex = _cursor.getInt(_cursorIndexOfCurrentIndex);
        _item.currentUploadCount = _cursor.getInt(_cursorIndexOfCurrentUploadCount);
        _item.uploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        _item.resourcesType = _cursor.getInt(_cursorIndexOfResourcesType);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * An empty list tells Room that this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
