/*
 * Lets the user pick files from four tabbed categories and hands the picks back to the caller.
 * onCreate runs initView, which binds the views and creates the shared collections, and then
 * initData, which reads the caps and any preselected files from the intent, builds one
 * FolderDataFragment per tab and shows the file count held by the FileSearchingUtils singleton.
 * Each fragment reports taps through itemClickCallBack, which toggles the model, updates
 * selFileModels and sends the new check state back to every fragment. Tapping OK returns
 * selFileModels under "SEL_FILE_MODEL", and onDestroy clears the singleton's scan results.
 */
package com.eldevio.media.file_search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldevio.common.BaseApp;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.media.R;
import com.eldevio.media.file_search.adapter.PublicTabViewPagerAdapter;
import com.eldevio.media.file_search.fragment.FolderDataFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileSearchingActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private TextView mTvTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mReReturn;

    private TextView mTvFileNum;
    private TextView mTvOk;

    private PublicTabViewPagerAdapter tabViewPagerAdapter;
    private ArrayList<String> mTabTitles;
    private ArrayList<Fragment> mFragment;
    /**
     *传入参数：已经选中的数据
     */
    private ArrayList<FileModel> alreadySelectModels;
    /** 已选择的文件 */
    private ArrayList<FileModel> selFileModels;

    /**
     * 共用key
     */
    public static final String SEL_FILE_MAX_NUM = "SEL_FILE_MAX_NUM";
    /**
     * Intent key for the per-file size cap in megabytes, read in initData and converted to bytes
     * in itemClickCallBack.
     */
    public static final String SEL_FILE_SIZE = "SEL_FILE_SIZE";
    public static final String SEL_FILE_SEL_MODELS = "sel_file_sel_models";//传入参数
    /**
     * 单个文件大小上限，单位M
     */
    private int selFileSize = 100;
    /**
     * 同时选择文件数量控制
     */
    private int selFileMaxNum = 5;

    /**
     * Maps file id to model and is filled only from the preselected files passed in the intent.
     */
    private HashMap<String, FileModel> hashMap;

    private ProgressDialog progressDialog;

    /**
     * Total taken once from FileSearchingUtils.fileNum when the tabs are built.
     */
    private int mediaFileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_searching);
        // initView must run first, because initData writes into the lists and map it creates and
        // sets the text of mTvOk.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            // A missing key keeps the field default, so with no extras the caps stay at 5 files
            // and 100 MB.
            selFileMaxNum = bundle.getInt(SEL_FILE_MAX_NUM, selFileMaxNum);
            selFileSize = bundle.getInt(SEL_FILE_SIZE, selFileSize);
            alreadySelectModels = bundle.getParcelableArrayList(SEL_FILE_SEL_MODELS);
            if (null != alreadySelectModels && alreadySelectModels.size() > 0) {
                // Preselected files seed both the selection and the OK counter, so two passed-in
                // models show a count of 2 before any tap.
                selFileModels.clear();
                selFileModels.addAll(alreadySelectModels);
                for (FileModel selFileModel : selFileModels) {
                    hashMap.put(selFileModel.getFileId(), selFileModel);
                }
                mTvOk.setText("确定(" + alreadySelectModels.size() + ")");
            }
        }

        mTabTitles.clear();
        mFragment.clear();

        mTabTitles.add("微信");
        mTabTitles.add("QQ");
        mTabTitles.add("在成长");
        mTabTitles.add("其他");

        FolderDataFragment fragment;
        // The loop index 0 to 3 is passed as file_searching_type so each fragment knows its
        // category; every fragment shares this activity as listener and gets the current selection
        // under file_data.
        for (int index = 0; index < 4; index ++) {
            fragment = new FolderDataFragment();
            fragment.setItemClickListener(this);
            Bundle bund = new Bundle();
            bund.putParcelableArrayList("file_data", selFileModels);
            bund.putInt("file_searching_type", index);
            fragment.setArguments(bund);
            mFragment.add(fragment);
        }

        if (mFragment.size() == 4) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(tabViewPagerAdapter == null){
                tabViewPagerAdapter = new PublicTabViewPagerAdapter(fragmentManager,mFragment,mTabTitles);
                mViewPager.setAdapter(tabViewPagerAdapter);
                // With four pages, a limit of 4 keeps every other tab's page retained rather than
                // destroyed while the user pages between tabs.
                mViewPager.setOffscreenPageLimit(4);
                mTabLayout.setupWithViewPager(mViewPager);
            }
            // The count is read only here, so the label shows the singleton's totals as they stand
            // when the tabs are set up.
            mediaFileSize = FileSearchingUtils.getInstance().fileNum();
            mTvFileNum.setText("文件(" + mediaFileSize + ")");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaFileSearchingLoader.getInstance().delLoaderType();
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Return finishes without calling setResult, so the caller receives the default cancelled
        // result.
        if (view.getId() == R.id.re_return) {
            finish();
        } else if (view.getId() == R.id.tv_ok) {
            Bundle bundle = new Bundle();
            // The result key differs from the input key SEL_FILE_SEL_MODELS, and callers must read
            // it under this name.
            bundle.putParcelableArrayList("SEL_FILE_MODEL", selFileModels);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    /**
     *
     * @param model 当前点击的对象
     */
    @Override
    public void itemClickCallBack(FileModel model) {
        if (model != null) {
            // The model's own flag picks the branch: a selected item is always removed, while an
            // unselected one must pass both caps before it is added.
            boolean isSelect = model.getSelect();
            int selNum = selFileModels.size();
            if (isSelect) {
                model.setSelect(false);
                // Matches on file path rather than object identity, so an equal file held as a
                // different instance is still removed; the break is required because len was fixed
                // before the removal shrinks the list.
                for (int index = 0, len = selFileModels.size(); index < len; index++) {
                    FileModel fileModel = selFileModels.get(index);
                    /*根据文件path判断*/
                    if (fileModel.getFilePath().equals(model.getFilePath())) {
                        selFileModels.remove(fileModel);
                        break;
                    }
                }

                if (tabViewPagerAdapter != null) {
                    List<Fragment> fragments = tabViewPagerAdapter.getFragments();
                    FolderDataFragment folderDataFragment;
                    for (Fragment fragment : fragments) {
                        folderDataFragment = (FolderDataFragment) fragment;
                        // Each tab's fragment is given the path and the new flag so its list can
                        // update the matching item.
                        folderDataFragment.changeItemCheck(model.getFilePath(), model.getSelect());
                    }
                }
            } else {
                // Adding stops at the cap: with the default of 5 and five files already chosen, a
                // sixth tap only shows a toast.
                if (selNum >= selFileMaxNum) {
                    ToastUtils.shortToastMessage(BaseApp.getContext(), "最多选择" + selFileMaxNum + "个文件");
                    return;
                }
                // The cap is converted at 1048576 bytes per MB, so the default 100 gives 104857600
                // and a 150 MB file is refused.
                if (model.getFileLength() > selFileSize * 1048576) {
                    ToastUtils.shortToastMessage(BaseApp.getContext(), "最大支持上传" + selFileSize + "M以内的文件");
                    return;
                }

                model.setSelect(true);
                selFileModels.add(model);
                if (tabViewPagerAdapter != null) {
                    List<Fragment> fragments = tabViewPagerAdapter.getFragments();
                    FolderDataFragment folderDataFragment;
                    for (Fragment fragment : fragments) {
                        folderDataFragment = (FolderDataFragment) fragment;
                        folderDataFragment.changeItemCheck(model.getFilePath(), model.getSelect());
                    }
                }
            }
            // Recounted after the change so the OK label shows the size after this tap.
            selNum = selFileModels.size();
            mTvOk.setText("确定(" + selNum + ")");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the singleton's category lists so scan results do not carry over into the next
        // time the picker opens.
        FileSearchingUtils.getInstance().delData();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("添加附件");

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mReReturn.setVisibility(View.VISIBLE);

        mTvFileNum = findViewById(R.id.tv_file_num);
        mTvOk = findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(this);

        // Created before initData runs, which fills them.
        selFileModels = new ArrayList<>();
        alreadySelectModels = new ArrayList<>();
        hashMap = new HashMap<>();
        mTabTitles = new ArrayList<>();
        mFragment = new ArrayList<>();
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }
}
