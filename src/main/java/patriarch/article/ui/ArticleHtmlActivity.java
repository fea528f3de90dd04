/*
 * Shows one article in a WebView with its like, share and comment controls, and a paged comment
 * list under it. onCreate wires the views, configures the WebView, reads the article id from the
 * intent and attaches the WebView and Chrome clients, in that order, because setEvent installs the
 * client that initData creates. Article data arrives on an HTTP callback and is handed to the
 * static MyHandler, which fills the bottom bar and starts the comment requests. Comment counts are
 * kept in step with other screens through EventBus: this activity posts NewsListModel updates and
 * also receives them, together with ArticleCommentEvent from the comment detail screen. The fields
 * commentId, replyId and commentHint hold the reply target between a tap on a comment and the send
 * button.
 */
package patriarch.article.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.ItemClickListener;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.mvp.data.XRequestCallBack;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.KeyBoardUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.article.NumberTransformUtils;
import patriarch.article.adapter.ArticleDetailChildCommentAdapter;
import patriarch.article.adapter.ArticleDetailCommentListAdapter;
import patriarch.article.mvp.ArticleCommentEvent;
import patriarch.article.mvp.ArticleUrlMethod;
import patriarch.article.mvp.model.NewsCommentListModel;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.DefaultWebViewClient;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.model.AddGoodModel;
import patriarch.model.AddNewsCommentModel;
import patriarch.model.NewsListModel;
import patriarch.more.NewsInfoModel;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import patriarch.notice.widget.NoticeDynamicCommentPopWindow;

/**
 * 文章html加载Activity
 */
public class ArticleHtmlActivity extends BaseActivity implements DefaultWebViewClient.WebViewClientCallBack, View.OnClickListener {

    /**
     * Log tag used by the request callbacks and by the URL check in initNewsInformation.
     */
    private static final String TAG = "ARTICLEHTMLACTVITY";
    private RelativeLayout reWebWidget;
    private LinearLayout llCommentWidget;
    private LinearLayout llCommentInput;
    private TextView tvNews;
    private TextView tvThisClass;
    private EditText editInput;
    private NestedScrollView scrollView;
    /**
     * Last vertical scroll offset recorded while the article part is on screen; the comment-bar
     * toggle in onClick jumps back to it.
     */
    private float scale;

    private WebView webView;
    private TextView mTvTitle;
    private ConstraintLayout llManage;
    private TextView tvCommentNum;
    private ConstraintLayout cArticleGood;
    private TextView tvGoodNum;
    private ImageView mImgAddGoodIcon;
    private ConstraintLayout cArticleShare;
    private DefaultWebViewClient mClient;
    /**
     * Article id read from the intent extra GROWING_NEWS_ID; used by every comment request and in
     * the count updates posted to EventBus.
     */
    private String mNewsId;
    /**
     * Comment filter sent to the server: 1 lists only the same class, 0 lists the newest from
     * everyone.
     */
    private int hasSameClass;
    private boolean offReadScale = false;
    private NewsInfoModel mNewsInfoModel;
    /**
     * Id sent as replyId for the next comment; a top-level tap copies the comment's own replyId, a
     * child tap copies the child's id.
     */
    private String replyId;
    /**
     * Parent comment id for the next comment; empty means the next comment is top-level, which is
     * what postAddNewsComment tests to decide whether the count changes.
     */
    private String commentId = "";
    private ArticleDetailCommentListAdapter commentListAdapter;
    /**
     * Top-level comment count as shown in the bottom bar; static, so every instance of this
     * activity shares one value.
     */
    private static int commentCount = 0;
    /**
     * Hint text "回复:" plus the target user name, kept so the popup's reply item can restore it on
     * the input.
     */
    private String commentHint;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean mIsEldevio;

    /**
     * Intent extra key under which callers pass the article id.
     */
    public static final String GROWING_NEWS_ID = "growingNewsId";

    //判断键盘显示之前，底部是否点击评论栏跳出键盘
    private boolean isKeyBoardOpen = false;
    /**
     * True after the comment button scrolled the view down to the comment list; the next tap
     * scrolls back, and while it is true the scroll listener stops updating scale.
     */
    private boolean isClickBottomBarShowKeyBoard = false;
    private NoticeDynamicCommentPopWindow commentPopWindow;
    private ProgressBar mProgressBar;
    private FrameLayout mFlVideo;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {

    }

    /**
     * Setup order matters: initView finds the WebView before the settings are applied, and
     * initData creates mClient before setEvent installs it. The article request started in
     * initData is asynchronous, so its result is handled only after setEvent has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_html);
        EventBus.getDefault().register(this);//EventBus初始化
        initView();
        // KitKat and later get the full WebView setup; older versions get only the minimal
        // settings in initWebSettings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //适配4.4
            initWebViewSettings(webView);
        } else {
            initWebSettings();
        }
        initData();
        setEvent();
    }

    @Override
    public void onClick(View v) {
        // "Say something" starts a new top-level comment, so the reply target and hint are cleared
        // before the input opens.
        if (v.getId() == R.id.tv_say_something) {//说点啥
            commentId = "";
            replyId = "";
            commentHint = "";
            editInput.setHint("");
            showEditInput();
        } else if (v.getId() == R.id.c_article_comment) {//点击评论
            // The comment button toggles between the comment list and the last reading position.
            // With scale at 300 and a 2000px article area, the first tap scrolls to y=2000 and
            // sets the flag, and the second tap scrolls back to 300.
            if (!isClickBottomBarShowKeyBoard) {
                isClickBottomBarShowKeyBoard = true;
                //底部评论栏点击事件
                if (scale <= reWebWidget.getHeight()) {
                    scrollView.scrollTo(0, reWebWidget.getHeight());
                }
            } else {
                // Clearing the flag lets the scroll listener resume recording scale.
                isClickBottomBarShowKeyBoard = false;
                scrollView.scrollTo(0, (int) scale);
            }
        } else if (v.getId() == R.id.tv_news) {//最新
            hasSameClass(false);
        } else if (v.getId() == R.id.tv_this_class) {//本班
            hasSameClass(true);
        } else if (v.getId() == com.melvelor.patriarch.R.id.img_send) {
            //发送评论
            String content = editInput.getText().toString();
            // Empty text sends nothing and leaves the reply target as it is.
            if (content.isEmpty()) {
                return;
            }
            AddNewsCommentModel addNewsCommentModel = new AddNewsCommentModel();
            // A fresh random UUID is generated on the client as the id of each new comment.
            addNewsCommentModel.setId(UUID.randomUUID().toString());
            addNewsCommentModel.setNewsId(mNewsId);
            addNewsCommentModel.setSenderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
            addNewsCommentModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
            // Sender type is fixed at 0 for every comment sent from this screen.
            addNewsCommentModel.setSenderType(0);
            // Emoji in the text are encoded through EmojiUtils before the text goes into the JSON
            // body.
            addNewsCommentModel.setContent(EmojiUtils.getEncodeEmojiStr(content));
            // An empty commentId makes this a top-level comment; otherwise it is a reply under
            // that parent.
            addNewsCommentModel.setParentId(commentId);
            addNewsCommentModel.setReplyId(replyId);
            addNewsCommentModel.setAddDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
            postAddNewsComment(addNewsCommentModel);
            // The reply target is reset right after the request starts, not when it finishes; the
            // model already holds the values, so the next comment defaults to top-level.
            editInput.setHint("");
            commentId = "";
            replyId = "";
            commentHint = "";
            KeyBoardUtils.closeKeybord(editInput, ArticleHtmlActivity.this);
        }
    }

    /**
     * Makes the input row visible, opens the soft keyboard on the EditText and gives it focus;
     * callers check isKeyBoardOpen first so the keyboard is not requested twice.
     */
    private void showEditInput() {
        llCommentInput.setVisibility(View.VISIBLE);//打开评论输入框
        KeyBoardUtils.openKeybord(editInput, ArticleHtmlActivity.this);//打开软键盘
        editInput.setFocusable(true);
        editInput.setFocusableInTouchMode(true);
        editInput.requestFocus();
    }

    /**
     * Posts the comment as a UTF-8 JSON body. On success it clears the input, bumps the count for
     * top-level comments only, and reloads the list. If the entity cannot be built, the exception
     * is printed and no request is sent.
     */
    private void postAddNewsComment(final AddNewsCommentModel model) {
        // Decided from the model before the request, because the shared commentId field is cleared
        // as soon as this method returns.
        final boolean isOneCommentLevel = TextUtils.isEmpty(model.getParentId());
        HttpUtil httpUtil = new HttpUtil();
        String url = ArticleUrlMethod.postAddNewsComment();
        Gson gson = new Gson();
        try {
            RequestParams params = new RequestParams();
            StringEntity entity = new StringEntity(gson.toJson(model), "utf-8");
            params.setBodyEntity(entity);
            httpUtil.sendToKenPostAsyncRequest(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    HttpResultModel model = HttpResultInfo.strToHttpResultModel(info.result.trim());
                    // A status other than 1 shows no message; only data equal to "true" counts as
                    // success.
                    if (model.getResponseStatus() == 1) {
                        if (model.getData().equals("true")) {
                            ToastUtils.shortToastMessage(ArticleHtmlActivity.this, "提交成功");
                            editInput.setText("");
                            //评论量加1
                            if (isOneCommentLevel) {
                                // This activity is also subscribed to NewsListModel, so the event
                                // posted below comes back to onEventNewsListModel here, which
                                // makes tvCommentNum visible even when the count was 0 before.
                                commentCount = commentCount + 1;
                                tvCommentNum.setText(String.valueOf(commentCount));
                                NewsListModel listModel = new NewsListModel();
                                listModel.setNewsId(mNewsId);
                                listModel.setCommentNum(commentCount);
                                EventBus.getDefault().post(listModel);
                            }
                            //刷新评论列表
                            getCommentList(mNewsId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), hasSameClass, "", commentListAdapter.getItemCount() + 1, false);
                        } else {
                            ToastUtils.shortToastMessage(ArticleHtmlActivity.this, "提交失败");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtils.shortToastMessage(ArticleHtmlActivity.this, s);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches the filter tabs: the chosen tab turns bold, 15sp and #333333, the other turns
     * normal, 14sp and #666666. It then empties the adapter, stores the filter and loads the first
     * 20 comments for it.
     */
    private void hasSameClass(boolean isSameClass) {
        if (isSameClass) {
            //同班
            tvThisClass.setTextColor(Color.parseColor("#333333"));
            tvThisClass.setTextSize(15);
            tvThisClass.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNews.setTextColor(Color.parseColor("#666666"));
            tvNews.setTextSize(14);
            tvNews.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            commentListAdapter.deleteMDatas();
            hasSameClass = 1;
            getCommentList(mNewsId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), 1, "", 20, false);
        } else {
            tvNews.setTextColor(Color.parseColor("#333333"));
            tvNews.setTextSize(15);
            tvNews.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvThisClass.setTextColor(Color.parseColor("#666666"));
            tvThisClass.setTextSize(14);
            tvThisClass.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            commentListAdapter.deleteMDatas();
            hasSameClass = 0;
            getCommentList(mNewsId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), 0, "", 20, false);
        }
    }

    //点赞，数字加1、图标改变
    private void changeGoodNum() {
        int goodNum = mNewsInfoModel.getGoodNum() + 1;
        cArticleGood.setEnabled(false);
        tvGoodNum.setText(NumberTransformUtils.transformTenThousand(goodNum));
        mImgAddGoodIcon.setImageResource(R.drawable.icon_article_good_bright);
    }

    /**
     * Hands HTTP results to the UI thread. It holds the activity only through a WeakReference and
     * drops the message once the activity has been collected. Message 0 carries a NewsInfoModel,
     * with arg1 choosing skipLoadingUrl (0 loads the page, 1 does not); message 1 applies a like.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Context> mReference;

        public MyHandler(Context context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            ArticleHtmlActivity activity = (ArticleHtmlActivity) mReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    NewsInfoModel model = (NewsInfoModel) msg.obj;
                    // Any arg1 other than 0 or 1 leaves the message unhandled.
                    if (msg.arg1 == 0) {
                        activity.initNewsInformation(model, false);
                    } else if (msg.arg1 == 1) {
                        activity.initNewsInformation(model, true);
                    }
                    break;
                case 1:
                    activity.changeGoodNum();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created in a field initializer, which runs on the main thread while the activity is built,
     * so the messages are handled on the main looper.
     */
    private final Handler mHandler = new MyHandler(ArticleHtmlActivity.this);

    /**
     * 初始化文章信息
     *
     * @param skipLoadingUrl true = 不重新加载链接，只按链接参数设置底部栏； false = 加载文章链接
     */
    private void initNewsInformation(NewsInfoModel newsInformationPar, boolean skipLoadingUrl) {
        // Replaces the stored model; later calls to share, like and changeGoodNum read this latest
        // value.
        mNewsInfoModel = newsInformationPar;
        String url = mNewsInfoModel.getNewsUrl();
        // Flag used only by childLinckWebCloseComment.
        mIsEldevio = url.contains("zaichengzhang");
        int goodNum = mNewsInfoModel.getGoodNum();//点赞
        int isGood = mNewsInfoModel.getIsGood();
        int cmNum = mNewsInfoModel.getCommentNum();//评论
        boolean allowShare = mNewsInfoModel.isAllowShare();//外部是否可分享
        //设置标题
        mTvTitle.setText("文章详情");
        //加载URL 加载Html
        if (url.length() > 0) {
            // Only the last query parameter is examined. "…?GrowingNewsId=5" shows the bottom bar,
            // "…?foo=1" hides it, a URL without "?" hides it, and a query without "=" leaves the
            // bar unchanged.
            if (skipLoadingUrl) {
                int indexGrowingNewsId = url.lastIndexOf("?");
                if (indexGrowingNewsId != -1) {
                    String param = url.substring(indexGrowingNewsId + 1);
                    int equalIndex = param.indexOf("=");
                    if (equalIndex != -1) {
                        String paramKey = param.substring(0, equalIndex);
                        if (paramKey.equals("GrowingNewsId")) {
                            // The value is only logged; it still begins with the "=" because the
                            // substring starts at equalIndex.
                            String paramValue = param.substring(equalIndex);
                            Log.i(TAG, "shouldOverrideUrlLoading: " + paramValue);
                            llManage.setVisibility(View.VISIBLE);
                        } else {
                            Log.i(TAG, "shouldOverrideUrlLoading: " + param);
                            llManage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    //url 没有参数
                    Log.i(TAG, "shouldOverrideUrlLoading: " + url);
                    llManage.setVisibility(View.GONE);
                }
            } else {
                // A fresh load hides nothing here; the bottom bar becomes visible when
                // onProgressChanged reaches 100.
                webView.loadUrl(url);
            }
        }
        //设置评论
        if (cmNum == 0) {
            tvCommentNum.setVisibility(View.GONE);
        } else {
            tvCommentNum.setVisibility(View.VISIBLE);
            tvCommentNum.setText(NumberTransformUtils.transformTenThousand(cmNum));
        }
        commentCount = cmNum;
        //设置点赞
        if (goodNum != 0) {
            tvGoodNum.setText(NumberTransformUtils.transformTenThousand(goodNum));
            tvGoodNum.setTextColor(Color.parseColor(isGood == 1 ? "#5AC46C" : "#333333"));
        }
        //点赞
        if (isGood == 0) {
            cArticleGood.setEnabled(true);
            mImgAddGoodIcon.setImageResource(R.drawable.icon_article_good_no_bright);
        } else if (isGood == 1) {
            cArticleGood.setEnabled(false);
            mImgAddGoodIcon.setImageResource(R.drawable.icon_article_good_bright);
        }
        //设置分享
        cArticleShare.setVisibility(allowShare ? View.VISIBLE : View.GONE);
        //设置本班
        hasSameClass = mNewsInfoModel.getHasSameClass();
        // Restyles the tabs, clears the list and requests the first 20 comments for the stored
        // filter.
        hasSameClass(hasSameClass == 1);
        //评论
        getCommentList(mNewsId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), hasSameClass, "", 20, false);

    }

    /**
     * Fetches one page of comments. An empty lastDate starts from the top; a date from the last
     * loaded row continues after it. With isLoadingMore false the adapter's data is replaced,
     * otherwise the page is appended.
     */
    private void getCommentList(String newsId, String userId, String studentId, int hasSameClass, String lastDate, int pageSize, final boolean isLoadingMore) {
        String url = ArticleUrlMethod.getArticleCommentList(newsId, userId, studentId, hasSameClass, lastDate, pageSize);
        HttpUtil httpUtil = new HttpUtil();
        // XRequestCallBack hands over the raw result, which is parsed here as a JSON array of
        // NewsCommentListModel.
        httpUtil.sendTokenGetAsyncRequest(url, new XRequestCallBack(this) {
            @Override
            public void onXSuccess(String result) {
                Gson gson = new Gson();
                ArrayList<NewsCommentListModel> list = gson.fromJson(result, new TypeToken<ArrayList<NewsCommentListModel>>() {
                }.getType());
                if (!isLoadingMore) {
                    commentListAdapter.initMDatas(list);
                } else {
                    commentListAdapter.addDataModel(list);
                }
            }
        });
    }

    /**
     * Share handler attached to the share button in setEvent; nothing happens until article data
     * has been loaded into mNewsInfoModel.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //分享
            if (v.getId() == R.id.c_article_share) {
                //组装数据
                if (mNewsInfoModel != null) {
                    String shareTitle = mNewsInfoModel.getTitle();
                    String itemImage = mNewsInfoModel.getCoverImg();
                    String imgMsg = mNewsInfoModel.getSummary();
                    String shareUrl = mNewsInfoModel.getNewsUrl();
                    //分享
                    OnekeyShare oks = new OnekeyShare();

                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();

                    // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
                    oks.setTitle(shareTitle == null ? "" : shareTitle);
                    // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
                    oks.setTitleUrl(shareUrl == null ? "" : shareUrl);
                    // text是分享文本，所有平台都需要这个字段
                    oks.setText(imgMsg == null ? "" : imgMsg);
                    // imageUrl网络图片 ，印象笔记、邮箱、信息、微信、人人网、QQ空间和Linked-In使用
                    oks.setImageUrl(itemImage == null ? "" : itemImage);

                    // url仅在微信（包括好友和朋友圈）中使用
                    oks.setUrl(shareUrl == null ? "" : shareUrl);
                    // appName是分享的应用名称
                    oks.setSite(getString(R.string.app_name));
                    // 启动分享GUI

                    oks.show(ArticleHtmlActivity.this);
                }
            }
        }

    };

    /**
     * Installs the WebView client created in initData, a Chrome client for progress and
     * full-screen video, and the share and like click handlers.
     */
    private void setEvent() {
        webView.setWebViewClient(mClient);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100% the progress bar is hidden and the comment area and bottom bar become
                // visible; until then initView keeps the bar hidden.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    llCommentWidget.setVisibility(View.VISIBLE);//显示评论
                    llManage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one full-screen view at a time: if one is already shown, the new one is
                // dismissed at once through its callback.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                // The video view goes into the mFlVideo container, which is brought to the front
                // and switched to landscape; onConfigurationChanged then sets full-screen flags.
                mFlVideo.addView(mCustomView);
                mFlVideo.setVisibility(View.VISIBLE);
                mFlVideo.bringToFront();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Ignored when no custom view is showing, so the saved callback is only used after
                // onShowCustomView stored it.
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mFlVideo.removeView(mCustomView);
                mCustomView = null;
                mFlVideo.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                // Going back to portrait also brings back the non-full-screen window flags in
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        //分享
        cArticleShare.setOnClickListener(listener);
        //点赞
        cArticleGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast double taps are filtered out so one tap does not send two like requests.
                if (!ClickUtils.isFastDoubleClick()) {
                    addNewsGood();
                }
            }
        });
    }

    /**
     * Landscape, entered for full-screen video, hides the status bar; portrait shows it again.
     * Other orientations leave the flags unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * With no extras nothing is requested and mClient stays null, so setEvent installs a null
     * WebView client.
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mNewsId = bundle.getString(GROWING_NEWS_ID);
            getNewsInform(mNewsId, false);
            //设置webViewClient
            mClient = new DefaultWebViewClient();
            mClient.setClientCallBack(this);
        }
    }

    /**
     * 获取文章资讯
     *
     * @param newsId   文章id
     * @param isGoBack 是否后退
     */
    private void getNewsInform(String newsId, final boolean isGoBack) {
        // Missing article id, user id or child id ends the call quietly, with no request and no
        // message.
        if (newsId == null || newsId.length() == 0) {
            return;
        }
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (userId == null || studentId == null) {
            return;
        }
        // On status 1 the data string is parsed into a NewsInfoModel and passed to MyHandler as
        // message 0, because this callback does not update views itself. isGoBack becomes arg1, so
        // a page-driven call skips reloading the URL.
        String url = ArticleUrlMethod.getNewsInfoV2(newsId, userId, studentId);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                if (resultModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    //1、初始化数据
                    NewsInfoModel newsInformationPar = gson.fromJson(resultModel.getData(), new TypeToken<NewsInfoModel>() {
                    }.getType());
                    if (newsInformationPar != null) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = newsInformationPar;
                        message.arg1 = isGoBack ? 1 : 0;
                        mHandler.sendMessage(message);
                    }
                } else {
                    // Other statuses are only logged; the screen keeps its current state.
                    Log.i(TAG, "onSuccess: " + resultModel.getResponseStatus());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure: " + e);
                // A network failure shows the shared network-error toast.
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Minimal setup for versions before KitKat: no cache, JavaScript and DOM storage on, text zoom
     * fixed at 100%, and the bridge object exposed to page scripts.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @SuppressWarnings("deprecation")
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        AndroidJavaScriptObject androidJavaScriptObject = new AndroidJavaScriptObject(ArticleHtmlActivity.this);
        // Page scripts reach AndroidJavaScriptObject under the name "growingjs".
        webView.addJavascriptInterface(androidJavaScriptObject, "growingjs"); //js调用安卓
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void initWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();
        settings.setJavaScriptEnabled(true);
        AndroidJavaScriptObject androidJavaScriptObject = new AndroidJavaScriptObject(this);
        webView.addJavascriptInterface(androidJavaScriptObject, "growingjs"); //js调用安卓
        // 禁用密码保存提示框
        settings.setSavePassword(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // 将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 不显示缩放工具
        settings.setDisplayZoomControls(false);
        settings.supportMultipleWindows(); // 多窗口
        settings.setSupportMultipleWindows(true);
        // 开启本地DOM存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        // 设置 Application Caches 的缓存路径
        settings.setAppCachePath(webView.getContext().getCacheDir()
                .getAbsolutePath());// 设置缓存路径
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);
        //设置webview加载的页面的编码
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setTextZoom(100);
        // From Lollipop on, mixed content is allowed in compatibility mode, so pages can load some
        // insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Finds the views and attaches the listeners for back, the comment bar, the input, the filter
     * tabs, the comment list, the keyboard, load-more and scrolling. Must run before any method
     * that touches these fields.
     */
    private void initView() {
        RelativeLayout reReturn = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_return);
        reReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button steps back through web history first and closes the activity
                // only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        mTvTitle = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_title);
        if (getTitle() != null) {
            mTvTitle.setText(getTitle().toString());
        }
        mFlVideo = (FrameLayout) findViewById(R.id.fl_video);
        llManage = (ConstraintLayout) findViewById(R.id.c_bottom_bar);
        webView = (WebView) findViewById(R.id.activity_article_html_content_wv);
        TextView tvSay = (TextView) findViewById(R.id.tv_say_something);
        tvSay.setOnClickListener(this);
        ConstraintLayout cArticleComment = (ConstraintLayout) findViewById(R.id.c_article_comment);
        cArticleComment.setOnClickListener(this);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        cArticleGood = (ConstraintLayout) findViewById(R.id.c_article_good);
        tvGoodNum = (TextView) findViewById(R.id.tv_good_num);
        mImgAddGoodIcon = (ImageView) findViewById(R.id.img_add_good);
        cArticleShare = (ConstraintLayout) findViewById(R.id.c_article_share);
        llCommentInput = (LinearLayout) findViewById(R.id.ll_comment_input);
        editInput = (EditText) findViewById(com.melvelor.patriarch.R.id.edit_input);
        ImageView imgSend = (ImageView) findViewById(com.melvelor.patriarch.R.id.img_send);
        imgSend.setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.article_html_progress);
        //底部栏默认隐藏
        llManage.setVisibility(View.GONE);
        //评论
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        reWebWidget = (RelativeLayout) findViewById(R.id.re_web_widget);
        llCommentWidget = (LinearLayout) findViewById(R.id.ll_comment_widget);
        tvNews = (TextView) findViewById(R.id.tv_news);
        tvNews.setOnClickListener(this);
        tvNews.setText("最新");
        tvThisClass = (TextView) findViewById(R.id.tv_this_class);
        tvThisClass.setText("本班");
        tvThisClass.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(com.melvelor.patriarch.R.id.recycler_view_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentListAdapter = new ArticleDetailCommentListAdapter(this);
        recyclerView.setAdapter(commentListAdapter);
        commentListAdapter.setOnCommentItemListener(new ArticleDetailCommentListAdapter.OnCommentItemListener() {
            @Override
            public void commentSeeMore(String commentId) {
                //所有评论列表
                seeCommentDetail(commentId);
            }

            @Override
            public void commentItemClick(View view, NewsCommentListModel commentModel, int operatorType) {
                if (commentModel == null) {
                    return;
                }
                // Clearing this lets the scroll listener record positions again after a comment
                // was chosen.
                isClickBottomBarShowKeyBoard = false;
                commentId = commentModel.getId();
                replyId = commentModel.getReplyId();
                if (operatorType == 0) {
                    commentHint = "回复:" + commentModel.getUserName();
                    editInput.setHint(commentHint);
                    //键盘未打开
                    if (!isKeyBoardOpen) {
                        showEditInput();
                    }
                }
                if (operatorType == 1) {
                    //键盘未打开
                    if (!isKeyBoardOpen) {
                        commentHint = "回复:" + commentModel.getUserName();
                        lintPopComment(view, commentModel, commentModel.getId(), true);
                    }

                }
            }

            @Override
            public void commentItemGood(String commitId) {
                postAddCommentGood(commitId);
            }
        });
        commentListAdapter.setOnChildCommentItemListener(new ArticleDetailChildCommentAdapter.OnChildCommentItemListener() {

            @Override
            public void commentItemClick(View view, NewsCommentListModel commentModel, String commentId, int operatorType) {
                isClickBottomBarShowKeyBoard = false;
                replyId = commentModel.getId();
                ArticleHtmlActivity.this.commentId = commentId;
                if (operatorType == 0) {
                    commentHint = "回复:" + commentModel.getUserName();
                    editInput.setHint(commentHint);
                    if (!isKeyBoardOpen) {
                        showEditInput();
                    }
                }
                if (operatorType == 1) {
                    if (!isKeyBoardOpen) {
                        commentHint = "回复:" + commentModel.getUserName();
                        lintPopComment(view, commentModel, commentModel.getId(), false);
                    }

                }
            }
        });
        //键盘显示与隐藏
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                offReadScale = true;
                isKeyBoardOpen = true;
            }

            @Override
            public void keyBoardHide(int height) {
                offReadScale = false;
                isKeyBoardOpen = false;
                // When the keyboard hides, the input row is hidden too; showEditInput makes it
                // visible again.
                llCommentInput.setVisibility(View.GONE);//关闭评论输入框
            }
        });
        //加载更多
        smartRefreshLayout = (SmartRefreshLayout) findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The loading indicator is closed at once, before the request finishes.
                smartRefreshLayout.finishLoadMore();
                //获取最后一条数据的时间
                ArrayList<NewsCommentListModel> mds = commentListAdapter.getMds();
                if (mds != null && mds.size() > 0) {
                    // The last loaded row's date is the cursor for the next 20 comments under the
                    // same filter; an empty list requests nothing.
                    String lastDate = mds.get(mds.size() - 1).getAddDate();
                    getCommentList(mNewsId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), hasSameClass, lastDate, 20, true);
                }
            }
        });
        //滑动事件
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only offsets inside the article area are recorded, and not while the view is
                // parked on the comments: at y=300 with a 2000px area scale becomes 300, at y=2100
                // it keeps its old value.
                if (!isClickBottomBarShowKeyBoard) {
                    if (scrollY < reWebWidget.getHeight()) {
                        scale = scrollY;//滑动距离
                    }
                }
            }
        });
    }

    /**
     * Builds and shows the comment action popup. Top-level comments get reply, view, copy and
     * optionally delete; child comments get reply, copy and optionally delete. Delete appears only
     * when isManage is 1, which also widens the popup from 200dp to 273dp.
     */
    private void lintPopComment(View view, final NewsCommentListModel commentModel, final String commentId, final boolean isOneCommentLevel) {
        String[] arrayStr;
        int isManage = commentModel.getIsManage();
        if (isOneCommentLevel) {
            if (isManage == 1) {
                arrayStr = new String[]{"回复", "查看", "复制", "删除"};
            } else {
                arrayStr = new String[]{"回复", "查看", "复制"};
            }

        } else {
            if (isManage == 1) {
                arrayStr = new String[]{"回复", "复制", "删除"};
            } else {
                arrayStr = new String[]{"回复", "复制"};
            }
        }
        final int width = isManage == 1 ? DisplayUtils.dp2px(this, 273) : DisplayUtils.dp2px(this, 200);//展示的popwindow宽
        final int height = DisplayUtils.dp2px(this, 50);//popwindow高度
        commentPopWindow = new NoticeDynamicCommentPopWindow(this, new ItemClickListener<String>() {
            @Override
            public void itemClick(String s) {
                commentPopWindow.dismiss();
                // Items are matched by their label text, so these case labels must stay identical
                // to the strings in arrayStr above.
                switch (s) {
                    case "回复":
                        // Restores the hint saved before the popup opened; the reply target was
                        // already set by the tap handler.
                        editInput.setHint(commentHint);//显示输入框
                        if (!isKeyBoardOpen) {
                            showEditInput();
                        }
                        break;
                    case "查看":
                        //所有评论列表
                        seeCommentDetail(commentId);
                        break;
                    case "复制":
                        // Copies the comment text to the system clipboard with the label "str".
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("str", commentModel.getContent());
                        clipboard.setPrimaryClip(clip);
                        BaseApplication.showStringMsgToast("内容已复制到剪切板");
                        break;
                    case "删除":
                        delComment(commentId, isOneCommentLevel);
                        break;
                }
            }
        }, width, height, arrayStr);
        commentPopWindow.showNougatApp(view, view, 0);
    }

    /**
     * Asks for confirmation in a dialog, and only "确定" sends the delete request.
     */
    private void delComment(final String commentId, final boolean isOneCommentLevel) {
        MyAlertDialog.showAlertDialog(ArticleHtmlActivity.this, "提示:", "是否删除该评论？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                postDelComment(commentId, isOneCommentLevel);
            }
        }).show();
    }

    /**
     * Deletes a comment on the server. For a top-level comment the count drops by one but not
     * below zero, the change is broadcast, and the row is removed at once. Any successful delete
     * then reloads the list.
     */
    private void postDelComment(final String commentId, final boolean isOneCommentLevel) {
        HttpUtil httpUtil = new HttpUtil();
        String url = ArticleUrlMethod.postDelNewsComment(commentId);
        httpUtil.sendToKenPostAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(info.result.trim());
                if (model.getResponseStatus() == 1) {
                    if (model.getData().equals("true")) {
                        if (isOneCommentLevel) {
                            if (commentCount > 0) {
                                commentCount--;
                            }
                            tvCommentNum.setText(NumberTransformUtils.transformTenThousand(commentCount));
                            NewsListModel listModel = new NewsListModel();
                            listModel.setNewsId(mNewsId);
                            listModel.setCommentNum(commentCount);
                            EventBus.getDefault().post(listModel);
                            //局部刷新
                            commentListAdapter.delItem(commentId);
                        }
                        ToastUtils.shortToastMessage(ArticleHtmlActivity.this, "删除成功");
                        //刷新评论列表
                        getCommentList(mNewsId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), hasSameClass, "", commentListAdapter.getItemCount(), false);
                    } else {
                        // Data other than "true" with status 1 shows a failure toast; other
                        // statuses show nothing.
                        ToastUtils.shortToastMessage(ArticleHtmlActivity.this, "删除失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortToastMessage(ArticleHtmlActivity.this, s);
            }
        });
    }

    /**
     * Opens ArticleCommentDetailActivity for one comment thread; FROM_TYPE is always 0 from here.
     */
    private void seeCommentDetail(String commentId) {
        Intent intent = new Intent(ArticleHtmlActivity.this, ArticleCommentDetailActivity.class);
        intent.putExtra("ARTICLE_ID", mNewsId);
        intent.putExtra("COMMENT_ID", commentId);
        intent.putExtra("FROM_TYPE", 0);
        startActivity(intent);
    }

    /**
     * Likes one comment; on success the adapter updates that row's like state without a reload.
     */
    private void postAddCommentGood(final String commitId) {
        HttpUtil httpUtil = new HttpUtil();
        final String commentGoodUrl = ArticleUrlMethod.postAddNewsCommentGood(GlobalVariable.getGlobalVariable().getCurrentUserId(), commitId);
        httpUtil.sendToKenPostAsyncRequest(commentGoodUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(info.result.trim());
                if (model.getResponseStatus() == 1) {
                    if (model.getData().equals("true")) {
                        ToastUtils.shortToastMessage(ArticleHtmlActivity.this, "提交成功");
                        commentListAdapter.itemChange(commitId);
                    } else {
                        ToastUtils.shortToastMessage(ArticleHtmlActivity.this, "提交失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortToastMessage(ArticleHtmlActivity.this, s);
            }
        });
    }

    /**
     * Receives count updates from this screen and from others. Negative values are clamped to 0,
     * and 0 hides the number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsListModel(NewsListModel model) {
        commentCount = model.getCommentNum();
        if (commentCount < 0) {
            commentCount = 0;
        }
        if (commentCount == 0) {
            tvCommentNum.setVisibility(View.GONE);
        } else {
            tvCommentNum.setVisibility(View.VISIBLE);
            tvCommentNum.setText(NumberTransformUtils.transformTenThousand(commentCount));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArticleCommentEvent(ArticleCommentEvent event) {
        //评论
        if (event.getType().equals("ARTICLE_COMMENT_ADD")) {
            //刷新评论列表
            getCommentList(mNewsId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), hasSameClass, "", commentListAdapter.getItemCount() + 1, false);

        }
        //删除评论
        if (event.getType().equals("ARTICLE_COMMENT_DEL")) {
            //刷新评论列表
            getCommentList(mNewsId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), hasSameClass, "", commentListAdapter.getItemCount(), false);
            // The payload tells whether the deleted comment was top-level; only then is the count
            // lowered, but the event is posted either way and also reaches onEventNewsListModel
            // here.
            if (event.getAny() instanceof Boolean) {
                //更新评论数
                Boolean isOneLevel = (Boolean) event.getAny();
                if (isOneLevel) {
                    if (commentCount > 0) {
                        commentCount--;
                    }
                    tvCommentNum.setText(NumberTransformUtils.transformTenThousand(commentCount));
                }
                NewsListModel listModel = new NewsListModel();
                listModel.setNewsId(mNewsId);
                listModel.setCommentNum(commentCount);
                EventBus.getDefault().post(listModel);
            }

        }
        //改变评论点赞显示
        if (event.getType().equals("ARTICLE_COMMENT_GOOD")) {
            // The payload is the id of the liked comment; other payload types are ignored.
            if (event.getAny() instanceof String) {
                String commentId = (String) event.getAny();
                //改变点赞样式
                commentListAdapter.itemChange(commentId);
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the EventBus subscription ends, so no count events arrive
        // after the activity is gone.
        webView.destroy();
        EventBus.getDefault().unregister(this);//解绑
    }

    /**
     * 当html中评论、转发部件都关闭了，则关闭评论栏（即评论按钮，点赞，分享）
     *
     * @param isCommentClose 文章底部评论是否开启
     * @param isWidgetClose  文章底部转发是否开启
     */
    @Override
    public void childLinckWebCloseComment(boolean isCommentClose, boolean isWidgetClose) {
        // Called by the web client with the page's comment and forward settings.
        if (mIsEldevio) {
            llManage.setVisibility(View.VISIBLE);
        }
        // The bottom bar is hidden only when both flags are false; if either one is true it is
        // shown.
        if (isCommentClose == false && isWidgetClose == false) {
            llManage.setVisibility(View.GONE);
        } else {
            llManage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the web client with a new article id from the page; the data is fetched with
     * isGoBack true, so the bottom bar is set from the URL without loading the page again.
     */
    @Override
    public void chilsLinckWebSendNewInfor(String newsId) {
        getNewsInform(newsId, true);
    }

    /**
     * 添加动态点赞
     */
    private void addNewsGood() {
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(mNewsInfoModel.getNewsId());
        addGoodModel.setUserId(userId);
        addGoodModel.setStudentId(childId);
        addGoodModel.setDynamicType(3);
        RequestParams requestParams = new RequestParams();
        String jsonStr = new Gson().toJson(addGoodModel);
        // If the body cannot be encoded, the exception is printed and the request is still sent
        // without a body.
        try {
            StringEntity entity = new StringEntity(jsonStr, "UTF-8");
            requestParams.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostAsyncRequest(HomePageMethod.addGood(), requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData() != null && !httpResultModel.getData().isEmpty()) {
                        //返回结果
                        if (httpResultModel.getData().equals("true")) {
                            mHandler.sendEmptyMessage(1);//更改点赞数
                        }
                    }
                } else {
                    Log.i(TAG, "onSuccess: " + httpResultModel.toString());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure: " + e);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also walks back through web history before it leaves the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack(); //后退
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
