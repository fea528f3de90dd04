/*
 * Shows the comment thread for one blog post and lets the user post a top-level comment or a reply
 * to an existing one. onCreate reads the post id, post sender id and list index from the intent
 * extras, builds the list URL once, wires the pull-to-refresh list, input box and send button,
 * then loads the list through getData. A reply starts with a CommentModel event: the "@name:"
 * prefix is written into the box, and the parent and reply ids are stored in fields that the send
 * handler reads later. addComment posts the comment as JSON and, on success, reloads the list
 * through getData and resets the input state. EventBus registration in onCreate is paired with the
 * unregister call in onDestroy, and the two subscriber methods receive events only between them.
 */
package patriarch.more.beautifularticle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.CommentMethod;
import patriarch.model.AddCommentModel;
import patriarch.model.CommentModel;
import patriarch.model.EventBusModel;
import patriarch.model.EventCommonModel;
import patriarch.more.beautifularticle.adapter.BlogCommentAdapter;

/**
 * 博文评论详情
 */
public class BlogCommentActivity extends ToolBarActivity {
    public static final String OBJECT_ID = "object_id";
    public static final String BLOG_COMMENT_SENDER_ID = "blog_comment_sender_id";
    public static final String BLOG_INDEX = "blog_index";
    /**
     * Time of the last pull reset, used to build the "last updated" label on the pull header.
     */
    long lastUpdateTime = System.currentTimeMillis();
    private String getClassCommentUrl;
    private PullToRefreshListView listView;
    private TextView emptyView;
    private EditText editText;
    private String objectId;
    /**
     * Static, so it is shared by every instance of this activity; onCreate assigns a new adapter
     * each time it runs.
     */
    private static BlogCommentAdapter adapter;
    private Button btnSend;
    private LinearLayout llLoading;
    private CustomProgressDialog progressDialog = null;
    private String userId;
    /**
     * Static like the adapter and recreated in onCreate; getData replaces its contents on each
     * successful non-empty load.
     */
    private static ArrayList<CommentModel> commentModels;
    /**
     * Decides whether onStart of a list request shows the progress dialog: pull and event
     * refreshes set it false, while a successful post sets it true.
     */
    private boolean isFristLoad = true;
    private String objectSenderId;
    /**
     * Parent and reply ids of the comment being answered, set in onEventCommentModel and sent only
     * when the box still holds the reply prefix.
     */
    private String commentParentId;
    private String replyId;
    private String userName = "";
    private int blogIndex;

    protected void onCreate(Bundle savedInstanceState) {
        // Registered before any event can target this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // On versions newer than M, the translucent status flag is cleared and a transparent
        // status bar is drawn behind the content.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//改变状态栏的颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Also runs on the newer versions after the block above, and setSystemUiVisibility
        // replaces the flags, so the final set is fullscreen layout plus dark status-bar icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
           getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_blog_comment);
        listView = (PullToRefreshListView) findViewById(R.id.class_comment_plv);
        llLoading = (LinearLayout) findViewById(R.id.class_comment_Loading);
        emptyView = (TextView) findViewById(R.id.class_comment_empty);
        editText = (EditText) findViewById(R.id.et_article_comment_content);
        btnSend = (Button) findViewById(R.id.btn_article_comment_send);
        mTxtTitle.setText("评论");
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        commentModels = new ArrayList<>();
        // Without extras, objectId and objectSenderId stay null and blogIndex stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            objectId = bundle.getString(OBJECT_ID);
            objectSenderId = bundle.getString(BLOG_COMMENT_SENDER_ID);
            blogIndex = bundle.getInt(BLOG_INDEX);
        }

        // Built once; every later reload, from a pull, a post or an event, reuses this URL.
        getClassCommentUrl = CommentMethod.getCommentList(objectId, userId);
        adapter = new BlogCommentAdapter(this, objectId, blogIndex);
        listView.setAdapter(adapter);
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Update the LastUpdatedLabel  
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime));
                // The label shows the time elapsed since the last RESET, so resetting here makes
                // the next pull measure from the end of this one.
                if (state == PullToRefreshBase.State.RESET)
                    lastUpdateTime = System.currentTimeMillis();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // A pull refresh already shows progress in the list header, so the dialog is
                    // suppressed.
                    isFristLoad = false;
                    getData(getClassCommentUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getData(getClassCommentUrl);


        // 回复删除清空事件
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Makes the reply prefix delete as one unit: with "@Ann:" (5 chars), a backspace
                // with the caret at position 5 or earlier empties the whole box and restores the
                // normal color. userName itself is not cleared here.
                if (userName.length() != 0 && editText.getText().toString().contains(userName)) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && editText
                            .getSelectionStart() <= userName.length()) {
                        editText.setText("");
                        editText.setTextColor(getResources().getColor(R.color.color_text2));
                    }
                }
                // Returning false lets the key event continue to the EditText as usual.
                return false;
            }
        });

        // 输入content内容监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables sending, including a box that holds only the reply
                // prefix, which the click handler rejects.
                if (s.length() > 0) {
                    btnSend.setBackgroundResource(R.drawable.btn_send_article_normal);
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setBackgroundResource(R.drawable.btn_no_send_article);
                    btnSend.setEnabled(false);
                }
            }
        });

        // 评论内容
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // A box holding only the prefix, such as "@Ann:", is not sent; the user is
                    // asked to add reply text.
                    if (content.equals(userName)) {
                        BaseApplication.showStringMsgToast("添加回复内容");
                    } else {

                        AddCommentModel addCommentModel = new AddCommentModel();
                        String myuuid = UUID.randomUUID().toString();
                        // Reply path: the prefix length is cut from the front, so "@Ann:hello"
                        // with "@Ann:" sends "hello", together with the stored parent and reply
                        // ids.
                        if (userName.length() != 0 && content.contains(userName)) {

                            String strText = content.substring(userName.length(), content.length());
                            addCommentModel.setCommentId(UUID.randomUUID().toString());
                            addCommentModel.setContent(strText);
                            addCommentModel.setObjectId(objectId);
                            addCommentModel.setObjectSenderId(objectSenderId);
                            addCommentModel.setParentId(commentParentId);  // 回复父comment id
                            addCommentModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());

                            addCommentModel.setUserId(userId);
                            addCommentModel.setReplyId(replyId);        //回复comment id

                        } else {
                            // Top-level comment: parent and reply ids are sent as empty strings.
                            addCommentModel.setCommentId(UUID.randomUUID().toString());
                            addCommentModel.setContent(content);
                            addCommentModel.setObjectId(objectId);
                            addCommentModel.setObjectSenderId(objectSenderId);
                            addCommentModel.setParentId("");
                            addCommentModel.setReplyId("");
                            addCommentModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                            addCommentModel.setUserId(userId);
                        }

                        addComment(addCommentModel, myuuid);
                        // Stops repeat taps while the post is pending; the request callbacks
                        // enable it again on status 1 or on failure.
                        btnSend.setEnabled(false);
                    }
                } else {
                    BaseApplication.showStringMsgToast("内容不能为空");
                }
            }
        });


    }

    /**
     * 概述:获取博文评论列表数据
     */
    private void getData(String getClassCommentUrl) {
        // Sends a GET for the whole comment list; every load replaces the shown list and does not
        // append to it.
        new HttpUtil().sendSignGetAsyncRequest(getClassCommentUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("webapi", "HttpUtils==onStart\u02bc");
                        if (isFristLoad) {
                            if (progressDialog == null) {
                                CustomProgressDialog customProgressDialog = new CustomProgressDialog(BlogCommentActivity.this);
                                progressDialog = customProgressDialog.createDialog();
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setMessage("正在加载中...");
                            }
                            // The dialog is not shown while the activity is finishing, since its
                            // window would belong to a closing activity.
                            if (!progressDialog.isShowing() && !BlogCommentActivity.this.isFinishing()) {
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
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            // Nulled after dismissal so the next first-load request creates a new
                            // dialog.
                            progressDialog = null;
                        }
                        isFristLoad = false;
                        HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                        // 请求成功
                        if (httpResultModel.getResponseStatus() == 1) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<CommentModel>>() {
                            }.getType();
                            ArrayList<CommentModel> listTemp = (ArrayList<CommentModel>) gson
                                    .fromJson(httpResultModel.getData(), type);

                            // 内部获取的comment list 遍历
                            if (listTemp != null) {
                                // Every child comment gets its top-level comment's id as parentId,
                                // so replying to a child uses the top-level comment as parent in
                                // onEventCommentModel.
                                for (int i = 0; i < listTemp.size(); i++) {
                                    ArrayList<CommentModel> listChild = listTemp.get(i).getChildComment();
                                    if (listChild != null && listChild.size() > 0) {
                                        for (int j = 0; j < listChild.size(); j++) {
                                            listChild.get(j).setParentId(listTemp.get(i).getCommentId());
                                        }
                                    }
                                }

                                // A non-empty result replaces the list; an empty one clears it and
                                // shows the empty view. A null result leaves the list and adapter
                                // as they were.
                                if (listTemp.size() > 0) {
                                    commentModels.clear();
                                    commentModels.addAll(listTemp);
                                } else {
                                    commentModels.clear();
                                    listView.setEmptyView(emptyView);
                                }
                                adapter.addModels(commentModels);
                            }

                            // The loading view is hidden and the pull header closed on both the
                            // success and the error-status branch, so neither can stay stuck open.
                            llLoading.setVisibility(View.GONE);
                            if (listView != null) {
                                listView.onRefreshComplete();
                            }
                        } else {
                            BaseApplication.showStringMsgToast("获取服务器数据失败");
                            llLoading.setVisibility(View.GONE);
                            if (listView != null) {
                                listView.onRefreshComplete();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On network failure, the flag, loading view, pull header and dialog are
                        // all reset, the same as on success.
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

    // 添加评论
    private void addComment(AddCommentModel addCommentModel, final String uuid) {
        // Serializes the model with Gson and sends it as the UTF-8 body of a signed POST.
        final HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String strAddComment = gson.toJson(addCommentModel);
        try {
            // Every Java platform must support UTF-8, so the empty catch is not expected to run;
            // if it did, the request would go without a body.
            StringEntity entity = new StringEntity(strAddComment, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e1) {

        }

        httpUtil.sendSignPostAsyncRequest(
                CommentMethod.addComment(), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        HttpResultModel httpResultModel = HttpResultInfo
                                .strToHttpResultModel(responseInfo.result
                                        .trim());

                        // 请求成功
                        if (httpResultModel.getResponseStatus() == 1) {
                            // The button is re-enabled only on status 1; on another status it
                            // stays off until typing triggers afterTextChanged again.
                            btnSend.setEnabled(true);
                            // Data equal to "true" means the comment was stored; the list is then
                            // reloaded with the progress dialog shown.
                            if (httpResultModel.getData().equals("true")) {
                                isFristLoad = true;
                                getData(getClassCommentUrl);
                                // The type 16 event with count 1 and this blog's index is posted
                                // only when the box does not hold the reply prefix, that is, for
                                // top-level comments.
                                if (userName.length() == 0 || !editText.getText().toString().contains(userName)) {
                                    EventBusModel eventBusModel = new EventBusModel();
                                    eventBusModel.setType(16);
                                    eventBusModel.setCount(1);
                                    eventBusModel.setIndex(blogIndex);
                                    EventBus.getDefault().post(eventBusModel);
                                }

                                BaseApplication.showStringMsgToast("发布成功");
                                // Leaves reply mode: empties the box, restores the normal color,
                                // clears the prefix, and hides the keyboard.
                                editText.setText("");
                                editText.setTextColor(getResources().getColor(R.color.color_text2));
                                userName = "";
                                KeyBoardUtils.closeKeybord(editText, BlogCommentActivity.this);
                                editText.clearFocus();
                            }
                        } else {
                            BaseApplication.showStringMsgToast("获取服务器数据失败");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The text is kept so the user can retry after a network failure.
                        BaseApplication.showErrorNetworkToast();
                        btnSend.setEnabled(true);
                    }
                });

    }


    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // Unregister the received event
    }


    /**
     * 回复评论
     *
     * @param model
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentModel(final CommentModel model) {

        // Focuses the box and opens the keyboard, then stores the ids that the send handler uses
        // for the reply.
        editText.requestFocus();// 使自己EditText 获得焦点
        KeyBoardUtils.openKeybord(editText, BlogCommentActivity.this);

        // For a child comment, this parentId is the top-level id set in getData; for a top-level
        // comment, it is whatever the server returned.
        commentParentId = model.getParentId();
        replyId = model.getCommentId();
        replayComment(model);
        Log.d("testCommentmodel", model.getParentId());
    }

    /**
     * 回复方法
     *
     * @param model
     */
    private void replayComment(CommentModel model) {

        // The box is emptied first, so only the prefix remains after the append below; a sender
        // named "Ann" gives "@Ann:".
        editText.setText("");
        userName = "@" + model.getSenderName() + ":";
        editText.setText(userName + editText.getText().toString());
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        // The caret goes after the prefix, and the different text color marks reply mode until a
        // delete or a successful post resets it.
        editText.setSelection(editText.getText().length());
        editText.setTextColor(getResources().getColor(R.color.dyanmic_item_title));
    }

    /**
     * 刷新列表并关闭软键盘
     *
     * @param refreshModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(final EventCommonModel refreshModel) {
        // Only type 5 reloads the list, and it does so without the dialog; the keyboard is closed
        // for every event type.
        if (refreshModel.getType() == 5) {
            try {
                isFristLoad = false;
                getData(getClassCommentUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        KeyBoardUtils.closeKeybord(editText, this);
    }
}
