/*
 * Shows a three-column grid of attachment files and opens a viewer when one is tapped. onCreate
 * builds the views and adapter first, then reads the list that another screen stored in the
 * AccessoryFileUtils singleton. onDestroy clears that shared list, so it must be set again before
 * the next launch. Tapping an item converts the adapter's whole list into MyPhotoModel entries and
 * passes them, with the tapped index, to PhotoView.
 */
package patriarch.notice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ScreenUtils;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.model.MyPhotoModel;
import patriarch.notice.adapter.AccessoryFileListAdapter;
import patriarch.notice.mvp.model.AccessoryFileModel;

public class AccessoryFileListActivity extends BaseActivity implements View.OnClickListener
        , AccessoryFileListAdapter.OnItemClickListener {

    //标题栏
    private RelativeLayout mReReturn, mReEdit;//返回按钮、编辑按钮
    private TextView mTvTitle, mTvEdit;//标题、编辑文本
    private ImageView mImgEdt;//编辑按钮图标

    private RecyclerView mRecyclerView;
    private AccessoryFileListAdapter accessoryFileListAdapter;
    private RelativeLayout mReNoSourceHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessory_file_list);
        // initView must run first, because initData needs the adapter it creates.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        ArrayList<AccessoryFileModel> accessoryFileModelArrayList = AccessoryFileUtils.getInstance().getAccessoryFileModels();
        // A null or empty list changes nothing. The empty hint keeps its layout visibility and the
        // title keeps its layout text.
        if (accessoryFileModelArrayList != null && accessoryFileModelArrayList.size() > 0) {
            if (accessoryFileListAdapter != null) {
                accessoryFileListAdapter.initMDatas(accessoryFileModelArrayList);
                mReNoSourceHint.setVisibility(View.GONE);
            } else {
                mReNoSourceHint.setVisibility(View.VISIBLE);
            }
            int count = accessoryFileModelArrayList.size();
            // For example, five files give the title "全部 5".
            mTvTitle.setText("全部 " + count);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears the shared list stored in the singleton, not a copy held by this screen.
        AccessoryFileUtils.getInstance().delDatas();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //返回按钮
        mReReturn = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        //标题
        mTvTitle = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_title);
        //编辑文本
        mTvEdit = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_edit);
        //编辑按钮图标
        mImgEdt = (ImageView) findViewById(com.melvelor.patriarch.R.id.img_edt);
        //编辑按钮
        mReEdit = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_edit);
        // The edit control is hidden, so onClick only ever handles the return button.
        mReEdit.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(com.melvelor.patriarch.R.id.recycler_view);
        mReNoSourceHint = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);

        mRecyclerView.setHasFixedSize(true);
        // The column count of 3 must match the divisor used for the cell width below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Each cell gets a third of the screen width minus a 13dp allowance, using integer
        // division. For example, on a 1080px-wide screen where dp2px returns 39, each cell is
        // (1080 - 39) / 3 = 347 px.
        int layout_width = (ScreenUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 13f)) / 3;
        accessoryFileListAdapter = new AccessoryFileListAdapter(this, layout_width);
        mRecyclerView.setAdapter(accessoryFileListAdapter);
        accessoryFileListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.melvelor.patriarch.R.id.re_return) {//返回按钮
            finish();
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public void fileItemClickCallBack(ArrayList<AccessoryFileModel> mDatas, int position, AccessoryFileModel currentModel) {
        Intent intent = new Intent(this, PhotoView.class);
        ArrayList<MyPhotoModel> photoList_Model = new ArrayList<>();
        // Every item is converted, not just the tapped one, so the viewer can page through the
        // full list starting at position.
        for (AccessoryFileModel albumInfoModel : mDatas) {
            MyPhotoModel myPhotoModel = new MyPhotoModel();
            myPhotoModel.id = albumInfoModel.getId();
            myPhotoModel.photoPath = albumInfoModel.getFilePath();
            int fileType = 0;
            int fileTypeModel = albumInfoModel.getFileType();
            // A file type of 1 is passed through as 1; any other value becomes 0.
            if (fileTypeModel == 1) {
                fileType = 1;
            } else {
                fileType = 0;
            }
            myPhotoModel.isFileType = fileType;
            myPhotoModel.thumbnail = albumInfoModel.getThumbnail();
            photoList_Model.add(myPhotoModel);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", photoList_Model);
        bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", false);
        // position indexes into photoList_Model, which follows the same order as mDatas.
        bundle.putInt("ImagePosition", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
