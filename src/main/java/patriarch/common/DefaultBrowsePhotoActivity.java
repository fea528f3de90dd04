/*
 * Full-screen photo viewer that takes a record list, a type and a starting photo id from the
 * intent extras, turns the records into MyPhotoModel pages, and shows them in a HackyViewPager
 * with the current photo's name as the title. For the year-book type, the bottom bar offers
 * set-cover and delete; both post EventData on the default EventBus for subscribers elsewhere and
 * update the adapter. For the album type, the bar is hidden. Taps on a photo, reported by the
 * adapter through showAnmstionBar, toggle the title and bottom bar with slide animations.
 */
package patriarch.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.adapter.DefaultBrowsePagerAdapter;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.AlbumFileModel;
import patriarch.model.MyPhotoModel;
import patriarch.model.YearbookFileListModel;
import patriarch.more.photoview.HackyViewPager;

/**
 * 类名：DefaultBrowsePhotoActivity<br/>  
 * 功能：图片查看器页面<br/>    
 */
public class DefaultBrowsePhotoActivity extends AppCompatActivity implements View.OnClickListener,
        DefaultBrowsePagerAdapter.DefulatBrowseAdapterListencer,
        ViewPager.OnPageChangeListener{

    private RelativeLayout mReTitle;
    private LinearLayout mLlRetrun;
    private TextView mTxtTitle;
    private LinearLayout mLlEdit;
    private HackyViewPager mVp;
    private LinearLayout mLlEditBottomBar;
    private Button mBtnOne;
    private Button mBtnTwo;
    private DefaultBrowsePagerAdapter mPagerAdapter;//page把对象
    /**
     * Extra keys and type values read by initData; only the two year-book types are handled there.
     */
    public static final String BROWSE_OBJECT_DATA = "browseObjectData";//数据传递key
    public static final String BROWSE_TYPE = "browseType";//类型key
    public static final String BROWSE_INDEX_ID = "browse_index_id";//数据传递key(当前）
    public static final int DEFAULT_TYPE = 0;//默认
    public static final int DEFAULT_TYPE_YEAR_BOOK = 1;//年会相册/电子相册后台浏览
    public static final int DEFAULT_TYPE_YEAR_BOOK_SEL_ALBUM = 2;//电子相册浏览


    /**
     * Has no members and is dropped at compile time, since its retention is SOURCE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface defaultBrowsePhoto{

    }
    private ArrayList<RecycleViewItemData> mRecycleViewItemData;
    private int type;
    private ArrayList<YearbookFileListModel> mYearBookFileListModel;
    /**
     * Start page; stays 0 when no photo id matches indexId.
     */
    private int mIndex;
    private String indexId;//浏览图片的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_browse_photo);
        // initViews must run first because initData fills the pager and title it looks up.
        initViews();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mReTitle = (RelativeLayout)findViewById(R.id.re_browse_title);
        mLlRetrun = (LinearLayout)findViewById(R.id.ll_return);
        mLlRetrun.setOnClickListener(this);
        mTxtTitle = (TextView)findViewById(R.id.txt_title);//页面标题
        mLlEdit = (LinearLayout) findViewById(R.id.ll_edit);//编辑
        //ViewPager组件
        mVp = (HackyViewPager)findViewById(R.id.photo_view_pager_hvp);
        mVp.addOnPageChangeListener(this);

        //显示在浏览页面可操作部分 start
        mLlEditBottomBar = (LinearLayout)findViewById(R.id.ll_edit_browse);//编辑操作底部操作面板
        mBtnOne = (Button)findViewById(R.id.btn_one);
        mBtnOne.setOnClickListener(this);
        mBtnTwo = (Button)findViewById(R.id.btn_two);
        mBtnTwo.setOnClickListener(this);
        //end
    }
    /**
     * 数据称初始化
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // A missing type reads as 0, which is DEFAULT_TYPE; that value and any other unlisted
            // one match no case below, so no adapter is set and the pager stays empty.
            type = bundle.getInt(BROWSE_TYPE);
            indexId = bundle.getString(BROWSE_INDEX_ID);

            switch (type){
                case DEFAULT_TYPE_YEAR_BOOK://年会相册，展示有编辑模式
                    initBookView();
                    // The extra is cast without a check to the record list the caller put in the
                    // bundle.
                    mYearBookFileListModel = (ArrayList<YearbookFileListModel>) bundle.getSerializable(BROWSE_OBJECT_DATA);
                    if(mYearBookFileListModel != null && mYearBookFileListModel.size() > 0){
                        ArrayList<MyPhotoModel> models = new ArrayList<>();
                        for(YearbookFileListModel model:mYearBookFileListModel){
                            // Only records with file type 0 become pages, so page positions count
                            // only those records, not positions in the received list.
                            if(model.getFileType() == 0){
                            MyPhotoModel photoModel = new MyPhotoModel();
                            photoModel.thumbnail = model.getThumbnail();
                            photoModel.photoName = model.getFileName();
                            photoModel.photoPath = model.getFilePath();
                            photoModel.id = model.getFileId();
                            photoModel.resId = model.getResId();
                            models.add(photoModel);
                        }
                        }
                        if(models.size() > 0){
                        // The loop does not break, so if several ids match, the last match wins.
                        for(int i = 0;i < models.size();i++){
                            if(models.get(i).id.equals(indexId)){
                                mIndex = i;
                            }
                        }
                        mPagerAdapter = new DefaultBrowsePagerAdapter(models,this);
                        mPagerAdapter.setListencer(this);
                        mVp.setAdapter(mPagerAdapter);
                        mVp.setCurrentItem(mIndex);
                        // A null name becomes an empty title.
                        String photoName = models.get(mIndex).photoName != null?models.get(mIndex).photoName :"";
                        mTxtTitle.setText(photoName);
                        }
                    }
                    break;
                case DEFAULT_TYPE_YEAR_BOOK_SEL_ALBUM://电子相册
                    initBookSelAlbum();
                    // Same conversion as above, but from wrapped items: only payloads that are
                    // AlbumFileModel with file type 0 are kept, and resId is not set here, unlike
                    // in the year-book branch.
                    mRecycleViewItemData = (ArrayList<RecycleViewItemData>) bundle.getSerializable(BROWSE_OBJECT_DATA);
                    if(mRecycleViewItemData != null && mRecycleViewItemData.size() > 0){
                        ArrayList<MyPhotoModel> models = new ArrayList<>();
                        for(RecycleViewItemData data:mRecycleViewItemData){
                            if(data.getT() instanceof AlbumFileModel){
                                AlbumFileModel albumFileModel = (AlbumFileModel) data.getT();
                                if(albumFileModel.getFileType() == 0){
                                    MyPhotoModel photoModel = new MyPhotoModel();
                                    photoModel.thumbnail = albumFileModel.getThumbnail();
                                    photoModel.photoName = albumFileModel.getFileName();
                                    photoModel.photoPath = albumFileModel.getFilePath();
                                    photoModel.id = albumFileModel.getId();
                                    models.add(photoModel);
                                }
                            }
                        }
                        if(models.size() > 0){
                        for(int i = 0;i < models.size();i++){
                            if(models.get(i).id .equals(indexId)){
                                mIndex = i;
                            }
                        }
                        mPagerAdapter = new DefaultBrowsePagerAdapter(models,this);
                        mPagerAdapter.setListencer(this);
                        mVp.setAdapter(mPagerAdapter);
                        mVp.setCurrentItem(mIndex);
                        String  photoName = models.get(mIndex).photoName != null?models.get(mIndex).photoName:"";
                        mTxtTitle.setText(photoName);
                        }
                    }
                    break;
            }

        }
    }
    /**
     * 初始化电子相册查看状态
     */
    private void initBookSelAlbum(){
        // Album browsing has no edit actions, so the bottom bar is removed from the layout;
        // showAnmstionBar also skips it for this type.
        if(mLlEditBottomBar != null){
            mLlEditBottomBar.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化年会相册按钮信息
     */
    private void initBookView() {
        // Labels the two shared bottom buttons for the year-book actions that onClick dispatches.
        if(mBtnOne != null){
            mBtnOne.setText("设为封面");
        }
        if(mBtnTwo != null){
            mBtnTwo.setText("删除");
        }
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_return:
                finish();
                break;
            case R.id.btn_one: //设为封面
                editBookCover();
                break;
            case R.id.btn_two://删除
                // Deletion runs only after the user confirms in this dialog.
                new MyAlertDialog().showAlertDialog(this, "", "确定删除该图片?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        delItemFile();

                    }
                }).show();

                break;
        }

    }

    /**
     * 编辑年会相册封面
     */
    private void editBookCover() {
        if(mVp != null){
            if(mPagerAdapter != null){//点击年会相册设为封面
                int currentItem = mVp.getCurrentItem();
                // Only when the current page is not already the cover is the adapter told through
                // cancelIndexBookCover with that position, and an EventData tagged
                // yearBookEditFileCover and carrying the file id posted; otherwise a toast is
                // shown.
                if(!mPagerAdapter.IsBookCover(currentItem)){
                    String fileId = mPagerAdapter.getFileId(currentItem);
                    mPagerAdapter.cancelIndexBookCover(currentItem);
                    EventData data = new EventData<String>(fileId,"yearBookEditFileCover");
                    EventBus.getDefault().post(data);
                }else{
                    BaseApplication.showStringMsgToast("已经是封面");
                }
            }
        }
    }

    /**
     * 删除数据源
     */
    private void delItemFile() {
        if(mVp != null){
            if(mPagerAdapter != null){
                int currentItem = mVp.getCurrentItem();
                // Both branches post the same yearBookDelFileIndex event with the file id and
                // resId, read before delItem so they belong to the page being removed. When it was
                // the only page, the activity finishes because nothing is left to show.
                if(mPagerAdapter.getCount() == 1){
                    String fileId = mPagerAdapter.getFileId(currentItem);
                    String resId = mPagerAdapter.getResId(currentItem);
                    EventData eventData = new EventData<String>(fileId,"yearBookDelFileIndex");
                    eventData.setT(resId);
                    EventBus.getDefault().post(eventData);
                    mPagerAdapter.delItem(currentItem);
                    finish();
                }else{
                    String fileId = mPagerAdapter.getFileId(currentItem);
                    String resId = mPagerAdapter.getResId(currentItem);
                    EventData eventData = new EventData<String>(fileId,"yearBookDelFileIndex");
                    eventData.setT(resId);
                    EventBus.getDefault().post(eventData);
                    mPagerAdapter.delItem(currentItem);
                }

            }
        }
    }

    /**
     * 点击大图切换标题栏和底部操作栏的显示动画
     */
    @Override
    public void showAnmstionBar() {
           //进入动画加载
          if(mReTitle.getVisibility() == RelativeLayout.INVISIBLE){
              // Title hidden: slide it in from the top, and the bottom bar up from below, then
              // make them visible.
              mReTitle.startAnimation(AnimationUtils.loadAnimation(this,R.anim.top_down));
              mReTitle.setVisibility(RelativeLayout.VISIBLE);
              // For album browsing, the bottom bar was set GONE in initBookSelAlbum and stays
              // hidden.
              if(type != DEFAULT_TYPE_YEAR_BOOK_SEL_ALBUM) {//不是电子相册
                  mLlEditBottomBar.startAnimation(AnimationUtils.loadAnimation(this,R.anim.bottom_up));
                  mLlEditBottomBar.setVisibility(RelativeLayout.VISIBLE);
              }
          }else{
              //动画加载
              mReTitle.startAnimation(AnimationUtils.loadAnimation(this,R.anim.top_up));
              // INVISIBLE rather than GONE keeps the views' space and lets the check above detect
              // the hidden state on the next tap.
              mReTitle.setVisibility(RelativeLayout.INVISIBLE);
              if(type != DEFAULT_TYPE_YEAR_BOOK_SEL_ALBUM){
                  mLlEditBottomBar.startAnimation(AnimationUtils.loadAnimation(this,R.anim.bottom_down));
                  mLlEditBottomBar.setVisibility(RelativeLayout.INVISIBLE);
              }

        }
    }

    /**
     * Empty; present only to satisfy ViewPager.OnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {//selector滑动处理
        if(mPagerAdapter != null ){
              MyPhotoModel itemFile = mPagerAdapter.getItemFile(i);
              if(itemFile != null){
                  String photoName = itemFile.photoName;
                  mTxtTitle.setText(photoName != null?photoName :"");
              }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
