/*
 * Describes one conversation and can be passed between Android components as a Parcelable. It
 * holds ids, name, logo, group, pinned, quiet and admin flags, a message count, a timestamp, a
 * member list and an attached MsgModel. writeToParcel and the Parcel constructor form a pair that
 * must handle fields in exactly the same order, and CREATOR is the entry point the platform uses
 * to rebuild instances.
 */
package patriarch.interflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevio.common.model.ChatUserModel;

import java.util.List;

/**
 * 聊天数据实体
 */

public class ChatInfoModel implements Parcelable {

    /**
     * These are the first two strings written to and read from the parcel. Reordering the field
     * declarations does not affect parceling, but reordering the write or read calls does.
     */
    private String ChatId;

    private String ChatStudentId;

    // 用户的id
    private String SelfUserId;

    // 学生的id
    private String SelfStudentId;

    /**
     * 对话名称
     */
    private String ChatName;

    // 对话logo
    private String ChatLogo;

    // 是否群组
    private int IsGroup;

    /**
     * 消息数量
     */
    private int messageNum;

    /**
     * Stored as a double and parceled with writeDouble; no unit or source is fixed by this class.
     */
    private double timestamp;


    // 群组类型
    private int GroupType;

    // 是否置顶
    private int IsFixed;

    // 是否设置为免打扰
    private int IsQuiet;

    // 是否是管理员
    private int IsAdmin;

    /**
     * Elements are ChatUserModel instances, which must be Parcelable since the list is written
     * with writeTypedList and rebuilt through ChatUserModel.CREATOR.
     */
    private List<ChatUserModel> UserList;


    public MsgModel getMsgModel() {
        return mMsgModel;
    }

    public void setMsgModel(MsgModel MsgModel) {
        this.mMsgModel = MsgModel;
    }

    /**
     * Declared after its accessors. It is parceled last with writeParcelable, so MsgModel must
     * itself implement Parcelable.
     */
    private MsgModel mMsgModel;

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getChatId() {
        return ChatId;
    }

    public void setChatId(String chatId) {
        ChatId = chatId;
    }

    public String getChatStudentId() {
        return ChatStudentId;
    }

    public void setChatStudentId(String chatStudentId) {
        ChatStudentId = chatStudentId;
    }

    public String getSelfUserId() {
        return SelfUserId;
    }

    public void setSelfUserId(String selfUserId) {
        SelfUserId = selfUserId;
    }

    public String getSelfStudentId() {
        return SelfStudentId;
    }

    public void setSelfStudentId(String selfStudentId) {
        SelfStudentId = selfStudentId;
    }

    public String getChatName() {
        return ChatName;
    }

    public void setChatName(String chatName) {
        ChatName = chatName;
    }

    public String getChatLogo() {
        return ChatLogo;
    }

    public void setChatLogo(String chatLogo) {
        ChatLogo = chatLogo;
    }

    public int getIsGroup() {
        return IsGroup;
    }

    public void setIsGroup(int isGroup) {
        IsGroup = isGroup;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    public int getIsFixed() {
        return IsFixed;
    }

    public void setIsFixed(int isFixed) {
        IsFixed = isFixed;
    }

    public int getIsQuiet() {
        return IsQuiet;
    }

    public void setIsQuiet(int isQuiet) {
        IsQuiet = isQuiet;
    }

    public int getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        IsAdmin = isAdmin;
    }

    public List<ChatUserModel> getUserList() {
        return UserList;
    }

    public void setUserList(List<ChatUserModel> userList) {
        UserList = userList;
    }

    /**
     * Leaves every field at its default: null strings, list and message, and 0 for the ints and
     * the double.
     */
    public ChatInfoModel() {
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is six strings, five ints, the user list, messageNum, timestamp, then the
     * message. messageNum and timestamp come after the list even though they are declared earlier,
     * and the constructor below must mirror this sequence or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ChatId);
        dest.writeString(this.ChatStudentId);
        dest.writeString(this.SelfUserId);
        dest.writeString(this.SelfStudentId);
        dest.writeString(this.ChatName);
        dest.writeString(this.ChatLogo);
        dest.writeInt(this.IsGroup);
        dest.writeInt(this.GroupType);
        dest.writeInt(this.IsFixed);
        dest.writeInt(this.IsQuiet);
        dest.writeInt(this.IsAdmin);
        dest.writeTypedList(this.UserList);
        dest.writeInt(this.messageNum);
        dest.writeDouble(this.timestamp);
        dest.writeParcelable(this.mMsgModel, flags);
    }

    protected ChatInfoModel(Parcel in) {
        this.ChatId = in.readString();
        this.ChatStudentId = in.readString();
        this.SelfUserId = in.readString();
        this.SelfStudentId = in.readString();
        this.ChatName = in.readString();
        this.ChatLogo = in.readString();
        this.IsGroup = in.readInt();
        this.GroupType = in.readInt();
        this.IsFixed = in.readInt();
        this.IsQuiet = in.readInt();
        this.IsAdmin = in.readInt();
        // Reads back the list written by writeTypedList, using ChatUserModel's creator to build
        // each element.
        this.UserList = in.createTypedArrayList(ChatUserModel.CREATOR);
        this.messageNum = in.readInt();
        this.timestamp = in.readDouble();
        // MsgModel's class loader resolves the class written by writeParcelable.
        this.mMsgModel = in.readParcelable(MsgModel.class.getClassLoader());
    }

    /**
     * Required static creator; newArray lets the platform allocate typed arrays when unparceling
     * arrays of this class.
     */
    public static final Parcelable.Creator<ChatInfoModel> CREATOR = new Parcelable.Creator<ChatInfoModel>() {
        @Override
        public ChatInfoModel createFromParcel(Parcel source) {
            return new ChatInfoModel(source);
        }

        @Override
        public ChatInfoModel[] newArray(int size) {
            return new ChatInfoModel[size];
        }
    };
}
