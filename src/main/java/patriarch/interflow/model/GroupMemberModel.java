/*
 * Contact entry with an added admin flag, inheriting ContactModel's indexing, selection and
 * profile fields.
 */
package patriarch.interflow.model;

/**
 * 群组成员
 */

public class GroupMemberModel extends ContactModel {


    private boolean IsAdmin;

    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }
}
