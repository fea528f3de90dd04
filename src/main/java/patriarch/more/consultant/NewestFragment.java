/*
 * Shows a paged list of the newest consultant questions for the current child, first from the
 * SQLite cache and then from the server. onCreateView fills the list from the cache through
 * getLocalData and requests the first page through getData. The last-item, pull and refresh
 * listeners then start further requests, and a click opens the question's details. getData's
 * callback decides whether a page replaces the list and rewrites the cache, or is appended, and
 * requestSeq lets only the newest request change state. Other screens post messages to getHandler
 * to delete a question or change its counts.
 */
package patriarch.more.consultant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.ConsultantArticleAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.BaseFragment;
import patriarch.common.CustomProgressDialog;
import patriarch.common.GlobalVariable;
import patriarch.common.method.QuestionMethod;
import patriarch.model.QuestionListModel;
import patriarch.sqlite.ConsultantSqliteDal;

public class NewestFragment extends BaseFragment
{
    private View view;
    private LinearLayout llLoading;//加载更多的视图
    private TextView emptyView;//空视图
    private PullToRefreshListView listView;
    /**
     * Static, so the list, adapter and cache helper are shared by every instance of this class;
     * onCreateView assigns new ones each time it builds a view.
     */
    private static ArrayList<QuestionListModel> list;//数据列表

    private static ConsultantArticleAdapter adapter;
    private static ConsultantSqliteDal dal;
    /**
     * Time of the last finished pull; the pull label shows how long ago that was.
     */
    long lastUpdateTime = System.currentTimeMillis();
    private boolean isOver = false;//是否已全部加载
    private boolean isFrist = true;//是否是第一次加载
    private boolean isLoading = false;//是否正在加载
    private int requestSeq = 0;//only the answer to the latest request is applied
    private final int ONECE_LOAD_NUM = 20;//每次加载的条数
    /**
     * Rows are numbered from 1 and the range is inclusive, so the first page asks for rows 1 to
     * 20.
     */
    private final int START_NUM = 1;
    private int startNum = START_NUM;
    private int endNum = START_NUM + ONECE_LOAD_NUM - 1;
    private String childId;//儿童ID
    /**
     * Public and static because SelectedFragment reads it and opens its own dialog only while this
     * is false; it starts as true.
     */
    public static boolean isNewsDialogShow = true;//加载框是否显示标记
    private CustomProgressDialog progressDialog = null;//加载框

    /**
     * Handler() binds to the Looper of the thread that creates the fragment. In each message, what
     * picks the action, obj carries the question id and arg1 the new count. Unknown codes are
     * ignored.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            int num;
            String msgid;
            switch (msg.what) {
                case 0://删除问题
                    msgid = msg.obj.toString();
                    // The question is removed from the cache as well as the adapter, so
                    // getLocalData does not bring it back.
                    adapter.delModel(msgid);
                    dal.delConsultantNewList(msgid);

                    break;

                case 1://修改问题查看次数
                    num = msg.arg1;
                    msgid = msg.obj.toString();
                    // Only the adapter row changes here; the cache is not touched.
                    adapter.changeQuestionNumModel(msgid, num);

                    break;

                case 2://修改回答质询次数
                    num = msg.arg1;
                    msgid = msg.obj.toString();
                    adapter.changeAnswerNumModel(msgid, num);

                    break;

                default:
                    break;
            }
        }
    };

    public Handler getHandler()
    {
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d("consultantload", "NewestFragment");
        // The view is inflated and loaded only once; later calls reuse it with its list and paging
        // state.
        if (null == view) {
            view = inflater.inflate(R.layout.activity_consultant_newest, container, false);
            listView = (PullToRefreshListView) view.findViewById(R.id.consultant_plv);
            llLoading = (LinearLayout) view.findViewById(R.id.consultant_newes_Loading);
            emptyView = (TextView) view.findViewById(R.id.consultant_newes_empty);

            list = new ArrayList<QuestionListModel>();

            dal = new ConsultantSqliteDal(getActivity());
            adapter = new ConsultantArticleAdapter(getActivity());
            listView.setAdapter(adapter);
            //获取儿童ID
            childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            // Cached rows are shown at once, then rows 1 to 20 are requested from the server.
            getLocalData();
            getData(QuestionMethod.getLastQuestionList(childId, startNum, endNum));
        }
        // A reused view can still be attached to its previous container, and Android allows one
        // parent per view, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        /**
         * 监听器加载更多
         */
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {

            @Override
            public void onLastItemVisible()
            {
                // Once every page is loaded, reaching the end only hides the footer and shows a
                // toast.
                if (isOver) {
                    llLoading.setVisibility(View.GONE);
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                }
                // isLoading blocks a second page request while one is running. Example: with 20
                // rows loaded, the range becomes 21 to 40.
                if (!isOver && !isLoading) {
                    isLoading = true;
                    startNum = list.size() + 1;
                    endNum = list.size() + ONECE_LOAD_NUM;
                    llLoading.setVisibility(View.VISIBLE);
                    getData(QuestionMethod.getLastQuestionList(childId, startNum, endNum));
                }

            }
        });
        /**
         * 监听刷新时间
         */
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>()
        {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction)
            {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime));
                // RESET marks the end of a pull, so the time is stamped then and the next pull
                // measures from it.
                if (state == PullToRefreshBase.State.RESET) {
                    lastUpdateTime = System.currentTimeMillis();
                }
            }

        });
        /**
         * 监听刷新
         */
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                try {

                    // Paging restarts at rows 1 to 20, and isFrist makes the answer replace the
                    // list instead of being appended.
                    isOver = false;
                    isLoading = false;
                    isFrist = true;
                    startNum = START_NUM;
                    endNum = START_NUM + ONECE_LOAD_NUM - 1;
                    getData(QuestionMethod.getLastQuestionList(childId, startNum, endNum));//获取第一次加载的条数
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        /**
         * 监听事件点击
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The id of the clicked question is passed to DetailActivity under the question_id
                // key.
                QuestionListModel model = (QuestionListModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("question_id", model.getId());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 获取本地的数据
     */
    private void getLocalData()
    {
        // The in-memory list is replaced with the cached rows, and the whole list is then handed
        // to the adapter.
        ArrayList<QuestionListModel> queList = dal.getConsultantNewList();
        //获取本地询查
        list.clear();
        list.addAll(queList);
        adapter.addModels(list);
    }

    private String TAG = "consultantload";

    /**
     * 获取网络的数据
     * f:获取刷新和加载更多的数据
     */
    private void getData(String url)
    {
        // Each call takes the next sequence number. Callbacks holding an older number return
        // early, so a slow earlier reply cannot overwrite the result of a refresh started later.
        final int seq = ++requestSeq;
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                isLoading = true;//正在加载
                Log.d("webapi", "HttpUtils==onStart\u02bc");
                // The blocking dialog appears only when this list's cache is empty and nothing is
                // on screen yet. Otherwise the cached rows stay visible while the request runs.
                if (dal.getConsultantNewList().size() == 0) {
                    if (progressDialog == null) {
                        // The constructor receives the activity before the static createDialog,
                        // which takes no context of its own.
                        new CustomProgressDialog(getActivity());
                        progressDialog = CustomProgressDialog.createDialog();
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("正在加载中...");
                    }
                    if (!progressDialog.isShowing()) {
                        // No dialog is shown on a finishing activity, because its window can no
                        // longer host one.
                        if (!getActivity().isFinishing()) {
                            progressDialog.show();
                            isNewsDialogShow = true;
                        }
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading)
            {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                if (seq != requestSeq) {
                    return;
                }
                // The dialog is set to null so the next onStart builds a new one. The shared flag
                // is cleared so SelectedFragment may show its own.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    isNewsDialogShow = false;
                }
                isLoading = false;
                String result = arg0.result.trim();
                // Rows are parsed only when the wrapper exists and its status is 1. Any other
                // reply leaves the list and flags as they were, apart from the loading views being
                // hidden below.
                HttpResultModel hrm = HttpResultInfo.strToHttpResultModel(result);
                if (hrm != null) {
                    if (hrm.getResponseStatus() == 1) {
                        Gson gs = new Gson();
                        String json = hrm.getData();
                        ArrayList<QuestionListModel> lista = gs.fromJson(json, new TypeToken<ArrayList<QuestionListModel>>()
                        {
                        }.getType());
                        if (lista != null) {
                            System.out.println(lista.size());
                            // The first page after start or refresh replaces the list and is
                            // written to the cache. An empty first page clears the list, refreshes
                            // the adapter directly and shows the empty view.
                            if (isFrist) {
                                isFrist = false;
                                if (lista.size() > 0) {
                                    list.clear();
                                    list.addAll(lista);
                                    dal.addConsultantNewList(list);//缓存问题列表
                                }
                                else {
                                    list.clear();
                                    adapter.notifyDataSetChanged();//刷新一次，防止空的时候没去刷
                                    listView.setEmptyView(emptyView);
                                }
                            }
                            else {
                                list.addAll(lista);//加载更多的数据
                            }

                            // The whole accumulated list is passed, not only the newly received
                            // page.
                            adapter.addModels(list);
                            // A short page marks the end: asking for rows 21 to 40 and getting 7
                            // sets isOver, so later scrolls only show the finished toast.
                            if (lista.size() < ONECE_LOAD_NUM) {
                                isOver = true;
                            }
                        }
                    }
                }
                // This runs for every current reply, parsed or not, so the footer and the pull
                // indicator do not stay visible.
                llLoading.setVisibility(View.GONE);
                if (null != listView) {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                // A failed request also clears isFrist, so the next page request appends to the
                // rows already shown rather than replacing them.
                isFrist = false;
                llLoading.setVisibility(View.GONE);
                BaseApplication.showErrorNetworkToast();
                if (null != listView) {
                    listView.onRefreshComplete();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    isNewsDialogShow = false;
                }
            }
        });
    }

    //----------------------------------------fragment的生命周期-------------
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The lifecycle callbacks only log under the same tag as onCreateView, so their order can
        // be read in the log beside the other fragment's.
        Log.i(TAG, "NEWonAttach...");
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "NEWonCreate...");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.i(TAG, "NEWonActivityCreated...");
        super.onActivityCreated(savedInstanceState);

    }

}
