/*
 * Holds the sender and receiver details of a push message as a plain bean with getters and
 * setters, and implements neither Serializable nor Parcelable. Each side has its own id, name and
 * routekey, and the sender also has a header photo; none of these is derived from another.
 */
package patriarch.interflow.model;

/**
 * 推送UI展示消息实体
 */

public class PushChatModel {
    /**
     * An int, defaulting to 0 until set; no value range is checked here.
     */
    private int ExchangeName;// 站内信类型
    private String SenderId;// 发送者的用户Id
    private String SenderName;// 发送者姓名
    private String SenderHeader;// 发送者的头像

    /**
     * The sender and receiver route keys are stored separately, and both start null.
     */
    private String SenderRouteKey;// 发送者的routekey
    private String ReceiveId;// 接收者的用户Id
    private String ReceiveName;// 接收者姓名
    private String ReceiveRouteKey;// 接收者的routekey

    public int getExchangeName() {
        return ExchangeName;
    }

    public void setExchangeName(int exchangeName) {
        ExchangeName = exchangeName;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderHeader() {
        return SenderHeader;
    }

    public void setSenderHeader(String senderHeader) {
        SenderHeader = senderHeader;
    }

    public String getSenderRouteKey() {
        return SenderRouteKey;
    }

    public void setSenderRouteKey(String senderRouteKey) {
        SenderRouteKey = senderRouteKey;
    }

    public String getReceiveId() {
        return ReceiveId;
    }

    public void setReceiveId(String receiveId) {
        ReceiveId = receiveId;
    }

    public String getReceiveName() {
        return ReceiveName;
    }

    public void setReceiveName(String receiveName) {
        ReceiveName = receiveName;
    }

    public String getReceiveRouteKey() {
        return ReceiveRouteKey;
    }

    public void setReceiveRouteKey(String receiveRouteKey) {
        ReceiveRouteKey = receiveRouteKey;
    }
}
