/*
 * Shows a picture-book screen with two grids: a limited-time list and a teacher-recommended list
 * that is loaded page by page. Each list is fetched with its own signed asynchronous GET request.
 * Both requests start in onCreate and start again when the retry area is clicked. The two
 * callbacks share flags: isFisrstLoadFinish decides whether a failure swaps in the full-page
 * failure layout or only shows a toast, and isLoading and isOver decide whether onBottom asks for
 * the next 1-based range of recommended books. A click on an item in either grid opens the book
 * detail screen by book id.
 */
package patriarch.more;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.PictureBookAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ReturnTitleToolbar;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.myview.MyGridView;
import patriarch.common.myview.MyScrollView;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.DrawbookModel;

public class PictureBookActivity extends BaseActivity implements MyScrollView.BottomListener {

    private LinearLayout llEveryDay;//每日一读
    private LinearLayout llRemmend;//老师推荐
    private TextView emptyView;//无图书信息显示
    private MyGridView gridView;//图书列表
    private MyGridView limitGridView;//限时购买图书列表
    private MyScrollView scrollView;
    private LinearLayout llLoadingMore;//上拉加载中
    private PictureBookAdapter adapter;
    private PictureBookAdapter limitBookAdapter;
    private ArrayList<DrawbookModel> bookRemmendModels;
    private ArrayList<DrawbookModel> drawbookModels;//限时购买图书列表
    /**
     * Set when a recommended page comes back with fewer than ONECE_LOAD_NUM items; once it is
     * true, onBottom only shows the finished toast and sends no more requests.
     */
    private boolean isOver = false;
    /**
     * True until the first recommended response, whether it succeeds or fails; while it is true, a
     * successful page replaces bookRemmendModels instead of appending to it.
     */
    private boolean isFrist = true;
    /**
     * True from a recommended request's onStart until its result arrives, so onBottom cannot start
     * overlapping page requests.
     */
    private boolean isLoading = false;
    /**
     * Decides whether onStart shows the centred loading animation; it is true for the first
     * request and for a retry, and false for paging.
     */
    private boolean isFristLoad = true;
    /**
     * Set by the first success of either list, or when paging begins; after that, failures only
     * show a toast and keep the loaded content on screen.
     */
    private boolean isFisrstLoadFinish = false;
    /**
     * Page size; the ranges are inclusive and 1-based, so the first page asks for items 1 to 21.
     */
    final private int ONECE_LOAD_NUM = 21;
    final private int START_NUM = 1;
    /**
     * startNum and endNum hold the range last requested from getTeacherRecommendUrl; onBottom
     * works them out again from the list size.
     */
    private int startNum = START_NUM;
    private int endNum = ONECE_LOAD_NUM;
    private String teacherRecommendUrl;
    private String childId;     //孩子ID
    private String limitTimeUrl;
    private ImageView imgLoading;
    /**
     * Taken from imgLoading's background in onStart when isFristLoad is true, then stopped again
     * by the result callbacks and by onDestroy.
     */
    private AnimationDrawable animationDrawable;
    private RelativeLayout rtImgLoading;

    private LinearLayout llPictureBook;//所有图书布局
    private RelativeLayout rtLoadFaile;//加载失败布局
    private LinearLayout llLoadingClick;//点击加载中

    private RelativeLayout rtAllBooks; //所有图书
    private RelativeLayout rtReadRecord; //阅读记录
    private RelativeLayout rtPurchaseRecords;//购买记录
    private RelativeLayout rtShoppingCar;//购物车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book);
        ReturnTitleToolbar toolbar = (ReturnTitleToolbar) findViewById(R.id.toolbar);
        if (getTitle() != null) {
            toolbar.getTxtTitle().setText(getTitle().toString());
        }
        scrollView = (MyScrollView) findViewById(R.id.sc_picture_book);
        gridView = (MyGridView) findViewById(R.id.picture_book_gv);
        limitGridView = (MyGridView) findViewById(R.id.book_every_day_read_gv);
        emptyView = (TextView) findViewById(R.id.tv_picture_book_empty);
        llLoadingMore = (LinearLayout) findViewById(R.id.picture_book_Loading);
        llEveryDay = (LinearLayout) findViewById(R.id.ll_every_day_read);
        llRemmend = (LinearLayout) findViewById(R.id.ll_remmend_read);
        llPictureBook = (LinearLayout) findViewById(R.id.ll_picture_book);
        rtLoadFaile = (RelativeLayout) findViewById(R.id.loading_faile);
        llLoadingClick = (LinearLayout) findViewById(R.id.loading_click);
        rtAllBooks = (RelativeLayout) findViewById(R.id.rt_head_all_books);
        rtReadRecord = (RelativeLayout) findViewById(R.id.rt_reading_record);
        rtPurchaseRecords = (RelativeLayout) findViewById(R.id.rt_purchase_records);
        rtShoppingCar = (RelativeLayout) findViewById(R.id.rt_shopping_car);
        imgLoading = (ImageView) findViewById(R.id.picture_book_loading);
        rtImgLoading = (RelativeLayout) findViewById(R.id.rt_picture_book_loading);

        // The content stays hidden until one of the requests succeeds; until then only the loading
        // view or the failure layout is shown.
        llPictureBook.setVisibility(View.GONE);
        //初始化进来的时候默认是隐藏限时购买图书列表和老师推荐图书列表
        llEveryDay.setVisibility(View.GONE);
        llRemmend.setVisibility(View.GONE);

        adapter = new PictureBookAdapter(this);
        gridView.setAdapter(adapter);

        limitBookAdapter = new PictureBookAdapter(this);
        limitGridView.setAdapter(limitBookAdapter);

        bookRemmendModels = new ArrayList<>();

        drawbookModels = new ArrayList<>();

        // childId is read once here, so the first load, a retry and paging all use the child that
        // was current when the screen was created.
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();

        //设置滚动到最底部监听
        scrollView.setBottomListener(this);

        //跳转到购买记录界面
        rtPurchaseRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent purchaseRecord = new Intent(PictureBookActivity.this, BuyOrderListActivity.class);
                startActivity(purchaseRecord);
            }
        });

        // Retry puts the loading animation back and asks for both lists again with the current
        // startNum and endNum. isFrist is not reset, so after a failed first request a successful
        // retry appends to bookRemmendModels.
        llLoadingClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFristLoad = true;
                rtImgLoading.setVisibility(View.VISIBLE);
                rtLoadFaile.setVisibility(View.GONE);
                //限时购买列表
                limitTimeUrl = GrowingUrlMethod.getLimitTimeListUrl();
                getLimitTimeList(limitTimeUrl);

                //教师推荐图书列表
                teacherRecommendUrl = GrowingUrlMethod.getTeacherRecommendUrl(childId, startNum, endNum);
                getRecommendData(teacherRecommendUrl);
            }
        });

        rtShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showCar = new Intent(PictureBookActivity.this, ShoppingCarActivity.class);
                startActivity(showCar);
            }
        });

        rtAllBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent allBooks = new Intent(PictureBookActivity.this, AllBooksActivity.class);
                startActivity(allBooks);
            }
        });

        //阅读记录
        rtReadRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent readRecord = new Intent(PictureBookActivity.this, ReadRecordActivity.class);
                startActivity(readRecord);
            }
        });

        //限时购买列表
        limitTimeUrl = GrowingUrlMethod.getLimitTimeListUrl();
        getLimitTimeList(limitTimeUrl);

        //教师推荐图书列表
        teacherRecommendUrl = GrowingUrlMethod.getTeacherRecommendUrl(childId, startNum, endNum);
        getRecommendData(teacherRecommendUrl);

        limitGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawbookModel drawBook = (DrawbookModel) parent.getItemAtPosition(position);
                gridViewItemClick(drawBook);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawbookModel drawBook = (DrawbookModel) parent.getItemAtPosition(position);
                gridViewItemClick(drawBook);
            }
        });
        // Both grids are made non-focusable so they do not take focus inside the scroll view.
        gridView.setFocusable(false);
        limitGridView.setFocusable(false);
    }

    /**
     * Both grids send clicks here; the detail screen gets the id under the "book_id" extra.
     */
    private void gridViewItemClick(DrawbookModel drawBook) {
        Intent toBookInfo = new Intent(PictureBookActivity.this, PictureBookInfoActivity.class);
        toBookInfo.putExtra("book_id", drawBook.getBookId());
        startActivity(toBookInfo);
    }

    private void getLimitTimeList(String limitTimeUrl) {
        HttpUtil limitTimeUtil = new HttpUtil();
        limitTimeUtil.sendSignGetAsyncRequest(limitTimeUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any HTTP success shows the content and hides the failure layout, even when the
                // response status is not 1.
                llPictureBook.setVisibility(View.VISIBLE);
                rtLoadFaile.setVisibility(View.GONE);
                String result = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                // A status of 1 means the data holds a JSON array, which Gson reads into a list of
                // DrawbookModel.
                if (resultModel.getResponseStatus() == 1) {
                    isFisrstLoadFinish = true;
                    Gson gson = new Gson();
                    ArrayList<DrawbookModel> listDraw = gson.fromJson(resultModel.getData(),
                            new TypeToken<ArrayList<DrawbookModel>>() {
                            }.getType());
                    // A non-empty result replaces the previous list and shows the section; a null
                    // or empty result hides the section but leaves drawbookModels as it was.
                    if (listDraw != null && listDraw.size() > 0) {
                        drawbookModels.clear();
                        drawbookModels.addAll(listDraw);
                        llEveryDay.setVisibility(View.VISIBLE);
                    } else {
                        llEveryDay.setVisibility(View.GONE);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
                // The adapter gets drawbookModels on every success, even with an error status, so
                // it shows the last list that loaded well.
                limitBookAdapter.addBookModels(drawbookModels);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                //第一次加载失败
                if (!isFisrstLoadFinish) {
                    llPictureBook.setVisibility(View.GONE);
                    rtLoadFaile.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches the teacher-recommended range in teacherRecommendUrl and merges it into
     * bookRemmendModels; the first load, retry and onBottom all call it.
     */
    private void getRecommendData(String teacherRecommendUrl) {
        HttpUtil teacherRecommendUtil = new HttpUtil();
        teacherRecommendUtil.sendSignGetAsyncRequest(teacherRecommendUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;
                // The big animation is only for the first load or a retry; paging uses the
                // llLoadingMore footer instead.
                if (isFristLoad) {
                    rtImgLoading.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) imgLoading.getBackground();
                    animationDrawable.start();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                // The loading view is closed before the status is checked, so it is hidden on both
                // branches.
                rtImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                if (resultModel.getResponseStatus() == 1) {
                    isFisrstLoadFinish = true;
                    llPictureBook.setVisibility(View.VISIBLE);
                    rtLoadFaile.setVisibility(View.GONE);
                    isLoading = false;
                    isFristLoad = false;
                    Gson gson = new Gson();
                    ArrayList<DrawbookModel> list = gson.fromJson(resultModel.getData(),
                            new TypeToken<ArrayList<DrawbookModel>>() {
                            }.getType());
                    // Example: the first page returns 21 items, which replace the list, and isOver
                    // stays false. onBottom then asks for 22 to 42; if 15 items come back they are
                    // appended, giving 36, and isOver becomes true.
                    if (list != null) {
                        if (isFrist) {
                            isFrist = false;
                            if (list.size() > 0) {
                                bookRemmendModels.clear();
                                bookRemmendModels.addAll(list);
                                llRemmend.setVisibility(View.VISIBLE);
                            } else {
                                llRemmend.setVisibility(View.GONE);
                            }
                        } else {
                            // Later pages are appended; an empty page leaves the section's
                            // visibility unchanged.
                            bookRemmendModels.addAll(list);
                            if (list.size() > 0) {
                                llRemmend.setVisibility(View.VISIBLE);
                            }
                        }
                        // The adapter gets the whole accumulated list each time, not just the new
                        // page.
                        adapter.addBookModels(bookRemmendModels);
                        // A page shorter than the page size is taken as the end of the data.
                        if (list.size() < ONECE_LOAD_NUM) {
                            isOver = true;
                        }
                    }
                    llLoadingMore.setVisibility(View.GONE);
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    isLoading = false;
                    isFrist = false;
                    isFristLoad = false;
                    llLoadingMore.setVisibility(View.GONE);
                    //第一次加载失败
                    if (!isFisrstLoadFinish) {
                        llPictureBook.setVisibility(View.GONE);
                        rtLoadFaile.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isLoading = false;
                isFrist = false;
                isFristLoad = false;
                llLoadingMore.setVisibility(View.GONE);
                BaseApplication.showErrorNetworkToast();
                //第一次加载失败
                if (!isFisrstLoadFinish) {
                    llPictureBook.setVisibility(View.GONE);
                    rtLoadFaile.setVisibility(View.VISIBLE);
                }
                rtImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
    }

    /**
     * Called by MyScrollView when the view reaches the bottom. It pages only when the data is not
     * finished and no request is in flight.
     */
    @Override
    public void onBottom() {
        Log.d("scrollviewPitc", "底部");
        if (isOver) {
            llLoadingMore.setVisibility(View.GONE);
            BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
        } else if (!isOver && !isLoading) {
            // Setting this before paging means a failed page keeps the loaded content and shows
            // only a toast.
            isFisrstLoadFinish = true;
            isLoading = true;
            this.llLoadingMore.setVisibility(View.VISIBLE);
            // The next range starts just after the items already held; for example, 21 loaded
            // gives 22 to 42.
            startNum = bookRemmendModels.size() + 1;
            endNum = bookRemmendModels.size() + ONECE_LOAD_NUM;
            teacherRecommendUrl = GrowingUrlMethod.getTeacherRecommendUrl(childId, startNum, endNum);
            getRecommendData(teacherRecommendUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rtImgLoading.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
