/*
 * Carries one chat message between Android components as a Parcelable, with all 29 fields
 * parcelled. writeToParcel emits every field in a fixed sequence and the protected Parcel
 * constructor reads them back in exactly that sequence. The parcel holds no field names, so the
 * two lists must stay aligned, or every later value is read into the wrong field. CREATOR is what
 * the platform calls to rebuild an object or allocate an array. Besides the transport fields it
 * keeps a packetId set by the caller and a server acknowledgement code that starts at 106 on a new
 * object.
 */
package patriarch.interflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 消息model
 */
public class MsgModel implements Parcelable {

    private String MsgId;//消息ID String 是 消息的唯一标识
    private int MsgType;//消息枚举类型 int
    private String ToUserId;//接收者MiId String
    private String ToStudentId;// 接收方学生ID
    private int ContentType;// 消息类型 int
    private String MsgContent;// 消息内容 String
    private String FileUrl;//消息文件Url String
    private String Thumbnail;//消息缩略图Url String
    /**
     * An int, so sub-second lengths cannot be stored here.
     */
    private int FileSecond;//语音/视频时长 Int
    private long AddId;//（语音/视频时）消息数据库自增Id Long
    /**
     * An int of bytes, so the largest size it can hold is 2,147,483,647 bytes, just under 2 GiB.
     */
    private int FileSize;//文件大小（Byte）int
    private String FromUserId;//发送者MiId String
    private String FromStudentId;// 发送方学生ID
    private String FromUserName;//发送者昵称 String
    private String FromUserLogo;//发送者头像 String
    /**
     * IsSend, IsRead and IsGroup are ints, not booleans, and start at 0; the meaning of other
     * values is not fixed by this class.
     */
    private int IsSend;//发送状态 int
    private int IsRead;//已读标示 int
    private int IsGroup;//是否是群消息 Int
    private int localMsgType;//本地扩展的消息类型
    private String MsgDate;//消息发生完整时间
    private String ToGroupId;//群组Id String,当为群消息时 标示群的id
    private int IsAdteYou;//阅后即焚标示
    /**
     * Parcelled through Java serialization rather than Parcel map methods, so the map and its
     * String arrays arrive as new objects on the receiving side; a null map stays null.
     */
    private HashMap<String, String[]> EXT;//业务自定义属性
    private String period;//阅读时长
    private boolean isPlay;//语音是否播放完毕
    private double timestamp;//时间戳
    private String MsgSeq;//消息序列号

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * Declared after its accessors, which has no effect in Java; the value is still parcelled
     * second to last.
     */
    private String packetId;//自定义的ID

    public int getServerAckCode() {
        return serverAckCode;
    }

    public void setServerAckCode(int serverAckCode) {
        this.serverAckCode = serverAckCode;
    }

    /**
     * New objects start with 106; the Parcel constructor replaces it with the sent value, so the
     * default holds only for objects built with the no-arg constructor and never set.
     */
    private int serverAckCode = 106;//服务器发送确认状态码

    public String getMsgSeq() {
        return MsgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        MsgSeq = msgSeq;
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

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getToStudentId() {
        return ToStudentId;
    }

    public void setToStudentId(String toStudentId) {
        ToStudentId = toStudentId;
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

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public int getFileSecond() {
        return FileSecond;
    }

    public void setFileSecond(int fileSecond) {
        FileSecond = fileSecond;
    }

    public long getAddId() {
        return AddId;
    }

    public void setAddId(long addId) {
        AddId = addId;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public String getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
    }

    public String getFromStudentId() {
        return FromStudentId;
    }

    public void setFromStudentId(String fromStudentId) {
        FromStudentId = fromStudentId;
    }

    public String getFromUserName() {
        return FromUserName;
    }

    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }

    public String getFromUserLogo() {
        return FromUserLogo;
    }

    public void setFromUserLogo(String fromUserLogo) {
        FromUserLogo = fromUserLogo;
    }

    public int getIsSend() {
        return IsSend;
    }

    public void setIsSend(int isSend) {
        IsSend = isSend;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int getIsGroup() {
        return IsGroup;
    }

    public void setIsGroup(int isGroup) {
        IsGroup = isGroup;
    }

    public int getLocalMsgType() {
        return localMsgType;
    }

    public void setLocalMsgType(int localMsgType) {
        this.localMsgType = localMsgType;
    }

    public String getMsgDate() {
        return MsgDate;
    }

    public void setMsgDate(String msgDate) {
        MsgDate = msgDate;
    }

    public String getToGroupId() {
        return ToGroupId;
    }

    public void setToGroupId(String toGroupId) {
        ToGroupId = toGroupId;
    }

    public int getIsAdteYou() {
        return IsAdteYou;
    }

    public void setIsAdteYou(int isAdteYou) {
        IsAdteYou = isAdteYou;
    }

    public HashMap<String, String[]> getEXT() {
        return EXT;
    }

    public void setEXT(HashMap<String, String[]> EXT) {
        this.EXT = EXT;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves every field at its Java default except serverAckCode, which takes its initialiser.
     */
    public MsgModel() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. For example, the long AddId is read as
     * the tenth value, after six strings and three ints, so inserting a field before it in only
     * one of the two methods would shift AddId onto the wrong bytes.
     */
    protected MsgModel(Parcel in) {
        this.MsgId = in.readString();
        this.MsgType = in.readInt();
        this.ToUserId = in.readString();
        this.ToStudentId = in.readString();
        this.ContentType = in.readInt();
        this.MsgContent = in.readString();
        this.FileUrl = in.readString();
        this.Thumbnail = in.readString();
        this.FileSecond = in.readInt();
        this.AddId = in.readLong();
        this.FileSize = in.readInt();
        this.FromUserId = in.readString();
        this.FromStudentId = in.readString();
        this.FromUserName = in.readString();
        this.FromUserLogo = in.readString();
        this.IsSend = in.readInt();
        this.IsRead = in.readInt();
        this.IsGroup = in.readInt();
        this.localMsgType = in.readInt();
        this.MsgDate = in.readString();
        this.ToGroupId = in.readString();
        this.IsAdteYou = in.readInt();
        // The cast checks only that the object is a HashMap; its key and element types are not
        // verified at this point.
        this.EXT = (HashMap<String, String[]>) in.readSerializable();
        this.period = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel stores.
        this.isPlay = in.readByte() != 0;
        this.timestamp = in.readDouble();
        this.MsgSeq = in.readString();
        this.packetId = in.readString();
        this.serverAckCode = in.readInt();
    }

    /**
     * Each write here has a matching read at the same position in the Parcel constructor; adding a
     * field means adding it to both at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MsgId);
        dest.writeInt(this.MsgType);
        dest.writeString(this.ToUserId);
        dest.writeString(this.ToStudentId);
        dest.writeInt(this.ContentType);
        dest.writeString(this.MsgContent);
        dest.writeString(this.FileUrl);
        dest.writeString(this.Thumbnail);
        dest.writeInt(this.FileSecond);
        dest.writeLong(this.AddId);
        dest.writeInt(this.FileSize);
        dest.writeString(this.FromUserId);
        dest.writeString(this.FromStudentId);
        dest.writeString(this.FromUserName);
        dest.writeString(this.FromUserLogo);
        dest.writeInt(this.IsSend);
        dest.writeInt(this.IsRead);
        dest.writeInt(this.IsGroup);
        dest.writeInt(this.localMsgType);
        dest.writeString(this.MsgDate);
        dest.writeString(this.ToGroupId);
        dest.writeInt(this.IsAdteYou);
        dest.writeSerializable(this.EXT);
        dest.writeString(this.period);
        // A boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.timestamp);
        dest.writeString(this.MsgSeq);
        dest.writeString(this.packetId);
        dest.writeInt(this.serverAckCode);
    }

    /**
     * 0 reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework looks up this public static field by name to unparcel MsgModel;
     * newArray just allocates an empty array of the requested size.
     */
    public static final Creator<MsgModel> CREATOR = new Creator<MsgModel>() {
        @Override
        public MsgModel createFromParcel(Parcel source) {
            return new MsgModel(source);
        }

        @Override
        public MsgModel[] newArray(int size) {
            return new MsgModel[size];
        }
    };
}
