/*
 * A custom LinearLayout that plays a list of audio entries through one MediaPlayer, with
 * play/pause, next, previous and a seek bar. The caller fills listFile and calls playUrl with a
 * courseware file; handlerLoad then shows the name and sets count and index from the list. Next,
 * previous and completion move index cyclically and post mBackgroundStartRunnable to a background
 * HandlerThread, which prepares the entry's URL; onPrepared starts playback. A Timer ticks each
 * second and, while playing, messages handler to refresh the time and bar. mediaPlayer and index
 * are shared by the UI, background and timer threads.
 */
package patriarch.common.myview;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import patriarch.R;
import patriarch.common.TimeUtil;
import patriarch.model.CoursewareFileModel;
import patriarch.model.VideoModel;

public class MusicPlayer extends LinearLayout implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, Preference.OnPreferenceClickListener {
    ImageView imgLast, imgNext, imgStart;
    SeekBar seekBar;
    TextView tvCurrentTime, tvTotalTime, tvName;
    RelativeLayout loadRl;
    String url;
    MusicPlayer player;
    /**
     * stop() replaces this with null; the timer, handler and playUrl(String) check for null before
     * using it.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();// 媒体播放器
    private Timer mTimer = new Timer();
    /**
     * Playlist filled by the caller; each entry's getMp4Url() is what next, previous and
     * completion load.
     */
    public ArrayList<VideoModel> listFile = new ArrayList<VideoModel>();
    int index = 0;
    /**
     * Size of listFile as read by handlerLoad on the last playUrl(CoursewareFileModel); it stays 0
     * until then, so next and previous keep index at 0.
     */
    int count = 0;
    /**
     * Bound to the HandlerThread made in initDatas, so the blocking prepare() in playUrl(String)
     * runs off the posting thread.
     */
    private Handler startPlayHandler;
    View view;
    boolean isChanging = false;

    /**
     * Builds only the base layout; child views, player listeners, the background thread and the
     * timer are set up only by the attrs constructor.
     */
    public MusicPlayer(Context context) {
        super(context);
    }

    public MusicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Views must exist before setEvent attaches listeners, and initDatas must create
        // startPlayHandler before any click can post to it.
        try {
            initViews(context);
            initDatas();
            setEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ticks every 1000 ms while attached, even if setup above threw.
        mTimer.schedule(timerTask, 0, 1000);

    }

    private void setEvent() {
        imgStart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon is music_play while playing and music_pause while paused, the same
                // pairing as play(), pause() and onPrepared.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imgStart.setBackgroundResource(R.drawable.music_pause);
                } else {
                    mediaPlayer.start();
                    imgStart.setBackgroundResource(R.drawable.music_play);
                }
            }
        });
        //下一页
        imgNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps to the first entry after the last, e.g. with count 3, index 2 becomes 0
                // and index 1 becomes 2.
                if (index == count - 1) {
                    index = 0;
                } else {
                    index = index + 1;
                }
                // With count 0 the check above never matches, since index is never -1, so this
                // pins index to 0.
                if (count == 0) {
                    index = count;
                }
                tvName.setText(listFile.get(index).getVideoName());
                // The overlay stays until onPrepared or onError hides it.
                loadRl.setVisibility(VISIBLE);
                startPlayHandler.post(mBackgroundStartRunnable);
            }
        });
        //上一页
        imgLast.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps to the last entry, e.g. with count 3, index 0 becomes 2; with count 0
                // index stays 0.
                if (index == 0) {
                    if (count > 0) {
                        index = count - 1;
                    }
                } else {
                    index = index - 1;
                }
                tvName.setText(listFile.get(index).getVideoName());
                loadRl.setVisibility(VISIBLE);
                startPlayHandler.post(mBackgroundStartRunnable);


            }
        });

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isChanging = false;
                    int progress = seekBar.getProgress();
                    int max = seekBar.getMax();
                    // the bar counts in steps of its max, the player in milliseconds
                    if (max > 0) {
                        // Converts bar steps to milliseconds: with max 100 and a 200000 ms track,
                        // progress 25 gives 25 * 200000 / 100 = 50000 ms. The long cast keeps the
                        // product from overflowing int on long tracks.
                        progress = (int) ((long) progress * mediaPlayer.getDuration() / max);
                    }
                    // Playback was paused when the drag began, so it restarts after the seek.
                    mediaPlayer.seekTo(progress);
                    mediaPlayer.start();
                    Log.d("seekbar", " onStopTrackingTouch");

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Pausing while dragging keeps the timer from moving the thumb under the
                    // finger, because it only messages handler while playing.
                    mediaPlayer.pause();
                    isChanging = true;
                    Log.d("seekbar", " onStartTrackingTouch");
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                }
            });
        }
    }

    private void initDatas() {
        // The listeners are this view, so prepared, buffering, error and completion events all
        // arrive in the methods below.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        //必须先开启子线程
        handlerThread.start();
        // getLooper() returns a looper only once the thread is running, which is why start() comes
        // first.
        startPlayHandler = new Handler(handlerThread.getLooper());

    }

    private void initViews(Context context) {
        // With attachToRoot true the layout is added to this view and inflate returns this view,
        // so the children are found in it.
        view = LayoutInflater.from(context).inflate(
                R.layout.music_activity, this, true);
        imgLast = (ImageView) view
                .findViewById(R.id.music_activity_last_img);
        imgNext = (ImageView) view
                .findViewById(R.id.music_activity_next_img);
        imgStart = (ImageView) view
                .findViewById(R.id.music_activity_start_img);
        seekBar = (SeekBar) view.findViewById(R.id.music_activity_time_sb);
        tvCurrentTime = (TextView) view
                .findViewById(R.id.music_activity_current_time_tv);
        tvTotalTime = (TextView) view
                .findViewById(R.id.music_activity_total_time_tv);
        tvName = (TextView) view
                .findViewById(R.id.music_activity_file_name_tv);
        loadRl = (RelativeLayout) view
                .findViewById(R.id.music_activity_loading_rl);
        imgStart.setBackgroundResource(R.drawable.music_pause);

    }

    /**
     * 继续
     */

    public void play() {
        mediaPlayer.start();
        imgStart.setBackgroundResource(R.drawable.music_play);
    }

    /**
     * 通过url获取资源
     *
     * @param obj
     */
    public void playUrl(CoursewareFileModel obj) {
        try {
            // The message is queued for handlerLoad rather than handled here, so its name, count
            // and index updates are not in place when the lines below run.
            Message message = new Message();
            message.what = 1;
            message.obj = obj;
            handlerLoad.sendMessage(message);
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();// 重置mp
            mediaPlayer.setDataSource(obj.getFilePath());// 设置数据源
            // prepare() blocks the calling thread until the source is ready or throws; any failure
            // here is only logged.
            mediaPlayer.prepare();// prepare自动播放
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过url获取资源
     *
     * @param url
     */
    public void playUrl(String url) {
        // Plays nothing once stop() has released the player.
        if (mediaPlayer == null)
            return;
        try {
            // Called on the startPlayHandler thread via mBackgroundStartRunnable; reset() returns
            // the player to idle so a new data source can be set.
            mediaPlayer.reset();// 重置mp
            mediaPlayer.setDataSource(url);// 设置数据源
            mediaPlayer.prepare();// prepare自动播放
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停
     */

    public void pause() {
        imgStart.setBackgroundResource(R.drawable.music_pause);
        mediaPlayer.pause();
    }

    /**
     * 停止
     */

    public void stop() {
        // After release the timer and handler skip their work until playUrl(CoursewareFileModel)
        // creates a new player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void reset() {
        // While loading is shown only the overlay is hidden and the player is left alone;
        // otherwise the player returns to idle.
        if (loadRl.getVisibility() == View.VISIBLE) {
            loadRl.setVisibility(View.GONE);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        loadRl.setVisibility(View.INVISIBLE);
        imgStart.setBackgroundResource(R.drawable.music_play);
        // Fixing max at 100 puts position, buffering percent and seek conversion on one 0-100
        // scale.
        seekBar.setMax(100);
        tvCurrentTime.setText("00:00");
        // Duration is passed as whole seconds, e.g. 200500 ms becomes 200.
        tvTotalTime.setText("" + TimeUtil.secToTime(mediaPlayer.getDuration() / 1000));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Refreshes the time text once more before the bar is cleared.
        handler.sendEmptyMessage(0);
        seekBar.setProgress(0);
        // Advances exactly as the next button does, so the list plays on in a loop.
        if (index == count - 1) {
            index = 0;
        } else {
            index = index + 1;
        }
        if (count == 0) {
            index = count;
        }
        tvName.setText(listFile.get(index).getVideoName());
        loadRl.setVisibility(VISIBLE);
        startPlayHandler.post(mBackgroundStartRunnable);

    }

    /**
     * Reads index when it runs, so it plays whichever entry index holds at that moment.
     */
    Runnable mBackgroundStartRunnable = new Runnable() {
        public void run() {
            playUrl(listFile.get(index).getMp4Url());
        }
    };

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs 0-100, matching the max of 100 set in onPrepared.
        seekBar.setSecondaryProgress(percent);
    }

    /**
     * Runs on the Timer's thread and only posts to handler, which updates the views on its own
     * looper.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            if (mediaPlayer.isPlaying()) {
                handler.sendEmptyMessage(0);
            }
        }
    };
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs this view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer == null)
                return;
            int position = mediaPlayer.getCurrentPosition() / 1000;
            // The trailing slash joins this text to tvTotalTime as current/total.
            tvCurrentTime.setText(TimeUtil.secToTime(position) + "/");
            int duration = mediaPlayer.getDuration() / 1000;
            if (duration > 0) {
                // Maps seconds to bar steps: max 100, position 50 s and duration 200 s give 100 *
                // 50 / 200 = 25. The check avoids dividing by zero for tracks under one second.
                int progress = seekBar.getMax() * position / duration;
                seekBar.setProgress(progress);
            }
        }
    };

    /**
     * 用于播放失败的方法
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, which moves on to the
        // following entry.
        loadRl.setVisibility(INVISIBLE);
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On first attach mTimer is non-null, as the constructor already scheduled it. A TimerTask
        // can be scheduled only once, so after a detach the used timerTask is wrapped in a new
        // task on a new Timer.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, 0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            // Stops the ticks while off screen; onAttachedToWindow makes a new Timer on return.
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public void removeCallbacks() {
        // Drops a start that is queued but not yet running; a prepare already in progress is not
        // interrupted.
        startPlayHandler.removeCallbacks(mBackgroundStartRunnable);
    }

    Handler handlerLoad = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                CoursewareFileModel obj = (CoursewareFileModel) msg.obj;
                if (obj != null) {
                    tvName.setText(obj.getFileName() != null ? obj
                            .getFileName() : "");
                }
                loadRl.setVisibility(VISIBLE);
                imgStart.setBackgroundResource(R.drawable.end_play);
                // count is read from listFile here, so the list must be filled before
                // playUrl(CoursewareFileModel) is called.
                count = listFile.size();
                // The tapped file is the entry that next, previous and completion move on from.
                for (int i = 0; obj != null && i < count; i++) {
                    if (TextUtils.equals(listFile.get(i).getMp4Url(), obj.getFilePath())) {
                        index = i;
                    }
                }
            }
        }
    };
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns false, reporting the click as not handled.
        return false;
    }
}
