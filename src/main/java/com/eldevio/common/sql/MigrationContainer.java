package com.eldevio.common.sql;

import android.util.Log;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 持有Migration 对象的容器，这字段主要是为了创建表，依次升级更变表结构
 */
public class MigrationContainer {

    /**
     * 起始版本 -> (结束版本 -> 迁移方案)
     */
    private SparseArrayCompat<SparseArrayCompat<Migration>> mMigrations
            = new SparseArrayCompat<>();


    public MigrationContainer() {
    }

    /**
     * Adds the given migrations to the list of available migrations. If 2 migrations have the
     * same start-end versions, the latter migration overrides the previous migration.
     *
     * @param migrations 升级方案集.
     */
    public void addMigrations(Migration... migrations) {
        for (Migration migration : migrations) {
            addMigration(migration);
        }
    }


    /**
     * 添加迁移到内部结构中
     */
    private void addMigration(Migration migration) {
        final int start = migration.startVersion;
        final int end = migration.endVersion;
        // Outer key is the start version, and each inner array maps end version to migration.
        SparseArrayCompat<Migration> targetMap = mMigrations.get(start);
        if (targetMap == null) {
            targetMap = new SparseArrayCompat<>();
            mMigrations.put(start, targetMap);
        }
        final Migration existing = targetMap.get(end);
        if (existing != null) {
            Log.w("Sql_Log", "Overriding migration " + existing + " with " + migration);
        }
        // append falls back to put when the key is not above the last one, so an existing end
        // version is replaced and the later migration wins.
        targetMap.append(end, migration);
    }

    /**
     * 从 【Migrating from the start version to the end version】 找到升级方案路径。
     *
     * @param start 开始的版本号，早的版本
     * @param end   结束的版本号，升级后的版本
     * @return the ordered list of {@link Migration} that should be run to migrate between
     * the given versions. If a path cannot be found, returns {@code null}.
     */
    public List<Migration> findMigrationPath(int start, int end) {
        if (start == end) {
            // Empty list, not null, because null means no path exists.
            return Collections.emptyList();
        }
        boolean isUpgrade = end > start;
        return findUpMigrationPath(new ArrayList<Migration>(), isUpgrade, start, end);
    }

    /**
     * 按升级或降级方向查找迁移路径并存入 result，找不到时返回 null
     */
    private List<Migration> findUpMigrationPath(List<Migration> result, boolean isUpgrade, int start,
                                                int end) {
        // Keys are kept ascending, so an upgrade scans from the largest end version down and a
        // downgrade from the smallest up. Either way the biggest step that does not pass end is
        // taken. With 1->2, 2->3 and 1->3, going from 1 to 3 uses only 1->3.
        final int searchDirection = isUpgrade ? -1 : 1;
        while (isUpgrade ? start < end : start > end) {
            SparseArrayCompat<Migration> targetNodes = mMigrations.get(start);
            if (targetNodes == null) {
                return null;
            }
            // 升级时从最大的目标版本开始查找，降级时从最小的目标版本开始查找
            final int size = targetNodes.size();
            int firstIndex = isUpgrade ? size - 1 : 0;
            int lastIndex = isUpgrade ? -1 : size;
            boolean found = false;
            for (int i = firstIndex; i != lastIndex; i += searchDirection) {
                final int targetVersion = targetNodes.keyAt(i);
                final boolean shouldAddToPath;
                if (isUpgrade) {
                    shouldAddToPath = targetVersion <= end && targetVersion > start;
                } else {
                    shouldAddToPath = targetVersion >= end && targetVersion < start;
                }
                // The choice is final. If the chosen version has no further step, the result is
                // null without a smaller step being tried.
                if (shouldAddToPath) {
                    result.add(targetNodes.valueAt(i));
                    start = targetVersion;
                    found = true;
                    break;
                }
            }
            // cannot find the path. give up
            if (!found) {
                return null;
            }
        }
        return result;
    }
}
