/*
 * Relative title paired with a selected flag.
 */
package patriarch.model;

/**
 * 亲属称呼
 */
public class RelatedPersonModel {

    private String nickName;
    private boolean isSelect;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The accessors are getIsSelect and setSelect rather than a matching pair, so code that looks
     * up accessors by name must use these exact names.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
