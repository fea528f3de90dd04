/*
 * A screen that tells the user the account for a given phone number was merged, then sends them to
 * code-based login. onCreate reads the "phone" and "is_form_splash" extras before calling
 * loadMenu, because loadMenu uses the flag to decide whether the custom action bar shows its
 * return area. The confirm button and the return area both finish this activity. Only the confirm
 * button also opens LoginByCodeActivity.
 */
package patriarch.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import patriarch.R;
import patriarch.common.BaseApplication;

public class MergeReminderActivity extends Activity {
    /**
     * Stays false unless the extras set it. It must be read before loadMenu runs.
     */
    private boolean isFormSplash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_reminder);

        TextView text_reminder_phone=(TextView) findViewById(R.id.tv_reminder_phone);
        Button btn_reminder_phone=(Button) findViewById(R.id.btn_reminder_phone_true);

        Bundle bundle=this.getIntent().getExtras();
        String phone;
        // If there are no extras, the reminder text is left as the layout defines it, and the
        // return area stays visible.
        if(bundle!=null){
            phone=(String) bundle.get("phone");
            isFormSplash = bundle.getBoolean("is_form_splash", false);
            // The phone value is put into the account_merge_reminder string resource with
            // String.format.
            text_reminder_phone.setText(String.format(BaseApplication.getContext().getResources()
                    .getString(R.string.account_merge_reminder), phone));
        }
        loadMenu();
        btn_reminder_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MergeReminderActivity.this,LoginByCodeActivity.class);
                // If a LoginByCodeActivity is already in the task, CLEAR_TOP removes the
                // activities above it and brings it forward. finish() removes this screen in
                // either case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    //加载自定义的toolbar
    private void loadMenu() {
        // Turns off the stock home, title and up items so the actionbar_return custom view is the
        // only content of the bar.
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(R.layout.actionbar_return);
        View view = getActionBar().getCustomView();
        TextView returnActionBarTitleTv = (TextView) view.findViewById(R.id.return_actionbar_title_tv);
        // Copies the activity's own title into the custom bar.
        returnActionBarTitleTv.setText(this.getTitle());
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.return_actionbar_ll);
        if (isFormSplash) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
