/*
 * Shows one category of found documents in a RecyclerView, chosen by the "file_searching_type"
 * argument. For types 0 to 2 it reuses a list cached in the FileSearchingUtils singleton. When
 * that list is empty, it scans a folder under external storage on a worker thread and posts
 * message 0 to MyHandler, whose loaderFile reads the refilled cache. Type 3 asks
 * MediaFileSearchingLoader instead. Every successful path ends in loaderSearchingFile, which sorts
 * the list, marks entries whose paths appear in the "file_data" argument as selected, and installs
 * a fresh adapter, or else shows the no-source hint.
 */
package com.eldevio.media.file_search.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.BaseFragment;
import com.eldevio.common.model.FileModel;
import com.eldevio.media.R;
import com.eldevio.media.file_search.FileSearchingUtils;
import com.eldevio.media.file_search.ItemClickListener;
import com.eldevio.media.file_search.MediaFileSearchingLoader;
import com.eldevio.media.file_search.adapter.FolderDataRecycleAdapter;
import com.eldevio.media.file_search.utils.SourceUrlUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class FolderDataFragment extends BaseFragment implements MediaFileSearchingLoader.onFileSearchingListener {

    /**
     * Created in the field initializer, so it is bound to the looper of the thread that constructs
     * the fragment; worker threads post here to get back to that thread.
     */
    private Handler mHander = new MyHandler(this);
    /**
     * Inflated once and kept across view recreations, so initData and its load run only on the
     * first onCreateView.
     */
    private View view;

    /**
     * Files the caller already selected; loaded entries are matched against them by path.
     */
    private ArrayList<FileModel> selOldFile;
    /**
     * Stays 0 when there are no arguments, so the type 0 path is the default.
     */
    private int fileSearchingType;
    private RecyclerView mRvDoc;
    private RelativeLayout mReNoSourceHint;
    private ItemClickListener itemClickListener;
    private FolderDataRecycleAdapter pptListAdapter;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_file_searching_list, null);
            initView(view);
            initData();
        }
        // A kept view may still be attached to its old container, and it must be detached before
        // it is returned for reuse.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            selOldFile = arguments.getParcelableArrayList("file_data");
            fileSearchingType = arguments.getInt("file_searching_type", 0);
        }
        // Types 0, 1 and 2 share one pattern: use the cached list, otherwise scan its folder if it
        // exists, otherwise show the no-source hint. Any type outside 0 to 3 loads nothing.
        if (fileSearchingType == 0) {
            ArrayList<FileModel> weChatData = FileSearchingUtils.getInstance().getWeChatData();
            if (weChatData == null || weChatData.size() == 0) {
                // For example, a storage root of /storage/emulated/0 plus WeChat gives
                // /storage/emulated/0/Download/WeiXin/.
                File file = new File(Environment.getExternalStorageDirectory().toString() + SourceUrlUtils.WeChat);
                if (file.exists()) {
                    showProgressDialog("正在加载请稍后...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Walks the folder on this background thread, and the returned flag is
                            // not read. loaderFile later reads the list back through the
                            // singleton's getter for this type.
                            boolean boo = FileSearchingUtils.getInstance().recursionFile(file, 0);
                            // Every scan posts message 0; the list is then built on the handler's
                            // thread, not here.
                            mHander.sendEmptyMessage(0);
                        }
                    }).start();
                } else {
                    mReNoSourceHint.setVisibility(View.VISIBLE);
                }
            } else {
                loaderSearchingFile(weChatData);
            }
        } else if (fileSearchingType == 1) {
            ArrayList<FileModel> qqData = FileSearchingUtils.getInstance().getQqData();
            if (qqData == null || qqData.size() == 0) {
                File file = new File(Environment.getExternalStorageDirectory().toString() + SourceUrlUtils.QQ);
                if (file.exists()) {
                    showProgressDialog("正在加载请稍后...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean boo = FileSearchingUtils.getInstance().recursionFile(file, 1);
                            mHander.sendEmptyMessage(0);
                        }
                    }).start();
                } else {
                    mReNoSourceHint.setVisibility(View.VISIBLE);
                }
            } else {
                loaderSearchingFile(qqData);
            }
        } else if (fileSearchingType == 2) {
            ArrayList<FileModel> growingData = FileSearchingUtils.getInstance().getGrowingData();
            if (growingData == null || growingData.size() == 0) {
                File file = new File(Environment.getExternalStorageDirectory().toString() + SourceUrlUtils.GROWING);
                if (file.exists()) {
                    showProgressDialog("正在加载请稍后...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // This branch passes 3 as the scan mode while handling type 2, and
                            // loaderFile later reads getGrowingData.
                            boolean boo = FileSearchingUtils.getInstance().recursionFile(file, 3);
                            mHander.sendEmptyMessage(0);
                        }
                    }).start();
                } else {
                    mReNoSourceHint.setVisibility(View.VISIBLE);
                }
            } else {
                loaderSearchingFile(growingData);
            }
        } else if (fileSearchingType == 3){
            if (getActivity() != null){
                // The result arrives through this anonymous listener, not through the fragment's
                // own fileSearching method.
                MediaFileSearchingLoader.getInstance().fileSearchingLoader(getActivity(), 0, new MediaFileSearchingLoader.onFileSearchingListener() {
                    @Override
                    public void fileSearching(ArrayList<FileModel> fileData, int searchData) {
                        loaderSearchingFile(fileData);
                    }
                });
            }
        }
    }

    /**
     * Runs on the handler's thread after a scan and dismisses the progress dialog before
     * rebuilding the list. For type 3 or any other type, fileData stays null, which leads to the
     * no-source hint.
     */
    private void loaderFile() {
        closeProgressDialog();
        ArrayList<FileModel> fileData = null;
        if (fileSearchingType == 0) {
            fileData = FileSearchingUtils.getInstance().getWeChatData();
        }
        if (fileSearchingType == 1) {
            fileData = FileSearchingUtils.getInstance().getQqData();
        }
        if (fileSearchingType == 2) {
            fileData = FileSearchingUtils.getInstance().getGrowingData();
        }
        loaderSearchingFile(fileData);
    }

    private void loaderSearchingFile(ArrayList<FileModel> fileData) {
        // A new layout manager is set on each call, replacing any earlier one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvDoc.setLayoutManager(layoutManager);
        try {
            if (fileData != null && fileData.size() > 0) {
                //进行排序
                Collections.sort(fileData);
                // Matches by exact path; empty paths never match. Flags live on objects shared
                // through the singleton, so they are cleared before the selection is applied.
                for (FileModel fileModel : fileData) {
                    fileModel.setSelect(false);
                }
                if (selOldFile != null && selOldFile.size() > 0){
                    for (FileModel fileModel1 : selOldFile) {
                        String filePath1 = fileModel1.getFilePath();
                        if (!TextUtils.isEmpty(filePath1)){
                            // The nested scan makes up to selOldFile size times fileData size
                            // comparisons, and every entry in fileData with a matching path is
                            // selected, duplicates included.
                            for (FileModel fileModel2 : fileData) {
                                String filePath2 = fileModel2.getFilePath();
                                if (!TextUtils.isEmpty(filePath2) && filePath2.equals(filePath1)){
                                    fileModel2.setSelect(true);
                                }
                            }
                        }
                    }
                }
                // A new adapter is built for each load, and changeItemCheck acts on whichever
                // adapter was set last.
                pptListAdapter = new FolderDataRecycleAdapter(getActivity(), fileData);
                pptListAdapter.setOnItemClickListener(itemClickListener);
                mRvDoc.setAdapter(pptListAdapter);
                mReNoSourceHint.setVisibility(View.GONE);
            } else {
                mReNoSourceHint.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a check change to the adapter; it is ignored when the path is empty or no list has
     * been loaded yet.
     */
    public void changeItemCheck(String filePath, boolean isCheck){
        if (!TextUtils.isEmpty(filePath) && pptListAdapter != null){
            pptListAdapter.changeItemCheck(filePath,isCheck);
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly, so a pending message does not keep a destroyed fragment alive;
         * handleMessage then finds null and skips loading.
         */
        private WeakReference<Fragment> weakReference;

        MyHandler(Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FolderDataFragment activity = (FolderDataFragment) weakReference.get();
            // Only message 0, posted after a folder scan, is handled.
            if (msg.what == 0) {
                if (activity != null) {
                    activity.loaderFile();
                }
            }
        }
    }

    /**
     * Called on the first inflation and again on every onCreateView for the kept view.
     */
    private void initView(View view) {
        mRvDoc = view.findViewById(R.id.rv_doc);
        mReNoSourceHint = view.findViewById(R.id.re_no_source_hint);
    }

    @Override
    public void fileSearching(ArrayList<FileModel> fileData, int searchData) {

    }
}
