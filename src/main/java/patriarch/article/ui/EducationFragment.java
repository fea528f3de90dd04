/*
 * Shows a tabbed pager of article types for the current school. When the view is set up, it first
 * rebuilds the pages from titles cached in the local SQLite store under the current child id. It
 * then asks the server for the type list, rebuilds the pages from the reply and caches the fresh
 * list. Each type becomes a NewsFragment that receives the type id and name and reports its
 * loading state back through changeLoading, so all pages share one loading image. A posted
 * UserStudentModel event fetches the list again.
 */
package patriarch.article.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.TabSelectedImpl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.AbFragmentPagerAdapter;
import patriarch.article.mvp.ArticleUrlMethod;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.model.DicModel;
import patriarch.model.UserStudentModel;
import patriarch.sqlite.EducationSqlite;

public class EducationFragment extends VBaseFragment implements OnEducationListener {

    private ViewPager pager;
    private AbFragmentPagerAdapter fragmentPagerAdapter;
    //标题数据
    private ArrayList<DicModel> dicListData;
    /**
     * Local store of type titles; reads and writes are keyed by the current child id.
     */
    private EducationSqlite dal;
    private TabLayout tabLayout;
    private ImageView imgLoading;
    /**
     * Static, so every instance shares one animation. It is set in onStart of each title request,
     * and changeLoading only touches it once it has been set.
     */
    private static AnimationDrawable animationDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        dal = new EducationSqlite(getActivity());
        dicListData = new ArrayList<DicModel>();
    }

    /**
     * Runs on the main thread because getData's reply ends up changing views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel userStudentModel) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        setTitleBackground(BG_BLACK);
    }

    @Override
    public View getLayoutView() {
        rootView = getLayoutInflater().inflate(R.layout.education_fragment_activity,null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        pager = rootView.findViewById(R.id.education_pager);
        // This tab layout id is taken from a different R class than the other views.
        tabLayout = rootView.findViewById(com.melvelor.patriarch.R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabSelectedImpl());
        imgLoading = rootView.findViewById(R.id.education_loading);
        // Cached titles are shown first, so tabs appear before the network replies; the server
        // list then replaces them.
        getLocalData();
        getData();
    }


    private void getData(){
        // The request is built from the current school id, while the cache is keyed by the child
        // id.
        String iMethodUrl = ArticleUrlMethod.getNewsTypeList(GlobalVariable.getGlobalVariable().getCurrentSchoolId());
        getTitleData(iMethodUrl);
    }

    /**
     * 获得本地数据
     */
    private void getLocalData(){
        // If the cache is empty, no pages are built and dicListData stays empty until the server
        // replies.
        dicListData.clear();
        ArrayList<DicModel> dicModels = dal.getEducationTitleList(GlobalVariable.getGlobalVariable().getCurrentChildId());
        if (dicModels.size() > 0){
            dicListData.addAll(dicModels);
            initViewPager(dicModels);
        }
    }


    /**
     * 初始化ViewPager，列表为空时清空已有页面
     */
    private void initViewPager(ArrayList<DicModel> dicListData) {
        // Each call removes the old pages, then builds new pages and a new adapter. A null or empty
        // list keeps the old adapter but deletes its items.
        if (dicListData != null && dicListData.size() != 0){
            // The pager finds a page again by its position, so an old page left in place would be
            // shown under the new title at that position, with its old type's articles.
            if (fragmentPagerAdapter != null) {
                fragmentPagerAdapter.delItems();
                // Runs fragment transactions that are still queued, such as page removals, before
                // the new adapter asks the same manager for pages.
                getChildFragmentManager().executePendingTransactions();
            }
            ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            // For a list of three types, this makes titles[0..2] and three pages, each given its
            // type id, its name and this fragment as loading listener.
            String[] titles = new String[dicListData.size()];
            for (int i = 0; i < dicListData.size(); i++) {
                titles[i] = dicListData.get(i).getDicName();
                Bundle bundle = new Bundle();
                bundle.putString("titleId", dicListData.get(i).getId());
                bundle.putString("titleName", dicListData.get(i).getDicName());
                NewsFragment fragment = new NewsFragment();
                fragment.setArguments(bundle);
                fragment.setOnEducationListener(this);
                fragments.add(fragment);
            }
            fragmentPagerAdapter = new AbFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
            pager.setAdapter(fragmentPagerAdapter);
            // Always opens on the first tab, without a scroll animation.
            pager.setCurrentItem(0, false);
            // The tabs are rebuilt from the new adapter's page titles.
            tabLayout.setupWithViewPager(pager);
        }else {
            // When no adapter has been made yet, there are no pages to remove.
            if (fragmentPagerAdapter != null){
                fragmentPagerAdapter.delItems();
            }
        }
    }

    //获得标题信息
    private void getTitleData(String methodUrl) {
        new HttpUtil().sendTokenGetAsyncRequest(methodUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                imgLoading.setVisibility(View.VISIBLE);
                // The image's background must be an AnimationDrawable, or this cast fails.
                animationDrawable = (AnimationDrawable) imgLoading.getBackground();
                animationDrawable.start();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A reply that comes after the fragment has left its screen is dropped: it has no
                // child fragment manager or pager left to fill.
                if (!isAdded()) {
                    return;
                }
                // A status of 1 means success; any other value is treated as a server error.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (httpResultModel.getResponseStatus() == 1) {
                    ArrayList<DicModel> dicModels = (ArrayList<DicModel>) new Gson().fromJson(httpResultModel.getData(), new TypeToken<ArrayList<DicModel>>() {
                    }.getType());
                    // A successful but empty list clears both the shown pages and the local cache,
                    // so the next start does not restore stale titles; with no page left to hide
                    // the loading image, it is hidden here.
                    if (dicModels != null && dicModels.size() > 0){
                        dicListData.clear();
                        dicListData.addAll(dicModels);
                        initViewPager(dicListData);
                        // The cache is overwritten only after the pages are rebuilt from the same
                        // list.
                        dal.addEducationTitleList(dicListData,GlobalVariable.getGlobalVariable().getCurrentChildId());
                    }else {
                        dicListData.clear();
                        dal.delEducationTitleList();
                        initViewPager(dicListData);
                        changeLoading(1);
                    }

                } else {
                    // On a server error, the current pages and the cache are left unchanged and
                    // only the loading image is hidden.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    imgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure also keeps whatever pages the cache produced.
                BaseApplication.showErrorNetworkToast();
                imgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
    }


    @Override
    public void changeLoading(int progress) {
        // 0 shows the image and starts the animation, 1 hides it and stops it; any other value is
        // ignored.
        switch (progress) {
            case 0:
                imgLoading.setVisibility(View.VISIBLE);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                break;
            case 1:
                imgLoading.setVisibility(View.GONE);
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                break;
        }
    }
}
