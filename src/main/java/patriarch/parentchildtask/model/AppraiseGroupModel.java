/*
 * Groups appraisal items under one field, identified by an id and a name. Each AppraiseModel in
 * AppraiseList also has its own FieldId, and nothing here checks that those ids match the group's
 * FieldId.
 */
package patriarch.parentchildtask.model;

import java.util.List;

public class AppraiseGroupModel {

    private String FieldId;
    private String FieldName;
    private List<AppraiseModel> AppraiseList;

    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String fieldId) {
        FieldId = fieldId;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public List<AppraiseModel> getAppraiseList() {
        return AppraiseList;
    }

    public void setAppraiseList(List<AppraiseModel> appraiseList) {
        AppraiseList = appraiseList;
    }
}
