/*
 * Room DAO for upload_file_dao_entity rows. Inserts replace a conflicting row, and update and
 * entity delete match by primary key. Rows can also be removed by id or all at once. Queries
 * return a task's rows, optionally filtered by status, or every row, with the ordered ones sorted
 * newest create_time first.
 */
package com.melvelor.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.melvelor.room.entity.UploadFileDaoEntity;

import java.util.List;

@Dao
public interface UploadFileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(UploadFileDaoEntity entity);

    /**
     * Returns the number of rows changed; zero means no stored row had this entity's primary key.
     */
    @Update
    public int update(UploadFileDaoEntity entity);

    @Delete
    public void delete(UploadFileDaoEntity entity);

    @Query("DELETE FROM upload_file_dao_entity WHERE id = :id")
    public void delete(String id);

    @Query("DELETE FROM upload_file_dao_entity")
    public void deleteAll();

    @Query("SELECT * FROM upload_file_dao_entity WHERE task_name = :task AND status = :status ORDER BY create_time DESC")
    public List<UploadFileDaoEntity> queryTask(String task, String status);

    /**
     * Unlike the status overload, this query has no ORDER BY, so the order of rows is not
     * guaranteed.
     */
    @Query("SELECT * FROM upload_file_dao_entity WHERE task_name = :task")
    public List<UploadFileDaoEntity> queryTask(String task);

    @Query("SELECT * FROM upload_file_dao_entity ORDER BY create_time DESC")
    public List<UploadFileDaoEntity> queryAll();

}
