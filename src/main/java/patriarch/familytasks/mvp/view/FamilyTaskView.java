/*
 * Implements the family-task view contract with an empty body for every method. An instance
 * accepts each loading, error, list, detail and result callback from a caller and does nothing
 * with it. The list callbacks take an aggregation flag, and the like and delete callbacks take
 * ids, but none of those arguments is read, stored or forwarded here. No state is kept between
 * calls.
 */
package patriarch.familytasks.mvp.view;

import java.util.ArrayList;

import patriarch.familytasks.mvp.model.HomeworkInfoModel;
import patriarch.familytasks.mvp.model.HomeworkListModel;
import patriarch.familytasks.mvp.model.HomeworkSignModel;
import patriarch.familytasks.mvp.model.SignStudentListModel;
import patriarch.familytasks.mvp.model.TodayHomeworkListModel;
import patriarch.notice.mvp.model.CommentModel;

public class FamilyTaskView implements IFamilyTaskView {
    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String text) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void getTodayHomeworkList(ArrayList<TodayHomeworkListModel> object) {

    }

    /**
     * Both the list and the isAggregation flag are ignored, so a load-more page and a refresh page
     * have the same effect here: none.
     */
    @Override
    public void getHomeworkList(ArrayList<HomeworkListModel> list, boolean isAggregation) {

    }

    @Override
    public void getHomeworkInfo(HomeworkInfoModel object) {

    }

    @Override
    public void addHomeWorkSign(boolean success) {

    }

    @Override
    public void getHomeworkSignList(ArrayList<HomeworkSignModel> list, boolean isAggregation) {

    }

    @Override
    public void getHomeworkSignInfo(HomeworkSignModel object) {

    }

    @Override
    public void postAddGood(boolean success, String signId) {

    }

    @Override
    public void postDelGood(boolean success, String signId) {

    }

    @Override
    public void getSignStudentList(ArrayList<SignStudentListModel> object) {

    }



    @Override
    public void postAddComment(boolean success) {

    }

    @Override
    public void getCommentList(ArrayList<CommentModel> list, boolean isAggregation) {

    }

    @Override
    public void getCommentInfo(CommentModel object) {

    }

    @Override
    public void setCommentGood(boolean success) {

    }

    @Override
    public void postSetCommentGood(boolean success, String commentId) {

    }

    /**
     * commentId and parentCommentId arrive together, yet neither is used, so no comment is removed
     * from any display.
     */
    @Override
    public void postDelComment(boolean success, String commentId, String parentCommentId) {

    }

    @Override
    public void postDelHomework(boolean success, String id) {

    }
}
