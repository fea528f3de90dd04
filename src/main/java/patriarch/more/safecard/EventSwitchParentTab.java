/*
 * Holds a type code, a tab index and a child tab index, with optional year and semester ids, all
 * changeable through setters. The three-argument constructor leaves yearId and semesterId null.
 * The five-argument one fills all fields. Readers of getYearId or getSemesterId must therefore
 * handle null.
 */
package patriarch.more.safecard;

public class EventSwitchParentTab {
    private int type;
    private int tabIndex;
    private int childTabIndex;
    private String yearId;
    private String semesterId;

    /**
     * yearId and semesterId stay null with this constructor.
     */
    public EventSwitchParentTab(int type, int tabIndex,  int childTabIndex) {
        this.type = type;
        this.tabIndex = tabIndex;
        this.childTabIndex = childTabIndex;
    }
    /**
     * Sets every field, including the year and semester ids.
     */
    public EventSwitchParentTab(int type, int tabIndex, int childTabIndex,String yearId,String semesterId) {
        this.type = type;
        this.tabIndex = tabIndex;
        this.childTabIndex = childTabIndex;
        this.yearId=yearId;
        this.semesterId=semesterId;
    }

    /**
     * Null when the three-argument constructor was used and no setter was called.
     */
    public String getYearId() {
        return yearId;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public String getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(String semesterId) {
        this.semesterId = semesterId;
    }

    public int getChildTabIndex() {
        return childTabIndex;
    }

    public void setChildTabIndex(int childTabIndex) {
        this.childTabIndex = childTabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
