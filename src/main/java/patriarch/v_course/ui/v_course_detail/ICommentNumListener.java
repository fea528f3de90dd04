package patriarch.v_course.ui.v_course_detail;

/**
 * 描  述： 評論數
 */
public interface ICommentNumListener {

    /**
     * Receives the current comment count. A value of zero or less clears the shown count.
     */
    void commentNum(int num);
}
