/*
 * Shows a web page full screen in the WebView inside WebLoadingView. The FROM_TYPE extra picks the
 * source: 0 and 2 load the LINK_HTML_URL extra, and 1 reads a YearbookListModel parcel, loads its
 * book URL and shows or hides the edit and share buttons from its alertWord and book status.
 * Editing a status-1 book asks for confirmation, posts an edit request and opens
 * MakeYearBookActivity only when the server returns "true"; other statuses open it directly.
 * Sharing passes the book's name, cover image and URL to OnekeyShare. The return button and the
 * back key both close the activity.
 */
package patriarch.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.MyAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import patriarch.R;
import patriarch.common.WebLoadingView;
import patriarch.common.method.YearbookMethod;
import patriarch.yearbook.mvp.model.YearbookListModel;
import patriarch.yearbook.ui.MakeYearBookActivity;

public class PictureBookWebLoadingActivity extends AppCompatActivity implements View.OnClickListener{

    private WebLoadingView mWebLoading;

    private String htmlUrl;
    /**
     * Extra key for the page address, read when FROM_TYPE is 0 or 2.
     */
    static public String LINK_HTML_URL = "link_html_url";

    private ImageView mDynamicAlbumInfoReturn;

    public static final String FROM_TYPE = "FROM_TYPE";
    /**
     * Stays 0 when the extra is missing, so a bare URL extra is enough.
     */
    private int fromType = 0;

    public static final String YEAR_BOOK_LIST_MODEL = "YEAR_BOOK_LIST_MODEL";
    /**
     * Set only for FROM_TYPE 1; when it is null, the edit and share buttons do nothing.
     */
    private YearbookListModel yearbookListModel;

    private ImageView mImgEdit;
    private ImageView mImgShare;
    /**
     * An alertWord that contains this text marks a book as old-format.
     */
    private  static final String OLD_BOOK = "旧版";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come ahead
        // of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qicture_book_web_loading_ui);
        // initView must run first, because initData uses the web view and both buttons.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            fromType = bundle.getInt(FROM_TYPE,0);
            if(fromType == 0){
                htmlUrl = bundle.getString(LINK_HTML_URL);
                if(!TextUtils.isEmpty(htmlUrl)){
                    mWebLoading.mWebView.loadUrl(htmlUrl);
                }
            }else if(fromType == 1){
                yearbookListModel = bundle.getParcelable(YEAR_BOOK_LIST_MODEL);
                if(yearbookListModel != null){
                    String alertWord = yearbookListModel.getAlertWord();
                    if(!TextUtils.isEmpty(alertWord)){
                        // Old-format books get share only, with edit hidden and the screen locked
                        // to portrait.
                        if(alertWord.contains(OLD_BOOK)){
                            mImgShare.setVisibility(View.VISIBLE);
                            mImgEdit.setVisibility(View.GONE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }else{
                            // Statuses 2, 3 and 4 hide edit and status 1 shows it; any other
                            // status leaves edit as the layout defines it.
                            if(yearbookListModel.getBookStatus() == 2 || yearbookListModel.getBookStatus() == 3 || yearbookListModel.getBookStatus() == 4){
                                mImgEdit.setVisibility(View.GONE);
                            }else if(yearbookListModel.getBookStatus() == 1){
                                mImgEdit.setVisibility(View.VISIBLE);
                            }
                            mImgShare.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // With no alertWord, edit is shown for every status except 2, 3 and 4.
                        mImgShare.setVisibility(View.VISIBLE);
                        if(yearbookListModel.getBookStatus() == 2 || yearbookListModel.getBookStatus() == 3 || yearbookListModel.getBookStatus() == 4){
                            mImgEdit.setVisibility(View.GONE);
                        }else {
                            mImgEdit.setVisibility(View.VISIBLE);
                        }
                    }

                    // The book URL loads after the buttons are set up; an empty URL leaves the
                    // page blank.
                    htmlUrl = yearbookListModel.getBookUrl();
                    if(!TextUtils.isEmpty(htmlUrl)){
                        mWebLoading.mWebView.loadUrl(htmlUrl);
                    }
                }
            }else if(fromType == 2){
                htmlUrl = bundle.getString(LINK_HTML_URL);
                if(!TextUtils.isEmpty(htmlUrl)){
                    mWebLoading.mWebView.loadUrl(htmlUrl);
                }
            }
        }
    }

    private void initView(){
        mWebLoading = findViewById(R.id.web_loading);

        mDynamicAlbumInfoReturn = findViewById(R.id.dynamic_album_info_return);
        mDynamicAlbumInfoReturn.setOnClickListener(this);

        mImgEdit = findViewById(R.id.img_edit);
        mImgEdit.setOnClickListener(this);

        mImgShare = findViewById(R.id.img_share);
        mImgShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dynamic_album_info_return) {
            finish();
        } else if (id == R.id.img_edit) {
            //编辑
            if(yearbookListModel != null){
                // A status-1 book needs confirmation and a server request before editing, because
                // editing resets it to unfinished. Other statuses open the editor at once.
                if(yearbookListModel.getBookStatus()==1){
                    MyAlertDialog.showAlertDialog(this,"申请编辑：","纪念册已制作完成，继续编辑将会重置为未完成状态，" +
                            "将会影响打印等定版功能，确定继续编辑？","确定",
                            (dialog, i) -> {
                                dialog.dismiss();
                                postBookEdit(yearbookListModel.getBookId());
                            }).show();
                }else{
                    goToBookEdit();
                }

            }
        } else if (id == R.id.img_share) {
            //分享
            if (yearbookListModel != null){
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // The shared title is the book name followed by a fixed suffix, and both the title
                // link and the page link are the URL this activity loaded.
                oks.setTitle(yearbookListModel.getBookName()+"的成长纪念册");
                oks.setTitleUrl(htmlUrl);
                oks.setText(yearbookListModel.getBookName());
                oks.setImageUrl(yearbookListModel.getCoverImg());
                oks.setUrl(htmlUrl);
                oks.setSite(getString(R.string.app_name));
                oks.show(this);
            }
        }
    }

    private void goToBookEdit(){
        Intent intent = new Intent(this, MakeYearBookActivity.class);
        intent.putExtra("book_id",yearbookListModel.getBookId());
        // Opens the editor for this book id with from_type 1, then closes this page.
        intent.putExtra("from_type",1);
        startActivity(intent);
        finish();
    }

    private void postBookEdit(String bookId) {
        final String url = YearbookMethod.postApplyYearbookEdit(bookId);
        // An empty request URL ends here without any request or message.
        if (TextUtils.isEmpty(url))
            return;
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendToKenPostAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel userInfoHttpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (userInfoHttpResultModel.getResponseStatus() == 1) {
                    // Only the literal data "true" opens the editor. Any other reply, including a
                    // failure, leaves the user on this page without a message.
                    if(!TextUtils.isEmpty(userInfoHttpResultModel.getData())&&userInfoHttpResultModel.getData().equals("true")){
                        goToBookEdit();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity at once instead of going back within the web page, and
        // returning true stops any further handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
