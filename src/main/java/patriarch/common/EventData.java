/*
 * Carries one event: a type string held in strNet and up to two payloads, t and t1, of the same
 * type T. It also holds, as constants, the type strings used across the app. The eventDate
 * annotation lists these constants with @StringDef so lint can check String values marked with it.
 * With SOURCE retention it is gone after compilation, so nothing checks the value at run time.
 * Receivers tell events apart by comparing strNet with these constants.
 */
package patriarch.common;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventData<T> {

    /**
     * Receivers compare the string values, not the constant names, and several values differ from
     * their names in case or wording, so always compare against the constant.
     */
    public static final String TYPE_CHAT_MSG_UPDATE = "TYPE_CHAT_MSG_UPDATE";

    public static final String TYPE_UPLOAD_FAMILY_RECORD_SUCCESS = "TYPE_UPLOAD_FAMILY_RECORD_SUCCESS";
    public static final String TYPE_UPDATE_FAMILY_RECORD = "TYPE_UPDATE_FAMILY_RECORD";

    public static final String TYPE_DISSOLVE_CHAT = "TYPE_DISSOLVE_CHAT";
    public static final String TYPE_CHAT_UI_FINISH = "TYPE_CHAT_UI_FINISH";
    public static final String TYPE_CHAT_BECOME_GROUP_LORD = "TYPE_CHAT_BECOME_GROUP_LORD";
    public static final String TYPE_CHAT_LORD_TRANFER = "TYPE_CHAT_LORD_TRANFER";
    /**
     * Its value contains OFF, which the constant's name does not.
     */
    public static final String TYPE_CHAT_FIXED_DO_NOT_DISTURB = "TYPE_CHAT_FIXED_OFF_DO_NOT_DISTURB";
    public static final String TYPE_CHAT_CUSTOMIZE_DO_NOT_DISTURB = "TYPE_CHAT_CUSTOMIZE_DO_NOT_DISTURB";
    public static final String TYPE_CHAT_DEL_CHAT_RECORDING_REFRESH_UI = "TYPE_CHAT_DEL_CHAT_RECORDING_REFRESH_UI";
    public static final String TYPE_CHAT_CLEAR_CHAT_RECORDING_UI = "TYPE_CHAT_CLEAR_CHAT_RECORDING_UI";
    public static final String TYPE_CHAT_DISSOLVE_GROUP_CHAT = "TYPE_CHAT_DISSOLVE_GROUP_CHAT";
    public static final String TYPE_L_DEL_CHAT_USER = "TYPE_L_DEL_CHAT_USER";
    public static final String TYPE_L_USER_OUT_CHAT = "TYPE_L_USER_OUT_CHAT";
    public static final String TYPE_CHAT_CHANGE_GROUP_NAME = "TYPE_CHAT_CHANGE_GROUP_NAME";
    public static final String TYPE_CHAT_UPDATED_GROUP_NAME = "TYPE_CHAT_UPDATED_GROUP_NAME";
    public static final String TYPE_R_USER_OUT_CHAT = "TYPE_R_USER_OUT_CHAT";
    public static final String TYPE_CHAT_INVITE_GROUP_CHILD = "TYPE_CHAT_INVITE_GROUP_CHILD";
    public static final String TYPE_CHAT_ADD_CHAT_ROOM = "TYPE_CHAT_ADD_CHAT_ROOM";
    public static final String TYPE_CHAT_REFRESH_UI = "TYPE_CHAT_REFRESH_UI";
    public static final String TYPE_CHAT_GO_TO_CHAT_UI = "TYPE_CHAT_GO_TO_CHAT_UI";
    public static final String TYPE_CHAT_LINE_SEND_STATUS = "TYPE_CHAT_LINE_SEND_STATUS";
    public static final String TYPE_CHAT_NO_READ_UPDATE = "TYPE_CHAT_NO_READ_UPDATE";
    public static final String TYPE_CHAT_MAIN_REFRESH = "TYPE_CHAT_MAIN_REFRESH";
    /**
     * Values such as this one are camel case rather than the upper-case name. Two constants must
     * never share a value, or their events could not be told apart.
     */
    public static final String TYPE_IS_PAY_YS = "typeIsPayYs";
    public static final String TYPE_SUBMIT_WORK_FILE = "TYPE_SUBMIT_WORK_FILE";
    public static final String TYPE_DEL_WORKS_FILE = "TYPE_DEL_WORKS_FILE";
    public static final String TYPE_LOADING_MORE = "TYPE_LOADING_MORE";
    public static final String TYPE_NOTICE_COMMENT_CHANGE = "TYPE_NOTICE_COMMENT_CHANGE";
    public static final String TYPE_NOTICE_GOOD_CHANGE = "TYPE_NOTICE_GOOD_CHANGE";
    public static final String TYPE_DEL_SEL_BOOK_FILE = "typeDelSelBookFile";
    public static final String TYPE_SEND_MSG_TIME_OUT = "TYPE_SEND_MSG_TIME_OUT";
    public static final String TYPE_WITHDRAW_CHAT_MSG = "TYPE_WITHDRAW_CHAT_MSG";
    public static final String TYPE_YEARBOOK_UPLOAD_SUCCESS = "type_yearbook_upload_success";
    public static final String TYPE_YEARBOOK_EDIT_FILE_COVER = "yearBookEditFileCover";
    public static final String TYPE_YEARBOOK_DEL_FILE_INDEX = "yearBookDelFileIndex";

    public static final String TYPE_SEL_CHILD_INFOR_CHANGE = "type_sel_child_infor_change";
    public static final String TYPE_APPLICATION_PUSE = "typeApplicationPuse";
    public static final String TYPE_APPLICATION_RESUMED = "typeApplicationResumed";
    public static final String TYPE_MIND_CHANGE_COVER = "typeMindChangeCover";
    /**
     * The value ends in upload_success although the name says progress. It differs from the value
     * of TYPE_YEARBOOK_UPLOAD_SUCCESS only by the word background.
     */
    public static final String TYPE_YEARBOOK_BACKGROUND_UPLOAD_PROGRESS = "type_yearbook_background_upload_success";
    public static final String TYPE_PUSH_TOKEN_ID = "TYPE_PUSH_TOKEN_ID";
    public static final String TYPE_DEL_HOME_PROMAT_BOOK_EDIT = "typeDelHomePromatBookEdit";
    public static final String TYPE_CHECK_DUTY_ADD_LEAVE = "TYPE_CHECK_DUTY_ADD_LEAVE";
    public static final String TYPE_CHECK_DUTY_DEL_LEAVE = "TYPE_CHECK_DUTY_DEL_LEAVE";
    public static final String PUSH_SDK_INIT_SUCCESS = "pushSdkInitSuccess";
    public static final String TYPE_ALBUM_REFRESH = "TYPE_ALBUM_REFRESH";
    public static final String TYPE_CHAT_ADD = "TYPE_CHAT_ADD";
    public static final String TYPE_TASK_SIGN_REFRESH = "TYPE_TASK_SIGN_REFRESH";
    public static final String TYPE_DEL_CHILD_TASK_SHARE_ITEM = "TYPE_DEL_CHILD_TASK_SHARE_ITEM";
    public static final String TYPE_DEL_CHILD_TASK_DYNAMIC_FILE = "rypeDelChildTaskDynamicFile";
    public static final String TYPE_LINT_DOWNLOAD_TASK = "TYPE_LINT_DOWNLOAD_TASK";
    public static final String TYPE_Add_LETTER= "typeAddletter";
    public static final String TYPE_DEL_LETTER= "typedelletter";

    @StringDef({
            TYPE_UPLOAD_FAMILY_RECORD_SUCCESS,
            TYPE_UPDATE_FAMILY_RECORD,
            TYPE_CHAT_MSG_UPDATE,
            TYPE_DISSOLVE_CHAT,
            TYPE_CHAT_BECOME_GROUP_LORD,
            TYPE_CHAT_LORD_TRANFER,
            TYPE_CHAT_FIXED_DO_NOT_DISTURB,
            TYPE_CHAT_CUSTOMIZE_DO_NOT_DISTURB,
            TYPE_CHAT_DEL_CHAT_RECORDING_REFRESH_UI,
            TYPE_CHAT_DISSOLVE_GROUP_CHAT,
            TYPE_L_DEL_CHAT_USER,
            TYPE_L_USER_OUT_CHAT,
            TYPE_CHAT_CHANGE_GROUP_NAME,
            TYPE_CHAT_UPDATED_GROUP_NAME,
            TYPE_R_USER_OUT_CHAT,
            TYPE_CHAT_INVITE_GROUP_CHILD,
            TYPE_CHAT_ADD_CHAT_ROOM,
            TYPE_CHAT_REFRESH_UI,
            TYPE_CHAT_GO_TO_CHAT_UI,
            TYPE_CHAT_NO_READ_UPDATE,
            TYPE_CHAT_MAIN_REFRESH,
            TYPE_CHAT_LINE_SEND_STATUS,
            TYPE_IS_PAY_YS,
            TYPE_SUBMIT_WORK_FILE,
            TYPE_DEL_WORKS_FILE,
            TYPE_LOADING_MORE,
            TYPE_SEND_MSG_TIME_OUT,
            TYPE_NOTICE_COMMENT_CHANGE,
            TYPE_NOTICE_GOOD_CHANGE,
            TYPE_DEL_SEL_BOOK_FILE,
            TYPE_WITHDRAW_CHAT_MSG,
            TYPE_YEARBOOK_UPLOAD_SUCCESS,
            TYPE_YEARBOOK_DEL_FILE_INDEX,
            TYPE_YEARBOOK_EDIT_FILE_COVER,
            TYPE_CHAT_CLEAR_CHAT_RECORDING_UI,
            TYPE_SEL_CHILD_INFOR_CHANGE,
            TYPE_APPLICATION_PUSE,
            TYPE_APPLICATION_RESUMED,
            TYPE_MIND_CHANGE_COVER,
            TYPE_YEARBOOK_BACKGROUND_UPLOAD_PROGRESS,
            TYPE_PUSH_TOKEN_ID,
            TYPE_DEL_HOME_PROMAT_BOOK_EDIT,
            TYPE_CHECK_DUTY_ADD_LEAVE,
            TYPE_CHECK_DUTY_DEL_LEAVE,
            PUSH_SDK_INIT_SUCCESS,
            TYPE_ALBUM_REFRESH,
            TYPE_TASK_SIGN_REFRESH,
            TYPE_CHAT_ADD,
            TYPE_DEL_CHILD_TASK_SHARE_ITEM,
            TYPE_DEL_CHILD_TASK_DYNAMIC_FILE,
            TYPE_LINT_DOWNLOAD_TASK,
            TYPE_Add_LETTER,
            TYPE_DEL_LETTER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface eventDate {

    }

    /**
     * Main payload. It is null when built with the single-argument constructor, until setT is
     * called.
     */
    private T t;
    /**
     * Second payload of the same type T. Neither constructor sets it, so it is null until setT1.
     */
    private T t1;

    public T getT1() {
        return t1;
    }

    public void setT1(T t1) {
        this.t1 = t1;
    }

    /**
     * The event type, expected to be one of the constants above. Nothing here validates it.
     */
    private String strNet;

    /**
     * Sets the type and the main payload, while t1 still needs setT1.
     */
    public EventData(T t, String strNet) {
        this.t = t;
        this.strNet = strNet;
    }

    /**
     * For events that need only a type, so both payloads start null.
     */
    public EventData(String strNet) {
        this.strNet = strNet;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public String getStrNet() {
        return strNet;
    }

    public void setStrNet(String strNet) {
        this.strNet = strNet;
    }
}
