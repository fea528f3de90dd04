/*
 * Drives a two-tab screen: a communication tab listing pinned chat rooms and recent chats from the
 * local chat store, and a dynamics feed loaded page by page from the server and cached in a local
 * database. onCreate fetches contacts, and either initData or the handler's message 0 then calls
 * addDatas, which fills the pinned list, refreshes it from the server and rebuilds the recent
 * list. EventBus subscribers keep both lists in step with chat and feed changes, while the shared
 * dynamicModel field carries the item chosen in the action sheet into the delete and privacy
 * callbacks. The paging flags isFrist, isLoading and isOver decide whether a feed response
 * replaces, extends or ends the list, and onActivityResult routes camera output to publishing
 * screens and a picked photo through cropping and upload.
 */
package patriarch.interflow.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.StorageUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.LocalFileActivity;
import com.eldevio.media.LocalFileBundle;
import com.eldevio.media.shoot.CameraRecordingShootBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import patriarch.R;
import patriarch.album.SendBlogActivity;
import patriarch.album.UploadVideoActivity;
import patriarch.common.BadgeView;
import patriarch.common.BaseApplication;
import patriarch.common.CustomPopupWindow;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.MenuDAL;
import patriarch.common.MySetColorActionSheet;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.method.HomePageMethod;
import patriarch.common.method.MindMethod;
import patriarch.common.method.StudentMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.dynamic_album.AddDynamicAlbumActivity;
import patriarch.home.MainActivity;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.adapter.InterFlowConversationRoomAdapter;
import patriarch.interflow.adapter.InterFlowMessageListenAdapter;
import patriarch.interflow.dal.ChatDAL;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MessageModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.model.RecentMessageModel;
import patriarch.interflow.ui.activity.InterFlowClassInfoActivity;
import patriarch.interflow.ui.adapter.DynamicAdapter;
import patriarch.interflow.utils.SwipeItemLayout;
import patriarch.model.DynamicChangeModel;
import patriarch.model.DynamicModel;
import patriarch.model.EventBusModel;
import patriarch.model.EventCommonModel;
import patriarch.model.HomeDynamicModel;
import patriarch.model.MenuModel;
import patriarch.model.UpdateStudentPhotoModel;
import patriarch.more.beautifularticle.ClassBlogActivity;
import patriarch.notice.adapter.AccessoryFileAdapter;
import patriarch.notice.mvp.model.AccessoryFileModel;
import patriarch.parent_child_diary.method.ParentalDiaryMethod;
import patriarch.parentchildtask.method.FamilyTaskMethod;
import patriarch.sqlite.DynamicSqliteDAL;
import patriarch.teachermanage.widget.MyUCropActivity;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.xutilsupload.xUtilsUpload;

/**
 * 聊天对话碎片
 */
public class InterFlowConversationFragment extends Fragment implements View.OnClickListener, InterFlowMessageListenAdapter.RemoveLatelyItemListener, MySetColorActionSheet.ActionSheetListener, AccessoryFileAdapter.OnItemClickListener, DynamicAdapter.OnItemManageListener, CustomPopupWindow.ChangeIconListener {
    private static final String TAG = InterFlowConversationFragment.class.getName();
    /**
     * Request code handed to the camera builder in showCamera and matched in onActivityResult; a
     * non-OK result with this code takes the branch that deletes the file at cameraFilePath.
     */
    public static final int FLAG_SELECT_CAMERA = 102;
    private EmptyRecyclerView mCommunicationRecyclerView;
    private InterFlowConversationRoomAdapter mInterFlowConversationRoomAdapter;
    private ChatDAL mChatDAL;
    /**
     * Recent chat list; addLocalRecentMessageModels replaces it with a fresh read from the local
     * store, and the message-update events replace it with the list the message adapter returns.
     */
    private ArrayList<ChatInfoModel> mChatInfoModels;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout mLlClassGroup;//班级圈
    /**
     * Page size for load-more requests; a page shorter than this sets isOver. The first-page
     * request in getDynamic() passes the literal 20, which equals this value.
     */
    private final int ONE_LOAD_NUM = 20;//每页获取数据总量
    /**
     * Set when a page comes back shorter than ONE_LOAD_NUM or a load-more returns nothing; while
     * true, load-more only shows the finished toast. A pull-to-refresh on the dynamics tab resets
     * it.
     */
    private Boolean isOver = false;       //加载更多是否加载到最后
    public final static int SEL_LOCAL_PHOTO_CALL_BACK = 105;//查看本地相册返回码
    /**
     * While true, the next non-empty feed page replaces the adapter's items and is written to the
     * local cache; it turns false after that first page and returns to true on a dynamics
     * pull-to-refresh.
     */
    private Boolean isFrist = true;     //是否是第一次加载数据
    /**
     * True from the moment a load-more request is sent until its response or failure; it blocks a
     * second load-more and tells getDynamic's callback to append a page rather than drop it, and
     * to treat an empty page as the end instead of clearing the list.
     */
    private Boolean isLoading = false; //下拉加载更多
    private RelativeLayout mReRecent;//显示最近聊天的布局
    private LinearLayout llCommunication;//通讯
    private LinearLayout llTopCommunication;//通讯
    private LinearLayout llTopDynamic;//动态
    private RecyclerView mDynamicRecyclerView;
    private DynamicSqliteDAL dal;
    private DynamicAdapter adapter;
    private ImageView imgAdd;
    private RelativeLayout rlTitle;
    private LinearLayout llDynamicAdd;
    private View viewCommunicationLine;
    private View viewDynamicLine;
    private View view;
    /**
     * Chooses what pull-to-refresh reloads: the dynamics first page when true, the chat lists when
     * false. Only the two tab headers in onClick change it.
     */
    private boolean isDynamic = false;//true表示显示动态
    /**
     * Item the action sheet is acting on, set by itemManage or a type 1 HomeDynamicModel event.
     * The delete and privacy callbacks read it when the response arrives, not when the request is
     * sent, so they use whatever item is stored at that moment.
     */
    private DynamicModel dynamicModel;
    private EmptyRecyclerView mRecyclerviewMessageView;
    private InterFlowMessageListenAdapter mMessageListenAdapter;
    /**
     * Null until the add icon is first tapped; initPopupWindowView builds a new one on each tap.
     * The popup entries only get this fragment as click listener inside that method, so their
     * onClick cases run only after a popup exists.
     */
    private CustomPopupWindow popupWindow = null;
    /**
     * 是否有联系人模型的数量
     */
    private boolean isLocalChatUserModelCount;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; network callbacks
     * post to it, and message 0 reaches MyHandler.handleMessage.
     */
    private Handler handler = new MyHandler(this);

    public InterFlowConversationFragment() {
        // Default Constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means subscriber methods can run before
        // onCreateView has built the adapters, which is why several of them check the adapters for
        // null.
        EventBus.getDefault().register(this);
        //检查联系人模型是否有数据
        if (getActivity() != null && ChatSqlIoUtils.getInstance(getActivity()).isLocalChatUserModelCount() > 0) {
            isLocalChatUserModelCount = true;
        }
        //获取一下联系人模型的数据更新本地数据库
        String strUserListUrl = InterFlowMethod.getContactList("", GlobalVariable.getGlobalVariable().getCurrentUserId());
        getChatUserModels(strUserListUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view normally has no parent; the removeView step
        // below only acts if it somehow already has one.
        View v = inflater.inflate(R.layout.fragment_inter_flow_conversation, container, false);
        initView(v);
        //初始化数据
        initData();
        //修改最外层布局
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * 初始化 弹出框的UI
     */
    public void initPopupWindowView() {
        if (getActivity() == null) {
            return;
        }
        // Inflates a new popup layout on every call, so each tap on the add icon starts from a new
        // popup; the four entries all route their clicks to this fragment's onClick.
        View view = getActivity().getLayoutInflater().inflate(R.layout.home_pop_communication_ui, null);
        view.findViewById(R.id.re_dynamic).setOnClickListener(this);//发表动态
        view.findViewById(R.id.re_camera).setOnClickListener(this);//相机
        view.findViewById(R.id.re_growth_notes).setOnClickListener(this);//成长笔记
        view.findViewById(R.id.re_home_dynamic_album).setOnClickListener(this);//动态相册
        //初始化气泡窗，并赋值给这个全局变量
        popupWindow = new CustomPopupWindow(getActivity(), view);
        //设置监听事件
        popupWindow.setListener(this);
    }

    /**
     * 获取联系人模型数据
     */
    private void getChatUserModels(String strUserListUrl) {
        // Sends a token-authenticated GET; on success the parsing and database writes run on the
        // handler's thread, and message 0 is sent only when at least one contact was parsed. A
        // failed request, a non-1 status or an empty list leaves the local contacts and chat lists
        // untouched.
        new HttpUtil().sendTokenGetAsyncRequest(strUserListUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                            if (resultModel != null && resultModel.getResponseStatus() == 1) {
                                // Gson turns the response's Data string into a contact list; a
                                // JsonSyntaxException thrown here happens inside the posted
                                // Runnable, so the surrounding try only covers the post call
                                // itself.
                                ArrayList<ChatUserModel> chatUserModels = new Gson().fromJson(resultModel.getData(), new TypeToken<ArrayList<ChatUserModel>>() {
                                }.getType());
                                if (chatUserModels != null && chatUserModels.size() > 0) {
                                    for (ChatUserModel chatUserModel : chatUserModels) {
                                        // The fragment can detach while the request is in flight,
                                        // so each write checks getActivity again instead of once
                                        // before the loop.
                                        if (getActivity() != null) {
                                            //新增联系人模型
                                            ChatSqlIoUtils.getInstance(getActivity()).addLocalChatUserModel(chatUserModel);
                                        }
                                    }
                                    // Triggers MyHandler.handleMessage after all contacts are
                                    // saved, so addDatas there sees the new contacts in the local
                                    // store.
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep a
     * destroyed fragment alive; a cleared reference makes handleMessage do nothing.
     */
    private static class MyHandler extends Handler {
        WeakReference<Fragment> weakReference;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InterFlowConversationFragment fragment = ((InterFlowConversationFragment) weakReference.get());
            if (msg.what == 0 && fragment != null) {
                // When contacts existed at onCreate, initData has already called addDatas, so the
                // handler only loads chats in the case where the contact fetch was the first
                // source of data.
                if (!fragment.isLocalChatUserModelCount) {
                    //获取联系人数据成功,请求群聊信息
                    fragment.addDatas();
                }
            }
        }
    }

    /**
     * 显示动态的操作菜单
     */
    public void showActionSheet(DynamicModel dynamicModel) {
        // The menu entries come from MenuDAL for this item; choosing one calls onOtherButtonClick,
        // and the caller must have stored the same item in dynamicModel because that method reads
        // the field, not this parameter.
        if (getActivity() == null) {
            return;
        }
        ArrayList<MenuModel> menu = MenuDAL.getDynamic(dynamicModel);
        MySetColorActionSheet.createBuilder(getActivity(), getChildFragmentManager()).setCancelButtonTitle("取消").
                setOtherButtonTitles(menu).setCancelableOnTouchOutside(true).setListener(this).show();
        // The ActionSheet theme is applied to the host activity after show has been called on the
        // builder.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * 收到消息 进行下一步操作
     *
     * @param model 更新动态的模型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomeDynamicModel(HomeDynamicModel model) {
        // Type 1 stores the item and opens the action sheet for it; type 2 hands a newly uploaded
        // item to the feed adapter and confirms with a toast. Any other type is ignored.
        switch (model.getType()) {
            case 1://表示需要删除 或者 转发之类的
                dynamicModel = model.getDynamicModel();
                showActionSheet(model.getDynamicModel());
                break;
            case 2://表示需要新增
                adapter.addDataModelOne(model.getDynamicModel());
                BaseApplication.showStringMsgToast("上传完成");
                break;
        }
    }

    /**
     * 修改主页的 outButton 的点击事件
     *
     * @param actionSheet sheet
     * @param menuModel   menu内容
     */
    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel menuModel) {
        // MenuIcon 0 asks for confirmation and then deletes dynamicModel through the endpoint
        // matching its type; MenuIcon 1 toggles its privacy. Other icons fall through without
        // action.
        switch (menuModel.MenuIcon) {
            case 0://删除动态
                new MyAlertDialog().showAlertDialog(getActivity(), "删除", "确认删除该条信息？", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                        // Dynamic type picks the delete endpoint: 14, 16, 15 and 5 each have their
                        // own call, and every other type goes to the home album mood delete, which
                        // alone also sends the user id.
                        if (dynamicModel.getDynamicType() == 14) {
                            String strDelDynamicUrl = MindMethod.delBlog(dynamicModel.getDynamicId());
                            delBlog(strDelDynamicUrl);
                        } else if (dynamicModel.getDynamicType() == 16) {
                            String strDelDynamicUrl = DynamicAlbumMethod.delDynamicAlbum(dynamicModel.getDynamicId());
                            delDynamicAlbum(strDelDynamicUrl);
                        } else if (dynamicModel.getDynamicType() == 15) {
                            //家校信任
                            delLetter(dynamicModel.getDynamicId());
                        } else if (dynamicModel.getDynamicType() == 5) {
                            //成长足迹
                            delShareItem(dynamicModel.getDynamicId());
                        } else {
                            //共享亲情
                            String strDelDynamicUrl = HomeAlbumMethod.delHomeAlbumMood(dynamicModel.getDynamicId(), strUserId);
                            delHomeAlbumMood(strDelDynamicUrl);
                        }
                    }
                }).show();
                break;
            case 1://修改动态显示与隐藏
                // The two branches pass the flag differently: for an album with isPrivate 0 the
                // album call receives 0, while for any other type with isPrivate 0 the mood call
                // receives 1. Both success handlers then flip the local flag.
                if (dynamicModel.getDynamicType() == 16) {//动态相册
                    String strPrivateUrl;
                    if (dynamicModel.getIsPrivate() == 0) {
                        strPrivateUrl = DynamicAlbumMethod.updateDynamicAlbumPrivacy(dynamicModel.getDynamicId(), 0);
                    } else {
                        strPrivateUrl = DynamicAlbumMethod.updateDynamicAlbumPrivacy(dynamicModel.getDynamicId(), 1);
                    }
                    updateDynamicAlbumPrivacy(strPrivateUrl);
                } else {//共享亲情
                    String strPrivateUrl;
                    if (dynamicModel.getIsPrivate() == 0) {
                        strPrivateUrl = HomePageMethod.updateMoodPrivate(dynamicModel.getDynamicId(), 1);
                    } else {
                        strPrivateUrl = HomePageMethod.updateMoodPrivate(dynamicModel.getDynamicId(), 0);
                    }
                    updateMoodPrivate(strPrivateUrl);
                }
                break;
        }
    }

    private void delBlog(String strUrl) {
        // Signed POST without body; success needs status 1 and Data equal to "true". Null or empty
        // Data shows nothing, and a failed request is silently dropped.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(strUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    //网络连接成功
                    if (resultModel.getData() != null && !resultModel.getData().isEmpty()) {
                        if (resultModel.getData().equals("true")) {
                            DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                            dynamicChangeModel.setType(3);
                            dynamicChangeModel.setObjectId(dynamicModel.getDynamicId());
                            // Type 3 events are also received by this fragment's
                            // onEventDynamicChangeModel, which removes the item from the feed
                            // adapter, so the visible list updates through the bus rather than
                            // directly.
                            EventBus.getDefault().post(dynamicChangeModel);
                            BaseApplication.showStringMsgToast("删除成功");
                            //去删除数据库数据
                            dal.delDynamic(dynamicModel.getDynamicId());
                        } else {
                            BaseApplication.showErrorNetworkToast();
                        }
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 删除共享亲情记录
     */
    protected void delHomeAlbumMood(String strDelDynamicUrl) {
        // Unlike delBlog and delDynamicAlbum, success here only needs status 1; the Data value is
        // not checked before the item is removed from the feed and cache.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(strDelDynamicUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                    dynamicChangeModel.setType(3);
                    dynamicChangeModel.setObjectId(dynamicModel.getDynamicId());
                    EventBus.getDefault().post(dynamicChangeModel);
                    BaseApplication.showStringMsgToast("删除成功");
                    //去删除数据库数据
                    dal.delDynamic(dynamicModel.getDynamicId());
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }

        });

    }

    /**
     * 删除动态相册的数据
     */
    private void delDynamicAlbum(String strUrl) {
        // Same flow as delBlog, except a non-1 status shows the delete-failed toast instead of the
        // network error toast, and a transport failure shows the network error toast.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(strUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    //网络连接成功
                    if (resultModel.getData() != null && !resultModel.getData().isEmpty()) {
                        if (resultModel.getData().equals("true")) {
                            DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                            dynamicChangeModel.setType(3);
                            dynamicChangeModel.setObjectId(dynamicModel.getDynamicId());
                            EventBus.getDefault().post(dynamicChangeModel);
                            BaseApplication.showStringMsgToast("删除成功");
                            //去删除数据库数据
                            dal.delDynamic(dynamicModel.getDynamicId());
                        } else {
                            BaseApplication.showErrorNetworkToast();
                        }
                    }
                } else {
                    BaseApplication.showStringMsgToast("删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });

    }


    /**
     * A null id returns before any request; success needs status 1 and Data "true", and any other
     * Data value or status only logs or does nothing visible. The feed event and cache removal use
     * dynamicModel's id, which is the id onOtherButtonClick passed in.
     */
    public void delShareItem(String DynamicId) {
        //传进来的动态id为空的时候，删除不起作用防止空指针
        if (DynamicId == null) {
            return;
        }
        String postDelRecordUrl = FamilyTaskMethod.postDelRecord(DynamicId);
        new HttpUtil().sendSignPostNoParamsAsyncRequest(postDelRecordUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A JsonSyntaxException from parsing is caught and printed, leaving the feed
                    // unchanged.
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (resultModel.getResponseStatus() == 1) {
                        if (resultModel.getData().equals("true")) {
                            BaseApplication.showStringMsgToast("删除成功");
                            DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                            dynamicChangeModel.setType(3);
                            dynamicChangeModel.setObjectId(dynamicModel.getDynamicId());
                            EventBus.getDefault().post(dynamicChangeModel);
                            dal.delDynamic(dynamicModel.getDynamicId());
                            //删除数据后进行刷新
                            EventBus.getDefault().post(new EventData<String>("", "typedelletter"));
                        }
                    } else {
                        //错误回调
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
            }
        });
    }


    /**
     * 删除家校信任上的动态
     *
     * @param strLetterId 删除动态的ID
     */
    private void delLetter(String strLetterId) {
        // Null or empty ids send no request. A NullPointerException, for example from a null Data
        // field, is caught along with JSON errors, and a non-1 status shows nothing.
        if (!TextUtils.isEmpty(strLetterId)) {
            String postDelRecordUrl = ParentalDiaryMethod.postDelLetter(strLetterId);
            new HttpUtil().sendSignPostNoParamsAsyncRequest(postDelRecordUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                        if (resultModel.getResponseStatus() == 1) {
                            if (resultModel.getData().equals("true")) {
                                BaseApplication.showStringMsgToast("删除成功");
                                DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                                dynamicChangeModel.setType(3);
                                dynamicChangeModel.setObjectId(dynamicModel.getDynamicId());
                                EventBus.getDefault().post(dynamicChangeModel);
                                dal.delDynamic(dynamicModel.getDynamicId());
                                //删除数据后进行刷新
                                EventBus.getDefault().post(new EventData<String>("", "typedelletter"));
                            } else {
                                BaseApplication.showStringMsgToast("删除失败");
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    BaseApplication.showStringMsgToast("网络错误");
                }
            });
        }

    }


    /**
     * 设置主页动态的隐私模式
     *
     * @param strUrl 请求地址
     */
    protected void updateMoodPrivate(String strUrl) {
        // On status 1 with Data "true", flips dynamicModel's privacy flag and posts a type 4 event
        // carrying the new value; for example a private item (1) becomes 0, shows the
        // public-success toast, and onEventDynamicChangeModel passes 0 to the adapter.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(strUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (model.getResponseStatus() == 1) {
                    if (model.getData().equals("true")) {
                        DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                        dynamicChangeModel.setType(4);
                        dynamicChangeModel.setObjectId(dynamicModel.getDynamicId());
                        if (dynamicModel.getIsPrivate() == 1) {
                            //隐私变公开
                            dynamicChangeModel.setIsPrivate(0);
                            dynamicModel.setIsPrivate(0);
                            BaseApplication.showStringMsgToast("设置公开成功");
                        } else {
                            //公开变隐私
                            dynamicChangeModel.setIsPrivate(1);
                            dynamicModel.setIsPrivate(1);
                            BaseApplication.showStringMsgToast("设置隐私成功");
                        }
                        EventBus.getDefault().post(dynamicChangeModel);
                    } else {
                        BaseApplication.showStringMsgToast("设置失败");
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }


    /**
     * 设置动态相册的隐私模式
     *
     * @param strUrl 请求地址
     */
    private void updateDynamicAlbumPrivacy(String strUrl) {
        // Same flip-and-post flow as updateMoodPrivate for album items; onStart only defers to the
        // base class.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(strUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim().toString());
                if (model.getResponseStatus() == 1) {
                    if (model.getData().equals("true")) {
                        DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                        dynamicChangeModel.setType(4);//设置隐私的类型是4
                        dynamicChangeModel.setObjectId(dynamicModel.getDynamicId());
                        if (dynamicModel.getIsPrivate() == 1) {
                            //隐私变公开
                            dynamicChangeModel.setIsPrivate(0);
                            dynamicModel.setIsPrivate(0);
                            BaseApplication.showStringMsgToast("设置公开成功");
                        } else {
                            //公开变隐私
                            dynamicChangeModel.setIsPrivate(1);
                            dynamicModel.setIsPrivate(1);
                            BaseApplication.showStringMsgToast("设置隐私成功");
                        }
                        EventBus.getDefault().post(dynamicChangeModel);
                    } else {
                        BaseApplication.showStringMsgToast("设置失败");
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void closePopwindon() {
        // Called by CustomPopupWindow when it closes; puts back the add icon that onClick replaced
        // with the close icon while the popup is open.
        imgAdd.setImageResource(R.drawable.icon_add);
    }

    /**
     * 管理动态条目，弹出操作菜单
     */
    @Override
    public void itemManage(int pos, DynamicModel dm) {
        // A null item is ignored; otherwise it is stored first because the action sheet's button
        // handler reads dynamicModel, not its own argument.
        if (dm == null) {
            return;
        }
        dynamicModel = dm;
        showActionSheet(dm);
    }


    /**
     * 收到事件后重新加载聊天数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEventBusModel(EventBusModel eventBusModel) {
        // Any non-null EventBusModel triggers a full reload: the recent list is cleared in the
        // adapter and in the field, then addDatas rebuilds pinned and recent lists.
        if (eventBusModel != null) {
            if (mMessageListenAdapter != null) {
                mMessageListenAdapter.cancelLatelyChat();
            }
            if (mChatInfoModels != null) {
                mChatInfoModels.clear();
            }
            addDatas();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData eventData) {
        // Dispatches on the event's string key; keys without a case are ignored. Each
        // chat-specific case casts the payload, and the surrounding try swallows a payload of the
        // wrong type.
        switch (eventData.getStrNet()) {
            case "TYPE_CHAT_MAIN_REFRESH":        //刷新界面
            case "TYPE_CHAT_DEL_CHAT_RECORDING_REFRESH_UI":
            case "TYPE_CHAT_CLEAR_CHAT_RECORDING_UI":
                // These three keys only redraw both lists from the data the adapters already hold;
                // nothing is reloaded from the local store.
                if (mInterFlowConversationRoomAdapter != null) {
                    mInterFlowConversationRoomAdapter.notifyDataSetChanged();
                }
                if (mMessageListenAdapter != null) {
                    mMessageListenAdapter.notifyDataSetChanged();
                }
                break;
            case "TYPE_CHAT_CHANGE_GROUP_NAME":  //群名字修改
                if (mInterFlowConversationRoomAdapter != null) {
                    mInterFlowConversationRoomAdapter.notifyDataSetChanged();
                }
                // A group rename redraws the pinned list and also re-reads the recent list from
                // the local store.
                addLocalRecentMessageModels();
                break;
            case "TYPE_CHAT_DISSOLVE_GROUP_CHAT": //删除聊天列表的数据
                getLocalRecentModels();
                break;
            case "TYPE_CHAT_ADD":
                getLocalRecentModels();
                break;
            case "TYPE_CHAT_MSG_UPDATE":  //消息数量以及消息内容更新
            case "TYPE_CHAT_NO_READ_UPDATE":
                try {
                    // The payload is the chat id; both adapters update that chat, then the message
                    // adapter's list is taken back into mChatInfoModels and sorted by newest
                    // message.
                    String chatId = (String) eventData.getT();
                    if (mInterFlowConversationRoomAdapter != null) {
                        mInterFlowConversationRoomAdapter.changeChatNewMsg(chatId);
                    }
                    if (mMessageListenAdapter != null) {
                        mMessageListenAdapter.changeChatNewMsg(chatId);
                        mChatInfoModels = mMessageListenAdapter.getChatModels();
                        sortChatInfoModels(mChatInfoModels);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TYPE_WITHDRAW_CHAT_MSG":  //撤回消息
                try {
                    MsgModel msgModel = (MsgModel) eventData.getT();
                    // The chat id comes from the group id for group messages (isGroup 1) and from
                    // the sender's user id for one-to-one messages (isGroup 0); for example a
                    // group message to group "g" updates chat "g". Any other isGroup value, or a
                    // null message, leaves it empty and returns early.
                    String chatId = "";
                    if (msgModel != null) {
                        if (msgModel.getIsGroup() == 1) {//群组消息
                            chatId = msgModel.getToGroupId();
                        }
                        if (msgModel.getIsGroup() == 0) {//联系人消息
                            chatId = msgModel.getFromUserId();
                        }
                    }
                    if (TextUtils.isEmpty(chatId)) {
                        return;
                    }
                    if (mInterFlowConversationRoomAdapter != null) {
                        mInterFlowConversationRoomAdapter.changeChatNewMsg(chatId);
                    }
                    if (mMessageListenAdapter != null) {
                        mMessageListenAdapter.changeChatNewMsg(chatId);
                        mChatInfoModels = mMessageListenAdapter.getChatModels();
                        sortChatInfoModels(mChatInfoModels);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TYPE_DISSOLVE_CHAT":  //聊天解散或聊天被删除
            case "TYPE_R_USER_OUT_CHAT":  //移除聊天
                try {
                    // Removes the chat with this id from both the pinned and the recent adapters.
                    String chatId = (String) eventData.getT();
                    if (mInterFlowConversationRoomAdapter != null) {
                        mInterFlowConversationRoomAdapter.delChat(chatId);
                    }
                    if (mMessageListenAdapter != null) {
                        mMessageListenAdapter.delChat(chatId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TYPE_CHAT_CUSTOMIZE_DO_NOT_DISTURB":  //自定义置顶/消息免打扰
                try {
                    String chatId = (String) eventData.getT();
                    if (mInterFlowConversationRoomAdapter != null) {
                        // The pinned adapter is given the do-not-disturb flag read from the local
                        // store for this chat, while the message adapter is given only the chat
                        // id.
                        mInterFlowConversationRoomAdapter.updateQuiet(chatId, ChatSqlIoUtils.getInstance(getActivity()).getChatIsDisturb(chatId));
                    }
                    if (mMessageListenAdapter != null) {
                        mMessageListenAdapter.updateQuiet(chatId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Subscribe  注解
     * MAIN 代表在主线程中执行
     * 这里只是简单的接收 发布者下来的东西
     *
     * @param dynamicChangeModel 动态变化模型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDynamicChangeModel(DynamicChangeModel dynamicChangeModel) {
        // Type 1 updates the comment count, 2 the praise count and name list, 3 removes the item
        // and 4 sets its privacy flag, all looked up by object id; other types are ignored. The
        // delete and privacy methods above post types 3 and 4.
        switch (dynamicChangeModel.getType()) {
            case 1:
                adapter.changeModel(dynamicChangeModel.getObjectId(), dynamicChangeModel.getCommentNum());
                break;
            case 2:
                adapter.changeModel(dynamicChangeModel.getObjectId(), dynamicChangeModel.getPraiseCount(), dynamicChangeModel.getUserNameList());
                break;
            case 3:
                adapter.removeModel(dynamicChangeModel.getObjectId());
                break;
            case 4:
                adapter.changeModelPrivate(dynamicChangeModel.getObjectId(), dynamicChangeModel.getIsPrivate());
                break;
            default:
                break;
        }
    }


    private void initData() {
        // The feed cache must exist before the cached dynamics are read further down and before
        // any getDynamic response tries to store a first page.
        dal = new DynamicSqliteDAL(getActivity());    //动态数据库
        //设置recyclerView
        mCommunicationRecyclerView.setHasFixedSize(true);
        mCommunicationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mInterFlowConversationRoomAdapter = new InterFlowConversationRoomAdapter(getActivity());
        //支持条目侧滑
        mCommunicationRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        mCommunicationRecyclerView.setAdapter(mInterFlowConversationRoomAdapter);

        mRecyclerviewMessageView.setHasFixedSize(true);
        mRecyclerviewMessageView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerviewMessageView.setItemAnimator(new DefaultItemAnimator());   //常用的给RecyclerView添加默认动画的方法
        mMessageListenAdapter = new InterFlowMessageListenAdapter(getActivity());
        // The message adapter calls back into removeLatelyCallBack so this fragment can hide the
        // recent header when the last item is removed.
        mMessageListenAdapter.setListener(this);
        mRecyclerviewMessageView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        mRecyclerviewMessageView.setAdapter(mMessageListenAdapter);
        try {
            // If the host is not a MainActivity, the cast throws, the exception is printed, and
            // both adapters stay without a chat binder interface.
            MainActivity mainActivity = (MainActivity) getActivity();
            mInterFlowConversationRoomAdapter.setChatBinderInterface(mainActivity.mChatBinderInterface);
            mMessageListenAdapter.setChatBinderInterface(mainActivity.mChatBinderInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取群聊信息
        if (isLocalChatUserModelCount) {
            addDatas();
        }

        // Shows the cached feed for the current child first, read with the same "0" key that
        // getDynamic's callback uses when it caches a first page, then requests the live first
        // page; isFrist is still true, so that page replaces this cached list.
        adapter.initMDatas(dal.getDynamic("0", GlobalVariable.getGlobalVariable().getCurrentChildId()));
        getDynamic();    //获取网络数据
    }


    /**
     * 获取第一页动态数据
     */
    private void getDynamic() {
        // Requests the first page: an empty date cursor and 20 items for the current child and
        // user.
        String strUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String strDynamicUrl = HomePageMethod.getDynamic(GlobalVariable.getGlobalVariable().getCurrentChildId(), strUserId, "", 20);
        getDynamic(strDynamicUrl);
    }

    /**
     * 获取数据
     */
    private void addDatas() {
        // The three steps run in order; an exception in any of them, such as getActivity returning
        // null after detach, is caught here and skips the remaining steps.
        try {
            /* 1.
             * 获取置顶群聊列表模型对象和聊天群聊列表模型对象
             * 然后通过对比置顶群聊列表模型对象来把聊天列表模型对象中的数据更新
             */
            //获取置顶群聊列表模型对象
            getLocalFixedChatRoomModels();
            /* 2.请求服务器获取所有群组聊天消息
             * 更新本地新的群组聊天消息数据
             * 将本地联系人和群组聊天头像更新为最新头像
             */
            getChatRoomModels();
            /* 3.获取本地最近聊天模型，更新显示为最新的消息
             */
            getLocalRecentModels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地置顶聊天模型
     */
    private void getLocalFixedChatRoomModels() {
        // Reads locally stored chats with flag 1 for the pinned list, where
        // addLocalRecentMessageModels uses 0 for the recent list, and fills them with their latest
        // message and unread count.
        initChatRoomListModels(ChatSqlIoUtils.getInstance(getActivity().getApplicationContext()).getLocalChats(1, GlobalVariable.getGlobalVariable().getCurrentUserId()));
    }

    /**
     * 按照最新聊天记录的时间戳降序排列
     */
    private void sortChatInfoModels(ArrayList<ChatInfoModel> models) {
        // Sorts the given list in place, newest message first; a null or empty list returns
        // untouched.
        if (models == null || models.size() == 0) {
            return;
        }
        // value1 由第一个参数提供
        // value2 由第二个参数提供
        //以下比较结果可从候选中三个值中返回其一：
        // 负数  表示value1小于value2
        //  0       表示value1等于value2
        // 正数  表示value1大于value2
        //按照最新的聊天记录降序排列
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // List.sort needs API 24 (N); older versions use Collections.sort with the same
            // comparator, so both paths give the same order.
            models.sort(new Comparator<ChatInfoModel>() {
                @Override
                public int compare(ChatInfoModel o1, ChatInfoModel o2) {
                    // Chats without a message count as timestamp 0 and end up last. For example,
                    // timestamps 300, none and 100 come out as 300, 100, none. Equal timestamps
                    // compare as equal.
                    double timestamp1 = o1.getMsgModel() == null ? 0 : o1.getMsgModel().getTimestamp();
                    double timestamp2 = o2.getMsgModel() == null ? 0 : o2.getMsgModel().getTimestamp();
                    return Double.compare(timestamp2, timestamp1);
                }
            });
        } else {
            // Same comparator as the API 24 branch: missing messages count as timestamp 0 and
            // Double.compare with reversed arguments gives descending order.
            Collections.sort(models, new Comparator<ChatInfoModel>() {
                @Override
                public int compare(ChatInfoModel o1, ChatInfoModel o2) {
                    double timestamp1 = o1.getMsgModel() == null ? 0 : o1.getMsgModel().getTimestamp();
                    double timestamp2 = o2.getMsgModel() == null ? 0 : o2.getMsgModel().getTimestamp();
                    return Double.compare(timestamp2, timestamp1);
                }
            });
        }

    }

    /**
     * Kept as a separate entry point for the recent list; it only delegates to
     * addLocalRecentMessageModels.
     */
    private void getLocalRecentModels() {
        addLocalRecentMessageModels();
    }

    private void initView(View v) {
        mCommunicationRecyclerView = (EmptyRecyclerView) v.findViewById(R.id.empty_recycler_view);
        mDynamicRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_dynamic);
        mSmartRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.smart_Refresh_layout);
        mRecyclerviewMessageView = (EmptyRecyclerView) v.findViewById(R.id.recyclerview_message_view);
        mLlClassGroup = (LinearLayout) v.findViewById(R.id.ll_class_group);
        mLlClassGroup.setOnClickListener(this);
        // ChatDAL is used only by changeMesageNum for unread counts and latest message timestamps.
        mChatDAL = new ChatDAL(getActivity());
        // Pull-to-refresh ends its indicator at once; on the dynamics tab it resets all three
        // paging flags so the first page again replaces the list, and on the communication tab it
        // refetches chat rooms and re-reads the recent list.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //跟新列表
                mSmartRefreshLayout.finishRefresh();
                if (isDynamic) {
                    isOver = false;
                    isLoading = false;
                    isFrist = true;
                    //重新获取动态数据
                    getDynamic();
                } else {
                    //下拉刷新自动更新通讯
                    getChatRoomModels();
                    addLocalRecentMessageModels();
                }
            }
        });

        // Load-more is ignored while a request is pending and needs at least one item, because the
        // last item's AddDate is the cursor; for example, with 20 items it passes item 19's
        // AddDate and ONE_LOAD_NUM. When isOver is set it only shows the finished toast.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (isOver) {//没有更多数据加
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                } else {
                    if (!isLoading) {
                        if (adapter.getMds().size() > 0) {
                            String strChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
                            String strUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                            String strDynamicUrl = HomePageMethod.getDynamic(strChildId, strUserId,
                                    adapter.getMds().get(adapter.getItemCount() - 1).getAddDate(), ONE_LOAD_NUM);
                            getDynamic(strDynamicUrl);
                            // Set after the request is started; the callback always clears it
                            // again on success, error status or failure.
                            isLoading = true;
                        }
                    }
                }
            }
        });
        //默认关闭加载更多
        mSmartRefreshLayout.setEnableLoadMore(false);


        mReRecent = (RelativeLayout) v.findViewById(R.id.re_recent);
        llTopCommunication = (LinearLayout) v.findViewById(R.id.ll_top_communication);
        llTopDynamic = (LinearLayout) v.findViewById(R.id.ll_top_dynamic);
        viewCommunicationLine = v.findViewById(R.id.view_line_communication);
        viewDynamicLine = v.findViewById(R.id.view_line_dynamic);
        llCommunication = (LinearLayout) v.findViewById(R.id.ll_communication);
        BadgeView upLoad = v.findViewById(R.id.home_activity_menu_upload_count_bv);
        BadgeView downLoad = v.findViewById(R.id.home_activity_menu_download_count_bv);
        LinearLayout downLoadLL = v.findViewById(R.id.home_activity_menu_download_ll);
        LinearLayout upLoadLL = v.findViewById(R.id.home_activity_menu_upload_ll);
        llDynamicAdd = (LinearLayout) v.findViewById(R.id.ll_dynamic_add);
        imgAdd = (ImageView) v.findViewById(R.id.img_add);
        rlTitle = (RelativeLayout) v.findViewById(R.id.rl_title);

        imgAdd.setOnClickListener(this);
        llTopCommunication.setOnClickListener(this);
        llTopDynamic.setOnClickListener(this);
        llDynamicAdd.setOnClickListener(this);
        // Nested scrolling is turned off so the feed's scrolling is handled by the surrounding
        // refresh layout.
        mDynamicRecyclerView.setNestedScrollingEnabled(false);//禁用嵌套滚动
        mDynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDynamicRecyclerView.setHasFixedSize(true);
        // The feed adapter is created here, before initData fills it, and reports attachment taps
        // and item management back to this fragment.
        adapter = new DynamicAdapter(getActivity());
        adapter.setOnAccessoryFileItemClickListener(this);
        adapter.setItemManageListener(this);
        mDynamicRecyclerView.setAdapter(adapter);

    }


    /**
     * 显示本地最近聊天列表模型，同时可以更新新增的聊天列表模型
     */
    private void addLocalRecentMessageModels() {
        // Reads the recent chats (flag 0) for the current user; if the adapter or the list is
        // null, the header and adapter are left as they were.
        mChatInfoModels = ChatSqlIoUtils.getInstance(getActivity()).getLocalChats(0, GlobalVariable.getGlobalVariable().getCurrentUserId());
        if (mMessageListenAdapter != null && mChatInfoModels != null) {
            // An empty list hides the recent header and empties the adapter instead of sorting and
            // handing over nothing.
            if (mChatInfoModels.size() == 0) {
                mReRecent.setVisibility(View.GONE);
                mMessageListenAdapter.cancelLatelyChat();
            } else {
                mReRecent.setVisibility(View.VISIBLE);
                if (mChatInfoModels == null || mChatInfoModels.size() == 0) {
                    return;
                }
                for (ChatInfoModel chatInfoModel : mChatInfoModels) {
                    // Group chats are looked up by chat id as group id; one-to-one chats by self
                    // user id and chat id as the peer. Models with another isGroup value keep
                    // whatever message model they were loaded with.
                    if (chatInfoModel.getIsGroup() == 1) {
                        //群组聊天，获取最新的聊天记录
                        chatInfoModel.setMsgModel(ChatSqlIoUtils.getInstance(getActivity()).getLocalMsg(null, null, chatInfoModel.getChatId(), true));
                        //设置未读消息数量
                        chatInfoModel.setMessageNum(ChatSqlIoUtils.getInstance(getActivity()).getNoReadingMsgCount(chatInfoModel.getChatId(), null, true));
                    } else if (chatInfoModel.getIsGroup() == 0) {
                        //联系人聊天，获取最新的聊天记录
                        chatInfoModel.setMsgModel(ChatSqlIoUtils.getInstance(getActivity()).getLocalMsg(chatInfoModel.getSelfUserId(), chatInfoModel.getChatId(), null, false));
                        //设置未读消息数量
                        chatInfoModel.setMessageNum(ChatSqlIoUtils.getInstance(getActivity()).getNoReadingMsgCount(chatInfoModel.getSelfUserId(), chatInfoModel.getChatId(), false));
                    }
                }

                // Sorting happens after every chat has its latest message, because the comparator
                // reads those message timestamps.
                sortChatInfoModels(mChatInfoModels);
                mMessageListenAdapter.initChatModels(mChatInfoModels);
            }
        }
    }

    /**
     * 获取所有的群组聊天信息并更新到本地
     */
    public void getChatRoomModels() {
        // Token GET for the current user's chat rooms; on status 1 the parsed list is stored
        // locally and then shown in the pinned list. A non-1 status only logs, and JSON errors,
        // null pointers and request failures are caught or logged without changing the list.
        try {
            String getChatListUrl = InterFlowMethod.getFixedChatRoomList(GlobalVariable.getGlobalVariable().getCurrentUserId());
            new HttpUtil().sendTokenGetAsyncRequest(getChatListUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                        if (httpResultModel.getResponseStatus() == 1) {
                            ArrayList<ChatInfoModel> models = new Gson().fromJson(httpResultModel.getData(), new TypeToken<ArrayList<ChatInfoModel>>() {
                            }.getType());
                            if (getActivity() != null) {
                                // Stored before initChatRoomListModels runs, because that method
                                // looks up each room's latest message and unread count in the
                                // local store.
                                ChatSqlIoUtils.getInstance(getActivity().getApplicationContext()).insertChats(models);
                            }
                            initChatRoomListModels(models);
                        } else {
                            //错误回调
                            Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData().toString());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 补充群聊模型的最新消息和未读数量并刷新列表，没有数据则清空列表
     *
     * @param models
     */
    private void initChatRoomListModels(ArrayList<ChatInfoModel> models) {
        // Does nothing once the fragment is detached; a null or empty list clears the pinned
        // adapter, otherwise each model gets its latest message and unread count before the
        // adapter receives the list.
        if (getActivity() == null) {
            return;
        }
        if (models != null && models.size() > 0) {

            for (ChatInfoModel model : models) {
                // Same lookup rules as in addLocalRecentMessageModels: group chats by group id,
                // one-to-one chats by self id and peer id, other isGroup values unchanged.
                if (model.getIsGroup() == 1) {
                    //群组聊天，获取最新的聊天记录
                    model.setMsgModel(ChatSqlIoUtils.getInstance(getActivity()).getLocalMsg(null, null, model.getChatId(), true));
                    //设置未读消息数量
                    model.setMessageNum(ChatSqlIoUtils.getInstance(getActivity()).getNoReadingMsgCount(model.getChatId(), null, true));
                } else if (model.getIsGroup() == 0) {
                    //联系人聊天，获取最新的聊天记录
                    model.setMsgModel(ChatSqlIoUtils.getInstance(getActivity()).getLocalMsg(model.getSelfUserId(), model.getChatId(), null, false));
                    //设置未读消息数量
                    model.setMessageNum(ChatSqlIoUtils.getInstance(getActivity()).getNoReadingMsgCount(model.getSelfUserId(), model.getChatId(), false));
                }

            }
            if (mInterFlowConversationRoomAdapter != null) {
                mInterFlowConversationRoomAdapter.initChatRoomModels(models);
            }
        } else {
            if (mInterFlowConversationRoomAdapter != null) {
                mInterFlowConversationRoomAdapter.delItems();
            }
        }
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches taps from the header views and from the popup entries, which all share this
        // listener.
        switch (v.getId()) {
            case R.id.img_add://跳转
                try {
                    // A new popup is built on every tap and shown below the title bar; the icon
                    // switches to the close icon until closePopwindon restores it.
                    initPopupWindowView();
                    //popupwindow显示的位置是在view的正下方，但水平方向有向右偏移，偏移的尺寸为xoff个像素点
                    popupWindow.showAsDropDown1(rlTitle, 0, 0);
                    imgAdd.setImageResource(R.drawable.icon_close_pop);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_class_group://跳转
                goToMyClassGroup();
                break;
            case R.id.ll_top_communication://通讯信息
                // Switching to communication clears isDynamic so pull-to-refresh reloads chats,
                // shows the chat views and disables load-more, which is only used by the feed.
                isDynamic = false;
                viewDynamicLine.setVisibility(View.INVISIBLE);
                viewCommunicationLine.setVisibility(View.VISIBLE);
                mDynamicRecyclerView.setVisibility(View.GONE);
                llCommunication.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.setEnableLoadMore(false);
                llDynamicAdd.setVisibility(View.GONE);
                mLlClassGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_top_dynamic://动态信息
                // Switching to dynamics sets isDynamic and enables load-more; the feed data itself
                // is not reloaded here.
                isDynamic = true;//表示动态
                viewDynamicLine.setVisibility(View.VISIBLE);
                viewCommunicationLine.setVisibility(View.INVISIBLE);
                mDynamicRecyclerView.setVisibility(View.VISIBLE);
                llCommunication.setVisibility(View.GONE);
                mSmartRefreshLayout.setEnableLoadMore(true);
                llDynamicAdd.setVisibility(View.VISIBLE);
                mLlClassGroup.setVisibility(View.GONE);
                break;
            case R.id.re_dynamic://跳转到发表动态
                // Each popup entry first hides the popup and then opens its screen.
                popupWindow.showAndHidePopuWindow();
                Intent iDynamic = new Intent(getActivity(), SendBlogActivity.class);
                iDynamic.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(iDynamic);
                break;
            case R.id.re_camera:
                popupWindow.showAndHidePopuWindow();
                showCamera();
                break;
            case R.id.re_growth_notes://成长笔记
                popupWindow.showAndHidePopuWindow();
                Intent growthIntent = new Intent(BaseApplication.getContext(), ClassBlogActivity.class);
                growthIntent.putExtra("is_add_blog", true);
                growthIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(growthIntent);
                break;
            case R.id.re_home_dynamic_album://动态相册
                popupWindow.showAndHidePopuWindow();
                //选择本地媒体（图片和视频）
                new LocalFileBundle.LocalFileBundleBuilder()
                        .setActivity(getActivity())
                        .setLoaderType(1)
                        .setSelFileNum(30)
                        .setRequestCode(InterFlowConversationFragment.SEL_LOCAL_PHOTO_CALL_BACK)
                        .build()
                        .start(new LocalFileActivity.OnSeleteLister() {
                            @Override
                            public void onSelete(ArrayList<FileModel> fileModels) {
                                Intent iGoToPublishHomeAlbum = new Intent(getActivity(), AddDynamicAlbumActivity.class);
                                iGoToPublishHomeAlbum.putParcelableArrayListExtra("SEL_FILE_MODEL", fileModels);
                                iGoToPublishHomeAlbum.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(iGoToPublishHomeAlbum);
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void showCamera() {
        // Starts the camera from this fragment with at most 30 shots and a single video; the
        // result comes back to onActivityResult under FLAG_SELECT_CAMERA.
        new CameraRecordingShootBundle.CameraRecordingShootBundleBuilder()
                .setActivity(getActivity())
                .setFragment(this)
                .setMaxShootNum(30)
                .setSwitchCamera(1)
                .setVideoOnlyOne(true)
                .setRequestCode(FLAG_SELECT_CAMERA)
                .setSwitchCamera(1)
                .build()
                .startFragmentForResult();
    }

    /**
     * 跳往至我的班级群聊页
     */
    private void goToMyClassGroup() {
        Intent iMyClassGroup = new Intent(getActivity(), InterFlowClassInfoActivity.class);
        iMyClassGroup.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(iMyClassGroup);
    }

    @Override
    public void removeLatelyCallBack() {
        // Called by the message adapter after it removes an item; the recent header stays visible
        // only while the adapter still has items.
        if (mMessageListenAdapter != null) {
            if (mMessageListenAdapter.getItemCount() == 0) {
                mReRecent.setVisibility(View.GONE);
            } else if (mMessageListenAdapter.getItemCount() > 0) {
                mReRecent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 修改消息数目
     *
     * @param roomkey
     * @param readingStatus
     * @param recentMessageModels
     */
    public void changeMesageNum(String roomkey, boolean readingStatus, ArrayList<RecentMessageModel> recentMessageModels) {
        // Finds the first recent model whose route key equals roomkey; when readingStatus is true
        // its unread count is read from ChatDAL, otherwise it is set to 0, and its timestamp is
        // set from the latest local message when one exists. An empty key changes nothing.
        if (!TextUtils.isEmpty(roomkey)) {
            for (RecentMessageModel model : recentMessageModels) {
                if (roomkey.equals(model.getRouteKey())) {
                    if (readingStatus) {
                        model.setMessageNum(mChatDAL.getNoReadingMessageModelCount(roomkey));//获取未读消息
                    } else {
                        model.setMessageNum(0);
                    }
                    MessageModel localChatMessageModel = mChatDAL.getLocalChatMessageModel(roomkey);
                    if (localChatMessageModel != null) {
                        model.setUtcTimestamp(localChatMessageModel.getUtcTimestamp());//时间戳
                    }
                    // Route keys are treated as unique: the loop stops at the first match.
                    break;
                }

            }
        }
    }

    /**
     * 请求获取最新的数据
     */
    private void getDynamic(String strUrl) {
        //请求网络
        new HttpUtil().sendSignGetAsyncRequest(strUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are closed first, so every successful response ends the refresh
                // or load-more spinner whatever it contains.
                closeLoadMoreAndFresh();
                String strJsonDynamic = responseInfo.result.trim();
                ZLog.e("圈子-动态数据:" + strJsonDynamic);
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(strJsonDynamic);
                if (model.getResponseStatus() == 1) {
                    ArrayList<DynamicModel> dynamicModels = new Gson().fromJson(model.getData(), new TypeToken<ArrayList<DynamicModel>>() {
                    }.getType());
                    if (dynamicModels != null && dynamicModels.size() > 0) {
                        // A non-empty page replaces the list and the cache while isFrist is true;
                        // after that it is appended only during a load-more, and a page that
                        // arrives in neither state is dropped.
                        if (isFrist) {
                            //说明是第一次加载
                            isFrist = false;
                            dal.AddDynamic(dynamicModels, 0, GlobalVariable.getGlobalVariable().getCurrentChildId());
                            adapter.initMDatas(dynamicModels); //adapter放值
                        } else {
                            if (isLoading) {
                                adapter.addDataModel(dynamicModels);
                            }
                        }
                        // For example, a load-more returning 7 items appends them and sets isOver,
                        // so the next pull-up only shows the finished toast.
                        if (dynamicModels.size() < ONE_LOAD_NUM) {
                            isOver = true;
                        }
                        isLoading = false;
                    } else {
                        // An empty or null page clears the shown dynamics, unless it answers a
                        // load-more, where it marks the end of the list.
                        if (isLoading) {
                            isOver = true;
                        } else {
                            adapter.deleteMDatas();
                        }
                        isLoading = false;
                    }
                } else {
                    // A non-1 status leaves the list and paging flags as they were, apart from
                    // clearing isLoading so load-more can be tried again.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    isLoading = false;
                }
            }    //成功之后 设置适配器

            @Override
            public void onFailure(HttpException e, String s) {
                // Clearing isLoading on failure lets the user retry load-more; isOver and isFrist
                // are unchanged.
                BaseApplication.showErrorNetworkToast();
                isLoading = false;
                closeLoadMoreAndFresh();
            }
        });
    }

    /**
     * 关闭加载更多和刷新
     */
    private void closeLoadMoreAndFresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results take this switch; cancelled results fall to the branches at the end.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FLAG_SELECT_CAMERA:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && getActivity() != null) {
                            ArrayList<FileModel> fileModels = bundle
                                    .getParcelableArrayList("SEL_FILE_MODEL");
                            if (fileModels != null && fileModels.size() > 0) {
                                // Only the first file decides the target: file type 0 opens
                                // SendBlogActivity and 1 opens UploadVideoActivity, and either
                                // receives the whole result bundle; other types open nothing.
                                FileModel fileModel = fileModels.get(0);
                                if (fileModel.getFileType() == 0) {
                                    Intent iGoToPublishSendBlog = new Intent(getActivity(),
                                            SendBlogActivity.class);
                                    iGoToPublishSendBlog.putExtras(bundle);
                                    getActivity().startActivity(iGoToPublishSendBlog);
                                } else if (fileModel.getFileType() == 1) {
                                    Intent iGoToPublishSendBlog = new Intent(getActivity(),
                                            UploadVideoActivity.class);
                                    iGoToPublishSendBlog.putExtras(bundle);
                                    getActivity().startActivity(iGoToPublishSendBlog);
                                }
                            }
                        }
                    }
                    break;
                case FLAG_PHOTO:
                    // A picked photo becomes headerFileModel, which cropHeader reads, and cropping
                    // starts right away.
                    Bundle bundle = data.getExtras();
                    if (bundle != null && getActivity() != null) {
                        ArrayList<FileModel> fileModels = bundle
                                .getParcelableArrayList("SEL_FILE_MODEL");
                        if (fileModels != null && fileModels.size() > 0) {
                            headerFileModel = fileModels.get(0);
                            //获得图片地址后，进行裁剪操作
                            cropHeader();
                        }
                    }
                    break;
                case FLAG_CLIP://裁剪完成的回调
                    if (data == null) {
                        return;
                    }
                    // The crop screen can ask to choose again; that clears the current photo and
                    // reopens the single-file picker under FLAG_PHOTO, so the flow loops back to
                    // cropping.
                    if (data.getBooleanExtra("AGAIN_SEL_FILE", false)) {
                        //重新选择本地图片
                        headerFileModel = null;
                        new LocalFileBundle.LocalFileBundleBuilder()
                                .setActivity(getActivity())
                                .setFragment(InterFlowConversationFragment.this)
                                .setLoaderType(1)
                                .setSelFileNum(1)
                                .setRequestCode(FLAG_PHOTO)
                                .build()
                                .startFragmentForResult();
                        break;
                    }
                    //UCrop剪切完成后的路径取值
                    imgCutPath = UCrop.getOutput(data);

                    // Uploads only when the crop produced an output Uri with a non-empty path.
                    if (imgCutPath != null && !TextUtils.isEmpty(imgCutPath.getPath())) {
                        getImageToView(imgCutPath.getPath());
                    }
                    break;
            }
        } else if (requestCode == FLAG_SELECT_CAMERA) {
            // On a non-OK camera result the file at cameraFilePath is deleted if it exists.
            File file = new File(cameraFilePath);
            if (file.exists()) {
                file.delete();
            }
        } else if (requestCode == 103) {
            // A non-OK result for request code 103 reopens the camera.
            showCamera();
        }
    }

    /**
     * Output Uri returned by UCrop; getImageToView uploads the file at its path.
     */
    private Uri imgCutPath;

    private void cropHeader() {
        // The extension is everything from the last dot on, for example "a.b.png" gives ".png"; a
        // name without a dot, or an empty name, falls back to ".jpg".
        String strFileName = headerFileModel.getFileName();
        String strFileExtension = "";
        /*剪切好的图片文件类型问题*/

        if (!TextUtils.isEmpty(strFileName)) {
            int index = strFileName.lastIndexOf(".");
            if (index != -1) {
                strFileExtension = strFileName.substring(index, strFileName.length());
            }
        }

        if (TextUtils.isEmpty(strFileExtension)) {
            strFileExtension = ".jpg";//防止空指针
        }

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);//隐藏底部控制栏
        options.setFreeStyleCropEnabled(false);

        // Crops headerFileModel's file into a new file in the local photo folder named with the
        // current time in milliseconds, so repeated crops do not overwrite each other;
        // headerFileModel must be set first.
        UCrop cropIntent = UCrop.of(Uri.parse(headerFileModel.getFilePath()),
                Uri.parse(StorageUtils.getLocalPhotoFolderUrl(getActivity()) + System.currentTimeMillis() + strFileExtension));
        cropIntent.withAspectRatio(1, 1);//宽高比1:1
        cropIntent.withMaxResultSize(800, 800);//（最大尺寸是800*800）
        cropIntent.withOptions(options);
        Intent intent = cropIntent.getIntent(getActivity());
        // Keeps UCrop's extras (square ratio, 800 by 800 limit, hidden bottom controls) but opens
        // the app's own crop activity, whose result returns under FLAG_CLIP.
        intent.setClass(getActivity(), MyUCropActivity.class);//使用自定义的裁剪页面
        startActivityForResult(intent, FLAG_CLIP);
    }


    /**
     * 上传头像图片
     *
     * @param imagePath 本地图片路径
     */
    private synchronized void getImageToView(String imagePath) {
        // Shows the progress dialog, names the upload with a random UUID plus the file's extension
        // under the student photo path, and records that path in uploadHeaderUrl before starting
        // the upload, because callBack reads the field when the upload answers.
        showProgressDialog();
        String imageServerPath = UploadFileServerPath.pathStudentPhoto;
        UploadFileModel uploadFileModel = new UploadFileModel(imagePath);

        uploadFileModel.setServerId(UUID.randomUUID().toString());
        uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
        uploadFileModel.setServerSavePath(imageServerPath + uploadFileModel.getServerName());
        uploadHeaderUrl = uploadFileModel.getServerSavePath();
        xUtilsUpload xUtilsUpload = new xUtilsUpload(uploadFileModel, callBack);
        xUtilsUpload.xUtilsUploadFile();
    }

    /**
     * 上传进度框
     */
    private void showProgressDialog() {
        // An existing dialog is reused as is, so its message stays whatever was set when it was
        // created.
        if (uploadDialog == null) {
            uploadDialog = new ProgressDialog(getActivity());
            uploadDialog.setMessage("正在上传头像");
            uploadDialog.setCanceledOnTouchOutside(false);//表示方框外点击无效
        }
        uploadDialog.show();
    }

    private void showProgressDialog(String msg) {
        // Same as the no-argument version; msg is applied only when a new dialog is created, not
        // to a dialog that already exists.
        if (uploadDialog == null) {
            uploadDialog = new ProgressDialog(getActivity());
            uploadDialog.setMessage(msg);
            uploadDialog.setCanceledOnTouchOutside(false);//表示方框外点击无效
        }
        uploadDialog.show();
    }

    /**
     * 关闭进度条
     */
    private void closeProgressDialog() {
        // A dialog that exists but is not showing is kept rather than dismissed and cleared, so
        // the next showProgressDialog reuses it.
        if (uploadDialog != null) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
                uploadDialog = null;
            }
        }
    }

    private ProgressDialog uploadDialog;
    private FileModel headerFileModel;
    private String cameraFilePath = "";
    private static final int FLAG_PHOTO = 540;//相册
    private static final int FLAG_CLIP = 542;//裁剪照片
    private String uploadHeaderUrl = "";//上传成功以后的url
    /**
     * 存放上传成功以后的图片地址
     */
    private final SparseArray<String> headerMap = new SparseArray<String>();
    //头像修改回调
    private final RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> info) {
            try {
                JSONObject jsonObject = new JSONObject(info.result);
                if (jsonObject.getString("ResponseStatus").equals("1")) {
                    String resultData = jsonObject.getString("Data");
                    UploadJsonDataModel uploadJsonDataModel = new Gson().fromJson(resultData, UploadJsonDataModel.class);
                    if (uploadJsonDataModel != null) {
                        if (uploadJsonDataModel.getIsSuccess()) {
                            // An existing key 1 entry is kept, so a later upload does not
                            // overwrite it until the map is cleared after the update request
                            // returns.
                            if (TextUtils.isEmpty(headerMap.get(1))) {
                                headerMap.put(1, uploadHeaderUrl);
                            }
                            if (headerMap.size() == 2) {
                                //说明两张图都已上传成功,可以向服务器提交其他的请求
                                closeProgressDialog();
                                //开始调用修改学生头像
                                UpdateStudentPhotoModel psm = new UpdateStudentPhotoModel();
                                psm.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                                psm.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                                psm.setFullPhoto(headerMap.get(0));
                                psm.setHeadPhoto(headerMap.get(1));
                                postUpadteStudentIcon(psm);
                            }
                        } else {
                            //上传失败
                            closeProgressDialog();
                            BaseApplication.showStringMsgToast("保存失败");
                        }
                    }
                } else {
                    //上传头像失败
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                        BaseApplication.showStringMsgToast("保存失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                closeProgressDialog();
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            BaseApplication.showErrorNetworkToast();
            closeProgressDialog();
        }
    };

    /**
     * 修改学生头像
     */
    private void postUpadteStudentIcon(UpdateStudentPhotoModel psm) {
        // A null model dismisses the dialog and sends nothing.
        if (psm == null) {
            uploadDialog.dismiss();
            return;
        }
        String strPostCreateFamilyHeaderUrl = StudentMethod.postUpdateStudentPhoto();
        String strJson = new Gson().toJson(psm);
        RequestParams requestParams = new RequestParams();
        try {
            // The request is sent from the finally block, so it goes out even if building the
            // UTF-8 body fails, in which case it carries no body.
            requestParams.setBodyEntity(new StringEntity(strJson, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            new HttpUtil().sendToKenPostAsyncRequest(strPostCreateFamilyHeaderUrl, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    //恢复最初的状态
                    headerMap.clear();
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                    // A success with non-null Data posts an EventCommonModel of type 7 for other
                    // subscribers; a non-1 status shows no message.
                    if (resultModel.getResponseStatus() == 1) {
                        if (resultModel.getData() != null) {
                            BaseApplication.showStringMsgToast("上传成功");
                            EventCommonModel updateHeadMode = new EventCommonModel();
                            updateHeadMode.setType(7);
                            EventBus.getDefault().post(updateHeadMode);
                        } else {
                            BaseApplication.showStringMsgToast("上传失败");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    BaseApplication.showErrorNetworkToast();
                    //恢复最初的状态
                    headerMap.clear();
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Attachment taps and voice item play requests from the feed adapter are accepted but do
     * nothing in this fragment.
     */
    @Override
    public void accessoryItemClickCallBack(AccessoryFileModel accessoryFileModel) {

    }

    @Override
    public void voiceItemPlayCallBack(String filePath, AccessoryFileModel accessoryFileModel) {

    }
}
