/*
 * Crash-report payload that is filled through setters. Only type has a getter, so the account,
 * device and message fields leave the object only through reflection. A caller fills an
 * AccountInfoBean and a DevBaseInfoBean, attaches them, sets type and puts the exception content
 * in monitorExtendMsg. The nested beans are write-only as well. No call order is required; parts
 * left unset stay null.
 */
package patriarch.monitor.model;

/**
 * 上报的异常：类型、账号、设备信息和异常内容(JSON)
 */
public class CrashExceptionModel {

    private int type;
    /**
     * Attached by reference, so changing the bean after setAccountInfo also changes this report.
     */
    private AccountInfoBean accountInfo;
    private DevBaseInfoBean devBaseInfo;
    /**
     * Holds the exception content as one already-encoded JSON string; this class never parses or
     * checks it.
     */
    private String monitorExtendMsg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAccountInfo(AccountInfoBean accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setDevBaseInfo(DevBaseInfoBean devBaseInfo) {
        this.devBaseInfo = devBaseInfo;
    }

    public void setMonitorExtendMsg(String monitorExtendMsg) {
        this.monitorExtendMsg = monitorExtendMsg;
    }

    /** 账号信息 */
    public static class AccountInfoBean {
        private String userId;
        private String schoolId;
        private String classId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }
    }

    /** 设备信息 */
    public static class DevBaseInfoBean {
        private String appId;
        private String appName;
        private String appVersion;
        private String brand;
        private String deviceId;
        private String deviceType;
        /**
         * os is an int while the other device fields are strings; this class defines no values for
         * it.
         */
        private int os;
        private String osVersion;
        private String netWork;
        /**
         * A string, so the caller chooses its format; nothing here formats the time.
         */
        private String localTime;
        private String resolution;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setOs(int os) {
            this.os = os;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setNetWork(String netWork) {
            this.netWork = netWork;
        }

        public void setLocalTime(String localTime) {
            this.localTime = localTime;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }
    }
}
