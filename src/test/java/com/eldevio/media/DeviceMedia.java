/*
 * Shared setup and helpers for the media tests. setUp initialises the app's common layer through
 * BaseApp, adds an external storage directory and grants the all-files access app-op for this
 * process's uid. It then clears the static ROWS and QUERIES lists and installs Store under the
 * media store authority. addPhoto writes a file and adds a row that Store returns for every query,
 * while idleUntil and findText let tests wait for looper work and find on-screen text. Because
 * ROWS and QUERIES are static, setUp must run before each test or rows from earlier tests remain.
 */
package com.eldevio.media;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.common.BaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device side of the media tests: files on external storage, the media store that lists
 * them, all-files access granted, and the app's common layer set up as the application does.
 */
public final class DeviceMedia {
    /**
     * One array per listed file, with values in the order of Store.COLUMNS; Store returns every
     * row for every query, whatever the selection.
     */
    static final List<Object[]> ROWS = new ArrayList<>();
    /** The selection arguments of every query, in order. */
    static final List<String> QUERIES = new ArrayList<>();

    private DeviceMedia() {
    }

    static void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        new BaseApp().init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.addExternalDir("external");
        // Maps the process uid to this package, matching the uid and package pair the app-op below
        // is set for.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ALLOWED for MANAGE_EXTERNAL_STORAGE is how all-files access appears to a permission
        // check.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Cleared here because both lists are static and would otherwise carry rows and queries
        // over from an earlier test.
        ROWS.clear();
        QUERIES.clear();
        // Registers Store under MediaStore.AUTHORITY, so media store queries made through the
        // content resolver reach it.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
    }

    /** A photo file on the device, listed by the media store. */
    static File addPhoto(long id, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // _id, _data, _display_name, media_type, _size, duration, width, height, bucket_id, bucket_display_name
        ROWS.add(new Object[]{id, file.getAbsolutePath(), name, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, file.length(), 0L, 640, 480, "7", "DCIM"});
        return file;
    }

    /**
     * Alternates idling the main looper with 10 ms sleeps until done holds or ten seconds pass,
     * then idles once more for work posted last. A timeout does not throw; the caller's assertions
     * fail instead.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text under a view that starts so, or null. */
    public static TextView findText(View view, String prefix) {
        // Depth-first, children in index order, and the view itself is checked before its
        // children, so the first match in that walk wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The media store: every listed file, in the columns asked for. */
    public static class Store extends ContentProvider {
        /**
         * The full column set, which also gives the index of each value in a ROWS entry; a
         * projection is matched against these names.
         */
        private static final String[] COLUMNS = {
                MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Records each query's selection arguments joined by commas, or an empty string when
            // there are none, so tests can check what the app asked for.
            QUERIES.add(selectionArgs == null ? "" : String.join(",", selectionArgs));
            // A null projection means all columns.
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : ROWS) {
                Object[] values = new Object[columns.length];
                // Each requested column is looked up in COLUMNS by name, and an unknown name
                // leaves null in that cell; e.g. the projection {_data, foo} gives {path, null}.
                for (int i = 0; i < columns.length; i++) {
                    for (int c = 0; c < COLUMNS.length; c++) {
                        if (COLUMNS[c].equals(columns[i])) {
                            values[i] = row[c];
                        }
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data; type, insert, delete and update give null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
