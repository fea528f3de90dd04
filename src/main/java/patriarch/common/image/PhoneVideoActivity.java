/*
 * Lets the user pick one local video from a grid and hand it on for upload, routing it through a
 * clip screen first when its length reaches the configured maximum. An AsyncTask loads the
 * device's videos off the UI thread while msgHandler shows and then dismisses a progress dialog.
 * The grid adapter is given handler, whose messages replace selectImage and update the confirm and
 * preview labels. The confirm button and the clip screen's result both pass the selection to
 * UploadVideoActivity, either as this activity's result or by starting it, then post the page type
 * on EventBus and finish.
 */
package patriarch.common.image;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.media.clip_video.ClipVideoActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.adapter.PhoneImageAdapter;
import patriarch.album.UploadVideoActivity;
import patriarch.common.BaseApplication;
import patriarch.common.StartVideoUtils;
import patriarch.common.Theme.ToolBarLocalResourcaseActivity;
import patriarch.model.YearBookPageModel;

public class PhoneVideoActivity extends ToolBarLocalResourcaseActivity {
    PhoneImageDAL phoneImage;
    /**
     * Videos shown in the grid; refilled in place after the background load and after an album is
     * picked, then flagged by isSelect.
     */
    ArrayList<PhoneImageModel> phoneImageList;
    /**
     * Current selection; element 0 is the video the confirm button measures, the clip screen edits
     * and the preview plays. The handler swaps in a whole new list rather than changing this one.
     */
    ArrayList<PhoneImageModel> selectImage;
    ProgressDialog dialog;
    GridView gvImage;
    PhoneImageAdapter imageAdapter;
    Button sendBtn;
    private TextView mTvPreview;
    private StartVideoUtils mVideoUtils;
    /**
     * When true the selection goes back to the caller as this activity's result instead of
     * starting UploadVideoActivity.
     */
    private boolean isFromAddVideo;

    /**
     * Posted as the YearBookPageModel page type on every hand-off.
     */
    private int yearBookPage;// 页面类型

    /**
     * Request codes matched in onActivityResult: 302 for the album picker, 311 for the clip
     * screen.
     */
    public static final int flag_select_album = 302;//选择相册

    public static final int flag_clip_video = 311;//裁剪视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Long startTimg = System.currentTimeMillis();
        setContentView(R.layout.phone_image_activity);
        // initView and initViews bind the views that initData and setEvent use, so this order must
        // stay; initData would hit a null sendBtn otherwise.
        initView();
        initViews();
        initData();
        setEvent();
        Log.d("LocalVideo", "UploadVideoActivity 界面加载耗时:" + (System.currentTimeMillis() - startTimg));
    }

    private void setEvent() {
        // The album picker's result is handled under flag_select_album in onActivityResult, though
        // initViews hides this view.
        mLocalResources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PhoneAlbumActivity.class);
                startActivityForResult(intent, flag_select_album);
            }
        });
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //确定按钮：视频时长未超过上限时直接跳转上传界面，否则先跳转到裁剪界面
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (selectImage.size() > 0) {
                    // Any failure here, such as an unreadable file or a missing duration that
                    // Integer.valueOf cannot parse, is caught below and shown as a toast; the
                    // file: prefix is stripped first, so "file:/sdcard/a.mp4" is opened as
                    // "/sdcard/a.mp4".
                    try {
                        //获取视频时长的工具类
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        //从选择列表中获取需要编辑的视频
                        String uri = selectImage.get(0).getPhotoPath().replace("file:", "");
                        //视频文件路径
                        mediaMetadataRetriever.setDataSource(uri);
                        //获取视频时长
                        int duration = Integer.valueOf(mediaMetadataRetriever.extractMetadata(mediaMetadataRetriever.METADATA_KEY_DURATION));

                        // The duration metadata is in milliseconds; only a value strictly below
                        // the limit goes straight to upload, so a video exactly at the limit is
                        // sent to clipping.
                        if (duration < GlobalCommonVariable.getInstance().getVideoMaxTime()) {
                            //时长未超过上限，直接跳转上传界面
                            Intent intent = new Intent(PhoneVideoActivity.this, UploadVideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("selecteImage", selectImage);
                            intent.putExtras(bundle);
                            // When launched to add a video the selection returns as this
                            // activity's result; otherwise UploadVideoActivity is started, reusing
                            // an instance already at the top of the stack.
                            if (isFromAddVideo) {
                                setResult(RESULT_OK, intent);
                            } else {
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                            // The page type is posted whichever branch ran, before this activity
                            // finishes.
                            YearBookPageModel yearBookPageModel = new YearBookPageModel();
                            yearBookPageModel.setPageType(yearBookPage);
                            EventBus.getDefault().post(yearBookPageModel);

                            PhoneVideoActivity.this.finish();
                        } else {
                            //跳转到视频裁剪页面
                            Intent intent = new Intent(PhoneVideoActivity.this, ClipVideoActivity.class);
                            intent.putExtra("Uri", uri);
                            startActivityForResult(intent, flag_clip_video);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseApplication.showStringMsgToast("资源文件有问题");
                    }


                } else {
                    // With nothing selected, only a toast is shown.
                    BaseApplication.showResIdMsgToast(R.string.string_select_upload_image_count);
                }
            }
        });
        sendBtn.setClickable(false);
    }

    private void initData() {
        phoneImageList = new ArrayList<PhoneImageModel>();
        selectImage = new ArrayList<PhoneImageModel>();

        // Extras may be absent; then isFromAddVideo stays false and yearBookPage stays 0, while
        // extras without the key give 5.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromAddVideo = bundle.getBoolean("is_form_add_video");
            yearBookPage = bundle.getInt("year_book_page", 5);
        }
        @SuppressWarnings("unchecked")
        ArrayList<PhoneImageModel> selImageList = bundle != null
                ? (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage") : null;

        // A selection passed in by the caller is copied into selectImage, and the confirm label
        // shows its count.
        if (selImageList != null && selImageList.size() > 0) {
            selectImage.addAll(selImageList);
            sendBtn.setText("  确定(" + selectImage.size() + ")  ");
            sendBtn.setBackgroundResource(R.drawable.selector_btn);
            sendBtn.setClickable(true);
        } else {
            sendBtn.setText(getResources().getString(R.string.string_determine1));
            sendBtn.setBackgroundResource(R.drawable.radia_invalid_button);
            sendBtn.setClickable(false);
        }

        // The adapter gets handler so selection changes can reach this activity; it starts with
        // the still-empty list, which asyVideo fills.
        imageAdapter = new PhoneImageAdapter(this, handler, 1);
        gvImage.setAdapter(imageAdapter);
        imageAdapter.loadList(phoneImageList);
        // An AsyncTask instance can be executed only once, so this field must be run once per
        // activity.
        asyVideo.execute();
    }

    private void initViews() {
        // The toolbar title starts as the activity title and is later replaced by a picked album's
        // name.
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }

        if (mLocalResources != null) {
            mLocalResources.setVisibility(View.GONE);
        }

        gvImage = (GridView) findViewById(R.id.phone_image_activity);
        sendBtn = (Button) findViewById(R.id.phone_image_activity_select_btn);
    }

    // 查询本地视频
    AsyncTask<Void, Void, ArrayList<PhoneImageModel>> asyVideo = new AsyncTask<Void, Void, ArrayList<PhoneImageModel>>() {
        @Override
        protected void onPreExecute() {
            // Message 0 makes msgHandler show the loading dialog before the query starts.
            msgHandler.sendEmptyMessage(0);
        }

        @Override
        protected ArrayList<PhoneImageModel> doInBackground(Void... params) {
            // Runs off the UI thread; its result is delivered to onPostExecute.
            phoneImage = new PhoneImageDAL();
            return phoneImage.getLocalVideoList(PhoneVideoActivity.this);
        }

        @Override
        protected void onPostExecute(
                ArrayList<PhoneImageModel> photoList) {
            // Back on the UI thread, the list given to the adapter is refilled in place and the
            // passed selection is marked, also in the adapter's own selection. Then the adapter is
            // notified and message 1 closes the dialog.
            phoneImageList.clear();
            phoneImageList.addAll(photoList);
            isSelect();
            imageAdapter.loadList(phoneImageList);
            imageAdapter.notifyDataSetChanged();
            msgHandler.sendEmptyMessage(1);
        }
    };


    /**
     * Overrides dispatchMessage, so every message posted here reaches the switch after the default
     * dispatch; the dialog is built on first use and reused afterwards.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (dialog == null) {
                dialog = new ProgressDialog(PhoneVideoActivity.this);
                dialog.setMessage("正在加载......");
                dialog.setCanceledOnTouchOutside(false);
            }
            switch (msg.what) {
                case 0:
                    dialog.show();
                    break;

                case 1:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Only messages with what 1 are acted on; their obj becomes the whole new selection, and the
     * confirm and preview labels follow its size or fall back to the disabled look when it is
     * empty.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                selectImage = (ArrayList<PhoneImageModel>) msg.obj;
                if (selectImage.size() > 0) {
                    sendBtn.setText("  确定(" + selectImage.size() + ")  ");
                    sendBtn.setBackgroundResource(R.drawable.selector_btn);
                    sendBtn.setClickable(true);
                    mTvPreview.setText(" 预览(" + selectImage.size() + ")  ");
                } else {
                    sendBtn.setText(getResources().getString(R.string.string_determine1));
                    sendBtn.setBackgroundResource(R.drawable.radia_invalid_button);
                    sendBtn.setClickable(false);
                    mTvPreview.setText("");
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Flags each listed video whose id equals the id of any selected video; flags are only set,
     * never cleared. Every pair is compared, so the cost grows with list size times selection
     * size.
     */
    private void isSelect() {
        for (int i = 0; i < phoneImageList.size(); i++) {
            for (int j = 0; j < selectImage.size(); j++) {
                if (phoneImageList.get(i).getId().equals(selectImage.get(j).getId())) {
                    phoneImageList.get(i).setIsSelect(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        // Album pick: the grid is emptied, then refilled with that album's videos, loaded directly
        // here rather than in the background.
        if (requestCode == flag_select_album) {
            if (resultCode == RESULT_OK) {
                phoneImageList.clear();
                if (data != null) {
                    // This flag from the album screen closes this screen instead of loading an
                    // album.
                    if (data.getBooleanExtra("is_return_add_photo", false)) {
                        finish();
                    } else {
                        String albumId = data.getStringExtra("albumId");
                        mTxtTitle.setText(data.getStringExtra("albumName"));
                        PhoneImageDAL phoneImageDAL = new PhoneImageDAL();
                        ArrayList<PhoneImageModel> newPhotoList = phoneImageDAL.getLocalVideoByAlbum(albumId, this);
                        phoneImageList.addAll(newPhotoList);
                        isSelect();// 判断是否已被选择
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == flag_clip_video) {
            //剪切视频路径... data 保存地址
            if (resultCode == RESULT_OK && data != null) {
                //剪切完成后，视频存储路径, 并且替换掉，至之前要上传的视频
                String savePaht = data.getStringExtra("Uri");
                // The clipped file replaces both path and thumbnail of the first selected video,
                // so the upload screen receives the clipped version.
                selectImage.get(0).setPhotoPath(savePaht);
                selectImage.get(0).setThumbnail(savePaht);

                //切入对应的界面
                intent = new Intent(PhoneVideoActivity.this, UploadVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selecteImage", selectImage);
                intent.putExtras(bundle);
                // Same hand-off as the confirm button, except that starting UploadVideoActivity
                // here uses FLAG_ACTIVITY_CLEAR_TOP.
                if (isFromAddVideo) {
                    setResult(RESULT_OK, intent);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                YearBookPageModel yearBookPageModel = new YearBookPageModel();
                yearBookPageModel.setPageType(yearBookPage);
                EventBus.getDefault().post(yearBookPageModel);

                PhoneVideoActivity.this.finish();
            }
        }
    }

    private void initView() {
        mTvPreview = (TextView) findViewById(R.id.tv_preview);

        mTvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the first selected video; the StartVideoUtils helper is created on the
                // first tap and reused afterwards.
                if (selectImage.size() > 0) {
                    PhoneImageModel selectPhotoImage = selectImage.get(0);
                    String VideoPath = selectPhotoImage.getPhotoPath();
                    String VideoName = selectPhotoImage.getName();
                    if (mVideoUtils == null) {
                        mVideoUtils = new StartVideoUtils(PhoneVideoActivity.this, 0);
                    }
                    mVideoUtils.startLocalVideo(VideoName, VideoPath);
                } else {
                    BaseApplication.showStringMsgToast("请选择您要预览的内容...");
                }
            }
        });
    }
}
