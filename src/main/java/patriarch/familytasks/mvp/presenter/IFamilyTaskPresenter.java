package patriarch.familytasks.mvp.presenter;

import patriarch.familytasks.mvp.model.AddHomeworkSignModel;

/**
 * Homework requests. Every method returns nothing, and FamilyTaskPresenter delivers each result
 * later through IFamilyTaskView.
 */
public interface IFamilyTaskPresenter {

    void getTodayHomeworkList(String uid);

    void getHomeworkSignList(String classNo, String sign, String time, int page, String keyWord, int rows, boolean isLoading);

    void getHomeworkList(String classNo, int page, int rows, boolean isLoading);

    void getHomeworkInfo(String homeworkId, String uid);

    void getHomeworkSignInfo(String homeworkId, String isProgress, String uid);

    void addHomeWorkSign(AddHomeworkSignModel model);

    void getSignStudentList(String id, String url);

    void postDelHomework(String signId);

}
