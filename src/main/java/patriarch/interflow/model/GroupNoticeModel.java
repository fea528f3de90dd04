/*
 * Holds a group notice as three public fields, each also reachable through a getter and setter;
 * the class is Java-serializable with no declared serialVersionUID, so its field layout feeds the
 * computed one.
 */
package patriarch.interflow.model;

import java.io.Serializable;

/**
 * 群通知
 */
public class GroupNoticeModel implements Serializable {

    public String GroupId;
    public String GroupName;
    public int NoticeType;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(int noticeType) {
        NoticeType = noticeType;
    }
}
