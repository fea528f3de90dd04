/*
 * Shows one child's work for a parent: a cover image or video, activity details, the teacher's
 * text or voice review and the parent's own comment, with ways to add or delete that comment.
 * initData reads the intent extras and calls getData, which fetches the record with a signed GET,
 * keeps it in commentEntity and redraws the screen. A text comment goes from the input bar through
 * addComment. A voice comment goes from the recorder callback through postNetVoice, which uploads
 * the file and then calls addComment. Each successful add or delete calls getData again, so the
 * screen is always redrawn from the server's answer.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.FileResponseModel;
import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.ItemVoicePlay;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.common.KeyBoardUtils;
import patriarch.common.browse.PhotoOrVideoShareView;
import patriarch.common.method.HomePageMethod;
import patriarch.common.swipeback.DensityUtil;
import patriarch.home.entity.ChildrenWorksCommentEntity;
import patriarch.home.entity.model.WorkbookAddCommentModel;
import patriarch.home.util.JsonUtil;
import patriarch.home.view.DialogCustom;
import patriarch.interflow.widget.InterFlowVoiceRecodingLayout;
import patriarch.model.MyPhotoModel;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.xutilsupload.xUtilsUpload;

/**
 * 幼儿作品（包含评论）
 */
public class ChildrenWorksCommentActivity extends VBaseActivity
        implements View.OnClickListener, InterFlowVoiceRecodingLayout.RecorderCallBackListener, View.OnLongClickListener {

    /**
     * Intent extra keys that startAct writes and initData reads back, so both sides must use the
     * same constants.
     */
    public static String ACTIVITY_ID = "activity_id",
            STUDENT_ID = "student_id",
            USER_ID = "user_id",
            CLASS_ID = "class_id";

    /**
     * Starts as an empty string but is replaced in initData by the extra, which is null when the
     * caller did not supply it.
     */
    public String activityId = "";
    public String studentId;
    public String userId;
    public String classId;
    /**
     * 绘本Id
     */
    public String bookId;

    /**
     * Launch helper for an Activity caller; the four ids are later passed to the server URL in
     * getData.
     */
    public static void startAct(Activity activity, String activityId, String studentId, String userId, String classId) {
        Intent intent = new Intent(activity, ChildrenWorksCommentActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(CLASS_ID, classId);
        activity.startActivity(intent);
    }

    /**
     * Same launch helper for any Context; it puts the same four extras as the Activity version.
     */
    public static void startAct(Context context, String activityId, String studentId, String userId, String classId) {
        Intent intent = new Intent(context, ChildrenWorksCommentActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(CLASS_ID, classId);
        context.startActivity(intent);
    }


    /**
     * Header views: back button, cover image with its video-play overlay, and the activity name,
     * guide teacher and date labels.
     */
    private ImageView imgBack, imgCover, imgVideoPlay;
    private TextView tvActivityName, tvGuideTeacher, tvActDate;
    private LinearLayout layoutComment;

    /**
     * Comment area: teacher text and voice, parent text and voice, and tvComment, the entry point
     * that opens the input bar.
     */
    private TextView tvTeacherComment, tvFileNameTeacher;
    private LinearLayout layoutTeacherVoice;
    ImageView imgStartTeacher;
    private TextView tvPatriarchComment, tvFileNamePatriarch;
    private LinearLayout layoutPatriarchVoice;
    private ImageView imgStartPatriarch;
    private TextView tvComment;

    /**
     * Bottom input bar, where imgInputVoice switches to the recorder and tvSend submits the typed
     * text.
     */
    private RelativeLayout layoutInput;
    private ImageView imgInputVoice;
    private EditText edInput;
    private TextView tvSend;

    /**
     * 录制语音控件
     */
    private InterFlowVoiceRecodingLayout recodingLayout;

    /**
     * 输入文本和语音的布局【切换】
     */
    private RelativeLayout layoutVoice;

    /**
     * 当前显示用户评论的信息；-1，不显示点评；1：显示文本点评；2：显示语音点评；
     */
    private int showUserComment = -1;
    private LinearLayout layoutNoData;

    /**
     * Sets the title bar background to black before returning the layout resource for this screen.
     */
    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_children_works_comment;
    }

    /**
     * Binds every view field that the listeners and getData use; imgBack and layoutNoData are
     * looked up through the other R class, which is referenced by its full name.
     */
    @Override
    public void initView() {
        super.initView();

        imgBack = (ImageView) findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvActivityName = (TextView) findViewById(R.id.tvActivityName);
        tvGuideTeacher = (TextView) findViewById(R.id.tvGuideTeacher);
        tvActDate = (TextView) findViewById(R.id.tvActDate);
        imgCover = (ImageView) findViewById(R.id.imgCover);
        imgVideoPlay = (ImageView) findViewById(R.id.imgVideoPlay);

        imgCover.setOnClickListener(this);

        layoutComment = (LinearLayout) findViewById(R.id.layoutComment);
        tvTeacherComment = (TextView) findViewById(R.id.tvTeacherComment);
        layoutTeacherVoice = (LinearLayout) findViewById(R.id.layoutTeacherVoice);
        imgStartTeacher = (ImageView) findViewById(R.id.imgStartTeacher);
        tvFileNameTeacher = (TextView) findViewById(R.id.tvFileNameTeacher);
        tvPatriarchComment = (TextView) findViewById(R.id.tvPatriarchComment);
        layoutPatriarchVoice = (LinearLayout) findViewById(R.id.layoutPatriarchVoice);
        imgStartPatriarch = (ImageView) findViewById(R.id.imgStartPatriarch);
        tvFileNamePatriarch = (TextView) findViewById(R.id.tvFileNamePatriarch);
        tvComment = (TextView) findViewById(R.id.tvComment);

        layoutInput = (RelativeLayout) findViewById(R.id.layoutInput);
        imgInputVoice = (ImageView) findViewById(R.id.imgInputVoice);
        edInput = (EditText) findViewById(R.id.edInput);
        tvSend = (TextView) findViewById(R.id.tvSend);
        recodingLayout = (InterFlowVoiceRecodingLayout) findViewById(R.id.llRecordingVoice);
        layoutVoice = (RelativeLayout) findViewById(R.id.layoutVoice);
        layoutNoData = (LinearLayout) findViewById(com.melvelor.patriarch.R.id.layoutNoData);

        // Caps the comment at 200 characters; only afterTextChanged does any work.
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pasting 250 characters keeps the first 200 and shows a toast; the setText call
                // fires this watcher again, but the length is then 200, so it does not loop.
                if (editable.toString().length() > 200) {
                    edInput.setText(editable.toString().substring(0, 200));
                    // setText puts the cursor back at the start, so it is moved to the end of the
                    // cut text.
                    edInput.setSelection(edInput.getText().toString().length());
                    ToastUtils.shortToastMessage(ChildrenWorksCommentActivity.this, "最多可输入200字");
                }
            }
        });

    }

    /**
     * The extras must be read before getData, because getData builds its request URL from these
     * four ids.
     */
    @Override
    public void initData() {
        super.initData();

        activityId = getIntent().getStringExtra(ACTIVITY_ID);
        studentId = getIntent().getStringExtra(STUDENT_ID);
        userId = getIntent().getStringExtra(USER_ID);
        classId = getIntent().getStringExtra(CLASS_ID);

        getData();
    }

    /**
     * Wires the clicks, the recorder callback, long-press delete on both parent-comment views,
     * keyboard hiding and teacher voice playback.
     */
    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        imgInputVoice.setOnClickListener(this);
        tvSend.setOnClickListener(this);

        recodingLayout.setRecorderCallBackListener(this);

        tvPatriarchComment.setOnLongClickListener(this);
        layoutPatriarchVoice.setOnLongClickListener(this);

        // When the keyboard closes, the input bar is hidden; tvComment comes back only while
        // showUserComment is -1, meaning the parent has no comment yet.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                layoutInput.setVisibility(View.GONE);
                if (showUserComment < 1) {
                    tvComment.setVisibility(View.VISIBLE);
                } else {
                    tvComment.setVisibility(View.GONE);
                }
            }
        });

        // Plays the teacher's voice review, but only after a load has filled commentEntity with
        // data.
        layoutTeacherVoice.setOnClickListener(view -> {
            if (commentEntity != null && commentEntity.getData() != null) {
                // The player is created once and then reused; its listener starts and stops the
                // frame animation on imgStartTeacher, but only when that view's background is an
                // AnimationDrawable.
                if (itemVoicePlay == null) {
                    itemVoicePlay = new ItemVoicePlay();
                    itemVoicePlay.setItemVoicePlayListener(new ItemVoicePlay.onItemVoicePlayListener() {
                        @Override
                        public void startVoicePlay(String path) {
                            if (imgStartTeacher.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) imgStartTeacher.getBackground();
                                //开始动画
                                if (animationDrawable != null) animationDrawable.start();
                            }
                        }

                        @Override
                        public void stopVoicePlay(String path) {
                            if (imgStartTeacher.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) imgStartTeacher.getBackground();
                                //停止动画
                                if (animationDrawable != null) animationDrawable.stop();
                            }
                        }

                        // A playback error shows a toast and stops the animation, so the icon does
                        // not keep moving.
                        @Override
                        public void onPlayError(String path) {
                            ToastUtils.shortToastMessage(ChildrenWorksCommentActivity.this,
                                    "播放错误");
                            if (imgStartTeacher.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) imgStartTeacher.getBackground();
                                //停止动画
                                if (animationDrawable != null) animationDrawable.stop();
                            }
                        }

                        @Override
                        public void clearAllVoicePlay() {
                        }
                    });
                }

                // Each click resets the source id to the work's file id and the URL to the teacher
                // voice path, then clears the playing flag before calling voicePlay.
                itemVoicePlay.setSourceId(commentEntity.getData().getFileId());
                itemVoicePlay.setSourceUrl(commentEntity.getData().getTeacherCommentVoicePath());
                itemVoicePlay.setVoicePlay(false);
                itemVoicePlay.voicePlay();
            }
        });
    }

    /**
     * Single click handler; it tells the views apart by resource id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.melvelor.patriarch.R.id.imgBack) {

            finish();
        } else if (view.getId() == R.id.tvComment) {
            // Swaps the tvComment prompt for the input bar, then opens the keyboard on edInput and
            // gives it focus.
            tvComment.setVisibility(View.GONE);
            layoutInput.setVisibility(View.VISIBLE);

            KeyBoardUtils.openKeybord(edInput, ChildrenWorksCommentActivity.this);
            edInput.requestFocus();
        } else if (view.getId() == R.id.tvSend) {
            // The keyboard is closed first; addComment then sends a text comment when edInput has
            // text, and a voice comment otherwise.
            KeyBoardUtils.closeKeyBrod(ChildrenWorksCommentActivity.this);

            addComment();
        } else if (view.getId() == R.id.imgInputVoice) {
            // Shows the recorder in place of the text bar; onVoiceDismiss reverses this swap.
            layoutVoice.setVisibility(View.VISIBLE);
            layoutInput.setVisibility(View.GONE);

            KeyBoardUtils.closeKeyBrod(ChildrenWorksCommentActivity.this);
        } else if (view.getId() == R.id.imgCover) {
            // Opens the full-screen viewer with a one-item list built from the loaded work, at
            // position 0, with the collection and download option turned on.
            if (commentEntity != null && commentEntity.getData() != null) {
                ArrayList<MyPhotoModel> dataList = new ArrayList<>();
                MyPhotoModel model = new MyPhotoModel();
                model.photoPath = commentEntity.getData().getFilePath();
                model.thumbnail = commentEntity.getData().getThumbnail();
                model.isFileType = commentEntity.getData().getFileType();
                model.id = commentEntity.getData().getFileId();
                // The activity name fills both photoName and activityName.
                model.photoName = commentEntity.getData().getActivityName();
                model.activityName = commentEntity.getData().getActivityName();
                dataList.add(model);

                Intent intent = new Intent(this, PhotoOrVideoShareView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list_model", dataList);
                bundle.putInt("ImagePosition", 0);
                bundle.putBoolean("is_show_collection_download", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * The last parsed server response; it stays null until the first successful request and is
     * assigned even when the status is not 1.
     */
    private ChildrenWorksCommentEntity commentEntity;

    /**
     * Requests the work record and redraws the whole screen; besides initData, a successful add or
     * delete calls it again.
     */
    public void getData() {
        HttpUtil httpUtil = new HttpUtil();

        String url = HomePageMethod.getActivityWorkBookInfo(activityId, studentId, userId, classId);
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String entityStr = responseInfo.result;
                ZLog.e("幼儿作品请求成功:" + entityStr);

                // JsonUtil parses the body into a fresh entity; the URL is also passed to it.
                commentEntity = JsonUtil.fromJson(entityStr, new ChildrenWorksCommentEntity(),
                        url);
                // The record is drawn only when the status is 1 and data is present; otherwise the
                // no-data layout is shown.
                if (commentEntity != null && commentEntity.getResponseStatus() == 1
                        && commentEntity.getData() != null) {

                    // An empty bookId hides the comment area and shows the no-data layout, but the
                    // header fields below are still filled in.
                    bookId = commentEntity.getData().getBookId();
                    if (TextUtils.isEmpty(bookId)) {
                        layoutComment.setVisibility(View.GONE);
                        layoutNoData.setVisibility(View.VISIBLE);
                    } else {
                        layoutComment.setVisibility(View.VISIBLE);
                        layoutNoData.setVisibility(View.GONE);

                    }

                    // Each header label is shown only when its value is non-empty, so no empty row
                    // is left behind.
                    if (!TextUtils.isEmpty(commentEntity.getData().getActivityName())) {
                        tvActivityName.setVisibility(View.VISIBLE);
                        tvActivityName.setText(commentEntity.getData().getActivityName());
                    } else {
                        tvActivityName.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(commentEntity.getData().getCoachTeacherNames())) {
                        tvGuideTeacher.setVisibility(View.VISIBLE);
                        tvGuideTeacher.setText(commentEntity.getData().getCoachTeacherNames());
                    } else {
                        tvGuideTeacher.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(commentEntity.getData().getActivityDate())) {
                        tvActDate.setVisibility(View.VISIBLE);
                        tvActDate.setText(commentEntity.getData().getActivityDate());
                    } else {
                        tvActDate.setVisibility(View.GONE);
                    }
                    //老师点评
                    if (!TextUtils.isEmpty(commentEntity.getData().getTeacherComment())) {
                        tvTeacherComment.setVisibility(View.VISIBLE);
                        tvTeacherComment.setText(commentEntity.getData().getTeacherComment());
                    } else {
                        tvTeacherComment.setVisibility(View.GONE);
                    }
                    //老师语音点评
                    if (commentEntity.getData().getTeacherVoiceSecond() > 0) {
                        layoutTeacherVoice.setVisibility(View.VISIBLE);
                        tvFileNameTeacher.setText(commentEntity.getData().getTeacherVoiceSecond() + "s");
                    } else {
                        layoutTeacherVoice.setVisibility(View.GONE);
                    }
                    //用户评论
                    showUserComment = -1;
                    if (!TextUtils.isEmpty(commentEntity.getData().getUserComment())) {
                        tvPatriarchComment.setText(commentEntity.getData().getUserComment());
                        showUserComment = 1;
                    } else {
                        // Clears any old text so a reload after deletion leaves no stale comment
                        // behind.
                        tvPatriarchComment.setText("");
                    }
                    // A voice length of 0 or less leaves the label at 0s; the voice layout's
                    // visibility is decided in the block after this.
                    if (commentEntity.getData().getUserVoiceSecond() > 0) {
                        layoutPatriarchVoice.setVisibility(View.VISIBLE);
                        tvFileNamePatriarch.setText(commentEntity.getData().getUserVoiceSecond() + "s");
                        showUserComment = 2;
                    } else {
                        tvFileNamePatriarch.setText("0s");
                    }

                    // 2 shows the voice row and 1 hides it; in both cases tvComment is hidden,
                    // since only one parent comment is allowed. -1 shows the prompt instead.
                    if (showUserComment == 2) {
                        layoutPatriarchVoice.setVisibility(View.VISIBLE);
                        tvComment.setVisibility(View.GONE);
                    } else if (showUserComment == 1) {
                        layoutPatriarchVoice.setVisibility(View.GONE);
                        tvComment.setVisibility(View.GONE);
                    } else {
                        tvComment.setVisibility(View.VISIBLE);
                        layoutPatriarchVoice.setVisibility(View.GONE);
                    }

                    // A file type of 1 shows the play overlay on the cover; any other value hides
                    // it.
                    if (commentEntity.getData().getFileType() == 1) {
                        imgVideoPlay.setVisibility(View.VISIBLE);
                    } else {
                        imgVideoPlay.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(commentEntity.getData().getThumbnail())) {
                        // Glide is not started on an activity that has already been destroyed.
                        if (!isDestroyed()) {
                            if (!TextUtils.isEmpty(commentEntity.getData().getThumbnail())) {
                                Glide.with(ChildrenWorksCommentActivity.this).load(commentEntity.getData().getThumbnail())
                                        .placeholder(R.drawable.shape_loading_file)
                                        .error(R.drawable.shape_loading_file)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            // Once the image arrives, the cover is resized;
                                            // returning false lets Glide still set the drawable on
                                            // imgCover.
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgCover.getLayoutParams();
                                                // The width is the screen width in dp minus 80,
                                                // turned into pixels; for example, a 360dp screen
                                                // gives 280dp.
                                                layoutParams.width = DensityUtil.dip2px(ChildrenWorksCommentActivity.this,
                                                        DensityUtil.getWidthInDp(ChildrenWorksCommentActivity.this) - 80);
                                                // Integer division runs before the multiply: a width
                                                // of 900 gives 1000, and 905 also gives 1000,
                                                // because 905 / 9 truncates to 100.
                                                layoutParams.height = layoutParams.width / 9 * 10;
                                                imgCover.requestLayout();
                                                return false;
                                            }
                                        }).into(imgCover);
                            }
                        }

                        // The same resize is posted to the view queue, so the cover gets its size
                        // even before the image loads or when loading fails.
                        imgCover.post(() -> {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgCover.getLayoutParams();
                            layoutParams.width = DensityUtil.dip2px(ChildrenWorksCommentActivity.this,
                                    DensityUtil.getWidthInDp(ChildrenWorksCommentActivity.this) - 80);
                            layoutParams.height = layoutParams.width / 9 * 10;
                            imgCover.requestLayout();
                        });
                    }
                } else {
                    // Reached when the parse fails, the status is not 1 or data is missing.
                    layoutComment.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                layoutComment.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.VISIBLE);
                ZLog.e("幼儿作品请求异常:" + e.getMessage());
            }
        });
    }

    /**
     * Builds and posts a parent comment as a JSON body; each call gets a fresh UUID as its id.
     */
    private void addComment() {
        WorkbookAddCommentModel model = new WorkbookAddCommentModel();
        model.setId(UUID.randomUUID().toString());
        // bookId is set only when the last load gave one; otherwise the model is left without it.
        if (!TextUtils.isEmpty(bookId)) {
            model.setBookId(bookId);
        }
        model.setStudentId(studentId);
        model.setUserId(userId);
        // The timestamp is the device's current time in that pattern.
        model.setAddDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
        // An empty text field means a voice comment, which sends localVoicePath and
        // localVoiceSize; after an upload these hold the server path and the duration in seconds.
        if (TextUtils.isEmpty(getEdInput())) {
            //语音
            model.setVoicePath(localVoicePath);
            model.setVoiceSecond(localVoiceSize);
        } else {
            //文本
            model.setContent(getEdInput());
        }
        RequestParams entity = new RequestParams();
        Gson gson = new Gson();
        String json = gson.toJson(model);
        try {
            // UTF-8 is a standard Java charset, so the checked exception is only formal here.
            StringEntity reqEntity = new StringEntity(json, "UTF-8");
            entity.setBodyEntity(reqEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The field is cleared before the request is sent, so a failed send leaves it empty.
        edInput.setText("");
        String eventMethod = HomePageMethod.addOrUpdateWorkbookComment();
        new HttpUtil().sendSignPostAsyncRequest(eventMethod, entity, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("提交成功:" + result);
                // Success needs ResponseStatus 1 and a Data value of true; anything else shows the
                // upload-error toast.
                int responseStatus = JsonUtil.parsKey(result, "ResponseStatus");
                boolean status = JsonUtil.parsKeyBoolean(result, "Data");
                if (responseStatus == 1 && status) {
                    ToastUtils.shortToastMessage(ChildrenWorksCommentActivity.this, "上传成功");

                    // Hides the input bar and prompt; getData then works out the right visibility
                    // from the new record.
                    layoutInput.setVisibility(View.GONE);
                    tvComment.setVisibility(View.GONE);

                    getData();
                } else {
                    ToastUtils.shortToastMessage(ChildrenWorksCommentActivity.this, "上传异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("上传异常:" + e.getMessage());
                ToastUtils.shortToastMessage(ChildrenWorksCommentActivity.this, "上传异常");
            }
        });
    }

    /**
     * Returns the raw text without trimming, so input made only of spaces still counts as a text
     * comment.
     */
    public String getEdInput() {
        return edInput.getText().toString();
    }

    /**
     * Created on the first teacher-voice click in initLister and reused after that.
     */
    private ItemVoicePlay itemVoicePlay;

    /**
     * Set to the local file by the recorder callback, then replaced with the server save path
     * after upload; both values stay set after sending.
     */
    private String localVoicePath = "";
    private int localVoiceSize = 0;

    /**
     * 录制回调监听
     *
     * @param voicePath     url路径
     * @param voiceDuration 声音时长（秒）
     */
    @Override
    public void onVoiceRecordComplete(String voicePath, int voiceDuration) {
        localVoicePath = voicePath;
        localVoiceSize = voiceDuration;
        layoutVoice.setVisibility(View.GONE);
        /**
         * 既然录制完成，那么也就是有上次的文件路径或者文件夹的真实路径；
         */
        postNetVoice();
    }

    /**
     * 提交网络语音
     */
    private void postNetVoice() {
        if (!TextUtils.isEmpty(localVoicePath)) {
            // Upload folder for work-book files; the argument 3 selects which folder HomePage's
            // upload helper returns.
            String serverPath = UploadFileServerPath.getPathWorkBook(3);
            UploadFileModel fileModel = new UploadFileModel(localVoicePath);
            fileModel.setServerId(UUID.randomUUID().toString());
            // The server name is a new UUID plus the original extension, as in uuid.ext, and the
            // save path is the folder followed by that name.
            fileModel.setServerName(fileModel.getServerId() + "." + fileModel.getExtensionFile());
            fileModel.setServerSavePath(serverPath + fileModel.getServerName());
            new xUtilsUpload(fileModel, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                        // The comment is posted only when the status is 1 and the Data body parses
                        // into a file response; otherwise nothing is sent and no toast is shown.
                        if (resultModel.getResponseStatus() == 1) {
                            Gson gson = new Gson();
                            FileResponseModel fileResponseModel = gson.fromJson(resultModel.getData(), FileResponseModel.class);
                            if (fileResponseModel != null) {
                                // From here on addComment sends the server save path instead of
                                // the local file path.
                                localVoicePath = fileModel.getServerSavePath();

                                // addComment sends a voice comment only when the text field is empty.
                                edInput.setText("");
                                // With the field now empty, addComment takes its voice branch.
                                addComment();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtils.shortToastMessage(getBaseContext(),
                            "上传失败");
                }
            }).xUtilsUploadFile();
        } else {
            ToastUtils.shortToastMessage(getBaseContext(),
                    "文件有误请稍后重试");
        }
    }

    @Override
    public void onVoiceDismiss() {
        layoutVoice.setVisibility(View.GONE);
        layoutInput.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.layoutPatriarchVoice || view.getId() == R.id.tvPatriarchComment) {
            new DialogCustom(ChildrenWorksCommentActivity.this).setTitle("温馨提示").setMsg("是否删除该评论")
                    .setLeft("否").setRight("是").setActionLister(new DialogCustom.ActionLister() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();

                    delWookbookUserComment();
                }
            }).show();
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    /**
     * Deletes the parent's comment by its id; commentEntity must already be set by getData, and an
     * id of "" is sent when data is missing.
     */
    public void delWookbookUserComment() {
        String reqUrl = HomePageMethod.delWookbookUserComment(commentEntity.getData() != null ?
                commentEntity.getData().getUserCommentId() : "");
        HttpUtil httpUtil = new HttpUtil();

        httpUtil.sendSignGetAsyncRequest(reqUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                int responseStatus = JsonUtil.parsKey(result, "ResponseStatus");
                boolean status = JsonUtil.parsKeyBoolean(result, "Data");
                // Same success rule as addComment; on success the screen is reloaded so the prompt
                // can return.
                if (responseStatus == 1 && status) {
                    ToastUtils.shortToastMessage(ChildrenWorksCommentActivity.this, "删除成功");
                    getData();
                } else {
                    ToastUtils.shortToastMessage(ChildrenWorksCommentActivity.this, "删除失败");
                }
                // Logs the raw result for both success and failure.
                ZLog.e("删除成功:" + result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("删除异常:" + e.getMessage());
                ToastUtils.shortToastMessage(ChildrenWorksCommentActivity.this, "删除异常");
            }
        });
    }
}
