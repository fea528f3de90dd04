/*
 * Read-only version-check result with code, message and data. data carries the platform API
 * address and, when an update exists, a NewVersionBean with the version number, download path,
 * change log and two upgrade flags. SplashActivity reads only code, data and apiUrl, and it stores
 * apiUrl only when code is 200 and data is present.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

/**
 * 软件版本信息 (javaApi/soft/getSoftVersion/cross): code, message, data.
 * 注册、发送验证码的返回也按此解析，只读 code 和 message。
 */
public class SoftInfoEntity extends BaseEntity {

    private int code;
    private String message;
    /**
     * Check it for null before reading apiUrl, as SplashActivity does; a reply that only reports a
     * code may leave it empty.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 平台接口地址
         */
        private String apiUrl;
        /**
         * 新版本，已是最新版本时为空
         */
        private NewVersionBean newVersion;

        public String getApiUrl() {
            return apiUrl;
        }

        public NewVersionBean getNewVersion() {
            return newVersion;
        }

        public static class NewVersionBean {
            private int versionNum;
            private String downloadPath;
            private String uploadLog;
            private boolean mustUpgrade;
            private boolean appStoreUpgrade;

            public int getVersionNum() {
                return versionNum;
            }

            public String getDownloadPath() {
                return downloadPath;
            }

            public String getUploadLog() {
                return uploadLog;
            }

            public boolean isMustUpgrade() {
                return mustUpgrade;
            }

            public boolean isAppStoreUpgrade() {
                return appStoreUpgrade;
            }
        }
    }
}
