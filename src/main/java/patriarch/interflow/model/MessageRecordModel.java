/*
 * Holds one history message as a plain bean of private fields with getters and setters. Unlike
 * MessageModel it has no view-side flags, no route keys and no EXT map, and it implements neither
 * Serializable nor Parcelable, so it cannot be put into an Intent or Bundle as a whole object
 * without conversion.
 */
package patriarch.interflow.model;

/**
 * 历史消息实体
 */

public class MessageRecordModel {

    private String Id;// 主键 String
    private String SenderId;// 发送者的用户Id String
    private String SenderName;// 发送者姓名 String
    private String SenderHeader;// 发送者的头像 String
    private String ReceiveId;// 接收者的Id String
    private String ReceiveName;// 接收者的Name String
    /**
     * MessageType and ContentType are independent ints that default to 0 until set.
     */
    private int MessageType;// 消息的类型枚举 int
    private String MessageContent;// 消息内容 String
    private String Thumbnail;// 消息缩略图Url String
    private String FileUrl;// 消息文件Url String
    /**
     * A double, so fractional lengths are kept as given; the value is not checked or rounded.
     */
    private double VoiceLength;// 语音时长double
    private int ContentType;// 消息类型 int
    /**
     * The numeric timestamp and the SendTime string are stored separately and never derived from
     * each other, so each must be set on its own.
     */
    private double UtcTimestamp;// 消息时间戳 double
    private String SendTime;// 消息时间

    /**
     * All accessors read or write the field directly, with no null checks or copies; an unset
     * String reads back as null.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public String getMessageContent() {
        return MessageContent;
    }

    public void setMessageContent(String messageContent) {
        MessageContent = messageContent;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public double getVoiceLength() {
        return VoiceLength;
    }

    public void setVoiceLength(double voiceLength) {
        VoiceLength = voiceLength;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public double getUtcTimestamp() {
        return UtcTimestamp;
    }

    public void setUtcTimestamp(double utcTimestamp) {
        UtcTimestamp = utcTimestamp;
    }
}
