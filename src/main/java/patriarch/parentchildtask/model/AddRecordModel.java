/*
 * Plain holder for one record to be added: ids for the record, activity, class, parent and
 * student, a date and text content, plus lists of photos, videos and appraisal levels. It has no
 * logic. Every field starts null and changes only through its setter. Photo entries use this
 * package's PhotoModel, while videos and levels come from patriarch.model.
 */
package patriarch.parentchildtask.model;

import java.util.List;

import patriarch.model.LevelModel;
import patriarch.model.VideoModel;

public class AddRecordModel {
    private String Id;
    private String ActivityId;
    private String ActivityDate;
    private String RecordContent;
    private String ClassId;
    private String ParentId;
    private String StudentId;
    /**
     * The list setters store the caller's list reference directly, not a copy, so later changes to
     * that list are seen through the getters.
     */
    private List<PhotoModel> PhotoList;
    private List<VideoModel> VideoList;
    private List<LevelModel> AppraiseList;

    /**
     * AppraiseList holds LevelModel entries, the same type AppraiseModel uses for its LevelList,
     * so levels taken from there fit here without conversion.
     */
    public List<LevelModel> getAppraiseList() {
        return AppraiseList;
    }

    public void setAppraiseList(List<LevelModel> appraiseList) {
        AppraiseList = appraiseList;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getActivityDate() {
        return ActivityDate;
    }

    public void setActivityDate(String activityDate) {
        ActivityDate = activityDate;
    }

    public String getRecordContent() {
        return RecordContent;
    }

    public void setRecordContent(String recordContent) {
        RecordContent = recordContent;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public List<PhotoModel> getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(List<PhotoModel> photoList) {
        PhotoList = photoList;
    }

    public List<VideoModel> getVideoList() {
        return VideoList;
    }

    public void setVideoList(List<VideoModel> videoList) {
        VideoList = videoList;
    }
}
