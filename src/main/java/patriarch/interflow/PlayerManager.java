/*
 * Routes audio output between speaker, earpiece and headset and steps the music stream volume, all
 * through one shared AudioManager. init must run before any other method, because it obtains the
 * AudioManager the others use; it also starts in communication mode with the speakerphone on. Each
 * change method records its MODE_ constant in currentMode, which getCurrentMode reports, and then
 * adjusts the system audio state.
 */
package patriarch.interflow;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.lidroid.xutils.util.LogUtils;

public class PlayerManager {

    /**
     * These values are stored in currentMode; they are this class's own codes, not AudioManager
     * mode constants.
     */
    public static final int MODE_SPEAKER    =   0;
    public static final int MODE_HEADSET    =   1;
    public static final int MODE_EARPIECE   =   2;
    public static final int MODE_NORMAL     =   3;

    /**
     * Starts as MODE_SPEAKER to match the speakerphone that init switches on.
     */
    private int currentMode = MODE_SPEAKER;

    private static PlayerManager playerManager;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static PlayerManager getManager() {
        if(playerManager == null) {
            synchronized (PlayerManager.class) {
                playerManager = new PlayerManager();
            }
        }
        return playerManager;
    }

    private AudioManager audioManager;

    private Context context;

    /**
     * Call this before any other method; it stores the context and sets up the audio routing.
     */
    public void init(Context context) {
        this.context = context;
        initAudioManager();
    }


    /**
     * Uses communication mode on Honeycomb and later and in-call mode before it; in either case
     * output starts on the speakerphone.
     */
    private void initAudioManager(){
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(true);
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Turns the speakerphone off, then sets the music stream straight to a maximum level with
     * flags 0, so no volume UI is shown.
     */
    public void changeToEarpieceMode() {
        currentMode = MODE_EARPIECE;
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        }

    }

    /**
     * Only resets the audio mode to MODE_NORMAL; the speakerphone setting is left as it was.
     */
    public void changeToNormal() {
        currentMode = MODE_NORMAL;
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Only turns the speakerphone off; the audio mode stays whatever was last set.
     */
    public void changeToHeadsetMode() {
        currentMode = MODE_HEADSET;
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Repeats init's routing, so it also restores communication or in-call mode after
     * changeToNormal.
     */
    public void changeToSpeakerMode() {
        currentMode = MODE_SPEAKER;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(true);
    }


    /**
     * Raises the music stream by one step and shows the system volume UI; the call is skipped once
     * the stream is at its maximum.
     */
    public void raiseVolume(){
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(volume < maxVolume){
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Lowers the stream by one step and skips the call once the volume is already 0.
     */
    public void lowerVolume(){
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(volume > 0){
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }


    /**
     * Goes through setVolume, which sets an explicit level instead of calling adjustStreamVolume.
     */
    public void raiseVolume(Context context) {
        setVolume(context, true);
    }

    public void lowerVolume(Context context) {
        setVolume(context, false);
    }

    /**
     * Computes the current level plus or minus one and applies it only if it stays within 0 to the
     * stream maximum. With a maximum of 15, raising from 15 gives 16 and lowering from 0 gives -1;
     * in both cases nothing changes.
     */
    private void setVolume(Context context, boolean isUp) {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (isUp)
            ++volume;
        else
            --volume;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(volume >= 0 && volume <= maxVolume){
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
            // Each applied change is logged at error level with its direction, the new level and
            // the maximum.
            LogUtils.e(String.format("%s->volume:%d,maxVolume:%d", isUp ? "upVolume" : "downVolume", volume, maxVolume));
        }
    }



}
