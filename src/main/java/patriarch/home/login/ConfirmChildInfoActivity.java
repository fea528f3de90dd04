/*
 * Shows the child's class, name and avatar passed in through startAct, lets the parent open the
 * dialer with a customer service number, and adds a "next" action to the toolbar. startAct writes
 * the values under the three public keys and onCreate reads them back, so both sides must use the
 * same constants. The next action branches on the phone number held in GlobalVariable. With a
 * number it opens ResetPwdActivity, otherwise UpdatePhoneActivity. Both are marked as coming from
 * this screen, and the activity then finishes.
 */
package patriarch.home.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import patriarch.R;
import patriarch.common.ActivityCollector;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.more.UpdatePhoneActivity;

/**
 * 信息确认界面
 */
public class ConfirmChildInfoActivity extends ToolBarActivity {

    /**
     * Extra keys shared by startAct and onCreate; if only one side is renamed, the value read back
     * is null.
     */
    public static final  String STUDENT_NAME              = "student_name";

    public static final  String STUDENT_HEADER            = "student_header";

    public static final  String CLASS_NAME                = "class_name";

    private ImageView imgHeader;

    private TextView  tvNameAndClass;

    private TextView  tvPhone;




    /**
     * Any argument may be null. Java string concatenation then puts the text "null" into the name
     * label, and the avatar load is skipped.
     */
    public static void startAct(Activity activity, String className ,String studentName, String studentHeader) {
        Intent intent = new Intent(activity, ConfirmChildInfoActivity.class);
        intent.putExtra(CLASS_NAME, className);
        intent.putExtra(STUDENT_NAME, studentName);
        intent.putExtra(STUDENT_HEADER, studentHeader);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API levels above M the status bar becomes transparent and content is laid out beneath
        // it. The next block also runs on those levels, and its setSystemUiVisibility call
        // replaces the flags set here rather than adding to them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置全屏并且状态栏里字体颜色可见
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_confirm_child_info);
        loadMenu();

        imgHeader       = findViewById(R.id.img_welcom_child_head);
        tvNameAndClass  = findViewById(R.id.tv_welcom_child_name_class);
        tvPhone         = findViewById(R.id.tv_customer_service_telephone);

        if (getIntent() != null){
            String className   = getIntent().getStringExtra(CLASS_NAME);
            String studentName = getIntent().getStringExtra(STUDENT_NAME);
            String header      = getIntent().getStringExtra(STUDENT_HEADER);

            // Class and student name are joined with no separator: "Class 2" and "Tom" give "Class
            // 2Tom".
            tvNameAndClass.setText(className + studentName);
            // With no avatar URL the view keeps the image from the layout; otherwise Glide shows
            // call_default while loading and if the load fails.
            if (!TextUtils.isEmpty(header)){
                Glide
                        .with(this)
                        .load(header)
                        .placeholder(R.drawable.call_default)
                        .error(R.drawable.call_default)
                        .into(imgHeader);
            }

        }

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer prefilled with the number from
                // about_growing_phone_num; the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.about_growing_phone_num)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }


    //加载菜单
    private void loadMenu() {
        // Adds a centered text label to the toolbar's mLlEdit container and puts the click
        // listener on the container, so a tap anywhere in it triggers the action.
        LinearLayout.LayoutParams WClp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WClp.gravity = Gravity.CENTER;

        mTxtTitle.setText("信息确认");

        TextView editText = new TextView(this);// 下一步按钮
        editText.setTextSize(14);
        editText.setText("下一步");
        editText.setTextColor(getResources().getColor(R.color.Color_333333));
        editText.setGravity(Gravity.CENTER);// 居中样式
        editText.setLayoutParams(WClp);
        mLlEdit.addView(editText);

        mLlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing current phone means no number is bound yet, so the user is
                // sent to bind one and the current user id is passed along; otherwise the password
                // reset screen gets the number.
                String phoneValue = GlobalVariable.getGlobalVariable().getCurrentPhone();
                if (phoneValue != null && !phoneValue.isEmpty()) {
                    Intent intent = new Intent(ConfirmChildInfoActivity.this, ResetPwdActivity.class);
                    intent.putExtra("Phone", phoneValue);
                    intent.putExtra("is_from_confirm_child", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ConfirmChildInfoActivity.this, UpdatePhoneActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("is_from_confirm_child",true);
                    intent.putExtra("add_related_user_id", GlobalVariable.getGlobalVariable().getCurrentUserId());
                    startActivity(intent);
                }
                // Runs after either branch, so this confirmation screen leaves the back stack
                // whichever screen follows.
                finish();
            }
        });
    }
}
