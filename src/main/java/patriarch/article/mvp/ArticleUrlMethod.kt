/*
 * Builds the full request URLs for the article endpoints as strings, one function per endpoint,
 * all rooted at the API address from GlobalVariable plus a slash. Each string query value passes
 * through Uri.encode before String.format inserts it, so spaces and reserved characters travel as
 * percent escapes, while page sizes and flags go in as plain decimals. Nothing here sends a
 * request; callers hand the returned string to their own HTTP layer. Most functions are @JvmStatic
 * so Java code can call them on the class directly.
 */
package patriarch.article.mvp

import android.net.Uri
import patriarch.common.GlobalVariable

/**
 * 文章模块对应的网络请求地址
 */
object ArticleUrlMethod {
    /**
     * Read once, when the object is first touched, so a later change to GlobalVariable's apiUrl
     * does not reach these URLs.
     */
    private val baseApiUrl = GlobalVariable.getGlobalVariable().apiUrl + "/"
    @JvmStatic
    fun getNewsTypeList(schoolId: String?): String {
        // Example: schoolId "a b" gives baseApiUrl + "api/News/GetNewsTypeList?schoolId=a%20b".
        return java.lang.String.format(baseApiUrl + "api/News/GetNewsTypeList?schoolId=%s", Uri.encode(schoolId))
    }

    @JvmStatic
    fun getNewsListByType(iTypeId: String?, iStudentId: String?, iStartDate: String?, onePageNum: Int): String {
        return java.lang.String.format(baseApiUrl + "api/News/GetNewsListByType?typeId=%s&studentId=%s&startDate=%s&onePageNum=%s", Uri.encode(iTypeId), Uri.encode(iStudentId), Uri.encode(iStartDate), onePageNum)
    }

    @JvmStatic
    fun getClassCommentList(iNewsId: String?, iStudentId: String?, iUserId: String?, iStartDate: String?, onePageNum: Int): String {
        return java.lang.String.format(baseApiUrl + "api/News/GetClassCommentList?newsId=%s&studentId=%s&userId=%s&startDate=%s&onePageNum=%s", Uri.encode(iNewsId),
                Uri.encode(iStudentId), Uri.encode(iUserId), Uri.encode(iStartDate), onePageNum)
    }

    @JvmStatic
    fun getNewCommentList(iNewsId: String?, iUserId: String?, iStartDate: String?, iOnePageNum: Int): String {
        return java.lang.String.format(baseApiUrl + "api/News/GetNewCommentList?newsId=%s&userId=%s&startDate=%s&onePageNum=%s", Uri.encode(iNewsId),
                Uri.encode(iUserId), Uri.encode(iStartDate), iOnePageNum)
    }

    @JvmStatic
    fun addNewsComment(): String {
        return baseApiUrl + "api/News/AddNewsComment"
    }

    @JvmStatic
    fun delNewsComment(iId: String?): String {
        return java.lang.String.format(baseApiUrl + "api/News/DelNewsComment?id=%s", Uri.encode(iId))
    }

    @JvmStatic
    fun getNewsInfoV2(newsId: String?, userId: String?, studentId: String?): String {
        return java.lang.String.format(baseApiUrl + "api/News/GetNewsInfoV2?newsId=%s&userId=%s&studentId=%s", Uri.encode(newsId), Uri.encode(userId), Uri.encode(studentId))
    }

    fun getLatestArticleCommentList(userId: String, startDate: String = "", onePageNum: Int = 20): String {
        return java.lang.String.format(baseApiUrl + "api/News/GetLastestArticleCommentList?userId=%s&startDate=%s&onePageNum=%s", Uri.encode(userId), Uri.encode(startDate), onePageNum)
    }

    @JvmStatic
    fun getLatestArticleCommentAmount(userId: String): String {
        return java.lang.String.format(baseApiUrl + "api/News/GetLastestArticleCommentAmount?userId=%s", Uri.encode(userId))
    }

    fun getArticleCommentDetail(articleId: String, commentId: String, userId: String): String {
        return java.lang.String.format(baseApiUrl + "api/News/GetArticleCommentDetail?articleId=%s&commentId=%s&userId=%s", Uri.encode(articleId), Uri.encode(commentId), Uri.encode(userId))
    }

    @JvmStatic
    fun postAddNewsComment(): String {
        // Returns the same address as addNewsComment.
        return baseApiUrl + "api/News/AddNewsComment"
    }

    @JvmStatic
    fun getArticleCommentList(newsId: String, userId: String, studentId: String, isSameClass: Int = 0,
                              startDate: String, onePageNum: Int = 20): String {
        // Without @JvmOverloads, Java callers must supply isSameClass and onePageNum as well;
        // isSameClass is written as its decimal value, so the default gives isSameClass=0.
        return java.lang.String.format(baseApiUrl + "api/News/GetArticleCommentList?newsId=%s&userId=%s&studentId=%s&isSameClass=%s&startDate=%s&onePageNum=%s", Uri.encode(newsId), Uri.encode(userId),
                Uri.encode(studentId), isSameClass, Uri.encode(startDate), onePageNum)
    }

    @JvmStatic
    fun postAddNewsCommentGood(userId: String?, commentId: String?): String {
        return java.lang.String.format(baseApiUrl + "api/News/AddNewsCommentGood?userId=%s&commentId=%s", Uri.encode(userId), Uri.encode(commentId))
    }

    @JvmStatic
    fun postDelNewsComment(id: String?): String {
        // The id is joined as a path segment without Uri.encode, unlike the query form in
        // delNewsComment; a null id becomes the text null in the path.
        return baseApiUrl + "api/News/DelNewsComment/" + id
    }
}
