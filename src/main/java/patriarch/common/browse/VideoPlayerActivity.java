/*
 * Full-screen Vitamio video player. onCreate reads the intent, then initViews finds the widgets,
 * initDates fills the playback fields from a serialized DynamicVideoModel or from separate extras
 * and attaches a CustomMediaController and buffering listeners, and setClickLinstener adds
 * prepare, error and completion listeners. The order matters because initDates uses the views that
 * initViews found. While buffering, playback pauses and a spinner with download rate and
 * percentage is shown, and after completion the video rests at its start. The playback position is
 * stored on pause and restored on resume.
 */
package patriarch.common.browse;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import patriarch.R;
import patriarch.common.CustomMediaController;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.DynamicVideoModel;

/**
 * 播放界面
 */
public class VideoPlayerActivity extends BaseActivity {

    String TAG = "VideoPlayerActivity";

    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";                                 // 视频路径
    public static final String EXTRA_VIDEO_NAME = "EXTRA_VIDEO_NAME";                                 // 视频名字
    public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
    public static final String EXTRA_VIDEO_FAVORTE = "EXTRA_VIDEO_FAVORTE";
    public static final String EXTRA_VIDEO_COLLECTION = "EXTRA_VIDEO_COLLECTION";
    public static final String EXTRA_VIDEO_MANAGE = "EXTRA_VIDEO_MANAGE";
    public static final String EXTRA_VIDEO_MORE = "extra_video_more";               // 是否显示更多按钮

    public static final String VIDEO_PLAY_PROGRESS = "VIDEO_PLAY_PROGRESS";                          // 视频播放进度
     
    public static final String VIDEO_OBJ = "VIDEO_OBJ";                          //文件对象
    public static final String SCREEN_DIRECTION = "SCREEN_DIRECTION";   //屏幕方向(竖屏：0  横屏：1)
    /**
     * Stays -1 when the extra is absent; only the value 1 requests landscape in onCreate.
     */
    public int screenDirection = -1; //记录屏幕方向
    
    private Uri mUri;
    private VideoView mVideoView;
    private MediaController mMediaController;
    private CustomMediaController mCustomMediaController;
    private OrientationEventListener mOrientationListener;
    private TextView downloadRateView, loadRateView;

    private ProgressBar pb;
    private float videoPlayProgress = 0;                   // 视频当前播放进度

    private String videoId = "";                                     // 视频id
    private String videoName = "";                                 // 文件名称
    private int isFavorite = 0;                                        // 视频是否被收藏 0为未收藏
    int isCollection = 0;                                            	 // 影视文件是否被收藏  0为未收藏
    private String dynamicId ;

    /**
     * -1 means no saved position; onPause stores the current position and onResume seeks to it
     * once, then resets this back to -1.
     */
    private int mPositionWhenPaused = -1;
    private boolean mIsLand = true;
    private boolean isShowMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	// 初始化屏幕方向
    	Bundle bundle = getIntent().getExtras();
		if (bundle != null ) {
			// A value of 1 requests landscape; 0, -1 or any other value makes no request at this
			// point.
			screenDirection = bundle.getInt(SCREEN_DIRECTION,-1);
			if (screenDirection == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(this);
        // Hides the status bar for full-screen playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.video_player_activity);
        // initViews must run first, because initDates hands mVideoView to the controller and
        // registers listeners on it.
        initViews();
        initDates();
        setClickLinstener();
        Log.d("videoPlay", "onCreate()");
        
        
    }
    
    private void setClickLinstener(){

    	  mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
              @Override
              public void onPrepared(MediaPlayer mediaPlayer) {
            	  Log.d("Video", "onPrepared")
                  ;
              }
          });
    	  
    	  // 监听视频播放出错
          mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Any playback error shows a toast and closes the player.
				Toast.makeText(VideoPlayerActivity.this, "视频不存在或读取失败，请重试！", Toast.LENGTH_SHORT).show();
				finish(); 
				return false;
			}
		});
          
          //监听视频是否播放完成
          mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// Marks completion so that the next buffering update above 5% hides the loading
				// indicators.
				isCompletion = true ;
				// Seeking to 0 and pausing leaves the video resting at its start, ready to replay.
				mVideoView.seekTo(0L);
				mVideoView.pause();
			}
		});
     
    }
    
    private void initDates(){
        // video播放的地址
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	// A serialized DynamicVideoModel under VIDEO_OBJ takes precedence; otherwise each
        	// value comes from its own extra, most with a default.
        	DynamicVideoModel videoModel = (DynamicVideoModel)bundle.getSerializable(VIDEO_OBJ);
        	if (videoModel != null) {//动态视频
        		 String uriString = videoModel.getMp4Url();
        		 videoId = videoModel.getId();
                 // A null name falls back to a default title.
                 videoName = videoModel.getVideoName() == null ? "视频播放" : videoModel.getVideoName();
                 isFavorite = videoModel.getIsFavorite();
                 isCollection = videoModel.getIsCollection();
                 isShowMore = videoModel.isShowMore();
                 dynamicId = videoModel.getDynamicId();
                 mUri = Uri.parse(uriString);
                
			}else {//视频预览界面	            
	            String uriString = bundle.getString(EXTRA_VIDEO_PATH, "");
	            // Read from an int extra into a float, 0 when absent.
	            videoPlayProgress = bundle.getInt(VIDEO_PLAY_PROGRESS, 0);               // 视频播放进度
	            videoId = bundle.getString(EXTRA_VIDEO_ID);
	            videoName = getIntent().getStringExtra(EXTRA_VIDEO_NAME);
	            isFavorite = bundle.getInt(EXTRA_VIDEO_FAVORTE, 0);     
	            isCollection = bundle.getInt(EXTRA_VIDEO_COLLECTION, 0); 
	            isShowMore = bundle.getBoolean(EXTRA_VIDEO_MORE, true); 
	            // This key is a literal string, not one of the constants declared above.
	            dynamicId = bundle.getString("dynamic_id", "");
	            mUri = Uri.parse(uriString);
	            
                
			}
          
        }  

        mMediaController = new MediaController(this);
        // The custom controller receives the video view, this activity, the URI string and both
        // ids, and it is the controller attached to the view below.
        mCustomMediaController = new CustomMediaController(this, mVideoView, this, mUri.toString(), videoId, dynamicId);
        mCustomMediaController.setVideoName(videoName);
        mCustomMediaController.setFavorite(isFavorite,isShowMore,isCollection);
        mVideoView.requestFocus();
        mVideoView.setMediaController(mCustomMediaController);
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_LOW);

        // 512 * 1024 = 524288 bytes of buffer.
        mVideoView.setBufferSize(512*1024);//缓冲大小
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // When buffering starts, playback is paused and the spinner and cleared rate
                    // labels are shown until BUFFERING_END restarts playback and hides them.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:

                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                        }

                        pb.setVisibility(View.VISIBLE);
                        downloadRateView.setText("");
                        loadRateView.setText("");
                        downloadRateView.setVisibility(View.VISIBLE);
                        loadRateView.setVisibility(View.VISIBLE);
                        Log.d("loadpercent", "MEDIA_INFO_BUFFERING_START");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:

                        mVideoView.start();
                        pb.setVisibility(View.GONE);
                        downloadRateView.setVisibility(View.GONE);
                        loadRateView.setVisibility(View.GONE);
                        Log.d("loadpercent", "MEDIA_INFO_BUFFERING_END");
                        break;
                    case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                        // extra carries the rate, so a value of 120 shows as "120kb/s".
                        downloadRateView.setText("" + extra + "kb/s" + "  ");
                        Log.d("loadpercent", "MEDIA_INFO_DOWNLOAD_RATE_CHANGED");
                        break;
                }

                // Returns true for every info event, including those the switch does not handle.
                return true;
            }
        });
        mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                loadRateView.setText(percent + "%");
                // Applies only right after completion: a buffer of, say, 6% then hides the
                // indicators once and clears the flag.
                if (isCompletion && mVideoView.getBufferPercentage() > 5) {						// 判断缓冲进度
					isCompletion = false;
					
					pb.setVisibility(View.GONE);
                    downloadRateView.setVisibility(View.GONE);
                    loadRateView.setVisibility(View.GONE);
				}
                Log.d("loadpercent", percent + "%");
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Sets normal playback speed once the media is prepared.
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });
        // The URI is set last, so all listeners are registered before loading starts.
        mVideoView.setVideoURI(mUri);
    }

    private void initViews() {
        mVideoView = (VideoView) findViewById(R.id.paly_video);
        pb = (ProgressBar) findViewById(R.id.probar);

        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
        
    }

    private boolean isCompletion = false;								// 视频是否播放完成

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the controller's icon and scales the video; portrait only switches
        // the icon back.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLand = true;
            mCustomMediaController.screenSwitchPic(true);
            mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsLand = false;
            mCustomMediaController.screenSwitchPic(false);
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Any exception while saving the position or pausing is printed and ignored, so
            // pausing the activity does not fail.
            mPositionWhenPaused = (int) mVideoView.getCurrentPosition();
            mVideoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPositionWhenPaused >= 0) {
            mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the player; false is returned for every key, so no key is reported as
        // handled here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	finish();
        }
        return false;
    }
}
