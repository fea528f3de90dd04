/*
 * Builds one page of a works-collection viewer from the arguments that getInstance packs into a
 * bundle. A page is either a single work, showing up to three uploaded photos or videos with a
 * teacher comment, or one of the collection's 封面, 扉页 or 结束页 pages. onCreateView reads the bundle,
 * inflates the matching layout, binds views through the init methods and fills them from the
 * models. initUploadView tags each thumbnail so the shared onClick can map a tap back to a file
 * index. Page taps and no-upload taps go to the static CallBack. A PlayerUtils instance plays a
 * voice comment, and onDestroy stops it.
 */
package patriarch.work_collection;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseFragment;
import patriarch.common.DateUtil;
import patriarch.common.PlayerUtils;
import patriarch.model.WorkbookCommentModel;
import patriarch.model.WorkbookFileModel;
import patriarch.model.WorkbookListModel;
import patriarch.model.WorkbookPageListModel;

/**
 * 作品文件夹 单张作品显示Fragment
 */
public class WorksDetailsFragment extends BaseFragment implements View.OnClickListener{
    /**封面*/
    private RelativeLayout mReCollectionNo;
    /**
     * Cover image frame. onCreateView shows it and hides mReCollectionNo when the cover URL is
     * non-empty, and does the reverse otherwise.
     */
    private FrameLayout mFeCover;
    private ImageView mImgCollectionCover;
    private TextView mTxtColleactionName,mTxtCollectionIntro;
    /**扉页*/
    private TextView mTxtPageCollctionName,mTxtPageAddInfor,mTxtCreateMan,mTxtCreateTime,mTxtPageCollectionIntro;
    /**上传作品*/
    private ArrayList<WorkbookFileModel> mFileList;
    /**
     * mReUpload holds the one-file layout, mFeUploadTwo the two-file layout and mLlUploadThree the
     * three-file layout. Each case in initUploadView shows its own layout and hides the other two.
     * mReNoUpload is the empty state, and mReVoice is the bubble tapped to play a voice comment.
     */
    private RelativeLayout mReNoUpload,mReUpload,mReVoice;
    private LinearLayout mLlNoUpload,mLlUploadThree,mLlComment,mLlVoice;
    /**
     * The mImgStart* views are play overlays. They are made visible only over thumbnails whose
     * entry has file type 1.
     */
    private ImageView mImgUploadHelp,mImgStartOne,mImgStartFeOne,mImgStartFeTwo,mImgStartLiOne,
            mImgStartLiTwo,mImgStartLiThree,mImgUploadOne,mImgFeTwoIsOne,mImgFeTwoIsTwo,
            mImgUploadllOne,mImgUploadllTwo,mImgUploadllThree,mImgVoiceAnimation;
    private TextView mTxtUploadHelp,mTxtCollectionComment,mTxtDetailsIntro,mTxtTeacherName,mTxtVoiceTime;
    private FrameLayout mUploadOne,mFeUploadTwo;
    /**
     * initUploadView puts these tags on thumbnail views, and onClick switches on them to pick
     * photo or video handling. The numeric suffix is the slot number, one more than the list
     * index, so 图片_3 means index 2.
     */
    private static final String PHOTO_TYPE_ONE = "图片_1";
    private static final String PHOTO_TYPE_TWO = "图片_2";
    private static final String PHOTO_TYPE_THREE = "图片_3";
    private static final String VOIDEO_TYPE_ONE = "视频_1";
    private static final String VOIDEO_TYPE_TWO = "视频_2";
    private static final String VOIDEO_TYPE_THREE = "视频_3";
    /**
     * Root view returned by onCreateView. It stays null when the arguments match no page kind;
     * then no click listener is attached and null is returned.
     */
    private View mView;

    /**
     * 播放相关
     */
    private AnimationDrawable mVoiceAnimation;
    /**
     * Created only when a voice comment is shown, and reused for every tap on the bubble.
     * onDestroy stops it and drops the reference.
     */
    private PlayerUtils mUtils;
    /**
     * bundle 传入的Model类型的常量值
     */
    private static final String TAG = "collectionFragmentInfor";
    /**
     * Keys written by getInstance and read back in onCreateView. Keys for null arguments are never
     * written, so getSerializable returns null for them.
     */
    private static final String BUNDLE_MDOEL = "bundleModel";
    private static final String BUNDLE_TYPE = "bundleType";
    private static final String BUNDLE_WORK_COLLECTION_LIST_MODEL = "bundleWorksCollectionListModel";
    private static final String BUNDLE_IS_CURRENT_CHILD = "bundle_is_current_child";
    /**
     * 是否为当前孩子
     */
    private boolean isCurrentChild ;
    /**
     * Receives page taps, comment-area taps and no-upload taps. The page and comment listeners are
     * attached only if this is non-null when the view is created.
     */
    private static CallBack mCallBack;
    /**
     * 创建实例，并通过 bundle 传入参数
     */
    public static WorksDetailsFragment getInstance(WorkbookPageListModel model,WorksDetialsType type,
                                                   CallBack callBack,WorkbookListModel collectionmodel,boolean isCurrentChild) {
        // The callback is stored in a static field rather than in the bundle, so every instance
        // uses the one from the most recent getInstance call. onDestroy clears it for all of them
        // once the host activity is finishing or being recreated.
        mCallBack = callBack;
        Bundle bundle = new Bundle();
        // Null arguments are simply left out of the bundle. onCreateView then tells the page kinds
        // apart by which values come back null.
        if (model != null){
            bundle.putSerializable(BUNDLE_MDOEL, model);
        }
        if (collectionmodel != null){
            bundle.putSerializable(BUNDLE_WORK_COLLECTION_LIST_MODEL, collectionmodel);
        }
        if (type != null){
            bundle.putSerializable(BUNDLE_TYPE, type);
        }
        // Always written, so the false default in onCreateView applies only when the arguments
        // come from somewhere else.
        bundle.putBoolean(BUNDLE_IS_CURRENT_CHILD,isCurrentChild);
        WorksDetailsFragment workDetailsFragment = new WorksDetailsFragment();
        workDetailsFragment.setArguments(bundle);
        return workDetailsFragment;
    }

    /**
     * Kinds of collection-level page. onCreateView switches on this to choose the 封面, 扉页 or 结束页
     * layout, and it travels through the bundle as a Serializable, as every Java enum is.
     */
    public enum WorksDetialsType{
        封面(0),
        扉页(1),
        结束页(2);

        private int code;

        WorksDetialsType(int code) {
            this.code = code;
        }

        /**
         * Returns the constant whose name matches exactly, and null for any other string. The
         * argument must be non-null because equals is called on it.
         */
        public static WorksDetialsType fromString(String namme){
            if(namme.equals("封面")){
                return 封面;
            }else if(namme.equals("扉页")){
                return 扉页;
            }else if(namme.equals("结束页")){
                return 结束页 ;
            }else {
                return null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //TODO 获取传递过来的参数 根据参数设置样式，根据不同的参数设置不同的View
        Bundle b = getArguments();
        // Without arguments no branch runs, and the view returned is whatever mView already held.
        if (b != null) {
            WorkbookPageListModel model = (WorkbookPageListModel) b.getSerializable(BUNDLE_MDOEL);
            WorksDetialsType type = (WorksDetialsType) b.getSerializable(BUNDLE_TYPE);
            WorkbookListModel collectionModel = (WorkbookListModel) b.getSerializable(BUNDLE_WORK_COLLECTION_LIST_MODEL);
            isCurrentChild = b.getBoolean(BUNDLE_IS_CURRENT_CHILD, false);
            // Reset so that a view left from an earlier call is not returned when neither branch
            // below matches.
            mView = null;
            //如果哪个参数不为空，就Inflate哪个 View
            if (model != null && type == null) {
                mView = View.inflate(getActivity(), R.layout.works_collection_default_page_item, null);
                initView(mView);
                mFileList = model.getFileList();
                // A null file list is treated as "nothing uploaded" and gets the child-specific
                // prompt below. An empty but non-null list instead goes through initUploadView
                // with slot count 0.
                if(mFileList != null){
                    if(mReUpload != null){
                        mReUpload.setVisibility(View.VISIBLE);
                    }
                    // The file count is clamped to a slot count. For example, five files give slot
                    // count 3, so only entries 0, 1 and 2 are displayed and the rest are never
                    // shown.
                    if(mFileList.size() == 0){
                        initUploadView(mFileList,0);
                    }else if(mFileList.size() == 1){
                        initUploadView(mFileList,1);
                    }else if(mFileList.size() == 2){
                        initUploadView(mFileList,2);
                    }else if(mFileList.size() >= 3){
                        initUploadView(mFileList,3);
                    }
                    WorkbookCommentModel commentModel = model.getComment();
                    // The comment block is filled only when the layout has a comment container and
                    // the page model carries a comment. Otherwise the container keeps the
                    // visibility set in the layout.
                    if(mLlComment != null){
                        if(commentModel!=null){
                            mLlComment.setVisibility(View.VISIBLE);
                            final String voicePath = commentModel.getVoicePath();
                            int sencond = commentModel.getVoiceSecond();
                            String name = commentModel.getTeacherName();
                            // The voice form is used only when a path exists and the length is
                            // positive. A path with 0 seconds falls back to the text form.
                            if(voicePath!=null&&sencond>0){
                                mTxtCollectionComment.setVisibility(View.GONE);
                                if(mLlVoice!=null){
                                    mLlVoice.setVisibility(View.VISIBLE);
                                    if(name!=null){
                                        mTxtTeacherName.setText(name+"教师评语：");
                                    }else{
                                        mTxtTeacherName.setText("教师评语：");
                                    }
                                    // The length is shown as a bare number of seconds.
                                    mTxtVoiceTime.setText(""+sencond);
                                    if(mUtils==null){
                                        mUtils = new PlayerUtils();
                                    }
                                    // Each tap swaps in the animated drawable and takes a fresh
                                    // reference to it before playback starts. The end and error
                                    // callbacks then stop the animation that is actually on
                                    // screen.
                                    mReVoice.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //播放动画
                                            mImgVoiceAnimation.setImageResource(R.drawable.voice_from_icon);
                                            mVoiceAnimation = (AnimationDrawable) mImgVoiceAnimation.getDrawable();
                                            mVoiceAnimation.start();
                                            //调用语音播放
                                            mUtils.playUrl(voicePath);
                                        }
                                    });
                                    //语音播放完毕或出错时，动画停止并换回图片
                                    mUtils.setPlayerCallBack(new PlayerUtils.PlayerCallBack() {
                                        @Override
                                        public void playerend() {
                                            mVoiceAnimation.stop();
                                            mImgVoiceAnimation.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                                        }

                                        @Override
                                        public void onError() {
                                            mVoiceAnimation.stop();
                                            mImgVoiceAnimation.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                                        }
                                    });
                                }

                            }else{
                                mTxtCollectionComment.setVisibility(View.VISIBLE);
                                // The text is built up inside the TextView: the header first, then
                                // the teacher name and a colon if there is a name, then the
                                // content or a placeholder. For example, name "T" and content "hi"
                                // give the header, a line break and then "T: hi". FaceHelper turns
                                // the combined string into a SpannableString.
                                mTxtCollectionComment.setText("教师评语： "+"\r\n");
                                String comment = commentModel.getContent();
                                if(comment!=null){
                                    if(name!=null){
                                        String oldMsg = mTxtCollectionComment.getText().toString();
                                        mTxtCollectionComment.setText(oldMsg + name + ": ");
                                    }
                                    SpannableString span = FaceHelper.getDynamicTextAndFace(mTxtCollectionComment.getText()
                                            .toString() + comment, getActivity());
                                    mTxtCollectionComment.setText(span);
                                }else{
                                    SpannableString span = FaceHelper.getDynamicTextAndFace(mTxtCollectionComment.getText()
                                            .toString() + "还没有评语哦~", getActivity());
                                    mTxtCollectionComment.setText(span);
                                }
                            }

                            // The voice path and length are logged even when the text form was
                            // chosen, which helps trace why a clip was not offered.
                            Log.i(TAG, "onCreateView: voicePath"+(voicePath==null?"null":voicePath));
                            Log.i(TAG, "onCreateView: sencond"+sencond);
                        }
                    }

                    // The description reuses the comment container, so that container is made
                    // visible even when the page has no comment.
                    if(mTxtDetailsIntro!=null&&model.getIntro()!=null){
                        mLlComment.setVisibility(View.VISIBLE);
                        mTxtDetailsIntro.setText("作品描述："+"\n"+model.getIntro());
                    }

                }else{
                    // The current child sees an add icon forced to 250 by 250 with a prompt to
                    // help upload. Any other child sees a blank-diary image at its natural size
                    // with a shorter message.
                    if(isCurrentChild){ //是目前孩子
                        if(mReNoUpload != null){
                            mReNoUpload.setVisibility(View.VISIBLE);
                        }
                        if(mImgUploadHelp!=null){
                            mImgUploadHelp.setImageResource(R.drawable.add_icon);
                            ViewGroup.LayoutParams params = mImgUploadHelp.getLayoutParams();
                            // LayoutParams sizes are raw pixels, so the icon's on-screen size
                            // varies with screen density.
                            params.width = 250;
                            params.height = 250;
                            mImgUploadHelp.setLayoutParams(params);
                            mImgUploadHelp.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        String name = model.getStudentName();
                        if(name!=null&&mTxtUploadHelp!=null){
                            mTxtUploadHelp.setText(name+ "小朋友暂未上传任何作品"+ "\n" + "请协助上传");
                        }

                    }else{
                        if(mReNoUpload!= null){
                            mReNoUpload.setVisibility(View.VISIBLE);
                        }
                        String name = model.getStudentName();
                        if(mImgUploadHelp!=null){
                            mImgUploadHelp.setImageResource(R.drawable.diary_blank);
                            ViewGroup.LayoutParams params = mImgUploadHelp.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            mImgUploadHelp.setLayoutParams(params);
                        }
                        if(name!=null&&mTxtUploadHelp!=null){
                            mTxtUploadHelp.setText(name + "小朋友暂未上传任何作品");
                        }

                    }
                }
            }else if(model == null && type != null &&collectionModel!=null){
                switch(type){
                    case 封面:
                        mView = View.inflate(getActivity(), R.layout.works_collection_cover, null);
                        initCoverView(mView);
                        String bookName = collectionModel.getBookName();
                        mTxtColleactionName.setText(bookName==null?"":bookName);
                        String coverImg = collectionModel.getCoverImg();
                        // A null URL is passed as an empty string so the loader always receives a
                        // string. The visibility check below then decides whether the frame or the
                        // no-cover placeholder shows.
                        ImageLoaderEngine.getInstance().displayImage(coverImg==null?"":coverImg,mImgCollectionCover);
                        if(coverImg!=null&&!coverImg.isEmpty()){
                            mFeCover.setVisibility(View.VISIBLE);
                            mReCollectionNo.setVisibility(View.GONE);
                        }else{
                            mFeCover.setVisibility(View.GONE);
                            mReCollectionNo.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 扉页:
                        mView = View.inflate(getActivity(), R.layout.works_collection_title_page, null);
                        initTitlePageView(mView);
                        String pageName = collectionModel.getBookName();
                        mTxtPageCollctionName.setText(pageName==null?"":pageName);
                        // The participation line is hidden only when both counts are zero. For
                        // example, 0 students and 3 files still gives "已参与0人,共3个作品".
                        if(collectionModel.getAttendStudentNum() == 0&&collectionModel.getFileNum() == 0){
                            mTxtPageAddInfor.setVisibility(View.GONE);
                        }else{
                            mTxtPageAddInfor.setText("已参与" + collectionModel.getAttendStudentNum() + "人,共" + collectionModel.getFileNum() + "个作品");
                        }
                        String adderName = collectionModel.getAdderName();
                        mTxtCreateMan.setText(adderName==null?"":adderName);
                        if(collectionModel.getAddDate() != null){
                            // The "T" between the date and time parts is replaced with a space.
                            // The string is then parsed and re-formatted through DateUtil with the
                            // day pattern. If that yields null or an empty string, the time view
                            // keeps the text it already had.
                            String dateStr = collectionModel.getAddDate().replace("T", " ");
                            if(dateStr != null&&!dateStr.isEmpty()){
                                dateStr = DateUtil.dateToString(DateUtil.stringtoDate(dateStr,"yyyy-MM-dd"), "yyyy-MM-dd");
                                if(dateStr!=null&&!dateStr.isEmpty()){
                                    mTxtCreateTime.setText(dateStr);
                                }
                            }else{
                                mTxtCreateTime.setText("");
                            }
                        }else{
                            mTxtCreateTime.setText("");
                        }
                        String pageIntro = collectionModel.getIntro();
                        mTxtPageCollectionIntro.setText(pageIntro==null?"":pageIntro);

                        break;
                    case 结束页:
                        // The end page has no dynamic content, so only the layout is inflated.
                        mView = View.inflate(getActivity(), R.layout.works_collection_cover_end, null);
                        break;
                    default:
                        break;
                }
            }
        }

        // A tap anywhere on the page is forwarded to the host. The child views that have their own
        // listeners are not affected.
        if(mView!=null&&mCallBack!=null){
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.click(v);
                }
            });
        }

        // mLlComment is bound only by initView, so this applies only to work pages. On a work
        // page, taps on the comment or description area also go to the host.
        if(mLlComment!=null&&mCallBack!=null){
            mLlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.click(v);
                }
            });
        }

        return mView;
    }

    /**
     * Must run before the 扉页 case writes into these text views.
     */
    private void initTitlePageView(View view){
        mTxtPageCollctionName = (TextView) view.findViewById(R.id.txt_works_collection_name);
        mTxtPageAddInfor = (TextView) view.findViewById(R.id.txt_page_add_information);
        mTxtCreateMan= (TextView) view.findViewById(R.id.txt_page_create_user);
        mTxtCreateTime = (TextView) view.findViewById(R.id.txt_page_time);
        mTxtPageCollectionIntro = (TextView) view.findViewById(R.id.txt_works_collection_description);
    }
    /**
     * The slot count comes from onCreateView and must not exceed fileList.size(), because each
     * case reads that many entries by index. For each entry, file type 0 loads getFilePath as a
     * photo, and type 1 loads getThumbnail and shows the play overlay. Any other type loads
     * nothing and leaves the view untagged, so onClick ignores taps on it.
     */
    private void initUploadView(ArrayList<WorkbookFileModel> fileList, int type){
        switch(type){
            case 0:
                // An empty non-null list shows the empty-state area, but without the
                // child-specific image and text that a null list gets.
                if(mReNoUpload != null){
                    mReNoUpload.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if(mReUpload!=null){
                    mReUpload.setVisibility(View.VISIBLE);
                    // The other two layouts are hidden only when the one-file container exists.
                    mFeUploadTwo.setVisibility(View.GONE);
                    mLlUploadThree.setVisibility(View.GONE);
                }
                if(fileList.get(0).getFileType() == 0){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(0).getFilePath(),mImgUploadOne);
                    mImgUploadOne.setTag(PHOTO_TYPE_ONE);
                }else if(fileList.get(0).getFileType() == 1){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(0).getThumbnail(),mImgUploadOne);
                    mImgStartOne.setVisibility(View.VISIBLE);
                    mImgUploadOne.setTag(VOIDEO_TYPE_ONE);
                }
                // The listener is attached whatever the file type; onClick decides from the tag.
                mImgUploadOne.setOnClickListener(this);

                break;
            case 2:

                // mReUpload was made visible by onCreateView just before this call, so it has to
                // be hidden again here.
                if(mFeUploadTwo!=null){
                    mFeUploadTwo.setVisibility(View.VISIBLE);
                    mReUpload.setVisibility(View.GONE);
                    mLlUploadThree.setVisibility(View.GONE);
                }
                if(fileList.get(0).getFileType() == 0){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(0).getFilePath(),mImgFeTwoIsOne);
                    mImgFeTwoIsOne.setTag(PHOTO_TYPE_ONE);
                }else if(fileList.get(0).getFileType() == 1){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(0).getThumbnail(),mImgFeTwoIsOne);
                    mImgFeTwoIsOne.setTag(VOIDEO_TYPE_ONE);
                    mImgStartFeOne.setVisibility(View.VISIBLE);
                }
                mImgFeTwoIsOne.setOnClickListener(this);
                if(fileList.get(1).getFileType() == 0){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(1).getFilePath(),mImgFeTwoIsTwo);
                    mImgFeTwoIsTwo.setTag(PHOTO_TYPE_TWO);
                }else if(fileList.get(1).getFileType() == 1){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(1).getThumbnail(),mImgFeTwoIsTwo);
                    mImgFeTwoIsTwo.setTag(VOIDEO_TYPE_TWO);
                    mImgStartFeTwo.setVisibility(View.VISIBLE);
                }
                mImgFeTwoIsTwo.setOnClickListener(this);
                break;
            case 3:
                // Used for three or more files, always reading exactly indices 0, 1 and 2.
                if(mLlUploadThree!=null){
                    mLlUploadThree.setVisibility(View.VISIBLE);
                    mReUpload.setVisibility(View.GONE);
                    mFeUploadTwo.setVisibility(View.GONE);
                }
                if(fileList.get(0).getFileType() == 0){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(0).getFilePath(),mImgUploadllOne);
                    mImgUploadllOne.setTag(PHOTO_TYPE_ONE);
                }else if(fileList.get(0).getFileType() == 1){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(0).getThumbnail(),mImgUploadllOne);
                    mImgUploadllOne.setTag(VOIDEO_TYPE_ONE);
                    mImgStartLiOne.setVisibility(View.VISIBLE);
                }
                mImgUploadllOne.setOnClickListener(this);

                if(fileList.get(1).getFileType() == 0){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(1).getFilePath(),mImgUploadllTwo);
                    mImgUploadllTwo.setTag(PHOTO_TYPE_TWO);
                }else if(fileList.get(1).getFileType() == 1){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(1).getThumbnail(),mImgUploadllTwo);
                    mImgUploadllTwo.setTag(VOIDEO_TYPE_TWO);
                    mImgStartLiTwo.setVisibility(View.VISIBLE);
                }
                mImgUploadllTwo.setOnClickListener(this);
                if(fileList.get(2).getFileType() == 0){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(2).getFilePath(),mImgUploadllThree);
                    mImgUploadllThree.setTag(PHOTO_TYPE_THREE);
                }else if(fileList.get(2).getFileType() == 1){
                    ImageLoaderEngine.getInstance().displayImage(fileList.get(2).getThumbnail(),mImgUploadllThree);
                    mImgUploadllThree.setTag(VOIDEO_TYPE_THREE);
                    mImgStartLiThree.setVisibility(View.VISIBLE);
                }
                mImgUploadllThree.setOnClickListener(this);
                break;
        }

    }

    /**
     * @param fileList 全部的
     * @param position view在list中的位置
     */
    private void goToPhoto(ArrayList<WorkbookFileModel> fileList, int position){
    }

    /**
     * @param fileList 全部的
     * @param position view在list中的位置
     */
    private void goToVideo(ArrayList<WorkbookFileModel> fileList, int position){
    }

    /**
     * 初始化封面
     * @param view
     */
    private void initCoverView(View view){
        // Binds the cover layout's views. Must run before the 封面 case sets the name and image.
        mTxtColleactionName = (TextView) view.findViewById(R.id.txt_works_collection_name);
        mImgCollectionCover = (ImageView) view.findViewById(R.id.img_collection_cover);
        mFeCover = (FrameLayout) view.findViewById(R.id.fe_collection_cover);
        mReCollectionNo = (RelativeLayout)view.findViewById(R.id.re_collection_no_cover);
        mTxtCollectionIntro = (TextView)view.findViewById(R.id.txt_collection_intro);
    }
    /**
     * 初始化View
     * @param view
     */
    private void initView(View view){
        // Binds every view of the work-page layout. Later steps of onCreateView and initUploadView
        // dereference these views, some without a null check.
        mReNoUpload = (RelativeLayout) view.findViewById(R.id.re_no_upload);
        mLlNoUpload = (LinearLayout) view.findViewById(R.id.ll_no_upload);
        mTxtUploadHelp = (TextView) view.findViewById(R.id.txt_upload_help);
        mImgUploadHelp = (ImageView) view.findViewById(R.id.img_works_upload_add_or_empty);
        mTxtCollectionComment = (TextView) view.findViewById(R.id.txt_collection_comment);
        mTxtDetailsIntro = (TextView) view.findViewById(R.id.txt_details_intro);
        mLlComment = (LinearLayout) view.findViewById(R.id.ll_comment);
        mTxtTeacherName = (TextView) view.findViewById(R.id.txt_teacher_name);
        mLlVoice = (LinearLayout) view.findViewById(R.id.ll_voice);
        mReVoice = (RelativeLayout) view.findViewById(R.id.bubble);
        mImgVoiceAnimation = (ImageView) view.findViewById(R.id.iv_voice);
        mTxtVoiceTime = (TextView) view.findViewById(R.id.tv_length);


        // The empty-string tag lets this view get past onClick's null-tag check. onClick then
        // routes it by id to noUploadCollection.
        mLlNoUpload.setTag("");
        mLlNoUpload.setOnClickListener(this);
        mReUpload = (RelativeLayout) view.findViewById(R.id.re_upload);
        mImgUploadOne = (ImageView) view.findViewById(R.id.img_upload_one);
        mImgStartOne = (ImageView) view.findViewById(R.id.img_one_start);

        mFeUploadTwo = (FrameLayout) view.findViewById(R.id.fe_upload_two);
        mImgFeTwoIsOne = (ImageView) view.findViewById(R.id.img_fe_two_one);
        mImgFeTwoIsTwo = (ImageView) view.findViewById(R.id.img_fe_two_two);
        mImgStartFeOne = (ImageView) view.findViewById(R.id.img_f_t_start_one);
        mImgStartFeTwo = (ImageView) view.findViewById(R.id.img_f_t_start_two);

        mLlUploadThree = (LinearLayout) view.findViewById(R.id.ll_upload_three);
        mImgUploadllOne = (ImageView) view.findViewById(R.id.img_ll_three_one);
        mImgUploadllTwo = (ImageView) view.findViewById(R.id.img_ll_three_two);
        mImgUploadllThree = (ImageView) view.findViewById(R.id.img_ll_three_three);
        mImgStartLiOne = (ImageView) view.findViewById(R.id.img_three_start_one);
        mImgStartLiTwo = (ImageView) view.findViewById(R.id.img_three_start_two);
        mImgStartLiThree = (ImageView) view.findViewById(R.id.img_three_start_three);
    }

    /**
     * Shared handler for the thumbnails and the no-upload area. It decides what to do from each
     * view's tag rather than from its id.
     */
    @Override
    public void onClick(View v) {
        // Untagged views are ignored, such as thumbnails whose file type was neither 0 nor 1.
        if(v.getTag() == null){
            return;
        }
        // The empty tag marks the no-upload area. Only the view with that id is forwarded to the
        // host.
        if(v.getTag().toString() == ""){
            if(v.getId() == R.id.ll_no_upload){
                //没有上传作品时，交给回调处理
                if(mCallBack != null){
                    mCallBack.noUploadCollection(v);
                }
            }
        }else {
            // Each tag maps to a list index into mFileList. For example, 视频_2 calls goToVideo with
            // index 1. An unknown tag matches no case and nothing happens.
            switch (v.getTag().toString()){
                case PHOTO_TYPE_ONE:
                    goToPhoto(mFileList,0);
                    break;
                case PHOTO_TYPE_TWO:
                    goToPhoto(mFileList,1);
                    break;
                case PHOTO_TYPE_THREE:
                    goToPhoto(mFileList,2);
                    break;
                case VOIDEO_TYPE_ONE:
                    goToVideo(mFileList,0);
                    break;
                case VOIDEO_TYPE_TWO:
                    goToVideo(mFileList,1);
                    break;
                case VOIDEO_TYPE_THREE:
                    goToVideo(mFileList,2);
                    break;
            }
        }

    }

    /**
     * Implemented by the host. click receives taps on the page or comment area; noUploadCollection
     * receives taps on the empty-upload area.
     */
    public interface CallBack {
        /**
         * 在fragment点击
         *
         * @param view
         */
        void click(View view);
        /**
         * 没有上传作品时点击
         */
        void noUploadCollection(View view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static callback is cleared so it no longer points at the host once the host is
        // going away; other pages of a live host keep using it.
        if(getActivity() == null || getActivity().isFinishing() || getActivity().isChangingConfigurations()){
            mCallBack = null;
        }
        // If no voice comment created a player, one is fetched from PlayerUtils.getUtils(), so
        // stop() is still called on the way out. The reference is then dropped.
        if(mUtils == null){
            mUtils = PlayerUtils.getUtils();
        }
        mUtils.stop();
        mUtils = null;

    }
}
