/*
 * Despite the name, this is an activity: it shows a ViewPager of TabAdapter pages tied to a
 * sliding tab strip, under a custom header. The header's back button closes the screen. Its send
 * button opens AnswerConsultationActivity in question mode.
 */
package patriarch.more.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import patriarch.R;
import patriarch.adapter.TabAdapter;
import patriarch.common.PagerHorizontalSlidingTabStrip;

public class ConsultantFragment extends AppCompatActivity {
    private ViewPager mViewPager;
    private TabAdapter mAdapter;
    PagerHorizontalSlidingTabStrip tabs;
    private View viewMenu;//定制标题栏
    private LinearLayout return_actionbar_ll;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar comes from the layout, so the window title is removed; this must happen
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_consultant);
        // loadMenu looks up header views in the content view, so it has to run after
        // setContentView.
        loadMenu();
        mViewPager = findViewById(R.id.id_viewpager);
        tabs = findViewById(R.id.tabs);
        mAdapter = new TabAdapter(getSupportFragmentManager(), ConsultantFragment.this);
        mViewPager.setAdapter(mAdapter);
        tabs.setViewPager(mViewPager);
        // The strip's icon view is hidden on this screen.
        tabs.icon.setVisibility(View.GONE);
        // Keeps up to two pages on each side of the current page alive when swiping, instead of
        // rebuilding them.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void loadMenu() {
        TextView menu_tv = (TextView) findViewById(R.id.main_activity_menu_tv);
        ImageButton imgSend = (ImageButton) findViewById(R.id.img_send_consultation);
        menu_tv.setText(R.string.title_activity_consultant);
        return_actionbar_ll = (LinearLayout) findViewById(R.id.return_actionbar_ll);
        return_actionbar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultantFragment.this.finish();
            }
        });
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsultantFragment.this, AnswerConsultationActivity.class);
                // Passing true selects question mode, which needs no QUESTION_ID extra.
                intent.putExtra(AnswerConsultationActivity.IS_CONSULTATION, true);
                startActivity(intent);
            }
        });
    }
}
