/*
 * Callback that receives a finished voice recording's file path and its duration.
 */
package patriarch.listen;

public interface CollectionCommentMenuListener {
    /**
     * 合成音频、生成声音备注文件地址
     */
    void onVoiceRecordComplete(String path, int duration);
}
