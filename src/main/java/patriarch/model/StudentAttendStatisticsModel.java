/*
 * Single-object reply for a child's day on the home page. DataBean holds the leave flag, leave
 * start and end, sign-in and sign-out times, lunisola and weather. None of the values has a
 * setter, so they are used as received and are null or false when absent.
 */
package patriarch.model;

/**
 * 首页：孩子当天的考勤、请假和天气
 */
public class StudentAttendStatisticsModel extends DataReplyEntity<StudentAttendStatisticsModel.DataBean> {

    public static class DataBean {
        private boolean isForLeave;
        private String startTime;
        private String endTime;
        private String signInTime;
        private String signOutTime;
        private String lunisola;
        private String weatherIcon;
        private String weatherInfo;

        /**
         * The accessor is isIsForLeave, which repeats the prefix of the field isForLeave.
         */
        public boolean isIsForLeave() {
            return isForLeave;
        }
        public String getStartTime() {
            return startTime;
        }
        public String getEndTime() {
            return endTime;
        }
        public String getSignInTime() {
            return signInTime;
        }
        public String getSignOutTime() {
            return signOutTime;
        }
        public String getLunisola() {
            return lunisola;
        }
        public String getWeatherIcon() {
            return weatherIcon;
        }
        public String getWeatherInfo() {
            return weatherInfo;
        }
    }
}
