/*
 * Response carrying a status code and, under data, the name of the current school year. There are
 * only getters.
 */
package patriarch.invite.bean;

import com.eldevio.common.model.BaseEntity;

/**
 * 学校当前学年 (javaApi/common/getCurrentSchoolYear): code, message, data.
 */
public class SchoolInfoBean extends BaseEntity {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * data stays null unless the response carries it.
     */
    public static class Data {
        private String yearName;

        public String getYearName() {
            return yearName;
        }
    }
}
