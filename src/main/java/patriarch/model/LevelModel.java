/*
 * Holds one level option with its id, name, numeric level and the field and appraise item ids it
 * belongs to, plus a selection flag, all through plain accessors.
 */
package patriarch.model;

import java.io.Serializable;

public class LevelModel implements Serializable {

    private String Id;
    private String LevelName;
    private int Level;
    private String FieldId;
    private String AppraiseItemId;

    /**
     * Selection state lives on the object itself; it starts false and, not being transient, is
     * serialized along with the other fields.
     */
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String levelName) {
        LevelName = levelName;
    }

    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String fieldId) {
        FieldId = fieldId;
    }

    public String getAppraiseItemId() {
        return AppraiseItemId;
    }

    public void setAppraiseItemId(String appraiseItemId) {
        AppraiseItemId = appraiseItemId;
    }
}
