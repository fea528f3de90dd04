/*
 * Shows one page of a work collection: the argument "type" picks which of three sections is
 * visible, and the page is filled from a WorkbookFileModel (a submitted file) and/or a
 * WorkbookInfoModel (the work itself). getIntanse packs both models and the type into the
 * arguments; onCreateView binds the views in initView and then initData reads the arguments, runs
 * initViewUi, and calls initWrokBookInfoModel before initInfoModel. Tapping the cover opens a
 * video or an image preview, and tapping the voice bar plays the teacher's recorded comment. The
 * single PlayerUtils created on the first voice tap is stopped again when the visibility hint
 * changes and in onDestroy.
 */
package patriarch.work_collection.workscamera;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.ConvertDpAndPx;
import patriarch.common.DateUtil;
import patriarch.common.PlayerUtils;
import patriarch.common.StartVideoUtils;
import patriarch.common.browse.PhotoView;
import patriarch.common.myview.ExpandableTextView;
import patriarch.listen.WorksChildCallBackInterface;
import patriarch.model.MyPhotoModel;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.model.WorkbookCommentModel;
import patriarch.model.WorkbookFileModel;
import patriarch.model.WorkbookInfoModel;
import patriarch.work_collection.WorksCollectionDetailsActivity;

/**
 * 作品Fragment
 */
public class WorksInformationFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView mImgWorkSrcCover;//作品背景图片
    private RelativeLayout mReWorkCover;//作品封面
    private ImageView mImgVideoPlay;//视频播放图标
    private TextView mTxtAddMan;//已参与人数
    private TextView mTxtWorksName;//作品名称
    private TextView mTxtWorksType;//作品类型
    private TextView mTxtWorksCreateTime;//作品创建时间
    private RelativeLayout mReWorksIntro;//布置作品
    private ImageView mImgTheacherHeader;//老师头像
    private TextView mTxtTheacherName;//老师名字
    private LinearLayout mLlWorksItem;
    private RelativeLayout mReWorksLastPage;//无提交作品
    private TextView mTxtSubWorks;//提交作品
    private RelativeLayout mReNoSubmit;
    private TextView mTxtAddTime;//提交作品时间
    private TextView mTxtAddHuman;//已参与人数
    private RelativeLayout mReWorksInfor;//作品详情
    private ExpandableTextView mTxtWorksIntro;//老师点评
    private TextView mCollapTxt;//作品简介
    private TextView mTxtCommentTeacherName;
    private ImageView mImgStartVoice;//语音播放
    private RelativeLayout mReStartVoice;
    private TextView mTxtVoiceTime;//语音时间
    private LinearLayout mLlStartVoice;
    private ExpandableTextView mTxtFileIntro;//文件简介
    private LinearLayout mLlFragmentChild;
    /**
     * Work being shown, read from the "workbookInformation" argument; also supplies the fallback
     * date for the file page.
     */
    private WorkbookInfoModel mInfoModel;
    private StudentWorkbookInfoModel mStudentWorkbookInfoModel;//提交作品信息
    /**
     * Receiver of the submit-button tap; may stay null, in which case onClick ignores that tap.
     */
    private WorksChildCallBackInterface backInterface;

    public WorksChildCallBackInterface getBackInterface() {
        return backInterface;
    }

    public void setBackInterface(WorksChildCallBackInterface backInterface) {
        this.backInterface = backInterface;
    }

    /**
     * Submitted file read from the "worksFileOInformation" argument; when present it drives the
     * cover, the comment and the voice bar.
     */
    private WorkbookFileModel mWorkbookFileModel;//作品文件信息
    private static final String TAG = WorksInformationFragment.class.getName();
    private StudentWorkbookInfoModel mWorkbookInfoModel;
    /**
     * Frame animation started by showAnimation, kept here so the player's end and error callbacks
     * can stop it.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Created lazily on the first voice-bar tap and then reused for every later tap.
     */
    private PlayerUtils mPlayerUtils;
    /**
     * Lets setUserVisibleHint do nothing for calls that arrive before onCreate has run.
     */
    private boolean isCreated=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
             isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isCreated) {
            return;
        }
         if(mPlayerUtils!=null){
             mPlayerUtils.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPlayerUtils!=null){
            mPlayerUtils.stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_works_item_information, container, false);
        initView(view);
        initData();
        // Detaches the view from any parent before handing it back to the fragment manager.
        if (view != null) {
            if ((ViewGroup) view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        initView(view);

        return view;
    }


    /**
     * Reads the arguments written by getIntanse; a missing "type" gives -1, which leaves the
     * section visibility as it is in the layout.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            mWorkbookFileModel = (WorkbookFileModel) arguments.getSerializable("worksFileOInformation");
            mInfoModel = (WorkbookInfoModel) arguments.getSerializable("workbookInformation");
            int type = arguments.getInt("type", -1);
            initViewUi(type);
            if (mWorkbookFileModel != null) {
                initWrokBookInfoModel(mWorkbookFileModel);
            }
            if (mInfoModel != null) {
                // The work model is applied only on type 0 and type 2 pages, so a type 1 page
                // shows only the file data; because it runs after the file model, its 200 dp cover
                // height wins when both apply.
                if (type == 0 || type == 2) {
                    initInfoModel(mInfoModel, type);
                }
            }
        }
    }

    /**
     * Type 0 fills the cover, attendance count, name, type and intro; type 2 only sets the cover
     * image.
     */
    private void initInfoModel(WorkbookInfoModel infoModel, int type) {
        String coverImg = infoModel.getCoverImg();
        String bookDate = infoModel.getBookDate();
        String bookIntro = infoModel.getBookIntro();
        int attendNum = infoModel.getAttendNum();
        String bookName = infoModel.getBookName();
        String bookType = infoModel.getBookType();

        // Fixes the cover area at 200 dp, converted to pixels for the current screen density.
        ViewGroup.LayoutParams layoutParams = mReWorkCover.getLayoutParams();
        layoutParams.height = ConvertDpAndPx.Dp2Px(getContext(), 200);
        mReWorkCover.setLayoutParams(layoutParams);

        if (type == 0) {
            if (!TextUtils.isEmpty(coverImg)) {
                ImageLoaderEngine.getInstance().displayImage(coverImg, mImgWorkSrcCover);
            } else {
                mImgWorkSrcCover.setImageResource(R.drawable.work_cover_icon);
            }
            mTxtAddMan.setText("已参与" + attendNum + "人");
            mTxtWorksName.setText(bookName == null ? "" : bookName);
            // An empty book type hides the label with INVISIBLE, so its space in the layout stays
            // reserved.
            if (!TextUtils.isEmpty(bookType)) {
                mTxtWorksType.setVisibility(View.VISIBLE);
                mTxtWorksType.setText(bookType);
            } else {
                mTxtWorksType.setVisibility(View.INVISIBLE);
            }
            // An empty intro falls back to the work_intro string resource.
            if(!TextUtils.isEmpty(bookIntro)){
                mCollapTxt.setText(bookIntro);
            }else {
                mCollapTxt.setText( getResources().getString(R.string.work_intro));
            }

            // Parses bookDate with the yyyy-MM-dd pattern and formats the result with the same
            // pattern before showing it.
            String s = DateUtil.dateToString(DateUtil.stringtoDate(bookDate, "yyyy-MM-dd"),  "yyyy-MM-dd");
            mTxtWorksCreateTime.setText(s);
        } else if (type == 2) {
            if (!TextUtils.isEmpty(coverImg)) {
                ImageLoaderEngine.getInstance().displayImage(coverImg, mImgWorkSrcCover);
            } else {
                mImgWorkSrcCover.setImageResource(R.drawable.work_cover_icon);
            }
        }
    }

    /**
     * Exactly one of the three sections is made visible: 0 shows mReWorksIntro, 1 shows
     * mLlWorksItem, 2 shows mReWorksLastPage; other values change nothing.
     */
    private void initViewUi(int type) {
        if (type == -1) {
            return;
        }
        switch (type) {
            case 0:
                mReWorksIntro.setVisibility(View.VISIBLE);
                mLlWorksItem.setVisibility(View.GONE);
                mReWorksLastPage.setVisibility(View.GONE);
                break;
            case 1:
                mLlWorksItem.setVisibility(View.VISIBLE);
                mReWorksIntro.setVisibility(View.GONE);
                mReWorksLastPage.setVisibility(View.GONE);
                break;
            case 2:
                mReWorksLastPage.setVisibility(View.VISIBLE);
                mReWorksIntro.setVisibility(View.GONE);
                mLlWorksItem.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    /**
     * Fills the page for a submitted file, using a taller 285 dp cover than the work pages.
     */
    private void initWrokBookInfoModel(WorkbookFileModel mWorkbookFileModel) {
        ViewGroup.LayoutParams layoutParams = mReWorkCover.getLayoutParams();
        layoutParams.height = ConvertDpAndPx.Dp2Px(getContext(), 285);
        mReWorkCover.setLayoutParams(layoutParams);
        // The work's date is written first so that the file's own add date below can overwrite it
        // when available.
        if (mInfoModel != null) {
            String bookDate = mInfoModel.getBookDate();
            if (!TextUtils.isEmpty(bookDate)) {
                String s = DateUtil.dateToString(DateUtil.stringtoDate(bookDate, "yyyy-MM-dd"), "yyyy-MM-dd");
                mTxtAddTime.setText(s==null?"":s);
            }
        }
        if (mWorkbookFileModel != null) {
            mReWorksInfor.setVisibility(View.VISIBLE);
            String thumbnail = mWorkbookFileModel.getThumbnail();
            String studentHeader = mWorkbookFileModel.getStudentHeader();
            String studentName = mWorkbookFileModel.getStudentName();
            String addDate = mWorkbookFileModel.getAddDate();
            String filePath = mWorkbookFileModel.getFilePath();
            String fileIntro = mWorkbookFileModel.getFileIntro();

            if(!TextUtils.isEmpty(fileIntro)) {
                mTxtFileIntro.setText(fileIntro==null?"":fileIntro);
                mTxtFileIntro.setVisibility(View.VISIBLE);
            }else {
                mTxtFileIntro.setVisibility(View.GONE);
            }

            // Only overwrites the date when the file has both an add date and a file path.
            if (!TextUtils.isEmpty(addDate) && filePath != null) {
                String s = DateUtil.dateToString(DateUtil.stringtoDate(addDate, "yyyy-MM-dd"), "yyyy-MM-dd");
                mTxtAddTime.setText(s==null?"":s);
            }

            // Shows the student's avatar as a circular image and the student's name, with empty
            // text for a null name.
            ImageLoaderEngine.getInstance().displayCircularImage(studentHeader, mImgTheacherHeader);
            mTxtTheacherName.setText(studentName!=null?studentName:"");

            mTxtAddHuman.setVisibility(View.GONE);
            // File type 1 shows the play icon over the cover and 0 hides it; any other value
            // leaves the icon as the layout set it.
            int fileType = mWorkbookFileModel.getFileType();
            if (fileType == 0) {
                mImgVideoPlay.setVisibility(View.GONE);
            } else if (fileType == 1) {
                mImgVideoPlay.setVisibility(View.VISIBLE);
            }
            // The listener captures thumbnail, filePath and fileType from this call, so later
            // model changes do not affect it.
            mImgWorkSrcCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing opens unless both the thumbnail and the file path are non-empty.
                    if (TextUtils.isEmpty(thumbnail) || TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    // Type 1 opens the path through StartVideoUtils, type 0 opens the image
                    // preview, and any other type does nothing.
                    if (fileType == 1) {
                        StartVideoUtils mStartVideoUtils = new StartVideoUtils(getContext(), -2);
                        mStartVideoUtils.startVideo("", filePath);
                    } else if (fileType == 0) {
                        previewPicture(filePath);
                    }
                }
            });
            // Without a thumbnail the placeholder image is shown and the comment and voice views
            // are not touched at all.
            if (!TextUtils.isEmpty(thumbnail)) {
                ImageLoaderEngine.getInstance().displayImage(thumbnail, mImgWorkSrcCover);
                WorkbookCommentModel commentInfo = mWorkbookFileModel.getCommentInfo();
                if (commentInfo != null) {
                    String content = commentInfo.getContent();
                    String teacherName = commentInfo.getTeacherName();
                    // The comment text is prefixed with "name: " when a teacher name exists, and
                    // hidden when the comment content is empty.
                    if (!TextUtils.isEmpty(content)) {
                        mTxtWorksIntro.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(teacherName)) {
                            mTxtWorksIntro.setText(teacherName + ": " + content);
                        } else {
                            mTxtWorksIntro.setText(content);
                        }
                    } else {
                        mTxtWorksIntro.setVisibility(View.GONE);
                    }
                    final String voicePath = commentInfo.getVoicePath();
                    final int voiceSecond = commentInfo.getVoiceSecond();
                    // The voice bar is shown only when there is a voice path and a non-zero length
                    // in seconds.
                    if (voicePath != null && voiceSecond != 0) {
                        mLlStartVoice.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(teacherName)) {
                            mTxtCommentTeacherName.setText(teacherName);
                        }
                        // 语音条宽度随语音时长变化
                        ViewGroup.LayoutParams layoutParams1 = mReStartVoice.getLayoutParams();
                        // The width grows in 5-second steps from 100 dp to 300 dp; for example 12
                        // seconds falls in the 10–14 band and gets 200 dp, 25 seconds gets 300 dp,
                        // and 0–4 seconds or a negative length gets 100 dp.
                        if (voiceSecond >= 20) {
                            layoutParams1.width = ConvertDpAndPx.Dp2Px(getContext(), 300);
                        } else if (voiceSecond < 20 && voiceSecond >= 15) {
                            layoutParams1.width = ConvertDpAndPx.Dp2Px(getContext(), 250);
                        } else if (voiceSecond < 15 && voiceSecond >= 10) {
                            layoutParams1.width = ConvertDpAndPx.Dp2Px(getContext(), 200);
                        } else if (voiceSecond < 10 && voiceSecond >= 5) {
                            layoutParams1.width = ConvertDpAndPx.Dp2Px(getContext(), 150);
                        } else if (voiceSecond < 5) {
                            layoutParams1.width = ConvertDpAndPx.Dp2Px(getContext(), 100);
                        }
                        mReStartVoice.setLayoutParams(layoutParams1);
                        // The length is shown with two apostrophes as the seconds mark, for
                        // example 12''.
                        mTxtVoiceTime.setText(voiceSecond + "''");
                        mLlStartVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mPlayerUtils == null) {
                                    mPlayerUtils = new PlayerUtils();
                                }
                                // Each tap starts playback of the captured voice path again and
                                // restarts the icon animation.
                                mPlayerUtils.playUrl(voicePath);
                                showAnimation(mImgStartVoice);
                                // Ending and error are handled the same way: both stop the
                                // animation and put back the static voice_playing_white_3 icon.
                                mPlayerUtils.setPlayerCallBack(new PlayerUtils.PlayerCallBack() {
                                    @Override
                                    public void playerend() {
                                        if (voiceAnimation != null) {
                                            voiceAnimation.stop();
                                        }
                                        mImgStartVoice.setImageResource(R.drawable.voice_playing_white_3);
                                    }

                                    @Override
                                    public void onError() {
                                        if (voiceAnimation != null) {
                                            voiceAnimation.stop();
                                        }
                                        mImgStartVoice.setImageResource(R.drawable.voice_playing_white_3);
                                    }
                                });
                            }
                        });
                    } else {
                        mLlStartVoice.setVisibility(View.GONE);
                    }
                } else {
                    mTxtWorksIntro.setVisibility(View.GONE);
                }
            } else {
                // Placeholder used when the file has no thumbnail.
                mImgWorkSrcCover.setImageResource(R.drawable.works_no_src);
            }
        } else {
            // Placeholder used when no file model was passed.
            mImgWorkSrcCover.setImageResource(R.drawable.works_no_src);
        }
    }

    /**
     * 图片预览
     */
    private void previewPicture(String Path) {

        // An empty path opens nothing.
        if (TextUtils.isEmpty(Path)) {
            return;
        }
        // Wraps the single path in a one-item list, using it as both the full photo and the
        // thumbnail, so the viewer opens at index 0.
        ArrayList<MyPhotoModel> mPhotoModels = new ArrayList<>();
        MyPhotoModel myPhotoModel = new MyPhotoModel();
        myPhotoModel.photoPath = Path;
        myPhotoModel.thumbnail = Path;
        mPhotoModels.add(myPhotoModel);
        Intent intent = new Intent(getActivity(), PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", mPhotoModels);
        bundle.putInt("ImagePosition", 0);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses a PhotoView already on top of the task instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Needs voice_playing_icon to be an animation-list drawable, because getDrawable is cast to
     * AnimationDrawable; it is stored in voiceAnimation so the player callbacks can stop it.
     */
    private void showAnimation(ImageView musicImg) {
        //资源文件AnimationDrawable
        musicImg.setImageResource(R.drawable.voice_playing_icon);
        //开始动画效果
        voiceAnimation = (AnimationDrawable) musicImg.getDrawable();
        voiceAnimation.start();
    }


    /**
     * Creates the fragment with its arguments; the keys written here are the ones initData reads,
     * and either model may be null.
     */
    public static WorksInformationFragment getIntanse(WorkbookFileModel model, int type, WorkbookInfoModel infoModel) {
        WorksInformationFragment worksInformationFragment = new WorksInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("worksFileOInformation", model);
        bundle.putSerializable("workbookInformation", infoModel);
        bundle.putInt("type", type);
        worksInformationFragment.setArguments(bundle);
        return worksInformationFragment;
    }

    /**
     * Binds every view field to the inflated layout; it must run before initData because all the
     * fill methods write straight into these fields.
     */
    private void initView(View view) {

        mImgWorkSrcCover = view.findViewById(R.id.img_work_src_cover);//作品背景图片
        mImgVideoPlay = view.findViewById(R.id.img_video_play);//视频播放图标
        mTxtAddMan = view.findViewById(R.id.txt_add_man);//已参与人数
        mTxtWorksName = view.findViewById(R.id.txt_works_name);//作品名称
        mTxtWorksType = view.findViewById(R.id.txt_works_type);//作品类型
        mTxtWorksCreateTime = view.findViewById(R.id.txt_works_create_time);//作品创建时间
        mReWorksIntro = view.findViewById(R.id.re_works_intro);//布置作品
        mImgTheacherHeader = view.findViewById(R.id.img_theacher_header);//老师头像
        mTxtTheacherName = view.findViewById(R.id.txt_theacher_name);//老师名字
        mLlWorksItem = view.findViewById(R.id.ll_works_item);
        mReWorksLastPage = view.findViewById(R.id.re_works_last_page);//无提交作品
        mTxtSubWorks = view.findViewById(R.id.txt_sub_works);//提交作品
        // The fragment itself handles clicks for the submit text, the details area and the intro
        // area.
        mTxtSubWorks.setOnClickListener(this);
        mReNoSubmit = view.findViewById(R.id.re_no_submit);
        mTxtAddTime = view.findViewById(R.id.txt_add_time);//提交作品时间
        mTxtAddHuman = view.findViewById(R.id.txt_add_human);//已参与人数
        // The no-submit section is always hidden when the views are bound.
        mReNoSubmit.setVisibility(View.GONE);
        mReWorksInfor = view.findViewById(R.id.re_works_infor);//作品详情
        mReWorksInfor.setOnClickListener(this);
        mTxtWorksIntro = view.findViewById(R.id.txt_works_intro);//老师点评
        mCollapTxt = view.findViewById(R.id.collap_txt);//作品简介
        mTxtCommentTeacherName = view.findViewById(R.id.txt_comment_teacher_name);
        mImgStartVoice = view.findViewById(R.id.img_start_voice);//语音播放
        mReStartVoice = view.findViewById(R.id.re_start_voice);
        mTxtVoiceTime = view.findViewById(R.id.txt_voice_time);//语音时间
        mLlStartVoice = view.findViewById(R.id.ll_start_voice);
        mReWorksIntro = view.findViewById(R.id.re_works_intro);
        // Clicks on re_works_intro reach onClick but fall to its default branch, so they do
        // nothing.
        mReWorksIntro.setOnClickListener(this);
        mTxtFileIntro = view.findViewById(R.id.txt_file_intro);//文件简介
        mReWorkCover = view.findViewById(R.id.re_work_cover);//作品封面
        mLlFragmentChild = view.findViewById(R.id.ll_fragment_child);
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the clicked view; only the submit text and the details area have
        // actions.
        switch (v.getId()) {
            case R.id.txt_sub_works://提交作品
                if (backInterface != null) {
                    // Hands mWorkbookInfoModel to the callback, which shows the submit options.
                    backInterface.showActionSheet(mWorkbookInfoModel);
                }
                break;
            case R.id.re_works_infor://作品详情
                // Opens the details screen only when a student workbook model is set, passing its
                // book id as "worksId".
                if (mStudentWorkbookInfoModel != null) {
                    mStudentWorkbookInfoModel.getBookId();
                    Intent mIntent = new Intent(getActivity(), WorksCollectionDetailsActivity.class);
                    mIntent.putExtra("worksId", mStudentWorkbookInfoModel.getBookId());
                    // SINGLE_TOP reuses a details activity already on top of the task instead of
                    // starting a second copy.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mIntent);
                }
                break;
            default:
                break;
        }
    }
}
