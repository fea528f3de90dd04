/*
 * Shows one blog post inside a WebView and lets the reader like, unlike, comment on and share it,
 * and lets the owner edit, re-template or delete it. Launch extras supply the blog id, list index
 * and owner flag. initData then starts two parallel requests: one for the display details and page
 * URL, the other for an editable model kept for the editor. Like and delete results are posted on
 * EventBus with the post's list index. Incoming EventBus events either adjust the comment badge or
 * trigger a full reload through the handler, and both requests share one loading dialog that the
 * first response closes.
 */
package patriarch.more.beautifularticle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.BaseApplication;
import patriarch.common.DefaultPopupWindow;
import patriarch.common.DefaultWebViewClient;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.HomePageMethod;
import patriarch.common.method.MindMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.AddGoodModel;
import patriarch.model.BlogDetailModel;
import patriarch.model.EventBusModel;
import patriarch.pictorial_notes.EditMindFourActivity;
import patriarch.pictorial_notes.SelectTemplateActivity;
import patriarch.pictorial_notes.model.AddBlogModel;

/**
 * 班级美文详情
 */
public class ClassBlogInfoActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * 博客id Tag
     */
    public static final String BLOG_ID = "blog_id";

    /**
     * 博客index Tag
     */
    public static final String BLOG_INDEX = "blog_index";

    /**
     * 是否自己的 Tag
     */
    public static final String IS_MYSELF = "is_myself";

    /**
     * Its page URL comes from the detail response, pause and resume push JavaScript calls into it,
     * and onDestroy destroys it, so it must be found in initViews before any of these run.
     */
    private WebView webView;

    private TextView mTxtAddGood, tvCommentCount;
    private RelativeLayout mReAddGood, mReComment, mReShare;

    private ProgressBar mProgressBar;

    private LinearLayout mLayoutBottom;

    /**
     * Stays null until the first successful detail response reaches setInfo; the like button and
     * the share action both check it and do nothing while it is null.
     */
    private BlogDetailModel mBlogDetailModel = null;

    private DefaultPopupWindow pop;

    private SweetAlertDialog pDialog;

    /**
     * Read once from the intent extras; every detail, update, delete and template request is built
     * from it.
     */
    private String blogId;

    /**
     * Position of this post in the caller's list; here it is only attached to each EventBus event
     * posted and passed on to the comment screen.
     */
    private int blogIndex;
    /**
     * Starts from the server count in setInfo and is then changed in place by type 16 events, so
     * the badge can move without a reload.
     */
    private int mCommentNum;

    /**
     * Only decides whether mLlEdit is shown; the popup actions themselves do not check it.
     */
    private boolean isMyself;

    /**
     * Created with the activity on the main thread, so its messages are handled there; EventBus
     * events route reloads through it as message 2.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * Filled asynchronously by getBlogForUpdate and handed to the editor, so it can still be null
     * if editing is chosen before that request answers.
     */
    private AddBlogModel mAddBlogModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 24 and later both blocks run, and setSystemUiVisibility replaces rather than adds
        // flags, so the final value is LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN without
        // LAYOUT_STABLE; on API 23 only the second block runs and the status bar color is left
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Registering before any request starts means events posted while loading are received;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_class_blog_info);
        // initViews must come first, because initData sets mLlEdit visibility and configures the
        // WebView that initViews looks up.
        initViews();
        initData();
    }

    private void initViews() {
        final ImageView mImgEdit = new ImageView(this);
        mImgEdit.setImageResource(R.drawable.dynamic_edit);
        mLlEdit.addView(mImgEdit);
        mLlEdit.setGravity(Gravity.CENTER);
        mLlEdit.setOnClickListener(this);

        webView = findViewById(R.id.class_blog_html_content_wv);
        mProgressBar = findViewById(R.id.class_blog_progress);

        mLayoutBottom = findViewById(R.id.ll_class_blog_good_and_comment);
        // Kept hidden until setInfo shows it after the first detail arrives, so like and comment
        // cannot be tapped before a model exists.
        mLayoutBottom.setVisibility(View.GONE);

        View popView = View.inflate(this, R.layout.activity_blog_popwindow, null);
        TextView mTxtTemplet = popView.findViewById(R.id.txt_blog_templet);
        TextView mTxtblogEdit = popView.findViewById(R.id.txt_blog_edit);
        TextView mTxtblogDelete = popView.findViewById(R.id.txt_blog_delete);
        View mLlBg = popView.findViewById(R.id.ll_blog_bg);

        // The popup fills the screen; tapping its background ll_blog_bg dismisses it, and each of
        // its three text options also dismisses it before acting, all through onClick.
        pop = new DefaultPopupWindow(this, popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mTxtblogDelete.setOnClickListener(this);
        mTxtblogEdit.setOnClickListener(this);
        mTxtTemplet.setOnClickListener(this);

        mLlBg.setOnClickListener(this);

        mReAddGood = findViewById(R.id.re_add_good);
        mTxtAddGood = findViewById(R.id.txt_add_good);

        mReComment = findViewById(R.id.re_comment);
        mReShare = findViewById(R.id.re_share);

        tvCommentCount = findViewById(R.id.tv_comment_count);

        // setEvent needs the bottom-bar views looked up just above, so it runs last.
        setEvent();
    }

    /**
     * 各种事件
     */
    protected void setEvent() {
        mReAddGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so one intent does not send two like or unlike
                // requests.
                if (ClickUtils.isFastDoubleClick()) return;
                if (mBlogDetailModel != null) {
                    // isGood 0 means not yet liked, so a tap posts to the add endpoint with true;
                    // any other value, e.g. 1, posts to the delete endpoint with false and later
                    // reports a count of -1.
                    int isGood = mBlogDetailModel.getIsGood();
                    if (isGood == 0) {//点赞
                        addGood(HomePageMethod.addGood(), true);
                    } else {//取消点赞
                        addGood(CheckInOutDutyMethod.delGood(), false);
                    }
                }
            }
        });

        mReShare.setOnClickListener(this);
        mReComment.setOnClickListener(this);
    }

    /**
     * KITKAT and later get the full settings set, older devices a minimal one; both paths register
     * the growingjs bridge before any page is loaded.
     */
    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initWebViewSettings(webView);
        } else {
            initWebSettings();
        }
        initWebViewClient();
        initWebChromeClient();

        Bundle mBundle = getIntent().getExtras();
        // Without extras nothing is requested and the loading dialog is never shown.
        if (mBundle != null) {
            blogId = mBundle.getString(BLOG_ID);
            blogIndex = mBundle.getInt(BLOG_INDEX);
            isMyself = mBundle.getBoolean(IS_MYSELF, false);
            if (isMyself) {
                mLlEdit.setVisibility(View.VISIBLE);
            } else {
                mLlEdit.setVisibility(View.GONE);
            }
            // Shown before both requests; the success and failure callbacks of each one close it.
            showDialog();
            String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
            String url = MindMethod.getBlogDetail(blogId, userId);
            getBlogDetail(url);
            getBlogForUpdate(MindMethod.getBlogForUpdate(blogId));
        }
    }

    /**
     * Shared handler for share, comment, the three popup options, the popup background and the
     * mLlEdit area.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.re_share://分享

                if (mBlogDetailModel != null) {
                    shareBlog();
                }

                break;
            case R.id.re_comment://评论
                // Passes the loaded post's id and adder id together with the list index to the
                // comment screen.
                intent = new Intent(this, BlogCommentActivity.class);
                intent.putExtra("object_id", mBlogDetailModel.getId());
                intent.putExtra("blog_comment_sender_id", mBlogDetailModel.getAdderId());
                intent.putExtra(BLOG_INDEX, blogIndex);
                startActivity(intent);
                break;
            case R.id.ll_blog_bg:
                if (pop != null) {
                    pop.dismiss();
                }
                break;
            case R.id.txt_blog_delete:
                if (pop != null) {
                    pop.dismiss();
                }

                // Deletion runs only from the confirm button of the dialog; dismissing it does
                // nothing.
                new MyAlertDialog().showAlertDialog(ClassBlogInfoActivity.this, "", "确认删除该事记？", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delBlog(MindMethod.delBlog(blogId));
                    }
                }).show();
                break;
            case R.id.txt_blog_edit:
                if (pop != null) {
                    pop.dismiss();
                }
                Intent intent1 = new Intent(this, EditMindFourActivity.class);
                // With details loaded, mAddBlogModel goes under "Blog_Detail_Model"; otherwise
                // only the blog id is passed. is_form_edit is set in both cases.
                if (mBlogDetailModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Blog_Detail_Model", mAddBlogModel);
                    intent1.putExtras(bundle);
                } else
                    intent1.putExtra(BLOG_ID, blogId);

                intent1.putExtra("is_form_edit", true);
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;
            case R.id.txt_blog_templet:
                if (pop != null) {
                    pop.dismiss();
                }
                Intent intent2 = new Intent(this, SelectTemplateActivity.class);
                // The detail model is attached only when loaded, while the blog id and the
                // from-info flag are always sent.
                if (mBlogDetailModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("blog_detail_model", mBlogDetailModel);
                    intent2.putExtras(bundle);
                }
                intent2.putExtra("blog_id", blogId);
                intent2.putExtra("is_from_blog_info", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent2);
                break;
            case R.id.ll_edit:
                if (pop != null) {
                    pop.showNougatApp(v, mTxtTitle);
                }
                break;
        }
    }

    /**
     * 分享事记
     */
    private void shareBlog() {
        // The title fills both the share title and the text, and the blog URL fills both the title
        // link and the target link.
        String mTitle = mBlogDetailModel.getTitle();
        String mImgUrl = mBlogDetailModel.getCoverImg();
        String mContent = mBlogDetailModel.getTitle();
        String mTargetUrl = mBlogDetailModel.getBlogUrl();

        OnekeyShare mOnekeyShare = new OnekeyShare();
        // 关闭sso授权
        mOnekeyShare.disableSSOWhenAuthorize();

        // Each null field is replaced by an empty string before being set, so the share sheet
        // never receives null.
        if (mTitle == null) {
            mTitle = "";
        }
        mOnekeyShare.setTitle(mTitle);

        if (mTargetUrl == null) {
            mTargetUrl = "";
        }
        mOnekeyShare.setTitleUrl(mTargetUrl);

        if (mContent == null) {
            mContent = "";
        }
        mOnekeyShare.setText(mContent);

        if (mImgUrl == null || mImgUrl.isEmpty()) {
            mImgUrl = "";
        }
        mOnekeyShare.setImageUrl(mImgUrl);

        if (mTargetUrl == null) {
            mTargetUrl = "";
        }
        mOnekeyShare.setUrl(mTargetUrl);

        // 启动分享GUI
        mOnekeyShare.setSite("在成长家长端4.0");
        mOnekeyShare.show(this);
    }

    /**
     * 点赞、取消点赞
     *
     * @param url
     * @param isGood true 表示点赞 false 表示取消点赞
     */
    private void addGood(String url, final boolean isGood) {
        // The body is the JSON form of AddGoodModel with the post id, current user id and current
        // child id; like and unlike send the same body and differ only in URL.
        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(mBlogDetailModel.getId());
        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        addGoodModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());

        RequestParams rp = new RequestParams();
        Gson gson = new Gson();
        String json = gson.toJson(addGoodModel);
        // 将JSON对象转换为代表实体对象的字符串
        StringEntity entity = null;
        try {
            entity = new StringEntity(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (entity != null) {
            rp.setBodyEntity(entity);
        }
        HttpUtil addGoodUtil = new HttpUtil();
        addGoodUtil.sendSignPostAsyncRequest(url, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result.trim();
                ZLog.e("赞成功:" + jsonStr);
                HttpResultModel mHttpResultModel = HttpResultInfo.strToHttpResultModel(jsonStr);
                // Only status 1 with data exactly "true" counts as success; every other reply is
                // logged and ignored.
                if (mHttpResultModel.getResponseStatus() == 1) {//执行成功
                    String result = mHttpResultModel.getData();
                    if (result != null && !result.isEmpty()) {
                        if (result.equals("true")) {//1成功了
                            //点赞成功获取美文详情
                            String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                            String url = MindMethod.getBlogDetail(blogId, userId);
                            // The detail is fetched again instead of adjusting counts locally, so
                            // the like count and icon come from the server.
                            getBlogDetail(url);
                            //通知列表点赞变化
                            EventBusModel eventBusModel = new EventBusModel();
                            // Posts type 15 with the list index and +1 or -1. Because this
                            // activity is itself registered, it also receives the event, and
                            // onEventBusModel treats it as a reload request.
                            eventBusModel.setIndex(blogIndex);
                            eventBusModel.setType(15);
                            if (isGood) {
                                eventBusModel.setCount(1);
                            } else {
                                eventBusModel.setCount(-1);
                            }
                            EventBus.getDefault().post(eventBusModel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("赞异常:" + e.getMessage());
            }
        });
    }

    /**
     * Enables JavaScript with the growingjs bridge, wide viewport with overview mode so pages fit
     * the width, and pinch zoom without on-screen controls. It also turns on DOM storage and
     * database, disables the HTTP cache, and allows mixed content in compatibility mode on
     * LOLLIPOP and later.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);//音频，视频自动播放
        }
        settings.setSavePassword(false);

        //设置JavaScript可用
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
        // 插件
        settings.setPluginState(WebSettings.PluginState.ON);

        // 设置可以自动适配屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置出现缩放工具
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // 隐藏缩放控件
        settings.setDisplayZoomControls(false);

        /**
         * 缩放操作 3.解决webView自适应屏幕
         */
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);

        // 设置是否开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //是否开启数据库缓存
        settings.setDatabaseEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);//应用可以有缓存
        //缓存路径
        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());

        //支持文件读写
        settings.setAllowFileAccess(true);

        // 自动获取焦点
        settings.setNeedInitialFocus(true);

        // This method is only called on KITKAT and later, so the condition is always true here and
        // images load automatically.
        settings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);// 加快网页加载
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 以兼容模式加载混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * Minimal fallback for devices below KITKAT: no cache, JavaScript, DOM storage and the same
     * growingjs bridge.
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);//音频，视频自动播放
        }


        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);//设置支持Javascript
        webSettings.setDomStorageEnabled(true);//设置启用或禁用DOM缓存（默认情况下禁用）
        // 添加交互类
        webView.addJavascriptInterface(new AndroidJavaScriptObject(ClassBlogInfoActivity.this), "growingjs");
    }

    private void initWebViewClient() {
        // Guards against a missing WebView view, in which case no client is installed.
        if (webView != null) {
            DefaultWebViewClient defaultWebViewClient = new DefaultWebViewClient();
            webView.setWebViewClient(defaultWebViewClient);
        }
    }

    private void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows page progress from 0 to 100 and is hidden once the value reaches
                // 100.
                mProgressBar.setProgress(newProgress);
                // 加载完成
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * 获取博客详情
     *
     * @param url
     */
    private void getBlogDetail(String url) {
        HttpUtil blogDetailUtil = new HttpUtil();
        blogDetailUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The shared dialog is closed as soon as any response arrives, before the body is
                // checked.
                closeDialog();
                String jsonStr = responseInfo.result.trim();
                ZLog.e("美文详情:" + jsonStr);
                if (jsonStr != null) {
                    HttpResultModel mHttpResultModel = HttpResultInfo.strToHttpResultModel(jsonStr);
                    if (mHttpResultModel != null) {
                        int responseStatus = mHttpResultModel.getResponseStatus();
                        // With status 1 the data is parsed into BlogDetailModel, its page URL is
                        // loaded and the model goes to setInfo; other statuses leave the page
                        // empty with the dialog already closed.
                        if (responseStatus == 1) {
                            String mData = mHttpResultModel.getData();

                            Gson gson = new Gson();
                            Type type = new TypeToken<BlogDetailModel>() {
                            }.getType();
                            // This local shadows the field of the same name; the field is assigned
                            // only inside setInfo.
                            BlogDetailModel mBlogDetailModel = gson.fromJson(mData, type);

                            webView.loadUrl(mBlogDetailModel.getBlogUrl());
                            setInfo(mBlogDetailModel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("美文详情:" + e.getMessage());
                // Network failures show the shared error toast and still close the dialog so the
                // screen is not left blocked.
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }

        });
    }

    /**
     * Fetches the editable form of the post; the result is only stored in mAddBlogModel, and
     * nothing on screen changes.
     */
    private void getBlogForUpdate(String url) {
        HttpUtil blogForUpdate = new HttpUtil();
        blogForUpdate.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closes the same dialog as getBlogDetail, so whichever of the two answers first
                // dismisses it.
                closeDialog();
                String result = responseInfo.result.trim();

                if (result != null) {
                    HttpResultModel mHttpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (mHttpResultModel != null) {
                        if (mHttpResultModel.getResponseStatus() == 1) {
                            Gson json = new Gson();
                            String mData = mHttpResultModel.getData();
                            Type mType = new TypeToken<AddBlogModel>() {
                            }.getType();
                            mAddBlogModel = json.fromJson(mData, mType);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }

    /**
     * 设置各种信息
     *
     * @param mBlogDetailModel
     */
    private void setInfo(BlogDetailModel mBlogDetailModel) {
        mLayoutBottom.setVisibility(View.VISIBLE);
        // From here on share, like and comment all work on this model.
        this.mBlogDetailModel = mBlogDetailModel;

        int goodNum = mBlogDetailModel.getGoodNum();
        int isGood = mBlogDetailModel.getIsGood();
        mCommentNum = mBlogDetailModel.getCommentNum();
        String mTitle = mBlogDetailModel.getTitle();

        mTxtTitle.setText("故事详情");

        // The badge is hidden at zero; e.g. 4 comments shows "4".
        if (mCommentNum == 0) {
            tvCommentCount.setVisibility(View.GONE);
        } else {
            tvCommentCount.setVisibility(View.VISIBLE);
            tvCommentCount.setText("" + mCommentNum);
        }

        // With goodNum 3 the label reads "赞(3)"; with 0 the text is cleared so only the icon
        // remains.
        if (goodNum != 0) {
            mTxtAddGood.setText("赞(" + goodNum + ")");
        } else {
            mTxtAddGood.setText("");
        }

        // 0 shows the plain icon, 1 the filled one; any other value leaves the previous icon in
        // place.
        if (isGood == 0) {
            mTxtAddGood.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_good_four), null, null, null);
        } else if (isGood == 1) {
            mTxtAddGood.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_already_good_four), null, null, null);
        }


    }

    private void delBlog(String url) {
        HttpUtil mDelBlogHttpUtil = new HttpUtil();
        mDelBlogHttpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result.trim();
                HttpResultModel addModel = HttpResultInfo.strToHttpResultModel(jsonStr);
                // Success requires status 1 and data exactly "true"; failures and other replies
                // leave the screen as it is.
                if (addModel.getResponseStatus() == 1) {
                    String data = addModel.getData();
                    if (data != null && !data.isEmpty()) {
                        if (data.equals("true")) {
                            mHandler.sendEmptyMessage(1);
                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setIndex(blogIndex);
                            // Posts type 20 with the list index, shows a toast and closes this
                            // screen.
                            eventBusModel.setType(20);
                            EventBus.getDefault().post(eventBusModel);
                            BaseApplication.showStringMsgToast("删除成功");
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void showDialog() {
        // The dialog is created once and reused, so later calls only show it again.
        if (!isFinishing() && (pDialog == null)) {
            pDialog = new SweetAlertDialog(ClassBlogInfoActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"));
            pDialog.setContentText("正在加载...");
            pDialog.setCanceledOnTouchOutside(false);
        }
        pDialog.show();
    }

    private void closeDialog() {
        // Skipped while finishing so no dismiss is attempted on a closing activity.
        if (!isFinishing()) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity, and the WebView is then
        // released.
        EventBus.getDefault().unregister(this);

        webView.destroy();
    }

    /**
     * Delivered on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel eventBusModel) {
        int type = eventBusModel.getType();
        if (type == 16) {
            // The event count can be negative: 2 comments with count 1 gives 3 and shows "3",
            // while 1 with count -1 gives 0 and hides the badge.
            mCommentNum += eventBusModel.getCount();

            if (mCommentNum == 0) {
                tvCommentCount.setVisibility(View.GONE);
            } else {
                tvCommentCount.setVisibility(View.VISIBLE);
                tvCommentCount.setText("" + mCommentNum);
            }

        } else {
            // Every other type, including the 15 and 20 posted by this class, sends message 2 so
            // both requests run again.
            mHandler.sendEmptyMessage(2);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Runs the page function audio.cutoff with true through a javascript: URL when the screen
        // leaves the foreground; onResume sends false.
        webView.loadUrl("javascript:audio.cutoff(true)");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl("javascript:audio.cutoff(false)");
    }

    /**
     * As an inner class it reaches blogId and the request methods of the activity directly.
     */
    private class MyHandler extends Handler {

        private final WeakReference<Context> mReference;

        public MyHandler(Context context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 2 repeats the same pair of requests as initData with the current user id,
            // but without showing the loading dialog.
            if (msg.what == 2) {
                String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                String url = MindMethod.getBlogDetail(blogId, userId);
                getBlogDetail(url);

                getBlogForUpdate(MindMethod.getBlogForUpdate(blogId));
            }
        }

    }
}
