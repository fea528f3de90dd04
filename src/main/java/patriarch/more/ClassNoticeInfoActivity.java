/*
 * Shows one notice in full. onCreate fills the date, sender and content views from the string
 * extras that the notice list puts on the launching intent, and it fills none of them unless all
 * three are present.
 */
package patriarch.more;

import android.os.Bundle;
import android.widget.TextView;

import patriarch.R;
import patriarch.common.Theme.ToolBarActivity;

/**
 * 类说明：实现了通知公告界面的功能
 */
public class ClassNoticeInfoActivity extends ToolBarActivity
        {
    TextView tvDate;//添加日期
    TextView tvTeacherName;//教师姓名
    TextView tvContent;//通知公告内容
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_notice_info_activity);
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }
        tvDate = (TextView) findViewById(R.id.class_notice_activity_item_info_date_tv);
        tvTeacherName = (TextView) findViewById(R.id.class_notice_activcity_item_send_info_tv);
        tvContent = (TextView) findViewById(R.id.class_notice_activity_item_content_tv);
        // getExtras() returns null when the intent carries no extras, so this screen expects to be
        // launched with all three extras set.
        if (getIntent().getExtras().getString("addDate") != null &&
                getIntent().getStringExtra("content") != null &&
                getIntent().getExtras().getString("senderName") != null) {
            tvDate.setText(getIntent().getStringExtra("addDate"));
            tvTeacherName.setText(getIntent().getStringExtra("senderName"));
            tvContent.setText(getIntent().getStringExtra("content"));
        }
    }


}
