/*
 * Holds a list of CrashExceptionDaoEntity rows in a public field that the getter and setter also
 * expose.
 */
package patriarch.monitor.model;

import com.melvelor.room.entity.CrashExceptionDaoEntity;

import java.util.List;

public class CrashExceptionEntity {
    public List<CrashExceptionDaoEntity> data;

    public List<CrashExceptionDaoEntity> getData() {
        return data;
    }

    public void setData(List<CrashExceptionDaoEntity> data) {
        this.data = data;
    }
}
