/*
 * Writes and reads rows of the upload_remove_useless_dao_entity table, each holding an id, a
 * server id and a server save path. The constructor prepares a replacing insert adapter and a
 * shared delete-all statement; insert and deleteAll each run inside their own transaction, and
 * queryAll maps every row to a new UploadRemoveUselessDaoEntity. All three methods use the one
 * RoomDatabase given to the constructor.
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

import com.melvelor.room.entity.UploadRemoveUselessDaoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UploadRemoveUselessDao_Impl implements UploadRemoveUselessDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement once and rebinds it for each entity passed to insert.
   */
  private final EntityInsertionAdapter<UploadRemoveUselessDaoEntity> __insertionAdapterOfUploadRemoveUselessDaoEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UploadRemoveUselessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadRemoveUselessDaoEntity = new EntityInsertionAdapter<UploadRemoveUselessDaoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so the database assigns the key; any other id is
        // stored as given, and under OR REPLACE an id of 5 that already exists overwrites that
        // row.
        return "INSERT OR REPLACE INTO `upload_remove_useless_dao_entity` (`id`,`server_id`,`server_save_path`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadRemoveUselessDaoEntity value) {
        // The id is always bound as a number; a 0 here becomes NULL through nullif in the SQL.
        stmt.bindLong(1, value.id);
        if (value.serverId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverId);
        }
        if (value.serverSavePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serverSavePath);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM upload_remove_useless_dao_entity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UploadRemoveUselessDaoEntity uploadRemoveUselessDaoEntity) {
    __db.assertNotSuspendingTransaction();
    // Marked successful only if the insert does not throw; endTransaction in finally commits, or
    // rolls back after an exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadRemoveUselessDaoEntity.insert(uploadRemoveUselessDaoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and released in finally so the shared statement can be reused
    // by later calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UploadRemoveUselessDaoEntity> queryAll() {
    final String _sql = "SELECT * FROM upload_remove_useless_dao_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once before the loop; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfServerSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "server_save_path");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<UploadRemoveUselessDaoEntity> _result = new ArrayList<UploadRemoveUselessDaoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadRemoveUselessDaoEntity _item;
        _item = new UploadRemoveUselessDaoEntity();
        // The id is read back as an int, as the key the database stored for the row.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _item.serverId = null;
        } else {
          _item.serverId = _cursor.getString(_cursorIndexOfServerId);
        }
        if (_cursor.isNull(_cursorIndexOfServerSavePath)) {
          _item.serverSavePath = null;
        } else {
          _item.serverSavePath = _cursor.getString(_cursorIndexOfServerSavePath);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query returned every
      // time.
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
