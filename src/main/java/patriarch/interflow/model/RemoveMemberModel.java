/*
 * Carries a group id, a flag and a member list, for removing members or the whole group.
 */
package patriarch.interflow.model;

import java.util.List;

/**
 * 删除人、解散群
 */
public class RemoveMemberModel {
    private String GroupId;//	群ID	String
    private boolean IsRemoveGroup;//	是否是删除群	boolean
    private List<ContactModel> GroupMembers;//	成员列表

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public boolean isIsRemoveGroup() {
        return IsRemoveGroup;
    }

    public void setIsRemoveGroup(boolean removeGroup) {
        IsRemoveGroup = removeGroup;
    }

    public List<ContactModel> getGroupMembers() {
        return GroupMembers;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up through
     * getGroupMembers.
     */
    public void setGroupMembers(List<ContactModel> groupMembers) {
        GroupMembers = groupMembers;
    }
}
