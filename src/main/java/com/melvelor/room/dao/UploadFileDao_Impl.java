/*
 * Stores and reads upload-file records in the SQLite table upload_file_dao_entity through Room.
 * Each row describes one file in a batch, and rows are matched by serverId for delete and update.
 * The constructor builds the insert, delete and update adapters and two shared statements once
 * against the given RoomDatabase. Each write method then runs one adapter or statement call inside
 * its own transaction. Each read method binds its arguments, runs a SELECT through DBUtil and maps
 * every cursor row into a new UploadFileDaoEntity.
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

import com.melvelor.room.entity.UploadFileDaoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadFileDao_Impl implements UploadFileDao {
  // Every adapter and statement below is built on this database, and every method opens its
  // transactions and queries on it.
  private final RoomDatabase __db;

  // Reused by insert(); it prepares the INSERT statement and binds each entity through bind()
  // below.
  private final EntityInsertionAdapter<UploadFileDaoEntity> __insertionAdapterOfUploadFileDaoEntity;

  // Used by delete(UploadFileDaoEntity); only the entity's serverId is bound, so its other fields
  // have no effect.
  private final EntityDeletionOrUpdateAdapter<UploadFileDaoEntity> __deletionAdapterOfUploadFileDaoEntity;

  private final EntityDeletionOrUpdateAdapter<UploadFileDaoEntity> __updateAdapterOfUploadFileDaoEntity;

  // Prepared once and reused by delete(String); each call must acquire it and then release it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UploadFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadFileDaoEntity = new EntityInsertionAdapter<UploadFileDaoEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint is removed and the new row is
        // written, so inserting an entity whose key already exists overwrites that row instead of
        // throwing.
        return "INSERT OR REPLACE INTO `upload_file_dao_entity` (`extension_file`,`server_name`,`compress_url`,`upload_url`,`serverId`,`server_save_path`,`is_video`,`batchd_id`,`thumbnail_path`,`file_type`,`upload_type`,`is_upload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileDaoEntity value) {
        if (value.extensionFile == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.extensionFile);
        }
        if (value.serverName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverName);
        }
        if (value.compressUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.compressUrl);
        }
        if (value.uploadUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uploadUrl);
        }
        if (value.serverId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.serverId);
        }
        if (value.serverSavePath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.serverSavePath);
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read methods turn
        // any non-zero value back into true.
        _tmp = value.isVideo ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.batchdId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.batchdId);
        }
        if (value.thumbnailPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.thumbnailPath);
        }
        // Bound with no null check, unlike the string fields. The read methods read these columns
        // back with getInt.
        stmt.bindLong(10, value.fileType);
        stmt.bindLong(11, value.uploadType);
        final int _tmp_1;
        _tmp_1 = value.isUpload ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
      }
    };
    this.__deletionAdapterOfUploadFileDaoEntity = new EntityDeletionOrUpdateAdapter<UploadFileDaoEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by serverId. If the entity's serverId is null, NULL is bound, and `serverId
        // = NULL` is never true in SQL, so nothing is deleted.
        return "DELETE FROM `upload_file_dao_entity` WHERE `serverId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileDaoEntity value) {
        if (value.serverId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.serverId);
        }
      }
    };
    this.__updateAdapterOfUploadFileDaoEntity = new EntityDeletionOrUpdateAdapter<UploadFileDaoEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation stops the statement with an error. Placeholder 13
        // is the WHERE key, and placeholder 5 sets serverId to that same value, so a row's
        // serverId cannot be changed through this update.
        return "UPDATE OR ABORT `upload_file_dao_entity` SET `extension_file` = ?,`server_name` = ?,`compress_url` = ?,`upload_url` = ?,`serverId` = ?,`server_save_path` = ?,`is_video` = ?,`batchd_id` = ?,`thumbnail_path` = ?,`file_type` = ?,`upload_type` = ?,`is_upload` = ? WHERE `serverId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileDaoEntity value) {
        if (value.extensionFile == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.extensionFile);
        }
        if (value.serverName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverName);
        }
        if (value.compressUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.compressUrl);
        }
        if (value.uploadUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uploadUrl);
        }
        if (value.serverId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.serverId);
        }
        if (value.serverSavePath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.serverSavePath);
        }
        final int _tmp;
        _tmp = value.isVideo ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.batchdId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.batchdId);
        }
        if (value.thumbnailPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.thumbnailPath);
        }
        stmt.bindLong(10, value.fileType);
        stmt.bindLong(11, value.uploadType);
        final int _tmp_1;
        _tmp_1 = value.isUpload ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // Binds the WHERE key again. A null serverId matches no row, so update() then returns 0.
        if (value.serverId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.serverId);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single placeholder inside IN makes this an equality test, so exactly one batch id is
        // deleted per call.
        final String _query = "DELETE FROM upload_file_dao_entity WHERE batchd_id IN (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        final String _query = "DELETE FROM upload_file_dao_entity";
        return _query;
      }
    };
  }

  @Override
  public void insert(UploadFileDaoEntity info) {
    // Room's guard against calling this blocking method while a suspending (coroutine) transaction
    // is in progress on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    try {
      __insertionAdapterOfUploadFileDaoEntity.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UploadFileDaoEntity info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but this method discards it. Deleting an entity
      // that is absent succeeds silently.
      __deletionAdapterOfUploadFileDaoEntity.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(UploadFileDaoEntity info) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfUploadFileDaoEntity.handle(info);
      __db.setTransactionSuccessful();
      // Returning inside the try is fine, because the finally block still runs endTransaction,
      // which commits since the transaction was marked successful.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String batchdId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins, and released only
    // after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null batchdId binds NULL, and `IN (NULL)` matches nothing, so delete(null) leaves the
    // table unchanged.
    if (batchdId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, batchdId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement in finally returns it for reuse even when the delete throws.
      // Skipping the release would keep later calls from reusing it.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Has no arguments to bind, so the acquired statement is executed as is.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of rows removed is not returned. Calling this on an empty table simply changes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UploadFileDaoEntity> queryAll() {
    final String _sql = "SELECT * FROM upload_file_dao_entity";
    // Takes a pooled query object with zero arguments. The finally block must release it once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread with no cancellation signal, and the cursor is
    // read fully before the method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow fails at
      // once if any expected column is missing from the result.
      final int _cursorIndexOfExtensionFile = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_file");
      final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "server_name");
      final int _cursorIndexOfCompressUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compress_url");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_url");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfServerSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "server_save_path");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfBatchdId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchd_id");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfUploadType = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_type");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
      // The list is sized to the row count up front, and an empty table yields an empty list,
      // never null.
      final List<UploadFileDaoEntity> _result = new ArrayList<UploadFileDaoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadFileDaoEntity _item;
        _item = new UploadFileDaoEntity();
        // The null check keeps SQL NULL as a Java null rather than reading it through getString.
        // Each string column below follows the same pattern.
        if (_cursor.isNull(_cursorIndexOfExtensionFile)) {
          _item.extensionFile = null;
        } else {
          _item.extensionFile = _cursor.getString(_cursorIndexOfExtensionFile);
        }
        if (_cursor.isNull(_cursorIndexOfServerName)) {
          _item.serverName = null;
        } else {
          _item.serverName = _cursor.getString(_cursorIndexOfServerName);
        }
        if (_cursor.isNull(_cursorIndexOfCompressUrl)) {
          _item.compressUrl = null;
        } else {
          _item.compressUrl = _cursor.getString(_cursorIndexOfCompressUrl);
        }
        if (_cursor.isNull(_cursorIndexOfUploadUrl)) {
          _item.uploadUrl = null;
        } else {
          _item.uploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        }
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
        final int _tmp;
        // Reverses the 1/0 encoding from bind(). For example, a stored 0 becomes false, and 1 or
        // any other non-zero value becomes true.
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfBatchdId)) {
          _item.batchdId = null;
        } else {
          _item.batchdId = _cursor.getString(_cursorIndexOfBatchdId);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _item.thumbnailPath = null;
        } else {
          _item.thumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        // The integer columns are read with no null check, mirroring how they are bound without
        // one.
        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.uploadType = _cursor.getInt(_cursorIndexOfUploadType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.isUpload = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadFileDaoEntity> queryTask(String batchdId) {
    // Returns every file row of one batch. A null batchdId binds NULL and yields an empty list,
    // because `IN (NULL)` matches nothing.
    final String _sql = "SELECT * FROM upload_file_dao_entity WHERE batchd_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (batchdId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, batchdId);
    }
    __db.assertNotSuspendingTransaction();
    // The column lookup and row mapping that follow are the same as in queryAll, so a schema
    // change must be applied to all three read methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfExtensionFile = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_file");
      final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "server_name");
      final int _cursorIndexOfCompressUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compress_url");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_url");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfServerSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "server_save_path");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfBatchdId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchd_id");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfUploadType = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_type");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
      // The list is sized to the number of matching rows, and no match gives an empty list.
      final List<UploadFileDaoEntity> _result = new ArrayList<UploadFileDaoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadFileDaoEntity _item;
        _item = new UploadFileDaoEntity();
        if (_cursor.isNull(_cursorIndexOfExtensionFile)) {
          _item.extensionFile = null;
        } else {
          _item.extensionFile = _cursor.getString(_cursorIndexOfExtensionFile);
        }
        if (_cursor.isNull(_cursorIndexOfServerName)) {
          _item.serverName = null;
        } else {
          _item.serverName = _cursor.getString(_cursorIndexOfServerName);
        }
        if (_cursor.isNull(_cursorIndexOfCompressUrl)) {
          _item.compressUrl = null;
        } else {
          _item.compressUrl = _cursor.getString(_cursorIndexOfCompressUrl);
        }
        if (_cursor.isNull(_cursorIndexOfUploadUrl)) {
          _item.uploadUrl = null;
        } else {
          _item.uploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        }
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfBatchdId)) {
          _item.batchdId = null;
        } else {
          _item.batchdId = _cursor.getString(_cursorIndexOfBatchdId);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _item.thumbnailPath = null;
        } else {
          _item.thumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.uploadType = _cursor.getInt(_cursorIndexOfUploadType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.isUpload = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadFileDaoEntity> queryTask(String batchdId, String serverId) {
    // Both conditions must hold. For example, batch "b1" with server "s1" returns only rows that
    // have both values, and a null for either argument returns an empty list.
    final String _sql = "SELECT * FROM upload_file_dao_entity WHERE batchd_id IN (?) AND serverId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (batchdId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, batchdId);
    }
    // The serverId argument goes in the second placeholder, matching its position in the SQL.
    _argIndex = 2;
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    __db.assertNotSuspendingTransaction();
    // Each row found is mapped the same way as in queryAll, including turning a non-zero is_video
    // or is_upload into true.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfExtensionFile = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_file");
      final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "server_name");
      final int _cursorIndexOfCompressUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compress_url");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_url");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfServerSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "server_save_path");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfBatchdId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchd_id");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfUploadType = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_type");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
      final List<UploadFileDaoEntity> _result = new ArrayList<UploadFileDaoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadFileDaoEntity _item;
        _item = new UploadFileDaoEntity();
        if (_cursor.isNull(_cursorIndexOfExtensionFile)) {
          _item.extensionFile = null;
        } else {
          _item.extensionFile = _cursor.getString(_cursorIndexOfExtensionFile);
        }
        if (_cursor.isNull(_cursorIndexOfServerName)) {
          _item.serverName = null;
        } else {
          _item.serverName = _cursor.getString(_cursorIndexOfServerName);
        }
        if (_cursor.isNull(_cursorIndexOfCompressUrl)) {
          _item.compressUrl = null;
        } else {
          _item.compressUrl = _cursor.getString(_cursorIndexOfCompressUrl);
        }
        if (_cursor.isNull(_cursorIndexOfUploadUrl)) {
          _item.uploadUrl = null;
        } else {
          _item.uploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        }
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfBatchdId)) {
          _item.batchdId = null;
        } else {
          _item.batchdId = _cursor.getString(_cursorIndexOfBatchdId);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _item.thumbnailPath = null;
        } else {
          _item.thumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.uploadType = _cursor.getInt(_cursorIndexOfUploadType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.isUpload = _tmp_1 != 0;
        _result.add(_item);
      }
      // Usually holds zero or one row, but the method returns a list because the table is not
      // shown to enforce one row per batch and server pair.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no field needs a type converter. Every field maps straight to a
  // TEXT or INTEGER column, with booleans handled inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
