/*
 * Shows the comments on one article as two lists, lets the user post a new comment or a reply, and
 * keeps both lists and a shared comment count in step. A highlighted list sits in the header of
 * the custom pull list view, fed by classCommentAdapter from classCommentModels. A paged list of
 * the latest comments is the main list, fed by newsAdapter from lastModels. onCreate reads the
 * article id and count from the extras, builds both adapters and fires two GET requests;
 * pull-to-refresh repeats them, and reaching the last item loads the next latest page by the last
 * item's add date. Callbacks coordinate through static lists and flags (isLoading, isOver,
 * isFrist, isnewFrist), while EventBus events and a Handler message bring in adds, deletes and
 * reload requests from outside.
 */
package patriarch.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.ArticleClassCommentAdapter;
import patriarch.article.mvp.ArticleUrlMethod;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.DateUtil;
import patriarch.common.EmojiFilter;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.myview.MyArticleCommentPullListView;
import patriarch.model.AddNewsCommentModel;
import patriarch.model.MyNewsCommentListModel;
import patriarch.model.NewsCommentListModel;
import patriarch.model.NewsListModel;

/**
 * Many fields are static, so they are shared by every instance and outlive a single activity;
 * onCreate's initData reassigns the lists, adapters and article id each time.
 */
public class ArticleCommentActivity extends ToolBarActivity {
    /**
     * Fills the highlighted list inside the pull list view's header
     * (listView.classCommentListView); newsAdapter fills the main list.
     */
    private static ArticleClassCommentAdapter classCommentAdapter;
    private static ArticleClassCommentAdapter newsAdapter;
    /**
     * Besides the list itself, this view exposes header widgets used below: llhead,
     * classCommentListView, tvClassCommentEmpty, btnMoreClassComment and mContext.
     */
    static MyArticleCommentPullListView listView;
    private Button btnSend;
    private TextView emptyView;
    private static EditText editText;
    private LinearLayout llEdit;
    private LinearLayout llLoading;
    /**
     * Extra keys for the article id and its comment count; classHeadComment also uses them to
     * start ClassCommentActivity.
     */
    public static String OBJECT_ID = "object_id";
    public static String ARTICLE_COUNT = "article_count";
    /**
     * Backs classCommentAdapter; each load replaces its contents, and a locally posted top-level
     * comment is inserted at index 0.
     */
    private static ArrayList<NewsCommentListModel> classCommentModels;
    /**
     * Backs newsAdapter; the add date of its last element is the cursor for loading the next page,
     * so paging needs it to be non-empty.
     */
    private static ArrayList<NewsCommentListModel> lastModels;
    private static String objectId;
    private String addEducationCommentUrl;
    private String getAllEducationCommentUrl;
    private String getLastCommentUrl;
    private String childId;
    private String userId;
    /**
     * Paging cursor built from the last latest comment's add date, with its first "T" replaced by
     * a space.
     */
    private String lasttime;
    private CustomProgressDialog progressDialog = null;
    /**
     * Set when a latest-comment response returns fewer than ONECE_LOAD_NEWS_NUM items; while true,
     * reaching the last item only shows the "finished" toast.
     */
    private boolean isOver = false;
    /**
     * When true, the next highlighted-list response replaces classCommentModels instead of
     * appending; isnewFrist does the same for lastModels.
     */
    private boolean isFrist = true;
    private boolean isnewFrist = true;
    /**
     * Set in each request's onStart and cleared on completion; both initial requests share it, so
     * whichever finishes first clears it.
     */
    private boolean isLoading = false;
    /**
     * Page size for the latest list, and also the threshold below which a page counts as the last
     * one.
     */
    private final int ONECE_LOAD_NEWS_NUM = 10;
    /**
     * Starts from the ARTICLE_COUNT extra, rises by one per posted top-level comment, shifts by
     * the Handler's arg1 and is clamped at zero; each change is posted through EventBus in a
     * NewsListModel.
     */
    private static int commentCount = 0;
    /**
     * 回复的评论id
     */
    private String replyId;
    /**
     * 评论的父id
     */
    private String commentParentId;
    /**
     * 回复的评论者name
     */
    private String replayCommetName;
    /**
     * Start time for the pull header's "last updated" label; it is reset whenever the pull state
     * returns to RESET.
     */
    long lastUpdateTime = System.currentTimeMillis();
    /**
     * Only the very first getCommentData shows the progress dialog; a pull refresh clears this
     * first so refreshes run without it.
     */
    private boolean isFristLoad=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.article_comment);
        // Order matters: initViews binds the views that initData and setEvent use.
        initViews();
        initData();
        setEvent();
    }

    private void setEvent() {

        // Treats the "@name:" reply prefix as one unit. Example: userName "@Ann:" (length 5), text
        // "@Ann:hi", caret at 5 or before, DEL pressed: the whole text is cleared and the normal
        // color restored. Returning false still lets the key reach the EditText.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Guard needed because contains("") is true for any text, which would clear the
                // box on every delete.
                if(userName.length()!=0){
                    if (editText.getText().toString().contains(userName) && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                        if (editText.getSelectionStart()<=userName.length()){
                            editText.setText("");
                            editText.setTextColor(getResources().getColor(R.color.color_text2));
                        }

                    }
                }

                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text still enables the button; the click handler trims it and
                // shows the empty-content toast.
                if (s.length()>0){
                    btnSend.setBackgroundResource(R.drawable.btn_send_article_normal);
                    btnSend.setEnabled(true);
                }else {
                    btnSend.setBackgroundResource(R.drawable.btn_no_send_article);
                    btnSend.setEnabled(false);
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // Text that is only the reply prefix has nothing to send, so the user is asked
                    // to add reply content.
                    if (content.equals(userName)) {
                        BaseApplication.showStringMsgToast("添加回复内容");
                    } else {
                        AddNewsCommentModel model = new AddNewsCommentModel();
                        // The id is generated on the client; addComment gets it too, so the
                        // locally inserted comment carries the same id the server received.
                        String id = UUID.randomUUID().toString();
                        if(userName.length()!=0){
                            // A reply keeps its prefix in the text; the first userName.length()
                            // characters are cut off. Example: "@Ann:thanks" with prefix "@Ann:"
                            // sends "thanks", with parent and reply ids taken from the chosen
                            // comment.
                            if (content.contains(userName)) {
                                content = content.substring(userName.length(), content.length());
                                model.setId(id);
                                model.setNewsId(objectId);
                                model.setSenderId(userId);
                                model.setStudentId(childId);
                                model.setSenderType(0);
                                model.setContent(content);
                                model.setParentId(commentParentId);
                                model.setAddDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                                model.setReplyId(replyId);
                            } else {
                                model.setId(id);
                                model.setNewsId(objectId);
                                model.setSenderId(userId);
                                model.setStudentId(childId);
                                model.setSenderType(0);
                                model.setContent(content);
                                model.setParentId("");
                                model.setAddDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                                model.setReplyId("");
                            }
                        }else{
                            model.setId(id);
                            model.setNewsId(objectId);
                            model.setSenderId(userId);
                            model.setStudentId(childId);
                            model.setSenderType(0);
                            model.setContent(content);
                            model.setParentId("");
                            model.setAddDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                            model.setReplyId("");
                        }

                        // The button is disabled until the request's callback enables it again, so
                        // one tap sends one request.
                        addComment(model, id);
                        btnSend.setEnabled(false);
                    }
                } else {
                    BaseApplication.showStringMsgToast("评论内容不能为空");
                }
            }
        });
        // The listener does nothing, but it makes the bar clickable, so taps on its empty area are
        // handled by the bar.
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(final PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Label shows how long ago lastUpdateTime was, computed by BaseApplication.
                String label = BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (state == PullToRefreshBase.State.RESET) {
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Resets all paging flags so both responses replace their lists. Turning
                // isFristLoad off means no progress dialog on refresh.
                try {
                    isOver = false;
                    isLoading = false;
                    isFrist = true;
                    isnewFrist=true;
                    isFristLoad=false;
                    getCommentData(getAllEducationCommentUrl);
                    getLastCommentData(getLastCommentUrl);
                } catch (Exception e) {
                    // If starting the requests throws, the refresh spinner is stopped here,
                    // because no callback will do it.
                    e.printStackTrace();
                    // 停止刷新
                    listView.onRefreshComplete();
                }
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the end is reached after the last page, the footer is hidden and the
                // toast shown again.
                if (isOver) {
                    llLoading.setVisibility(View.GONE);
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                }
                // Loads the next page only when more exist, no request is running, and there is a
                // last item to use as the cursor.
                if (!isOver && !isLoading && lastModels.size() > 0) {
                    //上拉加载
                    llLoading.setVisibility(View.VISIBLE);
                    lasttime = lastModels.get(lastModels.size() - 1).getAddDate();
                    // The returned add date separates date and time with "T", while the request
                    // expects a space, so only the first "T" is replaced.
                    lasttime = lasttime.replaceFirst("T", " ");//格式不正确，需要替换成时间格式字符串
                    String newCommentList = ArticleUrlMethod.getNewCommentList(objectId, userId, lasttime, ONECE_LOAD_NEWS_NUM);
                    getLastCommentData(newCommentList);
                }
            }
        });
    }

    /**
     * Creates the lists before any request so callbacks never see them null; missing extras leave
     * objectId null and commentCount at its previous static value.
     */
    private void initData() {
        lastModels = new ArrayList<>();
        classCommentModels = new ArrayList<>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            objectId = bundle.getString(OBJECT_ID);
            commentCount = bundle.getInt(ARTICLE_COUNT);
        }
        newsAdapter = new ArticleClassCommentAdapter(this, objectId, commentCount);
        listView.setAdapter(newsAdapter);
        classCommentAdapter = new ArticleClassCommentAdapter(this, objectId, commentCount);
        // Both adapters react the same way: focus the box, open the keyboard, use the clicked
        // comment's id as both parent and reply id, then write the "@name:" prefix.
        classCommentAdapter.setListener(new ArticleClassCommentAdapter.onCommentItemclickListener() {
            @Override
            public void onClick(NewsCommentListModel model) {
                editText.requestFocus();
                KeyBoardUtils.openKeybord(editText, ArticleCommentActivity.this);
                commentParentId = model.getId();
                replayCommetName = model.getUserName();
                replyId = model.getId();
                replayComment(model);
            }
        });

        newsAdapter.setListener(new ArticleClassCommentAdapter.onCommentItemclickListener() {
            @Override
            public void onClick(NewsCommentListModel model) {
                editText.requestFocus();
                KeyBoardUtils.openKeybord(editText, ArticleCommentActivity.this);
                commentParentId = model.getId();
                replayCommetName = model.getUserName();
                replyId = model.getId();
                replayComment(model);
            }
        });
        // The highlighted list lives in the pull list view's header, so its adapter is attached
        // through the exposed inner list.
        listView.classCommentListView.setAdapter(classCommentAdapter);
        // Ids of the signed-in user and current child go into every URL and every posted comment.
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        addEducationCommentUrl = ArticleUrlMethod.addNewsComment();
        getAllEducationCommentUrl = ArticleUrlMethod.getClassCommentList(objectId, childId, userId, "", 4);//获取精彩评论
        getLastCommentUrl = ArticleUrlMethod.getNewCommentList(objectId, userId, "", ONECE_LOAD_NEWS_NUM);//获取最新评论
        // Both requests run at once; their callbacks can finish in either order and share
        // isLoading.
        getCommentData(getAllEducationCommentUrl);
        getLastCommentData(getLastCommentUrl);
    }

    private void initViews() {
        if (getTitle() != null) {
            // mTxtTitle comes from ToolBarActivity and shows the activity title when there is one.
            mTxtTitle.setText(getTitle().toString());
        }
        listView = (MyArticleCommentPullListView) findViewById(R.id.article_comment_my_plv);
        editText = (EditText) findViewById(R.id.et_article_comment_content);
        btnSend = (Button) findViewById(R.id.btn_article_comment_send);
        llEdit = (LinearLayout) findViewById(R.id.ll_bottom_edit);
        llLoading = (LinearLayout) findViewById(R.id.article_comment_Loading);
        emptyView = (TextView) findViewById(R.id.last_comment_empty);
        // Input passes through EmojiFilter as the user types.
        editText.setFilters(new InputFilter[]{new EmojiFilter()});
        // The header stays hidden until the first successful highlighted-list response makes it
        // visible.
        listView.llhead.setVisibility(View.GONE);
        btnSend.setEnabled(false);
    }

    /**
     * Posts the comment as a JSON body and, on success, updates the lists locally or reloads them
     * depending on whether it was a reply.
     */
    private void addComment(final AddNewsCommentModel addModel, final String uid) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String body = gson.toJson(addModel);
        try {
            // Gson output is sent as a UTF-8 string entity in the POST body.
            StringEntity entity = new StringEntity(body, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {

        }
        httpUtil.sendToKenPostAsyncRequest(addEducationCommentUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Enabled again as soon as any response arrives, before the response is checked.
                btnSend.setEnabled(true);
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (model.getResponseStatus() == 1) {
                    // The comment counts as saved only when the status is 1 and the data is
                    // exactly "true"; any other data leaves the lists and input unchanged and
                    // shows no message.
                    if (model.getData().equals("true")) {
                        // Built locally from the sent content and the current user's name and
                        // photo, so the lists update without waiting for a reload.
                        final NewsCommentListModel newModel = new NewsCommentListModel(); //添加到评论列表里
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
                        Date date = new Date(System.currentTimeMillis());
                        newModel.setAddDate(format.format(date));
                        newModel.setAdderId(userId);
                        newModel.setContent(addModel.getContent());
                        newModel.setGoodNum(0);
                        newModel.setHeadPhoto(GlobalVariable.getGlobalVariable().getCurrentUserPhoto());
                        newModel.setUserName(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                        newModel.setId(uid);
                        newModel.setIsGood(0);
                        newModel.setIsManage(1);
                        // 设置回复的评论者名字
                        newModel.setReplyUserName(replayCommetName);
                        newModel.setReplyId(replyId);

                        // Checked before the text is cleared below: if the box still holds the
                        // prefix, this was a reply, and both lists are reloaded from the server so
                        // the reply shows in its thread.
                        if(userName.length()!=0 && editText.getText().toString().contains(userName)){
                            refreshData();
                        }else{
                            // Top-level path: reply fields are cleared, the count is raised, and
                            // the comment goes to the top of both lists.
                            newModel.setReplyUserName(null);
                            newModel.setReplyId(null);
                            commentCount += 1;
                            NewsListModel newsListModel = new NewsListModel();
                            newsListModel.setCommentNum(commentCount);
                            newsListModel.setNewsId(objectId);
                            // Tells subscribers the article's new comment count.
                            EventBus.getDefault().post(newsListModel);
                            classCommentModels.add(0, newModel);
                            lastModels.add(0, newModel);
                            classCommentAdapter.addModels(classCommentModels, 0);
                            newsAdapter.addModels(lastModels);

                            // This activity also receives this type-2 event, but its handler
                            // inserts only when getModel() is non-null, and no model is set on
                            // this event.
                            MyNewsCommentListModel modelComment = new MyNewsCommentListModel();
                            modelComment.setId(objectId);
                            modelComment.setType(2);
                            modelComment.setCommentNum(commentCount);
                            EventBus.getDefault().post(modelComment);
                            listView.setSelection(listView.getTop());
                        }
                        BaseApplication.showStringMsgToast("发布成功");
                        editText.setText("");
                        editText.setTextColor(getResources().getColor(R.color.color_text2));
                        // Clearing the prefix after the check above ends reply mode, so the next
                        // send is top-level.
                        userName = "";
                        KeyBoardUtils.closeKeybord(editText, ArticleCommentActivity.this);
                        editText.clearFocus();
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                btnSend.setEnabled(true);
            }
        });
    }

    /**
     * Reloads only the highlighted list and always replaces its contents; it does not touch
     * isLoading or the refresh state. It is used after a delete and by refreshData.
     */
    private void getClassCommentData(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (model.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<NewsCommentListModel>>() {
                    }.getType();
                    ArrayList<NewsCommentListModel> arraylist = gson.fromJson(model.getData(), type);
                    if (arraylist != null) {
                        int count = arraylist.size();
                        // Runs on the raw size before the list is stored, so the empty label and
                        // the "more" button match this response.
                        classHeadComment(count);
                        // getParentIdComment fills in the children's parent ids and returns the
                        // same list.
                        ArrayList<NewsCommentListModel> list = getParentIdComment(arraylist);
                        if (count > 0) {
                            classCommentModels.clear();
                            classCommentModels.addAll(list);
                        }else{
                            classCommentModels.clear();
                        }
                        classCommentAdapter.addModels(classCommentModels, 0);
                    } else {
                        // A null data field shows the shared empty view, but the list keeps its
                        // old contents.
                        listView.setEmptyView(emptyView);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();

            }
        });
    }

    /**
     * 设置parentId
     */
    private ArrayList<NewsCommentListModel> getParentIdComment(ArrayList<NewsCommentListModel> arraylist) {

        // Gives each child reply its top-level comment's id as parentId.
        // onEventNewsCommentListModel uses that id, so a reply to a child joins the same top-level
        // thread. The list is changed in place; null or empty input is returned unchanged.
        if (arraylist != null && arraylist.size() > 0) {
            for (int i = 0;i<arraylist.size();i++){
                ArrayList<NewsCommentListModel> replayCommentList = arraylist.get(i).getChildCommentList();
                if (replayCommentList != null && replayCommentList.size() > 0) {
                    for (int z = 0; z < replayCommentList.size(); z++) {
                        replayCommentList.get(z).setParentId(arraylist.get(i).getId());
                    }
                }
            }

        }
        return arraylist;
    }

    /**
     * Loads the highlighted list at startup and on pull refresh, showing the progress dialog only
     * on the first load.
     */
    private void getCommentData(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;

                if (isFristLoad){
                    if (progressDialog == null) {
                        // The constructed instance is not kept; the dialog shown and stored is the
                        // one createDialog returns.
                        new CustomProgressDialog(ArticleCommentActivity.this);
                        progressDialog = CustomProgressDialog.createDialog();
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("正在加载中...");
                        // Showing a dialog on a finishing activity fails because its window is
                        // going away, so that case is skipped.
                        if (!progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.show();
                        }
                    }
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // First success reveals the header that initViews hid.
                listView.llhead.setVisibility(View.VISIBLE);
                // The dialog is dismissed and nulled so a later first load could create a new one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                isLoading = false;
                isFristLoad=false;
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (model.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<NewsCommentListModel>>() {
                    }.getType();
                    ArrayList<NewsCommentListModel> mList = gson.fromJson(model.getData(), type);
                    if (mList != null) {
                        int count = mList.size();
                        ArrayList<NewsCommentListModel> list = getParentIdComment(mList);
                        // Replace on the first response since start or refresh; otherwise append.
                        if (isFrist) {
                            isFrist = false;
                            classHeadComment(count);
                            if (count > 0) {
                                classCommentModels.clear();
                                classCommentModels.addAll(list);
                            } else {
                                classCommentModels.clear();
                                listView.setEmptyView(emptyView);
                            }
                        } else {
                            classCommentModels.addAll(list);
                        }
                        classCommentAdapter.addModels(classCommentModels, 0);
                    } else {
                        listView.setEmptyView(emptyView);
                    }
                    // Both status branches hide the footer loader and end any pull refresh.
                    llLoading.setVisibility(View.GONE);
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                } else {
                    llLoading.setVisibility(View.GONE);
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                isLoading = false;
                // A failed first load still counts as done: the next response appends, and no
                // dialog is shown again.
                isFrist = false;
                isFristLoad=false;
                llLoading.setVisibility(View.GONE);
                BaseApplication.showErrorNetworkToast();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Loads one page of latest comments; the URL carries the cursor, so the same callback serves
     * the first page and later pages.
     */
    private void getLastCommentData(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (model.getResponseStatus() == 1) {
                    // isLoading is cleared in both status branches so paging can resume.
                    isLoading = false;
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<NewsCommentListModel>>() {
                    }.getType();
                    ArrayList<NewsCommentListModel> mlist = gson.fromJson(model.getData(), type);
                    if (mlist != null) {
                        ArrayList<NewsCommentListModel> list = getParentIdComment(mlist);
                        // The first page after start or refresh replaces lastModels; later pages
                        // append.
                        if (isnewFrist) {
                            isnewFrist = false;
                            if(list.size()>0){
                                lastModels.clear();
                                lastModels.addAll(list);
                            }else{
                                lastModels.clear();
                                listView.setEmptyView(emptyView);
                            }
                        } else {
                            lastModels.addAll(list);
                        }
                        // A short page marks the end. Example: a page of 7 with a size of 10 sets
                        // isOver, so the next end-of-list event only shows the "finished" toast.
                        if (list.size() < ONECE_LOAD_NEWS_NUM) {
                            isOver = true;
                        }
                        newsAdapter.addModels(lastModels);
                    } else {
                        listView.setEmptyView(emptyView);
                    }
                    llLoading.setVisibility(View.GONE);
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                } else {
                    isLoading = false;
                    llLoading.setVisibility(View.GONE);
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                isLoading = false;
                // After a failure, later pages append instead of replacing.
                isnewFrist = false;
                llLoading.setVisibility(View.GONE);
                BaseApplication.showErrorNetworkToast();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Replaces the latest list with a fresh first page; used after a delete and by refreshData.
     * Unlike getLastCommentData it ignores isnewFrist and does not hide the footer loader.
     */
    private void getDelLastCommentData(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                isLoading = false;
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (model.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<NewsCommentListModel>>() {
                    }.getType();
                    ArrayList<NewsCommentListModel> mlist = gson.fromJson(model.getData(), type);
                    if (mlist != null) {
                        ArrayList<NewsCommentListModel> list = getParentIdComment(mlist);
                        if (list.size() > 0) {
                            lastModels.clear();
                            lastModels.addAll(list);
                        } else {
                            lastModels.clear();
                            listView.setEmptyView(emptyView);
                        }
                        newsAdapter.addModels(lastModels);
                        // Can only set isOver; a full page here leaves its current value.
                        if (list.size() < ONECE_LOAD_NEWS_NUM) {
                            isOver = true;
                        }
                    } else {
                        listView.setEmptyView(emptyView);
                    }
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                } else {
                    // On a bad status, isLoading was already cleared above, but the refresh
                    // spinner is left as it is.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                isLoading = false;
                BaseApplication.showErrorNetworkToast();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sets the header by count: 0 shows the empty label as the list's empty view; 1 to 3 hide the
     * "more" button; 4 or more show it. Example: a count of 4 shows the button, which opens
     * ClassCommentActivity with this article id and the current count.
     */
    private void classHeadComment(int count) {
        if (count == 0) {
            listView.tvClassCommentEmpty.setVisibility(View.VISIBLE);
            listView.classCommentListView.setEmptyView(listView.tvClassCommentEmpty);
        } else {
            listView.tvClassCommentEmpty.setVisibility(View.GONE);
            if (count >= 4) {
                listView.btnMoreClassComment.setVisibility(View.VISIBLE);
                listView.btnMoreClassComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the activity from the list view's own context.
                        Intent intent = new Intent(listView.mContext, ClassCommentActivity.class);
                        intent.putExtra(OBJECT_ID, objectId);
                        intent.putExtra(ARTICLE_COUNT, commentCount);
                        listView.mContext.startActivity(intent);
                    }
                });
            } else {
                listView.btnMoreClassComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created on the main thread, so messages run on the main looper. For what == 1, obj is a
     * comment id and arg1 a change to commentCount. Example: count 3 with arg1 -5 gives -2,
     * clamped to 0. The first latest comment with that id is removed, the highlighted list
     * reloads, and the latest list refills if it falls below a page while more remain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String uId = (String) msg.obj;
                    commentCount += msg.arg1;
                    if (commentCount < 0) {
                        commentCount = 0;
                    }
                    for (int i = 0; i < lastModels.size(); i++) {
                        // Compares uId first, so a null message id would fail here; only the first
                        // match is removed.
                        if (uId.equals(lastModels.get(i).getId())) {
                            lastModels.remove(i);
                            break;
                        }
                    }
                    String delChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
                    String delUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                    String delAllEducationCommentUrl = ArticleUrlMethod.getClassCommentList(objectId, delChildId, delUserId, " ", 4);//获取精彩评论
                    getClassCommentData(delAllEducationCommentUrl);
                    // Refills only when the list is shorter than a page and the server still has
                    // more.
                    if (lastModels.size() < ONECE_LOAD_NEWS_NUM && !isOver) {
                        String delLastCommentUrl = ArticleUrlMethod.getNewCommentList(objectId, delUserId, " ", ONECE_LOAD_NEWS_NUM);//获取最新评论
                        getDelLastCommentData(delLastCommentUrl);
                    }

                    // Posts the changed count and clears any input, reply prefix included.
                    NewsListModel model = new NewsListModel();
                    model.setCommentNum(commentCount);
                    model.setNewsId(objectId);
                    EventBus.getDefault().post(model);
                    editText.setText("");
                    break;
            }
        }
    };

    /**
     * Exposes the handler so other components can send the delete message above.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground.
        KeyBoardUtils.closeKeybord(editText, this);
    }

    /**
     * Reply chosen elsewhere: unlike an adapter click, the parent id is the model's parentId (the
     * top-level id set by getParentIdComment for children), while the reply id stays the clicked
     * comment's own id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsCommentListModel(NewsCommentListModel model) {
        editText.requestFocus();
        KeyBoardUtils.openKeybord(editText, ArticleCommentActivity.this);
        commentParentId = model.getParentId();
        replayCommetName = model.getUserName();
        replyId = model.getId();
        replayComment(model);
    }

    /**
     * Type 1 is ignored, type 2 puts the carried comment at the top of both lists when one is
     * present, and types 3 and 4 reload both lists from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyNewsCommentListModel(MyNewsCommentListModel model) {
        switch (model.getType()) {
            case 1:
                break;
            case 2:
                if (model.getModel() != null) {
                    classCommentModels.add(0, model.getModel());
                    lastModels.add(0, model.getModel());
                    classCommentAdapter.addModels(classCommentModels, 0);
                    newsAdapter.addModels(lastModels);
                }
                break;
            case 3:
                refreshData();
                break;
            case 4:
                refreshData();
                break;

        }
    }

    /**
     * Reloads both lists with first-page URLs; commentCount and the isFrist flags are left
     * unchanged.
     */
    private void refreshData() {
        String aid = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String uid = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String delAllEducationCommentUrl = ArticleUrlMethod.getClassCommentList(objectId, aid, uid, " ", 4);//获取精彩评论
        getClassCommentData(delAllEducationCommentUrl);
        String delLastCommentUrl = ArticleUrlMethod.getNewCommentList(objectId, uid, " ", ONECE_LOAD_NEWS_NUM);//获取最新评论
        getDelLastCommentData(delLastCommentUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }

    private String userName = "";
    /**
     * Enters reply mode: after clearing, the box holds only the prefix, the caret moves to its
     * end, and the text takes a different color. The delete key listener restores the normal
     * color.
     */
    private void replayComment(NewsCommentListModel model) {
        editText.setText("");
        userName = "@" + model.getUserName() + ":";
        editText.setText(userName + editText.getText().toString());

        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // 2 is the value of InputMethodManager.SHOW_FORCED, asking for the keyboard even if the
        // user did not request it directly.
        inputManager.showSoftInput(editText, 2);
        editText.setSelection(editText.getText().length());
        editText.setTextColor(getResources().getColor(R.color.dyanmic_item_title));
    }
}
