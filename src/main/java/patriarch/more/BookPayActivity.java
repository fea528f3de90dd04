/*
 * Shows the picture books being paid for, the current child's name and the total, and gets a trade
 * number from the server before payment. Intent extras pick one of three sources. The first is a
 * single book from its detail page, ordered through buyDirect. The second is a merged list of
 * orders whose total is summed here. The third is an existing order group whose total is taken as
 * given, and the last two request a pay-group number for their order ids. Both requests share the
 * loading animation and the pay button's clickability, and each stores its reply in outTradeNo.
 */
package patriarch.more;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;

import patriarch.R;
import patriarch.adapter.BookListAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ReturnTitleToolbar;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.myview.MyListView;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.AddShoppingOrderModel;
import patriarch.model.BookInfoModel;
import patriarch.model.BuyOrderGroupModel;
import patriarch.model.DrawbookOrderModel;

public class BookPayActivity extends BaseActivity {

    private BookListAdapter adapter;
    private MyListView bookListView;
    private TextView tvStudentName;
    private TextView tvPrice;
    private Button btnPay;
    private BuyOrderGroupModel groupModel;
    /**
     * isFromBookInfo and isMerge mirror the intent flags that chose the source; position is copied
     * from its extra only in the group case.
     */
    private boolean isFromBookInfo;
    private double totalPrice;
    private int position;
    private String outTradeNo;
    private String payDrawBookUrl;
    /**
     * orderModels holds the orders whose ids go to createPayGroupNo; it stays null in the
     * single-book case.
     */
    ArrayList<DrawbookOrderModel> orderModels;
    private static Handler payHandler;
    private boolean isMerge;
    // 发送请求中动画
    private AnimationDrawable animationDrawable;
    // 请求中的加载图标
    private ImageView imgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_pay);
        ReturnTitleToolbar toolbar = (ReturnTitleToolbar) findViewById(R.id.toolbar);
        if(getTitle() != null){
            toolbar.getTxtTitle().setText(getTitle().toString());
        }
        bookListView = (MyListView) findViewById(R.id.list_book_name);
        tvStudentName = (TextView) findViewById(R.id.tv_book_pay_student_name);
        tvPrice = (TextView) findViewById(R.id.tv_book_pay_price);
        btnPay = (Button) findViewById(R.id.btn_book_list_pay);
        // 获取loading图标
        imgLoading = (ImageView) findViewById(R.id.picture_book_pay_loading);
        // The adapter starts empty, and each branch below fills it with the books to show.
        adapter = new BookListAdapter(this);
        bookListView.setAdapter(adapter);

        payDrawBookUrl = GrowingUrlMethod.payDrawbookUrl();

        String childName = GlobalVariable.getGlobalVariable().getCurrentChildName();
        Bundle bundle = getIntent().getExtras();

        // Without extras nothing is filled in and no request is sent.
        if (bundle != null) {
            isFromBookInfo = bundle.getBoolean("is_form_book_info");
            if (isFromBookInfo) {
                BookInfoModel bookInfoModel = (BookInfoModel) bundle.getSerializable("book_list");
                // A special-price flag of 1 picks the special price, otherwise the discount price.
                // The order is one copy at that price for the current user and child.
                if (bookInfoModel.getIsSpecialPrice() == 1) {
                    totalPrice = bookInfoModel.getSpecialPrice();
                } else {
                    totalPrice = bookInfoModel.getDiscountPrice();
                }
                DrawbookOrderModel model = new DrawbookOrderModel();
                model.setDrawbookName(bookInfoModel.getBookName());
                adapter.addModel(model);
                // "￥" plus a double prints Java's double form, so 36.3 gives "￥36.3" and 20 gives
                // "￥20.0".
                tvPrice.setText("￥" + totalPrice);
                tvStudentName.setText(childName);
                String url = GrowingUrlMethod.buyDirect();
                AddShoppingOrderModel order = new AddShoppingOrderModel();
                order.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                order.setBookId(bookInfoModel.getBookId());
                order.setBuyCount(1);
                order.setBuyPirce(totalPrice);
                order.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                buyDirect(url, order);
            } else {
                isMerge = bundle.getBoolean("is_merge");
                if (isMerge) {
                    orderModels = (ArrayList<DrawbookOrderModel>) bundle.getSerializable("book_list");
                    BigDecimal orderTotalPriceDecimal = new BigDecimal("0");
                    Iterator<DrawbookOrderModel> iterator = orderModels.iterator();
                    while (iterator.hasNext()) {
                        DrawbookOrderModel drawbookOrderModel = iterator.next();
                        // Count and price go through Double.toString so BigDecimal works on their
                        // decimal text rather than binary approximations. 3 copies at 12.1 give
                        // 3.0 × 12.1 = 36.30, and lines of 0.1 and 0.2 sum to 0.3 rather than
                        // 0.30000000000000004. Each subtotal is round-tripped through double
                        // before it is added.
                        BigDecimal bookNum = new BigDecimal(Double.toString(drawbookOrderModel.getBookNum()));
                        BigDecimal price = new BigDecimal(Double.toString(drawbookOrderModel.getPrice()));
                        BigDecimal subTotal = bookNum.multiply(price);
                        BigDecimal tempTotal = new BigDecimal(Double.toString(subTotal.doubleValue()));
                        orderTotalPriceDecimal = orderTotalPriceDecimal.add(tempTotal);
                    }

                    totalPrice = orderTotalPriceDecimal.doubleValue();
                    tvPrice.setText("￥" + orderTotalPriceDecimal.doubleValue());

                    adapter.addModels(orderModels);
                    tvStudentName.setText(childName);
                } else {
                    // In the group case, the shown and stored total come from the group itself and
                    // are not recomputed from its book list.
                    groupModel = (BuyOrderGroupModel) bundle.getSerializable("book_list");
                    position = bundle.getInt("position");
                    orderModels = groupModel.getBookList();
                    adapter.addModels(groupModel.getBookList());
                    tvStudentName.setText(childName);
                    tvPrice.setText("￥" + groupModel.getTotalPrice());
                    totalPrice = groupModel.getTotalPrice();
                }
                // Runs for both the merged and the group case.
                createPayGroupNo(GrowingUrlMethod.createPayGroupNo(), orderModels);
            }
        }


        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //支付回调
    public static void setHandler(Handler handler) {
        // Stores the handler in the static field shared by all instances; each later call replaces
        // it.
        payHandler = handler;
    }

    /*
    * 生成支付分组号
    * */
    protected void createPayGroupNo(String url, ArrayList<DrawbookOrderModel> models) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams restParams = new RequestParams();
        // The request body is a JSON array holding each order's id in list order.
        JSONArray array = new JSONArray();
        for (DrawbookOrderModel model : models) {
            array.put(model.getOrderId());
        }

        try {
            restParams.setBodyEntity(new StringEntity(array.toString(), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
        }
        httpUtil.sendSignPostAsyncRequest(url, restParams, new RequestCallBack<String>() {
            // onStart shows the loading icon, takes its background as an AnimationDrawable and
            // starts it. onSuccess and onFailure call stop on that drawable, so they rely on
            // onStart having run first to assign it.
            @Override
            public void onStart() {
                super.onStart();
                // 发送等待中图标
                imgLoading.setVisibility(View.VISIBLE);
                animationDrawable = (AnimationDrawable) imgLoading.getBackground();
                animationDrawable.start();
                // 将购买按钮设置为失效，防止重重复提交
                btnPay.setClickable(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                imgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                String result = arg0.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                // Status 1 stores the reply data's text as outTradeNo and makes pay clickable
                // again. Any other status, or a transport failure, leaves pay unclickable, so the
                // screen can't go on without a trade number.
                if (httpResultModel.getResponseStatus() == 1) {
                    outTradeNo = httpResultModel.getData().toString();
                    // 重新将购买按钮设置为有效
                    btnPay.setClickable(true);
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    imgLoading.setVisibility(View.GONE);
                    btnPay.setClickable(false);
                    animationDrawable.stop();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                imgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                btnPay.setClickable(false);
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /*
    * 直接购买
    * */
    protected void buyDirect(String url, AddShoppingOrderModel shoppingOrderModel) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams restParams = new RequestParams();

        // The loading and button handling match createPayGroupNo, but the body is the
        // Gson-serialized order for one book.
        Gson gson = new Gson();
        String jsonString = gson.toJson(shoppingOrderModel);
        try {
            restParams.setBodyEntity(new StringEntity(jsonString, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
        }
        httpUtil.sendSignPostAsyncRequest(url, restParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // 发送等待中图标
                imgLoading.setVisibility(View.VISIBLE);
                animationDrawable = (AnimationDrawable) imgLoading.getBackground();
                animationDrawable.start();
                // 将购买按钮设置为失效，防止重重复提交
                btnPay.setClickable(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                imgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                String result = arg0.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel.getResponseStatus() == 1) {
                    outTradeNo = httpResultModel.getData().toString();
                    // 重新将购买按钮设置为有效
                    btnPay.setClickable(true);
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    imgLoading.setVisibility(View.GONE);
                    btnPay.setClickable(false);
                    animationDrawable.stop();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                imgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                btnPay.setClickable(false);
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    private String getSignType() {
        // Returns the text sign_type="RSA", with the value wrapped in double quotes.
        return "sign_type=" + "\"" + "RSA" + "\"";
    }
}
