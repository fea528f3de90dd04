/*
 * Builds request addresses for comments on the API base URL from GlobalVariable; query values are
 * percent-encoded with Uri.encode before String.format inserts them.
 */
package patriarch.common.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * 评论
 */
public class CommentMethod {
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    // 获取评论列表
    public static String getCommentList(String objectId, String visitorId) {
        return String.format(getApiUrl() + "/api/Comment/GetCommentList?objectId=%s&visitorId=%s", Uri.encode(objectId), Uri.encode(visitorId));
    }

    // 添加评论
    public static String addComment() {
        // Returns a bare address with no query; the comment data is not part of it.
        return getApiUrl() + "/api/Comment/AddComment";
    }

    // 删除评论
    public static String delComment(String commentId, String userId) {
        return String.format(getApiUrl() + "/api/Comment/DelComment?commentId=%s&userId=%s", Uri.encode(commentId), Uri.encode(userId));
    }

    // 消息提醒 获取评论超链接
    public static String getDynamicTypeByComment(String commentId) {
        return String.format(getApiUrl() + "/api/HomePage/GetDynamicTypeByComment?commentId=%s", Uri.encode(commentId));
    }

    // 获取评论及回复列表
    public static String getDynamicMessage(String userId, String StudentId, int page, int pageSize) {
        // page and pageSize are turned into decimal strings and encoded as well, so page 2 with
        // size 20 gives page=2&pageSize=20.
        return String.format(getApiUrl() + "/api/Comment/GetCommentListAndReply?userId=%s&studentId=%s&page=%s&pageSize=%s", Uri.encode(userId), Uri.encode(StudentId), Uri.encode(String.valueOf(page)), Uri.encode(String.valueOf(pageSize)));
    }
}
