/*
 * Holds one chat message as a plain bean with private fields and paired accessors, and is
 * Java-serializable so a whole instance can go through Java serialization. Besides the content
 * fields it keeps view-side flags for selection, playback, reading and deletion, which start false
 * on a new object. The EXT map is a HashMap of String arrays, both serializable types, so it is
 * written along with the rest when the object is serialized. No method derives one field from
 * another; every value is exactly what the last setter or direct write stored.
 */
package patriarch.interflow.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 消息实体
 */

public class MessageModel implements Serializable {
    private String Id;// 主键 String
    private String SenderId;// 发送者的用户Id String
    private String SenderName;// 发送者姓名 String
    private String SenderHeader;// 发送者的头像 String
    private String ReceiveId;// 接收者的Id String
    private String ReceiveName;// 接收者的Name String
    /**
     * MessageType and ContentType are separate ints with no link between them here; both start at
     * 0 until set.
     */
    private int MessageType;// 消息的类型枚举 int
    private String MessageContent;// 消息内容 String
    private String Thumbnail;// 消息缩略图Url String
    private String FileUrl;// 消息文件Url String
    /**
     * Kept as a double, so fractional lengths are held as given; nothing here rounds or checks the
     * value.
     */
    private double VoiceLength;// 语音时长 double
    private int ContentType;// 消息类型 int
    private String SendTime;//消息发送时间
    /**
     * Unlike the other fields this one is public, so it can be changed directly as well as through
     * setUtcTimestamp; both paths touch the same value.
     */
    public double UtcTimestamp;//消息时间戳
    /**
     * Nothing here infers this flag from SenderId or ReceiveId, so it must be set explicitly or it
     * stays false.
     */
    private boolean isReceiveMessage; // 是否是接收到的消息
    private boolean isPlay;//语音是否播放完毕
    private boolean isSel;//是否被选择
    /**
     * Stored as text, not a number; any parsing into a duration is left to the caller.
     */
    private String period;//阅读时长
    private boolean isReading;//是否在阅读
    private String RelationId;//阅后即焚Id
    private String chatId;// String
    /**
     * routeKey, SenderRouteKey and ReceiveRouteKey are kept independently; setting one does not
     * fill in another.
     */
    private String routeKey;// String
    private String SenderRouteKey;// String
    private String ReceiveRouteKey;// String
    /**
     * The map and its arrays are stored by reference: getEXT returns the same map that setEXT was
     * given, so changes made by a caller show up in this message.
     */
    private HashMap<String, String[]> EXT;//业务自定义属性
    private boolean isAateYou;//阅后即焚
    private boolean isDel;//是否被删除

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public boolean isAateYou() {
        return isAateYou;
    }

    public void setAateYou(boolean aateYou) {
        isAateYou = aateYou;
    }

    public HashMap<String, String[]> getEXT() {
        return EXT;
    }

    public void setEXT(HashMap<String, String[]> EXT) {
        this.EXT = EXT;
    }

    public String getRelationId() {
        return RelationId;
    }

    public void setRelationId(String relationId) {
        RelationId = relationId;
    }

    public String getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(String routeKey) {
        this.routeKey = routeKey;
    }

    public String getSenderRouteKey() {
        return SenderRouteKey;
    }

    public void setSenderRouteKey(String senderRouteKey) {
        SenderRouteKey = senderRouteKey;
    }

    public String getReceiveRouteKey() {
        return ReceiveRouteKey;
    }

    public void setReceiveRouteKey(String receiveRouteKey) {
        ReceiveRouteKey = receiveRouteKey;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public boolean isReading() {
        return isReading;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public boolean isReceiveMessage() {
        return isReceiveMessage;
    }

    public void setReceiveMessage(boolean receiveMessage) {
        isReceiveMessage = receiveMessage;
    }

    public double getUtcTimestamp() {
        return UtcTimestamp;
    }

    public void setUtcTimestamp(double utcTimestamp) {
        UtcTimestamp = utcTimestamp;
    }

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

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    /**
     * Prints only the fourteen identity, content and time fields; the flags, route keys, chat and
     * relation ids, period and EXT are left out of the text.
     */
    @Override
    public String toString() {
        return "MessageModel{" +
                "Id='" + Id + '\'' +
                ", SenderId='" + SenderId + '\'' +
                ", SenderName='" + SenderName + '\'' +
                ", SenderHeader='" + SenderHeader + '\'' +
                ", ReceiveId='" + ReceiveId + '\'' +
                ", ReceiveName='" + ReceiveName + '\'' +
                ", MessageType=" + MessageType +
                ", MessageContent='" + MessageContent + '\'' +
                ", Thumbnail='" + Thumbnail + '\'' +
                ", FileUrl='" + FileUrl + '\'' +
                ", VoiceLength=" + VoiceLength +
                ", ContentType=" + ContentType +
                ", SendTime='" + SendTime + '\'' +
                ", UtcTimestamp=" + UtcTimestamp +
                '}';
    }
}
