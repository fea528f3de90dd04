/*
 * Implements the Room database for four tables: the open helper that creates, validates and opens
 * the SQLite file, the invalidation tracker that watches those tables, and lazily created DAO
 * instances. Room calls createOpenHelper when the database is built. On first open createAllTables
 * runs; on a version change the builder's migrations run and onValidateSchema then compares each
 * table with the expected schema. The table names and column definitions appear in create, drop,
 * validate, track and clear, and must stay in step with each other. The four DAO fields are shared
 * across threads and guarded by this object's lock.
 */
package com.melvelor.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melvelor.room.dao.CrashExceptionDao;
import com.melvelor.room.dao.CrashExceptionDao_Impl;
import com.melvelor.room.dao.UploadFileDao;
import com.melvelor.room.dao.UploadFileDao_Impl;
import com.melvelor.room.dao.UploadFileTaskDao;
import com.melvelor.room.dao.UploadFileTaskDao_Impl;
import com.melvelor.room.dao.UploadRemoveUselessDao;
import com.melvelor.room.dao.UploadRemoveUselessDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadFileDataBase_Impl extends UploadFileDataBase {
  // Each DAO field starts null and is filled once by its getter; volatile lets the getter's
  // unlocked first check see an instance published by another thread.
  private volatile UploadFileTaskDao _uploadFileTaskDao;

  private volatile UploadFileDao _uploadFileDao;

  private volatile UploadRemoveUselessDao _uploadRemoveUselessDao;

  private volatile CrashExceptionDao _crashExceptionDao;

  // Wires a RoomOpenHelper callback into the SQLite open helper made by the configured factory;
  // Room uses the returned helper for its connections, so the callbacks below run on its create,
  // open and upgrade events.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 here must equal the version in the @Database annotation; when the stored version
    // is lower, the builder's migrations run and onValidateSchema then checks the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new database file and writes the full current schema, so the crash table
        // SQL here must match the text in Migration_2_3 for new and upgraded files to pass the
        // same validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_file_task_dao_entity` (`batchdId` TEXT NOT NULL, `current_index` INTEGER NOT NULL, `current_upload_count` INTEGER NOT NULL, `upload_count` INTEGER NOT NULL, `resources_type` INTEGER NOT NULL, `user_id` TEXT, PRIMARY KEY(`batchdId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_file_dao_entity` (`extension_file` TEXT, `server_name` TEXT, `compress_url` TEXT, `upload_url` TEXT, `serverId` TEXT NOT NULL, `server_save_path` TEXT, `is_video` INTEGER NOT NULL, `batchd_id` TEXT, `thumbnail_path` TEXT, `file_type` INTEGER NOT NULL, `upload_type` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, PRIMARY KEY(`serverId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_remove_useless_dao_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `server_save_path` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `crash_exception_dao_entity` (`exceptionId` TEXT NOT NULL, `exception_details` TEXT, `stack_details` TEXT, `local_time` TEXT, `version_name` TEXT, `os` TEXT, `user_id` TEXT, `school_id` TEXT, `class_id` TEXT, PRIMARY KEY(`exceptionId`))");
        // room_master_table holds a single row, id 42, with the schema identity hash; on later
        // opens it is compared with the hash passed to RoomOpenHelper below, and a mismatch stops
        // the open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd72f34319f647708feb8e56950dfd986')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables and leaves room_master_table in place; registered
        // callbacks are then told of the destructive migration so they can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `upload_file_task_dao_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_file_dao_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_remove_useless_dao_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `crash_exception_dao_entity`");
        // mCallbacks is null when the builder registered no callbacks; the indexed loop calls them
        // in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called after createAllTables has built the tables, so user callbacks see the finished
        // schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker initialised before the user callbacks
        // run, so code in an onOpen callback can already query and observe tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before the migration steps are applied.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the four tables in a fixed order and returns at the first mismatch with both the
      // expected and the found descriptions, so later tables go unchecked. Each expected column
      // gives the name, declared type, not-null flag, primary-key position (0 when not part of the
      // key) and no default. For example, batchdId is TEXT, not null, key position 1, so a table
      // whose batchdId allowed null fails here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count, 6 for this table.
        final HashMap<String, TableInfo.Column> _columnsUploadFileTaskDaoEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsUploadFileTaskDaoEntity.put("batchdId", new TableInfo.Column("batchdId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileTaskDaoEntity.put("current_index", new TableInfo.Column("current_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileTaskDaoEntity.put("current_upload_count", new TableInfo.Column("current_upload_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileTaskDaoEntity.put("upload_count", new TableInfo.Column("upload_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileTaskDaoEntity.put("resources_type", new TableInfo.Column("resources_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileTaskDaoEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that no foreign keys or indices are expected for this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadFileTaskDaoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadFileTaskDaoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadFileTaskDaoEntity = new TableInfo("upload_file_task_dao_entity", _columnsUploadFileTaskDaoEntity, _foreignKeysUploadFileTaskDaoEntity, _indicesUploadFileTaskDaoEntity);
        // TableInfo.read takes the live table's structure from the database file, and equals
        // compares it with the expected description built above.
        final TableInfo _existingUploadFileTaskDaoEntity = TableInfo.read(_db, "upload_file_task_dao_entity");
        if (! _infoUploadFileTaskDaoEntity.equals(_existingUploadFileTaskDaoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_file_task_dao_entity(com.melvelor.room.entity.UploadFileTaskDaoEntity).\n"
                  + " Expected:\n" + _infoUploadFileTaskDaoEntity + "\n"
                  + " Found:\n" + _existingUploadFileTaskDaoEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadFileDaoEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsUploadFileDaoEntity.put("extension_file", new TableInfo.Column("extension_file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("server_name", new TableInfo.Column("server_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("compress_url", new TableInfo.Column("compress_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("upload_url", new TableInfo.Column("upload_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // serverId is the only primary-key column, at position 1; the other TEXT columns here are
        // nullable, while the INTEGER columns are not null.
        _columnsUploadFileDaoEntity.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("server_save_path", new TableInfo.Column("server_save_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("batchd_id", new TableInfo.Column("batchd_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("upload_type", new TableInfo.Column("upload_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileDaoEntity.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadFileDaoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadFileDaoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadFileDaoEntity = new TableInfo("upload_file_dao_entity", _columnsUploadFileDaoEntity, _foreignKeysUploadFileDaoEntity, _indicesUploadFileDaoEntity);
        final TableInfo _existingUploadFileDaoEntity = TableInfo.read(_db, "upload_file_dao_entity");
        if (! _infoUploadFileDaoEntity.equals(_existingUploadFileDaoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_file_dao_entity(com.melvelor.room.entity.UploadFileDaoEntity).\n"
                  + " Expected:\n" + _infoUploadFileDaoEntity + "\n"
                  + " Found:\n" + _existingUploadFileDaoEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadRemoveUselessDaoEntity = new HashMap<String, TableInfo.Column>(3);
        // id is INTEGER with key position 1, matching the AUTOINCREMENT key declared in
        // createAllTables.
        _columnsUploadRemoveUselessDaoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadRemoveUselessDaoEntity.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadRemoveUselessDaoEntity.put("server_save_path", new TableInfo.Column("server_save_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadRemoveUselessDaoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadRemoveUselessDaoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadRemoveUselessDaoEntity = new TableInfo("upload_remove_useless_dao_entity", _columnsUploadRemoveUselessDaoEntity, _foreignKeysUploadRemoveUselessDaoEntity, _indicesUploadRemoveUselessDaoEntity);
        final TableInfo _existingUploadRemoveUselessDaoEntity = TableInfo.read(_db, "upload_remove_useless_dao_entity");
        if (! _infoUploadRemoveUselessDaoEntity.equals(_existingUploadRemoveUselessDaoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_remove_useless_dao_entity(com.melvelor.room.entity.UploadRemoveUselessDaoEntity).\n"
                  + " Expected:\n" + _infoUploadRemoveUselessDaoEntity + "\n"
                  + " Found:\n" + _existingUploadRemoveUselessDaoEntity);
        }
        // These columns must match both createAllTables and Migration_2_3, since a file upgraded
        // from version 2 is checked against this same list.
        final HashMap<String, TableInfo.Column> _columnsCrashExceptionDaoEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsCrashExceptionDaoEntity.put("exceptionId", new TableInfo.Column("exceptionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrashExceptionDaoEntity.put("exception_details", new TableInfo.Column("exception_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrashExceptionDaoEntity.put("stack_details", new TableInfo.Column("stack_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrashExceptionDaoEntity.put("local_time", new TableInfo.Column("local_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrashExceptionDaoEntity.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrashExceptionDaoEntity.put("os", new TableInfo.Column("os", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrashExceptionDaoEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrashExceptionDaoEntity.put("school_id", new TableInfo.Column("school_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrashExceptionDaoEntity.put("class_id", new TableInfo.Column("class_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrashExceptionDaoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrashExceptionDaoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrashExceptionDaoEntity = new TableInfo("crash_exception_dao_entity", _columnsCrashExceptionDaoEntity, _foreignKeysCrashExceptionDaoEntity, _indicesCrashExceptionDaoEntity);
        final TableInfo _existingCrashExceptionDaoEntity = TableInfo.read(_db, "crash_exception_dao_entity");
        if (! _infoCrashExceptionDaoEntity.equals(_existingCrashExceptionDaoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "crash_exception_dao_entity(com.melvelor.room.entity.CrashExceptionDaoEntity).\n"
                  + " Expected:\n" + _infoCrashExceptionDaoEntity + "\n"
                  + " Found:\n" + _existingCrashExceptionDaoEntity);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d72f34319f647708feb8e56950dfd986", "d9648a3d260b4d83972fe8816642c17c");
    // The helper configuration reuses the context and database name from the Room configuration
    // and attaches the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so the concrete helper depends on how the
    // database was built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty; only the four table names
    // passed below can be observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "upload_file_task_dao_entity","upload_file_dao_entity","upload_remove_useless_dao_entity","crash_exception_dao_entity");
  }

  // Deletes every row of the four entity tables in one transaction but keeps the tables and
  // room_master_table, so the schema and identity hash survive.
  @Override
  public void clearAllTables() {
    // Checks the calling thread before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // all four deletes together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `upload_file_task_dao_entity`");
      _db.execSQL("DELETE FROM `upload_file_dao_entity`");
      _db.execSQL("DELETE FROM `upload_remove_useless_dao_entity`");
      _db.execSQL("DELETE FROM `crash_exception_dao_entity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint writes committed pages back into the main file so that VACUUM can
      // then shrink it; VACUUM is skipped while a transaction is still open, such as a caller's
      // outer transaction, since SQLite does not allow it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs, letting Room
    // check the converters supplied on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UploadFileTaskDao.class, UploadFileTaskDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UploadFileDao.class, UploadFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UploadRemoveUselessDao.class, UploadRemoveUselessDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CrashExceptionDao.class, CrashExceptionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are used, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations, so only the manual migrations given to the builder handle
    // version changes.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked lazy creation: the unlocked read quickly returns an existing DAO, and the
  // second check inside the lock stops two threads from each creating one, so each database object
  // hands out a single DAO of each kind.
  @Override
  public UploadFileTaskDao fileTaskDao() {
    if (_uploadFileTaskDao != null) {
      return _uploadFileTaskDao;
    } else {
      synchronized(this) {
        if(_uploadFileTaskDao == null) {
          _uploadFileTaskDao = new UploadFileTaskDao_Impl(this);
        }
        return _uploadFileTaskDao;
      }
    }
  }

  // Same lazy, lock-guarded creation as fileTaskDao, for the upload file DAO.
  @Override
  public UploadFileDao fileDao() {
    if (_uploadFileDao != null) {
      return _uploadFileDao;
    } else {
      synchronized(this) {
        if(_uploadFileDao == null) {
          _uploadFileDao = new UploadFileDao_Impl(this);
        }
        return _uploadFileDao;
      }
    }
  }

  // Same lazy, lock-guarded creation as fileTaskDao, for the remove-useless DAO.
  @Override
  public UploadRemoveUselessDao removeUselessDao() {
    if (_uploadRemoveUselessDao != null) {
      return _uploadRemoveUselessDao;
    } else {
      synchronized(this) {
        if(_uploadRemoveUselessDao == null) {
          _uploadRemoveUselessDao = new UploadRemoveUselessDao_Impl(this);
        }
        return _uploadRemoveUselessDao;
      }
    }
  }

  // Same lazy, lock-guarded creation as fileTaskDao, for the crash exception DAO.
  @Override
  public CrashExceptionDao crashExceptionDao() {
    if (_crashExceptionDao != null) {
      return _crashExceptionDao;
    } else {
      synchronized(this) {
        if(_crashExceptionDao == null) {
          _crashExceptionDao = new CrashExceptionDao_Impl(this);
        }
        return _crashExceptionDao;
      }
    }
  }
}
