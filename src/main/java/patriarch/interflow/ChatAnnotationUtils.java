/*
 * Holds the integer and string codes that the chat code uses for message kinds, message direction,
 * group kinds, send status, send actions and voice playback commands. Each set of codes is a
 * nested annotation type whose fields are implicitly public static final constants. Because
 * retention is SOURCE, the annotations are dropped at compile time while the constants stay
 * usable.
 */
package patriarch.interflow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatAnnotationUtils {
    /**
     * 聊天信息类型
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface chatAnnotation {
        int MSG_TXT = 0;    //文字
        int MSG_IMG = 1;     //图片
        int MSG_VIDEO = 2;    //视频
        int MSG_VOICE = 3;     //音频
    }

    /**
     * 本地消息类型，包括发出和接受的消息
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface localMsgType {
        int MSG_SEND = 0;   //发出的消息
        int MSG_RECEIVE = 1;  //接受的消息
    }

    /**
     * 聊天信息类型，当前专指接收到的消息类型
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface chatMessage {
        // MSG_RECEIVE is 0 here but 1 in localMsgType, so always qualify it with its enclosing
        // type.
        int MSG_RECEIVE = 0;    //接收到的消息
        int MSG_WITHDRAW = 1;     //消息撤回
    }

    /**
     * 群聊信息类型
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface groupType {
        int FIXED_GROUP = 0;    //机构固定生成的群组
        int BUILD_GROUP = 1;     //自选组建的群组
    }

    /**
     * 消息发送状态
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface msgSendStatus {
        int SEND_SUCCESS = 0;   //发送成功
        int SEND_FAIL = 1;      //发送失败
        int SEND_WAIT = 2;      //发送中
        int SEND_PROGRESS = 3;  //处理中
    }

    /**
     * 消息发送类型
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface msgType {
        // MSG_SEND and MSG_WITHDRAW have the same values as codes in localMsgType and chatMessage,
        // so codes from different sets must not be mixed.
        int MSG_SEND = 0;   //消息发送
        int MSG_WITHDRAW = 1;   //消息召回
        int INVITATION_ADD_GROUP = 2;   //邀请加入群组
        int ADD_NEW_GROUP = 3;          //同意加入群组
        int DEL_CHILD_GROUP = 4;        //移除离开群组
        int SIGN_OUT_GROUP = 5;         //退出群组
        int DISSOLUTION_GROUP = 6;      //解散群聊
        int MODIFY_GROUP_NAME = 7;      //修改群聊名称
    }

    @Retention (RetentionPolicy.SOURCE)
    public @interface msgModifyType {
        String PLAY_VOICE = "PLAY_VOICE";
        String STOP_VOICE = "STOP_VOICE";
    }
}
