/*
 * Shows the profile screen for the currently selected child and sends its menu taps to other
 * screens. initView binds the views, registers with EventBus and starts loadInfo and
 * getAssociationChild. Both run again on pull-to-refresh and on EventBus models of type 21, and
 * loadInfo also runs each time the fragment becomes visible. loadInfo fills the avatar and texts
 * from shared state in GlobalVariable and the HomeFragment statics. getAssociationChild fetches
 * the linked-child list and keeps the entry matching HomeFragment.studentId in studentModel, which
 * is handed to the edit screen when the user info area is tapped.
 */
package patriarch.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpManager;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.utils.ZLog;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.alert.ui.AlertSetActivity;
import patriarch.baby_center.ui.activity.BabyCenterEditActivity;
import patriarch.baby_center.ui.activity.BabyMyAlbumActivity;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.home.HomeFragment;
import patriarch.home.SwitchStudentActivity;
import patriarch.home.util.JsonUtil;
import patriarch.model.EventBusModel;
import patriarch.model.UserStudentModel;
import patriarch.more.activity.GrowingBlogActivity;
import patriarch.more.activity.GrowingDynamicActivity;
import patriarch.more.entity.RelationChildListModel;
import patriarch.more.safecard.TransferCardInfoActivity;
import patriarch.recipes.ChildRecipesActivity;

/**
 * initLister registers this fragment as the click listener for every tappable view, so onClick
 * dispatches on the tapped view's id.
 */
public class MoreFragment extends VBaseFragment implements View.OnClickListener{

    private View rootView;
    private ImageView imgUserHead;
    private ConstraintLayout layoutUserInfo;
    private TextView tvUserName,tvSchoolNameTop,tvSetting,tvSchoolName,tvClassName,tvBabyMember,tvCookBook,
            tvBlog,tvNotify,tvGrowing,tvAlbum;
    private ConstraintLayout layoutQrCode;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set by whichever ran last, the EventBus handler or the relation-list request. It is null
     * until one of them delivers a model, and it is passed unchanged to the edit screen.
     */
    private UserStudentModel studentModel;

    @Override
    public View getLayoutView() {
        // Inflated without a parent. initView looks every view up on this root, so getLayoutView
        // must run before it.
        rootView = getLayoutInflater().inflate(R.layout.fragment_more,null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; the two subscriber methods receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
        //初始化视图
        tvSetting = rootView.findViewById(R.id.tvSetting);
        layoutUserInfo = rootView.findViewById(R.id.layoutUserInfo);
        imgUserHead = rootView.findViewById(R.id.imgUserHead);
        tvUserName = rootView.findViewById(R.id.tvUserName);
        tvSchoolNameTop = rootView.findViewById(R.id.tvSchoolNameTop);
        layoutQrCode = rootView.findViewById(R.id.layoutQrCode);
        tvSchoolName = rootView.findViewById(R.id.tvSchoolName);
        tvClassName = rootView.findViewById(R.id.tvClassName);
        tvBabyMember = rootView.findViewById(R.id.tvBabyMember);
        tvCookBook = rootView.findViewById(R.id.tvCookBook);
        tvBlog = rootView.findViewById(R.id.more_class_blog);
        tvNotify = rootView.findViewById(R.id.tvNotify);
        tvGrowing = rootView.findViewById(R.id.tvGrowing);
        tvAlbum = rootView.findViewById(R.id.tvAlbum);

        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        smartRefreshLayout.setEnableLoadMore(false);
        // Each pull repeats both startup loads. loadInfo is synchronous and never ends the
        // refresh; the spinner is stopped in getAssociationChild's onFinish.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadInfo();
                //请求家长与宝贝的关联列表
                getAssociationChild();
            }
        });

        //请求家长与宝贝的关联列表
        getAssociationChild();

        //加载个人信息
        loadInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Only models of type 21 trigger a reload; every other EventBus model is ignored here.
        if(model.getType() == 21){
            loadInfo();
            //请求家长与宝贝的关联列表
            getAssociationChild();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel model) {
        // A later relation-list response whose entry matches HomeFragment.studentId overwrites
        // this value.
        this.studentModel = model;
    }


    /**
     * 加载个人信息
     */
    private void loadInfo(){
        //更新用户图像
        if(imgUserHead != null) {
            // Shows the default header drawable both while the image loads and when loading fails.
            Glide.with(activity).load(GlobalVariable.getGlobalVariable().getCurrentChildHeader()).
                    placeholder(R.drawable.icon_login_default_header).error(R.drawable.icon_login_default_header).into(imgUserHead);
        }

        if(tvUserName != null) {
            // Blank only when school and class are both empty. Otherwise the two are joined with "
            // | ", e.g. "North Primary | Class 2".
            if(TextUtils.isEmpty(getSchoolName()) && TextUtils.isEmpty(getClassName())){
                tvUserName.setText("");
            }else
                tvUserName.setText(getSchoolName() + " | " + getClassName());
        }

        if(tvSchoolNameTop != null)
            tvSchoolNameTop.setText(GlobalVariable.getGlobalVariable().getCurrentChildName());

        if(tvSchoolName != null)
            tvSchoolName.setText(getSchoolName());

        // Shows the class name, three spaces, then the child's name. With no class this becomes
        // three spaces followed by the name.
        if(tvClassName != null)
            tvClassName.setText(getClassName() + "   " + GlobalVariable.getGlobalVariable().getCurrentChildName());

    }

    //获取学校名称
    private String getSchoolName(){
        // Turns a null or empty HomeFragment.schoolName into "", so the string joins in loadInfo
        // never print "null".
        if(TextUtils.isEmpty(HomeFragment.schoolName))
            return "";

        return HomeFragment.schoolName;
    }

    //获取班级名称
    private String getClassName(){
        // Treats the literal text "null" like an empty value, so a class name stored that way
        // displays as blank.
        if(TextUtils.isEmpty(GlobalVariable.getGlobalVariable().getCurrentClassName()) || GlobalVariable.getGlobalVariable().getCurrentClassName().equals("null"))
            return "";

        return GlobalVariable.getGlobalVariable().getCurrentClassName();
    }

    @Override
    public void initLister() {
        super.initLister();
        // Must run after initView has assigned these fields, or the calls would hit null views.
        tvSetting.setOnClickListener(this);
        layoutUserInfo.setOnClickListener(this);
        layoutQrCode.setOnClickListener(this);
        tvBabyMember.setOnClickListener(this);
        tvCookBook.setOnClickListener(this);
        tvBlog.setOnClickListener(this);
        tvNotify.setOnClickListener(this);
        tvGrowing.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvSetting) {
            // Only the class of this throwaway SettingActivity instance is used; see
            // startNewActivity.
            startNewActivity(new SettingActivity());
        } else if (id == R.id.layoutUserInfo) {
            //启动编辑个人信息页面
            Intent intent = new Intent(activity, BabyCenterEditActivity.class);
            // setFlags replaces any flags on the intent with SINGLE_TOP, while the other branches
            // use addFlags.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            // studentModel may still be null here if neither the event nor the relation request
            // has delivered a child yet.
            bundle.putSerializable("child_information",studentModel);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.layoutQrCode) {
            startNewActivity(new TransferCardInfoActivity());
        } else if (id == R.id.tvBabyMember) {//切换宝贝
            Intent babyIntent = new Intent(getActivity(), SwitchStudentActivity.class);
            babyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(babyIntent);
        } else if (id == R.id.tvCookBook) {
            ChildRecipesActivity.startAct(activity);
        } else if (id == R.id.tvNotify) {//提醒
            Intent intent = new Intent(activity, AlertSetActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.tvGrowing) {
            GrowingDynamicActivity.startAct(activity);
        } else if (id == R.id.tvAlbum) {//宝贝相册
            // The album opens for the child currently selected in GlobalVariable, not for
            // studentModel.
            BabyMyAlbumActivity.startAct(activity, GlobalVariable.getGlobalVariable().getCurrentChildId(), true);
        } else if (id == R.id.more_class_blog) {
            GrowingBlogActivity.startAct(activity);
        }
    }

    private void startNewActivity(Activity newActivity){
        // The Activity argument is used only for its class; the instance itself is never started
        // or kept. SINGLE_TOP avoids stacking a second copy when that screen is already on top.
        Intent intent = new Intent(activity, newActivity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        //设置标题栏背景颜色
        setTitleBackground(BG_BLACK);

        // Refreshes the texts and avatar each time the fragment is shown, so a child switched
        // elsewhere appears. The network list is not fetched again here.
        loadInfo();
    }


    private void getAssociationChild(){
        String url = HomePageMethod.getRelationChildList();
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ZLog.e("获取关联小孩:" + result);
                // A null result, or any code other than 200, leaves studentModel unchanged.
                RelationChildListModel childListModel = JsonUtil.fromJson(result, new RelationChildListModel(), result);
                if(childListModel != null && childListModel.getCode() == 200){
                    if(childListModel.getData() != null && childListModel.getData().size() > 0){
                        // The loop does not stop at the first match, so if several entries share
                        // HomeFragment.studentId, the last one is kept.
                        for(UserStudentModel studentModel: childListModel.getData()){
                            if(studentModel.getStudentId().equals(HomeFragment.studentId)){
                                MoreFragment.this.studentModel  = studentModel;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                ZLog.d("请求失败 " + strMsg);
            }

            @Override
            public void onFinish() {
                // Runs for the startup request as well, when no pull is in progress.
                smartRefreshLayout.finishRefresh();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
