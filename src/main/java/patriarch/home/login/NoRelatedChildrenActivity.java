/*
 * A screen with two choices: dial a support number, or go back to code login. One listener handles
 * both buttons by view id. The title and return-area views, mTxtTitle and mLlReturn, come from
 * ToolBarActivity. As in the merge screen, the "is_form_splash" extra hides the return area.
 */
package patriarch.home.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import patriarch.R;
import patriarch.common.Theme.ToolBarActivity;

public class NoRelatedChildrenActivity extends ToolBarActivity {
    private boolean isFormSplash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_related_children);
        Button btnDial=(Button)findViewById(R.id.btn_dial_telephone_no_related);
        Button btnRelogin=(Button)findViewById(R.id.btn_relogin_no_related);

        // The listener field is set when the object is built, so it is non-null by the time
        // onCreate runs.
        btnDial.setOnClickListener(listener);
        btnRelogin.setOnClickListener(listener);

        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null) {
            isFormSplash =bundle.getBoolean("is_form_splash",false);
        }
        loadMenu();
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_dial_telephone_no_related:
                    // ACTION_DIAL opens the dialer with the number already filled in, but does not
                    // place the call.
                    Intent intent_phone = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:"+getResources().getString(R.string.about_growing_phone_num)));
                    intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NoRelatedChildrenActivity.this.startActivity(intent_phone);
                    break;
                case R.id.btn_relogin_no_related:
                    Intent intent_login = new Intent(NoRelatedChildrenActivity.this, LoginByCodeActivity.class);
                    // CLEAR_TOP reuses an existing login screen in the task and drops the
                    // activities above it. This screen finishes right after.
                    intent_login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_login);
                    NoRelatedChildrenActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadMenu() {
        // The title is copied only when it is non-null, so toString() never runs on null.
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }

        if (isFormSplash) {
            mLlReturn.setVisibility(View.GONE);
        } else {
            mLlReturn.setVisibility(View.VISIBLE);
        }
    }
}
