/*
 * Holds the Chinese menu labels for chat message actions: delete, copy, speaker mode, receiver
 * mode and withdraw.
 */
package patriarch.interflow.type;

public class EaseChatConstant {
    //删除本条消息
    public static final String DELETELISTCHAT = "删除本条消息";
    public static final String COPY = "复制";
    public static final String SPEAKER_MODE = "使用扬声器模式";
    public static final String RECEIVER_MODE = "使用听筒模式";
    public static final String WITHDRAW = "撤回";
}
