/*
 * Read-only result of the older version query: a status int and a DataBean that carries only the
 * newest build's download path. Field names keep the response's capitalised keys.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

/**
 * 旧版软件版本信息 (api/Soft/GetLastestVersion): ResponseStatus, Data.
 */
public class OldSoftInfoEntity extends BaseEntity {

    private int ResponseStatus;
    private DataBean Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String DownloadPath;

        public String getDownloadPath() {
            return DownloadPath;
        }
    }
}
