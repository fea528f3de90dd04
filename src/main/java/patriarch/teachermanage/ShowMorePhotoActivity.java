/*
 * Shows every photo of one dynamic in a three-column grid, titled 全部 followed by the photo count.
 * The photo list and the dynamic's id, type and collection flag arrive in the launching Intent's
 * extras and are handed to ShowPhotoAdpater. After that, MyPhotoModel events from EventBus keep
 * the grid current by deleting a photo or changing its favorite flag.
 */
package patriarch.teachermanage;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.MyPhotoModel;
import patriarch.teachermanage.adapter.ShowPhotoAdpater;

/**
 * 功能：扩展显示照片列表
 **/
public class ShowMorePhotoActivity extends ToolBarActivity {

    public static final String IMG_PHOTOS = "img_photos";
    public static final String DYNAMIC_ID = "dynamic_id";
    public static final String DYNAMIC_COLLECTION = "dynamic_collection";
    public static final String DYNAMIC_TYPE = "dynamic_type";

    private RecyclerView mRecyclerview;
    private ShowPhotoAdpater adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive only while this screen
        // exists.
        EventBus.getDefault().register(ShowMorePhotoActivity.this);
        setContentView(R.layout.activity_show_more_photo);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerview = (RecyclerView) findViewById(R.id.show_photo_recyclerview);
    }

    private void initData() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.addItemDecoration(new MyItemDecoration(1, 4));
        mRecyclerview.setLayoutManager(manager);

        // Passed to the adapter, which sizes each of the three columns from it.
        int screenWidth = ScreenUtils.getScreenWidth(ShowMorePhotoActivity.this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            ArrayList<DynamicPhotoModel> photoList = (ArrayList<DynamicPhotoModel>) bundle.getSerializable(IMG_PHOTOS);
            String dynamicId = bundle.getString(DYNAMIC_ID, "");
            // Collection defaults to 1 when the extra is absent, and type defaults to 0.
            int dynamicCollection = bundle.getInt(DYNAMIC_COLLECTION, 1);
            int dynamicType = bundle.getInt(DYNAMIC_TYPE);
            // With no extras or an empty list, no adapter is created and the title is left
            // unchanged.
            if (null != photoList && photoList.size() > 0) {
                adapter = new ShowPhotoAdpater(ShowMorePhotoActivity.this, screenWidth, dynamicId, dynamicType, dynamicCollection);
                mRecyclerview.setAdapter(adapter);
                adapter.initDataModels(photoList);
                int count = photoList.size();
                mTxtTitle.setText("全部" + count);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyPhotoModel(MyPhotoModel model) {
        // Type 1 means the photo was removed, so the title is rebuilt from the adapter's list; for
        // example, 5 photos become 全部4. Any other type only updates the favorite flag of the
        // matching photo.
        if (model.type != 1) {//收藏状态改变
            adapter.changePhotoFavorite(model.dynamicId, model.id, model.isFavorite);
        } else {
            adapter.removePhoto(model.dynamicId, model.id);
            mTxtTitle.setText("全部" + adapter.getDataModels().size());
        }
    }
}
