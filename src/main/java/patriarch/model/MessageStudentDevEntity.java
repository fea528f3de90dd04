/*
 * Models a response with a code, a message and a nested data block of goal and activity
 * statistics, matching the sample payload noted below. The outer class holds the envelope;
 * DataBean holds totals, the highest and lowest field names, a balance flag and a map of per-field
 * counts; AdditionalPropBean holds one field's completed and goal counts. No method here computes
 * anything, and every value is only what was last set.
 */
package patriarch.model;

import com.eldevio.common.model.BaseEntity;

import java.util.Map;

public class MessageStudentDevEntity extends BaseEntity {

    /**
     * data : {"goalTotalCount":20,"completeGoalTotalCount":10,"activityAttendCount":5,"completeGoalFieldIsBalance":false,"lowestFieldName":"健康","goalFieldStatistics":{"auto1":{"completeCount":0,"goalCount":0},"auto2":{"completeCount":0,"goalCount":0},"auto3":{"completeCount":0,"goalCount":0},"auto4":{"completeCount":0,"goalCount":0},"auto5":{"completeCount":0,"goalCount":0},"auto6":{"completeCount":0,"goalCount":0},"auto7":{"completeCount":0,"goalCount":0}},"highestFieldName":"健康"}
     * code : 1
     * message : success
     */

    private int code;
    private String message;
    /**
     * Null until setData is called, so code reading the statistics must check it before calling
     * any DataBean getter.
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
     * Static nested type, so instances need no enclosing entity and can be created on their own.
     */
    public static class DataBean {
        /**
         * goalTotalCount : 20
         * completeGoalTotalCount : 10
         * activityAttendCount : 5
         * completeGoalFieldIsBalance : false
         * lowestFieldName : 健康
         * goalFieldStatistics : {"auto1":{"completeCount":0,"goalCount":0},"auto2":{"completeCount":0,"goalCount":0},"auto3":{"completeCount":0,"goalCount":0},"auto4":{"completeCount":0,"goalCount":0},"auto5":{"completeCount":0,"goalCount":0},"auto6":{"completeCount":0,"goalCount":0},"auto7":{"completeCount":0,"goalCount":0}}
         * highestFieldName : 健康
         */

        private int goalTotalCount;
        private int completeGoalTotalCount;
        private int activityAttendCount;
        /**
         * Balance flag is taken as given; nothing here derives it from the per-field counts.
         */
        private boolean completeGoalFieldIsBalance;
        private String lowestFieldName;
        /**
         * Keys name each field as in the sample, auto1 through auto7, and each value holds that
         * field's two counts; the map is stored and returned by reference and may be null.
         */
        private Map<String, AdditionalPropBean> goalFieldStatistics;
        private String highestFieldName;

        public Map<String, AdditionalPropBean> getGoalFieldStatistics() {
            return goalFieldStatistics;
        }

        public void setGoalFieldStatistics(Map<String, AdditionalPropBean> goalFieldStatistics) {
            this.goalFieldStatistics = goalFieldStatistics;
        }

        /**
         * Totals are independent ints: the sample has goalTotalCount 20 and completeGoalTotalCount
         * 10, a half-complete share, but no check ties them to the map's per-field counts.
         */
        public int getGoalTotalCount() {
            return goalTotalCount;
        }

        public void setGoalTotalCount(int goalTotalCount) {
            this.goalTotalCount = goalTotalCount;
        }

        public int getCompleteGoalTotalCount() {
            return completeGoalTotalCount;
        }

        public void setCompleteGoalTotalCount(int completeGoalTotalCount) {
            this.completeGoalTotalCount = completeGoalTotalCount;
        }

        public int getActivityAttendCount() {
            return activityAttendCount;
        }

        public void setActivityAttendCount(int activityAttendCount) {
            this.activityAttendCount = activityAttendCount;
        }

        public boolean isCompleteGoalFieldIsBalance() {
            return completeGoalFieldIsBalance;
        }

        public void setCompleteGoalFieldIsBalance(boolean completeGoalFieldIsBalance) {
            this.completeGoalFieldIsBalance = completeGoalFieldIsBalance;
        }

        public String getLowestFieldName() {
            return lowestFieldName;
        }

        public void setLowestFieldName(String lowestFieldName) {
            this.lowestFieldName = lowestFieldName;
        }

        public String getHighestFieldName() {
            return highestFieldName;
        }

        public void setHighestFieldName(String highestFieldName) {
            this.highestFieldName = highestFieldName;
        }

        /**
         * Per-field pair of counts; with the sample's values of 0 and 0, dividing completeCount by
         * goalCount would divide by zero, so callers computing a ratio must handle a goalCount of
         * 0.
         */
        public static class AdditionalPropBean {
            /**
             * completeCount : 0
             * goalCount : 0
             */

            private int completeCount;
            private int goalCount;

            public int getCompleteCount() {
                return completeCount;
            }

            public void setCompleteCount(int completeCount) {
                this.completeCount = completeCount;
            }

            public int getGoalCount() {
                return goalCount;
            }

            public void setGoalCount(int goalCount) {
                this.goalCount = goalCount;
            }
        }
    }
}
