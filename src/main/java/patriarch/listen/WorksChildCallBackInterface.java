/*
 * Callback contract through which a list row passes a StudentWorkbookInfoModel back to its host
 * for three item actions, and reports a page change by a code name.
 */
package patriarch.listen;

import patriarch.model.StudentWorkbookInfoModel;

public interface WorksChildCallBackInterface {
    public void showActionSheet(StudentWorkbookInfoModel item);

    public void goWorksInformation(StudentWorkbookInfoModel item);

    public void playTeacherComment(StudentWorkbookInfoModel item);

    public void pageChangeBack(String codeName);
}
