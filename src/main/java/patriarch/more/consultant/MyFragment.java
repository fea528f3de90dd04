/*
 * Shows the current user's questions, answers and collection in one pull-to-refresh list, backed
 * by a SQLite cache. The root view is inflated once and reused. On that first creation the cached
 * lists fill the adapter, then three asynchronous requests fetch rows 0 to 20 of each list. Each
 * successful response is parsed by Gson and, according to its tag, added to both the adapter and
 * the cache. Pull-to-refresh and Handler messages 0 to 2 repeat the same three requests.
 */
package patriarch.more.consultant;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.ConsultantOfMyAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.BaseFragment;
import patriarch.common.CustomProgressDialog;
import patriarch.common.GlobalVariable;
import patriarch.common.method.QuestionMethod;
import patriarch.model.MyConsultData;
import patriarch.model.QuestionListModel;
import patriarch.sqlite.ConsultantSqliteDal;

/**
 * 我的咨询列表 
 */
public class MyFragment extends BaseFragment {

	/**
	 * Range sent with each of the three requests; no later page is requested here.
	 */
	private static final int STARTNUM = 0;
	private static final int ENDNUM = 20;
	/**
	 * Tags passed with each request so the shared callback knows which adapter and cache method to
	 * use.
	 */
	private static final String MYQUESTION = "myQuestion";
	private static final String MYANSWER = "myAnswer";
	private static final String MYCOLLECTION = "myCollection";
	/**
	 * Static, so the adapter and cache accessor are shared by all instances and replaced whenever
	 * a new root view is inflated.
	 */
	private static ConsultantOfMyAdapter adapter;
	private static ConsultantSqliteDal dal;
	private PullToRefreshListView listView;
	long lastUpdateTime = System.currentTimeMillis();
	private String userId;
	private View view;
	private CustomProgressDialog progressDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("consultantload", "myFragment");
		// Only the first call builds the view and starts loading; later calls reuse the cached
		// view and the data it already holds.
		if(view == null){
			view = inflater.inflate(R.layout.activity_consultant_my, container, false);
			listView = (PullToRefreshListView)view.findViewById(R.id.consultant_my_plv);

			adapter = new ConsultantOfMyAdapter(getActivity());
			listView.setAdapter(adapter);
			dal = new ConsultantSqliteDal(getActivity());

			// Cached data is shown before the requests go out, so the list is not empty while
			// waiting.
			getLocalData();
			userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
			getData(QuestionMethod.getMyQuestionList(userId, STARTNUM, ENDNUM),MYQUESTION);
			getData(QuestionMethod.getAnswerQuestionList(userId, STARTNUM, ENDNUM),MYANSWER);
			getData(QuestionMethod.getCollectionQuestionList(userId, STARTNUM, ENDNUM),MYCOLLECTION);

		}

		//缓存的rootView需要判断是否已经被加了parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		// Listeners are set again on every call; the last-updated label counts from
		// lastUpdateTime, which is restamped when the pull returns to RESET.
		listView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
									State state, Mode direction) {

				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime));
				if (state == State.RESET) {
					lastUpdateTime = System.currentTimeMillis();
				}
			}
		});
		// A pull re-fetches all three lists from the start; each response ends the refresh state
		// on its own.
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				try{
					getData(QuestionMethod.getMyQuestionList(userId, STARTNUM, ENDNUM),MYQUESTION);
					getData(QuestionMethod.getAnswerQuestionList(userId, STARTNUM, ENDNUM),MYANSWER);
					getData(QuestionMethod.getCollectionQuestionList(userId, STARTNUM, ENDNUM),MYCOLLECTION);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	private void getLocalData() {
		// Fills the adapter from the cached questions, answers and collection in a single call.
		MyConsultData model = dal.getMyConsultant();
		adapter.addModel(model.getMyQuestion(),model.getMyAnswer(),model.getMyCollection());
	}

	private void getData(String url,final String myInfor) {
		HttpUtil mHttpUtil = new HttpUtil();
		mHttpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// The dialog appears only when the cache holds neither questions nor answers and
				// NewestFragment is not showing its own dialog; the null check makes the three
				// requests share one dialog.
				MyConsultData model = dal.getMyConsultant();
				if(model.getMyAnswer()==null && model.getMyQuestion()==null){
					if(!NewestFragment.isNewsDialogShow){
						if(progressDialog == null && getActivity() !=null){//如果本地数据为空 显示加载框
							new CustomProgressDialog(getActivity());
							progressDialog = CustomProgressDialog.createDialog();
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setMessage("正在加载中...");
							if(!progressDialog.isShowing()  && !getActivity().isFinishing()){//加上强制判断
								progressDialog.show();
							}
						}
					}
				}
				Log.d("requestTimer", "共="+total+"当前时间="+current+"systime="+System.currentTimeMillis());
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Whichever of the three requests finishes first dismisses the shared dialog and
				// clears the field, so a later load can create a new one.
				if(progressDialog!=null){//销毁倒转的图标
					progressDialog.dismiss();
					progressDialog = null;
				}
				ArrayList<QuestionListModel> list = null;
				HttpResultModel hrm = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
				// Only a status of 1 is parsed; otherwise the list and cache are left as they are,
				// but the refresh still ends below.
				if(hrm!=null && hrm.getResponseStatus()==1){
					String data = hrm.getData();
					Gson gson = new Gson();
					list = gson.fromJson(data, new TypeToken<ArrayList<QuestionListModel>>(){}.getType());
					if(list!=null){
						// The tag picks the matching adapter add and cache write; an unknown tag
						// stores nothing.
						if(myInfor.equals(MYQUESTION)){
							adapter.addQuestion(list);
							dal.addMyQuestion(list);
						}else if(myInfor.equals(MYANSWER)){
							adapter.addMyAnswer(list);
							dal.addMyAnswer(list);
						}else if(myInfor.equals(MYCOLLECTION)){
							adapter.addMyCollection(list);
							dal.addMyCollection(list);
						}
						Log.d("webapi", "HttpUtils=="+responseInfo.result);
					}
				}
				// Ends the pull state for every reply, whether it was parsed or not.
				if(listView!=null){
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure shows the network error toast, ends the pull state and dismisses the
				// dialog, leaving the list with what it already had.
				BaseApplication.showErrorNetworkToast();
				Log.d("webapi", "error=="+error.toString()+"msg=="+msg);
				if(listView!=null){
					listView.onRefreshComplete();
				}
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

		} );

	}

	 /**
	  * Lets other classes post refresh messages to this fragment.
	  */
	 public Handler getHandler() {
		return handler;
	}
	 /**
	  * Messages 0, 1 and 2 all re-fetch the three lists; the user id is read again at that moment
	  * instead of being taken from the field.
	  */
	 private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
				case 0:
				case 1:
				case 2:
					String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
					getData(QuestionMethod.getMyQuestionList(userId, STARTNUM, ENDNUM),MYQUESTION);
					getData(QuestionMethod.getAnswerQuestionList(userId, STARTNUM, ENDNUM),MYANSWER);
					getData(QuestionMethod.getCollectionQuestionList(userId, STARTNUM, ENDNUM),MYCOLLECTION);
								
					break;
				default:
					break;
				}
			}
		};

	/**
	 * Log tag for the lifecycle traces below.
	 */
	private String TAG= "consultantload";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "MYonAttach...");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "MYonCreate...");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i(TAG, "MYonActivityCreated...");
		super.onActivityCreated(savedInstanceState);
	}
}
