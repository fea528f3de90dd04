/*
 * Holds one history message record as a plain bean of private fields with getters and setters, and
 * implements neither Serializable nor Parcelable. Next to the fields that describe the message it
 * keeps two local flags, isReceiveMessage and isPlay, which start false and change only through
 * their setters.
 */
package patriarch.interflow.model;

/**
 * 历史消息纪录
 */
public class MsgRecordModel {


    private String MsgId;//消息ID String 是 消息的唯一标识
    private int MsgType;//消息枚举类型 int
    /**
     * The sender id and photo use the names FromUserMiId and FromUserHeader; code that maps fields
     * by name sees these names, not FromUserId or FromUserLogo.
     */
    private String FromUserMiId;//发送者MiId String
    private String FromUserHeader;//发送者头像 String
    private String FromUserName;//发送者昵称 String
    /**
     * ContentType and MsgType are separate ints that default to 0 until set.
     */
    private int ContentType;//消息内容类型 int
    private String MsgContent;//消息内容 String
    private String FileUrl;//消息文件Url String
    /**
     * Length is a whole-number int; FileSize below is also an int of bytes, so it cannot exceed
     * 2,147,483,647.
     */
    private int FileSecond;//语音/视频时长 Int
    private String Thumbnail;//消息缩略图 String
    private int FileSize;//文件大小（Byte） int
    /**
     * The date is kept as free-form text, with no parsing or format check here.
     */
    private String MsgDate;//消息发生时间
    /**
     * Defaults to false, so a record reads as not received until setReceiveMessage(true) is
     * called.
     */
    private boolean isReceiveMessage;
    private boolean isPlay;//语音是否播放完毕


    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isReceiveMessage() {
        return isReceiveMessage;
    }

    public void setReceiveMessage(boolean receiveMessage) {
        isReceiveMessage = receiveMessage;
    }

    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getFromUserMiId() {
        return FromUserMiId;
    }

    public void setFromUserMiId(String fromUserMiId) {
        FromUserMiId = fromUserMiId;
    }

    public String getFromUserHeader() {
        return FromUserHeader;
    }

    public void setFromUserHeader(String fromUserHeader) {
        FromUserHeader = fromUserHeader;
    }

    public String getFromUserName() {
        return FromUserName;
    }

    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public int getFileSecond() {
        return FileSecond;
    }

    public void setFileSecond(int fileSecond) {
        FileSecond = fileSecond;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public String getMsgDate() {
        return MsgDate;
    }

    public void setMsgDate(String msgDate) {
        MsgDate = msgDate;
    }
}
