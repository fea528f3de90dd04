/*
 * Shows the comments for one news item, ten per page, and lets the user post top-level comments or
 * replies to them. onCreate registers with EventBus, then runs initViews, initData and setEvent in
 * that order; initData builds the first-page URL and the adapter, then starts the first getData
 * call. getData fills commentModels: the first response replaces the list and later ones are
 * appended, using the last comment's date as the paging cursor. Item taps, the adapter callback
 * and EventBus reply events all call replayComment, which puts an "@name:" prefix in the input
 * box. The send handler removes that prefix to build a reply, and after a successful post
 * addComment inserts the comment locally and broadcasts it on EventBus.
 */
package patriarch.article.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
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
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.model.AddNewsCommentModel;
import patriarch.model.MyNewsCommentListModel;
import patriarch.model.NewsCommentListModel;
import patriarch.model.NewsListModel;

public class ClassCommentActivity extends ToolBarActivity {
    private PullToRefreshListView listView;//列表控件
    /**
     * Each instance has its own list and adapter. initData creates both in onCreate.
     */
    private ArrayList<NewsCommentListModel> commentModels;//数据集合
    private ArticleClassCommentAdapter adapter;//适配器
    private LinearLayout llLoading;//底部显示区域
    /**
     * objectId is the news id taken from the "object_id" extra; userId and childId come from
     * GlobalVariable and are sent with every list request and post.
     */
    private String objectId, userId, childId;
    private TextView emptyView;
    private String getClassCommentUrl;
    /**
     * Start of the interval shown in the pull-to-refresh "last updated" label; it is reset each
     * time the pull header returns to RESET.
     */
    long lastUpdateTime = System.currentTimeMillis();
    /**
     * Set when a page comes back with fewer than ONECE_LOAD_NUM items; after that, scrolling to
     * the end only shows a toast.
     */
    private boolean isOver = false;//是否加载完
    /**
     * While true, the next successful response replaces commentModels instead of appending to it;
     * a pull refresh sets it back to true.
     */
    private boolean isFrist = true;//是否第一次加载
    /**
     * Blocks a second page request from the last-item listener while one is still in flight.
     */
    private boolean isLoading = false;//是否处于加载状态
    private final int ONECE_LOAD_NUM = 10;//每次加载的数量
    private CustomProgressDialog progressDialog = null;
    /**
     * getData shows the progress dialog only while this is true. It is cleared after the first
     * response and by a pull refresh, so later loads show only the list's own indicators.
     */
    private boolean isFristLoad = true;
    /**
     * Starts from the "article_count" extra and grows by one for each top-level comment posted; it
     * is sent out on EventBus so other screens can update their count.
     */
    private int commentCount;//评论数量，需要把改变后的数据传递到官家首页显示

    private EditText editText;
    private Button btnSend;

    String lasttime;
    private String userName = "";//回复评论的名字
    private String commentParentId;//回复评论的父id
    private String replyId;//回复评论的id
    private String replayCommetName;//回复评论者的名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_class_comment);
        initViews();
        initData();
        setEvent();
    }

    /**
     * Uses listView, editText and commentModels, so it must run after initViews and initData.
     */
    private void setEvent() {
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The toast repeats every time the last item becomes visible once everything is
                // loaded.
                if (isOver) {
                    llLoading.setVisibility(View.GONE);
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                }
                if (!isOver && !isLoading) {
                    llLoading.setVisibility(View.VISIBLE);
                    // With no comments loaded there is no date to page from, so the first-page URL
                    // is requested again.
                    if (commentModels.isEmpty()) {
                        getData(getClassCommentUrl);
                        return;
                    }
                    // Cursor paging: the addDate of the oldest loaded comment becomes the start
                    // point for the next page. Its first "T", between the date and the time, is
                    // replaced by a space before it goes into the URL.
                    lasttime = commentModels.get(commentModels.size() - 1).getAddDate();
                    String time = lasttime.replaceFirst("T", " ");
                    String newUrl = ArticleUrlMethod.getClassCommentList(objectId, childId, userId, time , ONECE_LOAD_NUM);
                    getData(newUrl);
                }
            }
        });
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                String label =
                        BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // RESET means the pull gesture has finished, so the next label counts from now.
                if (state == PullToRefreshBase.State.RESET) {
                    lastUpdateTime = System.currentTimeMillis();
                }
            }

        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Resets the paging state so the refreshed first page replaces the list and
                    // scroll paging can resume. Because isFristLoad is false, no progress dialog
                    // appears over the pull header.
                    isOver = false;
                    isLoading = false;
                    isFrist = true;
                    isFristLoad = false;
                    getData(getClassCommentUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a comment makes it the reply target; parent id and reply id are both the
                // tapped comment's id, which marks a reply to a top-level comment.
                NewsCommentListModel model = (NewsCommentListModel) parent.getItemAtPosition(position);
                editText.requestFocus();
                KeyBoardUtils.openKeybord(editText, ClassCommentActivity.this);
                commentParentId = model.getId();
                replayCommetName = model.getUserName();
                replyId = model.getId();
                replayComment(model);
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the "@name:" prefix is in the box and Delete is pressed with the cursor
                // inside or right after the prefix, the whole input is cleared instead of removing
                // one character. The colour reset shows the box is plain text again.
                if (userName.length()!=0&&editText.getText().toString().contains(userName)) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Handling only ACTION_DOWN keeps one key press from running this twice,
                        // once for down and once for up.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {//只监听下按时间解决keydown和keyup 监听两次
                            if (editText.getSelectionStart() <= userName.length()) {
                                editText.setText("");
                                editText.setTextColor(getResources().getColor(R.color.color_text2));
                            }
                        }
                    }

                }
                // Returning false lets the EditText still handle the key itself.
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
                // The send button is enabled only while the box has text, and its background
                // follows that state.
                if (s.length() > 0) {
                    btnSend.setBackgroundResource(R.drawable.btn_send_article_normal);
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setBackgroundResource(R.drawable.btn_no_send_article);
                    btnSend.setEnabled(false);
                }
            }
        });




        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String comemntStr = editText.getText().toString().trim();

                if (!TextUtils.isEmpty(comemntStr)) {
                    // If the text is nothing but the reply prefix, the reply has no body, so the
                    // user is asked to add content.
                    if (comemntStr.equals(userName)) {
                        BaseApplication.showStringMsgToast("添加回复内容");
                        return;
                    }
                    AddNewsCommentModel model = new AddNewsCommentModel();
                    // The id is made on the device, and addComment reuses it for the locally
                    // inserted item, so that item has the same id as the comment sent to the
                    // server.
                    String comentId = UUID.randomUUID().toString();
                    // Reply branch: the prefix length is cut from the front. For example, with
                    // userName "@X:" (3 chars), "@X:hi" becomes content "hi". Parent and reply ids
                    // come from the chosen target.
                    if (userName.length() != 0&&comemntStr.contains(userName)) {
                        comemntStr = comemntStr.substring(userName.length(), comemntStr.length());
                        model.setId(comentId);
                        model.setNewsId(objectId);
                        model.setSenderId(userId);
                        model.setStudentId(childId);
                        model.setSenderType(0);
                        model.setContent(comemntStr);
                        model.setParentId(commentParentId);
                        model.setAddDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                        model.setReplyId(replyId);

                    } else {
                        // Top-level branch: parent and reply ids are sent as empty strings.
                        model.setId(comentId);
                        model.setNewsId(objectId);
                        model.setSenderId(userId);
                        model.setStudentId(childId);
                        model.setSenderType(0);
                        model.setContent(comemntStr);
                        model.setParentId("");
                        model.setAddDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                        model.setReplyId("");
                    }

                    addComment(model, comentId);
                    // Stays disabled until addComment's callback turns it back on, so a second tap
                    // cannot send the same comment again.
                    btnSend.setEnabled(false);
                } else {
                    BaseApplication.showStringMsgToast("评论内容不能为空");
                }
            }
        });
    }

    private void initData() {
        commentModels = new ArrayList<>();
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            objectId = (String) b.get("object_id");
            commentCount = b.getInt("article_count");
        }

        // First-page URL: a single space stands in for the date cursor, and ONECE_LOAD_NUM (10) is
        // the page size.
        getClassCommentUrl = ArticleUrlMethod.getClassCommentList(objectId, childId, userId, " ", ONECE_LOAD_NUM);
        adapter = new ArticleClassCommentAdapter(ClassCommentActivity.this, objectId, commentCount);
        // Same reply-target setup as tapping a list item, for taps that the adapter reports
        // itself.
        adapter.setListener(new ArticleClassCommentAdapter.onCommentItemclickListener() {
            @Override
            public void onClick(NewsCommentListModel model) {
                editText.requestFocus();
                KeyBoardUtils.openKeybord(editText, ClassCommentActivity.this);
                commentParentId = model.getId();
                replayCommetName = model.getUserName();
                replyId = model.getId();
                replayComment(model);
            }
        });
        listView.setAdapter(adapter);
        // The first load runs while isFristLoad is still true, so it shows the progress dialog.
        getData(getClassCommentUrl);
    }

    private void initViews() {
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }
        listView = (PullToRefreshListView) findViewById(R.id.class_comment_plv);
        llLoading = (LinearLayout) findViewById(R.id.class_comment_Loading);
        emptyView = (TextView) findViewById(R.id.class_comment_empty);
        editText = (EditText) findViewById(R.id.et_article_comment_content);
        btnSend = (Button) findViewById(R.id.btn_article_comment_send);
        btnSend.setEnabled(false);
    }

    /**
     * Each call sends its own async GET. The callbacks update the shared loading flags, the list
     * and the footer, whether the request succeeds or fails.
     */
    private void getData(String url) {

        HttpUtil httpUtils = new HttpUtil();

        httpUtils.sendTokenGetAsyncRequest(url,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isLoading = true;
                        Log.d("webapi", "HttpUtils==onStart" + "ʼ");

                        // The dialog is created once and kept in the field. It is shown only when
                        // it is not already showing and the activity is not finishing.
                        if (isFristLoad) {

                            if (progressDialog == null) {
                                new CustomProgressDialog(ClassCommentActivity.this);
                                progressDialog = CustomProgressDialog
                                        .createDialog();
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setMessage("正在加载中...");
                            }

                            if (!progressDialog.isShowing()
                                    && !isFinishing()) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is dismissed and set to null, so any later first load builds
                        // a new one.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        isLoading = false;
                        isFristLoad = false;
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                        // Only status 1 is treated as success; anything else hides the footer,
                        // ends the refresh and shows an error toast.
                        if (resultModel.getResponseStatus() == 1) {
                            Gson gson = new Gson();
                            ArrayList<NewsCommentListModel> models = gson.fromJson(resultModel.getData(),
                                    new TypeToken<ArrayList<NewsCommentListModel>>() {
                                    }.getType());
                            if (models != null) {

                                // Gives child comments their top-level comment's id as parentId,
                                // so replies to them can be grouped later.
                                ArrayList<NewsCommentListModel> addModels = getParentIdComment(models);
                                // On the first response an empty page clears the list and shows
                                // the empty view; a non-empty page replaces the list.
                                if (isFrist) {
                                    isFrist = false;
                                    //如果是第一次访问该页面
                                    //有评论数据则显示评论，没有则显示空视图
                                    if (addModels.size() > 0) {
                                        commentModels.clear();
                                        commentModels.addAll(addModels);
                                    } else {
                                        commentModels.clear();
                                        listView.setEmptyView(emptyView);
                                    }
                                } else {
                                    commentModels.addAll(addModels);
                                }
                                // The adapter always gets the whole accumulated list, not just the
                                // new page.
                                adapter.addModels(commentModels, 1);
                                //如果返回的记录数量小于10，则表明数据已经被加载完了，下次就不用请求服务器获取数据了
                                if (addModels.size() < ONECE_LOAD_NUM) {
                                    isOver = true;
                                }
                            } else {
                                listView.setEmptyView(emptyView);
                            }
                            //隐藏底部加载区域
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
                        // A failure also clears isFrist, so a later successful load appends
                        // instead of replacing.
                        isLoading = false;
                        isFrist = false;
                        isFristLoad = false;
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
     * 给数据的实体类中的parentId赋值
     *
     * @param models 评论列表
     */
    private ArrayList<NewsCommentListModel> getParentIdComment(ArrayList<NewsCommentListModel> models) {
        // Changes the given list in place and returns that same list. Only one level of children
        // is handled, and a null or empty list is returned unchanged.
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                ArrayList<NewsCommentListModel> childModels = models.get(i).getChildCommentList();
                if (childModels != null && childModels.size() > 0) {
                    for (int j = 0; j < childModels.size(); j++) {
                        childModels.get(j).setParentId(models.get(i).getId());
                    }
                }
            }
        }
        return models;
    }

    /**
     * Sends the model as a UTF-8 JSON body to the add-comment endpoint. guid is the id already set
     * in the model and is reused for the local copy.
     */
    private void addComment(final AddNewsCommentModel addModel, final String guid) {
        HttpUtil httpUtil = new HttpUtil();

        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String json = gson.toJson(addModel);
        try {
            StringEntity stringEntity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {

        }
        httpUtil.sendToKenPostAsyncRequest(ArticleUrlMethod.addNewsComment(), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The send button is turned back on as soon as any response arrives,
                        // whether the post worked or not.
                        btnSend.setEnabled(true);
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                        if (resultModel.getResponseStatus() == 1) {
                            // Only the data string "true" counts as a successful post; any other
                            // value changes nothing in the list or the input box.
                            if (resultModel.getData().equals("true")) {
                                //添加成功后动态添加一个Item
                                NewsCommentListModel listModel = new NewsCommentListModel();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
                                listModel.setAddDate(sdf.format(new Date(System.currentTimeMillis())));
                                listModel.setAdderId(userId);
                                listModel.setContent(addModel.getContent());
                                listModel.setGoodNum(0);
                                listModel.setHeadPhoto(GlobalVariable.getGlobalVariable().getCurrentUserPhoto());
                                listModel.setUserName(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                                listModel.setId(guid);
                                listModel.setIsGood(0);
                                listModel.setIsManage(1);
                                listModel.setReplyUserName(replayCommetName);
                                // The input box still holds the sent text here, because it is
                                // cleared only further down, so checking for the prefix again
                                // tells a reply from a top-level comment.
                                if (userName.length() != 0&&editText.getText().toString().contains(userName)) {
                                    listModel.setParentId(commentParentId);
                                    // A reply is added under its parent in the adapter and
                                    // announced as a type 3 event carrying the parent id; the
                                    // comment count does not change.
                                    adapter.addChildComment(commentParentId, listModel);

                                    MyNewsCommentListModel model = new MyNewsCommentListModel();
                                    model.setType(3);
                                    model.setId(commentParentId);
                                    model.setModel(listModel);
                                    EventBus.getDefault().post(model);

                                } else {
                                    // For a top-level comment: the count goes up and a
                                    // NewsListModel with the new count is posted. The comment is
                                    // put at the front of the list and announced as a type 2
                                    // event, and the list scrolls back up.
                                    commentCount += 1;
                                    NewsListModel newsListModel = new NewsListModel();
                                    newsListModel.setCommentNum(commentCount);
                                    newsListModel.setNewsId(objectId);
                                    EventBus.getDefault().post(newsListModel);

                                    commentModels.add(0, listModel);
                                    adapter.addModels(commentModels);

                                    MyNewsCommentListModel model = new MyNewsCommentListModel();
                                    model.setType(2);
                                    model.setCommentNum(commentCount);
                                    model.setId(objectId);
                                    model.setModel(listModel);
                                    EventBus.getDefault().post(model);

                                    listView.getRefreshableView().setSelection(listView.getTop());
                                }
                                BaseApplication.showStringMsgToast("发布成功");
                                // Resets the input box. Clearing userName makes the next send a
                                // top-level comment unless a new reply target is chosen.
                                editText.setText("");
                                editText.setTextColor(getResources().getColor(R.color.color_text2));
                                userName = "";
                                KeyBoardUtils.closeKeybord(editText,ClassCommentActivity.this);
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
     * A message with what 0 and a comment id in obj removes matching top-level comments from
     * commentModels, then redraws the adapter; other message codes are passed on without removing
     * anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String id = (String) msg.obj;
            if (msg.what == 0) {
                for (int i = 0; i < commentModels.size(); i++) {
                    if (commentModels.get(i).getId().equals(id)) {
                        commentModels.remove(i);
                    }
                }
                adapter.addModels(commentModels, 1);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Lets other code send removal messages to this activity's handler.
     */
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for a reply to a child comment. The parent id comes from the model's
     * parentId, set earlier by getParentIdComment, and the reply id is the child's own id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsCommentListModel(NewsCommentListModel model) {
        editText.requestFocus();
        KeyBoardUtils.openKeybord(editText, ClassCommentActivity.this);
        commentParentId = model.getParentId();
        replayCommetName = model.getUserName();
        replyId = model.getId();
        replayComment(model);
    }

    private void replayComment(NewsCommentListModel model) {
        editText.setText("");
        userName = "@" + model.getUserName() + ":";
        editText.setText(userName + editText.getText().toString());
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        editText.setSelection(editText.getText().length());
        editText.setTextColor(getResources().getColor(R.color.dyanmic_item_title));
    }
}
