/*
 * Describes one schema upgrade step: the version pair it moves between, and a migrate method that
 * each subclass fills in with the changes for that step.
 */
package com.eldevio.common.sql;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库从 startVersion 升级到 endVersion 的一步
 */
public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * 执行这一步的表结构变更
     */
    public abstract void migrate(SQLiteDatabase db);
}
