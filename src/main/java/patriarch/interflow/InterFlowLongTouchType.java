/*
 * Display labels for long-press menu entries on chat messages: copy, delete, withdraw, resend, and
 * switching playback between speaker and receiver.
 */
package patriarch.interflow;

public class InterFlowLongTouchType {


    public static final String COPY = "复制";
    public static final String DELETELISTCHAT = "删除本条消息";

    public static final String WITHDRAW = "撤回";
    public static final String AGAIN_SEND = "重新发送";
    public static final String SPEAKER_MODE = "使用扬声器模式";

    public static final String RECEIVER_MODE = "使用听筒模式";

}
