/*
 * A full-screen pager for the yearbook photos and videos passed in the launching intent lets the
 * user delete the visible item on the server or crop it with uCrop: a photo directly, a video by
 * its cover. mPhotoModels is the same list object the adapter pages over, and currentIndex and
 * mPageFileModel track the visible item, so deletions and replacements made here show up in the
 * pager. A crop result is copied into the crop photo directory and passed to the media scanner.
 * The scan result goes through mHandler to addYearbookFile, which queues an upload. EventBus
 * events then re-post the upload with the current position and patch the adapter entry with the
 * new paths.
 */
package patriarch.yearbook.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.GrowingUtil;
import patriarch.common.StartVideoUtils;
import patriarch.common.image.PhoneImageDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.YearbookMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.AddMoodModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.more.photoview.HackyViewPager;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.UploadResourcesType;
import patriarch.work_collection.workscamera.FileUtil;
import patriarch.yearbook.model.E_PageType;
import patriarch.yearbook.model.PageFileModel;

public class YearbookPhotoView extends Activity {
    RelativeLayout rtTitle;
    private LinearLayout llReturn;
    private TextView tvTitle;
    private RelativeLayout rtBottom;
    private TextView tvDel;
    private TextView tvCrop, tvCropPrompt;
    HackyViewPager pager;

    /**
     * Intent extra keys read in onCreate; the caller passes the list as a Serializable ArrayList
     * of PageFileModel and the start position as an int.
     */
    public static final String E_PAGE_TYPE = "e_page_type";
    public static final String PHOTO_LIST_MODEL = "photo_list_model";
    public static final String PIC_WHSCALE = "pic_whscale";
    public static final String IS_PAGE_LIST = "is_page_list";
    public static final String IMAGE_POSITION = "ImagePosition";
    public static final String IS_SHOW_DEL = "is_show_del";//是否显示删除

    /**
     * Index of the page on screen; kept in step by onPageSelected and by the delete handler, and
     * read by delete, crop and the crop-upload event.
     */
    int currentIndex;
    /**
     * Shared by reference with the adapter's list, so a remove here changes what getCount reports
     * after notifyDataSetChanged.
     */
    ArrayList<PageFileModel> mPhotoModels;
    ImagePagerAdapter adapter;

    /**
     * Item at currentIndex; its type picks the crop labels and its id, book and layout fields are
     * copied into the model built after a crop.
     */
    private PageFileModel mPageFileModel;
    private boolean isPageList;
    private boolean isShowDel;
    private int ePageType;
    /**
     * Target width/height ratio used outside a page list; its 0.0 default turns off the crop
     * button there and counts as portrait in the crop-prompt check.
     */
    private double wHScale;

    private StartVideoUtils mVideoUtils;
    /**
     * Created lazily by showLoadingDialog and set back to null by closeLoadingDialog, so each
     * close forces a fresh dialog next time.
     */
    private ProgressDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else so crop-upload events are received; onDestroy balances
        // this with unregister.
        EventBus.getDefault().register(this);
        /*取消title*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        super.onCreate(savedInstanceState);
        // Must come after requestWindowFeature, which Android refuses once content has been set.
        setContentView(R.layout.year_book_photo_view);

        tvDel = (TextView) findViewById(R.id.tv_del);
        rtTitle = (RelativeLayout) findViewById(R.id.preview_actionbar_browse);
        tvTitle = (TextView) findViewById(R.id.preview_actionbar_browse_title_tv);
        rtBottom = (RelativeLayout) findViewById(R.id.ll_preview_bottom);
        llReturn = (LinearLayout) findViewById(R.id.preview_actionbar_browse_ll);
        tvCrop = (TextView) findViewById(R.id.tv_crop);
        tvCropPrompt = (TextView) findViewById(R.id.tv_crop_prompt);

        mVideoUtils = new StartVideoUtils(this, 0);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentIndex = extras.getInt(IMAGE_POSITION);
            mPhotoModels = (ArrayList<PageFileModel>) extras.getSerializable(PHOTO_LIST_MODEL);
            isPageList = extras.getBoolean(IS_PAGE_LIST, false);
            // Defaults to true when the caller leaves the key out.
            isShowDel = extras.getBoolean(IS_SHOW_DEL, true);
            ePageType = extras.getInt(E_PAGE_TYPE, 0);
            wHScale = extras.getDouble(PIC_WHSCALE, 0.0);
            // Requires a non-null list and an in-range position; an index equal to the list size
            // throws here.
            mPageFileModel = mPhotoModels.get(currentIndex);
        }
        pager = (HackyViewPager) findViewById(R.id.preview_photo_view_pager_hvp);
        // ViewPager raises any limit below 1 to 1, so the pages on each side are still built and
        // their images loaded in advance.
        pager.setOffscreenPageLimit(0);

        adapter = new ImagePagerAdapter(mPhotoModels);
        pager.setAdapter(adapter);
        // Set after the adapter so the position is within getCount.
        pager.setCurrentItem(currentIndex);

        if (mPhotoModels == null) {
            finish();
            return;
        }
        // Title is one-based: index 0 of 5 items shows "1/5".
        tvTitle.setText((currentIndex + 1) + "/" + mPhotoModels.size());

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Keeps the index, the current model and the title in step with the pager, which
                // the delete and crop handlers rely on.
                currentIndex = arg0;
                mPageFileModel = mPhotoModels.get(currentIndex);
                // showCrop is set only once that page's bitmap has loaded, so a page selected
                // before its image arrives shows the prompt from the earlier value, and
                // instantiateItem updates it afterwards.
                if (mPageFileModel.isShowCrop()) {
                    tvCropPrompt.setVisibility(View.VISIBLE);
                } else {
                    tvCropPrompt.setVisibility(View.INVISIBLE);
                }
                // Only types 1 and 2 change the labels; any other type keeps whatever text the
                // last page set.
                if (mPageFileModel.getFileType() == 1) {
                    tvCropPrompt.setText("*比例不合适，建议裁剪");
                    tvCrop.setText("裁剪");
                } else if (mPageFileModel.getFileType() == 2) {//类型2是视频，裁剪其封面
                    tvCropPrompt.setText("*封面比例不合适，建议裁剪");
                    tvCrop.setText("封面裁剪");
                }
                tvTitle.setText((currentIndex + 1) + "/" + mPhotoModels.size());


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        //返回
        llReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //删除
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion starts only after the user confirms in the dialog; the dialog is
                // dismissed before the request is sent.
                new MyAlertDialog()
                        .showAlertDialog(YearbookPhotoView.this, "", "确定删除该图片?", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delPhoto();
                            }
                        }).show();
            }
        });
        //裁剪查看
        tvCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop frame ratio is aspectRatioX:1. A page list uses each item's own
                // WHScale; otherwise the screen-wide wHScale is used, and only when it is above
                // 0. Without either, the tap does nothing. For example, 0.75 gives a 3:4
                // width:height frame. Videos crop their thumbnail, not the file.
                if (isPageList) {
                    PageFileModel pageFileModel = mPhotoModels.get(currentIndex);
                    if (pageFileModel != null) {
                        Uri uri;
                        float aspectRatioX;
                        float aspectRatioY;
                        //类型 1图片 2视频（取封面）
                        if (pageFileModel.getFileType() == 2) {
                            uri = Uri.parse(pageFileModel.getThumbnail());
                        } else {
                            uri = Uri.parse(pageFileModel.getFilePath());
                        }
                        // The double ratio is turned into a float by way of its string form,
                        // because uCrop takes float ratios.
                        aspectRatioX = Float.valueOf(pageFileModel.getWHScale() + "");
                        aspectRatioY = 1;
                        startUCrop(YearbookPhotoView.this, uri, aspectRatioX, aspectRatioY);

                    }
                } else if (wHScale > 0) {
                    PageFileModel pageFileModel = mPhotoModels.get(currentIndex);
                    if (pageFileModel != null) {
                        Uri uri;
                        float aspectRatioX;
                        float aspectRatioY;
                        if (pageFileModel.getFileType() == 2) {
                            uri = Uri.parse(pageFileModel.getThumbnail());
                        } else {
                            uri = Uri.parse(pageFileModel.getFilePath());
                        }
                        aspectRatioX = Float.valueOf(wHScale + "");
                        aspectRatioY = 1;
                        startUCrop(YearbookPhotoView.this, uri, aspectRatioX, aspectRatioY);
                    }
                }
            }
        });
    }

    private void delPhoto() {
        // The server call is keyed by the item's id; in a page list the item's sourceId is passed
        // along as well, and an empty string otherwise.
        String fileId = mPhotoModels.get(currentIndex).getId();
        if (isPageList) {
            String pageFileId = mPhotoModels.get(currentIndex).getSourceId();
            delYearbookFile(fileId, pageFileId);
        } else {
            delYearbookFile(fileId, "");
        }
    }


    protected void delYearbookFile(String fileId, final String pageFileId) {
        // The URL is built from the file id alone, and the request is sent as an async POST whose
        // callbacks update the UI.
        String url = YearbookMethod.delYearbookFile(fileId);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendToKenPostAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Spinner stays up until onSuccess or onFailure closes it.
                showLoadingDialog("正在删除");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoadingDialog();
                // A delete counts as done only when the parsed status is 1 and the data field is
                // the string "true"; every other reply shows the failure toast and leaves the list
                // alone.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData().equals("true")) {//删除成功
                        if (isPageList) {
                            EventBusModel bus = new EventBusModel();
                            // Which event is posted depends on isPageList, so only the screen that
                            // opened this viewer reacts to the delete.
                            bus.setType(E_Eventbus_Type.分页制作单个删除成功.ordinal());
                            EventBus.getDefault().post(bus);
                        } else {
                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setType(E_Eventbus_Type.预览界面删除纪念册.ordinal());
                            EventBus.getDefault().post(eventBusModel);
                        }
                        if (mPhotoModels != null && mPhotoModels.size() > 0) {
                            // With one item left, removing it empties the pager, so the screen
                            // closes instead of refreshing.
                            if (mPhotoModels.size() == 1) {
                                mPhotoModels.remove(currentIndex);
                                finish();
                                return;
                            } else {
                                // Deleting the last of several steps back one: size 3 at index 2
                                // removes it, index becomes 1, title "2/2".
                                if (mPhotoModels.size() == currentIndex + 1) {//后面没图片了
                                    mPhotoModels.remove(currentIndex);
                                    currentIndex--;
                                    tvTitle.setText((currentIndex+1)+"/"+mPhotoModels.size());
                                } else {
                                    // Deleting from the middle keeps the index, so the next item
                                    // slides into place: size 3 at index 0 gives title "1/2".
                                    mPhotoModels.remove(currentIndex);
                                    tvTitle.setText((currentIndex+1)+"/"+mPhotoModels.size());

                                }
                            }
                            // Re-reads the model now at currentIndex so later crop uploads copy
                            // the right item's fields.
                            mPageFileModel = mPhotoModels.get(currentIndex);

                        }
                        // With getItemPosition returning POSITION_NONE, this rebuilds every live
                        // page from the shortened list.
                        adapter.notifyDataSetChanged();
                        BaseApplication.showStringMsgToast("删除成功");
                    } else {
                        BaseApplication.showStringMsgToast("删除失败");
                    }
                } else {
                    BaseApplication.showStringMsgToast("删除失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure only the spinner is closed; no message is shown and the
                // list is unchanged.
                closeLoadingDialog();
            }
        });
    }

    class ImagePagerAdapter extends PagerAdapter {
        /**
         * The empty list set here is replaced by the constructor argument.
         */
        ArrayList<PageFileModel> photoModels = new ArrayList<PageFileModel>();

        ImagePagerAdapter(ArrayList<PageFileModel> filePaths) {
            // Keeps the caller's list itself, so changes the activity makes to mPhotoModels are
            // what the adapter pages over.
            this.photoModels = filePaths;
        }

        /**
         * Puts the uploaded crop's thumbnail and file path into the entry at position and rebuilds
         * the pages; an empty list returns early, and a null model only triggers the refresh.
         */
        public void changeModel(PageFileModel model, final int position) {
            if (photoModels == null || photoModels.size() <= 0) {
                return;
            }
            if (model != null) {
                photoModels.get(position).setThumbnail(model.getThumbnail());
                photoModels.get(position).setFilePath(model.getFilePath());
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("PageSelect", "destroyItem");
            // Each page object is its root layout, so removing that view frees the page.
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            Log.d("PageSelect", "getCount");
            // Read again on every notifyDataSetChanged, which is how deletions change the page
            // count.
            return photoModels.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PageFileModel model = photoModels.get(position);
            // Inflated without attaching; it is added to the container below after the image
            // request starts.
            View imageLayout = getLayoutInflater().inflate(R.layout.photo_view_fragment, container, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photo_view_fragment_img);
            final ImageView imgVideo = (ImageView) imageLayout.findViewById(R.id.video_flag);
            String url = "";
            //类型 1图片 2视频
            if (model.getFileType() == 1) {
                url = model.getFilePath();
                imageView.setZoomable(true);
            } else if (model.getFileType() == 2) {
                url = model.getThumbnail();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playvideo(model.getFileName(), model.getFilePath());
                    }
                });
            }
            // The bitmap arrives later through the callback, so the crop check and the video badge
            // wait for the load.
            ImageLoaderEngine.getInstance().loadImage(url, imageView, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);

                    double h = resource.getHeight();
                    double w = resource.getWidth();
                    // Width over height: a 1200x800 image gives 1.5.
                    double whScale = w / h;//图片宽高比
                    // The prompt appears when the image and the target ratio face different ways:
                    // 1.5 against a target of 0.75 fails both tests, so showCrop is true; an
                    // exactly square image (1.0) passes one of them and never shows it.
                    if (isPageList) {
                        //图片与裁剪框的横竖方向不一致时提示裁剪
                        model.setShowCrop(!(
                                (whScale >= 1 && model.getWHScale() >= 1) ||
                                        (whScale <= 1 && model.getWHScale() <= 1)
                        ));
                        //根据id，给列表数据中的showCrop属性赋值
                        if (mPhotoModels != null && mPhotoModels.size() > 0) {
                            // Copies the flag onto the first list entry with the same sourceId
                            // (page list) or id (otherwise), so onPageSelected sees it when the
                            // user swipes back.
                            for (int i = 0; i < mPhotoModels.size(); i++) {
                                if (model.getSourceId().equals(mPhotoModels.get(i).getSourceId())) {
                                    mPhotoModels.get(i).setShowCrop(model.isShowCrop());
                                    break;
                                }
                            }
                        }
                    } else {
                        model.setShowCrop(!(
                                (whScale >= 1 && wHScale >= 1) ||
                                        (whScale <= 1 && wHScale <= 1)
                        ));
                        //根据id，给列表数据中的showCrop属性赋值
                        if (mPhotoModels != null && mPhotoModels.size() > 0) {
                            for (int i = 0; i < mPhotoModels.size(); i++) {
                                if (model.getId().equals(mPhotoModels.get(i).getId())) {
                                    mPhotoModels.get(i).setShowCrop(model.isShowCrop());
                                    break;
                                }
                            }
                        }
                    }

                    // Loads finish for neighbour pages too; only the visible page may change the
                    // shared prompt and crop button.
                    if (position == currentIndex) {
                        if (model.isShowCrop()) {
                            tvCropPrompt.setVisibility(View.VISIBLE);
                        } else {
                            tvCropPrompt.setVisibility(View.INVISIBLE);
                        }
                        // Labels come from the current item, which at this point is the same item
                        // as model.
                        if (mPageFileModel.getFileType() == 1) {
                            tvCropPrompt.setText("*比例不合适，建议裁剪");
                            tvCrop.setText("裁剪");
                        } else if (mPageFileModel.getFileType() == 2) {//类型2是视频，裁剪其封面
                            tvCropPrompt.setText("*封面比例不合适，建议裁剪");
                            tvCrop.setText("封面裁剪");
                        }
                    }
                    //类型 1图片 2视频
                    if (model.getFileType() == 1) {
                        imgVideo.setVisibility(View.GONE);
                    } else if (model.getFileType() == 2) {
                        imgVideo.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Index 0 puts the newest page under the others in the container's child order; the
            // pager still lays pages out by position.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the layout returned from instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so after a restore the pages are rebuilt from the list.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every notifyDataSetChanged destroy and recreate all live pages instead of
            // keeping stale views after a delete or a path change.
            return POSITION_NONE;
        }

    }

    //裁剪
    public void startUCrop(Activity activity, Uri uri, float aspectRatioX, float aspectRatioY) {
        // A random name per crop keeps repeated crops in the cache directory from overwriting each
        // other.
        String fileName = UUID.randomUUID().toString() + ".jpeg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), fileName)));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ActivityCompat.getColor(activity, R.color.white));
        options.setStatusBarColor(ActivityCompat.getColor(activity, R.color.white));
        options.setToolbarWidgetColor(ActivityCompat.getColor(activity, R.color.color_comment));
        // The user can only move and scale inside a fixed frame; the ratio set below cannot be
        // changed in the crop screen.
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setCompressionQuality(100);//压缩质量值为100
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        uCrop.withOptions(options);
        uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
        // Starts uCrop with UCrop.REQUEST_CROP, so its result arrives in onActivityResult below.
        uCrop.start(activity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful uCrop result is copied; other request codes pass through untouched.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(intent);
            String imgUrl = FileUtil.getCropPhotoPath();
            String pathResult = resultUri.getLastPathSegment();
            // The copy keeps uCrop's random file name but lives in the crop photo directory, so
            // the media scanner can find it outside the app cache.
            File attachmentFile = new File(imgUrl, pathResult);

            FileChannel inChannel = null;
            FileChannel outChannel = null;
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(new File(resultUri.getPath()));
                out = new FileOutputStream(attachmentFile);
                inChannel = in.getChannel();
                outChannel = out.getChannel();
                // Copies the whole file in one channel transfer, from offset 0 to the source size.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                // Scanning runs only after the copy has finished without an exception; a failed
                // copy is only logged and nothing is uploaded.
                scanFile(attachmentFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closes both channels and both streams after the copy, whether or not it
                    // succeeded; a close that fails is only logged.
                    outChannel.close();
                    out.close();
                    inChannel.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Checked separately from the success branch, so a uCrop error shows the toast whatever
        // the request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            BaseApplication.showStringMsgToast("裁切图片失败");
        }
    }


    private void scanFile(final String photoPath) {
        // An empty path skips the scan, so no upload follows.
        if (!TextUtils.isEmpty(photoPath)) {
            // The MIME type comes from the file ending: paths ending in "mp4" are scanned as
            // video, all others as jpg.
            MediaScannerConnection.scanFile(this, new String[]{photoPath},
                    new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(photoPath.endsWith("mp4") ? "mp4" : "jpg")},//根据后缀获取MIME类型
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            PhoneImageDAL dal = new PhoneImageDAL();
                            // Reads back the scanned image's details (name, path, shoot date,
                            // thumbnail) for the upload model.
                            PhoneImageModel phoneImageModel = dal.getPhoneImage(YearbookPhotoView.this, photoPath);
                            ArrayList<PhoneImageModel> mImgBeans = new ArrayList<>();
                            mImgBeans.add(phoneImageModel);
                            Message message = new Message();
                            message.obj = mImgBeans;
                            message.what = 0;
                            // Handing the list to mHandler moves addYearbookFile onto the thread
                            // that built the handler, which is the activity's main thread.
                            mHandler.sendMessage(message);
                        }
                    });
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep a closed activity in
     * memory.
     */
    private static class myHandler extends Handler {
        private final WeakReference<Context> mActivity;

        myHandler(Context mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            YearbookPhotoView activity = (YearbookPhotoView) mActivity.get();
            switch (msg.what) {
                case 0:
                    // Message 0 carries the scanned image list; the fall-through into default only
                    // reaches break.
                    activity.addYearbookFile((ArrayList<PhoneImageModel>) msg.obj);
                default:
                    break;
            }
        }
    }

    /**
     * Built during construction on the main thread, so messages run on the main looper.
     */
    private final Handler mHandler = new myHandler(this);

    private void addYearbookFile(ArrayList<PhoneImageModel> mImgBeans) {
        // The spinner stays up through the upload; it is closed when the path-replacement event
        // arrives in onEventBusModel.
        showLoadingDialog("正在上传照片");
        if (mImgBeans != null && mImgBeans.size() > 0) {
            final ArrayList<PageFileModel> addFiles = new ArrayList<>();
            //加入心情
            AddMoodModel moodModel = new AddMoodModel();
            // addType follows the page type; any other page type leaves the model's default.
            if (ePageType == E_PageType.幼儿留言.ordinal()) {
                moodModel.addType = 6;
            } else if (ePageType == E_PageType.全家福.ordinal()) {
                moodModel.addType = 15;
            } else if (ePageType == E_PageType.作品集.ordinal()) {
                moodModel.addType = 16;
            }

            moodModel.albumId = "";
            moodModel.content = "";
            // One random mood id groups all files of this upload, and each file below points back
            // to it.
            moodModel.moodId = UUID.randomUUID().toString();
            moodModel.studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            moodModel.userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
            moodModel.classId = GlobalVariable.getGlobalVariable().getCurrentClassId();

            for (PhoneImageModel photoInfo : mImgBeans) {
                SocketUploadFileModel uploadFileModel = new SocketUploadFileModel();
                // 文件ID
                String sourceId = UUID.randomUUID().toString();
                // Server and local names use a fresh random id plus the photo's own extension, for
                // example "<uuid>.jpeg".
                String extend = "." + GrowingUtil.getExtensionFile(photoInfo.getName());
                uploadFileModel.localpath = photoInfo.getPhotoPath();
                uploadFileModel.moodid = moodModel.moodId;
                uploadFileModel.fileId = sourceId;
                uploadFileModel.serverName = sourceId + extend;
                uploadFileModel.fileName = sourceId + extend;
                uploadFileModel.shootDate = photoInfo.getShootDate();
                uploadFileModel.uploadtype = 15;
                uploadFileModel.uploadFileType = 0;
                uploadFileModel.serverpath = UploadFileServerPath.pathYearBookPhoto;
                uploadFileModel.fileSeize = 0L;

                // Files are keyed by their id, so fileCount below equals the number of distinct
                // ids.
                moodModel.fileList.put(uploadFileModel.fileId, uploadFileModel);
                // Expected server URL of the upload, built from the fixed yearbook photo path and
                // the new file name.
                String url = uploadFileModel.serverpath + uploadFileModel.fileName;
                // The new model keeps the id, book and type of the item being replaced and swaps
                // in the uploaded file's name and URL.
                if (mPageFileModel != null) {
                    PageFileModel pageFileModel = new PageFileModel();
                    pageFileModel.setId(mPageFileModel.getId());
                    pageFileModel.setBookId(mPageFileModel.getBookId());
                    pageFileModel.setFileName(uploadFileModel.fileName);
                    pageFileModel.setFileType(mPageFileModel.getFileType());
                    pageFileModel.setFilePath(url);
                    pageFileModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    // In a page list it also keeps layout fields (ratio, page, order, sourceId)
                    // and takes the thumbnail from the scanned image; otherwise only family-photo
                    // and work-collection pages set a page type.
                    if (isPageList) {
                        pageFileModel.setPageType(E_PageType.内页照片视频.ordinal());
                        pageFileModel.setWHScale(mPageFileModel.getWHScale());
                        pageFileModel.setPageNum(mPageFileModel.getPageNum());
                        pageFileModel.setOrderNum(mPageFileModel.getOrderNum());
                        pageFileModel.setSourceId(mPageFileModel.getSourceId());
                        pageFileModel.setThumbnail(photoInfo.getThumbnail());
                    } else {
                        if (ePageType == E_PageType.全家福.ordinal()) {
                            pageFileModel.setPageType(E_PageType.全家福.ordinal());

                        } else if (ePageType == E_PageType.作品集.ordinal()) {
                            pageFileModel.setPageType(E_PageType.作品集.ordinal());
                            pageFileModel.setOrderNum(mPageFileModel.getOrderNum());

                        }
                    }
                    addFiles.add(pageFileModel);
                }
            }

            // Set after the loop so the count matches the map that is sent.
            moodModel.fileCount = moodModel.fileList.size();
            // The upload is queued with the yearbook resource type; its result comes back through
            // EventBus.
            HttpUploadDAL.addUploadMoodInfo(this, moodModel, false, UploadResourcesType.成长纪念册);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Runs on the main thread, so it can touch the adapter and dialog directly.
        if (model.getType() == E_Eventbus_Type.成长纪念册上传成功.ordinal()) {
            //选择裁剪后的图片
            EventBusModel bus = new EventBusModel();
            bus.setType(E_Eventbus_Type.裁剪上传完成.ordinal());
            // The upload result is re-posted with the page index at this moment, so it refers to
            // the page shown when the event arrived.
            bus.setPosition(currentIndex);
            bus.setFileModel(model.getFileModel());
            EventBus.getDefault().post(bus);
        } else if (model.getType() == E_Eventbus_Type.替换裁剪后上传成功路径.ordinal()) {
            // The replacement event carries its own position, which can differ from the page now
            // on screen.
            PageFileModel fileModel = model.getFileModel();
            final int position = model.getPosition();
            adapter.changeModel(fileModel, position);//重新刷新
            closeLoadingDialog();
        }

    }


    public void showLoadingDialog(String message) {
        if (!isFinishing()) {
            // Reuses an open dialog and only changes its message; nothing is shown once the
            // activity is finishing.
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(message);
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (!isFinishing() && mDialog != null) {
            mDialog.dismiss();
            // Cleared so the next showLoadingDialog builds a new dialog.
            mDialog = null;
        }
    }

    private void playvideo(String name, String path) {
        // Recreated if missing, so a tap on a video always has a player helper.
        if (mVideoUtils == null) {
            mVideoUtils = new StartVideoUtils(this, 0);
        }
        mVideoUtils.startLocalVideo(name, path);
    }
}
