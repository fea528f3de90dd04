/*
 * Response carrying a status code and, under data, the class's name. It has no setters, so its
 * fields are filled only by whatever reads the response into it.
 */
package patriarch.invite.bean;

import com.eldevio.common.model.BaseEntity;

/**
 * 班级信息 (javaApi/common/getClass): code, message, data.
 */
public class ClassInfoBean extends BaseEntity {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Stays null unless the response carries it, so check it before calling getClassName.
     */
    public static class Data {
        private String className;

        public String getClassName() {
            return className;
        }
    }
}
