/*
 * Shows one picture book's details. onCreate reads the book id and the shopping-cart context from
 * the launching intent, covers the screen with an animated loading overlay and requests the book
 * details. When the details arrive, the callback fills the text, price and cover views and stores
 * the VIP discount price used for cart requests. It then requests either similar books or the
 * set's single volumes for the grid adapter, and those follow-up callbacks hide the overlay.
 * Buttons open a page viewer, a payment screen, or send a signed add-to-cart POST whose success
 * can notify a static handler shared by all instances.
 */
package patriarch.more;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.adapter.BookAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ReturnTitleToolbar;
import patriarch.common.browse.BookPagePhotoView;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.AddReadRecordModel;
import patriarch.model.AddShoppingOrderModel;
import patriarch.model.BookInfoModel;
import patriarch.model.BookPageModel;
import patriarch.model.DrawbookModel;
import patriarch.model.DrawbookSuitSingleModel;

/**
 * 书本详情
 */
public class PictureBookInfoActivity extends BaseActivity {
    /**
     * Passed as the start and end values of the similar-books URL, so with these defaults the
     * request is built as getSimilarBookListUrl(bookId, 1, 6); nothing here changes them.
     */
    private int startNum = 1, endNum = 6;
    /**
     * Intent extra key for the book id; the grid click handler reuses it to open another instance
     * of this screen for a related book.
     */
    public static final String BOOK_ID = "book_id";
    private String bookId;
    /**
     * Handed to BookPagePhotoView's static field by the first read-button listener; that listener
     * is replaced when the detail response describes a single book.
     */
    private ArrayList<BookPageModel> pageModels;
    private GridView bookGridView;
    private BookAdapter bookAdapter;
    private Button btnShiDu, btnWantBuy;
    private TextView tvAuthor, tvPublish, tvContent, tvReadNum, tvPagerNum, tvTotalOrRelevant;
    private TextView tvVipPrice, tvNoVipPrice, tvOriginalPrice, tvWantBuyNum;
    private ImageView imgCover, imgLoading;
    private LinearLayout llImgLoading,llTotalOrRelevant;
    private Button btnPay;
    /**
     * Cast from the loading image's background in onCreate, so the layout must give that view an
     * AnimationDrawable background; each callback that hides the overlay also stops it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Read once in onCreate from the global state and sent as the student id in both the cart and
     * read-record bodies.
     */
    private String childId;
    /**
     * When true, a successful add-to-cart also sends a message to mHandler carrying the three
     * values below.
     */
    private boolean isFromShoppingCar;
    /**
     * These three are read from the extras only in shopping-cart mode; otherwise they keep 0, 0
     * and 0.0.
     */
    private int position;
    private double price;
    private int listViewPosition;
    /**
     * Starts as the intent's isSuit extra, then the detail response overwrites it with getIsSuit()
     * == 1 before either list request passes it to the adapter.
     */
    private boolean isSuit;
    private FrameLayout ftBottom;
    /**
     * Shared by every instance and set through setHandler; it is used only after a successful
     * add-to-cart in shopping-cart mode, so the caller must set it before then.
     */
    static Handler mHandler;
    /**
     * Set from getVIPDiscountPrice() in the detail response and posted as the buy price; it is 0.0
     * until that response arrives.
     */
    private double buyPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views bound below must all exist in this layout, since each is used without a null
        // check.
        setContentView(R.layout.activity_picture_book_info);
        ReturnTitleToolbar toolbar = (ReturnTitleToolbar) findViewById(R.id.toolbar);
        if (getTitle() != null) {
            toolbar.getTxtTitle().setText(getTitle().toString());
        }

        imgCover = (ImageView) findViewById(R.id.picture_book_cover);
        btnShiDu = (Button) findViewById(R.id.btn_shi_du);
        tvPublish = (TextView) findViewById(R.id.tv_publishing);
        tvReadNum = (TextView) findViewById(R.id.tv_read_Num);
        tvAuthor = (TextView) findViewById(R.id.tv_picture_author);
        tvContent = (TextView) findViewById(R.id.tv_picture_content);
        tvPagerNum = (TextView) findViewById(R.id.tv_pager_count);
        bookGridView = (GridView) findViewById(R.id.gv_related_recommendation);
        tvTotalOrRelevant = (TextView) findViewById(R.id.tv_total_or_relevant);
        tvVipPrice = (TextView) findViewById(R.id.book_info_vip_price);
        tvNoVipPrice = (TextView) findViewById(R.id.book_info_no_vip_price);
        tvOriginalPrice = (TextView) findViewById(R.id.book_info_original_price);
        tvWantBuyNum = (TextView) findViewById(R.id.tv_want_buy_num);
        btnWantBuy = (Button) findViewById(R.id.btn_want_buy);
        btnPay = (Button) findViewById(R.id.btn_book_pay);
        imgLoading = (ImageView) findViewById(R.id.picture_book_info_loading);
        llTotalOrRelevant = (LinearLayout) findViewById(R.id.ll_related_recommendation);
        ftBottom = (FrameLayout) findViewById(R.id.ft_bottom);
        llImgLoading = (LinearLayout) findViewById(R.id.ll_picture_book_info_loading);

        // Keeps the grid from taking focus from the rest of the screen.
        bookGridView.setFocusable(false);
        // The page count, read button, recommendation block and bottom bar stay hidden until the
        // detail callback decides which to show, because they depend on whether the book is a set.
        tvPagerNum.setVisibility(View.GONE);
        btnShiDu.setVisibility(View.GONE);
        llImgLoading.setVisibility(View.VISIBLE);
        llTotalOrRelevant.setVisibility(View.GONE);
        ftBottom.setVisibility(View.GONE);

        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        animationDrawable = (AnimationDrawable) imgLoading.getBackground();
        animationDrawable.start();

        // 拦截加载遮罩上的点击
        llImgLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        pageModels = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // With no extras no request is sent, so nothing below the overlay is filled in.
        if (extras != null) {
            isFromShoppingCar = extras.getBoolean("is_from_shopping_car", false);
            if (isFromShoppingCar) {
                position = extras.getInt("position");
                listViewPosition = extras.getInt("listview_position");
                price = extras.getDouble("price");
            }
            // Read as a raw extra and cast, so callers must store the id as a String; every
            // request URL and body on this screen uses it.
            bookId = (String) extras.get(BOOK_ID);
            isSuit = extras.getBoolean("isSuit");

            String url = GrowingUrlMethod.getDrawbookInfoUrl(bookId);
            getDrawbookInfoList(url);

        }

        // The adapter is attached here, after the detail request has been sent; it is filled later
        // by the list callbacks.
        bookGridView.setAdapter(bookAdapter = new BookAdapter(this));
        bookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a fresh instance of this screen for the tapped book with only its id, so
                // the new screen is not in shopping-cart mode.
                DrawbookModel drawbookModel = (DrawbookModel) parent.getItemAtPosition(position);

                Intent mIntent = new Intent(PictureBookInfoActivity.this, PictureBookInfoActivity.class);
                mIntent.putExtra(BOOK_ID, drawbookModel.getBookId());
                PictureBookInfoActivity.this.startActivity(mIntent);

            }
        });

        // For a single book the detail callback replaces this listener with one that passes the
        // book id and logs a read record; for a set the button is hidden.
        btnShiDu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the page list through a static field instead of the intent, so the viewer
                // reads whatever this field holds when it starts.
                BookPagePhotoView.mPhotoModels = pageModels;
                Intent mIntent = new Intent(PictureBookInfoActivity.this, BookPagePhotoView.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("ImagePosition", 0);
                mIntent.putExtras(mBundle);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PictureBookInfoActivity.this.startActivity(mIntent);
            }
        });

        btnWantBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the overlay immediately; the request's onStart shows it again, and
                // onSuccess or onFailure hides it.
                llImgLoading.setVisibility(View.VISIBLE);
                animationDrawable.start();
                String url = GrowingUrlMethod.addShoppingCartUrl();
                addShoppingCart(url);
            }
        });
    }

    /**
     * Builds a JSON body with user, book, child, a fixed count of 1 and buyPrice, then posts it
     * signed. For example, with a VIP discount price of 12.5, the body carries buy count 1 and buy
     * price 12.5.
     */
    protected void addShoppingCart(String url) {
        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        AddShoppingOrderModel addShoppingOderModel = new AddShoppingOrderModel();
        addShoppingOderModel.setUserId(currentUserId);
        addShoppingOderModel.setBookId(bookId);
        addShoppingOderModel.setBuyCount(1);
        addShoppingOderModel.setBuyPirce(buyPrice);
        addShoppingOderModel.setStudentId(childId);

        final String searchParams = gson.toJson(addShoppingOderModel);
        try {
            // If UTF-8 encoding were unsupported, the body entity would stay unset and the request
            // would still be sent.
            params.setBodyEntity(new StringEntity(searchParams, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                llImgLoading.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                String str = objectResponseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);
                // Success needs status 1 and a data string equal to "true"; status 1 with other
                // data shows the failure toast instead.
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData().equals("true")) {
                        BaseApplication.showStringMsgToast("添加购物车成功");
                        if (isFromShoppingCar) {
                            // Example: opened from the cart with position 2, listview_position 0
                            // and price 15.5, the handler receives what 4, arg1 2, arg2 0 and obj
                            // the boxed Double 15.5.
                            Message msg = new Message();
                            msg.what = 4;
                            msg.arg1 = position;
                            msg.arg2 = listViewPosition;
                            msg.obj = price;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        BaseApplication.showStringMsgToast("添加购物车失败");
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only hides the overlay; no toast is shown here.
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
    }

    /**
     * 获取套系单品列表
     */
    private void getSuitSingleList(String url) {
        // Second step for a set: fetches its single volumes and hands them to the adapter as
        // DrawbookSuitSingleModel items.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }


            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                // For a set, this is where the loading overlay started in onCreate is finally
                // hidden, whatever the status.
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();

                String str = objectResponseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);

                if (httpResultModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<DrawbookSuitSingleModel>>() {
                    }.getType();
                    ArrayList<DrawbookSuitSingleModel> drawbookSuitSingleModels = gson.fromJson(httpResultModel.getData(), type);
                    // An empty list leaves the adapter unchanged, so the grid shows nothing.
                    if (drawbookSuitSingleModels.size() > 0) {
                        bookAdapter.addSuitModels(drawbookSuitSingleModels, isSuit);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();

                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 获取相似图书列表
     */
    private void getSimilarBookList(String url) {
        // Second step for a single book: fetches similar books, using the range fixed by startNum
        // and endNum.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }


            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                // The read button is shown on any response, even one whose status is not 1.
                btnShiDu.setVisibility(View.VISIBLE);
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();

                String str = objectResponseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);
                if (httpResultModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<DrawbookModel>>() {
                    }.getType();
                    ArrayList<DrawbookModel> drawbookModels = gson.fromJson(httpResultModel.getData(), type);
                    if (drawbookModels.size() > 0) {
                        bookAdapter.addBookModels(drawbookModels, isSuit);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();

                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 获取图书信息详情
     */
    private void getDrawbookInfoList(String url) {
        // First request of the screen. Only status 1 reveals the recommendation block and bottom
        // bar, and then starts one of the two list requests, which end the loading state.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }


            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String str = objectResponseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);
                // On status 1 the overlay is left running here, since the chosen list request
                // hides it.
                if (httpResultModel.getResponseStatus() == 1) {
                    llTotalOrRelevant.setVisibility(View.VISIBLE);
                    ftBottom.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    Type type = new TypeToken<BookInfoModel>() {
                    }.getType();
                    final BookInfoModel bookInfoModel = gson.fromJson(httpResultModel.getData(), type);
                    if (bookInfoModel != null) {
                        // Recomputed from the server so the adapter calls below use the server's
                        // view of whether this is a set, not the intent extra.
                        isSuit = bookInfoModel.getIsSuit() == 1;
                        ImageLoaderEngine.getInstance().displayImage(bookInfoModel.getBanner(), imgCover);
                        tvAuthor.setText("作者：" + bookInfoModel.getAuthor());
                        tvContent.setText(bookInfoModel.getIntro());
                        tvPublish.setText(bookInfoModel.getPublisher());
                        tvReadNum.setText( bookInfoModel.getViewNum() + " 阅读  ");
                        // A flag of 1 selects the three-price layout with a special price; any
                        // other value shows discount and original price only.
                        if (bookInfoModel.getIsSpecialPrice() == 1) {
                            isSpecialShow(bookInfoModel);
                        } else {
                            noSpecialShow(bookInfoModel);
                        }
                        tvWantBuyNum.setText(bookInfoModel.getBuyNum() + " 人想买");
                        // The cart price is the VIP discount price, not the displayed special or
                        // discount price.
                        buyPrice = bookInfoModel.getVIPDiscountPrice();
                        // 1：套系，其他：单品
                        if (bookInfoModel.getIsSuit() != 1) {
                            // Single book: hide the volume count, show the read button and title
                            // the grid as related content.
                            tvPagerNum.setVisibility(View.GONE);
                            btnShiDu.setVisibility(View.VISIBLE);
                            tvTotalOrRelevant.setText("相关分享");
                            btnShiDu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent mIntent = new Intent(PictureBookInfoActivity.this, BookPagePhotoView.class);
                                    mIntent.putExtra("ImagePosition", 0);
                                    mIntent.putExtra("bookId", bookInfoModel.getBookId());
                                    PictureBookInfoActivity.this.startActivity(mIntent);

                                    // The read record is posted after the viewer is launched, and
                                    // its outcome does not affect navigation.
                                    String url = GrowingUrlMethod.addReadRecordUrl();
                                    addReadRecord(url);

                                }
                            });
                        /* 获取相似图书列表 */
                            String url = GrowingUrlMethod.getSimilarBookListUrl(bookId, startNum, endNum);
                            getSimilarBookList(url);

                        } else {
                            // Set: hide the read button and show the volume count twice, in the
                            // grid title and in the page-count view.
                            btnShiDu.setVisibility(View.GONE);
                            tvTotalOrRelevant.setText("共 " + bookInfoModel.getSuitNum() + " 册");
                            tvPagerNum.setVisibility(View.VISIBLE);
                            tvPagerNum.setText("共 " + bookInfoModel.getSuitNum() + " 册");

                            String url = GrowingUrlMethod.getSuitSingleListUrl(bookId);
                            getSuitSingleList(url);
                        }
                        // 设置购买事件
                        btnPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the whole detail model to the payment screen under
                                // "book_list" with a flag marking it as coming from book info.
                                Intent i = new Intent(PictureBookInfoActivity.this, BookPayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("book_list", bookInfoModel);
                                bundle.putBoolean("is_form_book_info", true);
                                i.putExtras(bundle);
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                            }
                        });
                    }

                } else {
                    // Non-1 status ends loading here, because no follow-up request will run.
                    llImgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Non-special layout. Example: discount 19.9 and price 29.9 show "折扣价:￥19.9" on top,
     * struck-through "原价:￥29.9" below, and the third price view hidden.
     */
    private void noSpecialShow(BookInfoModel model) {
        tvVipPrice.setText("折扣价:￥" + model.getDiscountPrice());
        tvNoVipPrice.setText("原价:￥" + model.getPrice());
        tvNoVipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        tvOriginalPrice.setVisibility(View.GONE);
    }

    /**
     * Special layout. Example: special 9.9, discount 19.9 and price 29.9 show 9.9 as the live
     * price, with 19.9 and 29.9 both struck through and the third view made visible.
     */
    private void isSpecialShow(BookInfoModel model) {
        tvVipPrice.setText("限时特价:￥" + model.getSpecialPrice());
        tvNoVipPrice.setText("折扣价:￥" + model.getDiscountPrice());
        tvOriginalPrice.setText("原价:￥" + model.getPrice());
        tvNoVipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        tvOriginalPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a read record with user, book and child ids. A status-1 response leads to no visible
     * action, a non-1 status shows a toast, and a network failure is ignored.
     */
    protected void addReadRecord(String url) {
        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        AddReadRecordModel addReadRecordModel = new AddReadRecordModel();
        addReadRecordModel.setUserId(currentUserId);
        addReadRecordModel.setBookId(bookId);
        addReadRecordModel.setStudentId(childId);

        final String searchParams = gson.toJson(addReadRecordModel);
        try {
            params.setBodyEntity(new StringEntity(searchParams, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String str = objectResponseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(str);
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData().equals("true")) {

                    } else {
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Stops the loading animation and hides the overlay when the screen is destroyed, even if a
     * request is still outstanding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        llImgLoading.setVisibility(View.GONE);
    }

    /**
     * Replaces the shared handler for all instances; whichever screen set it last receives the
     * cart messages.
     */
    public static void setHandler(Handler handler) {
        mHandler = handler;
    }
}
