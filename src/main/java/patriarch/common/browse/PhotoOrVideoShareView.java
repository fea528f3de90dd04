/*
 * Shows a swipeable full-screen list of photo and video records passed in through an Intent
 * bundle, and lets the user delete, download, or join/cancel-join the page on screen. initView
 * finds the views and must run before initData. initData then reads the bundle flags, picks the
 * start index, builds ImagePagerAdapter over the list and decides which bars show. The list,
 * currentIndex and fromType are shared by every handler: page events move currentIndex and refresh
 * the bars, and the network callbacks read or remove the entry at currentIndex. Album and
 * task-record deletes and join changes set isDeletePhoto, so leaving afterwards notifies the
 * static handler and posts a refresh event.
 */
package patriarch.common.browse;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvelor.data.mmkv.LocalStorage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.glide.ImgLoader;
import com.cyrolix.glide.progress.OnProgressListener;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.media.VideoPlayerActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.method.FileUploadMethod;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.method.RefechKey;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.download.DownloadFileDal;
import patriarch.model.CancelFavoriteModel;
import patriarch.model.JoinFavoriteModel;
import patriarch.model.MyPhotoModel;
import patriarch.more.photoview.HackyViewPager;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.upload.httpupload.VideoConvert;

/**
 * Both listener roles point back at this activity: taps are routed by view id in onClick, and
 * pager movement drives onPageScrolled and onPageSelected, which keep currentIndex and the bars in
 * step with the page shown.
 */
public class PhotoOrVideoShareView extends VBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Read as a boolean in initData. When true, the delete button is hidden for fromType 4, and
     * the join label follows each page's isFavorite as pages are selected.
     */
    public static final String TYPE_COLLECTION_ALBUM = "TYPE_COLLECTION_ALBUM";//类型。是否是从关联的相册点进来
    /**
     * 照片列表
     */
    public static final String PHOTO_LIST_MODEL = "photo_list_model";
    /**
     * 点击的哪张照片
     */
    public static final String IMAGE_POSITION = "ImagePosition";
    public static final String DYMAIC_POSITION = "dymaic_position";
    /**
     * 是否可收藏
     */
    public static final String IMAGE_COLLECTION = "ImageCollection";
    /**
     * 是否展示下载，true不展示false展示
     */
    public static final String IS_SHOW_COLLECTION_DOWNLOAD = "is_show_collection_download";
    /**
     * 来自那里
     */
    public static final String IS_FROM = "IS_FROM";
    /**
     * 从工作簿添加材料进来取消关联按钮的问题
     */
    public static final String TYPE_IS_ADD_WORKS_FILE = "TYPE_IS_ADD_WORKS_FILE";
    /**
     * 从任务详情删除
     */
    public static final String FROM_WORK_DETAIL_DEL = "from_work_detail_del";
    /**
     * 是否已经删除了
     */
    private boolean isDeletePhoto = false;

    private static final String TYPE_IS_DEL = "TYPE_IS_DEL";//类型。是否是删除状态
    /**
     * 是否是取消关联相册
     */
    private boolean isCollectionAlbum;
    /**
     * 相册列表数据源
     */
    ArrayList<MyPhotoModel> mPhotoModels;
    /**
     * 当前列表展示的是哪一组索引
     */
    int currentIndex;
    /**
     * 0是相册大图预览相册保存数据 1，是工作簿文件保存数据2是任务记录保存图
     */
    private int fromType;
    /**
     * 为2时翻页会切换关联按钮状态
     */
    int isCollection = 0;
    /**
     * 是否是从工作簿添加进来的
     */
    private boolean isAddWroksFile;
    /**
     * 是否是从工作簿删除进来的
     */
    private boolean isFromWorkAndDel;
    /**
     * 为false时显示预览栏
     */
    private boolean isShowBottom;
    /**
     * 删除和收藏栏
     */
    private RelativeLayout llPreview;
    private ImageView mRePreviewDownload;
    private TextView mTxtPreviewCollection;
    private View rtTitle;
    private TextView itemDel;
    /**
     * Built once in initData and set on the pager again after each removal; it holds the same list
     * object as mPhotoModels.
     */
    ImagePagerAdapter adapter;
    /**
     * 当前查看图片
     */
    public TextView tvCount;
    /**
     * 编辑删除
     */
    public RelativeLayout llDel;
    HackyViewPager pager;

    /**
     * Static, so it is shared by every instance of this screen. It gets an empty message with what
     * = 1 when the screen closes after a change, or when the last page is deleted.
     */
    private static Handler sShowHandler;

    /**
     * Must be set before the screen is opened to receive the message; it stays until replaced.
     */
    public static void setSHandler(Handler handler) {
        sShowHandler = handler;
    }


    /**
     * Opens the viewer in album mode: fromType 0, isCollection 1 (the join label is not refreshed
     * on paging), and the tapped position. The list must be Serializable for the cast here and an
     * ArrayList for the cast in initData, or either cast throws.
     */
    public static void startAct(Activity context, int position, List<MyPhotoModel> photoModels) {
        Intent intent = new Intent(context, PhotoOrVideoShareView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PHOTO_LIST_MODEL, (Serializable) photoModels);
        bundle.putInt(IMAGE_POSITION, position);
        bundle.putInt(IMAGE_COLLECTION, 1);
        bundle.putInt(IS_FROM, 0);
        intent.putExtras(bundle);
        // With single-top, an instance already at the top of the task gets the intent through
        // onNewIntent rather than a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    /**
     * Reads every option from the extras; with no extras nothing is set up and the pager stays
     * empty.
     */
    @Override
    public void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing key gives 0, which, like 1, leaves the join label alone when the page
            // changes.
            isCollection = b.getInt(IMAGE_COLLECTION);
            /** 是否是从工作簿添加进来的 */
            isAddWroksFile = b.getBoolean(TYPE_IS_ADD_WORKS_FILE, false);
            // Defaults to true, so the preview bar keeps its layout visibility unless the caller
            // passes false.
            isShowBottom = b.getBoolean(IS_SHOW_COLLECTION_DOWNLOAD, true);
            isFromWorkAndDel = b.getBoolean(FROM_WORK_DETAIL_DEL, false);
            isCollectionAlbum = b.getBoolean(TYPE_COLLECTION_ALBUM, false);
            if (!isShowBottom) {
                llPreview.setVisibility(View.VISIBLE);
            }
            // Unchecked cast: the caller must have put an ArrayList of MyPhotoModel here.
            mPhotoModels = (ArrayList<MyPhotoModel>) b.getSerializable(PHOTO_LIST_MODEL);
            // A missing key gives -1. No branch below or in the delete dialog matches -1, so the
            // delete button keeps its layout visibility and confirming does nothing.
            fromType = b.getInt(IS_FROM, -1);

            // An empty or absent list closes the screen; the else branch keeps the pager from
            // being built with nothing to show.
            if (mPhotoModels == null || mPhotoModels.size() == 0) {
                finish();
            } else {
                // Types 3 and 4 find the start page by id rather than position. The last matching
                // entry wins. With no match or an empty id, currentIndex keeps its field default
                // of 0.
                if (fromType == 3 || fromType == 4) {
                    String imageId = b.getString("image_id");
                    for (int i = 0; i < mPhotoModels.size(); i++) {
                        if (!TextUtils.isEmpty(imageId) && imageId.equals(mPhotoModels.get(i).id)) {
                            currentIndex = i;
                        }
                    }
                } else {
                    // Taken as given; it must lie in 0..size-1, or the get calls below throw.
                    currentIndex = b.getInt(IMAGE_POSITION);
                }
                // For example, index 2 in a list of 5 shows "3/5".
                String currentStr = (currentIndex + 1) + "/" + mPhotoModels.size();
                tvCount.setText(currentStr);
                adapter = new ImagePagerAdapter(mPhotoModels);
                pager.setAdapter(adapter);

                // ViewPager only dispatches onPageSelected when the index differs from the current
                // item, so the bar setup below is what covers a start page of 0.
                pager.setCurrentItem(currentIndex);
                // Types 0 to 2 decide the delete button per record through isManage. Type 3 always
                // hides it. Type 4 shows it only for task records.
                if (fromType == 0 || fromType == 1 || fromType == 2) {
                    MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
                    isManage(photoModel);
                } else if (fromType == 3) {
                    //从关联文件进来的
                    llDel.setVisibility(View.GONE);
                } else if (fromType == 4) {
                    if (isCollectionAlbum) {
                        //从关联相册点进来的
                        llDel.setVisibility(View.GONE);
                    } else {
                        //从任务记录进来的
                        llDel.setVisibility(View.VISIBLE);
                    }
                }
                // Sets the join label for the start page; the page listeners take over after this.
                isShowCollectionBar();
            }
        }
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_WHITE);
        // The layout must contain every id looked up in initView.
        return R.layout.photo_video_ano_view;
    }

    /**
     * The label is set only when one of these four modes applies; in other modes it keeps its
     * layout text.
     */
    private void isShowCollectionBar() {

        if (fromType == 3 || isCollectionAlbum
                || isCollection == 2
                || isAddWroksFile) {
            // Guards against an index past the end. For example, 5 items with index 5 return here
            // and leave the label as it was.
            if (currentIndex > mPhotoModels.size() - 1) {
                return;
            }
            // A record already joined (isFavorite 1) shows the cancel label; any other value shows
            // the join label. onClick later compares this text to choose the request.
            if (mPhotoModels.get(currentIndex).isFavorite == 1) {
                cancelCollectionImg();
            } else {
                collectionImg();
            }
        }
    }

    @Override
    public void initView() {
        // The shared title view doubles as the "n/m" counter. It shows the activity title until
        // initData replaces it.
        tvCount = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_title);
        tvCount.setText(getTitle());
        llDel = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_edit);
        pager = (HackyViewPager) findViewById(R.id.photo_view_pager_hvp);
        rtTitle = findViewById(R.id.actionbar_browse);
        // ViewPager raises limits below 1 to 1, so one page on each side is still built and kept.
        pager.setOffscreenPageLimit(0);
        // Registered before any adapter is set, so the first setCurrentItem in initData already
        // reaches this activity.
        pager.addOnPageChangeListener(this);
        llDel.setOnClickListener(this);
        itemDel = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_edit);
        // The title bar's edit button is reused as the delete button.
        itemDel.setText("删除");
        findViewById(com.melvelor.patriarch.R.id.re_return).setOnClickListener(this);
        rtTitle.setVisibility(View.VISIBLE);
        // The preview bar and its label must be found here before initData or any page event
        // touches them; collectionImg uses the label without a null check.
        llPreview = findViewById(R.id.ll_preview_two);
        mTxtPreviewCollection = findViewById(R.id.txt_preview_collection);
        mRePreviewDownload = findViewById(R.id.re_preview_download);
        mRePreviewDownload.setOnClickListener(this);
    }

    /**
     * The delete button shows when the record has isManage 1 or the screen came from a work-detail
     * delete. For example, isManage 0 with that flag false hides it.
     */
    private void isManage(MyPhotoModel photoModel) {
        if (photoModel.isManage != 1 && !isFromWorkAndDel) {
            llDel.setVisibility(View.GONE);
        } else {
            llDel.setVisibility(View.VISIBLE);
        }
    }

    private void collectionImg() {

        // onClick compares against this exact text, so any change must be made in both places.
        mTxtPreviewCollection.setText("与我相关");
    }

    private void cancelCollectionImg() {
        if (mTxtPreviewCollection != null) {
            mTxtPreviewCollection.setText("取消关联");
        }
    }


    /**
     * Every action works on mPhotoModels at currentIndex, the page last reported by
     * onPageSelected.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == com.melvelor.patriarch.R.id.re_edit) {
            // isFileType 1 marks a video; here it only changes the dialog text.
            boolean isVideo = mPhotoModels.get(currentIndex).isFileType == 1;
            MyAlertDialog dialog = new MyAlertDialog();
            String title = "删除提示!";
            String msg = isVideo ? "确定删除该视频吗？" : "确定要删除该图片吗?";
            dialog.showAlertDialog(this, title, msg, "确定", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The confirm button picks the delete endpoint by fromType. Cancelling the
                    // dialog sends nothing.
                    switch (fromType) {
                        // Album delete: the one id is sent as a one-element JSON array body.
                        case 0:
                            ArrayList<String> selectPhotos = new ArrayList<>();
                            selectPhotos.clear();
                            selectPhotos.add(mPhotoModels.get(currentIndex).id);
                            String demoUrl = HomeAlbumMethod.delHomePhoto();
                            delPhoto(demoUrl, selectPhotos);
                            break;
                        // Workbook delete: the file id goes into the URL, and the body is empty.
                        case 1:
                            String fileId = mPhotoModels.get(currentIndex).id;
                            String fileUrl = WorkBookMethod.delWorkBookFile(fileId);
                            delWorkBookFile(fileUrl, fileId);
                            break;
                        // Task-record delete: the photo id goes into the URL, and dynamicId is
                        // carried through to the event posted on success.
                        case 2:
                            String photoId = mPhotoModels.get(currentIndex).id;
                            String dynamicId = mPhotoModels.get(currentIndex).dynamicId;
                            String url = ParentChildTaskMethod.postDelSharePhoto(photoId);
                            delFileSrc(url, dynamicId, photoId);
                            break;
                        // Same album endpoint as case 0, but delPhoto posts the deleted model only
                        // when fromType is 0.
                        case 3:
                        case 4:
                            ArrayList<String> delList = new ArrayList<>();
                            delList.clear();
                            delList.add(mPhotoModels.get(currentIndex).id);
                            String homePhotoDelUrl = HomeAlbumMethod.delHomePhoto();
                            delPhoto(homePhotoDelUrl, delList);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        } else if (v.getId() == R.id.re_preview_collection) {
            // The label text decides the request. The join label sends a join; any other text
            // sends a cancel through joinOrCancleFavorite.
            if (mTxtPreviewCollection.getText().equals("与我相关")) {
                String favoriteUrl = HomeAlbumMethod.setJoinFavorite();
                joinFavorite(favoriteUrl, true);
            } else {
                String favoriteUrl = HomeAlbumMethod.cancelFavorite();
                joinOrCancleFavorite(favoriteUrl, false);
            }
        } else if (v.getId() == R.id.re_preview_download) {
            // The download is skipped when ClickUtils reports a repeat tap on this id within the
            // 3000 window.
            if (!ClickUtils.isFastDoubleClick(R.id.re_preview_download, 3000)) {
                MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
                // Type 0 downloads as an image, 1 as a video; any other type does nothing.
                if (photoModel.isFileType == 0) {
                    new DownloadFileDal(this).DownlodFile(photoModel.photoPath, photoModel.photoName, DownloadFileDal.DOWNLOAD_IMAGE);
                } else if (photoModel.isFileType == 1) {
                    new DownloadFileDal(this).DownlodFile(photoModel.photoPath, photoModel.photoName, DownloadFileDal.DOWNLOAD_VIDEO);
                }
            }
        } else if (v.getId() == com.melvelor.patriarch.R.id.re_return) {
            // Only after a change is the caller told to refresh, by handler message 1 and a
            // RefechKey with refetch on and who-type 0; either way the screen closes.
            if (isDeletePhoto) {
                if (sShowHandler != null) {
                    sShowHandler.sendEmptyMessage(1);
                }
                RefechKey refechKey = new RefechKey();
                refechKey.setRefechNetList(true);
                refechKey.setIsWhoType(0);
                EventBus.getDefault().post(refechKey);
            }
            finish();
        }
    }


    /**
     * Holds the same list object the activity edits, so a removal there changes getCount on the
     * next rebuild.
     */
    class ImagePagerAdapter extends PagerAdapter {

        ArrayList<MyPhotoModel> photoModels;

        ImagePagerAdapter(ArrayList<MyPhotoModel> photoModels) {
            this.photoModels = photoModels;
        }

        void changeItemData(ArrayList<MyPhotoModel> photoModels) {
            this.photoModels = photoModels;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            Log.d("PageSelect", "getCount");
            return photoModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own inflated view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("PageSelect", "destroyItem");
            container.removeView((View) object);
        }

        /**
         * Builds one page: images load the full path and can be zoomed; videos load the thumbnail,
         * and a tap on the picture starts playback. Any other file type loads an empty URL and
         * gets no tap action.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final MyPhotoModel model = photoModels.get(position);
            View view = getLayoutInflater().inflate(R.layout.photo_view_fragment, container, false);
            com.github.chrisbanes.photoview.PhotoView imageView = (com.github.chrisbanes.photoview.PhotoView) view.findViewById(R.id.photo_view_fragment_img);
            ImageView videoImageView = (ImageView) view.findViewById(R.id.video_flag);
            String imgUrl = "";
            if (model.isFileType == 0) {
                imgUrl = model.photoPath;
                imageView.setZoomable(true);
            } else if (model.isFileType == 1) {
                imgUrl = model.thumbnail;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playvideo(model.photoName, model.photoPath);
                    }
                });
            }
            // The image load uses the application context.
            Context context = BaseApplication.getContext();
            OnProgressListener onProgressListener = new OnProgressListener() {
                @Override
                public void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes) {

                }
            };
            // Loads into the PhotoView with the loading shape as placeholder; the progress
            // listener ignores its updates.
            ImgLoader.Companion.get().displayProgressImage(context, imgUrl, imageView, onProgressListener, R.drawable.shape_loading_black_file);
            // The video badge is hidden for images and shown for videos. For other types it keeps
            // its layout visibility.
            if (model.isFileType == 0) {
                videoImageView.setVisibility(View.GONE);
            } else if (model.isFileType == 1) {
                videoImageView.setVisibility(View.VISIBLE);
            }
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and rebuild every page on each data
            // change, so pages of removed entries never stay on screen.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager page state is saved or restored.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }

    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Called many times during a drag with the left-hand page's position. For example, dragging
     * from page 3 toward page 4 reports 3 until the drag settles. The bars therefore show that
     * page until onPageSelected. Unlike onPageSelected, the label here follows only isCollection
     * 2.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("PageSelect11", "position:" + position + "   positionOffset:" + positionOffset + "     positionOffsetPixels:" + positionOffsetPixels);
        if (mPhotoModels != null && mPhotoModels.size() > 0) {
            if (fromType == 0 || fromType == 1 || fromType == 2) {
                isManage(mPhotoModels.get(position));
            }
            if (isCollection == 2) {
                if (mPhotoModels.get(position).isFavorite == 1) {
                    cancelCollectionImg();
                } else {
                    collectionImg();
                }
            }
        }
    }


    @Override
    public void onPageSelected(int i) {
        // Every later click, delete and join uses this index, so it must be set before the bars
        // are refreshed.
        currentIndex = i;
        MyPhotoModel photoModel = mPhotoModels.get(i);
        tvCount.setText((currentIndex + 1) + "/" + mPhotoModels.size());
        if (fromType == 0 || fromType == 1 || fromType == 2) {
            isManage(photoModel);
        } else if (fromType == 3) {
            //从关联文件进来的
            llDel.setVisibility(View.GONE);
        } else if (fromType == 4) {
            if (isCollectionAlbum) {
                //从关联相册点进来的
                llDel.setVisibility(View.GONE);
            } else {
                //从任务记录进来的
                llDel.setVisibility(View.VISIBLE);
            }
        }
        // This test is narrower than isShowCollectionBar: fromType 3 and the add-works flag alone
        // do not refresh the label on a page change.
        if (isCollection == 2 || isCollectionAlbum) {
            if (photoModel.isFavorite == 1) {
                cancelCollectionImg();
            } else {
                collectionImg();
            }
        }
    }

    /**
     * 任务记录里的，删除逻辑问题
     *
     * @param url
     */
    private void delFileSrc(String url, String dynamicId, String photoId) {
        HttpUtil http = new HttpUtil();
        http.sendSignPostNoParamsAsyncRequest(url,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result.trim();
                            HttpResultModel model = HttpResultInfo.strToHttpResultModel(json);
                            if (model.getResponseStatus() == 1) {
                                if (model.getData().equals("true")) {
                                    BaseApplication.showStringMsgToast("删除成功");
                                    EventData eventData = new EventData(dynamicId, "rypeDelChildTaskDynamicFile");
                                    eventData.setT1(photoId);
                                    EventBus.getDefault().post(eventData);
                                    isDeletePhoto = true;
                                    removeShownPage();
                                }
                            }
                        } catch (JsonSyntaxException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        BaseApplication.showStringMsgToast("网络错误");
                    }
                });
    }

    /**
     * Takes the page shown out of the list after its file was deleted. Deleting the last page steps
     * back one: with 5 items at index 4, 4 remain and the index becomes 3, showing "4/4". Setting
     * the same adapter again rebuilds every page from the shortened list (the adapter holds this
     * same list object and returns POSITION_NONE). An empty list closes the screen right after
     * notifying the handler; no RefechKey is posted on this path.
     */
    private void removeShownPage() {
        mPhotoModels.remove(currentIndex);
        if (mPhotoModels.size() == currentIndex) {
            currentIndex = mPhotoModels.size() - 1;
        }
        pager.setAdapter(adapter);

        if (mPhotoModels.size() > 0) {
            tvCount.setText((currentIndex + 1) + "/" + mPhotoModels.size());
            pager.setCurrentItem(currentIndex);
        } else {
            if (sShowHandler != null) {
                sShowHandler.sendEmptyMessage(1);
            }
            finish();
        }
    }

    /**
     * 删除相册图片
     *
     * @param url
     * @param datas
     */
    protected void delPhoto(String url, ArrayList<String> datas) {
        String data = new Gson().toJson(datas);
        RequestParams rParams = new RequestParams();
        try {
            // UTF-8 is always supported, so this catch is not expected to run.
            rParams.setBodyEntity(new StringEntity(data, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil http = new HttpUtil();
        http.sendSignPostAsyncRequest(url, rParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result.trim();
                        HttpResultModel model = HttpResultInfo.strToHttpResultModel(json);
                        if (model.getResponseStatus() == 1) {
                            if (!TextUtils.isEmpty(model.getData())) {
                                if (model.getData().equals("true")) {
                                    isDeletePhoto = true;
                                    if (mPhotoModels != null && mPhotoModels.size() >= currentIndex) {
                                        MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
                                        // Sets type 1 on the record before posting the record
                                        // itself as the event, and only for album mode. The posted
                                        // object is then the entry that removeShownPage takes out
                                        // of the list.
                                        photoModel.type = 1;
                                        if (fromType == 0) {
                                            EventBus.getDefault().post(photoModel);//发送删除消息
                                        }
                                        removeShownPage();
                                        BaseApplication.showResIdMsgToast(R.string.string_del_album_successful);
                                    }

                                } else {
                                    BaseApplication.showResIdMsgToast(R.string.string_del_failure);
                                }
                            }else {
                                BaseApplication.showStringMsgToast("删除失败");
                            }
                        }else {
                            BaseApplication.showStringMsgToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        BaseApplication.showErrorNetworkToast();
                    }
                });
    }

    /**
     * @param url
     * @param isJoin 是否关联图片读写照片
     */
    protected void joinFavorite(String url, boolean isJoin) {
        String studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        Gson gson = new Gson();
        String jsonString = "";
        JoinFavoriteModel joinIds = null;
        CancelFavoriteModel canSelVideoModel = null;
        MyPhotoModel model = mPhotoModels.get(currentIndex);
        if (isJoin) {
            joinIds = new JoinFavoriteModel();
            joinIds.setResId(model.id);
            joinIds.setResType(model.isFileType);
            joinIds.setStudentId(studentId);
            jsonString = gson.toJson(joinIds);

        } else {
            canSelVideoModel = new CancelFavoriteModel();
            canSelVideoModel.setResId(model.id);
            canSelVideoModel.setStudentId(studentId);
            jsonString = gson.toJson(canSelVideoModel);
        }
        RequestParams rParams = new RequestParams();
        try {
            rParams.setBodyEntity(new StringEntity(jsonString, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil http = new HttpUtil();
        http.sendSignPostAsyncRequest(url, rParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // A loading dialog is shown for the request and closed in both success and
                        // failure callbacks.
                        showLoadingDialog("加载中...");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeLoadingDialog();
                        String json = responseInfo.result.trim();
                        // Here success means status 200 from the code-style parser, unlike the
                        // status-1-and-"true" rule of the other requests.
                        if (HttpResultInfo.strToHttpCodeData(json).getResponseStatus() == 200) {
                            isDeletePhoto = true;
                            MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
                            // The new state is flipped from the local isFavorite, not read from
                            // the reply. For example, 1 becomes 0 and the join label is shown
                            // again.
                            if (photoModel.isFavorite == 1) {
                                mPhotoModels.get(currentIndex).isFavorite = 0;
                                BaseApplication.showStringMsgToast("取消关联成功");
                                collectionImg();
                            } else {
                                mPhotoModels.get(currentIndex).isFavorite = 1;
                                BaseApplication.showStringMsgToast("关联成功");
                                cancelCollectionImg();
                            }
                            // Posts the same, now changed, record object to subscribers.
                            EventBus.getDefault().post(photoModel);
                        } else {
                            collectionFailure();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        closeLoadingDialog();
                        BaseApplication.showErrorNetworkToast();
                    }
                });
    }

    /**
     * 关联或取消关联文件判断
     *
     * @param url
     * @param isJoin true关联false取消关联
     */
    protected void joinOrCancleFavorite(String url, boolean isJoin) {
        String studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        Gson gson = new Gson();
        String jsonString = "";
        JoinFavoriteModel joinIds = null;
        CancelFavoriteModel canSelVideoModel = null;
        MyPhotoModel model = mPhotoModels.get(currentIndex);
        if (isJoin) {
            joinIds = new JoinFavoriteModel();
            joinIds.setResId(model.id);
            joinIds.setResType(model.isFileType);
            joinIds.setStudentId(studentId);
            jsonString = gson.toJson(joinIds);

        } else {
            canSelVideoModel = new CancelFavoriteModel();
            canSelVideoModel.setResId(model.id);
            canSelVideoModel.setStudentId(studentId);
            jsonString = gson.toJson(canSelVideoModel);
        }
        RequestParams rParams = new RequestParams();
        try {
            rParams.setBodyEntity(new StringEntity(jsonString, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil http = new HttpUtil();
        http.sendSignPostAsyncRequest(url, rParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("加载中...");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeLoadingDialog();
                        String json = responseInfo.result.trim();
                        HttpResultModel model = HttpResultInfo.strToHttpResultModel(json);
                        if (model.getResponseStatus() == 1) {
                            if (!TextUtils.isEmpty(model.getData())) {
                                if (model.getData().equals("true")) {
                                    // Marks a change so that leaving the screen asks the caller to
                                    // refresh.
                                    isDeletePhoto = true;
                                    MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
                                    if (photoModel.isFavorite == 1) {
                                        mPhotoModels.get(currentIndex).isFavorite = 0;
                                        BaseApplication.showStringMsgToast("取消关联成功");
                                        collectionImg();
                                    } else {
                                        mPhotoModels.get(currentIndex).isFavorite = 1;
                                        BaseApplication.showStringMsgToast("关联成功");
                                        cancelCollectionImg();
                                    }
                                    EventBus.getDefault().post(photoModel);
                                } else {
                                    collectionFailure();
                                }
                            } else {
                                collectionFailure();
                            }

                        } else {
                            collectionFailure();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        closeLoadingDialog();
                        BaseApplication.showErrorNetworkToast();
                    }
                });
    }

    /**
     * 关联或取消关联文件失败提示
     */
    private void collectionFailure() {
        if (mPhotoModels.get(currentIndex).isFavorite == 1) {
            BaseApplication.showStringMsgToast("取消关联失败");
        } else {
            BaseApplication.showStringMsgToast("关联失败");
        }
    }


    /**
     * 监听返回键，如果产生了删除，通知handler刷新界面
     *
     * @param keyCode
     * @param event
     * @return
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same notify-and-refresh path as the title back button. Any other
        // key is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDeletePhoto) {
                if (sShowHandler != null) {
                    sShowHandler.sendEmptyMessage(1);
                }
                RefechKey refechKey = new RefechKey();
                refechKey.setRefechNetList(true);
                refechKey.setIsWhoType(0);
                EventBus.getDefault().post(refechKey);
            }
            finish();
            // Returning false after finish leaves the key reported as not consumed.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Removes the page the same way removeShownPage does. It does not set isDeletePhoto or message
     * the handler. It posts a fresh MyPhotoModel with the deleted id and type 5, even when the
     * last page was removed and the screen is closing.
     */
    public void delWorkBookFile(String url, String delId) {
        HttpUtil http = new HttpUtil();
        http.sendSignPostNoParamsAsyncRequest(url,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result.trim();
                        HttpResultModel model = HttpResultInfo.strToHttpResultModel(json);
                        if (model.getResponseStatus() == 1) {
                            if (model.getData().equals("true")) {
                                // Removal, index step-back and re-setting the adapter follow the
                                // same order as removeShownPage.
                                if (mPhotoModels != null && mPhotoModels.size() >= currentIndex) {
                                    mPhotoModels.remove(currentIndex);
                                    if (mPhotoModels.size() == currentIndex) {
                                        currentIndex = mPhotoModels.size() - 1;
                                    }
                                    pager.setAdapter(adapter);

                                    if (mPhotoModels.size() > 0) {
                                        tvCount.setText((currentIndex + 1) + "/" + mPhotoModels.size());
                                        pager.setCurrentItem(currentIndex);
                                    } else {
                                        finish();
                                    }
                                    // The event carries a new object that holds only the id and
                                    // type, not the removed entry.
                                    MyPhotoModel photoModel = new MyPhotoModel();
                                    photoModel.id = delId;
                                    photoModel.type = 5;
                                    EventBus.getDefault().post(photoModel);
                                    BaseApplication.showResIdMsgToast(R.string.string_del_album_successful);
                                }
                            } else {
                                BaseApplication.showStringMsgToast("删除失败");
                            }
                        }else {
                            BaseApplication.showStringMsgToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        BaseApplication.showErrorNetworkToast();
                    }
                });


    }

    /**
     * For http URLs, the transcoding status is fetched off the main thread before playback. Other
     * URLs open the player at once.
     */
    private void playvideo(final String filename, final String url) {
        if (url.startsWith("http")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String finalStatus = "2";
                    String videoid = "";
                    String[] split = url.split("/");
                    // The video id is the last path segment cut at its first dot. For example,
                    // ".../v/abc123.mp4" gives "abc123", and a segment without a dot is used
                    // whole.
                    if (split != null && split.length > 0) {
                        String s = split[split.length - 1];
                        int i = s.indexOf(".");
                        videoid = i >= 0 ? s.substring(0, i) : s;
                    }
                    try {
                        // URLs containing "/Oss/" use the Java status endpoint; all others use the
                        // older one. Both send the stored token.
                        if (url.contains("/Oss/")) {
                            finalStatus = VideoConvert.getJavaVideoConvertState(FileUploadMethod.GetVideoConvertStatusJavaUrl(videoid), LocalStorage.getToken());
                        } else {
                            finalStatus = VideoConvert.getVideoConvertState(FileUploadMethod.GetVideoConvertStatusUrl(videoid), LocalStorage.getToken());
                        }
                    } catch (Exception e) {
                    }
                    String convertStatus = finalStatus;
                    // Switches back to the main thread for the toast or the player launch.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status "0" or "3" means the video is still being converted; every
                            // other value opens the player with the name and URL.
                            if (convertStatus.equals("0") || convertStatus.equals("3")) {
                                ToastUtils.shortToastMessage(PhotoOrVideoShareView.this, "视频转码中，请稍后再来观看");
                            } else {
                                startActivity(new Intent(PhotoOrVideoShareView.this, VideoPlayerActivity.class)
                                        .putExtra("VIDEO_NAME", filename)
                                        .putExtra("VIDEO_URL", url));
                            }
                        }
                    });

                }
            }).start();
        } else {
            startActivity(new Intent(PhotoOrVideoShareView.this, VideoPlayerActivity.class)
                    .putExtra("VIDEO_NAME", filename)
                    .putExtra("VIDEO_URL", url));
        }
    }

}
