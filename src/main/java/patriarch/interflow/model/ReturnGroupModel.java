/*
 * Holds a success flag, false until set, and a group name that starts null, as a plain bean with
 * getters and setters.
 */
package patriarch.interflow.model;

/**
 * 群组基本信息
 */
public class ReturnGroupModel {
    private boolean IsSuccess;
    private String GroupName;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
}
