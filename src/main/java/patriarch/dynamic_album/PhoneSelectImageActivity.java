/*
 * Shows the phone's images in a grid with an album picker so the user can select up to a set
 * number of them and hand the selection on. initViews loads every image into phoneImageList, and
 * initData then applies the launch extras, marks earlier selections, binds both adapters and puts
 * a synthetic "最近" album first in the list. Two lists are shared across the class: phoneImageList
 * is what the grid currently shows, and selectImage is the running selection. selectImage is
 * replaced through the handler and trimmed by MyPhotoModel events from the EventBus. Confirming
 * returns the selection as a result or opens AddDynamicAlbumActivity, while back posts the
 * selection as an EventCommonModel of type 6 unless the screen was opened from the add-dynamic
 * path.
 */
package patriarch.dynamic_album;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.AlbumSelectAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.DataHolder;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.browse.PreviewPhotoView;
import patriarch.common.image.PhoneImageDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.image.PhototAlbumModel;
import patriarch.dynamic_album.adapter.PhoneSelectImageAdapter;
import patriarch.model.EventCommonModel;
import patriarch.model.MyPhotoModel;

/**
 * 相机相册图片列表
 */
public class PhoneSelectImageActivity extends ToolBarActivity implements View.OnClickListener, AlbumSelectAdapter.SelAlbumItemLinstencer {

    /**
     * Built in initData with this activity's handler, so any message with what 1 that the adapter
     * sends replaces selectImage.
     */
    PhoneSelectImageAdapter imageAdapter;
    /**
     * The images the grid currently shows; it is cleared and refilled whenever the user switches
     * albums.
     */
    ArrayList<PhoneImageModel> phoneImageList;
    ArrayList<PhoneImageModel> selectImage;
    PhoneImageDAL phoneImage;
    private TextView mTxtSelIndex;
    private LinearLayout llAlbum;
    private TextView mTxtSelAlbum;


    /**
     * Count of all phone images at load time, shown as the photo count of the "最近" entry.
     */
    private int mRecentAlbumSize; //最近相册的个数
    private ListView listAlbum;
    private AlbumSelectAdapter mAlbumSelectAdapter;
    private PhoneImageModel mModel; //最近的相册;
    GridView gvImage;

    /**
     * Upper limit on selectable images, passed to the adapter; a GET_READY_SEL_PHOTO_NUM extra
     * overrides it, with 30 when the extra is absent.
     */
    private int getReadySelPhotoNum = 30; //可以选择图片的个数，默认30张
    public static final String GET_READY_SEL_PHOTO_NUM = "GET_READY_SEL_PHOTO_NUM";
    public static final String SEL_PHOTO = "SEL_PHOTO";
    /**
     * Request code that onActivityResult checks before reloading the grid from a returned album
     * id.
     */
    public static final int flag_select_album = 302;

    public static final String FROM_DYNAMIC_ALBUM = "from_dynamic_album";//当前界面是否是从相册页面点击跳转过来的
    public static final String FROM_ADD_DYNAMIC_ALBUM = "from_add_dynamic_album";//当前界面是否是再次点击跳转过来的
    public static final String TEMPLATE_ID = "template_Id";
    public static final String TEMPLATE_NAME = "template_name";
    public static final String IS_FORM_TASK_SHARE = "is_form_task_share";

    private boolean isFromDynamic;//是否是从发布动态跳转过来的
    private boolean isFromAddDynamic;//再次点击跳转过来的
    private String templateId;
    private String templateName;
    private boolean isTaskShare;//是否是从任务分享跳转过来的

    /**
     * initViews must run before initData, because initData uses the views and phoneImageList that
     * initViews sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMyPhotoModel to receive deselections; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.phone_select_image_activity);
        initViews();
        initData();
    }


    /**
     * Without extras, only the defaults apply, and the adapter still gets the limit and both
     * lists.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        imageAdapter = new PhoneSelectImageAdapter(PhoneSelectImageActivity.this, handler);
        if (bundle != null) {
            getReadySelPhotoNum = bundle.getInt(PhoneSelectImageActivity.GET_READY_SEL_PHOTO_NUM, 30);
            isFromDynamic = bundle.getBoolean(FROM_DYNAMIC_ALBUM, false);
            isFromAddDynamic = bundle.getBoolean(FROM_ADD_DYNAMIC_ALBUM, false);
            templateId = bundle.getString(TEMPLATE_ID, "");
            templateName = bundle.getString(TEMPLATE_NAME, "");
            isTaskShare = bundle.getBoolean(IS_FORM_TASK_SHARE, false);

            if (isTaskShare) {
                // Task sharing sets a separate nine-image limit on the adapter in addition to the
                // count passed by setSelPhotoNum.
                imageAdapter.setLimitNine(true);
            }
            ArrayList<PhoneImageModel> selectData = (ArrayList<PhoneImageModel>) bundle.getSerializable(SEL_PHOTO);
            // On the add-dynamic path every earlier selection with an id is kept, even if it is
            // not among the loaded images. The other path keeps only matches: for prior ids {a, z}
            // and loaded images {a, b}, selectImage becomes {a} and the label reads "已选择 1 张".
            if (isFromAddDynamic) {
                if (selectData != null && selectData.size() > 0) {
                    for (PhoneImageModel photoModel : selectData) {
                        if (photoModel.getId() != null) {
                            selectImage.add(photoModel);
                        }
                    }
                    if (selectImage != null && selectImage.size() > 0) {
                        mTxtSelIndex.setVisibility(View.VISIBLE);
                        mTxtSelIndex.setText("已选择 " + selectImage.size() + " 张");
                    }
                }
            } else {
                if (selectData != null && selectData.size() > 0) {
                    for (int i = 0; i < phoneImageList.size(); i++) {
                        for (PhoneImageModel photoModel : selectData) {
                            if (phoneImageList.get(i).getId().equals(photoModel.getId())) {
                                phoneImageList.get(i).setIsSelect(true);
                                selectImage.add(photoModel);
                            }
                        }
                    }
                    if (selectImage != null && selectImage.size() > 0) {
                        mTxtSelIndex.setVisibility(View.VISIBLE);
                        mTxtSelIndex.setText("已选择 " + selectImage.size() + " 张");
                    }
                }
            }
            // Marks each loaded image whose id is in selectImage; on the add-dynamic path this is
            // the only place those images get flagged.
            isSelect();
        }
        imageAdapter.setSelPhotoNum(getReadySelPhotoNum);
        gvImage.setAdapter(imageAdapter);
        imageAdapter.loadList(phoneImageList, selectImage);
        mAlbumSelectAdapter = new AlbumSelectAdapter(PhoneSelectImageActivity.this);
        listAlbum.setAdapter(mAlbumSelectAdapter);
        mAlbumSelectAdapter.setLinstencer(PhoneSelectImageActivity.this);
        // The album list is built after the grid, so the grid already shows all images while "最近"
        // is marked selected to match.
        final Vector<PhototAlbumModel> vecSortList = phoneImage.getLocalAlbum(PhoneSelectImageActivity.this);
        //把最近的单独一个相册拿出来
        //获取最近相册
        PhototAlbumModel model = new PhototAlbumModel();
        model.setAlbumCover(mModel != null ? mModel.getThumbnail() : null);
        model.setAlbumName("最近");
        // This id must equal the literal that getSelAlbumItemId compares against, or choosing "最近"
        // would be treated as an ordinary album id.
        model.setAlbumId("最近相册");
        model.setSel(true);
        model.setPhotoCount(mRecentAlbumSize);
        vecSortList.add(0, model);
        mAlbumSelectAdapter.addAlbumModels(vecSortList);

        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the preview data from the whole list on screen, not just the selection,
                // so the tapped position indexes straight into myPhotos.
                ArrayList<MyPhotoModel> myPhotos = new ArrayList<MyPhotoModel>();
                for (PhoneImageModel model : phoneImageList) {
                    MyPhotoModel myPhotoModel = new MyPhotoModel();
                    myPhotoModel.addDate = model.getShootDate();
                    myPhotoModel.id = model.getId();
                    myPhotoModel.photoName = model.getName();
                    myPhotoModel.photoPath = model.getPhotoPath();
                    myPhotoModel.thumbnail = model.getThumbnail();
                    myPhotos.add(myPhotoModel);
                }
                // DataHolder carries the list, and the bundle only carries the start position and
                // a flag that hides deletion.
                DataHolder.setData(myPhotos);
                Intent intent = new Intent(PhoneSelectImageActivity.this, PreviewPhotoView.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ImagePosition", position);
                bundle.putBoolean("is_show_del", false);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PhoneSelectImageActivity.this.startActivity(intent);
            }
        });
    }

    private void initViews() {
        // The toolbar views come from ToolBarActivity and are null-checked, except mLlReturn
        // further down.
        if (mTxtTitle != null) {
            mTxtTitle.setText("选择图片");
        }
        if (mLlEdit != null) {
            TextView tv = new TextView(PhoneSelectImageActivity.this);
            tv.setText("确定");
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(14);
            // The added "确定" text is the confirm button, and clicks on mLlEdit go to the
            // R.id.ll_edit case in onClick.
            mLlEdit.addView(tv);
            mLlEdit.setGravity(Gravity.CENTER);
            mLlEdit.setOnClickListener(this);
        }
        gvImage = (GridView) findViewById(R.id.phone_image_activity);
        mTxtSelIndex = (TextView) findViewById(R.id.txt_selete_index);//显示已选择相册张数
        llAlbum = (LinearLayout) findViewById(R.id.ll_albums);
        listAlbum = (ListView) findViewById(R.id.list_select_album);
        mTxtSelAlbum = (TextView) findViewById(R.id.txt_selete_album);
        mTxtSelAlbum.setOnClickListener(this);
        llAlbum.setOnClickListener(this);
        phoneImageList = new ArrayList();
        selectImage = new ArrayList<PhoneImageModel>();
        phoneImage = new PhoneImageDAL();
        // The album picker starts hidden; txt_selete_album toggles it and a tap on the panel
        // closes it.
        llAlbum.setVisibility(View.GONE);
        phoneImageList = phoneImage.getPhoneImageList(PhoneSelectImageActivity.this);
        // When the phone holds at least one image, this first entry becomes the cover of the
        // "最近" album built in initData, and the full list size becomes its photo count.
        mModel = phoneImageList.isEmpty() ? null : phoneImageList.get(0);
        mRecentAlbumSize = phoneImageList.size();
        mLlReturn.setOnClickListener(this);
    }

    // 判断图片是否被选中
    private void isSelect() {
        // Only ever sets flags to true, so callers must start from freshly loaded models or clear
        // flags some other way, as onEventMyPhotoModel does.
        for (int i = 0; i < phoneImageList.size(); i++) {
            for (int j = 0; j < selectImage.size(); j++) {
                if (phoneImageList.get(i).getId().equals(selectImage.get(j).getId())) {
                    phoneImageList.get(i).setIsSelect(true);
                }
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 means the adapter's selection changed: msg.obj becomes the new selectImage
            // and the count label follows its size, hidden when the size is zero.
            if (msg.what == 1) {
                selectImage = (ArrayList<PhoneImageModel>) msg.obj;
                if (selectImage.size() > 0) {
                    mTxtSelIndex.setVisibility(View.VISIBLE);
                    mTxtSelIndex.setText("已选择 " + selectImage.size() + " 张");
                } else {
                    mTxtSelIndex.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid is emptied before data is checked, so an OK result with no data leaves it
        // empty.
        if (requestCode == flag_select_album && resultCode == RESULT_OK) {
            phoneImageList.clear();
            if (data != null) {
                boolean returnAddPhoto = data.getBooleanExtra("is_return_add_photo", false);
                if (returnAddPhoto) {
                    // The returned flag closes this screen too, passing nothing back.
                    PhoneSelectImageActivity.this.finish();
                } else {
                    String id = data.getStringExtra("albumId");
                    mTxtTitle.setText(data.getStringExtra("albumName"));
                    PhoneImageDAL dal = new PhoneImageDAL();
                    ArrayList<PhoneImageModel> mListImage = dal.getLocalImageByAlbum(id, PhoneSelectImageActivity.this);
                    phoneImageList.addAll(mListImage);
                    isSelect();
                    // Reloads from the chosen album and reapplies selection flags, so images
                    // picked in other albums stay marked.
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Delivered on the main thread because it changes views and adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyPhotoModel(final MyPhotoModel model) {
        // Nothing happens when the selection is empty. Otherwise the first selected entry with the
        // event's id is removed and the count label updated or hidden.
        if (selectImage != null && selectImage.size() > 0) {
            for (int i = 0; i < selectImage.size(); i++) {
                if (model.id.equals(selectImage.get(i).getId())) {
                    selectImage.remove(i);
                    if (selectImage.size() > 0) {
                        mTxtSelIndex.setVisibility(View.VISIBLE);
                        mTxtSelIndex.setText("已选择 " + selectImage.size() + " 张");
                    } else {
                        mTxtSelIndex.setVisibility(View.GONE);
                    }
                    break;
                }
            }
            // Clears the flag on each grid entry with that id, so the cell is no longer drawn as
            // selected.
            for (int i = 0; i < phoneImageList.size(); i++) {
                if (phoneImageList.get(i).getId().equals(model.id)) {
                    phoneImageList.get(i).setIsSelect(false);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit:
                // Confirming requires at least one image; with none a toast is shown and the
                // screen stays open.
                if (selectImage.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SelPhotos", selectImage);
                    // Three outcomes: a repeat open from publishing returns a result, a first open
                    // from publishing starts AddDynamicAlbumActivity with the selection, and any
                    // other caller gets a result. All three then finish.
                    if (isFromDynamic) { //是从发布动态点击跳转过来的
                        if (isFromAddDynamic) {   //再次点击相册跳转
                            Intent returnIntent = new Intent();
                            returnIntent.putExtras(bundle);
                            setResult(RESULT_OK, returnIntent);
                        } else {
                            Intent intent = new Intent(PhoneSelectImageActivity.this, AddDynamicAlbumActivity.class);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    } else {   //选择图片跳转
                        Intent returnIntent = new Intent();
                        returnIntent.putExtras(bundle);
                        setResult(RESULT_OK, returnIntent);
                    }
                    finish();
                } else {
                    BaseApplication.showResIdMsgToast(R.string.string_select_upload_image_count);
                }
                break;
            case R.id.ll_albums:
                // A tap on the open album panel closes it and never opens it.
                if (llAlbum.getVisibility() == View.VISIBLE) {
                    llAlbum.setVisibility(View.GONE);
                }
                break;
            case R.id.txt_selete_album:
                if (llAlbum.getVisibility() == View.VISIBLE) {
                    llAlbum.setVisibility(View.GONE);
                } else {
                    llAlbum.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_retrun:
                retrunEdit();
                break;
            default:
                break;
        }
    }

    @Override
    public void getSelAlbumItemId(String itemId, String albumName) {
        // A null or empty id is ignored, so the panel stays open.
        if (itemId != null && !itemId.isEmpty()) {
            llAlbum.setVisibility(View.GONE);
            if (albumName != null && !albumName.isEmpty()) {
                mTxtSelAlbum.setText(albumName);
            }
            // "最近" reloads every phone image, and any other id loads that album only. Both refill
            // phoneImageList in place, update the highlighted album and reapply selection flags.
            if (itemId.equals("最近相册")) {
                ArrayList<PhoneImageModel> mListImage = phoneImage.getPhoneImageList(this);
                mAlbumSelectAdapter.changeModelItem(itemId);
                phoneImageList.clear();
                phoneImageList.addAll(mListImage);
                isSelect();
                imageAdapter.notifyDataSetChanged();
            } else {
                ArrayList<PhoneImageModel> mListImage = phoneImage.getLocalAlbumImage(itemId, this);
                mAlbumSelectAdapter.changeModelItem(itemId);
                phoneImageList.clear();
                phoneImageList.addAll(mListImage);
                isSelect();
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true for every key code, so all key events are consumed here and only back does
     * something.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            retrunEdit();
        }
        return true;
    }

    /**
     * Unless the screen came from the add-dynamic path, the current selection, which may be empty,
     * is posted as a type 6 EventCommonModel before closing, so listeners see it without an
     * activity result.
     */
    private void retrunEdit() {
        if (isFromAddDynamic) {
            finish();
        } else {
            EventCommonModel eventModel = new EventCommonModel();
            eventModel.setType(6);
            eventModel.setModels(selectImage);
            EventBus.getDefault().post(eventModel);
            finish();
        }
    }
}
