/*
 * Response carrying a status code and a list of entries that each hold only a name. It has no
 * setters, so its contents come only from whatever reads the response into it.
 */
package patriarch.invite.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 民族列表 (javaApi/common/getNationList)，家庭关系列表 (javaApi/common/getRelationList) 同样格式:
 * code, message, data[].
 */
public class NationBean extends BaseEntity {

    private int code;
    /**
     * Stays null when no list was set, rather than being empty.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;

        public String getName() {
            return name;
        }
    }
}
