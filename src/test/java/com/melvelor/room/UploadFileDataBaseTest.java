/*
 * Writes a file named upload_file_db with plain SQLiteDatabase, at user version 2, holding the
 * three upload tables and one pending row. It then opens the file through
 * UploadFileDataBase.getInstance, so Room migrates it. The test checks that the row survives and
 * can be found by batch and server id. It also checks that inserting a row with the same serverId
 * replaces the old one, and that the crash-exception table exists and accepts rows.
 */
package com.melvelor.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melvelor.room.database.UploadFileDataBase;
import com.melvelor.room.entity.CrashExceptionDaoEntity;
import com.melvelor.room.entity.UploadFileDaoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** The Room store of pending uploads (UploadFileDataBase), opened over a file the version-2 app left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadFileDataBaseTest {

    @Test
    public void version2FileIsMigratedAndKeepsPendingUploads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the store is a process-wide singleton: an earlier test's application may have opened it already
        java.lang.reflect.Field instance = UploadFileDataBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field set to null, getInstance opens the file written below instead of
        // returning an instance an earlier test built.
        instance.set(null, null);
        // the file as the version-2 app left it: the three upload tables, one pending upload, no crash table
        File file = context.getDatabasePath("upload_file_db");
        // The databases folder may not exist yet, and openOrCreateDatabase cannot create the file
        // without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `upload_file_task_dao_entity` (`batchdId` TEXT NOT NULL, `current_index` INTEGER NOT NULL, `current_upload_count` INTEGER NOT NULL, `upload_count` INTEGER NOT NULL, `resources_type` INTEGER NOT NULL, `user_id` TEXT, PRIMARY KEY(`batchdId`))");
        old.execSQL("CREATE TABLE `upload_file_dao_entity` (`extension_file` TEXT, `server_name` TEXT, `compress_url` TEXT, `upload_url` TEXT, `serverId` TEXT NOT NULL, `server_save_path` TEXT, `is_video` INTEGER NOT NULL, `batchd_id` TEXT, `thumbnail_path` TEXT, `file_type` INTEGER NOT NULL, `upload_type` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, PRIMARY KEY(`serverId`))");
        old.execSQL("CREATE TABLE `upload_remove_useless_dao_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `server_save_path` TEXT)");
        // Only the NOT NULL columns and those the test reads are given values; the other columns
        // stay NULL.
        old.execSQL("INSERT INTO `upload_file_dao_entity` (`serverId`, `batchd_id`, `upload_url`, `is_video`, `file_type`, `upload_type`, `is_upload`) VALUES (?, ?, ?, 0, 1, 0, 0)",
                new Object[]{"s-1", "b-1", "/sdcard/a.jpg"});
        // This sets SQLite's user_version, from which Room picks its migration steps. Closing the
        // handle leaves the file for Room to open.
        old.setVersion(2);
        old.close();

        // Opening the database here is what runs the migration from version 2.
        UploadFileDataBase db = UploadFileDataBase.getInstance(context);

        List<UploadFileDaoEntity> pending = db.fileDao().queryTask("b-1", "s-1");
        assertEquals(1, pending.size());
        assertEquals("/sdcard/a.jpg", pending.get(0).uploadUrl);
        // A batch id with no rows gives an empty list.
        assertTrue(db.fileDao().queryTask("b-2").isEmpty());

        // storing the same file again replaces the row (primary key serverId)
        UploadFileDaoEntity again = pending.get(0);
        again.isUpload = true;
        // The row keeps serverId "s-1", so this replaces the stored row rather than adding a
        // second one.
        db.fileDao().insert(again);
        List<UploadFileDaoEntity> batch = db.fileDao().queryTask("b-1");
        assertEquals(1, batch.size());
        assertTrue(batch.get(0).isUpload);

        // the table step 2->3 adds is usable
        CrashExceptionDaoEntity crash = new CrashExceptionDaoEntity();
        crash.exceptionId = "e-1";
        crash.exceptionDetails = "NullPointerException";
        db.crashExceptionDao().insert(crash);
        // get(0) is the row just inserted, because the migration creates this table empty.
        assertEquals("NullPointerException", db.crashExceptionDao().queryAll().get(0).exceptionDetails);
    }
}
