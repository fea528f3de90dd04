/*
 * Shows one day's catering details for a school and class: a menu list, a water-intake grid and a
 * three-item eating-habit grid. The school, class and date arrive as Intent extras set by startAct
 * and are read in initData, after initView has built the three adapters. initData then fires two
 * independent GET requests that fill the adapters asynchronously, so either section may appear
 * first. Each callback replaces its adapter's data only when the response passes its status and
 * content checks, so a failed or empty response leaves whatever the adapter already held.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.home.adapter.FoodDetailsAdapter;
import patriarch.home.adapter.HomeTodayFoodAdapter;
import patriarch.home.adapter.HomeTodayWaterAdapter;
import patriarch.home.entity.FoodInfoEntity;
import patriarch.home.entity.HomeFoodBannerEntity;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.notice.mvp.NoticeDynamicMethod;

/**
 * @功能描述 餐饮详情
 */
public class FoodDetailsActivity extends VBaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared by startAct and initData; both sides must use these constants or the
     * values read back as null.
     */
    public final static String SCHOOL_ID = "SCHOOL_ID";
    public final static String CLASS_ID = "CLASS_ID";
    public final static String CHOOSE_DATE = "CHOOSE_DATE";

    private ImageView imgBack;
    private TextView tvTitle;
    private RecyclerView recyclerViewFood;
    private RecyclerView recyclerViewWater;
    private RecyclerView recyclerViewDiet;

    private String schoolId;
    private String classId;
    private String chooseDate;

    private FoodDetailsAdapter detailsAdapter;
    private HomeTodayWaterAdapter waterAdapter;
    private HomeTodayFoodAdapter foodAdapter;

    /**
     * The arguments travel only as extras, and initData reads them back, so these are the exact
     * values both requests are built from.
     */
    public static void startAct(Activity activity, String schoolId, String classId, String chooseDate) {
        Intent intent = new Intent(activity, FoodDetailsActivity.class);
        intent.putExtra(SCHOOL_ID, schoolId);
        intent.putExtra(CLASS_ID, classId);
        intent.putExtra(CHOOSE_DATE, chooseDate);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_food_details;
    }

    @Override
    public void initView() {
        super.initView();
        // The back button and title are looked up with ids from R classes other than this screen's
        // own, so those layouts must contain views with these ids.
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvTitle = findViewById(com.eldevio.media.R.id.tvTitle);
        recyclerViewFood = findViewById(R.id.recyclerViewFood);
        recyclerViewWater = findViewById(R.id.recyclerViewWater);
        recyclerViewDiet = findViewById(R.id.recyclerViewDiet);

        // 餐谱列表适配器
        detailsAdapter = new FoodDetailsAdapter();
        recyclerViewFood.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewFood.setAdapter(detailsAdapter);

        // 喝水适配器
        waterAdapter = new HomeTodayWaterAdapter();
        // The water adapter is taken out of its linear mode here, to match the four-column grid
        // manager set just below.
        waterAdapter.setLinear(false);

        recyclerViewWater.setLayoutManager(Constant.Method.getGridLayoutManager(this, 4, false));
        recyclerViewWater.setAdapter(waterAdapter);

        // 饮食习惯适配器
        foodAdapter = new HomeTodayFoodAdapter().setHideTitle(false);
        // setHideTitle returns a HomeTodayFoodAdapter, which is what gets stored and attached
        // here; three columns hold the three habit entries built in getFoodInfo.
        recyclerViewDiet.setLayoutManager(Constant.Method.getGridLayoutManager(this, 3, false));
        recyclerViewDiet.setAdapter(foodAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra becomes null and is passed into the request URL builders as is.
        schoolId = getIntent().getStringExtra(SCHOOL_ID);
        classId = getIntent().getStringExtra(CLASS_ID);
        chooseDate = getIntent().getStringExtra(CHOOSE_DATE);

        tvTitle.setText("餐饮详情");

        // The info request is issued before the list request, but their responses can arrive in
        // either order.
        getFoodInfo();
        getFoodList();
    }

    // 获取餐谱列表
    private void getFoodList() {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(NoticeDynamicMethod.getFoodDetailsList(schoolId, classId, chooseDate), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("餐谱数据成功:" + result);

                // The menu response goes through the HTTP-code parser and is accepted only on
                // status 200, whereas getFoodInfo accepts a status of 1.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpCodeData(result);
                if (httpResultModel.getResponseStatus() == 200) {
                    Gson gson = new Gson();
                    ArrayList<HomeFoodBannerEntity> entities = gson.fromJson(httpResultModel.getData(), new TypeToken<ArrayList<HomeFoodBannerEntity>>() {
                    }.getType());
                    // A null or empty array leaves the menu adapter's current rows in place
                    // instead of clearing them.
                    if (entities != null && !entities.isEmpty()) {
                        detailsAdapter.setNewData(entities);
                    }
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                // Failure only logs and shows the shared network toast; the menu list keeps what
                // it had.
                ZLog.e("餐饮情况数据异常:" + e.getMessage());
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    // 获取饮食情况
    private void getFoodInfo() {
        HttpUtil httpUtil = new HttpUtil();
        // Built from school and date only, without classId; the URL is kept in a local so the
        // callback can also hand it to JsonUtil.fromJson.
        String url = NoticeDynamicMethod.getFoodDetailsInfo(schoolId, chooseDate);
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("餐饮情况数据成功:" + result);

                FoodInfoEntity foodInfoEntity = JsonUtil.fromJson(result, new FoodInfoEntity(), url);
                // Nothing is updated unless the status is 1 and a data object is present, so
                // otherwise both grids keep their previous contents.
                if (foodInfoEntity.getResponseStatus() == 1 && foodInfoEntity.getData() != null) {
                    FoodInfoEntity.DataBean data = foodInfoEntity.getData();

                    // 饮水
                    if (data.getDrinkCount() > 0) {
                        int num = (int) (data.getDrinkCount() * 10);
                        List<Integer> drinkList = new ArrayList<>();
                        for (int i = 0; i < num / 10; i++) {
                            drinkList.add(1);
                        }
                        if (num % 10 != 0) {
                            drinkList.add(5);
                        }

                        waterAdapter.setNewData(drinkList);
                    }

                    // 习惯
                    List<Integer> foodList = new ArrayList<>();
                    foodList.add(data.getFistIsFinish());
                    foodList.add(data.getSecondIsFinish());
                    foodList.add(data.getThirdIsFinish());

                    foodAdapter.setNewData(foodList);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("餐饮情况数据异常:" + e.getMessage());
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    @Override
    public void initLister() {
        super.initLister();
        // The back button is the only click handled, and it just closes the screen.
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {
            finish();
        }
    }
}
