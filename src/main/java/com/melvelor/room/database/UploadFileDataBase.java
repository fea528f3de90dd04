/*
 * Gives the app one shared Room database named upload_file_db, holding four entity tables at
 * schema version 3 and exposing one DAO accessor per table. getInstance builds the database on its
 * first call and returns the same object afterwards. Existing files at version 1 or 2 are brought
 * up to 3 by the migrations in RoomMigration.
 */
package com.melvelor.room.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.melvelor.room.dao.CrashExceptionDao;
import com.melvelor.room.dao.UploadFileDao;
import com.melvelor.room.dao.UploadFileTaskDao;
import com.melvelor.room.dao.UploadRemoveUselessDao;
import com.melvelor.room.entity.CrashExceptionDaoEntity;
import com.melvelor.room.entity.UploadFileDaoEntity;
import com.melvelor.room.entity.UploadFileTaskDaoEntity;
import com.melvelor.room.entity.UploadRemoveUselessDaoEntity;

@Database(entities = {UploadFileTaskDaoEntity.class, UploadFileDaoEntity.class, UploadRemoveUselessDaoEntity.class,
       CrashExceptionDaoEntity.class}, version = 3)
//此类为room的数据库创建类，entities需要倒入在数据库中进行创建数据库的表类
public  abstract class UploadFileDataBase extends RoomDatabase {

    // volatile ensures that a thread which sees a non-null instance also sees the fully built
    // database.
    private volatile static UploadFileDataBase instance;

    public abstract UploadFileTaskDao fileTaskDao();
    public abstract UploadFileDao fileDao();
    public abstract UploadRemoveUselessDao removeUselessDao();
    public  abstract CrashExceptionDao crashExceptionDao();

    public static UploadFileDataBase getInstance(Context context) {

        // The outer null check skips the lock once the database is built, and the inner check
        // inside the lock stops two first callers from each building one. Only the Context from
        // the building call is used; later calls ignore their argument.
        if (instance == null) {
            synchronized (UploadFileDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context,
                            UploadFileDataBase.class, "upload_file_db")
                            .allowMainThreadQueries()//指定在主线程我们可以进行操作
                            .addMigrations(RoomMigration.Migration_1_2,RoomMigration.Migration_2_3).build();//通过Builder设计模式创建实例对象
                }
            }
        }
        return instance;
    }

}
