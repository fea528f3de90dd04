/*
 * Shows one growth-record entry for the current child. initData reads an activityId extra and, if
 * one is present, requests its details; the reply fills the name, cover image, teacher, comment,
 * time, a four-column photo grid and a duration label for an optional voice recording. The reply
 * also stores the recording path in filePath, and playRecording needs that path before it will do
 * anything. One MediaPlayer is shared by the play row, the completion listener, onPause and
 * onDestroy, and isPlaying and the play icon's animation are kept in step across them.
 */
package patriarch.growthrecord.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.growthrecord.adapter.AttriPhotoAdapter;
import patriarch.growthrecord.bean.AttributeDetailBean;

/**
 * 详情
 */
public class AttributeDetailActivity extends VBaseActivity implements View.OnClickListener {
    private RecyclerView rvView;
    private AttriPhotoAdapter adapter;
    private ImageView imgBack, ivCover ,ivPlay;
    private TextView tvActName, tvTeacher, tvTime, tvComment,tvPlay;
    private RelativeLayout rlPlay;
    /**
     * Stays null until the detail reply supplies a voice file, and playRecording does nothing
     * while it is empty.
     */
    private String filePath;
    /**
     * Created in initData, then released and set to null in onDestroy, so the null check in
     * playRecording guards taps after teardown.
     */
    private MediaPlayer player; //播放器
    /**
     * True only between a successful start and the next pause, completion or onPause.
     * playRecording reads it to choose between pausing and starting.
     */
    private boolean isPlaying;
    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_attribute_detail;
    }

    @Override
    public void initView() {
        super.initView();
        imgBack = (ImageView) findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvActName = (TextView) findViewById(R.id.tv_actName);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        rvView = (RecyclerView) findViewById(R.id.rv_view);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        rlPlay = (RelativeLayout) findViewById(R.id.rl_play);
        ivPlay = (ImageView) findViewById(R.id.iv_play);

        adapter = new AttriPhotoAdapter(R.layout.item_attri_photo_layout);
        // Lays out four photos per row.
        rvView.setLayoutManager(new GridLayoutManager(this, 4));
        rvView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        super.initData();
        String actId = getIntent().getStringExtra("activityId");
        // Without an id no request is sent, and the screen keeps its layout defaults.
        if(!TextUtils.isEmpty(actId)){
            //获取数据
            getAttributeDetail(actId);
        }
        //初始化音频
        player = new MediaPlayer();
        // A recording that plays to its end rests the icon, so the next tap plays it again.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                stopVoiceAnimation(ivPlay);
            }
        });
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        rlPlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button id comes from a separate R class but is compared the same way as the
        // play row.
        if (id == com.melvelor.patriarch.R.id.imgBack) {
            finish();
        } else if (id == R.id.rl_play) {
            //播放
            playRecording();
        }
    }


    private void getAttributeDetail(String activityId) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(HomePageMethod.getAttributeDetail(GlobalVariable.getGlobalVariable().getCurrentChildId(), activityId), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String mResult = responseInfo.result;
                AttributeDetailBean attributeDetailBean = new Gson().fromJson(mResult, AttributeDetailBean.class);
                ZLog.d("response==" + mResult);

                // Any other code, or a missing data block, leaves the views unchanged. The empty
                // onFailure does the same for network errors.
                if (attributeDetailBean.getCode() == 200 && attributeDetailBean.getData() != null) {
                    AttributeDetailBean.DataBean data = attributeDetailBean.getData();
                    tvActName.setText(data.getActivityName());
                    // The reply can arrive after the screen is closed, and Glide rejects a destroyed activity.
                    if (!isDestroyed()) Glide.with(AttributeDetailActivity.this).load(data.getActivityCoverImg()).placeholder(R.drawable.image_empty).into(ivCover);
                    tvComment.setText(TextUtils.isEmpty(data.getTeacherComment())? "" : data.getTeacherComment());
                    tvTeacher.setText(data .getTeacherName());
                    if (!TextUtils.isEmpty(data.getAddTime())) {
                        // Parses the server's yyyy-MM-dd HH:mm:ss text and reformats it as year,
                        // month and day with their suffixes plus hour and minute. An empty addTime
                        // leaves the time view untouched.
                        String time = DateUtil.dateToString(DateUtil.stringtoDate(data.getAddTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日 HH:mm");
                        tvTime.setText(time);
                    }

                    adapter.addData(data.getFileList());
                    if(data.getVoiceFile() != null ){
                        int fileSecond = data.getVoiceFile().getFileSecond();
                        String s = formatMiss(fileSecond);
                        filePath = data.getVoiceFile().getFilePath();
                        // formatMiss always returns mm:ss, so the split has two parts. For 45
                        // seconds it yields 00:45 and the label reads 45″; for 125 seconds it
                        // yields 02:05 and the label reads 02′05″.
                        if(!TextUtils.isEmpty(s) && s.contains(":")){
                            String[] split = s.split(":");
                            if (split[0].equals("00")){
                                tvPlay.setText(String.format("%s″", split[1]));

                            }else {
                                tvPlay.setText(String.format("%s′%s″", split[0],split[1]));

                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Drops whole hours before splitting into minutes and seconds, each padded to two digits. For
     * 3725 seconds, 3725 % 3600 is 125, giving 02:05, so recordings of an hour or more wrap
     * around.
     */
    public String formatMiss(int second) {
        int begin = second % 3600;
        int min = begin / 60;
        String minTime ;
        if (min > 9) {
            minTime = "" + min;
        } else {
            minTime = "0" + min;
        }
        int sec = begin % 60;
        String secTime;
        if (sec > 9) {
            secTime = "" + sec;
        } else {
            secTime = "0" + sec;
        }
        return minTime + ":" + secTime;
    }


    /**
     * 播放声音
     */
    public void playRecording() {
        if (player == null) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) { //播放路径为空则不播放
            return;
        }
        try {
            // A tap while playing pauses the recording. The next tap goes through reset, so
            // playback restarts from the beginning rather than resuming.
            if (isPlaying) {
                player.pause();
                isPlaying = false;
                stopVoiceAnimation(ivPlay);
            } else {
                player.reset();
                player.setDataSource(filePath);
                // If setDataSource or prepare throws IOException, start is skipped, isPlaying
                // stays false and the icon does not animate.
                player.prepare();
                player.start();
                isPlaying = true;
                startVoiceAnimation(ivPlay);
            }
        } catch (IOException e) {
            ZLog.d("录音播放异常"+ e.toString());
            e.printStackTrace();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and clearing isPlaying means that a tap after returning to the screen
        // restarts the recording. ivPlay is checked in case the view lookups have not run.
        if (player != null) {
            player.pause();
            isPlaying = false;
            if (ivPlay != null) stopVoiceAnimation(ivPlay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // After release the field is set to null, so later playRecording calls return at the
            // first check.
            player.release();
            player = null;
        }
    }


    /**
     * The play icon's drawable must be an AnimationDrawable or the cast fails. Selecting frame 0
     * after stopping puts the icon back on its resting frame.
     */
    private void stopVoiceAnimation(ImageView ivVoiceImg) {
        AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImg.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }


    /**
     * The same cast rule as in stopVoiceAnimation applies here, and a null drawable means no
     * animation runs.
     */
    private void startVoiceAnimation(ImageView ivVoiceImg) {
        AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImg.getDrawable();
        if (animationDrawable != null) animationDrawable.start();
    }



}
