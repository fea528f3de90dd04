/*
 * Shows the device's photos in a grid where the user picks images, then hands the picks back as a
 * result or opens the next screen with them. initViews loads the full photo list and an empty
 * selection list; initData must run after it, reading the caller's flags and earlier picks,
 * marking them selected and binding the grid adapter. The handler accepts message 1 carrying a
 * selection list, swaps it in and refreshes the confirm and preview controls. The added label area
 * opens PhoneAlbumActivity to narrow the grid to one album. A MyPhotoModel event, received while
 * registered between onCreate and onDestroy, deselects the photo it names.
 */
package patriarch.common.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.PhoneImageAdapter;
import patriarch.album.SendBlogActivity;
import patriarch.common.BaseApplication;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.common.browse.PreviewPhotoView;
import patriarch.model.MyPhotoModel;
import patriarch.work_collection.AddWorksActivity;

public class PhoneImageActivity extends ToolBarDefaultActivity implements View.OnClickListener {
	GridView gvImage;
    Button sendBtn;
    PhoneImageDAL phoneImage;
    ArrayList<PhoneImageModel> phoneImageList;
    PhoneImageAdapter imageAdapter;
    /**
     * Current picks; the handler replaces this reference with the list carried by message 1.
     */
    ArrayList<PhoneImageModel> selectImage;

    private TextView tvPreView;// 预览

    /**
     * Passed to the adapter's setLimitNine.
     */
    private boolean isLimit;
    private boolean isFromAddPhoto;
    private boolean isFormYearBook;
    private boolean isFromWork;
    private boolean isFromAddWork;
    private String bookId;
    public static final String IS_LIMIT = "is_limit";
    public static final String IS_FORM_YEAR_BOOK = "is_form_year_book";
    /**
     * Request code for the album picker, checked in onActivityResult.
     */
    public static final int flag_select_album = 302;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries a selection list in obj. With 3 picks both labels show the count 3
            // and the button is enabled. With none, the button shows the default label with the
            // disabled background and the preview is hidden.
            if (msg.what == 1) {
                selectImage = (ArrayList<PhoneImageModel>) msg.obj;
                if (selectImage.size() > 0) {
                    tvPreView.setVisibility(View.VISIBLE);
                    sendBtn.setText("  确定(" + selectImage.size() + ")  ");
                    tvPreView.setText("预览  ( " + selectImage.size() + " )");
                    sendBtn.setBackgroundResource(R.drawable.selector_btn);
                    sendBtn.setEnabled(true);
                } else {
                	tvPreView.setVisibility(View.GONE);
                    sendBtn.setText(getResources().getString(R.string.string_determine1));
                    sendBtn.setBackgroundResource(R.drawable.radia_invalid_button);
                    sendBtn.setEnabled(false);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.phone_image_activity);
        initViews();
        initData();
        setEvent();
    }

    /**
     * Runs after initViews, since it fills phoneImageList and selectImage and writes to sendBtn
     * and tvPreView, all created there.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isLimit = bundle.getBoolean(IS_LIMIT, false);
            isFromAddPhoto = bundle.getBoolean("is_form_add_photo", false);
            isFromWork = bundle.getBoolean("is_form_work", false);
            isFromAddWork = bundle.getBoolean("is_form_add_work", false);
            // The book id is only forwarded to AddWorksActivity when isFromWork is set.
            bookId = bundle.getString("works_book_id", "");
            isFormYearBook = bundle.getBoolean(IS_FORM_YEAR_BOOK, false);
            ArrayList<PhoneImageModel> passedImages = (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage");
            // Earlier picks are matched to the loaded photos by id. Each match marks the grid item
            // selected and adds the passed model to selectImage, so a passed image not found in
            // the loaded list is dropped: 4 passed with 3 found gives a count of 3.
            if (passedImages != null && passedImages.size() > 0) {
                for (int i = 0; i < phoneImageList.size(); i++) {
                    for (PhoneImageModel pm : passedImages) {
                        if (phoneImageList.get(i).getId().equals(pm.getId())) {
                            phoneImageList.get(i).setIsSelect(true);
                            selectImage.add(pm);
                        }
                    }
                }
                sendBtn.setText("  确定(" + selectImage.size() + ")  ");
                tvPreView.setText("预览  ( " + selectImage.size() + " )");
                sendBtn.setBackgroundResource(R.drawable.selector_btn);
                sendBtn.setEnabled(true);
            } else {
                sendBtn.setText(getResources().getString(R.string.string_determine1));
                sendBtn.setBackgroundResource(R.drawable.radia_invalid_button);
                sendBtn.setEnabled(false);
            }
            isSelect();
        }
        // The handler given here is the one that accepts message 1 selection updates.
        imageAdapter = new PhoneImageAdapter(this, handler);
        imageAdapter.setLimitNine(isLimit);
        gvImage.setAdapter(imageAdapter);
        imageAdapter.loadList(phoneImageList);
    }

    private void setEvent() {
    	tvPreView.setOnClickListener(new View.OnClickListener() {

	         @Override
	         public void onClick(View v) {
	             // Copies each pick into a MyPhotoModel list and opens the preview at the first
	             // image; with nothing selected the tap does nothing.
	             if (selectImage.size() > 0) {
	                 ArrayList<MyPhotoModel> showPhotoList = new ArrayList<>();
	                 for (PhoneImageModel phoneImageModel : selectImage) {
	                     MyPhotoModel myPhotoModel = new MyPhotoModel();
	                     myPhotoModel.addDate = phoneImageModel.getShootDate();
	                     myPhotoModel.id = phoneImageModel.getId();
	                     myPhotoModel.photoName = phoneImageModel.getName();
	                     myPhotoModel.photoPath = phoneImageModel.getPhotoPath();
	                     myPhotoModel.thumbnail = phoneImageModel.getThumbnail();
	                     showPhotoList.add(myPhotoModel);
	                 }
	                 Intent intent = new Intent(PhoneImageActivity.this, PreviewPhotoView.class);
	                 Bundle bundle = new Bundle();
	                 bundle.putSerializable("photo_list_model", showPhotoList);
	                 bundle.putInt("ImagePosition", 0);
	                 intent.putExtras(bundle);
	                 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                 startActivity(intent);
	             }
	         }
	     });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three routes. From works, the picks go to AddWorksActivity, as a result if
                // isFromAddWork is set, else as a newly started screen. From the year book, they
                // go back as a plain result. Otherwise they go to SendBlogActivity, likewise
                // returned or started depending on isFromAddPhoto. Every route ends by finishing
                // this screen.
                if (selectImage.size() > 0) {
                	if(isFromWork){
                		Intent intent = new Intent(PhoneImageActivity.this,AddWorksActivity.class);
                    	Bundle bundle = new Bundle();
                        bundle.putSerializable("selecteImage", selectImage);
                        bundle.putString("works_book_id",bookId);
                    	intent.putExtras(bundle);
                    	if(isFromAddWork){
                    		setResult(RESULT_OK,intent);
                    	}else{
                    		startActivity(intent);
                    	}
                	}else if (isFormYearBook) {
                		Intent intent=new Intent();
                		Bundle bundle = new Bundle();
                        bundle.putSerializable("selecteImage", selectImage);
                        intent.putExtras(bundle);
						setResult(RESULT_OK,intent);
						finish();
					} else {
						Intent intent = new Intent(PhoneImageActivity.this, SendBlogActivity.class);
	                    Bundle bundle = new Bundle();
	                    bundle.putSerializable("selecteImage", selectImage);
	                    intent.putExtras(bundle);
	                    if (isFromAddPhoto) {
	                        setResult(RESULT_OK, intent);
	                    } else {
	                        startActivity(intent);
	                    }
					}
                    
                    finish();
                } else {
                    // Nothing selected: only a toast is shown and the screen stays open.
                    BaseApplication.showResIdMsgToast(R.string.string_select_upload_image_count);
                }
            }
        });
    }

    private void initViews() {
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }
        gvImage = (GridView) findViewById(R.id.phone_image_activity);
        sendBtn = (Button) findViewById(R.id.phone_image_activity_select_btn);

        tvPreView = (TextView) findViewById(R.id.tv_preview);
        phoneImageList = new ArrayList<PhoneImageModel>();
        selectImage = new ArrayList<PhoneImageModel>();
        phoneImage = new PhoneImageDAL();
        // phoneImageList starts as the full device photo list; an album choice later replaces its
        // contents.
        phoneImageList = phoneImage.getPhoneImageList(this);
        TextView tv = new TextView(this);
        tv.setText("相册");
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Adds a text label to this area and routes its clicks to onClick, which opens the album
        // picker for the ll_edit view.
        mLlEdit.addView(tv);
        mLlEdit.setGravity(Gravity.CENTER);
        mLlEdit.setOnClickListener(this);
    }

    /**
     * Marks every grid photo whose id matches a selected one. It only sets flags and never clears
     * them, so it is called after the list is refilled.
     */
    private void isSelect() {
        for (int i = 0; i < phoneImageList.size(); i++) {
            for (int j = 0; j < selectImage.size(); j++) {
                if (phoneImageList.get(i).getId().equals(selectImage.get(j).getId())) {
                    phoneImageList.get(i).setIsSelect(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == flag_select_album) && (resultCode == Activity.RESULT_OK)) {
            // The grid list is cleared before data is checked, so a result without data leaves the
            // grid with no photos.
            phoneImageList.clear();
            if (data != null) {
                // Album screen closed by cancel or back: close this screen as well.
                if (data.getBooleanExtra("is_return_add_photo", false)) {
                    PhoneImageActivity.this.finish();
                } else {
                    String albumId = data.getStringExtra("albumId");
                    mTxtTitle.setText(data.getStringExtra("albumName"));
                    PhoneImageDAL pImage = new PhoneImageDAL();
                    // Refills the same list with the chosen album's photos and re-marks current
                    // picks, so selections carry over when switching albums.
                    ArrayList<PhoneImageModel> list = pImage.getLocalImageByAlbum(albumId, PhoneImageActivity.this);
                    phoneImageList.addAll(list);
                    isSelect();
                    imageAdapter.notifyDataSetChanged();
                }
            }

        }
    }
    
    /**
     * Runs on the main thread and deselects the photo whose id matches the event's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyPhotoModel(MyPhotoModel model) {
 	   if ( selectImage!=null && selectImage.size() > 0)
        {
            // Removes only the first selected entry with that id, then refreshes the button and
            // preview labels the same way the handler does.
            for (int j = 0; j < selectImage.size(); j++) {
                if (model.id.equals(selectImage.get(j).getId())) {
                	selectImage.remove(j);
                    if (selectImage.size() > 0) {
                    	tvPreView.setVisibility(View.VISIBLE);
                        sendBtn.setText("  确定(" + selectImage.size() + ")  ");
                        tvPreView.setText("预览  ( " + selectImage.size() + " )");
                        sendBtn.setBackgroundResource(R.drawable.selector_btn);
                        sendBtn.setEnabled(true);
                    } else {
                        sendBtn.setText(getResources().getString(R.string.string_determine1));
                        tvPreView.setVisibility(View.GONE);
                        sendBtn.setBackgroundResource(R.drawable.radia_invalid_button);
                        sendBtn.setEnabled(false);
                    }
                    break;
                }
            }
            // Clears the selected flag on every grid photo with that id and refreshes the adapter.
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
        // Balances the register in onCreate so the bus no longer delivers events to this destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_edit) {
            //相册
            Intent intent = new Intent(this.getApplicationContext(), PhoneAlbumActivity.class);
            // The result comes back to onActivityResult under flag_select_album.
            startActivityForResult(intent, flag_select_album);
        }
    }
}
