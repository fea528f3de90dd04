/*
 * Shows a class's meal plans for a chosen day under a collapsible calendar. On creation it lays
 * out the window, wires the views in initView, then in initData either asks the presenter for the
 * current day's list or scrolls the calendar to a day passed in the launch extras. Each calendar
 * selection writes the day as yyyy-MM-dd into the header, requests that day's list for the current
 * school and class, and clears the adapter; the presenter answers through getFoodWeekList, which
 * fills the adapter and toggles the empty hint. Calendar expand and shrink events swap the status
 * icon.
 */
package patriarch.recipes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feima.calendar.CalendarLayout;
import com.feima.calendar.CalendarView;
import com.eldevio.common.mvp.MVPBaseActivity;
import com.eldevio.common.utils.DateUtils;
import com.eldevio.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.entity.HomeFoodBannerEntity;
import patriarch.recipes.adapter.RecipesSetAdapter;
import patriarch.recipes.mvp.presenter.ChildRecipesPresenter;
import patriarch.recipes.mvp.presenter.IChildRecipesContract;

public class ChildRecipesActivity extends MVPBaseActivity<IChildRecipesContract.IChildRecipesDetailView, ChildRecipesPresenter> implements View.OnClickListener,
        IChildRecipesContract.IChildRecipesDetailView ,
        CalendarLayout.OnCalendarWindowChangeListener{

    private RelativeLayout           mReReturn;
    private TextView                 mTvTitle;
    private TextView                 mTvEdit;
    private ImageView                mImgEdt;
    private RelativeLayout           mReEdit;
    private TextView                 mTvSelDay;
    private com.feima.calendar.CalendarView         mCalendarView;
    private RecyclerView             mRecyclerRecipesView;
    private CalendarLayout           mCalendarLayout;
    private ImageView                imgCalendarStatus;
    private ConstraintLayout         constraintCalendarStatus;
    private RecipesSetAdapter        recipesSetAdapter;
    private RelativeLayout           mReNoSourceHint;
    private ImageView                mImgEmpty;
    private TextView                 mTvEmptyHint;
    /**
     * Launch time from the SEL_FOOD_DATA extra, expected as yyyy-MM-dd HH:mm:ss; empty or absent
     * means start from today.
     */
    private String                   selFoodData;
    public static final String       SEL_FOOD_DATA = "sel_food_data";

    /**
     * Starts the screen without the SEL_FOOD_DATA extra, so it opens on today's plans.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, ChildRecipesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels above M both blocks run, and the second setSystemUiVisibility call
        // replaces the first one's flags, leaving fullscreen layout with a light status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_baby_recipes);
        // initView must run before initData, which reads the date initView writes into mTvSelDay.
        initView();
        initData();
    }

    private void initData() {
        Bundle selFoodDataBundle = getIntent().getExtras();
        if (selFoodDataBundle != null) {
            selFoodData = selFoodDataBundle.getString(SEL_FOOD_DATA, "");
        }
        // Without a launch time, the header text set in initView, today as yyyy-MM-dd, is sent to
        // the presenter.
        if (TextUtils.isEmpty(selFoodData)) {
            String selDay = mTvSelDay.getText().toString();
            mPresenter.getFoodWeekList(GlobalVariable.getGlobalVariable().getCurrentSchoolId(),
                    GlobalVariable.getGlobalVariable().getCurrentClassId(),
                    selDay);
        } else {
            Date mDate = DateUtils.stringtoDate(selFoodData, "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            // java.util.Calendar months are zero-based while the calendar view takes 1-based
            // months, so a March time gives MONTH 2 and is passed as 3.
            mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected ChildRecipesPresenter createPresenter() {
        // Attaches this activity as the view before returning, so presenter callbacks such as
        // getFoodWeekList reach it.
        ChildRecipesPresenter presenter = new ChildRecipesPresenter(ChildRecipesActivity.this);
        presenter.attachView(this);
        return presenter;
    }

    private void initView() {
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvTitle.setText("幼儿食谱");
        mTvEdit = findViewById(com.melvelor.patriarch.R.id.tv_edit);
        mImgEdt = findViewById(com.melvelor.patriarch.R.id.img_edt);
        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);
        mTvSelDay = findViewById(R.id.tv_sel_day);
        mCalendarView = findViewById(R.id.calendarView);
        mRecyclerRecipesView = findViewById(R.id.recycler_recipes_view);
        mCalendarLayout = findViewById(R.id.calendarLayout);
        mCalendarLayout.setOnCalendarWindowChangeListener(this);
        imgCalendarStatus = findViewById(R.id.img_calendar_status);
        constraintCalendarStatus = findViewById(R.id.constraint_calendar_status);
        // Uses the same yyyy-MM-dd form that onCalendarSelect builds, so the presenter gets one
        // date format from either path.
        String currDate = DateUtils.getCurrDate("yyyy-MM-dd");
        mTvSelDay.setText(currDate);
        mRecyclerRecipesView.setHasFixedSize(true);
        mRecyclerRecipesView.setLayoutManager(new LinearLayoutManager(ChildRecipesActivity.this));
        recipesSetAdapter = new RecipesSetAdapter(this);
        mRecyclerRecipesView.setAdapter(recipesSetAdapter);

        // onCalendarOutOfRange is left empty, so picking an out-of-range day neither changes the
        // header nor requests data.
        mCalendarView.setOnCalendarSelectListener(new com.feima.calendar.CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.feima.calendar.Calendar calendar) {

            }
            @Override
            public void onCalendarSelect(com.feima.calendar.Calendar calendar, boolean isClick) {
                // Builds yyyy-MM-dd with zero padding, so month 3 and day 7 become -03-07 after
                // the year.
                StringBuilder strSelDay = new StringBuilder();
                strSelDay.append(calendar.getYear()).append("-");
                strSelDay.append(formatTimeUnit(calendar.getMonth())).append("-");
                strSelDay.append(formatTimeUnit(calendar.getDay()));
                mTvSelDay.setText(strSelDay.toString());
                // School and class ids are read from the global state at each selection, so a
                // class change affects the next request.
                mPresenter.getFoodWeekList(GlobalVariable.getGlobalVariable().getCurrentSchoolId(),
                        GlobalVariable.getGlobalVariable().getCurrentClassId(),
                        strSelDay.toString());
                // Clears the previous day's items from the adapter once the newly selected date
                // has been requested.
                if (null != recipesSetAdapter) {
                    recipesSetAdapter.deleteMDatas();
                }
            }
        });

        mReNoSourceHint=findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);
        mImgEmpty=findViewById(R.id.img_empty);
        mImgEmpty.setImageResource(R.drawable.icon_food_default_empty);
        mTvEmptyHint=findViewById(R.id.tv_empty_hint);
        // The cast requires the hint's parent to be a LinearLayout; another parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)mTvEmptyHint.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtils.dp2px(this,20.0f),0,0);
        mTvEmptyHint.setLayoutParams(layoutParams);
        mTvEmptyHint.setText("今天还没有食谱哦～");
        mTvEmptyHint.setTextColor(Color.parseColor("#999999"));
        mTvEmptyHint.setTextSize(15.0f);

    }

    private String formatTimeUnit(int unit) {
        // Pads single-digit values with a leading zero: 7 gives 07, 12 stays 12.
        return unit < 10 ? "0" + String.valueOf(unit) : String.valueOf(unit);
    }


    @Override
    public void onClick(View v) {
        // Only the back area is handled; clicks from any other view are ignored.
        int id=v.getId();
        if(id==com.melvelor.patriarch.R.id.re_return){
            finish();
        }
    }

    /**
     * 食谱列表数据返回
     * @param homeFoodBannerEntities
     */
    @Override
    public void getFoodWeekList(ArrayList<HomeFoodBannerEntity> homeFoodBannerEntities) {
        // The adapter receives the list even when it is null or empty, then the hint is shown for
        // either case and hidden otherwise.
        if (null != recipesSetAdapter) {
            recipesSetAdapter.initMDatas(homeFoodBannerEntities);
        }
        if (null == homeFoodBannerEntities || homeFoodBannerEntities.size() == 0) {
            mReNoSourceHint.setVisibility(View.VISIBLE);
        }else{
            mReNoSourceHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void expand() {
        // expand and shrink swap the status icon image when the calendar layout reports that it
        // has opened or closed.
        imgCalendarStatus.setImageResource(R.drawable.icon_baby_recipes_calendar_off);
    }

    @Override
    public void shrink() {
        imgCalendarStatus.setImageResource(R.drawable.shape_baby_recipes_calendar_open);
    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String msg) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String msg) {

    }

}
