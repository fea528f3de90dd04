/*
 * Shows a pull-to-refresh list of one of three question lists: my questions, my answers or my
 * collection. The list is chosen by the int extra under FLAG_CONSULTANT. onCreate binds the views.
 * initData then builds the shared adapter and list, reads the user id, sets the title and flag in
 * loadMenu, picks the URL template in Judge and passes the first range to getData. The listeners
 * in setEvent keep the paging state (startNum, endNum, isOver, isLoading, isFrist) and rebuild the
 * URL for the next range or for the first page. Other classes reach the static adapter through the
 * Handler from getHandler, which removes an item or updates its answer count.
 */
package patriarch.more.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.ConsultantArticleAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.model.MyQuestionModel;
import patriarch.model.QuestionListModel;

/**
 * 更多的职场咨询
 *
 */
public class MoreConsultantActivity extends ToolBarActivity {
	/**
	 * Start of the interval shown as the last-updated text while pulling; it is restamped when a
	 * pull returns to RESET.
	 */
	long lastUpdateTime = System.currentTimeMillis();
	/**
	 * Static, so the list and adapter outlive this instance and are replaced on each initData
	 * call; list.size() sets where the next page starts.
	 */
	private static ArrayList<QuestionListModel> list;
	private static ConsultantArticleAdapter adapter;
	//每次加载的条数
	private final int ONECE_LOAD_NUM = 20;
	//每次加载的起始条数
	private final int START_NUM = 1;
	//是否加载完成
	private boolean isOver = false;
	//是否刷新第一页数据
	private boolean isFrist = true;
	//是否在加载
	private boolean isLoading = false;
	//起始条数 
	private int startNum = 1;
	/**
	 * Inclusive end of the requested range; with startNum 1 the first request covers rows 1 to 20.
	 */
	private int endNum = 20;
	private CustomProgressDialog progressDialog = null;
	//标题标记 
	private int flag;
	//加载更多地址
	private String moreConsultantUrl;
	//加载多多职场咨询列表控件 
	private PullToRefreshListView listView;
	//加载提示控件
	private LinearLayout llLoading;
	//列表为空时显示的提示控件
	private TextView emptyView;
	//用户标识 
	private String userId;
	/**
	 * 我的咨询数目 
	 */
	public static final int FLAG_CONSULTANT_NUM = 0;
	/**
	 * 回答我的 
	 */
	public static final int FLAG_ANSWER = 1;
	/**
	 * 我的收藏
	 */
	public static final int FLAG_COLLECTION = 2;
	/**
	 * Intent extra key read in loadMenu; its value picks both the title and the URL template.
	 */
	public static final String FLAG_CONSULTANT = "flag_consultant";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_consultant);
		initViews();
		initData();
		setEvent();
	}
	private void setEvent() {
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Once isOver is set, each scroll to the end hides the footer and shows the
				// finished toast instead of requesting again.
				if(isOver){
					llLoading.setVisibility(View.GONE);
					BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
				}
				 // isLoading blocks a second request while one is pending. The next range follows
				 // the rows already held: with 20 rows, startNum becomes 21 and endNum 40.
				 if(!isOver && !isLoading){
					isLoading = true;
					startNum = list.size()+1;
					endNum = list.size()+ONECE_LOAD_NUM;

					// Judge runs again so the template matches the current flag before it is
					// formatted.
					Judge();
					isDialogShow = false;
					getData(String.format(moreConsultantUrl,userId,startNum,endNum));
				}
			}
		});
		// 系能状态改变时显示的时间 
		listView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					State state, Mode direction) {
				
				// The label shows the time since lastUpdateTime as formatted by BaseApplication;
				// stamping on RESET makes the next pull count from the end of this one.
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime));
				if (state == State.RESET) {
					lastUpdateTime = System.currentTimeMillis();
				}
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							// A pull down goes back to the first page: the flags are cleared, the
							// range is reset to START_NUM through ONECE_LOAD_NUM (1 to 20), and no
							// dialog is shown.
							try{
								isOver = false;
								isLoading = false;
								isFrist= true;
								startNum = START_NUM;
								endNum = ONECE_LOAD_NUM;
								isDialogShow = false;
								Judge();
								getData(String.format(moreConsultantUrl,userId,startNum,endNum));
							}catch(Exception e){
								e.printStackTrace();
							}
					}
				});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				MyQuestionModel model = (MyQuestionModel) parent.getItemAtPosition(position);
				// The tapped row's id is passed to DetailActivity together with is_more_consultant
				// set to true.
				Intent intent = new Intent(MoreConsultantActivity.this, DetailActivity.class);
				intent.putExtra("question_id", model.getId());
				intent.putExtra("is_more_consultant", true);
				startActivity(intent);
				
			}
		});
	}
	//加载页面控件
	private void initData() {
		//初始化Adapter
		adapter = new ConsultantArticleAdapter(this);
		listView.setAdapter(adapter);
		//存放网络数据 
		list = new ArrayList<QuestionListModel>();
		//用户标识 
		userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
		//加载标题栏
		loadMenu();
		//判断数据的来源 
		Judge();
		// loadMenu must run before Judge, because Judge reads flag and loadMenu sets it from the
		// intent; the first range is 1 to 20.
		getData(String.format(moreConsultantUrl,userId,startNum,endNum));
	}
	private void initViews() {
		// The activity title, when present, is copied into mTxtTitle.
		if(getTitle()!=null){
			mTxtTitle.setText(getTitle().toString());
		}
		listView = (PullToRefreshListView)findViewById(R.id.more_consultant_select_plv);
		llLoading = (LinearLayout)findViewById(R.id.more_consultant_select_Loading);
		emptyView = (TextView)findViewById(R.id.more_consultant_select_empty);
	}
	/**
	 * 设置网络请求的地址
	 */
	private void Judge() {
		//加载更多我的职场咨询
		if(flag == 0){
			// Each template takes the user id, start and end in that order, matching the
			// String.format calls; a flag other than 0, 1 or 2 leaves moreConsultantUrl unchanged.
			moreConsultantUrl = "Phone/GrowingConsult/GetParentMyQustionList?userId=%s&startNum=%s&endNum=%s";
		}else if(flag == 1){
			//加载我的回答
			moreConsultantUrl = "Phone/GrowingConsult/GetParentMyAnswerList?userId=%s&startNum=%s&endNum=%s";
		}else if(flag == 2){
			//加载更多收藏
			moreConsultantUrl = "Phone/GrowingConsult/GetParentMyCollectionList?userId=%s&startNum=%s&endNum=%s";
		}
	}
	
	/**
	 * @param url
	 * 只创建请求工具，不发送请求
	 */
	private void getData(final String url) {
		HttpUtil mHttpUtil = new HttpUtil();
	}
	
	//加载Menu条 
	private void loadMenu() {
		TextView tv = (TextView)findViewById(R.id.return_actionbar_title_tv);
		// Defaults to FLAG_CONSULTANT_NUM when the extra is absent; a value outside 0 to 2 keeps
		// the layout's own title text.
		flag = getIntent().getIntExtra(FLAG_CONSULTANT, FLAG_CONSULTANT_NUM);
		if(flag==FLAG_CONSULTANT_NUM){
			tv.setText(R.string.text_my_consultation);
		}else if(flag==FLAG_ANSWER){
			tv.setText(R.string.text_my_answer);
		}else if(flag==FLAG_COLLECTION){
			tv.setText(R.string.text_my_attention);
		}
		LinearLayout ll = (LinearLayout)findViewById(R.id.return_actionbar_ll);
		// Tapping the return area closes the activity.
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	//是否显示加载框
	private boolean isDialogShow = true;
	/**
	 * 删除提问或刷新回答数 
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				// obj carries the question id as a string; the adapter drops the matching entry.
				case 0://删除信息回调 
					String questionId = msg.obj.toString();
					adapter.delModel(questionId);
					break;
				
				// arg1 holds the new answer count and obj the question id.
				case 1://刷新恢复提问数 
					int answernum = msg.arg1;
					String qid = msg.obj.toString();
					adapter.changeQuestionNumModel(qid, answernum);
					break;
				default:
					break;
			}
		}
	};
	
	
	/**
	 * Lets other screens post the messages above to this activity's list.
	 */
	public Handler getHandler() {
		return handler;
	}
	

}
