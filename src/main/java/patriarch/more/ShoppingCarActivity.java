/*
 * Shows the current user's shopping cart. onCreate binds the views and starts the loading
 * animation. It then builds a ShoppingCarAdapter wired to the bottom bar, pay button, total and
 * count views, and requests the cart once for the current user id. The signed GET response is
 * parsed into BuyOrderGroupModel groups, which fill the adapter only on the first handled load; an
 * empty list switches to the empty view instead. The Edit label added to mLlEdit toggles the
 * adapter between edit and normal mode, and the handler given to the adapter lets messages show or
 * hide the loading overlay and the empty view.
 */
package patriarch.more;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.ShoppingCarAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.model.BuyOrderGroupModel;

public class ShoppingCarActivity extends ToolBarActivity {

    private RelativeLayout llBottom;
    private ListView listView;
    private Button btnPay;
    private TextView tvCommodityPriceTotal;
    private TextView tvCommodityNumber;
    private TextView tvEmpty;
    private ShoppingCarAdapter adapter;
    private ImageView imgLoading;
    private LinearLayout llImgLoading;
    private AnimationDrawable animationDrawable;
    private TextView mTvEdit;
    long lastUpdateTime = System.currentTimeMillis();
    /**
     * Stays true until the first successful cart response with a parsed list, or until the request
     * fails. onStart shows the overlay only while it is true, and onSuccess fills the adapter only
     * then, so any later successful response is parsed but not applied.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);

        // initViews must run before initData, because the adapter constructor and the listeners
        // use the views and the mTvEdit label it creates.
        initViews();
        initData();
    }

    private void initData() {

        // The adapter receives the handler and the bottom-bar views so it can update the total,
        // count and pay button itself. It must exist before getShoppingCart, whose success path
        // adds the models to it.
        adapter = new ShoppingCarAdapter(this,
                llBottom, handler, btnPay, tvCommodityPriceTotal, tvCommodityNumber);

        listView.setAdapter(adapter);

        String url = GrowingUrlMethod.getShoppingCartUrl(GlobalVariable.getGlobalVariable().getCurrentUserId());
        getShoppingCart(url);

        // An empty listener still makes the loading overlay clickable, so taps on it are consumed
        // instead of reaching the list beneath.
        llImgLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mLlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's text is the mode flag: Edit switches the adapter into edit mode and
                // shows Done, and any other text returns it to normal mode.
                if (mTvEdit.getText().equals("编辑")) {
                    mTvEdit.setText("完成");
                    adapter.setEdit(true);
                } else {
                    mTvEdit.setText("编辑");
                    adapter.setEdit(false);

                }
            }
        });
    }


    private void initViews() {

        listView = (ListView) this.findViewById(R.id.shopping_car_plv);
        imgLoading = (ImageView) this.findViewById(R.id.shopping_car_loading);
        llImgLoading = (LinearLayout) this.findViewById(R.id.ll_shopping_car_loading);
        tvEmpty = (TextView) this.findViewById(R.id.tv_shopping_car_empty);
        llBottom = (RelativeLayout) this.findViewById(R.id.ll_bottom);
        btnPay = (Button) this.findViewById(R.id.btn_consolidated_payment);
        tvCommodityPriceTotal = (TextView) this.findViewById(R.id.tv_shopping_car_commodity_price_total);
        tvCommodityNumber = (TextView) this.findViewById(R.id.tv_shopping_car_commodity_number);
        // The Edit label is created in code and placed in mLlEdit; it starts hidden until a
        // non-empty cart arrives.
        mTvEdit = new TextView(this);
        mTvEdit.setText("编辑");
        mTvEdit.setTextSize(18f);
        mTvEdit.setTextColor(Color.parseColor("#ffffff"));
        mLlEdit.addView(mTvEdit);
        mTvEdit.setVisibility(View.GONE);
        animationDrawable = (AnimationDrawable) imgLoading.getBackground();
        // The overlay is shown and animated straight away, so it is already running before the
        // request's onStart.
        llImgLoading.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) imgLoading.getBackground();
        animationDrawable.start();
    }

    private void getShoppingCart(String url) {

        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

                if (isFirst) {
                    llImgLoading.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();

                // The trimmed body is wrapped in a HttpResultModel. A response status of 1 means
                // data holds the JSON array of order groups; any other status shows a failure
                // toast.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());

                if (httpResultModel.getResponseStatus() == 1) {

                    String data = httpResultModel.getData();

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds an
                    // ArrayList of BuyOrderGroupModel instead of raw maps.
                    Type type = new TypeToken<ArrayList<BuyOrderGroupModel>>() {
                    }.getType();
                    ArrayList<BuyOrderGroupModel> buyOrderGroupModels =
                            gson.fromJson(data, type);
                    // A null parse result leaves isFirst true. For example, a data value of "[]"
                    // gives size 0, so the list's empty view becomes tvEmpty and both edit
                    // controls are hidden.
                    if (buyOrderGroupModels != null && isFirst) {
                        isFirst = false;
                        if (buyOrderGroupModels.size() > 0) {
                            mTvEdit.setVisibility(View.VISIBLE);
                            adapter.addOrderModels(buyOrderGroupModels);
                            mLlEdit.setVisibility(View.VISIBLE);
                        } else {
                            listView.setEmptyView(tvEmpty);
                            mLlEdit.setVisibility(View.GONE);
                            mTvEdit.setVisibility(View.GONE);
                        }
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure also clears isFirst, so a later onStart will not show the overlay.
                isFirst = false;
                BaseApplication.showErrorNetworkToast();
                mTvEdit.setVisibility(View.GONE);
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
    }

    /**
     * Created as a field while the activity is built on the main thread, so messages are handled
     * there. Code 0 shows the animated overlay, 1 carries the current list of groups and hides the
     * overlay, and 2 only hides it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //显示动画
                case 0: {
                    llImgLoading.setVisibility(View.VISIBLE);
                    animationDrawable.start();

                }
                break;

                case 1: {
                    // msg.obj must be an ArrayList of BuyOrderGroupModel. When it is empty, the
                    // list falls back to tvEmpty and the Edit label is hidden, while mLlEdit keeps
                    // its visibility.
                    ArrayList<BuyOrderGroupModel> buyOrderGroupModels = (ArrayList<BuyOrderGroupModel>) msg.obj;

                    if (buyOrderGroupModels.size() == 0) {
                        listView.setEmptyView(tvEmpty);
                        mTvEdit.setVisibility(View.GONE);
                    }
                    //停止动画
                    llImgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();

                }
                break;
                case 2: {
                    llImgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();

                }
                break;

            }
        }
    };
}
