/*
 * Carries the chat id, chat student id, user id and an int quiet flag for a request that mutes or
 * unmutes a chat member, exposed through plain getters and setters that do no checks.
 */
package patriarch.interflow.model;

/**
 * 设置成员禁言模型
 */
public class SetChatQuietModel {

    private String ChatId;
    private String ChatStudentId;
    private String UserId;
    private int IsQuiet;

    public String getChatId() {
        return ChatId;
    }

    public void setChatId(String ChatId) {
        this.ChatId = ChatId;
    }

    public String getChatStudentId() {
        return ChatStudentId;
    }

    public void setChatStudentId(String ChatStudentId) {
        this.ChatStudentId = ChatStudentId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public int getIsQuiet() {
        return IsQuiet;
    }

    public void setIsQuiet(int IsQuiet) {
        this.IsQuiet = IsQuiet;
    }
}
