package com.eldevio.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/** The local SQLite store: fresh install (onCreate) and upgrade of an older file through the migration chain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperMigrationTest {

    /** table name -> its column names */
    private static TreeMap<String, TreeSet<String>> schema(SQLiteDatabase db) {
        // TreeMap and TreeSet keep names sorted, so equals compares two schemas regardless of
        // creation order.
        TreeMap<String, TreeSet<String>> tables = new TreeMap<>();
        // SQLite's internal tables and Android's android_metadata are left out because they are
        // not part of the app's schema.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        while (c.moveToNext()) {
            tables.put(c.getString(0), new TreeSet<String>());
        }
        c.close();
        for (String table : tables.keySet()) {
            // The brackets quote the table name, so names that are keywords or contain spaces
            // still work.
            Cursor info = db.rawQuery("PRAGMA table_info([" + table + "])", null);
            while (info.moveToNext()) {
                tables.get(table).add(info.getString(info.getColumnIndexOrThrow("name")));
            }
            info.close();
        }
        return tables;
    }

    @Test
    public void fileOfThePreviousVersionIsUpgradedAndKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // fresh install: onCreate builds the current schema
        SQLiteDatabase fresh = new DBHelper(context).getWritableDatabase();
        // 33 is the version DBHelper opens with, so a freshly created file carries it.
        assertEquals(33, fresh.getVersion());
        TreeMap<String, TreeSet<String>> created = schema(fresh);
        assertTrue(created.containsKey("UserInputModel"));

        // the same file as the version-32 app left it: without the table step 32->33 adds, with a saved user
        fresh.execSQL("DROP TABLE [UserInputModel]");
        fresh.execSQL("INSERT INTO [UserInfo] ([userId], [userName]) VALUES (?, ?)", new Object[]{"u-1", "Parent"});
        // Lowering the stored version makes the next open see a version-32 file and upgrade it.
        fresh.setVersion(32);
        // Closed so that the second DBHelper opens the file anew and reads version 32.
        fresh.close();

        SQLiteDatabase upgraded = new DBHelper(context).getWritableDatabase();
        assertEquals(33, upgraded.getVersion());
        // The upgraded schema must equal the fresh one, so the 32->33 step recreates
        // UserInputModel with the same columns.
        assertEquals(created, schema(upgraded));
        // The row inserted before the downgrade shows that the upgrade keeps existing data instead
        // of rebuilding the file.
        Cursor c = upgraded.rawQuery("SELECT [userName] FROM [UserInfo] WHERE [userId] = ?", new String[]{"u-1"});
        assertTrue(c.moveToFirst());
        assertEquals("Parent", c.getString(0));
        c.close();
        upgraded.close();
    }

    @Test
    public void migrationPathRunsEachStepInOrder() {
        MigrationContainer container = new MigrationContainer();
        // The steps are added out of order, yet the path must still run 1->2, 2->3, 3->4.
        container.addMigrations(MigrationHelper.Migration_2_3, MigrationHelper.Migration_1_2, MigrationHelper.Migration_3_4);
        List<Migration> path = container.findMigrationPath(1, 4);
        assertEquals(3, path.size());
        for (int i = 0; i < path.size(); i++) {
            // Step i goes from version i+1 to i+2, e.g. index 0 is 1->2.
            assertEquals(i + 1, path.get(i).startVersion);
            assertEquals(i + 2, path.get(i).endVersion);
        }
        // Equal start and end versions need no steps: the result is an empty list, not null.
        assertTrue(container.findMigrationPath(3, 3).isEmpty());
        // a gap in the chain gives no path
        assertNull(container.findMigrationPath(1, 5));
    }
}
