/*
 * A VideoView that takes the full space its parent allows and keeps a looping flag. The flag is
 * applied to the MediaPlayer through the wrapped prepared listener once playback is prepared, and
 * at once if a player is already known. The caller's own prepared listener still runs after
 * looping is set.
 */
package patriarch.work_collection.workscamera;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills its space and can loop the clip it plays.
 */
public class MyVideoView extends VideoView {
    private boolean looping;
    private MediaPlayer mMediaPlayer;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the video's aspect ratio: with default size 0, an exact or at-most spec gives
        // its full size, so the clip may stretch.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept so setLooping can change a player that is already playing.
                mMediaPlayer = mp;
                // Applied before the caller's listener, so a clip started there already loops.
                mp.setLooping(looping);
                if (l != null) {
                    l.onPrepared(mp);
                }
            }
        });
    }

    /** 循环播放 */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setLooping(looping);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
