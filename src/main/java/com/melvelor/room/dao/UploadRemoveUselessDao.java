/*
 * Room DAO for the upload_remove_useless_dao_entity table, offering a replacing insert, a delete
 * of every row and a read of every row.
 */
package com.melvelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melvelor.room.entity.UploadRemoveUselessDaoEntity;

import java.util.List;

@Dao
public interface UploadRemoveUselessDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UploadRemoveUselessDaoEntity uploadRemoveUselessDaoEntity);

    @Query("DELETE FROM upload_remove_useless_dao_entity")
    void deleteAll();


    @Query("SELECT * FROM upload_remove_useless_dao_entity")
    List<UploadRemoveUselessDaoEntity> queryAll();
}
