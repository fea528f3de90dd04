/*
 * Shows one album's photos and videos as a scrolling list of date-headed grids, for a class album,
 * a favorites album or an ordinary album, chosen from the intent extras. Each load builds a
 * request URL, fetches one page asynchronously, parses it with Gson and, when the page is
 * non-empty, hands it to setList. setList splits the items by day and appends a header and grid
 * per day to linearAdd. The date cursor addDate, the filter code requsetNet and the isRefech flag
 * are shared by the first load, the filter popup, the scroll-to-bottom pager and mHandler;
 * mHandler reloads the list or updates the header when other screens post messages or an event
 * arrives. Editing, uploading and a four-digit confirmation before deleting the album are launched
 * from the toolbar and the empty-state buttons.
 */
package patriarch.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.AlbumListPhotoOrVideoAdapter;
import patriarch.album.SendBlogActivity;
import patriarch.album.UploadVideoActivity;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.DateUtil;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.ScreenUtils;
import patriarch.common.browse.PhotoView;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.myview.ActionSheetDialog;
import patriarch.common.myview.MyGridView;
import patriarch.common.myview.MyScrollView;
import patriarch.common.swipeback.BaseActivity;
import patriarch.listen.UIRefech;
import patriarch.model.AlbumFileModel;
import patriarch.model.AlbumModel;
import patriarch.model.AlbumType;
import patriarch.model.HomeDynamicModel;
import patriarch.model.MyPhotoModel;

/**
 * Expects the intent extras to carry an AlbumModel under ALBUM_OBJECT and a boolean under
 * MY_OR_CLASS; initDatas reads both before any request is made.
 */
public class ShowPhotoOrVideoActivity extends BaseActivity {

    /**
     * 请求的类型：全部/照片/视频
     **/
    private static final int ISCOMPLETE = 0;
    /**
     * ISIMAGE and ISVIDEO are also mHandler message codes: 1 clears the list and reloads it, 2
     * clears it and reloads videos for class albums.
     */
    private static final int ISIMAGE = 1;
    private static final int ISVIDEO = 2;

    /**
     * Initial value of the addDate cursor; each list reset puts addDate back to this before
     * requesting the first page.
     */
    private static final String FIRSTDATE = "";
    /**
     * Read in initDatas with getSerializable, and also consulted later to pick the favorites, edit
     * and upload branches by album type.
     */
    public static final String ALBUM_OBJECT = "album";//传入的key，值为AlbumModel类的对象

    /**
     * Page size sent with every list request; unlike onePageNum it never changes.
     */
    private static final int ONEPAGENUM = 20;
    /**
     * Intent key for the boolean read into myOrClass; true selects the class-album request and
     * layout, false the personal or favorites paths.
     */
    public static final String MY_OR_CLASS = "MY_OR_CLASS";

    //头部的标题栏
    private Toolbar mToolbar;
    private LinearLayout linerRetrun;
    private ImageView mImgReturn;
    private LinearLayout linerComment;
    private RelativeLayout relativeTitle;
    private TextView txtAlbumNameTitle;
    private TextView txtClassOrDefaultAlbum;
    /**
     * txtClassOrDefaultAlbum and imgClassOrDefaultAlbum are alternative edit controls in the
     * toolbar; initDatas and isNoOrdinaryAlbum show one and hide the other by album kind, and the
     * scroll listener recolours both.
     */
    private ImageView imgClassOrDefaultAlbum;
    //中间浮动效果的视图
    private LinearLayout linearAdd;
    /**
     * Custom scroll view that reports scroll offsets and reaching the bottom to the listeners set
     * in setScrollMove.
     */
    private MyScrollView scrollView;
    //相册文件的集合
    private ArrayList<AlbumFileModel> albumFileModelList;
    /**
     * Reassigned for each day group in setAddView, so it only refers to the adapter of the grid
     * added last.
     */
    private AlbumListPhotoOrVideoAdapter adapter;
    /**
     * Header whose height sets the scroll distance over which the toolbar fades in and the point
     * at which the title appears.
     */
    private RelativeLayout reHeadlerView;
    //头部---顶部背景
    private ImageView albumIcon;
    private TextView txtAlbumName;
    private TextView txtAlbumDes;
    //数据的传入对象
    private AlbumModel albumModel;
    private String albumName;
    private String albumDes;
    private String albumFilePath;
    private String albumId;
    /**
     * Sum of the photo and video counts from the AlbumModel; zero selects the empty layout instead
     * of a request, and it also decides which delete sheet appears and whether starting an upload
     * closes this screen.
     */
    private int albumNumber;
    /**
     * Label of the filter button; each popup choice sets it to the chosen filter name.
     */
    private TextView txtPopTitle;
    //传输请求的标记
    private int requsetNet = 0;


    //验证码显示的TextView
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;
    /**
     * Input for the delete confirmation code; textWatcher mirrors its first four characters into
     * t1 to t4.
     */
    private EditText etCode;
    /**
     * Current child id from GlobalVariable, read once in onCreate and placed in every list URL.
     */
    private String childId;

    /**
     * Filter popup, replaced with a new window each time the filter button is tapped; the item
     * listeners dismiss whichever is current.
     */
    private PopupWindow pop;
    /**
     * Load-more footer created by setList at the end of each batch; it is null until the first
     * batch lands, and onBottom ignores bottom events while it is null.
     */
    private View vRefech;
    //无值时布局的中间上传按钮
    private RelativeLayout reIconOrVideo;
    //无值时布局的底部按钮-上传照片/视频
    private RelativeLayout reNoAlbumUp;
    //上传按钮的文字
    private TextView txtIconOrVideo;
    //顶部的筛选按钮（全部/照片/视频）
    private RelativeLayout reComplete;
    /**
     * Arrow beside the filter label, switched to the up image while the popup is open and back to
     * down on dismiss or on a selection.
     */
    private ImageView iconSub;

    //请求计数，每次请求后翻倍
    private int onePageNum = 20;
    //请求网络未返回数据时-加载对话框
    private CustomProgressDialog progressDialog = null;
    //加载时，判断最后一个模型的加载日期
    private String addDate = FIRSTDATE;
    //下滑监听的标记-默认--未加载
    private boolean isRefech = false;

    /**
     * Delete-confirmation overlay holding tvCode, t1 to t4, etCode and the cancel and confirm
     * buttons.
     */
    private RelativeLayout includeView;
    private TextView tvCode;
    /**
     * Latest text of etCode, split into the four digit boxes by setKey.
     */
    private String key = "";
    private TextView tvDelCancle;
    private TextView tvDelTrue;
    /**
     * True for class albums; it picks getNetClassList over the personal and favorites requests,
     * the class edit flow, and makes the upload buttons do nothing.
     */
    private boolean myOrClass;
    /**
     * Empty-state layout, hidden as soon as the album is known to have files.
     */
    private RelativeLayout reNoIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_item_album);
        // Registered before any request starts so onEventHomeDynamicModel can fire, and
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        // initViews must run before initDatas, which writes to the views it looks up; the
        // listeners are attached last, once the album data is known.
        initViews();
        initDatas();
        setOnTouchEvent();
    }

    /**
     * Runs on the main thread for each posted HomeDynamicModel; type 2 schedules the ISIMAGE full
     * reload half a second later, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomeDynamicModel(
            HomeDynamicModel eventModel) {
        int type = eventModel.getType();
        if (type == 2) {
            //触发刷新
            mHandler.sendEmptyMessageDelayed(ISIMAGE, 500);
        }
    }

    /**
     * 数据的初始化
     */
    private void initDatas() {
        //读取传入的相册数据
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and albumFileModelList stays null.
        if (bundle != null) {
            //传入的数据对象为相册的对象
            albumModel = (AlbumModel) bundle.getSerializable(ALBUM_OBJECT);
            if (albumModel != null) {
                albumName = albumModel.getAlbumName();
                albumDes = albumModel.getDes();
                albumFilePath = albumModel.getCoverImg();
                if (albumFilePath != null && !albumFilePath.isEmpty()) {
                    // Removes every occurrence of "img" from the cover path before handing it to
                    // the image loader; mHandler's ISCOMPLETE case does the same to a new cover.
                    String headurl = albumFilePath.replace("img", "");
                    ImageLoaderEngine.getInstance().displayImage(headurl, albumIcon);
                }
                if (albumDes != null && !albumDes.isEmpty()) {
                    txtAlbumDes.setText(albumDes);
                }
                if (albumName != null && !albumName.isEmpty()) {
                    txtAlbumName.setText(albumName);
                    txtAlbumNameTitle.setText(albumName);
                }
                albumId = albumModel.getAlbumId();
                albumNumber = albumModel.getPhotoNum() + albumModel.getVideoNum();
            }
            // getBoolean returns false when the key is absent, which selects the personal or
            // favorites path.
            myOrClass = bundle.getBoolean(MY_OR_CLASS);
            // 数据的加载请求
            albumFileModelList = new ArrayList<>();
            // Class albums get a greyed upload area with a fixed note, and the first page is
            // requested through getNetClassList only when the album has files.
            if (myOrClass) {
                reIconOrVideo.setBackgroundResource(R.drawable.content_bg_gray);
                txtIconOrVideo.setText("班级相册由教师上传");
                txtIconOrVideo.setTextColor(Color.parseColor("#ebebeb"));
                txtClassOrDefaultAlbum.setVisibility(View.VISIBLE);
                imgClassOrDefaultAlbum.setVisibility(View.GONE);
                if (albumNumber > 0) {
                    if (reNoIcon.getVisibility() == View.VISIBLE) {
                        reNoIcon.setVisibility(View.GONE);
                    }
                    if (txtAlbumNameTitle.getVisibility() == View.VISIBLE) {
                        txtAlbumNameTitle.setVisibility(View.GONE);
                    }
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    getNetClassList(albumId, addDate, ISCOMPLETE, false);
                } else {
                    txtAlbumNameTitle.setVisibility(View.VISIBLE);
                    // mutate() keeps the alpha change on this toolbar's own drawable; with no list
                    // to scroll the toolbar is made fully opaque so the title reads over it.
                    mToolbar.getBackground().mutate().setAlpha(255);
                    imgClassOrDefaultAlbum.setVisibility(View.GONE);
                }
            } else {
                //相册的类型判断
                int albumType = albumModel.getAlbumType();
                // Album type maps one-to-one onto isNoOrdinaryAlbum's cases: 0 and 1 load through
                // getNetAlbum, 2 is the favorites album; any other value leaves the screen
                // unloaded.
                switch (albumType) {
                    case 0:
                        isNoOrdinaryAlbum(ISCOMPLETE);
                        break;
                    case 1:
                        isNoOrdinaryAlbum(ISIMAGE);
                        break;
                    case 2:
                        //收藏相册的类型
                        isNoOrdinaryAlbum(ISVIDEO);
                        break;
                }
            }
        }
    }

    /**
     * 根据相册的类型设置布局并加载数据
     *
     * @param type 相册的类型
     */
    private void isNoOrdinaryAlbum(int type) {
        // Each case sets the upload button style and which toolbar edit control shows, then either
        // reveals the list and requests the first unfiltered page, or, when albumNumber is 0,
        // shows the empty state with an opaque toolbar and the dark return icon.
        switch (type) {
            case 0:
                //判断左边的背景类型
                reIconOrVideo.setBackgroundResource(R.drawable.content_bg);
                txtIconOrVideo.setTextColor(Color.parseColor("#8bc33c"));
                // Type 0 shows the image edit control and hides the text one; types 1 and 2 below
                // do the reverse.
                if (txtClassOrDefaultAlbum.getVisibility() == View.VISIBLE || imgClassOrDefaultAlbum.getVisibility() == View.GONE) {
                    txtClassOrDefaultAlbum.setVisibility(View.GONE);
                    imgClassOrDefaultAlbum.setVisibility(View.VISIBLE);
                }
                if (albumNumber > 0) {
                    if (reNoIcon.getVisibility() == View.VISIBLE) {
                        reNoIcon.setVisibility(View.GONE);
                    }
                    if (txtAlbumNameTitle.getVisibility() == View.VISIBLE) {
                        txtAlbumNameTitle.setVisibility(View.GONE);
                    }
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    getNetAlbum(albumId, addDate, ISCOMPLETE, false);
                } else {
                    mImgReturn.setImageResource(R.drawable.nav_return);
                    mToolbar.getBackground().mutate().setAlpha(255);
                    txtAlbumNameTitle.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                //判断左边的背景类型
                reIconOrVideo.setBackgroundResource(R.drawable.content_bg);
                txtIconOrVideo.setTextColor(Color.parseColor("#8bc33c"));
                if (txtClassOrDefaultAlbum.getVisibility() == View.GONE || imgClassOrDefaultAlbum.getVisibility() == View.VISIBLE) {
                    txtClassOrDefaultAlbum.setVisibility(View.VISIBLE);
                    imgClassOrDefaultAlbum.setVisibility(View.GONE);
                }
                if (albumNumber > 0) {
                    if (reNoIcon.getVisibility() == View.VISIBLE) {
                        reNoIcon.setVisibility(View.GONE);
                    }
                    if (txtAlbumNameTitle.getVisibility() == View.VISIBLE) {
                        txtAlbumNameTitle.setVisibility(View.GONE);
                    }
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    getNetAlbum(albumId, addDate, ISCOMPLETE, false);
                } else {
                    txtAlbumNameTitle.setVisibility(View.VISIBLE);
                    mToolbar.getBackground().mutate().setAlpha(255);
                    mImgReturn.setImageResource(R.drawable.nav_return);
                }
                break;
            case 2:
                // Favorites show the text control and the grey upload style, matching
                // subIconAndVideo, which refuses uploads for this type.
                if (txtClassOrDefaultAlbum.getVisibility() == View.GONE || imgClassOrDefaultAlbum.getVisibility() == View.VISIBLE) {
                    txtClassOrDefaultAlbum.setVisibility(View.VISIBLE);
                    imgClassOrDefaultAlbum.setVisibility(View.GONE);
                }
                //判断左边的背景类型
                reIconOrVideo.setBackgroundResource(R.drawable.content_bg_gray);
                txtIconOrVideo.setTextColor(Color.parseColor("#a6a6a6"));
                if (albumNumber > 0) {
                    if (reNoIcon.getVisibility() == View.VISIBLE) {
                        reNoIcon.setVisibility(View.GONE);
                    }
                    if (txtAlbumNameTitle.getVisibility() == View.VISIBLE) {
                        txtAlbumNameTitle.setVisibility(View.GONE);
                    }
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    // Favorites are fetched by child id only, with no album id in the URL.
                    getNetStduentAlbum(addDate, ISCOMPLETE, false);
                } else {
                    txtAlbumNameTitle.setVisibility(View.VISIBLE);
                    mToolbar.getBackground().mutate().setAlpha(255);
                    mImgReturn.setImageResource(R.drawable.nav_return);
                }
                break;
        }
    }

    /**
     * 获取专属相册的数据(收藏的相册)
     * GET请求
     */
    private void getNetStduentAlbum(String dateTime, int mTpe, final boolean isVisableFresh) {
        // mTpe is the filter code 0, 1 or 2 and dateTime the addDate cursor; the page size is
        // always ONEPAGENUM.
        String url = HomeAlbumMethod.getFavoritePhotoAndVideoList(childId, String.valueOf(mTpe), dateTime, String.valueOf(ONEPAGENUM));
        // Doubles onePageNum on each request whatever its outcome, so it reads 40, 80 and 160
        // after three loads; only the edit flows read it, passing it on as addNumber.
        onePageNum = onePageNum + onePageNum;
        HttpUtil httpUtils = new HttpUtil();
        httpUtils.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Loads triggered by scrolling show the footer instead of the blocking dialog, so
                // the dialog appears only for first-page loads.
                if (!isVisableFresh) {
                    showDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                result = result.trim();
                // Either the footer is hidden and isRefech cleared so onBottom may page again, or
                // the dialog is closed; this happens before parsing, so it also runs when the
                // response is rejected.
                if (isVisableFresh) {
                    isRefech = false;
                    vRefech.setVisibility(View.GONE);
                } else {
                    closeDialog();
                }
                // Only responseStatus 1 counts as data; any other status or an unparseable body is
                // dropped without a message here.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel != null && httpResultModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    // The TypeToken subclass carries the generic list type that erasure would
                    // otherwise lose; this local list shadows the field of the same name.
                    ArrayList<AlbumFileModel> albumFileModelList = gson.fromJson(httpResultModel.getData(), new TypeToken<ArrayList<AlbumFileModel>>() {
                    }.getType());
                    if (albumFileModelList != null) {
                        // An empty page only toasts and leaves the list and addDate untouched, so
                        // later scrolls to the bottom repeat the same request.
                        if (albumFileModelList.size() == 0) {
                            BaseApplication.showStringMsgToast("没有更多数据了");
                        }
                        if (albumFileModelList.size() > 0) {
                            setList(albumFileModelList);
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Mirrors onSuccess's cleanup, so a failed page never leaves isRefech stuck at
                // true or the dialog open.
                BaseApplication.showErrorNetworkToast();
                if (!isVisableFresh) {
                    closeDialog();
                } else {
                    isRefech = false;
                    vRefech.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取相册的照片和视频
     * GET请求
     */
    private void getNetAlbum(final String requestAlbumId, String dateTime, int mTpe, final boolean isVisableFresh) {
        // Same flow as getNetStduentAlbum but scoped to requestAlbumId, and with a different
        // end-of-list message.
        String url = HomeAlbumMethod.getHomePhotoAndVideoList(childId, requestAlbumId, String.valueOf(mTpe), dateTime, String.valueOf(ONEPAGENUM));
        onePageNum = onePageNum + onePageNum;
        HttpUtil httpUtils = new HttpUtil();
        httpUtils.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isVisableFresh) {
                    showDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                result = result.trim();
                if (isVisableFresh) {
                    vRefech.setVisibility(View.GONE);
                    isRefech = false;
                } else {
                    closeDialog();
                }
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel != null && httpResultModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    ArrayList<AlbumFileModel> albumFileModelList = gson.fromJson(httpResultModel.getData(), new TypeToken<ArrayList<AlbumFileModel>>() {
                    }.getType());
                    if (albumFileModelList != null) {
                        if (albumFileModelList.size() == 0) {
                            BaseApplication.showStringMsgToast("已加载完毕");
                        }
                        if (albumFileModelList.size() > 0) {
                            setList(albumFileModelList);
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                if (!isVisableFresh) {
                    closeDialog();
                } else {
                    vRefech.setVisibility(View.GONE);
                    isRefech = false;
                }
            }
        });
    }

    /**
     * 添加视图
     *
     * @param resultList 按日期分组添加的数据
     */
    private void setList(ArrayList<AlbumFileModel> resultList) {
        // Recursive: each call takes the first item's day, gathers all items of that day into one
        // group, appends that group's header and grid, then recurses on the rest; an empty list
        // ends the recursion by appending a hidden load-more footer. With days A, B, A the first
        // call groups both A items, since grouping is by value and not by run, the second groups
        // B, and the third gets an empty list and adds the footer, so one footer follows each
        // loaded batch.
        if (resultList.size() > 0) {//有数据视图
            String changeFormat = "";
            // The cursor starts at the first item's date; setAddView then overwrites it with each
            // group's last date, so after the recursion it holds the last group's last date, which
            // the next page request sends.
            addDate = resultList.get(0).getAddDate();
            if (addDate != null && !addDate.isEmpty()) {
                // Parsing and re-formatting with the same day pattern keeps only the day, so items
                // of one day compare equal; an empty date stays "" and only matches other empty
                // dates.
                changeFormat = DateUtil.dateToString(DateUtil.stringtoDate(addDate, "yyyy-MM-dd"), "yyyy-MM-dd");
            }
            //据此分类
            ArrayList<AlbumFileModel> reslutListAgain = new ArrayList<>();//相同时间集合
            ArrayList<AlbumFileModel> reslutListAgainFalse = new ArrayList<>();//不同时间集合
            for (int i = 0; i < resultList.size(); i++) {
                AlbumFileModel albumFileModel = resultList.get(i);
                String addDateTime = albumFileModel.getAddDate();
                String changeNext = "";
                if (addDateTime != null && !addDateTime.isEmpty()) {
                    changeNext = DateUtil.dateToString(DateUtil.stringtoDate(addDateTime, "yyyy-MM-dd"), "yyyy-MM-dd");
                }
                // The first item always joins the same-day group because its own date produced
                // changeFormat, so each recursion shrinks the list by at least one and the
                // recursion ends.
                if (changeFormat.equals(changeNext)) {
                    reslutListAgain.add(albumFileModel);
                } else {
                    reslutListAgainFalse.add(albumFileModel);
                }
            }
            //全添加视图
            String setTimeFormat = changeFormat.replaceAll("-", "/");
            setAddView(setTimeFormat, reslutListAgain);
            setList(reslutListAgainFalse);
        } else {//无数据视图
            // vRefech now points at the newest footer; footers from earlier batches stay in
            // linearAdd, hidden, but are no longer referenced here.
            vRefech = InitNetResources.getRefech(this);
            linearAdd.addView(vRefech);
            vRefech.setVisibility(View.GONE);
        }
    }


    /**
     * 班级相册列表的数据请求
     * {@link HomeAlbumMethod}
     */
    private void getNetClassList(String albumId, String dateTime, int mTpe, final boolean isVisableFresh) {
        // Class album variant; unlike the other two loaders it also toasts when the server status
        // is not 1, and treats a null or empty list alike.
        String url = HomeAlbumMethod.getClassPhotoAndVideoList(albumId, childId, String.valueOf(mTpe), dateTime, String.valueOf(ONEPAGENUM));
        onePageNum = onePageNum + onePageNum;
        HttpUtil httpUtils = new HttpUtil();
        httpUtils.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isVisableFresh) {
                    showDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (isVisableFresh) {
                    vRefech.setVisibility(View.GONE);
                    isRefech = false;
                } else {
                    closeDialog();
                }
                // The body is trimmed before parsing, as in the other loaders.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result.trim());
                if (httpResultModel != null && httpResultModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    ArrayList<AlbumFileModel> albumFileModelList = gson.fromJson(httpResultModel.getData(), new TypeToken<ArrayList<AlbumFileModel>>() {
                    }.getType());
                    if (albumFileModelList != null && albumFileModelList.size() > 0) {
                        setList(albumFileModelList);
                    } else {
                        BaseApplication.showStringMsgToast("已加载完毕");
                    }
                } else {
                    // Reached when parsing fails or the status is not 1; the list is left as it
                    // was.
                    BaseApplication.showStringMsgToast("获取服务器数据失败,请重试");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (isVisableFresh) {
                    isRefech = false;
                    vRefech.setVisibility(View.GONE);
                } else {
                    closeDialog();
                }
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 视图的添加
     *
     * @param setTimeFormat 日期标题
     * @param reslutList    该日期下的文件
     */
    private void setAddView(String setTimeFormat, final ArrayList<AlbumFileModel> reslutList) {
        //设置信息
        if (scrollView.getVisibility() == View.GONE) {
            // A later batch may land while the list is hidden, so visibility is restored before
            // adding to it.
            scrollView.setVisibility(View.VISIBLE);
        }
        // Appends a date header and then a grid for one day's items to linearAdd; reslutList must
        // be non-empty because its last element is read below.
        LinearLayout setTimeView = (LinearLayout) IncludeViewLayoutActivity.setTitleTime(ShowPhotoOrVideoActivity.this, setTimeFormat);
        linearAdd.addView(setTimeView);
        final MyGridView gridIcon = IncludeViewLayoutActivity.setGridIconList(ShowPhotoOrVideoActivity.this);
        // Each cell is a third of the screen width minus 10 pixels; on a 1080-pixel-wide screen
        // that is 350.
        int widNum = ScreenUtils.getScreenWidth(ShowPhotoOrVideoActivity.this);
        // The adapter receives this day's list directly, so the grid shows exactly the items
        // passed in.
        adapter = new AlbumListPhotoOrVideoAdapter(reslutList, ShowPhotoOrVideoActivity.this, widNum / 3 - 10);
        gridIcon.setAdapter(adapter);
        linearAdd.addView(gridIcon);
        AlbumFileModel albumFileModel = reslutList.get(reslutList.size() - 1);
        // Advances the paging cursor to this group's last item, which setList relies on when
        // several groups land in one batch.
        addDate = albumFileModel.getAddDate();
        // Copies each item's fields into the MyPhotoModel form PhotoView takes, so a tap opens the
        // viewer on this day's items with the tapped id selected.
        final ArrayList<MyPhotoModel> mPhotoModels = new ArrayList<>();
        for (int x = 0; x < reslutList.size(); x++) {
            AlbumFileModel albumFileModelNext = reslutList.get(x);
            MyPhotoModel myPhotoModel = new MyPhotoModel();
            myPhotoModel.id = albumFileModelNext.getId();
            myPhotoModel.photoName = albumFileModelNext.getFileName();
            myPhotoModel.photoPath = albumFileModelNext.getFilePath();
            myPhotoModel.thumbnail = albumFileModelNext.getThumbnail();
            myPhotoModel.addDate = albumFileModelNext.getAddDate();
            myPhotoModel.isFavorite = albumFileModelNext.getIsFavorite();
            myPhotoModel.isFileType = albumFileModelNext.getFileType();
            myPhotoModel.isManage = albumFileModelNext.getIsManage();
            mPhotoModels.add(myPhotoModel);
        }
        gridIcon.setSelector(android.R.color.transparent);//kill off 绿色点击效果

        //点击打开图片浏览
        gridIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumFileModel albumFileModel = (AlbumFileModel) parent.getItemAtPosition(position);
                // PhotoView receives mHandler through a static setter so it can post messages back
                // to this screen.
                PhotoView.setSHandler(mHandler);
                Intent intent = new Intent(ShowPhotoOrVideoActivity.this, PhotoView.class);
                Bundle bundle = new Bundle();
                // Class albums and personal albums pass different ImageCollection and IS_FROM
                // codes to PhotoView; only class albums set TYPE_IS_ADD_WORKS_FILE.
                if (myOrClass) {
                    bundle.putInt("ImageCollection", 2);
                    bundle.putInt("IS_FROM", 3);
                    bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
                }else{
                    bundle.putInt("ImageCollection", 1);
                    bundle.putInt("IS_FROM", 4);
                }
                // Favorites additionally set TYPE_COLLECTION_ALBUM; albumModel is null-checked
                // here because class albums may arrive without one.
                if (albumModel != null && albumModel.getAlbumType() == 2) {
                    bundle.putBoolean("TYPE_COLLECTION_ALBUM", true);
                }
                bundle.putSerializable("photo_list_model", mPhotoModels);
                bundle.putString("image_id", albumFileModel.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 触屏事件
     */
    private void setOnTouchEvent() {
        // Attaches the return, upload, filter, edit and scroll listeners once, after initDatas has
        // set myOrClass and the album data.
        ReturnActivity();
        UpImageVideo();
        selectAddNet();
        editButton();
        //监听的上下移动效果
        setScrollMove();
    }

    /**
     * 编辑相册按钮点击事件
     */
    private void editButton() {
        // The listener reads myOrClass and the album type at tap time: class albums, type 2 and
        // type 1 go straight to ManagementPhotoActivity, with isAlbumName true only for class
        // albums, and type 0 opens an action sheet.
        linerComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //编辑功能
                if (myOrClass) {
                    //班级相册
                    Intent intent = new Intent(ShowPhotoOrVideoActivity.this, ManagementPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("keyguard", albumModel);
                    bundle.putInt("addNumber", onePageNum);
                    bundle.putBoolean("isAlbumName", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (albumModel.getAlbumType() == 2) {
                        Intent intent = new Intent(ShowPhotoOrVideoActivity.this, ManagementPhotoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("keyguard", albumModel);
                        bundle.putInt("addNumber", onePageNum);
                        bundle.putBoolean("isAlbumName", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (albumModel.getAlbumType() == 1) {
                        Intent intent = new Intent(ShowPhotoOrVideoActivity.this, ManagementPhotoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("keyguard", albumModel);
                        bundle.putInt("addNumber", onePageNum);
                        bundle.putBoolean("isAlbumName", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (albumModel.getAlbumType() == 0) {
                        // With files the sheet offers edit, manage and delete; an empty album gets
                        // only edit and delete, and its edit entry does not pass addNumber.
                        if (albumNumber > 0) {
                            new ActionSheetDialog(ShowPhotoOrVideoActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                                    .addSheetItem("编辑相册", ActionSheetDialog.SheetItemColor.Gray,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int position) {
                                                    // Registers mHandler statically so the edit screen
                                                    // can post messages here; the ISCOMPLETE case
                                                    // expects an AlbumModel in msg.obj.
                                                    ModifyAlbumInformationActivity.setHandler(mHandler);
                                                    Intent intent = new Intent(ShowPhotoOrVideoActivity.this, ModifyAlbumInformationActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("keyguard", albumModel);
                                                    bundle.putInt("addNumber", onePageNum);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }).addSheetItem("管理照片", ActionSheetDialog.SheetItemColor.Gray,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int position) {
                                                    // albumUiRefech turns a true refresh callback from
                                                    // the management screen into the ISIMAGE full
                                                    // reload.
                                                    ManagementPhotoActivity.setAlbumRefechLinstener(albumUiRefech);
                                                    Intent intent = new Intent(ShowPhotoOrVideoActivity.this, ManagementPhotoActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("keyguard", albumModel);
                                                    bundle.putInt("addNumber", onePageNum);
                                                    bundle.putBoolean("isAlbumName", false);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        // Holds the four digits of the current confirmation code;
                                        // each sheet build creates a new listener and therefore a
                                        // new array.
                                        private int[] array = new int[4];

                                        @Override
                                        public void onClick(int which) {
                                            includeView.setVisibility(View.VISIBLE);
                                            //传入随机的验证码
                                            t1.setText("");
                                            t2.setText("");
                                            t3.setText("");
                                            t4.setText("");
                                            etCode.setText("");
                                            // Four random digits from 0 to 9; for example,
                                            // {3,0,7,1} is shown as 3071, and a leading zero is
                                            // kept because each digit is appended on its own.
                                            Random random = new Random();
                                            for (int i = 0; i < 4; i++) {
                                                array[i] = random.nextInt(10);
                                            }
                                            // The cancel and confirm listeners below are replaced
                                            // on each delete tap, so they always close over the
                                            // array just generated.
                                            tvCode.setText("请输入验证码" + array[0] + array[1] + array[2] + array[3]);
                                            // 取消事件
                                            tvDelCancle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (includeView.getVisibility() == View.VISIBLE) {
                                                        includeView.setVisibility(View.GONE);
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                                                    }
                                                }
                                            });
                                            //确定删除事件
                                            tvDelTrue.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The trimmed input must equal the digits joined in
                                                    // order: with code 3071, typing 3071 deletes, while
                                                    // 371 or 30710 shows the wrong-code toast.
                                                    String trim = etCode.getText().toString().trim();
                                                    if (trim.length() > 0) {
                                                        StringBuilder sb = new StringBuilder();
                                                        for (int i : array) {
                                                            sb.append(i);
                                                        }
                                                        // On a match the overlay is hidden first; the delete
                                                        // request is only sent while the overlay was
                                                        // visible.
                                                        if (trim.equals(sb.toString())) {
                                                            //验证码正确
                                                            if (includeView.getVisibility() == View.VISIBLE) {
                                                                includeView.setVisibility(View.GONE);
                                                                //联网删除当前相册
                                                                setPostNetDeleteAlbum();
                                                            }
                                                        } else {
                                                            BaseApplication.showStringMsgToast("验证码错误");
                                                        }
                                                    } else {
                                                        BaseApplication.showStringMsgToast("请输入验证码");
                                                    }
                                                }
                                            });

                                        }
                                    }).show();
                        } else {
                            new ActionSheetDialog(ShowPhotoOrVideoActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                                    .addSheetItem("编辑相册", ActionSheetDialog.SheetItemColor.Gray,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int position) {
                                                    ModifyAlbumInformationActivity.setHandler(mHandler);
                                                    Intent intent = new Intent(ShowPhotoOrVideoActivity.this, ModifyAlbumInformationActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("keyguard", albumModel);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                        // Same per-listener code array as in the sheet for albums
                                        // with files.
                                        private int[] array = new int[4];

                                        @Override
                                        public void onClick(int which) {
                                            includeView.setVisibility(View.VISIBLE);
                                            //初始化UI
                                            t1.setText("");
                                            t2.setText("");
                                            t3.setText("");
                                            t4.setText("");
                                            etCode.setText("");
                                            Random random = new Random();
                                            for (int i = 0; i < 4; i++) {
                                                array[i] = random.nextInt(10);
                                            }
                                            tvCode.setText("请输入验证码" + array[0] + array[1] + array[2] + array[3]);
                                            // 取消事件
                                            tvDelCancle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Hides the overlay only; unlike the other cancel
                                                    // handler it leaves the keyboard as it is.
                                                    if (includeView.getVisibility() == View.VISIBLE) {
                                                        includeView.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                            //确定删除事件
                                            tvDelTrue.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    String trim = etCode.getText().toString().trim();
                                                    if (trim.length() > 0) {
                                                        // Builds the same joined-digit string as the
                                                        // StringBuilder version, by concatenation.
                                                        String values = "";

                                                        for (int i = 0; i < array.length; i++) {
                                                            values = values + String.valueOf(array[i]);
                                                        }
                                                        // Same rule: only the exact four-digit string
                                                        // passes.
                                                        if (trim.equals(values)) {
                                                            //验证码正确
                                                            if (includeView.getVisibility() == View.VISIBLE) {
                                                                includeView.setVisibility(View.GONE);
                                                                //联网删除当前相册
                                                                setPostNetDeleteAlbum();
                                                            }
                                                        } else {
                                                            BaseApplication.showStringMsgToast("验证码错误");
                                                        }
                                                    } else {
                                                        BaseApplication.showStringMsgToast("请输入验证码");
                                                    }
                                                }
                                            });

                                        }
                                    }).show();
                        }
                    }
                }
            }
        });
        // Added once, since editButton runs only through setOnTouchEvent in onCreate.
        etCode.addTextChangedListener(textWatcher);
    }


    /**
     * Only afterTextChanged acts: it copies the whole text into key and redraws the digit boxes.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored in the field so setKey can read it.
            key = s.toString();
            setKey();
        }
    };


    // 验证码填充
    void setKey() {
        // Clears all four boxes, then fills one box per character up to four; extra characters are
        // ignored, so typing 30715 shows 3, 0, 7 and 1.
        char[] chars = key.toCharArray();
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        for (int x = 0; x < chars.length; x++) {
            if (x == 0) {
                t1.setText(String.valueOf(chars[0]));
            } else if (x == 1) {
                t2.setText(String.valueOf(chars[1]));
            } else if (x == 2) {
                t3.setText(String.valueOf(chars[2]));
            } else if (x == 3) {
                t4.setText(String.valueOf(chars[3]));
            }
        }
    }

    /**
     * 上下监听移动的效果
     */
    private void setScrollMove() {
        //滑动到底部的监听
        scrollView.setScrollBottomLinstener(new MyScrollView.BottomScrollBottom() {
            @Override
            public void onBottom(boolean isBottom) {
                // Writes the bottom flag to standard output on each callback.
                System.out.println(isBottom);
                //请求网络数据
                if (isBottom) {
                    // isRefech blocks a second page request until the current request's callback
                    // clears it; a null vRefech means no batch has loaded yet, so there is nothing
                    // to page.
                    if (!isRefech && vRefech != null) {
                        isRefech = true;
                        if (isRefech) {
                            vRefech.setVisibility(View.VISIBLE);
                            if (myOrClass) {
                                // Paging reuses requsetNet, the filter last chosen in the popup,
                                // and the addDate cursor from the last loaded group.
                                getNetClassList(albumId, addDate, requsetNet, true);
                            } else {
                                if (albumModel.getAlbumType() == 2) {
                                    getNetStduentAlbum(addDate, requsetNet, true);
                                } else {
                                    getNetAlbum(albumId, addDate, requsetNet, true);
                                }
                            }
                        }
                    }
                }
            }
        });
        //滑动过程的监听效果
        scrollView.setScrollListener(new MyScrollView.onScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //头部高度减去标题栏的高度
                int headlerTitleHeight = reHeadlerView.getHeight() - (getSupportActionBar().getHeight());
                int loadMinute = Math.max(t, 0);
                int finalMinute = Math.min(loadMinute, headlerTitleHeight);
                // The offset is clamped into the range from 0 to the fade distance and scaled to
                // an alpha of 0 to 255; with a 600-pixel header and a 150-pixel bar, scrolling 225
                // gives 0.5 and alpha 127, while 450 or more gives 255.
                float toolbarAlpha = (float) finalMinute / headlerTitleHeight;
                int toorBarAlphaNum = (int) (toolbarAlpha * 255);
                mToolbar.getBackground().setAlpha(toorBarAlphaNum);
                // Past half the header height the title and dark icons show; above it the icons
                // switch to their light variants and the title hides. With a 600-pixel header the
                // switch happens at 300.
                if (t >= (reHeadlerView.getHeight() / 2)) {
                    txtAlbumNameTitle.setVisibility(View.VISIBLE);
                    mImgReturn.setImageResource(R.drawable.nav_return);
                    txtClassOrDefaultAlbum.setTextColor(Color.parseColor("#333333"));
                    imgClassOrDefaultAlbum.setImageResource(R.drawable.yearbook_more);
                } else {
                    //背景为图片时
                    imgClassOrDefaultAlbum.setImageResource(R.drawable.icon_edit);
                    txtAlbumNameTitle.setVisibility(View.GONE);
                    mImgReturn.setImageResource(R.drawable.menu_return);
                    txtClassOrDefaultAlbum.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
    }

    /**
     * 右上角选项卡的点击事件
     */
    private void selectAddNet() {
        reComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup matches the filter button's width and drops directly below it.
                int width = reComplete.getWidth();
                iconSub.setImageResource(R.drawable.icon_up);
                View setPopWindowView = View.inflate(ShowPhotoOrVideoActivity.this, R.layout.class_album_complete_popwindow, null);
                TextView txtComplete = (TextView) setPopWindowView.findViewById(R.id.txt_complete);
                TextView txtImg = (TextView) setPopWindowView.findViewById(R.id.txt_img);
                TextView txtVideo = (TextView) setPopWindowView.findViewById(R.id.txt_video);
                pop = showPopupWindow(v, width, ViewGroup.LayoutParams.WRAP_CONTENT, setPopWindowView);
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iconSub.setImageResource(R.drawable.icon_down);
                    }
                });
                txtComplete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                iconSub.setImageResource(R.drawable.icon_down);
                                // Choosing "all" sets requsetNet to 0 so later paging asks for
                                // everything, clears the list and resets the cursor before
                                // requesting the first page.
                                requsetNet = 0;
                                int childViewCount = linearAdd.getChildCount();
                                // removeViews(1, n - 1) keeps only child 0 of linearAdd and drops
                                // everything appended after it, including old footers.
                                linearAdd.removeViews(1, childViewCount - 1);
                                addDate = FIRSTDATE;
                                txtPopTitle.setText("全部");
                                if (myOrClass) {
                                    getNetClassList(albumId, addDate, ISCOMPLETE, false);
                                } else {
                                    if (albumModel.getAlbumType() == 2) {
                                        getNetStduentAlbum(addDate, ISCOMPLETE, false);
                                    } else {
                                        getNetAlbum(albumId, addDate, ISCOMPLETE, false);
                                    }
                                }
                                pop.dismiss();
                            }
                        }
                );
                txtImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iconSub.setImageResource(R.drawable.icon_down);
                        int childViewCount = linearAdd.getChildCount();
                        linearAdd.removeViews(1, childViewCount - 1);
                        addDate = FIRSTDATE;
                        txtPopTitle.setText("照片");
                        // Photo filter: the same reset, with paging code 1 and the first request
                        // made with ISIMAGE.
                        requsetNet = 1;
                        if (myOrClass) {
                            getNetClassList(albumId, addDate, ISIMAGE, false);
                        } else {
                            if (albumModel.getAlbumType() == 2) {
                                getNetStduentAlbum(addDate, ISIMAGE, false);
                            } else {
                                getNetAlbum(albumId, addDate, ISIMAGE, false);
                            }
                        }
                        pop.dismiss();
                    }
                });
                txtVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iconSub.setImageResource(R.drawable.icon_down);
                        int childViewCount = linearAdd.getChildCount();
                        linearAdd.removeViews(1, childViewCount - 1);
                        addDate = FIRSTDATE;
                        txtPopTitle.setText("视频");
                        // Video filter: the same reset, with paging code 2 and the first request
                        // made with ISVIDEO.
                        requsetNet = 2;
                        if (myOrClass) {
                            getNetClassList(albumId, addDate, ISVIDEO, false);
                        } else {
                            if (albumModel.getAlbumType() == 2) {
                                getNetStduentAlbum(addDate, ISVIDEO, false);
                            } else {
                                getNetAlbum(albumId, addDate, ISVIDEO, false);
                            }
                        }
                        pop.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 返回值
     */
    private void ReturnActivity() {
        linerRetrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return row only closes this screen.
                finish();
            }
        });
    }

    /**
     * 上传图片和视频的点击事件
     */
    private void UpImageVideo() {
        //无值时-右下角上传图片视频
        reNoAlbumUp.setOnClickListener(new View.OnClickListener() {
            // Both the empty-state bottom button and the central upload button lead to
            // subIconAndVideo.
            @Override
            public void onClick(View v) {
                subIconAndVideo();
            }
        });
        //无值时-中间图片上传点击事件
        reIconOrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subIconAndVideo();
            }
        });
    }

    /**
     * 图片或者视频的上传事件
     */
    private void subIconAndVideo() {
        // Class albums do nothing here, favorites only show a toast, and other albums get a photo
        // or video sheet.
        if (!myOrClass) {
            if(albumModel.getAlbumType() == 2){
                BaseApplication.showStringMsgToast("收藏相册不能上传照片/视频--请移步到我的相册");
            }else {
                new ActionSheetDialog(ShowPhotoOrVideoActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("照片", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        Intent intent = new Intent(ShowPhotoOrVideoActivity.this, SendBlogActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("albumId", albumId);
                                        bundle.putString("albumName", albumName);
                                        bundle.putBoolean("is_form_new_create_album", true);
                                        intent.putExtras(bundle);
                                        // SINGLE_TOP reuses the upload screen if it is already on
                                        // top of the stack instead of stacking a new instance.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        // An album that was empty closes this screen after the
                                        // upload screen starts, so the user does not come back to
                                        // the empty state.
                                        if (albumNumber <= 0) {
                                            finish();
                                        }

                                    }
                                }).addSheetItem("视频", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if(albumModel.getAlbumType() == 2){
                            BaseApplication.showStringMsgToast("收藏相册不能上传");
                        }else {
                            Intent intent = new Intent(ShowPhotoOrVideoActivity.this, UploadVideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("albumId", albumId);
                            bundle.putString("albumName", albumName);
                            bundle.putBoolean("isAlbum", true);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            if (albumNumber <= 0) {
                                finish();
                            }
                        }
                    }
                }).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the toolbar background back to full opacity before unregistering from EventBus.
        mToolbar.getBackground().setAlpha(255);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化标题
     */
    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar starts fully transparent over the header; mutate() gives it its own drawable
        // state so later setAlpha calls do not change other users of the same drawable.
        mToolbar.getBackground().mutate().setAlpha(0);
        // Installing the toolbar as the action bar is what lets the scroll listener call
        // getSupportActionBar for its height.
        setSupportActionBar(mToolbar);
        linerRetrun = (LinearLayout) findViewById(R.id.class_schedule);
        mImgReturn = (ImageView) findViewById(R.id.img_class_return);
        linerComment = (LinearLayout) findViewById(R.id.liner_comment);
        relativeTitle = (RelativeLayout) findViewById(R.id.relative_title_photo_video_bar);
        txtAlbumNameTitle = (TextView) findViewById(R.id.txt_album_name_title);
        txtClassOrDefaultAlbum = (TextView) findViewById(R.id.txt_class_or_default_album);
        imgClassOrDefaultAlbum = (ImageView) findViewById(R.id.img_ordinary_album);
        linearAdd = (LinearLayout) findViewById(R.id.linear_add_view);
        //监听滑动效果区域
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        reHeadlerView = (RelativeLayout) findViewById(R.id.relative_headler_view);
        albumIcon = (ImageView) findViewById(R.id.icon_title);
        txtAlbumName = (TextView) findViewById(R.id.txt_album_name);
        txtAlbumDes = (TextView) findViewById(R.id.txt_album_des);
        //传到pop窗体的内容显示
        txtPopTitle = (TextView) findViewById(R.id.txt_sub_icon);

        //初始化无值时的布局
        reNoIcon = (RelativeLayout) findViewById(R.id.re_no_icon);
        reIconOrVideo = (RelativeLayout) findViewById(R.id.relative_up_photo_or_video);
        reNoAlbumUp = (RelativeLayout) findViewById(R.id.re_up_album);
        txtIconOrVideo = (TextView) findViewById(R.id.txt_up_photo_or_video);
        reComplete = (RelativeLayout) findViewById(R.id.re_complete);
        iconSub = (ImageView) findViewById(R.id.img_up_sub_icon);


        // 删除相册的验证视图
        includeView = (RelativeLayout) findViewById(R.id.include_show_delete_album);
        tvCode = (TextView) findViewById(R.id.tv_works_dialog_del_verification_code);
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        etCode = (EditText) findViewById(R.id.et_works_dialog_del_name);
        tvDelCancle = (TextView) findViewById(R.id.tv_works_cancle_del);
        tvDelTrue = (TextView) findViewById(R.id.tv_works_true_del);
    }

    /**
     * 获取网络请求的时候对话框的显示
     */
    private void showDialog() {
        // Creates and shows a dialog only when none is held, so overlapping loads share one
        // dialog; the instance returned by createDialog is the one kept, and nothing is shown
        // while the activity is finishing.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog = CustomProgressDialog.createDialog();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载中...");
            if (!this.progressDialog.isShowing() && !this.isFinishing()) {
                progressDialog.show();
            }
        }
    }
    /**
     * 关闭对话框
     */
    private void closeDialog() {
        // Nulling the field lets the next showDialog create a fresh dialog; a second close does
        // nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 显示popwindow
     *
     * @param view pop显示在谁的下面 View
     * @param w    宽度
     * @param h    高度
     * @param v    pop的布局视图
     * @return PopupWindow
     */
    private PopupWindow showPopupWindow(View view, int w, int h, View v) {
        // Focusable and touchable so the popup takes input, and shown at the anchor's bottom-left
        // corner with no offset.
        PopupWindow pop = new PopupWindow(v, w, h);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.update();
        BitmapDrawable bmp = new BitmapDrawable();
        pop.setBackgroundDrawable(bmp);
        pop.showAsDropDown(view, 0, 0);
        return pop;
    }


    /**
     * handler 事务的监听
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes reuse the ISCOMPLETE, ISIMAGE and ISVIDEO constants; other codes are
            // ignored.
            switch (msg.what) {
                case ISCOMPLETE:
                    //从编辑界面传来的检测
                    albumModel = (AlbumModel) msg.obj;
                    albumName = albumModel.getAlbumName();
                    albumDes = albumModel.getDes();
                    albumId = albumModel.getAlbumId();
                    String oldCover = albumFilePath;
                    albumFilePath = albumModel.getCoverImg();
                    // The cover is sent to the server and reloaded only when it is non-empty and
                    // differs from the previous path; when the path is unchanged, no request is
                    // made.
                    if (albumFilePath != null && !albumFilePath.equals("") && !albumFilePath.equals(oldCover)) {
                        postCoverImage(albumFilePath, albumId);
                        String headurl = albumFilePath.replace("img", "");
                        //加载封面显示
                        ImageLoaderEngine.getInstance().displayImage(headurl, albumIcon);
                    }
                    // The texts are set even when null, unlike initDatas, which skips empty
                    // values.
                    txtAlbumDes.setText(albumDes);
                    txtAlbumName.setText(albumName);
                    txtAlbumNameTitle.setText(albumName);
                    break;
                case ISIMAGE:
                    //刷新
                    int childViewCountAfter = linearAdd.getChildCount();
                    // ISIMAGE clears the list, resets the cursor and reloads the first unfiltered
                    // page, posting a refresh event tagged with the matching album list type.
                    linearAdd.removeViews(1, childViewCountAfter - 1);
                    addDate = FIRSTDATE;
                    if (myOrClass) {
                        getNetClassList(albumId, addDate, ISCOMPLETE, false);
                        EventBus.getDefault().post(new EventData<>(AlbumType.CLASSALBUM, "TYPE_ALBUM_REFRESH"));
                    } else {
                        EventBus.getDefault().post(new EventData<>(AlbumType.MYALBUM, "TYPE_ALBUM_REFRESH"));
                        if (albumModel.getAlbumType() == 2) {
                            getNetStduentAlbum(addDate, ISCOMPLETE, false);
                        } else {
                            getNetAlbum(albumId, addDate, ISCOMPLETE, false);
                        }
                    }
                    break;
                case ISVIDEO:
                    // ISVIDEO clears the list for every album, but only class albums get a new
                    // video-filtered request afterwards.
                    int childViewCountAfterIsvideo = linearAdd.getChildCount();
                    linearAdd.removeViews(1, childViewCountAfterIsvideo - 1);
                    addDate = FIRSTDATE;
                    if (myOrClass) {
                        getNetClassList(albumId, addDate, ISVIDEO, false);
                    }
                    break;
            }
        }

        /**
         * 数据更新上传服务器
         * @param coverPath String
         * @param id String
         */
        private void postCoverImage(String coverPath, String id) {
            // Sends the new cover path for the album id; failures only toast.
            String url = HomeAlbumMethod.updateCoverImg(coverPath, id);
            HttpUtil httpUtils = new HttpUtil();
            httpUtils.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    result = result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (httpResultModel != null) {
                        String data = httpResultModel.getData();
                        // Only a data value of "true" posts the refresh event, tagged with the
                        // class or personal album type.
                        if (data.equals("true")) {
                            if (myOrClass) {
                                EventBus.getDefault().post(new EventData<>(AlbumType.CLASSALBUM, "TYPE_ALBUM_REFRESH"));
                            } else {
                                EventBus.getDefault().post(new EventData<>(AlbumType.MYALBUM, "TYPE_ALBUM_REFRESH"));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    BaseApplication.showErrorNetworkToast();
                }
            });
        }
    };

    /**
     * 此相册的刷新
     */
    private UIRefech albumUiRefech = new UIRefech() {
        @Override
        public void isRefech(boolean isRefech) {
            // A false callback is ignored.
            if (isRefech) {
                mHandler.sendEmptyMessage(ISIMAGE);
            }
        }
    };

    /**
     * 删除相册的事件
     */
    private void setPostNetDeleteAlbum() {
        // Deletes by album id and the current user id, both taken at call time.
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String url = HomeAlbumMethod.delHomeAlbum(albumId, userId);
        HttpUtil httpUtils = new HttpUtil();
        httpUtils.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result.trim());
                if (httpResultModel != null) {
                    String data = httpResultModel.getData();
                    // On "true" it toasts, posts the refresh event so album lists reload, and
                    // closes this screen; any other data value toasts a failure and the screen
                    // stays open.
                    if (data.equals("true")) {
                        BaseApplication.showStringMsgToast("删除成功");
                        if (myOrClass) {
                            EventBus.getDefault().post(new EventData<>(AlbumType.CLASSALBUM, "TYPE_ALBUM_REFRESH"));
                        } else {
                            EventBus.getDefault().post(new EventData<>(AlbumType.MYALBUM, "TYPE_ALBUM_REFRESH"));
                        }
                        finish();
                    } else {
                        BaseApplication.showStringMsgToast("删除失败");
                    }
                } else {
                    BaseApplication.showStringMsgToast("网络请求失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

}
