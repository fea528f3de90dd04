/*
 * Models the health-check response: DataBean holds the child's latest measurements with their
 * evaluation texts plus a list of past check batches, and each HealthCheckListBean holds one
 * batch's name, date, height and weight. Measurements are kept as strings exactly as received, so
 * any chart or comparison must parse them and handle blank or non-numeric values itself.
 */
package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.ArrayList;

/**
 * 幼儿体检 (javaApi/studentHealth/queryStudentHealthCheckData): code, data{latest height, weight,
 * eyesight, teeth with their evaluations, the child's sex, healthCheckList[] of check batches}.
 */
public class HealthCheckModel extends BaseEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sex;
        /**
         * Height and weight each pair a value with an evaluation text, while eyesight and teeth
         * below have no evaluation field.
         */
        private String height;
        private String heightEvaluation;
        private String weight;
        private String weightEvaluation;
        private String eyesight;
        private String teeth;
        /**
         * Declared as ArrayList rather than List, so callers get the concrete type without a cast.
         */
        private ArrayList<HealthCheckListBean> healthCheckList;

        /**
         * Explicit no-argument constructor; it leaves every field at its default of null.
         */
        public DataBean() {
        }

        public String getSex() {
            return sex;
        }

        public String getHeight() {
            return height;
        }

        public String getHeightEvaluation() {
            return heightEvaluation;
        }

        public String getWeight() {
            return weight;
        }

        public String getWeightEvaluation() {
            return weightEvaluation;
        }

        public String getEyesight() {
            return eyesight;
        }

        public String getTeeth() {
            return teeth;
        }

        public ArrayList<HealthCheckListBean> getHealthCheckList() {
            return healthCheckList;
        }

        /**
         * 一次体检批次
         */
        public static class HealthCheckListBean {
            private String batchId;
            private String batchName;
            private String healthCheckDate;
            /**
             * Per-batch height and weight, which a reader can pair with healthCheckDate to follow
             * the values across batches.
             */
            private String height;
            private String weight;

            public String getBatchId() {
                return batchId;
            }

            public String getBatchName() {
                return batchName;
            }

            public String getHealthCheckDate() {
                return healthCheckDate;
            }

            public String getHeight() {
                return height;
            }

            public String getWeight() {
                return weight;
            }
        }
    }
}
