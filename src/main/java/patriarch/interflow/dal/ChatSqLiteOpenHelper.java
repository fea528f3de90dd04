/*
 * Creates and migrates the local chat SQLite database. A single shared helper opens chat.db at
 * schema version 2, builds the message, chat and contact tables from TableUtils on first creation,
 * and adds two message-table columns when an older database is upgraded.
 */
package patriarch.interflow.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatSqLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "chat.db";
    private static final int DB_VERSION = 2;

    private static ChatSqLiteOpenHelper mInstence;

    private ChatSqLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one helper;
     * only the first caller's context reaches the constructor, and later arguments are ignored.
     */
    public static ChatSqLiteOpenHelper getInstance(Context context) {
        if (null == mInstence) {
            synchronized (ChatSqLiteOpenHelper.class) {
                if (null == mInstence) {
                    mInstence = new ChatSqLiteOpenHelper(context);
                }
            }
        }
        return mInstence;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableUtils.MSG_TABLE);
        db.execSQL(TableUtils.CHAT_TABLE);
        db.execSQL(TableUtils.CONTACT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion <= oldVersion) return;
        // The switch keys on the version gap, not on the old version: 1 to 2 gives a gap of 1 and
        // runs case 1, adding PACKET_ID and SERVER_ARC. Fresh installs already get both columns
        // from MSG_TABLE.
        int internal = newVersion - oldVersion;
        for (int i = internal; i >= 1; i--) {
            switch (i) {
                case 1:
                    db.execSQL("ALTER TABLE [MsgTable] ADD [PACKET_ID] VARCHAR(36)");
                    db.execSQL("ALTER TABLE [MsgTable] ADD [SERVER_ARC] INT(3)");
                    break;
            }
        }
    }
}
