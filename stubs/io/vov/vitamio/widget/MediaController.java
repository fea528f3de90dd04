// Stand-in for io.vov.vitamio.widget.MediaController (a modified Vitamio; no registry serves it). A control bar
// shown in a popup window over the bottom of its anchor: play/pause, current time, a seek bar on a 0..1000
// scale, total time and a file name, found in makeControllerView()'s view by the ids mediacontroller_play_pause,
// mediacontroller_seekbar, mediacontroller_time_current, mediacontroller_time_total and
// mediacontroller_file_name (the default view is built in code). It hides itself 3 s after show(). The
// gesture-seek hooks a subclass calls are onStartSeekBar(), setSeekBarChange(progress) and onFinishSeekBar().
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.utils.StringUtils;

/**
 * Has no key handling and no shown or hidden listeners, unlike Vitamio's controller, which answers
 * media, back and menu keys in dispatchKeyEvent and reports showing and hiding.
 */
public class MediaController extends FrameLayout {

    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private MediaPlayerControl mPlayer;
    private final Context mContext;
    private PopupWindow mWindow;
    private View mAnchor;
    private View mRoot;
    private SeekBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private TextView mFileName;
    private View mPauseButton;
    private String mTitle;
    private long mDuration;
    private long mPendingSeek = -1;
    private boolean mShowing;
    private boolean mDragging;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    long pos = setProgress();
                    if (!mDragging && mShowing) {
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        mContext = context;
        mWindow = new PopupWindow(context);
        mWindow.setFocusable(false);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setAnchorView(View view) {
        mAnchor = view;
        removeAllViews();
        mRoot = makeControllerView();
        if (mRoot != this && mRoot.getParent() == null) {
            addView(mRoot);
        }
        mWindow.setContentView(this);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initControllerView(mRoot);
    }

    public void setFileName(String name) {
        mTitle = name;
        if (mFileName != null) {
            mFileName.setText(name);
        }
    }

    /** The controller's content; the default bar is built in code. */
    protected View makeControllerView() {
        float d = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * d);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(0x99000000);
        bar.setPadding(pad, pad, pad, pad);
        mFileName = new TextView(mContext);
        mFileName.setTextColor(Color.WHITE);
        bar.addView(mFileName);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageButton pause = new ImageButton(mContext);
        pause.setImageResource(android.R.drawable.ic_media_play);
        pause.setBackgroundColor(Color.TRANSPARENT);
        mPauseButton = pause;
        mCurrentTime = new TextView(mContext);
        mCurrentTime.setTextColor(Color.WHITE);
        mProgress = new SeekBar(mContext);
        mEndTime = new TextView(mContext);
        mEndTime.setTextColor(Color.WHITE);
        row.addView(pause);
        row.addView(mCurrentTime);
        row.addView(mProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(mEndTime);
        bar.addView(row);
        return bar;
    }

    private View byName(View root, String name) {
        int id = getResources().getIdentifier(name, "id", mContext.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private void initControllerView(View root) {
        View v = byName(root, "mediacontroller_play_pause");
        if (v != null) {
            mPauseButton = v;
        }
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    doPauseResume();
                    show(DEFAULT_TIMEOUT);
                }
            });
        }
        v = byName(root, "mediacontroller_seekbar");
        if (v instanceof SeekBar) {
            mProgress = (SeekBar) v;
        }
        if (mProgress != null) {
            mProgress.setMax(1000);
            mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    onStartSeekBar();
                }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        setSeekBarChange(progress);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    onFinishSeekBar();
                }
            });
        }
        v = byName(root, "mediacontroller_time_total");
        if (v instanceof TextView) {
            mEndTime = (TextView) v;
        }
        v = byName(root, "mediacontroller_time_current");
        if (v instanceof TextView) {
            mCurrentTime = (TextView) v;
        }
        v = byName(root, "mediacontroller_file_name");
        if (v instanceof TextView) {
            mFileName = (TextView) v;
        }
        if (mFileName != null && mTitle != null) {
            mFileName.setText(mTitle);
        }
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the bar; it hides after timeout ms (0: stays). */
    public void show(int timeout) {
        if (!mShowing && mAnchor != null && mAnchor.getWindowToken() != null) {
            mWindow.setWidth(mAnchor.getWidth() > 0 ? mAnchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
            mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
            mShowing = true;
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mHandler.removeMessages(FADE_OUT);
        if (timeout != 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void hide() {
        if (mShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);
            try {
                mWindow.dismiss();
            } catch (IllegalArgumentException e) {
                // the anchor's window is already gone
            }
            mShowing = false;
        }
    }

    /** The play position on the seek bar's 0..1000 scale. */
    public int getProgress() {
        if (mPlayer == null) {
            return 0;
        }
        long duration = mPlayer.getDuration();
        return duration > 0 ? (int) (1000L * mPlayer.getCurrentPosition() / duration) : 0;
    }

    private long setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                mProgress.setProgress((int) (1000L * position / duration));
            }
            mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        }
        mDuration = duration;
        if (mEndTime != null) {
            mEndTime.setText(StringUtils.generateTime(mDuration));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(StringUtils.generateTime(position));
        }
        return position;
    }

    /** A seek drag starts: the bar stays up and stops following the player. */
    protected void onStartSeekBar() {
        mDragging = true;
        mPendingSeek = -1;
        show(3600000);
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    /** Moves the seek mark to progress (0..1000); returns the time it stands for. */
    protected String setSeekBarChange(int progress) {
        long duration = mPlayer == null ? 0 : mPlayer.getDuration();
        mPendingSeek = duration * progress / 1000;
        String time = StringUtils.generateTime(mPendingSeek);
        if (mProgress != null) {
            mProgress.setProgress(progress);
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(time);
        }
        return time;
    }

    /** The drag ends: the player seeks to the mark. */
    protected void onFinishSeekBar() {
        if (mPlayer != null && mPendingSeek >= 0) {
            mPlayer.seekTo(mPendingSeek);
        }
        mPendingSeek = -1;
        mDragging = false;
        show(DEFAULT_TIMEOUT);
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(DEFAULT_TIMEOUT);
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    private void updatePausePlay() {
        if (mPauseButton instanceof ImageButton && mPlayer != null) {
            ((ImageButton) mPauseButton).setImageResource(mPlayer.isPlaying()
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }
}
