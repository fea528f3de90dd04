/*
 * Holds an online class's summary as built from the getTrain response in OnLineClassSetPresenter.
 * It has the class id and name, today's, total and target study times, and the list of
 * TrainCourseModel courses. It has no logic; each field is a plain read and write.
 */
package patriarch.v_course.mvp.model;

import java.util.List;

public class TrainModel {

    /**
     * 在线班id
     */
    private String TrainId;
    /**
     * 在线班名称
     */
    private String TrainName;
    /**
     * 今日学习时长
     */
    private double TodayStudyTime;
    /**
     * 累计学习时长
     */
    private double TotalStudyTime;
    /**
     * 目标学习时长
     */
    private double TargetStudyTime;
    /**
     * 课程列表
     */
    private List<TrainCourseModel> TrainCourseList;

    public String getTrainId() {
        return TrainId;
    }

    public void setTrainId(String trainId) {
        TrainId = trainId;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    /**
     * Study times are doubles, so fractional values from the response are kept rather than cut to
     * whole numbers.
     */
    public double getTodayStudyTime() {
        return TodayStudyTime;
    }

    public void setTodayStudyTime(double todayStudyTime) {
        TodayStudyTime = todayStudyTime;
    }

    public double getTotalStudyTime() {
        return TotalStudyTime;
    }

    public void setTotalStudyTime(double totalStudyTime) {
        TotalStudyTime = totalStudyTime;
    }

    /**
     * Target time is stored alongside today's and total time, but nothing here compares them; any
     * progress ratio is worked out by the caller.
     */
    public double getTargetStudyTime() {
        return TargetStudyTime;
    }

    public void setTargetStudyTime(double targetStudyTime) {
        TargetStudyTime = targetStudyTime;
    }

    /**
     * Returns the stored list reference, or null if the response lacked it.
     */
    public List<TrainCourseModel> getTrainCourseList() {
        return TrainCourseList;
    }

    public void setTrainCourseList(List<TrainCourseModel> trainCourseList) {
        TrainCourseList = trainCourseList;
    }
}
