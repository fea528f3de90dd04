/*
 * Drives one shared audio player for items in a list and keeps each row's play state in step
 * through a listener. A caller sets the current item's id, URL and whether it is already playing,
 * then calls voicePlay. voicePlay either stops that item, or resets the previous item and streams
 * the new one when the network is up. Completion and error events from the player come back here
 * and are reported for the current sourceId.
 */
package com.eldevio.media;

import android.text.TextUtils;

import com.eldevio.common.BaseApp;
import com.eldevio.common.utils.NetConnectUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;

/**
 * @ClassName: ItemVoicePlay
 * @Description: 列表条目的语音播放
 */

public class ItemVoicePlay implements PlayerUtils.OnPlayerCallBack {
    private String sourceId; // id

    private String sourceUrl; // 播放地址

    /**
     * Set by the caller before voicePlay. voicePlay reads it but never changes it, so the caller
     * must set it to match the row's state.
     */
    private boolean isVoicePlay; // 是否正在播放

    /**
     * Id given to the previous voicePlay call, so the next call can tell the listener to reset
     * that row.
     */
    private String oldSourceId;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile ItemVoicePlay instance = null;

    private PlayerUtils playerUtils; // 播放工具类

    private onItemVoicePlayListener itemVoicePlayListener;

    public static ItemVoicePlay getInstance() {
        if (instance == null) {
            synchronized (ItemVoicePlay.class) {
                if (instance == null) {
                    instance = new ItemVoicePlay();
                }
            }
        }

        return instance;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setVoicePlay(boolean voicePlay) {
        isVoicePlay = voicePlay;
    }

    public void setItemVoicePlayListener(onItemVoicePlayListener itemVoicePlayListener) {
        this.itemVoicePlayListener = itemVoicePlayListener;
    }

    /**
     * Registers this object as the callback of the player from PlayerUtils.getInstance(), so its
     * completion and error events reach onCompletion and onError.
     */
    public ItemVoicePlay() {
        initPlayerUtils();
    }

    /**
     * @Description 停止播放
     */
    public void stop() {
        if (playerUtils != null) {
            playerUtils.stop();
        }

        if (itemVoicePlayListener != null) {
            itemVoicePlayListener.stopVoicePlay(sourceId);
        }
    }

    /**
     * @Description 初始化播放工具类
     */
    private void initPlayerUtils() {
        playerUtils = PlayerUtils.getInstance();
        playerUtils.setPlayerCallBack(this);
    }

    /**
     * @Description 播放语音（正在播放时则停止）
     */
    public void voicePlay() {
        try {
            // The player is stopped on both branches, so a new URL never plays over the old one.
            playerUtils.stop();
            if (isVoicePlay) {
                if (itemVoicePlayListener != null) {
                    ZLog.e("开始播放");
                    itemVoicePlayListener.stopVoicePlay(sourceId);
                }
            } else {
                // Example: after a call with id a, a call with id b and isVoicePlay false first
                // resets row a, then clears all rows and marks b as playing.
                if (itemVoicePlayListener != null && !TextUtils.isEmpty(oldSourceId)) {
                    ZLog.e("停止上一次播放的语音 " + oldSourceId);
                    itemVoicePlayListener.stopVoicePlay(oldSourceId);
                }

                // Without a connection, only the previous row is reset, and a toast asks the user
                // to check the network.
                if (NetConnectUtils.isConnected(BaseApp.getContext())) {
                    if (itemVoicePlayListener != null) {
                        itemVoicePlayListener.clearAllVoicePlay();
                        itemVoicePlayListener.startVoicePlay(sourceId);
                    }
                    playerUtils.playUrl(sourceUrl);
                } else {
                    ToastUtils.shortToastMessage(BaseApp.getContext(), "请检查网络是否正常连接");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recorded even when the network was down or an exception was caught above.
        oldSourceId = sourceId;
    }

    @Override
    public void onCompletion() {
        ZLog.e("播放结束");
        if (itemVoicePlayListener != null) {
            itemVoicePlayListener.stopVoicePlay(sourceId);
        }
    }

    @Override
    public void onError() {
        if (itemVoicePlayListener != null) {
            itemVoicePlayListener.onPlayError(sourceId);
        }
    }

    public interface onItemVoicePlayListener {
        void startVoicePlay(String sourceId);

        void stopVoicePlay(String sourceId);

        void clearAllVoicePlay();

        void onPlayError(String sourceId);
    }
}
