/*
 * Payload for posting a mood: text, optional album, privacy flag, location, user and student ids,
 * plus lists of photos, user inputs and videos. Every accessor stores or returns the value exactly
 * as given.
 */
package patriarch.model;

import java.util.ArrayList;

public class AddHomeMoodModel {
    private String MoodId;//心情ID 服务端会自动生成
    private String Content;//内容    不传不去看你这个人有内容
    private String AlbumId;//相册ID 可选     不传即非传图片视频的处理逻辑
    private int IsPrivate;//是否仅自己可见【0：所有都可见 1：仅自己可见】  可选     不传该处不存数据
    private String Location;
    private String UserId;//家长用户ID 必选       后期发布过程中不再传
    private String StudentId;//学生ID 可选  非Scope=2（3，4）必传
    /**
     * All three lists start as null, not empty. Callers of getPhotoList, getUserInput or
     * getVideoList must handle null until the matching setter has run.
     */
    private ArrayList<AddPhotoModel> PhotoList;//照片集合
    private ArrayList<UserInputModel> UserInput;
    private ArrayList<AddVideoModel> VideoList;//视频集合

    public void setMoodId(String moodId) {
        MoodId = moodId;
    }

    public String getMoodId() {
        return MoodId;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setAlbumId(String AlbumId) {
        this.AlbumId = AlbumId;
    }

    public String getAlbumId() {
        return AlbumId;
    }

    /**
     * IsPrivate stays 0, visible to everyone, unless set; 1 restricts the post to its author.
     */
    public void setIsPrivate(int isPrivate) {
        IsPrivate = isPrivate;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public int getIsPrivate() {
        return IsPrivate;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserId() {
        return this.UserId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getStudentId() {
        return this.StudentId;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this model.
     */
    public void setPhotoList(ArrayList<AddPhotoModel> PhotoList) {
        this.PhotoList = PhotoList;
    }

    public ArrayList<AddPhotoModel> getPhotoList() {
        return this.PhotoList;
    }

    public void setVideoList(ArrayList<AddVideoModel> VideoList) {
        this.VideoList = VideoList;
    }

    public ArrayList<AddVideoModel> getVideoList() {
        return this.VideoList;
    }

    public ArrayList<UserInputModel> getUserInput() {
        return UserInput;
    }

    public void setUserInput(ArrayList<UserInputModel> userInput) {
        UserInput = userInput;
    }
}
