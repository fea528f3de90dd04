/*
 * Declares the homework operations a presenter offers: loading today's homework and paged homework
 * lists, homework and sign details, and sign and student lists, submitting a sign, and deleting a
 * homework. FamilyTaskPresenter implements it and delivers results through IFamilyTaskView.
 */
package patriarch.familytasks.mvp.presenter;

import patriarch.familytasks.mvp.model.AddHomeworkSignModel;

public interface IFamilyTaskPresenter {

    void getTodayHomeworkList(String studentId);

    void getHomeworkSignList(String workId, String userId, String studentId, int isSelf, String firstDate, int onePageNum, boolean isLoading);

    void getHomeworkList(String studentId, int startNum, int endNum, boolean isLoading);

    void getHomeworkInfo(String homeworkId, String uid);

    void getHomeworkSignInfo(String signId, String userId, String studentId);

    void addHomeWorkSign(AddHomeworkSignModel model);

    void getSignStudentList(String workId, String studentId);

    void postDelHomework(String signId);

}
