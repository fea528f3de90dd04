/*
 * Holds one student's attendance figures on three levels: a top level with code and message, a
 * DataBean of totals, and a list with one EverydayAttendInfoListBean per entry. Apart from
 * isHoliday, every member is a plain field with a getter and setter. isHoliday is stored as an
 * Object so that either a boolean or a number can land in it, and its getter always turns that
 * into an int 1 or 0.
 */
package patriarch.check_in_out_duty.mvp.model;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class StudentAttendStatisticsModel extends BaseEntity {

    /**
     * code : 200
     * message : success
     * data : {"actualAttendCount":17.0,"requiredAttendCount":21.0,"absenceCount":4,"attendRate":"81.0%","leaveOfAbsenceCount":1.0,"sickLeaveCount":0.0,"everydayAttendInfoList":[{"date":"","isHoliday":false,"signInTime":"","signOutTime":"","bodyTemperature":"","attendStatus":2}]}
     */

    private int code;
    /**
     * Stays null if the source carries no message.
     */
    private String message;
    /**
     * Null when the source has no data object, so getData() needs a null check before its getters
     * are used.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Most counts are floats, so the sample's 17.0 and 21.0 keep a fractional part, while
     * absenceCount is an int.
     */
    public static class DataBean {
        /**
         * actualAttendCount : 17.0
         * requiredAttendCount : 21.0
         * absenceCount : 4
         * attendRate : 81.0%
         * leaveOfAbsenceCount : 1.0
         * sickLeaveCount : 0.0
         * everydayAttendInfoList : [{"date":"","isHoliday":false,"signInTime":"","signOutTime":"","bodyTemperature":"","attendStatus":2}]
         */

        private float actualAttendCount;
        private float requiredAttendCount;
        /**
         * An int, unlike the other counts, so it cannot hold a fractional value.
         */
        private int absenceCount;
        /**
         * Arrives as ready-made text such as "81.0%", percent sign included; nothing here derives
         * it from the counts, and it must be parsed before any arithmetic.
         */
        private String attendRate;
        private float leaveOfAbsenceCount;
        private float sickLeaveCount;
        /**
         * Null when the source sends no list.
         */
        private List<EverydayAttendInfoListBean> everydayAttendInfoList;

        public float getSickLeaveCount() {
            return sickLeaveCount;
        }

        public void setSickLeaveCount(float sickLeaveCount) {
            this.sickLeaveCount = sickLeaveCount;
        }

        public float getLeaveOfAbsenceCount() {
            return leaveOfAbsenceCount;
        }

        public void setLeaveOfAbsenceCount(float leaveOfAbsenceCount) {
            this.leaveOfAbsenceCount = leaveOfAbsenceCount;
        }

        public String getAttendRate() {
            return attendRate;
        }

        public void setAttendRate(String attendRate) {
            this.attendRate = attendRate;
        }

        public int getAbsenceCount() {
            return absenceCount;
        }

        public void setAbsenceCount(int absenceCount) {
            this.absenceCount = absenceCount;
        }

        public float getRequiredAttendCount() {
            return requiredAttendCount;
        }

        public void setRequiredAttendCount(float requiredAttendCount) {
            this.requiredAttendCount = requiredAttendCount;
        }

        public float getActualAttendCount() {
            return actualAttendCount;
        }

        public void setActualAttendCount(float actualAttendCount) {
            this.actualAttendCount = actualAttendCount;
        }

        public List<EverydayAttendInfoListBean> getEverydayAttendInfoList() {
            return everydayAttendInfoList;
        }

        public void setEverydayAttendInfoList(List<EverydayAttendInfoListBean> everydayAttendInfoList) {
            this.everydayAttendInfoList = everydayAttendInfoList;
        }

        /**
         * One entry of the daily list; date, sign-in and sign-out times and temperature are kept
         * as Strings, and the sample leaves them empty.
         */
        public static class EverydayAttendInfoListBean {
            /**
             * date :
             * isHoliday : false
             * signInTime :
             * signOutTime :
             * bodyTemperature :
             * attendStatus : 2
             */

            private String date;
            /**
             * A plain int code such as the sample's 2; no mapping from codes to meanings is kept
             * here.
             */
            private int attendStatus;
            /**
             * The sample sends true or false; a number (0 or 1) is read as well.
             */
            private Object isHoliday;
            private String signInTime;
            private String signOutTime;
            private String bodyTemperature;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getAttendStatus() {
                return attendStatus;
            }

            public void setAttendStatus(int attendStatus) {
                this.attendStatus = attendStatus;
            }

            /**
             * Returns 1 when the stored value is Boolean.TRUE or any Number whose intValue is
             * non-zero, and 0 for everything else, including null, false, the String "true" and
             * 0.5 (intValue 0). For example, a stored Double 1.0 yields 1 and a Double 0.9 yields
             * 0.
             */
            public int getIsHoliday() {
                return Boolean.TRUE.equals(isHoliday) || (isHoliday instanceof Number && ((Number) isHoliday).intValue() != 0) ? 1 : 0;
            }

            /**
             * Stores a Boolean, not the int: setIsHoliday(5) stores true so the getter returns 1,
             * and setIsHoliday(0) stores false so it returns 0.
             */
            public void setIsHoliday(int isHoliday) {
                this.isHoliday = isHoliday != 0;
            }

            public String getSignInTime() {
                return signInTime;
            }

            public void setSignInTime(String signInTime) {
                this.signInTime = signInTime;
            }

            public String getSignOutTime() {
                return signOutTime;
            }

            public void setSignOutTime(String signOutTime) {
                this.signOutTime = signOutTime;
            }

            public String getBodyTemperature() {
                return bodyTemperature;
            }

            public void setBodyTemperature(String bodyTemperature) {
                this.bodyTemperature = bodyTemperature;
            }
        }
    }
}
