/*
 * Full-screen image preview for the growth yearbook, built on BasePreviewImgActivity. It adds a
 * title showing the current position, a back button and an optional remove button. Removing posts
 * the current index on EventBus and then drops that image from the preview.
 */
package patriarch.yearbook.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.patriarch.R;

import org.greenrobot.eventbus.EventBus;

import patriarch.yearbook.mvp.YbEventModel;

/**
 * 成长纪念册图片预览
 */

public class YbPreviewImgActivity extends BasePreviewImgActivity implements View.OnClickListener {

    //是否显示移除按钮
    public static final String FLAG_SHOW_MOVE = "flag_show_move";

    private RelativeLayout mReReturn;//返回
    private TextView mTvTitle;//显示第几张
    private TextView mTvEdit; //移除按钮
    private RelativeLayout mReEdit;
    //是否显示移除按钮
    private boolean isShowMove;

    @Override
    public void initView() {
        super.initView();
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mReEdit = (RelativeLayout) findViewById(R.id.re_edit);
        mReEdit.setOnClickListener(this);
        mTvEdit.setText("移除");
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The key defaults to true, but with no extras at all isShowMove keeps its field
            // default of false and the remove button is hidden.
            isShowMove = bundle.getBoolean(FLAG_SHOW_MOVE, true);
        }
        mReEdit.setVisibility(isShowMove ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showPreviewFileIndex(String index) {
        mTvTitle.setText(index);
    }

    @Override
    protected void viewTap(View arg0, float arg1, float arg2) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re_edit) {
            //移除一张图片
            String index = getIndexPreviewView();
            EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.DEL_PRE_YB_FILE, index));
            delPreviewIndex();
        } else if (v.getId() == R.id.re_return) {
            finish();
        }
    }

    @Override
    public int getContentView() {
        return patriarch.R.layout.activity_yb_preview_img;
    }
}
