/*
 * Runs the parent home screen: a pull-to-refresh list of class dynamics under a header that shows
 * the child's sign-in or leave times, the date, weather and today's messages. Setup runs initView,
 * initLister and then initData, which calls loadInfo. The child-list request in loadInfo picks the
 * current student in its success callback, and only then are the attendance, today-message and
 * dynamic-list requests fired. Paging state lives in page, pageSize, isRefresh and isHasFoot:
 * onRefresh and onLoadMore set it, and the dynamic-list callback reads it. Like, comment and
 * favorite changes arrive from the adapter's click listener or from EventBus subscribers, and are
 * patched into homeAdapter's data in place at adapter position data index + 1, because of the
 * header row.
 */
package patriarch.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.txt.CSSTextView;
import com.eldevio.media.ItemVoicePlay;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import patriarch.R;
import patriarch.alert.ui.AlertActivity;
import patriarch.baby_center.method.BabyConterMethod;
import patriarch.baby_center.model.UpdateStduentModel;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.check_in_out_duty.ui.CheckInOutDutyMainActivity;
import patriarch.common.BadgeView;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.config.E_Dynamic_Type;
import patriarch.download.DownloadActivity;
import patriarch.download.DownloadBroadcastReceiver;
import patriarch.home.adapter.HomeAdapter;
import patriarch.home.adapter.HomeTopAdapter;
import patriarch.home.entity.HomeDynamicEntity;
import patriarch.home.entity.HomeDynamicEntity.DataBean;
import patriarch.home.entity.HomeTopEntity;
import patriarch.home.login.SaveUserInfo;
import patriarch.home.msg.ActRecordDetailsMsg;
import patriarch.home.msg.HomeDynamicPhotoModel;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.home.view.DialogSelectSex;
import patriarch.model.AddGoodModel;
import patriarch.model.DynamicChangeModel;
import patriarch.model.DynamicModel;
import patriarch.model.EventBusModel;
import patriarch.model.EventCommonModel;
import patriarch.model.HomeDynamicModel;
import patriarch.model.MainMessageModel;
import patriarch.model.StudentAttendStatisticsModel;
import patriarch.model.UserStudentModel;
import patriarch.more.safecard.BindCardActivity;
import patriarch.notice.mvp.model.AccessoryFileModel;
import patriarch.recipes.ChildRecipesActivity;
import patriarch.sqlite.UserInfoSqliteDAL;
import patriarch.upload.UploadBroadCastReceiver;
import patriarch.upload.UploadProgressActivity;

/**
 * 首页（动态）
 */
public class HomeFragment extends VBaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener
        , MainActivity.OnPlayerControlListener {

    private final static Logger log = LoggerFactory.getLogger(HomeFragment.class);
    private RoundedImageView imgEdit;
    private TextView tvTitleName, tvCookBook, tvStartLeaveTime, tvEndLeaveTime, tvWeather;
    /**
     * Public and static, so it is shared by every instance of this fragment. It stays empty until
     * getRelationChildList first selects a student.
     */
    public static String schoolName = "";
    /**
     * Public statics shared across instances. loadInfo fills userId, studentId and classId from
     * GlobalVariable; getRelationChildList then overwrites studentId and classId and is the only
     * writer of schoolId. The request builders in this class read these values when each request
     * is sent.
     */
    public static String studentId, classId, userId, schoolId;
    /**
     * Added to homeAdapter as a header, so it takes adapter position 0. The dynamic at data index
     * i is therefore shown at adapter position i + 1.
     */
    private View headView;
    private RelativeLayout rlHomeRemind;
    private UserInfoSqliteDAL userDal;
    /**
     * Filled from the local database in loadInfo, then cleared and replaced by the server list in
     * getRelationChildList.
     */
    private ArrayList<UserStudentModel> childList;
    private ImageView imgHomeRemind, ivQr, imgWeather;
    /**
     * Both receivers are built in initView around the badge views they update. registeredBroadCast
     * registers them and onDestroy unregisters them, so these calls must stay paired.
     */
    private UploadBroadCastReceiver uploadReceiver;
    private DownloadBroadcastReceiver downloadReceiver;
    private LinearLayout llDownload, llUplod, layoutNoData;
    private BadgeView bvDownload, bvUplod;
    private CSSTextView tvSign, tvSignOut;
    private TextView tvInfoDate, tvChineseCalendar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView, recyclerViewTop;
    private HomeAdapter homeAdapter;
    private HomeTopAdapter topAdapter;
    /**
     * Holds at most one voice clip player. Each voice tap replaces it, onPause stops it, and
     * onDestroy stops and drops it.
     */
    private ItemVoicePlay itemVoicePlay;
    private ConstraintLayout layoutSign, layoutLeave;
    /**
     * isRefresh tells the dynamic-list callback whether to replace the data (true) or append to it
     * (false). isHasFoot records that the single "no more" placeholder row has already been
     * appended, so it is never added twice.
     */
    private boolean isHasFoot = false, isRefresh = true;
    /**
     * Page numbers start at 1. onLoadMore increments page, onRefresh resets it to 1, and a failed
     * load-more decrements it, so the next attempt asks for the same page again.
     */
    private int page = 1, pageSize = 10;

    @Override
    public View getLayoutView() {
        // initView looks up most of its views inside rootView, so it depends on this inflation
        // having happened first. The inflation uses no parent.
        setTitleBackground(BG_BLACK);
        rootView = getLayoutInflater().inflate(R.layout.fragment_home, null);

        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        ZLog.d("initView ... ");
        // Paired with the unregister in onDestroy. EventBus rejects a subscriber that is
        // registered twice, so this must not run again without that unregister.
        EventBus.getDefault().register(this);
        // The header is inflated on its own and is not yet attached to any parent. Its child views
        // must therefore be looked up in headView, not in rootView.
        headView = activity.getLayoutInflater().inflate(R.layout.layout_home_headview, null);
        rlHomeRemind = rootView.findViewById(R.id.rt_home_remind);
        ivQr = rootView.findViewById(R.id.iv_qr);
        imgEdit = rootView.findViewById(R.id.imgEdit);
        imgEdit.setOval(true);
        tvTitleName = rootView.findViewById(R.id.home_activity_menu_name_tv);
        imgHomeRemind = rootView.findViewById(R.id.home_remind);
        llDownload = rootView.findViewById(R.id.home_activity_menu_download_ll);
        bvDownload = rootView.findViewById(R.id.home_activity_menu_download_count_bv);
        llUplod = rootView.findViewById(R.id.home_activity_menu_upload_ll);
        bvUplod = rootView.findViewById(R.id.home_activity_menu_upload_count_bv);
        recyclerViewTop = headView.findViewById(R.id.recyclerViewTop);
        layoutSign = headView.findViewById(R.id.layout_sign);
        tvSign = headView.findViewById(R.id.tvSignTime);
        tvSignOut = headView.findViewById(R.id.tvSignOutValue);
        tvInfoDate = headView.findViewById(R.id.tv_date);
        tvChineseCalendar = headView.findViewById(R.id.tvChineseCalendar);
        imgWeather = headView.findViewById(R.id.imgWeather);
        tvWeather = headView.findViewById(R.id.tvWeather);
        tvCookBook = headView.findViewById(R.id.tvCookBook);
        // This id comes from a different generated R class than its neighbours, but the view is
        // still searched for inside headView.
        layoutNoData = headView.findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        layoutLeave = headView.findViewById(R.id.layout_leave);
        tvStartLeaveTime = headView.findViewById(R.id.tvStartLeaveTime);
        tvEndLeaveTime = headView.findViewById(R.id.tvEndLeaveTime);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Taken from rootView, with an id from the media module's R class. This is the main
        // dynamics list that homeAdapter fills.
        recyclerView = rootView.findViewById(com.eldevio.media.R.id.recyclerView);

        // Starts with the notice variant of the reminder icon. onClick switches it to the plain
        // icon once the reminder screen has been opened.
        imgHomeRemind.setImageResource(R.drawable.home_inform_notice);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(activity.getResources().getDrawable(R.drawable.recycler_home_item_decoration));
        recyclerView.addItemDecoration(itemDecoration);
        homeAdapter = new HomeAdapter();
        // Adding the header before setAdapter fixes the one-position offset that every
        // notifyItemChanged in this class accounts for.
        homeAdapter.addHeaderView(headView);
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(activity));
        recyclerView.setAdapter(homeAdapter);
        //防止页面闪烁
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // With zero change duration, a notifyItemChanged swaps the row without the default
        // cross-fade animation.
        animator.setChangeDuration(0);//动态条目点赞会异常闪动
        // Voice taps and like/unlike taps from the list rows come back through this listener. The
        // like paths hand the row's current count to addGood or delGood.
        homeAdapter.setClickLister(new HomeAdapter.OnItemClickLister() {
            @Override
            public void onVoicePlay(String uri, AccessoryFileModel model) {
                //语音播放
                if (model == null)
                    return;
                //先停止
                if (itemVoicePlay != null) {
                    // Stopping and nulling the old player first means two clips never play at
                    // once. It also makes the null check below always pass, so every tap builds a
                    // fresh player.
                    itemVoicePlay.stop();
                    itemVoicePlay = null;
                }
                if (itemVoicePlay == null) {
                    itemVoicePlay = new ItemVoicePlay();
                    // The new player is keyed by the attachment's id and streams from its file
                    // path.
                    itemVoicePlay.setSourceId(model.getId());
                    itemVoicePlay.setSourceUrl(model.getFilePath());
                    itemVoicePlay.setVoicePlay(false);
                }
                itemVoicePlay.voicePlay();
            }

            @Override
            public void postAddGood(AddGoodModel addGoodModel, int goodNum, int position) {
                // goodNum is the count before the tap. addGood writes goodNum + 1 only after the
                // server confirms.
                addGood(addGoodModel, goodNum, position);
            }

            @Override
            public void postDelGood(AddGoodModel addGoodModel, int goodNum, int position) {
                delGood(addGoodModel, goodNum, position);
            }
        });

        topAdapter = new HomeTopAdapter();
        // The today-message strip gets its own layout manager and adapter, independent of the main
        // list.
        recyclerViewTop.setLayoutManager(Constant.Method.getLinearLayoutManager(activity, false));
        recyclerViewTop.setAdapter(topAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        // Shows the current month and day, a slash, then the weekday. This is built once at setup
        // and is not refreshed later.
        tvInfoDate.setText(DateUtil.getCurrDate("MM月dd日") + "/" + DateUtil.getWeek("yyyy-MM-dd"));

        // Each receiver is handed the badge and the container it updates, so the upload and
        // download counts refresh without this fragment's involvement.
        uploadReceiver = new UploadBroadCastReceiver(bvUplod, llUplod);
        downloadReceiver = new DownloadBroadcastReceiver(bvDownload, llDownload);
        registeredBroadCast();
        FragmentActivity fragmentActivity = getActivity();
        // Only a MainActivity host gets this fragment registered for onStopPlayer. Under any other
        // host that callback never fires.
        if (fragmentActivity != null && fragmentActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) fragmentActivity;

            mainActivity.setOnPlayerControlListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Created here, after initView, because loadInfo needs both the DAL and childList, and
        // loadInfo is called right after.
        userDal = new UserInfoSqliteDAL(activity);
        childList = new ArrayList<UserStudentModel>();
        // Starts the chain: the child-list request made inside loadInfo triggers every other home
        // request on success.
        loadInfo();
        //获取系统基础配置
        getSystemConfig();
    }

    /**
     * Sends the AddGoodModel as a signed JSON POST to the unlike endpoint. The list is changed
     * only after the server confirms; there is no optimistic update to roll back on failure.
     */
    private void delGood(final AddGoodModel addGoodModel, final int goodNum, final int position) {
        String delGood = CheckInOutDutyMethod.delGood();
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        String jsonInfo = new Gson().toJson(addGoodModel);
        try {
            // Serialises the body as UTF-8 JSON. If the encoding exception were raised, the
            // request would go out without a body.
            StringEntity entity = new StringEntity(jsonInfo, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(delGood, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result.trim();
                ZLog.e("删除赞:" + str);
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);
                // Success requires responseStatus 1 and data equal to the literal string "true".
                // Any other reply leaves the row as it is, with no message to the user.
                if (httpResultModel.getResponseStatus() == 1
                        && httpResultModel.getData() != null
                        && !httpResultModel.getData().isEmpty()
                ) {
                    if (!httpResultModel.getData().equals("true")) {
                        //如果不成功
                        return;
                    } else {
                        //如果 成功了
                        if (goodNum <= 0) {
                            return;
                        }
                        for (int i = 0; i < homeAdapter.getData().size(); i++) {
                            // Finds the row whose dynamicId equals the model's objectId and
                            // updates only the first match.
                            if (homeAdapter.getData().get(i).getDynamicId().equals(addGoodModel.getObjectId())) {
                                // A count of 5 becomes 4, and the liked flag is cleared to 0.
                                homeAdapter.getData().get(i).setGoodNum(goodNum - 1);
                                homeAdapter.getData().get(i).setGood(0);
                                // The adapter position is i + 1 because of the header. The second
                                // call also rebinds every row from that position to the end of the
                                // list.
                                homeAdapter.notifyItemChanged(i + 1, homeAdapter.getData().get(i));
                                homeAdapter.notifyItemRangeChanged(i + 1, homeAdapter.getData().size());
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast. The row is unchanged because nothing was
                // updated before the reply.
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Mirrors delGood but posts to the like endpoint. On a confirmed "true" it raises the row's
     * count by one and sets the liked flag, with no lower or upper bound check.
     */
    private void addGood(final AddGoodModel addGoodModel, final int goodNum, final int position) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        String jsonInfo = new Gson().toJson(addGoodModel);
        try {
            StringEntity entity = new StringEntity(jsonInfo, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(HomePageMethod.addGood(), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result.trim();
                ZLog.e("点赞结果:" + str);
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);
                if (httpResultModel.getResponseStatus() == 1
                        && httpResultModel.getData() != null && !httpResultModel.getData().isEmpty()
                ) {
                    if (!httpResultModel.getData().equals("true")) {
                        //如果不成功
                        return;
                    } else {
                        //如果 成功了
                        for (int i = 0; i < homeAdapter.getData().size(); i++) {
                            if (homeAdapter.getData().get(i).getDynamicId().equals(addGoodModel.getObjectId())) {
                                // A count of 5 becomes 6, and the liked flag is set to 1.
                                homeAdapter.getData().get(i).setGoodNum(goodNum + 1);
                                homeAdapter.getData().get(i).setGood(1);
                                homeAdapter.notifyItemChanged(i + 1, homeAdapter.getData().get(i));
                                homeAdapter.notifyItemRangeChanged(i + 1, homeAdapter.getData().size());
                                break;
                            }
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

    @Override
    public void initLister() {
        // All listeners are attached to views that initView has already looked up, so this must
        // run after initView.
        super.initLister();
        imgEdit.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        layoutSign.setOnClickListener(this);
        layoutLeave.setOnClickListener(this);
        llDownload.setOnClickListener(this);
        llUplod.setOnClickListener(this);
        rlHomeRemind.setOnClickListener(this);
        tvCookBook.setOnClickListener(this);
        ivQr.setOnClickListener(this);
        // The top adapter's refresh request re-fetches only today's messages, not the whole page.
        topAdapter.setRefreshLister(new HomeTopAdapter.OnRefreshLister() {
            @Override
            public void onRefresh() {
                getTodayMessageList();
            }
        });
    }

    /**
     * 注册上传广播
     */
    public void registeredBroadCast() {
        if (uploadReceiver != null) {
            // Each filter's action is the receiver class's name, so only broadcasts sent with
            // exactly that action reach these receivers.
            IntentFilter filter = new IntentFilter(UploadBroadCastReceiver.class.getName());
            activity.registerReceiver(uploadReceiver, filter);
        }
        if (downloadReceiver != null) {
            IntentFilter filter = new IntentFilter(DownloadBroadcastReceiver.class.getName());
            activity.registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * 注销上传广播
     */
    public void unregisteredBroadCast() {
        if (uploadReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Each call must therefore be matched by one earlier registeredBroadCast.
            activity.unregisterReceiver(uploadReceiver);
        }
        if (downloadReceiver != null) {
            activity.unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * 监听修改学生头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel event) {
        //修改性别
        if (event.getType() == 21) {
            // Type 21 is the event that modifyStudentSex posts after a successful save. Reloading
            // refetches the child list so the new sex is picked up. The type 22 event posted by
            // getRelationChildList is ignored here, so that reload does not loop.
            loadInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventModel(patriarch.teachermanage.model.EventBusModel model) {
        // Type 0 writes the praise count as an absolute value taken from the attached
        // DynamicModel. Type 1 adds the model's comment number to the row's current count as a
        // delta, so 3 plus 1 gives 4. Other types are ignored, and only the first row with a
        // matching id is updated.
        if (model.getType() == 0) {
            //点赞
            DynamicModel dynamicModel = model.getDynamicModel();
            for (int i = 0; i < homeAdapter.getData().size(); i++) {
                if (homeAdapter.getData().get(i).getDynamicId().equals(model.getId())) {
                    int praiseCount = dynamicModel.getPraiseCount();
                    homeAdapter.getData().get(i).setGoodNum(praiseCount);
                    homeAdapter.getData().get(i).setGood(model.getIsGood());
                    homeAdapter.notifyItemChanged(i+1);
                    return;
                }
            }
        } else if (model.getType() == 1) {
            //评论
            DynamicModel dynamicModel = model.getDynamicModel();
            for (int i = 0; i < homeAdapter.getData().size(); i++) {
                if (homeAdapter.getData().get(i).getDynamicId().equals(model.getId())) {
                    homeAdapter.getData().get(i).setCommentNum(homeAdapter.getData().get(i).getCommentNum() + dynamicModel.getCommentNum());
                    homeAdapter.notifyItemChanged(i+1);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicChangeModel(DynamicChangeModel dynamicChangeModel) {
        //点赞
        if (dynamicChangeModel == null) {
            return;
        }
        // Only type 2 is handled. It overwrites the praise count and the liked flag of the first
        // row whose id matches the event's objectId.
        if (dynamicChangeModel.getType() == 2) {
            for (int i = 0; i < homeAdapter.getData().size(); i++) {
                if (homeAdapter.getData().get(i).getDynamicId().equals(dynamicChangeModel.getObjectId())) {
                    int praiseCount = dynamicChangeModel.getPraiseCount();
                    homeAdapter.getData().get(i).setGoodNum(praiseCount);
                    homeAdapter.getData().get(i).setGood(dynamicChangeModel.getIsGood());
                    homeAdapter.notifyItemChanged(i+ 1);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDynamicModel(HomeDynamicPhotoModel homeDynamicPhotoModel) {
        //修改收藏
        int dynamicIndex = homeDynamicPhotoModel.getDynamicIndex();
        // dynamicIndex is an adapter position, so the data index is one less. For example, 3 maps
        // to data index 2, and 0, which is the header, gives -1 and is rejected below.
        int position = dynamicIndex - 1;
        if (homeDynamicPhotoModel == null || position < 0
                || homeDynamicPhotoModel.getMyPhotoModel() == null
                || TextUtils.isEmpty(homeDynamicPhotoModel.getMyPhotoModel().id)
                ) {
            return;
        }
        DataBean dataBean = homeAdapter.getData().get(position);
        if (dataBean == null || dataBean.getFileList() == null || dataBean.getFileList().size() <= 0)
            return;
        int num = 0;
        // num tracks the matching file's index within fileList. The same object is written back,
        // and the row is rebound at dynamicIndex, which already includes the header offset.
        for (DataBean.FileListBean fileListBean : dataBean.getFileList()) {
            if (fileListBean.getId().equals(homeDynamicPhotoModel.getMyPhotoModel().id)) {
                fileListBean.setFavorite(homeDynamicPhotoModel.getMyPhotoModel().isFavorite);
                //改变所有的状态
                dataBean.getFileList().set(num, fileListBean);
                homeAdapter.getData().set(position, dataBean);
                homeAdapter.notifyItemChanged(dynamicIndex);
                break;
            }
            num++;
        }
    }

    /**
     * 加载基本信息
     */
    public void loadInfo() {

        // Ids come from GlobalVariable and are pushed into both adapters right away. Rows bound
        // before the child list returns therefore already carry them.
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        classId = GlobalVariable.getGlobalVariable().getCurrentClassId();
        homeAdapter.setClassId(classId);
        homeAdapter.setStudentId(studentId);
        homeAdapter.setUserId(userId);
        topAdapter.setStudentId(studentId);
        // Appends the cached children for this user from the local database.
        childList.addAll(userDal.getChildList(userId));
        // The title uses the student name saved in SharedPreferences, defaulting to an empty
        // string, until the server list replaces it.
        Object studentName = SPUtils.get(getActivity(), BaseApplication.getContext().getResources().getString(R.string.key_user_info)
                , BaseApplication.getContext().getResources().getString(R.string.key_StudentName), "");
        tvTitleName.setText(studentName.toString());
        // Shows the cached child avatar, with the default header image while loading and on error.
        Glide.with(activity)
                .load(GlobalVariable.getGlobalVariable().getCurrentChildHeader())
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(imgEdit);

        String url = HomePageMethod.getRelationChildList();

        // On success this request overwrites the ids, the title and the avatar set above.
        getRelationChildList(url);

    }

    /**
     * 刷新
     */
    private void finishRefreshLayout() {
        // Both indicators are closed so that whichever gesture started the load stops spinning.
        // Each terminal path of the home requests calls this.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * 获取孩子的list
     */
    private void getRelationChildList(String url) {
        HttpUtil sendTokenRequest = new HttpUtil();
        sendTokenRequest.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result.trim();
                ZLog.d("child=" + str);

                // This endpoint is parsed with strToHttpCodeData and checked for 200, unlike the
                // other endpoints here, which treat responseStatus 1 as success.
                HttpResultModel resultModel = HttpResultInfo.strToHttpCodeData(str);
                if (resultModel.getResponseStatus() == 200) {
                    String str1 = resultModel.getData();
                    Gson gson = new Gson();
                    final ArrayList<UserStudentModel> userStudentModelArrayList = gson.fromJson(str1, new
                            TypeToken<ArrayList<UserStudentModel>>() {
                            }.getType());
                    // A null or empty list only stops the refresh indicators. The existing
                    // selection, ids and cache are kept.
                    if (userStudentModelArrayList != null && userStudentModelArrayList.size() > 0) {
                        childList.clear();
                        childList.addAll(userStudentModelArrayList);
                        String id = GlobalVariable.getGlobalVariable().getCurrentUserId();
                        // Replaces the local cache for the current user: the old rows are deleted
                        // and then the new list is added.
                        userDal.delChildInfo(id);
                        userDal.AddChildInfo(childList, id);
                        try {
                            // The student is chosen in three steps: the current child if its
                            // version is 4, else the first entry with version 4, else the first
                            // entry. For example, with current id B and list [A v3, B v3, C v4],
                            // the first step fails and the second picks C.
                            String currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
                            UserStudentModel studentItem = null;
                            int size = userStudentModelArrayList.size();

                            //首先，如果当前的id有值
                            for (int i = 0; i < size; i++) {
                                UserStudentModel item = userStudentModelArrayList.get(i);
                                // A null current child id would throw here. The catch below turns
                                // that into only stopping the refresh indicators.
                                if (currentChildId.equals(item.getStudentId())) {
                                    if (item.getVersion() == 4) {
                                        studentItem = item;
                                        break;
                                    }
                                }
                            }

                            //如果没有用当前的id找到匹配的学生信息，则默认查版本号为4的
                            if (studentItem == null) {
                                for (int i = 0; i < size; i++) {
                                    UserStudentModel item = userStudentModelArrayList.get(i);
                                    if (item.getVersion() == 4) {
                                        studentItem = item;
                                        break;
                                    }
                                }
                            }

                            //如果没有版本号为4的，则获取接口返回的第一项
                            if (studentItem == null) {
                                studentItem = userStudentModelArrayList.get(0);
                            }

                            // Persists the chosen student through HomeConfig before the statics
                            // and the adapters are updated.
                            HomeConfig.saveStudentInfo(activity, studentItem);

                            //记录一个本地变量
                            schoolId = studentItem.getSchoolId();
                            classId = studentItem.getClassId();
                            studentId = studentItem.getStudentId();
                            schoolName = studentItem.getSchoolName();
                            EventBusModel eventModel = new EventBusModel();
                            // Announces the selection to other subscribers with type 22. This
                            // fragment's own onEventBusModel reacts only to type 21.
                            eventModel.setType(22);
                            EventBus.getDefault().post(eventModel);

                            // The adapters receive the new ids before the list request below, so
                            // its rows are bound with them.
                            homeAdapter.setClassId(classId);
                            homeAdapter.setStudentId(studentId);
                            topAdapter.setStudentId(studentId);

                            ZLog.e("schoolId --> " + schoolId);
                            ZLog.e("classId --> " + classId);
                            ZLog.e("studentId --> " + studentId);

                            SaveUserInfo.changeUserModel(getContext(), studentItem);
                            //刷新首页信息
                            getSingleStudentSituation();
                            getTodayMessageList();
                            // Reads page and isRefresh when it is sent. onRefresh sets them after
                            // calling loadInfo, which still happens before this asynchronous
                            // callback runs.
                            getHomeDynamicList();

                            tvTitleName.setText(studentItem.getStudentName());
                            Glide.with(activity)
                                    .load(studentItem.getStudentHeaderPhoto())
                                    .placeholder(R.drawable.icon_login_default_header)
                                    .error(R.drawable.icon_login_default_header)
                                    .into(imgEdit);

                            // The pay check is skipped once GlobalVariable already reports the
                            // account as paid.
                            if (!GlobalVariable.getGlobalVariable().getIsPay()) {
                                //如果没有支付则会去判断支付情况//如果支付了将不会去判断
                                String isPayUrl = HomePageMethod.isPay(studentItem.getStudentId());
                                isPay(isPayUrl);
                            }

                            // An empty sex opens the selection dialog. On save, modifyStudentSex
                            // receives the studentId assigned just above.
                            if (TextUtils.isEmpty(studentItem.getStudentSex())) {
                                //获取学生列表之后，判断学生是否设置性别，如果未设置性别，将弹出框显示
                                new DialogSelectSex(activity)
                                        .setStudentName(studentItem.getStudentName())
                                        .setOnSaveLister(new DialogSelectSex.OnSaveLister() {
                                            @Override
                                            public void onSaveLister(Dialog dialog, String studentSex) {
                                                dialog.dismiss();
                                                modifyStudentSex(studentId, studentSex);
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            // Any exception while selecting or applying the student stops the
                            // indicators. On the normal path, getHomeDynamicList's callback stops
                            // them instead.
                            e.printStackTrace();
                            finishRefreshLayout();
                        }
                    } else {
                        finishRefreshLayout();
                    }
                } else {
                    // A non-200 status shows a failure toast and stops the indicators, with
                    // nothing else changed.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    finishRefreshLayout();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                finishRefreshLayout();
            }
        });
    }

    /**
     * 修改学生性别
     *
     * @param sex
     */
    private void modifyStudentSex(String studentId, String sex) {
        // Posts the student id, the new sex and an empty third field as signed JSON. A confirmed
        // "true" reply posts the type 21 event, which makes this fragment reload through loadInfo.
        final String postUrl = BabyConterMethod.postUpdateStudentInfo();
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        UpdateStduentModel updateStduentModel = new UpdateStduentModel(studentId, sex, "");
        try {
            String jsonInfo = new Gson().toJson(updateStduentModel);
            StringEntity stringEntity = new StringEntity(jsonInfo, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(postUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    // responseStatus 1 with data "true" counts as success. Status 1 with any other
                    // data shows a failure toast.
                    if (httpResultModel.getResponseStatus() == 1) {
                        if (httpResultModel.getData().equals("true")) {
                            BaseApplication.showStringMsgToast("修改成功");
                            //消息变化
                            EventBusModel eventModel = new EventBusModel();
                            eventModel.setType(21);
                            EventBus.getDefault().post(eventModel);
                        } else {
                            BaseApplication.showStringMsgToast("修改失败");
                        }
                    } else {
                        // For any other status the data is only logged. Null data throws, and the
                        // catch below absorbs it.
                        ZLog.d("onSuccess: 错误回调" + httpResultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.d("onFailure: Error" + e.toString() + "  " + s.toString());
                BaseApplication.showStringMsgToast("网络错误");
            }
        });
    }

    /**
     * @param url 请求地址
     */
    private void isPay(String url) {
        // Token POST with no body. Data "true" posts MainMessageModel with type 1 and what 1 and
        // stores IsPay true. Any other non-empty data posts what 0 and stores false. Empty data or
        // another status changes nothing.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendToKenPostAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);

                if (httpResultModel.getResponseStatus() == 1 && httpResultModel.getData() != null &&
                        !httpResultModel.getData().isEmpty()) {

                    if (httpResultModel.getData().equals("true")) {

                        // The reply can arrive after the fragment has detached, and getActivity is
                        // needed for the preferences, so the update is skipped when it is null.
                        if (getActivity() != null) {
                            MainMessageModel mainMessageModel = new MainMessageModel();
                            mainMessageModel.setType(1);
                            mainMessageModel.setWhat(1);
                            EventBus.getDefault().post(mainMessageModel);

                            //添加本地是否支付的标识
                            SPUtils.put(getActivity(), getActivity().getResources().getString(R.string.key_user_info),
                                    getActivity().getResources().getString(R.string.key_IsPay), true);
                        }
                    } else {
                        if (getActivity() != null) {
                            MainMessageModel mainMessageModel = new MainMessageModel();
                            mainMessageModel.setType(1);
                            mainMessageModel.setWhat(0);
                            EventBus.getDefault().post(mainMessageModel);

                            SPUtils.put(getActivity(), getActivity().getResources().getString(R.string.key_user_info),
                                    getActivity().getResources().getString(R.string.key_IsPay), false);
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

    /**
     * 获取家长端首页信息
     */
    private void getSingleStudentSituation() {
        // This is the only request here that goes through HttpManager. Its callback fills the
        // header's attendance, leave, lunar date and weather fields.
        String getSingleStudentSituationUrl = HomePageMethod.getHomeStudentSignInfo(studentId);

        HttpManager.getInstance().get(getSingleStudentSituationUrl, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String result) {

                // Views are not touched once the host activity is destroyed.
                if (activity.isDestroyed()) {
                    return;
                }
                ZLog.e("获取单个学生的当日情况 " + result);
                StudentAttendStatisticsModel model = JsonUtil.fromJson(result, new StudentAttendStatisticsModel(), getSingleStudentSituationUrl);
                if (model != null && model.getCode() == 200 && model.getData() != null) {

                    // The leave and sign panels are mutually exclusive. A day with leave hides the
                    // sign-in times and shows the leave start and end, with "--" for a missing
                    // time.
                    if (model.getData().isIsForLeave()) {
                        layoutLeave.setVisibility(View.VISIBLE);
                        layoutSign.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(model.getData().getStartTime())) {
                            tvStartLeaveTime.setText("开始时间:" + model.getData().getStartTime());
                        } else {
                            tvStartLeaveTime.setText("开始时间:--");
                        }
                        if (!TextUtils.isEmpty(model.getData().getEndTime())) {
                            tvEndLeaveTime.setText("结束时间:" + model.getData().getEndTime());
                        } else {
                            tvEndLeaveTime.setText("结束时间:--");
                        }
                    } else {
                        layoutLeave.setVisibility(View.GONE);
                        layoutSign.setVisibility(View.VISIBLE);
                        // Sign times are written only when present, so an empty value keeps
                        // whatever text the view already showed.
                        if (!TextUtils.isEmpty(model.getData().getSignInTime())) {
                            tvSign.setText(model.getData().getSignInTime());
                        }
                        if (!TextUtils.isEmpty(model.getData().getSignOutTime())) {
                            tvSignOut.setText(model.getData().getSignOutTime());
                        }
                    }
                    // The lunar date is wrapped in parentheses, or shown as empty text when it is
                    // missing.
                    tvChineseCalendar.setText(TextUtils.isEmpty(model.getData().getLunisola()) ? "" :
                            "(" + model.getData().getLunisola() + ")");
                    Glide.with(activity).load(model.getData().getWeatherIcon()).into(imgWeather);
                    if (!TextUtils.isEmpty(model.getData().getWeatherInfo())) {
                        tvWeather.setText(model.getData().getWeatherInfo());
                    }

                }
            }

            @Override
            public void onError(int code, String msg) {
                ZLog.d("网络请求异常 " + msg);
                // Errors show a short toast that includes the code. The header keeps its previous
                // values.
                ToastUtils.shortErrorMessage(activity, code, "网络异常");
            }
        });
    }

    /**
     * 获取首页顶部今日消息
     */
    private void getTodayMessageList() {
        // Built from the static ids, so it reflects whichever student getRelationChildList last
        // selected.
        String url = HomePageMethod.getTodayMessageList(userId, studentId, classId);

        HttpUtil httpUtil = new HttpUtil();

        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("首页今日消息列表 " + result);
                HomeTopEntity entity = JsonUtil.fromJson(result, new HomeTopEntity(), url);
                // The strip is shown only for responseStatus 1 with a non-empty list. Any other
                // reply, and any failure, hides it.
                if (entity != null && entity.getResponseStatus() == 1
                        && entity.getData() != null
                        && entity.getData().size() > 0) {
                    recyclerViewTop.setVisibility(View.VISIBLE);
                    topAdapter.setNewData(entity.getData());

                } else {
                    recyclerViewTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("首页今日消息列表 " + e.getMessage());
                recyclerViewTop.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 获取家长端首页动态列表
     */
    private void getHomeDynamicList() {
        // page and pageSize go into the URL, so load-more must change page before calling this.
        String url = HomePageMethod.getHomeDynamicList(userId, studentId, classId, page, pageSize);

        HttpUtil httpUtil = new HttpUtil();

        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("获取首页列表 " + result);
                HomeDynamicEntity entity = JsonUtil.fromJson(result, new HomeDynamicEntity(), url);
                // Success here means code 200 with a non-null data list.
                if (entity != null && entity.getData() != null && entity.getCode() == 200) {
                    // A refresh replaces all rows and clears isHasFoot, so a later empty page can
                    // append the placeholder again.
                    if (isRefresh) {
                        isHasFoot = false;
                        homeAdapter.setNewData(entity.getData());
                    } else {
                        // An empty load-more page appends a single "no more" row typed with the
                        // enum constant, and isHasFoot stops it being appended twice.
                        if (!entity.getData().isEmpty()) {
                            homeAdapter.addData(entity.getData());
                        } else {
                            if (!isHasFoot) {
                                isHasFoot = true;
                                DataBean dataBean = new DataBean();
                                dataBean.setDynamicType(E_Dynamic_Type.没有更多.dynamicType);
                                homeAdapter.addData(dataBean);
                            }
                        }
                    }
                } else {
                    // Any reply that fails the check shows the "no more" toast. This includes
                    // server errors.
                    ToastUtils.shortToastMessage(getActivity(), "没有更多了");
                }
                // Indicators are stopped after every reply. The no-data layout depends only on the
                // row count, so the placeholder row alone also hides it.
                finishRefreshLayout();
                if (homeAdapter.getData().size() > 0) {
                    layoutNoData.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                finishRefreshLayout();
                // Rolls back the increment from onLoadMore. For example, page 2 becomes 3 for the
                // request, and a failure returns it to 2; a failed refresh keeps page at 1.
                if (!isRefresh) {
                    page--;
                }
                if (homeAdapter.getData().size() > 0) {
                    layoutNoData.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.VISIBLE);
                }
                ZLog.e("首页列表数据:" + e.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rt_home_remind) {
            startActivity(new Intent(getActivity(), AlertActivity.class));
            // The icon changes as soon as the reminder screen is opened, whatever that screen then
            // shows.
            imgHomeRemind.setImageResource(R.drawable.home_inform);
        } else if (view.getId() == R.id.layout_sign || view.getId() == R.id.layout_leave) {
            CheckInOutDutyMainActivity.startAct(activity);
        } else if (view.getId() == R.id.home_activity_menu_download_ll) {
            //下载
            Intent intent = new Intent(activity, DownloadActivity.class);
            // SINGLE_TOP reuses an existing instance when it is already on top, instead of
            // stacking a copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.home_activity_menu_upload_ll) {
            //上传
            Intent intent = new Intent(activity, UploadProgressActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.imgEdit) {
            Intent intent = new Intent(getActivity(), SwitchStudentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.tvCookBook) {
            ChildRecipesActivity.startAct(activity);
        } else if (view.getId() == R.id.iv_qr) {
            startActivity(new Intent(activity, BindCardActivity.class).putExtra("isGrowingMsg", true));
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no rows there is nothing to page. The indicator is closed and page keeps its value.
        if (homeAdapter.getData().size() == 0) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Append mode is set before the page is advanced, so the callback adds page 2 after page
        // 1, and so on.
        isRefresh = false;
        page++;
        getHomeDynamicList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh restarts the whole chain through loadInfo. The dynamic list is reloaded from
        // the child-list callback, not called from here directly.
        loadInfo();
        isRefresh = true;
        page = 1;
        getSystemConfig();

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The title background is reapplied every time the fragment becomes visible again.
        setTitleBackground(BG_BLACK);
    }

    /**
     * 获取系统基础配置
     */
    private void getSystemConfig() {
        String url = HomePageMethod.getSystemConfig();
        HttpUtil httpUtil = new HttpUtil();

        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("获取系统配置 " + result);

                // Reads code from the top level and the data object as a string, then
                // videoSizeLimit from inside it. Failures are only logged, leaving the global
                // limit as it was.
                int code = JsonUtil.parsKey(result, "code");
                String jsonStr = JsonUtil.parsingKey(result, "data");
                if (code == 200 && !TextUtils.isEmpty(jsonStr)) {
                    int videoSizeLimit = JsonUtil.parsKey(jsonStr, "videoSizeLimit");
                    GlobalCommonVariable.getInstance().setVideoMaxSize(videoSizeLimit);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("获取系统异常 " + e.getMessage());

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel userStudentModel) {
        // autoRefresh runs the listener's onRefresh, which reloads everything. The null check
        // guards events that arrive before initView has found the layout.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(ActRecordDetailsMsg actRecordDetailsMsg) {
        // Only type 4 triggers a full refresh. Other types are ignored.
        if (actRecordDetailsMsg.type == 4) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDynamicModel(HomeDynamicModel homeDynamicModel) {
        // Only type 2 triggers a full refresh.
        if (homeDynamicModel.getType() == 2) {
            //刷新列表
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(EventCommonModel eventCommonModel) {
        // Type 7 reloads just the avatar from GlobalVariable, with the same default image while
        // loading and on error.
        if (eventCommonModel.getType() == 7) {
            Glide.with(activity)
                    .load(GlobalVariable.getGlobalVariable().getCurrentChildHeader())
                    .placeholder(R.drawable.icon_login_default_header)
                    .error(R.drawable.icon_login_default_header)
                    .into(imgEdit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registrations and the EventBus registration from initView, and stops
        // any playing clip.
        unregisteredBroadCast();
        EventBus.getDefault().unregister(this);
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
            itemVoicePlay = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped but kept. The adapter is also told to pause its own playback.
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
        }
        if (homeAdapter != null) {
            homeAdapter.setPlayPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (homeAdapter != null) {
            // Releases the adapter's player and clears currentIvPlay when the view is torn down.
            if (homeAdapter.player != null) {
                homeAdapter.player.release();
                homeAdapter.player = null;
            }
            if (homeAdapter.currentIvPlay != null) {
                homeAdapter.currentIvPlay = null;
            }
        }
    }

    @Override
    public void onStopPlayer() {
        // Called by MainActivity through the listener registered in initView. It pauses the
        // adapter's playback only and leaves the voice clip alone.
        if (homeAdapter != null) {
            homeAdapter.setPlayPause();
        }
    }
}
