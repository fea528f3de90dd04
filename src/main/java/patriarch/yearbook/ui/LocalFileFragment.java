/*
 * Shows media from one album in a four-column grid, lets the user pick up to 100 items and can
 * open the camera to shoot more. AlbumMediaCollection loads a cursor for the current albumId and
 * returns it through the callbacks, which swap it into LocalFileAdapter. The adapter and the
 * camera check share one SelectedLocalFileCollection. An EventBus event switches albumId and
 * reloads, and a successful camera result reloads the current album so the new captures appear.
 */
package patriarch.yearbook.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.BaseFragment;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.media.multimedia.loader.AlbumMediaCollection;
import com.eldevio.media.shoot.CameraRecordingShootBundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.yearbook.adapter.LocalFileAdapter;
import patriarch.yearbook.mvp.SelectedLocalFileCollection;
import patriarch.yearbook.mvp.YbEventModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;

public class LocalFileFragment extends BaseFragment implements AlbumMediaCollection.AlbumMediaCallbacks, LocalFileAdapter.onItemCheckListener {

    private RecyclerView recyclerLocalFileView;
    private LocalFileAdapter localFileAdapter;
    /**
     * Selection state that is handed to the adapter. Its count and limit decide whether the camera
     * may open.
     */
    private final SelectedLocalFileCollection mSelectedItemCollection = new SelectedLocalFileCollection();
    private final AlbumMediaCollection mAlbumMediaCollection = new AlbumMediaCollection();
    /**
     * Holds "-1", the id that initView first loads, until an album-switch event replaces it.
     * Camera results reload whatever id is stored here.
     */
    private String albumId="-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Without the matching unregister, the bus
        // would keep delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventYbEventModel(YbEventModel ybEventModel){
        try {
            if (ybEventModel!=null){
                if (ybEventModel.getType() == YbEventModel.ybEventType.UPDATE_LOCAL_FILE_ALBUM){
                    //切换相册后重新加载
                    albumId = (String) ybEventModel.getO();
                    mAlbumMediaCollection.onPause();
                    mAlbumMediaCollection.load(albumId,false,0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_local_file,container,false);
        initView(v);
        return v;
    }

    /**
     * The selection collection is configured before the adapter is built with it, and the adapter
     * is set before load is called so the load callbacks find localFileAdapter already assigned.
     */
    private void initView(View v) {
        mSelectedItemCollection.onCreate(null);
        // This limit of 100 is the number the camera check compares against and the one shown in
        // the toast.
        mSelectedItemCollection.setSelFileMaxNum(100);
        mSelectedItemCollection.setSelFileType(0);
        recyclerLocalFileView = v.findViewById(R.id.recycler_local_file_view);
        recyclerLocalFileView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        localFileAdapter=new LocalFileAdapter(getActivity(),mSelectedItemCollection);
        mAlbumMediaCollection.onCreate(getActivity(),this);
        recyclerLocalFileView.setAdapter(localFileAdapter);
        localFileAdapter.setItemCheckListener(this);
        mAlbumMediaCollection.load("-1",true,0);
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
       // onAlbumMediaReset passes null through the same path to empty the grid.
       localFileAdapter.swapCursor(cursor);
    }

    @Override
    public void onAlbumMediaReset() {
        localFileAdapter.swapCursor(null);
    }

    @Override
    public void itemShowCameraClick() {
        // For example, with 100 of 100 selected, the toast is shown and the camera does not open.
        int selectSize=mSelectedItemCollection.count();
        int maxFileMaxNum= mSelectedItemCollection.getSelFileMaxNum();
        if (selectSize >= maxFileMaxNum){
            //已达到可选数量上限
            ToastUtils.shortToastMessage(getActivity(), "最多只能选择"+maxFileMaxNum+"图片或视频");
            return;
        }
        // Request code 106 must match the check in onActivityResult. The camera receives the full
        // limit as its maximum shot count.
        new CameraRecordingShootBundle.CameraRecordingShootBundleBuilder()
                .setFragment(this)
                .setActivity(getActivity())
                .setShootType(0)
                .setMaxShootNum(maxFileMaxNum)
                .setSwitchCamera(1)
                .setRecordingTime(180000L) //录像长度控制3minute
                .setRequestCode(106)
                .setVideoOnlyOne(true)
                .build()
                .startFragmentForResult();
    }

    @Override
    public void itemPreviewClick(YearbookFileModel fileModel, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes do nothing. A capture reloads the album in
        // albumId, whichever album is showing at the time.
        if (resultCode == Activity.RESULT_OK && requestCode == 106) {
            mAlbumMediaCollection.onPause();
            mAlbumMediaCollection.load(albumId,true,0);
        }
    }
}
