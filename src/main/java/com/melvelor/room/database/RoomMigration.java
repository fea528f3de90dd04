/*
 * Holds the Room migration steps that run when an existing database file has an older schema
 * version. Migration_2_3 adds the crash exception table, and its columns must match what the
 * version 3 schema check expects, or opening an upgraded file fails.
 */
package com.melvelor.room.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class RoomMigration {
    //此类为room的升级版本类

    public static Migration Migration_1_2=new Migration(1,2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {


        }
    };

    public static Migration Migration_2_3=new Migration(2,3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {


            database.execSQL("CREATE TABLE IF NOT EXISTS `crash_exception_dao_entity` (`exceptionId` TEXT NOT NULL, `exception_details` TEXT, " +
                    "`stack_details` TEXT, `local_time` TEXT, `version_name` TEXT, `os` TEXT, `user_id` TEXT, `school_id` TEXT, `class_id` TEXT, PRIMARY KEY(`exceptionId`))");



        }
    };



}
