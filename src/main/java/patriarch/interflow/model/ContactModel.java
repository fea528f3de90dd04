/*
 * One address-book entry used in pinyin-indexed contact lists. getTarget supplies ContactName to
 * BaseIndexPinyinBean, and isTop opts the entry out of pinyin conversion and section headers.
 * Besides profile fields, it holds the same id, exchange, route key and do-not-disturb fields as
 * ChatModel, plus UI state flags for expansion and selection; GroupMemberModel extends it.
 */
package patriarch.interflow.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 通讯录列表数据
 */

public class ContactModel extends BaseIndexPinyinBean {

    // 关系Id
    private String RelationId;

    /**
     * RelationId is a separate identifier from Id; nothing here links the two.
     */
    public String getRelationId() {
        return RelationId;
    }

    public void setRelationId(String relationId) {
        RelationId = relationId;
    }

    // 学生的id
    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    private String StudentId;

    // 是否展开
    private boolean isGroupChild;

    /**
     * isGroupChild and isSel are state set by callers; neither affects any other member of this
     * class.
     */
    public boolean isGroupChild() {
        return isGroupChild;
    }

    public void setGroupChild(boolean groupChild) {
        isGroupChild = groupChild;
    }
    // 是否选择
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * Defaults to false, so an entry is indexed by pinyin and shown under a section header unless
     * a caller marks it top.
     */
    private boolean isTop;

    /**
     * 联系人姓名
     */

    private String ContactName;

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * A boolean here, while DynamicMessageEntity.DataBean keeps IsTeacher as an int; converting
     * between them is left to callers.
     */
    public boolean isIsTeacher() {
        return IsTeacher;
    }

    public void setIsTeacher(boolean isTeacher) {
        IsTeacher = isTeacher;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassPositionName() {
        return ClassPositionName;
    }

    public void setClassPositionName(String classPositionName) {
        ClassPositionName = classPositionName;
    }

    /**
     * 联系人头像
     */
    private String HeadPhoto;

    /**
     * 联系人电话号码
     */
    private String PhoneNumber;

    /**
     * 是否是老师
     */
    private boolean IsTeacher;

    /**
     * 部门名称
     */
    private String DepartmentName;

    /**
     * 班级名称
     */
    private String ClassName;

    /**
     * 职位名称
     */
    private String ClassPositionName;

    /**
     * 联系人Id
     */
    private String Id;

    /**
     * 交换机
     */
    private int ExchangeName;

    private String RouteKey;

    /**
     * 是否是免打扰
     */
    private boolean IsDontDisturb;


    /**
     * Id through IsDontDisturb repeat ChatModel's fields without inheriting from it, so changes to
     * one class do not reach the other.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getExchangeName() {
        return ExchangeName;
    }

    public void setExchangeName(int exchangeName) {
        ExchangeName = exchangeName;
    }

    public String getRouteKey() {
        return RouteKey;
    }

    public void setRouteKey(String routeKey) {
        RouteKey = routeKey;
    }

    public boolean isIsDontDisturb() {
        return IsDontDisturb;
    }

    public void setIsDontDisturb(boolean isDontDisturb) {
        IsDontDisturb = isDontDisturb;
    }

    /**
     * ContactName is the text that gets indexed; a contact with no name set returns null here.
     */
    @Override
    public String getTarget() {
        return ContactName;
    }

    /**
     * Example: for a contact with isTop true, both this and isShowSuspension return false.
     */
    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }

}
