/*
 * Callbacks from the chat input menu: sending text or voice, picking images, camera, emoji,
 * mentions, voice permission and edit touches.
 */
package patriarch.interflow;

public interface InterFlowChatMenuListener {
    void onSendMessage(String msg);
    void onVoice(String name, int time);
    void onClickImage();
    void onClickCamera();
    void onAateObj();
    void delAateObj(String userId);
    void postUseVoicePermissions();
    void onClickEmoji();
    void touchEdit();
}
