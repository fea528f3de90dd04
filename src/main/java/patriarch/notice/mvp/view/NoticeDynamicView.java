/*
 * Implements every INoticeDynamicView callback with an empty body. A subclass can override only
 * the callbacks it needs, and the rest are ignored.
 */
package patriarch.notice.mvp.view;

import java.util.ArrayList;

import patriarch.notice.mvp.model.CommentModel;
import patriarch.notice.mvp.model.NoticeModel;

/**
 * INoticeDynamicView 的空实现
 */

public class NoticeDynamicView implements INoticeDynamicView {


    @Override
    public void getNoticeList(ArrayList<NoticeModel> list, boolean isMore) {

    }

    @Override
    public void getSingleNotice(NoticeModel model) {

    }

    @Override
    public void getGrowingNotice(NoticeModel model) {

    }

    @Override
    public void postAddGood(boolean isFlag, String id) {

    }

    @Override
    public void postDelGood(boolean isFlag, String id) {

    }

    /**
     * Gson returns null when it parses an empty response, so an override here should be ready for
     * a null list.
     */
    @Override
    public void getCommentList(ArrayList<CommentModel> list, boolean isMore) {

    }

    @Override
    public void postAddComment(boolean isFlag) {

    }

    @Override
    public void postDelComment(boolean isFlag, String id, String parent) {

    }

    @Override
    public void postSetCommentGood(boolean isFlag, String id) {

    }

    @Override
    public void getCommentInfo(CommentModel model) {

    }
}
