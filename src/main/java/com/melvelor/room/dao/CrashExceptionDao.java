/*
 * Room DAO for the crash_exception_dao_entity table: an insert that overwrites a conflicting row
 * instead of failing, a delete of every row, and a read of every row.
 */
package com.melvelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melvelor.room.entity.CrashExceptionDaoEntity;

import java.util.List;

@Dao
public interface CrashExceptionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(CrashExceptionDaoEntity crashExceptionDaoEntity);

    @Query("DELETE FROM crash_exception_dao_entity")
    public void deleteAll();

    @Query("SELECT * FROM crash_exception_dao_entity")
    public List<CrashExceptionDaoEntity> queryAll();

}
