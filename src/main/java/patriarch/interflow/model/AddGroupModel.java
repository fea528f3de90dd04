/*
 * Carries the data for creating a group: id, creator, name, logo, the owning student id and the
 * chosen members as ContactModel entries.
 */
package patriarch.interflow.model;

import java.util.List;

public class AddGroupModel {
    /**
     * Id has no generation logic here; it stays null unless a caller sets it.
     */
    private String Id;
    private String CreateUserId;
    private String GroupName;
    private String Logo;
    /**
     * The member list is stored by reference, so each ContactModel's own state, such as its
     * selection flag, travels with it unchanged.
     */
    private List<ContactModel> GroupMembers;
    private String StudentId;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(String createUserId) {
        CreateUserId = createUserId;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public List<ContactModel> getGroupMembers() {
        return GroupMembers;
    }

    public void setGroupMembers(List<ContactModel> groupMembers) {
        GroupMembers = groupMembers;
    }
}
