/*
 * Holds one homework sign entry as plain fields: the work and student it belongs to, its text,
 * sign time, adder, attached files and, per goal, whether that goal was finished. Every field
 * starts null and is filled only through the setters. The lists are stored and returned by
 * reference, not copied.
 */
package patriarch.familytasks.mvp.model;

import java.util.ArrayList;

public class AddHomeworkSignModel {
    private String Id;
    private String WorkId;
    private String Content;
    private String StudentId;
    private ArrayList<FileModel> FileList;
    private String SignTime;
    private String AdderId;
    private String SubmitUrl;
    private ArrayList<FinishGoalIdListModel> FinishGoalIdList;

    /**
     * One goal's completion flag. Its fields are public and it has setters but no getters, so
     * readers use the fields directly.
     */
    public static class FinishGoalIdListModel {
        public String GoalId;
        public boolean IsFinish;

        public void setGoalId(String goalId) {
            GoalId = goalId;
        }

        public void setFinish(boolean finish) {
            IsFinish = finish;
        }
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getFinishGoalIdList.
     */
    public void setFinishGoalIdList(ArrayList<FinishGoalIdListModel> goalIdList) {
        FinishGoalIdList = goalIdList;
    }

    public ArrayList<FinishGoalIdListModel> getFinishGoalIdList() {
        return FinishGoalIdList;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContent() {
        return Content;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setFileList(ArrayList<FileModel> fileList) {
        FileList = fileList;
    }

    public ArrayList<FileModel> getFileList() {
        return FileList;
    }

    public void setSignTime(String signTime) {
        SignTime = signTime;
    }

    public String getSignTime() {
        return SignTime;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getAdderId() {
        return AdderId;
    }


    public String getSubmitUrl() {
        return SubmitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        SubmitUrl = submitUrl;
    }
}
