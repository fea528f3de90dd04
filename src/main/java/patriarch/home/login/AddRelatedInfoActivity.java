/*
 * Screen shown after a related person is added for the current child. It reads a nickname and a
 * RelationResultModel from the launching intent's extras, then shows who was linked along with the
 * account number and password. One button opens UpdatePhoneActivity with the new user's id, and
 * the other shares the account and password through a OnekeyShare panel. onCreate styles the
 * status bar, inflates the layout, then calls initView before loadMenu, so the views and the
 * stored result are set before either button can be tapped.
 */
package patriarch.home.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import patriarch.R;
import patriarch.common.ActivityCollector;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.model.AddRelationModel;
import patriarch.model.RelationResultModel;
import patriarch.more.UpdatePhoneActivity;

public class AddRelatedInfoActivity extends ToolBarActivity {

    private TextView tvAddRelatedPerson;
    private TextView tvAccounts;
    private TextView tvPassword;
    private Button btnBindPhone;
    private Button btnShare;
    /**
     * Set only in initView, from the related_result extra. Both button handlers read its user id,
     * account number and password.
     */
    private RelationResultModel relationResultModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
            // Above API level M, this clears the translucent status flag and draws a transparent
            // status bar over content laid out full screen.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        // Runs on M and above, so on newer levels it follows the block above.
        // setSystemUiVisibility replaces rather than adds flags, so the final flags are
        // LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_add_related_info);
        initView();
        loadMenu();
    }

    private void initView() {
        tvAddRelatedPerson = findViewById(R.id.tv_add_related_person);
        tvAccounts = findViewById(R.id.tv_add_related_person_accounts);
        tvPassword = findViewById(R.id.tv_add_related_person_password);
        btnBindPhone = findViewById(R.id.btn_add_related_bind_phone);
        btnShare = findViewById(R.id.btn_add_related_person_share);
        btnBindPhone.setOnClickListener(listener);
        btnShare.setOnClickListener(listener);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String nickName = bundle.getString("nick_name");
            // The cast needs the related_result extra to be a RelationResultModel. Any other
            // Serializable throws ClassCastException here.
            relationResultModel = (RelationResultModel) bundle.getSerializable("related_result");
            AddRelationModel relationModel = new AddRelationModel();
            relationModel.setRelationName(nickName);
            relationModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
            String name = GlobalVariable.getGlobalVariable().getCurrentChildName();
            // Joins the current child's name and the nickname, so a child named Amy with nickname
            // Mum shows as 关联人：Amy的Mum. A missing nick_name extra appears as the text null.
            tvAddRelatedPerson.setText("关联人：" + name + "的" + nickName);
            tvAccounts.setText("帐号：" + relationResultModel.getGrowingNo());
            tvPassword.setText("密码：" + relationResultModel.getPassword());
        }
    }

    /**
     * 设置标题
     */
    private void loadMenu() {
        // mTxtTitle is inherited from ToolBarActivity. The activity's title is copied into it only
        // when one exists.
        if (getTitle() != null)
            mTxtTitle.setText(getTitle().toString());
    }

    @Override
    public void onCreateLlRetrun(LinearLayout llRetrun) {
        super.onCreateLlRetrun(llRetrun);
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event finishes the screen and consumes the event. Repeats
                // from a held key fall through to the default handling.
                if (event.getRepeatCount() == 0) {
                    finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_add_related_bind_phone:
                    Intent intent = new Intent(AddRelatedInfoActivity.this, UpdatePhoneActivity.class);
                    // Passes the target a flag marking this entry point and the new relation's
                    // user id, under these keys.
                    intent.putExtra("is_from_add_related", true);
                    intent.putExtra("add_related_user_id", relationResultModel.getUserId());
                    // SINGLE_TOP reuses an UpdatePhoneActivity already at the top of the task
                    // instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    break;
                case R.id.btn_add_related_person_share:
                    OnekeyShare oks = new OnekeyShare();
                    // Turns off single sign-on, so authorization goes through the web page instead
                    // of a platform client.
                    oks.disableSSOWhenAuthorize();
                    oks.setTitle("分享用户名和密码");
                    oks.setTitleUrl("www.share-portal.example");
                    // The shared text carries the same account and password shown on screen,
                    // separated by two spaces.
                    oks.setText("帐号：" + relationResultModel.getGrowingNo() + "  密码：" + relationResultModel.getPassword());
                    oks.show(AddRelatedInfoActivity.this);
                    break;
            }
        }
    };
}
