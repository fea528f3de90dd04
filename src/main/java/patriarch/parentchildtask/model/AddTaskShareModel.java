/*
 * Carries the data of one task share: share, sign, task, user and student ids, the text content,
 * and a list of AddSharePhotoModel entries. The photo list is declared as ArrayList rather than
 * List, so callers must pass that concrete type.
 */
package patriarch.parentchildtask.model;

import java.util.ArrayList;

public class AddTaskShareModel {


    private String ShareId;
    private String Content;
    private String SignId;
    private String TaskId;
    private String UserId;
    private String StudentId;
    /**
     * The setter keeps the list it is given, not a copy, so edits made to that list afterwards
     * show up here.
     */
    private ArrayList<AddSharePhotoModel> PhotoList;

    public String getShareId() {
        return ShareId;
    }

    public void setShareId(String shareId) {
        ShareId = shareId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getSignId() {
        return SignId;
    }

    public void setSignId(String signId) {
        SignId = signId;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public ArrayList<AddSharePhotoModel> getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(ArrayList<AddSharePhotoModel> photoList) {
        PhotoList = photoList;
    }

}
