/*
 * Holds one chat contact's IDs, display details and list state, and carries them between Android
 * components as a Parcelable. The inherited pinyin index base class reads its sort text from
 * getTarget and asks isNeedToPinyin whether to convert that text; entries marked as top skip the
 * conversion. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a parcel is read back by position, not by name.
 */
package com.eldevio.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class ChatUserModel extends BaseIndexPinyinBean implements Parcelable {

    /**
     * Both chat IDs start as empty strings rather than null. The other string fields stay null
     * until a setter or the Parcel constructor fills them.
     */
    private String ChatUserId = "";// 联系人会话ID
    private String ChatStudentId = "";// 联系人学生ID
    private int UserType;// 用户类型
    private String UserName;// 用户名称/用户昵称
    private String ClassName;// 班级名字
    private String UserPhoto;//用户头像
    private String Phone; //手机号码
    private String Description; // 描述信息
    private String SelfUserId;// 自己通信账号
    private String SelfStudentId;// 自己的学生ID
    /**
     * An integer flag that starts at 0 for a new instance and is written and read as an int.
     */
    private int IsOwner = 0;   // 是否会话归属人
    private boolean isTop;  // 置顶项，不参与拼音排序
    private boolean isSel;  // 是否选中

    public ChatUserModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later value. Each boolean comes back from a
     * single byte, and any non-zero byte counts as true.
     */
    protected ChatUserModel(Parcel in) {
        ChatUserId = in.readString();
        ChatStudentId = in.readString();
        UserType = in.readInt();
        UserName = in.readString();
        ClassName = in.readString();
        UserPhoto = in.readString();
        Phone = in.readString();
        Description = in.readString();
        SelfUserId = in.readString();
        SelfStudentId = in.readString();
        IsOwner = in.readInt();
        isTop = in.readByte() != 0;
        isSel = in.readByte() != 0;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getChatUserId() {
        return ChatUserId;
    }

    public void setChatUserId(String chatUserId) {
        ChatUserId = chatUserId;
    }

    public String getChatStudentId() {
        return ChatStudentId;
    }

    public void setChatStudentId(String chatStudentId) {
        ChatStudentId = chatStudentId;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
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

    public int getIsOwner() {
        return IsOwner;
    }

    public void setIsOwner(int isOwner) {
        IsOwner = isOwner;
    }

    @Override
    public String getTarget() {// 用于索引排序的文字
        // The user name is the text the index sorts on. It is null if it was never set.
        return UserName;
    }

    @Override
    public boolean isNeedToPinyin() {// 是否需要转为拼音
        // A top entry returns false, so its text is not converted to pinyin. Every other entry
        // returns true.
        return isTop ? false : true;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a parcel. Single instances go
     * through the Parcel constructor.
     */
    public static final Creator<ChatUserModel> CREATOR = new Creator<ChatUserModel>() {
        @Override
        public ChatUserModel createFromParcel(Parcel in) {
            return new ChatUserModel(in);
        }

        @Override
        public ChatUserModel[] newArray(int size) {
            return new ChatUserModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. It goes ID strings, the type int,
        // the detail strings, the self IDs, the owner int, then the two flag bytes.
        dest.writeString(ChatUserId);
        dest.writeString(ChatStudentId);
        dest.writeInt(UserType);
        dest.writeString(UserName);
        dest.writeString(ClassName);
        dest.writeString(UserPhoto);
        dest.writeString(Phone);
        dest.writeString(Description);
        dest.writeString(SelfUserId);
        dest.writeString(SelfStudentId);
        dest.writeInt(IsOwner);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isSel ? 1 : 0));
    }
}
