/*
 * Lets the user pick photos from the device in a four-column grid, with a dropdown list of local
 * albums that filters the grid. A background thread first loads every device image and posts it as
 * message 0, then loads the albums and posts them as message 1, both to a handler on the main
 * thread. The albums are handled after the photos, so the first photo and the photo count are
 * already stored when they are used to build the leading "最近" entry. Picking an album runs an
 * AsyncTask that reloads the grid for that album. The confirm button turns the adapter's selection
 * map into a list under the key "SelPhotos" and either returns it as the result or passes it on to
 * AddDynamicAlbumActivity.
 */
package patriarch.parentchildtask.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.image.PhoneImageDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.image.PhototAlbumModel;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.dynamic_album.AddDynamicAlbumActivity;
import patriarch.parentchildtask.adapter.ChildTaskSelAlbumAdapter;
import patriarch.parentchildtask.adapter.ChildTaskSelPhotosAdapter;
import patriarch.work_collection.workscamera.DisplayUtil;

/**
 * 选择本地图片页面
 */
public class ParentSelectLocalPhotosActivity extends ToolBarActivity implements View.OnClickListener, ChildTaskSelPhotosAdapter.SelPhotosLinstencer, ChildTaskSelAlbumAdapter.SelAlbumItemLinstencer {
    /**
     * Key of the incoming extra that holds photos already selected, as a serializable ArrayList;
     * the result goes back under the different literal key "SelPhotos".
     */
    public static final String SEL_PHOTO = "SEL_PHOTO";

    /**
     * When this extra is true, the confirm button either returns a result or opens
     * AddDynamicAlbumActivity, depending on FROM_ADD_DYNAMIC_ALBUM.
     */
    public static final String FROM_DYNAMIC_ALBUM = "from_dynamic_album";

    public static final String FROM_ADD_DYNAMIC_ALBUM = "from_add_dynamic_album";

    public static final String TEMPLATE_ID = "template_Id";

    public static final String TEMPLATE_NAME = "template_name";

    private EmptyRecyclerView mRecyclerPhotos;//本机各相册图片

    private RecyclerView mRecyclerAlbum;//相册列表

    private ChildTaskSelPhotosAdapter mPhotosAdapter;

    private ChildTaskSelAlbumAdapter mAlbumAdapter;

    private TextView mTxtSelIndex;

    private PhoneImageDAL mDal;

    /**
     * Photos selected before this screen opened; this list is passed to the photo adapter so they
     * show as selected, and an entry is removed from it when the user deselects it. It is null if
     * the extras lack SEL_PHOTO.
     */
    private ArrayList<PhoneImageModel> mPhoneImageModels;

    /**
     * First image of the full device list; it becomes the cover of the "最近" album entry.
     */
    private PhoneImageModel mModel;//图片

    private int mRecentAlbumSize;//最近相册图片数量

    /**
     * Created as the activity is built on the main thread, so its messages are handled there; it
     * holds only a weak reference to the activity.
     */
    private Handler mHandler = new MyHandler(this);

    private LinearLayout mLlAbum;

    private TextView mTxtSelAlbum;

    /**
     * Tracks whether the album dropdown is open; onClick and album selection both flip it.
     */
    private boolean isSelAlbumShow = false;

    private boolean isFromDynamic;

    private TextView mTxtDetermine;

    private boolean isFromAddDynamic;

    private String templateId;

    private String templateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_task_select_photos);
        // Views must be found before initData runs, because initData writes the selected count
        // into mTxtSelIndex.
        initViews();
        initData();
    }

    private void initViews() {
        if (mTxtTitle != null)
            mTxtTitle.setText(getTitle() != null ? getTitle().toString() : "选择图片");
        if (mLlEdit != null) {
            mTxtDetermine = new TextView(this);
            mTxtDetermine.setText("确定");
            mTxtDetermine.setGravity(Gravity.CENTER);
            mTxtDetermine.setTextColor(Color.parseColor("#333333"));
            mTxtDetermine.setTextSize(14);
            mLlEdit.addView(mTxtDetermine);
            mLlEdit.setGravity(Gravity.CENTER);
            // onClick matches the confirm case on R.id.ll_edit, so the confirm button works only
            // if this toolbar container carries that id.
            mLlEdit.setOnClickListener(this);
        }
        mRecyclerPhotos = (EmptyRecyclerView) findViewById(R.id.recycler_photos);
        mRecyclerAlbum = (RecyclerView) findViewById(R.id.recycler_album);
        mLlAbum = (LinearLayout) findViewById(R.id.ll_albums);
        mTxtSelAlbum = (TextView) findViewById(R.id.txt_selete_album);
        mTxtSelAlbum.setOnClickListener(this);
        mTxtSelIndex = (TextView) findViewById(R.id.txt_selete_index);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        mPhoneImageModels = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromDynamic = bundle.getBoolean(FROM_DYNAMIC_ALBUM, false);
            isFromAddDynamic = bundle.getBoolean(FROM_ADD_DYNAMIC_ALBUM, false);
            // If SEL_PHOTO is absent this yields null, and the null checks below skip the trimming
            // and the count.
            mPhoneImageModels = (ArrayList<PhoneImageModel>) bundle.getSerializable(SEL_PHOTO);
            templateId = bundle.getString(TEMPLATE_ID, "");
            templateName = bundle.getString(TEMPLATE_NAME, "");
            // Only the last entry is checked. For example, three entries whose last id is null
            // leave two.
            if (isFromDynamic && mPhoneImageModels != null && mPhoneImageModels.size() > 0) {
                int p = mPhoneImageModels.size() - 1;
                if (mPhoneImageModels.get(p).getId() == null) {
                    mPhoneImageModels.remove(p);
                }
            }
            if (mPhoneImageModels != null && mPhoneImageModels.size() > 0) {
                // For example, two preselected photos show "已选择 2 张".
                mTxtSelIndex.setText("已选择 " + mPhoneImageModels.size() + " 张");
            }
        }
        // The adapters must exist before the load starts, because the handler callbacks write
        // straight into them.
        initRecycler();
        mDal = new PhoneImageDAL();
        getLocalPhotos();
    }

    private void initRecycler() {
        mPhotosAdapter = new ChildTaskSelPhotosAdapter(isFromDynamic, this);
        mPhotosAdapter.setLinstencer(this);
        mRecyclerPhotos.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerPhotos.setLayoutManager(manager);
        mRecyclerPhotos.addItemDecoration(new MyItemDecoration(1, 10));
        mRecyclerPhotos.setAdapter(mPhotosAdapter);
        mAlbumAdapter = new ChildTaskSelAlbumAdapter();
        mAlbumAdapter.setLinstencer(this);
        mRecyclerAlbum.setHasFixedSize(true);
        mRecyclerAlbum.setAdapter(mAlbumAdapter);
        mRecyclerAlbum.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerAlbum.addItemDecoration(new MyItemDecoration(0, 3));
    }


    private void getLocalPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each send uses a fresh Message, since a message belongs to the queue once it has
                // been sent.
                Message message = new Message();
                ArrayList<PhoneImageModel> imageList;
                imageList = mDal.getPhoneImageList(ParentSelectLocalPhotosActivity.this);
                message.what = 0;
                message.obj = imageList;
                mHandler.sendMessage(message);
                //相册
                message = new Message();
                // Albums are queried only after the photo message is sent, so the grid can fill
                // while this slower query is still running.
                Vector<PhototAlbumModel> phototAlbumModels = mDal.getLocalAlbum(ParentSelectLocalPhotosActivity.this);
                message.what = 1;
                message.obj = phototAlbumModels;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit://确定
                if (mPhotosAdapter != null) {
                    // The values of the adapter's map form the result, and HashMap iteration order
                    // decides the list order, not the order of selection.
                    HashMap<String, PhoneImageModel> modelMap = mPhotosAdapter.getHashMap();
                    if (modelMap != null && modelMap.size() > 0) {
                        ArrayList<PhoneImageModel> selModels = new ArrayList<>();
                        for (Map.Entry<String, PhoneImageModel> entry : modelMap.entrySet()) {
                            selModels.add(entry.getValue());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SelPhotos", selModels);
                        if (isFromDynamic) {
                            if (isFromAddDynamic) {
                                Intent i = new Intent();
                                i.putExtras(bundle);
                                setResult(RESULT_OK, i);
                            } else {
                                //跳转到添加相册页面传递过去。
                                Intent i = new Intent(ParentSelectLocalPhotosActivity.this, AddDynamicAlbumActivity.class);
                                i.putExtras(bundle);
                                // SINGLE_TOP reuses AddDynamicAlbumActivity if it is already on
                                // top instead of stacking a new copy; this activity then finishes
                                // as well.
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                            }
                        } else {
                            Intent i = new Intent();
                            i.putExtras(bundle);
                            setResult(RESULT_OK, i);
                        }
                        finish();
                    } else {
                        // With nothing selected, only a toast is shown and the screen stays open.
                        BaseApplication.showStringMsgToast("请选择图片");
                    }
                }
                break;
            case R.id.txt_selete_album://展示下拉选择本地相册
                if (!isSelAlbumShow) {
                    mLlAbum.setVisibility(View.VISIBLE);
                } else {
                    mLlAbum.setVisibility(View.GONE);
                }
                // Flipped after the visibility change, so the next tap does the opposite.
                isSelAlbumShow = !isSelAlbumShow;
                break;
        }
    }


    @Override
    public void getSelAlbumItemId(String itemId, String imageName) {
        // A null or empty album id is ignored entirely, and the dropdown stays as it was.
        if (itemId != null && !itemId.isEmpty()) {
            mLlAbum.setVisibility(View.GONE);
            // This flips the flag rather than setting it to false, which assumes the dropdown was
            // open when an album was tapped.
            isSelAlbumShow = !isSelAlbumShow;
            if (imageName != null && !imageName.isEmpty()) {
                mTxtSelAlbum.setText(imageName);
            }
            // The album's images are loaded off the main thread, and onPostExecute refreshes the
            // grid with them.
            MyAsyncTask myTask = new MyAsyncTask();
            myTask.execute(new String[]{itemId});
        }
    }

    /**
     * 已选择照片数量
     *
     * @param num     选择照片数量
     * @param photoId 操作的Id
     * @param isFirst True：首次进入设置初始
     */
    @Override
    public void selPhotoNum(String num, String photoId, boolean isFirst) {
        // On the first call any non-empty count is shown, "0" included.
        if (num != null && !num.isEmpty()) {
            mTxtSelIndex.setText("已选择 " + num + " 张");
        }
        if (!isFirst) {
            if (num != null && !num.isEmpty() && !num.equals("0")) {
                mTxtSelIndex.setText("已选择 " + num + " 张");
            }
            // Removes only the first preselected entry with a matching id and then returns, so
            // later album refreshes no longer pass that photo to the adapter as selected.
            if (photoId != null && !photoId.isEmpty()) {
                if (mPhoneImageModels != null && mPhoneImageModels.size() != 0) {
                    int size = mPhoneImageModels.size();
                    for (int i = 0; i < size; i++) {
                        if (photoId.equals(mPhoneImageModels.get(i).getId())) {
                            mPhoneImageModels.remove(i);
                            return;
                        }
                    }

                }
            }
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<Context> mReference;

        public MyHandler(Activity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, messages that arrive late are dropped.
            ParentSelectLocalPhotosActivity ac = (ParentSelectLocalPhotosActivity) mReference.get();
            if (ac == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Must be handled before message 1, since initLocalAlbums reads mModel and
                    // mRecentAlbumSize, which this call sets.
                    ac.initLocalPhotos((ArrayList<PhoneImageModel>) msg.obj);
                    break;
                case 1:
                    ac.initLocalAlbums((Vector<PhototAlbumModel>) msg.obj);
                    break;
            }
        }

    }

    /**
     * 初始化本地各个子相册列表
     */
    private void initLocalAlbums(Vector<PhototAlbumModel> phototAlbumModels) {
        if (phototAlbumModels == null) {
            return;
        }
        // mModel stays null when the device list is empty, and then no "最近" entry is added.
        if (mModel != null) {
            PhototAlbumModel recentAlbum = new PhototAlbumModel();
            recentAlbum.setAlbumCover(mModel.getThumbnail());
            recentAlbum.setAlbumName("最近");
            // MyAsyncTask matches this id to reload the full device list instead of querying a
            // single album.
            recentAlbum.setAlbumId("最近相册");
            recentAlbum.setPhotoCount(mRecentAlbumSize);
            phototAlbumModels.add(0, recentAlbum);
        }
        mAlbumAdapter.addModels(phototAlbumModels);
        // With five or more entries the list height is capped at three fifths of the screen
        // height; for example, a screen 1920 px tall gives 1152 px.
        if (phototAlbumModels.size() >= 5) {
            ViewGroup.LayoutParams layoutParams = mRecyclerAlbum.getLayoutParams();
            layoutParams.height = DisplayUtil.getScreenMetrics(this).y * 3 / 5;
            mRecyclerAlbum.setLayoutParams(layoutParams);
        }
    }


    /**
     * 初始化本地图片列表
     */
    private void initLocalPhotos(final ArrayList<PhoneImageModel> imageList) {
        // An empty or null result leaves mModel null and the grid empty.
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        mModel = imageList.get(0);
        // This count is shown as the "最近" album's photo count.
        mRecentAlbumSize = imageList.size();
        mPhotosAdapter.addModels(imageList, mPhoneImageModels);
    }

    /***
     * 初始化本地相册数据
     */
    private void initLocalAbumPhotos(ArrayList<PhoneImageModel> imageList, String albumId) {
        if (imageList == null) {
            return;
        }
        // Replaces the grid contents and again marks any photos that are still in
        // mPhoneImageModels.
        mPhotosAdapter.refreshModels(imageList, mPhoneImageModels);
        // Passes the chosen album id to the album adapter so it can update that item.
        mAlbumAdapter.changeModelItem(albumId);
    }


    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<PhoneImageModel>> {

        private String albumId;

        @Override
        protected ArrayList<PhoneImageModel> doInBackground(String... params) {
            ArrayList<PhoneImageModel> imageList = null;
            if (params != null && params.length > 0) {
                // Stored in a field so onPostExecute, which receives only the image list, can pass
                // the id on.
                albumId = params[0];
                if (albumId.equals("最近相册")) {
                    imageList = mDal.getPhoneImageList(ParentSelectLocalPhotosActivity.this);
                } else {
                    // Any album other than "最近相册" is queried by its own id.
                    imageList = mDal.getLocalAlbumImage(params[0], ParentSelectLocalPhotosActivity.this);
                }
            }
            return imageList;
        }

        @Override
        protected void onPostExecute(ArrayList<PhoneImageModel> imageList) {
            // Runs on the main thread. A null list leaves the grid and the album list unchanged.
            initLocalAbumPhotos(imageList, albumId);
        }
    }


    /**
     * 得到选择图片
     */
    private ArrayList<PhoneImageModel> getSelectModels() {
        // Builds the same list as the confirm branch, but returns an empty list instead of showing
        // a toast when nothing is selected.
        HashMap<String, PhoneImageModel> hashMap = mPhotosAdapter.getHashMap();
        ArrayList<PhoneImageModel> selectModels = new ArrayList<>();
        if (hashMap != null && hashMap.size() > 0) {
            for (Map.Entry<String, PhoneImageModel> entry : hashMap.entrySet()) {
                selectModels.add(entry.getValue());
            }
        }
        return selectModels;
    }


}
