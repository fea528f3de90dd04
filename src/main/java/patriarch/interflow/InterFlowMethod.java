/*
 * Builds the full request URLs for the chat server's endpoints, one static method per endpoint.
 * Every method reads the base URL from the shared GlobalVariable singleton at call time and
 * appends a fixed /api/Chat path. The GET builders also append a query string, and each value in
 * it passes through Uri.encode; the two post builders return the bare path. The class keeps no
 * state of its own.
 */
package patriarch.interflow;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * 互通聊天api
 *
 */
public class InterFlowMethod {
    // ================================== 获取公共配置 ===================================
    private static String getApiUrl() {
        // The base URL is read on every call rather than cached, so a change to the global base
        // URL shows up in the next URL built.
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    //获取固定聊天群组名单
    public static String getFixedChatRoomList(String userId) {
        // Uri.encode percent-escapes the value so reserved characters cannot break the query; for
        // example userId "a b&c" becomes userId=a%20b%26c after the base URL and
        // /api/Chat/GetFixedChatRoomList.
        return String.format(getApiUrl() + "/api/Chat/GetFixedChatRoomList?userId=%s"
                , Uri.encode(userId)
        );
    }
    //获取用户加入的群组列表
    public static String getUserGroupList(String userId) {
        return String.format(getApiUrl() + "/api/Chat/GetUserGroupList?userId=%s"
                , Uri.encode(userId)
        );
    }
    //获取群组信息
    public static String getChatGroupInfo(String groupId, String userId) {
        // Arguments fill the placeholders in signature order, groupId before userId, so swapping
        // them at the call site queries the wrong ids without any error.
        return String.format(getApiUrl() + "/api/Chat/GetChatGroupInfo?groupId=%s&userId=%s"
                , Uri.encode(groupId)
                , Uri.encode(userId)
        );
    }

    //获取群组成员列表
    public static String getChatGroupUserList(String groupId) {
        return String.format(getApiUrl() + "/api/Chat/GetChatGroupUserList?groupId=%s"
                , Uri.encode(groupId)
        );
    }
    //获取联系人列表
    public static String getContactList(String searchContent, String userId) {
        return String.format(getApiUrl() + "/api/Chat/GetContactList?searchContent=%s&userId=%s"
                , Uri.encode(searchContent)
                , Uri.encode(userId)
        );
    }
    //设置聊天组/单聊免打扰状态
    public static String postSetChatQuiet() {
        // No query string is built here; only the endpoint path is returned, as in postQuitGroup.
        return getApiUrl() + "/api/Chat/SetChatQuiet";
    }
    //根据搜索内容查找消息，返回消息列表
    public static String getSearchMsg(String chatId,String chatStudentId,String selfUserId,String selfStudentId,String isGroup,String searchContent) {
        // All six values are strings, isGroup included, and each is encoded the same way, so an
        // empty argument still yields its parameter with no value, such as isGroup=, rather than
        // dropping it.
        return String.format(getApiUrl() + "/api/Chat/GetSearchMsg?chatId=%s&chatStudentId=%s&selfUserId=%s&selfStudentId=%s&isGroup=%s&searchContent=%s"
                , Uri.encode(chatId)
                , Uri.encode(chatStudentId)
                , Uri.encode(selfUserId)
                , Uri.encode(selfStudentId)
                , Uri.encode(isGroup)
                , Uri.encode(searchContent)
        );
    }
    //根据某个消息的id获取聊天内容
    public static String getSearchMsgContext(String chatId,String chatStudentId,String selfUserId,String selfStudentId,String isGroup,String lastId) {
        // Takes the same parameters as getSearchMsg except that lastId replaces searchContent.
        return String.format(getApiUrl() + "/api/Chat/GetSearchMsgContext?chatId=%s&chatStudentId=%s&selfUserId=%s&selfStudentId=%s&isGroup=%s&lastId=%s"
                , Uri.encode(chatId)
                , Uri.encode(chatStudentId)
                , Uri.encode(selfUserId)
                , Uri.encode(selfStudentId)
                , Uri.encode(isGroup)
                , Uri.encode(lastId)
        );
    }
    //获取消息记录
    public static String getMsgList(String chatId,String chatStudentId,String selfUserId,String selfStudentId,String isGroup,String orderType,String lastId,String onePageNum) {
        // Takes eight parameters. orderType, lastId and onePageNum arrive as strings and are
        // encoded like the others, so the caller converts numeric paging values to text.
        return String.format(getApiUrl() + "/api/Chat/GetMsgList?chatId=%s&chatStudentId=%s&selfUserId=%s&selfStudentId=%s&isGroup=%s&orderType=%s&lastId=%s&onePageNum=%s"
                , Uri.encode(chatId)
                , Uri.encode(chatStudentId)
                , Uri.encode(selfUserId)
                , Uri.encode(selfStudentId)
                , Uri.encode(isGroup)
                , Uri.encode(orderType)
                , Uri.encode(lastId)
                , Uri.encode(onePageNum)
        );
    }
    //退出群聊
    public static String postQuitGroup() {
        return getApiUrl() + "/api/Chat/QuitGroup";
    }
    //获取token
    public static String getMiToken(String userId) {
        return String.format(getApiUrl() + "/api/Chat/GetMiToken?userId=%s"
                , Uri.encode(userId)
        );
    }

    //获取聊天对象信息
    public static String getChatInfo(String chatUserId,String chatStudentId,String userId,String studentId) {
        // The chat partner's user and student ids come first, then the current user's, matching
        // the order of placeholders in the query.
        return String.format(getApiUrl() + "/api/Chat/GetChatInfo?chatUserId=%s&chatStudentId=%s&userId=%s&studentId=%s"
                , Uri.encode(chatUserId)
                , Uri.encode(chatStudentId)
                , Uri.encode(userId)
                , Uri.encode(studentId)
        );
    }


}
