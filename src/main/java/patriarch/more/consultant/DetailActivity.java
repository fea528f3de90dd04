/*
 * Shows one question with a paged list of its answers, and lets the user follow it, unfollow it or
 * delete it. On create it reads the question id from the launching intent. It then sends two GET
 * requests through getData: one for the question header and one for answers startNum..endNum. The
 * shared callback tells the two apart by their type tag, then fills either the header views or the
 * answer adapter. Scrolling to the end, pulling to refresh and a successful return from the answer
 * screen each call getData again after changing the shared paging and flag fields. Follow,
 * unfollow and delete each post to the server; when the reply's data is "true", they send messages
 * to the Handlers from getHandler on NewestFragment, SelectedFragment, MyFragment and, if opened
 * from the full list, MoreConsultantActivity.
 */
package patriarch.more.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.adapter.AdvisoryAnswerAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.GlobalVariable;
import patriarch.common.MenuDAL;
import patriarch.common.method.QuestionMethod;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.myview.MyAdvisoryAnswerPullList;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.MenuModel;
import patriarch.model.QuestionAnswerModel;
import patriarch.model.QuestionInfoModel;

/**
 * 问答详情页
 */
public class DetailActivity extends BaseActivity implements
		MyActionSheet.ActionSheetListener {
	/**
	 * Type tags passed to getData; the success callback compares against them to choose between
	 * parsing a single question and parsing a page of answers.
	 */
	private final static String QUESTIONINFO = "QuestionInfo";
	private final static String QUESTIONANSWERLIST = "QuestionAnswerList";

	/**
	 * Intent extra key for the question id. onCreate reads it with getString, so a missing extra
	 * leaves questionId null.
	 */
	public final static String QUESTION_ID = "question_id";
	public final static String RESULT_ANSWER = "result_answer";

	public final static String IS_MORE_CONSULTANT = "is_more_consultant";// 是否是所有问答列表界面进入

	private MyAdvisoryAnswerPullList listView;
	private AdvisoryAnswerAdapter adapter;
	/**
	 * Rebuilt as an empty list on every successful response and only cleared after that; nothing
	 * in this class adds to it.
	 */
	private ArrayList<QuestionInfoModel> list;
	/**
	 * Holds every page loaded so far. An answer response appends to it when isLoadMore is set and
	 * replaces its contents otherwise, and a new adapter is built over it each time.
	 */
	private ArrayList<QuestionAnswerModel> answerList = new ArrayList<QuestionAnswerModel>();// 已加载的回答
	/**
	 * Start of the interval shown in the pull header's last-updated label; it is reset when a pull
	 * returns to the RESET state.
	 */
	long lastUpdateTime = System.currentTimeMillis();
	private String questionId;// 问题id
	/**
	 * Captured once in onCreate; onActivityResult reads the current user id again into a local
	 * instead of using this field.
	 */
	private String userId;// 用户id

	private Button btnAnswer;// 回答Button
	private LinearLayout llLoading;//底部加载更多
	private LinearLayout llConsultant;//头部内容

	/**
	 * Set when a response brings back fewer than ONECE_LOAD_NUM items; only pull-to-refresh clears
	 * it again.
	 */
	private boolean isOver = false;// 是否加载完了
	private boolean isFrist = true;// 是第一次加载
	/**
	 * Set in each request's onStart and cleared on success or failure; the last-item listener
	 * checks it so that no further page is requested while one is in flight.
	 */
	private boolean isLoading = false;// 是否正在加载
	final private int ONECE_LOAD_NUM = 10;// 加载条数
	final private int START_NUM = 1;// 请求起始位置

	/**
	 * Inclusive request window for the answer list, starting at 1..10; load-more shifts both ends
	 * together and refresh puts them back.
	 */
	private int startNum = START_NUM;
	private int endNum = ONECE_LOAD_NUM;
	final private int REQUEST_CODE = 1;// 请求码
	/**
	 * Decides whether an answer page is appended to answerList (load-more) or replaces it (first
	 * load, refresh, return from answering).
	 */
	private boolean isLoadMore = false;//是否是加载更多
	private boolean isMoreConsultant = false;//是否是所有问答列表界面进入
	private CustomProgressDialog progressDialog = null;// 进度条
	/**
	 * Starts true, so the first load shows the progress dialog; load-more and pull-to-refresh set
	 * it false, and nothing here sets it back to true.
	 */
	private boolean isDialogShow = true;//是否显示进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_details);
		listView = (MyAdvisoryAnswerPullList) findViewById(R.id.consultant_detail_plv);
		btnAnswer = (Button) findViewById(R.id.btn_detail_answer);
		llLoading = (LinearLayout) findViewById(R.id.consultant_detail_Loading);
		llConsultant = (LinearLayout) findViewById(R.id.ll_consultation);
		// The question header stays hidden until the first successful response makes it visible.
		llConsultant.setVisibility(View.GONE);
		// 获取跳转时传过来的Bundle对象
		Bundle bundle = getIntent().getExtras();
		// Without extras, questionId stays null and isMoreConsultant stays false.
		if (bundle != null) {
			questionId = bundle.getString(QUESTION_ID);
			isMoreConsultant = bundle.getBoolean(IS_MORE_CONSULTANT, false);
		}
		userId = GlobalVariable.getGlobalVariable().getCurrentUserId();

		// Both requests are sent at once and may complete in either order; each callback only
		// touches the views for its own type tag.
		getData(QuestionMethod.getQuestionInfo(questionId, userId),
				QUESTIONINFO);// 加载问题View
		getData(QuestionMethod.getQuestionAnswerList(questionId, userId,
				startNum, endNum), QUESTIONANSWERLIST);// 加载回答列表View

		// Opens the answer screen for a result, marked as an answer rather than a new
		// consultation; onActivityResult reloads when it returns RESULT_OK under REQUEST_CODE.
		btnAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mainIntent = new Intent(DetailActivity.this,
						AnswerConsultationActivity.class);
				mainIntent.putExtra(AnswerConsultationActivity.IS_CONSULTATION,
						false);
				mainIntent.putExtra(AnswerConsultationActivity.QUESTION_ID,
						questionId);
				startActivityForResult(mainIntent, REQUEST_CODE);
			}
		});
		// The button's current label decides whether to post unfollow or follow; getData sets that
		// label from getIsCollection, and each successful post flips it.
		listView.btnAttention.setOnClickListener(new View.OnClickListener() {// 关注/取消关注按钮点击事件
					@Override
					public void onClick(View v) {
						if (listView.btnAttention.getText().equals("取消关注"))
							cancleCollectionData(QuestionMethod
									.setPostDelQuestionCollection(questionId,
											userId));
						else
							collectionData(QuestionMethod
									.setPostAddQuestionCollection(questionId,
											userId));
					}
				});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// While isOver is set, every time the last item becomes visible the footer is
				// hidden and the "finished" toast is shown again.
				if (isOver)// 么有更多时候提示
				{
					llLoading.setVisibility(View.GONE);
					BaseApplication
							.showResIdMsgToast(R.string.title_loading_finished);
				}
				if (!isOver && !isLoading)// 加载未结束时，加载更多。
				{
					isLoading = true;
					isLoadMore = true;
					isDialogShow = false;
					// Moves the request window forward by one page of ONECE_LOAD_NUM, so the first
					// load asks for 1..10, the next for 11..20, then 21..30.
					startNum += ONECE_LOAD_NUM;// 请求开始位置加10条
					endNum += ONECE_LOAD_NUM;// 请求结束位置加10条
					llLoading.setVisibility(View.VISIBLE);// 显示底部加载线性布局
					// The question info request is sent again along with each new answer page, so
					// the header is refreshed too.
					getData(QuestionMethod.getQuestionInfo(questionId, userId),
							QUESTIONINFO);
					getData(QuestionMethod.getQuestionAnswerList(questionId,
							userId, startNum, endNum), QUESTIONANSWERLIST);
				}
			}
		});
		listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> view,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Updates the label on every pull event to show the time elapsed since
				// lastUpdateTime.
				view.getLoadingLayoutProxy().setLastUpdatedLabel(
						BaseApplication.getLastUpdateTime(
								System.currentTimeMillis(), lastUpdateTime));

				if (state == PullToRefreshBase.State.RESET) {
					lastUpdateTime = System.currentTimeMillis();
				}
			}
		});

		// Puts paging back to the first window and clears every flag. The answer response that
		// follows therefore replaces answerList, and load-more works again even after isOver was
		// set.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					isLoadMore = false;
					isOver = false;
					isLoading = false;
					isFrist = true;
					startNum = START_NUM;// 初始化 加载开始位置
					endNum = ONECE_LOAD_NUM;// 初始加载结束位置
					isDialogShow = false;
					getData(QuestionMethod.getQuestionInfo(questionId, userId),
							QUESTIONINFO);
					getData(QuestionMethod.getQuestionAnswerList(questionId,
							userId, startNum, endNum), QUESTIONANSWERLIST);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to the answer screen closing with RESULT_OK.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			isFrist = true;
			// Clearing isLoadMore makes the reloaded page replace answerList; startNum and endNum
			// keep their current values, so the same window is fetched again.
			isLoadMore = false;
			String userId = GlobalVariable.getGlobalVariable()
					.getCurrentUserId();
			getData(QuestionMethod.getQuestionInfo(questionId, userId),
					QUESTIONINFO);// 加载问题View
			getData(QuestionMethod.getQuestionAnswerList(questionId, userId,
					startNum, endNum), QUESTIONANSWERLIST);// 加载回答列表View
		}
	}
	/**
	 * 加载数据
	 */
	private void getData(String URL, final String type) {
		// Each call uses a new HttpUtil and sends a signed GET; the callback below runs once per
		// request, which is twice per reload.
		HttpUtil util = new HttpUtil();
		util.sendSignGetAsyncRequest(URL, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				isLoading = true;
				// The dialog is shown only while isDialogShow is true, which in practice means the
				// initial load.
				if (isDialogShow) {
					if (progressDialog == null) {
						new CustomProgressDialog(DetailActivity.this);
						progressDialog = CustomProgressDialog.createDialog();
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setMessage("正在加载中...");
					}
					// With two requests in flight, the second onStart finds the dialog already
					// showing and does not show it again; it is also never shown while the
					// activity is finishing.
					if (!progressDialog.isShowing() && !isFinishing()) {
						progressDialog.show();
					}
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The header is made visible on any successful HTTP reply, even one whose parsed
				// status is not 1.
				llConsultant.setVisibility(View.VISIBLE);
				// The dialog is dismissed and nulled on the first reply; a later onStart with
				// isDialogShow set builds a new one.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				isLoading = false;
				String result = responseInfo.result.trim();
				HttpResultModel httpResultModel = HttpResultInfo
						.strToHttpResultModel(result);
				// If the reply cannot be parsed into a model, nothing else runs: the footer stays
				// as it is and the pull indicator is not completed.
				if (httpResultModel != null) {
					Gson gson = new Gson();
					if (httpResultModel.getResponseStatus() == 1) {
						list = new ArrayList<QuestionInfoModel>();
						// Defaults to a full page, so a question-info reply can never set isOver;
						// only the answer branch lowers it.
						int loadedCount = ONECE_LOAD_NUM;
						if (type.equals(QUESTIONINFO))// 答疑详情
						{
							QuestionInfoModel info = gson.fromJson(
									httpResultModel.getData(),
									new TypeToken<QuestionInfoModel>() {
									}.getType());
							// A null question clears list and shows the list's empty view; the
							// header fields keep whatever they showed before.
							if (info != null) {
								listView.tvContent.setText(info.getContent());
								listView.tvTitleDate.setText(info.getAddDate());
								listView.tvName.setText(info.getUserName());
								if (info.getIsCollection() == 1)
									listView.btnAttention
											.setText(R.string.text_cancle_attention);
								else
									listView.btnAttention
											.setText(R.string.text_add_attention);
								// The question owner gets no follow button and instead a "more"
								// area that opens the action sheet with delete; the listener is
								// attached again on every info reply.
								if (info.getIsMine() == 1) {
									listView.btnAttention
											.setVisibility(View.GONE);
									listView.llMore.setVisibility(View.VISIBLE);
									listView.llMore
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													showActionSheet();
												}
											});
								} else {
									listView.btnAttention
											.setVisibility(View.VISIBLE);
									listView.llMore.setVisibility(View.GONE);
								}
								// 头像层次
								if (info.getIsAnonymous() == 1)// 已隐藏
								{
									listView.anonymousImg
											.setVisibility(View.VISIBLE);
									if (info.getIsMine() == 1)// 自己可见
									{
										ImageLoaderEngine.getInstance()
												.displayImage(
														info.getHeadPhoto(),
														listView.imgTitleHead);
									} else// 自己不可见
										listView.imgTitleHead
												.setImageResource(R.drawable.icon_anonymous_head);
								} else // 显示中
								{
									listView.anonymousImg
											.setVisibility(View.GONE);
									ImageLoaderEngine.getInstance()
											.displayImage(info.getHeadPhoto(),
													listView.imgTitleHead);
								}
							} else {
								list.clear();
								listView.emptyView.setVisibility(View.VISIBLE);
							}
						} else if (type.equals(QUESTIONANSWERLIST))// 答疑回答列表
						{
							ArrayList<QuestionAnswerModel> list_Answer = gson
									.fromJson(
											httpResultModel.getData(),
											new TypeToken<ArrayList<QuestionAnswerModel>>() {
											}.getType());
							// A null answer list counts as 0 loaded items, which marks the list as
							// finished.
							loadedCount = list_Answer == null ? 0 : list_Answer.size();
							if (list_Answer != null) {
								// Example: the first load brings 10 answers, so answerList holds
								// 10 and isOver stays false; a load-more returning 4 makes it 14,
								// and because 4 < 10, isOver becomes true.
								if (!isLoadMore)
									answerList.clear();
								answerList.addAll(list_Answer);
								adapter = new AdvisoryAnswerAdapter(
										answerList, DetailActivity.this,
										questionId , isMoreConsultant);
								listView.setAdapter(adapter);
							}
						}
						if (loadedCount < ONECE_LOAD_NUM) {
							isOver = true;
						}
					}
					// The footer is hidden and the pull refresh completed for any parsed reply,
					// whatever its status.
					llLoading.setVisibility(View.GONE);
					if (listView != null) {
						listView.onRefreshComplete();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the dialog, the loading flag, the footer and the pull indicator are
				// all reset, and a network-error toast is shown.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				isLoading = false;
				isFrist = false;
				llLoading.setVisibility(View.GONE);
				BaseApplication.showErrorNetworkToast();
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 显示操作选项
	 */
	public void showActionSheet() {
		// The menu items come from MenuDAL.getAddDetail; onOtherButtonClick acts only on the item
		// whose MenuIcon is 0.
		ArrayList<MenuModel> list = MenuDAL.getAddDetail();
		MyActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle(
						getResources().getString(R.string.string_cancel))
				.setOtherButtonTitles(list).setCancelableOnTouchOutside(true)
				.setListener(this).show();
		// The theme is set after show() has already been called on the builder.
		this.setTheme(R.style.ActionSheetStyleIOS7);
	}

	@Override
	public void onOtherButtonClick(MyActionSheet actionSheet,
			MenuModel menuModel) {
		// Any item other than MenuIcon 0 is ignored.
		if (menuModel.MenuIcon == 0)// 删除
		{
			delQuestion(QuestionMethod.setPostDelQuestion(questionId));
		}
	}

	@Override
	public void onDismiss(MyActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * 删除问题，只能删除自己的问题
	 */
	public void delQuestion(String url)
	{
		// The body is the raw question id string sent with a JSON content type. If creating the
		// entity throws, the exception is swallowed and the request goes out without a body.
		HttpUtil util = new HttpUtil();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		try {
			params.setBodyEntity(new StringEntity(this.questionId));
		} catch (UnsupportedEncodingException e) {
		}
		util.sendSignPostAsyncRequest(url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result.trim();
						HttpResultModel httpResultModel = HttpResultInfo
								.strToHttpResultModel(result);
						if (httpResultModel != null) {
							// Only status 1 with data exactly "true" counts as deleted; other data
							// shows the failure toast, and any other status is silent.
							if (httpResultModel.getResponseStatus() == 1) {
								if (httpResultModel.getData().equals("true")) {
									BaseApplication.showStringMsgToast("删除成功");
									// Each list screen gets what=0 with the question id as obj;
									// MyFragment gets what=0 without an obj.
									NewestFragment ConsultantListfragment1 = new NewestFragment();
									Handler ConsultantListhandler1 = ConsultantListfragment1
											.getHandler();
									Message msg1 = new Message();
									msg1.what = 0;
									msg1.obj = questionId;
									ConsultantListhandler1
											.sendMessage(msg1);

									SelectedFragment ConsultantListfragment = new SelectedFragment();
									Handler ConsultantListhandler = ConsultantListfragment
											.getHandler();
									Message msg = new Message();
									msg.what = 0;
									msg.obj = questionId;
									ConsultantListhandler.sendMessage(msg);

									MyFragment myFragment = new MyFragment();
									Handler myfragmenthandler = myFragment
											.getHandler();
									Message mymsg = new Message();
									mymsg.what = 0;
									myfragmenthandler.sendMessage(mymsg);

									// MoreConsultantActivity is notified only when this screen was
									// opened from the full question list.
									if (isMoreConsultant) {
										MoreConsultantActivity moreConsultantActivity = new MoreConsultantActivity();
										Handler moreConsultantHandler = moreConsultantActivity
												.getHandler();
										Message moreConsultantMsg = new Message();
										moreConsultantMsg.what = 0;
										moreConsultantMsg.obj = questionId;
										moreConsultantHandler
												.sendMessage(moreConsultantMsg);
									}
									// The activity closes only after all notifications have been
									// sent.
									finish();
								} else
									BaseApplication.showStringMsgToast("删除失败");
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						BaseApplication.showErrorNetworkToast();
					}
				});
	}

	/**
	 * 问题收藏操作
	 */
	public void collectionData(final String URL) {
		HttpUtil httpUtil = new HttpUtil();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Gson gson = new Gson();
		// The body is built by string concatenation with the raw id values; they are not quoted or
		// escaped.
		String body = "{qustionId:" + questionId + ",userId:" + userId + "}";
		try {
			// Encoded as UTF-8 here, while cancleCollectionData builds its entity without a
			// charset argument.
			params.setBodyEntity(new StringEntity(body, "UTF-8"));
		} catch (UnsupportedEncodingException e) {

		}

		httpUtil.sendSignPostAsyncRequest(URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result.trim();
						HttpResultModel httpResultModel = HttpResultInfo
								.strToHttpResultModel(result);
						if (httpResultModel != null) {
							if (httpResultModel.getResponseStatus() == 1) {
								if (httpResultModel.getData().equals("true")) {
									BaseApplication.showStringMsgToast("已关注");
									listView.btnAttention
											.setText(R.string.text_cancle_attention);
									NewestFragment ConsultantListfragment1 = new NewestFragment();
									Handler ConsultantListhandler1 = ConsultantListfragment1
											.getHandler();
									Message msg1 = new Message();
									// Follow notifications use what=1 with arg1=1; unfollow sends
									// the same messages with arg1=-1, so receivers can tell the
									// two apart.
									msg1.what = 1;
									msg1.arg1 = 1;
									msg1.obj = questionId;
									ConsultantListhandler1
											.sendMessage(msg1);

									SelectedFragment ConsultantListfragment = new SelectedFragment();
									Handler ConsultantListhandler = ConsultantListfragment
											.getHandler();
									Message msg = new Message();
									msg.what = 1;
									msg.arg1 = 1;
									msg.obj = questionId;
									ConsultantListhandler.sendMessage(msg);
									MyFragment myFragment = new MyFragment();
									Handler myfragmenthandler = myFragment
											.getHandler();
									Message mymsg = new Message();
									mymsg.what = 1;
									myfragmenthandler.sendMessage(mymsg);

									if (isMoreConsultant) {
										MoreConsultantActivity moreConsultantActivity = new MoreConsultantActivity();
										Handler moreConsultantHandler = moreConsultantActivity
												.getHandler();
										Message moreConsultantMsg = new Message();
										moreConsultantMsg.what = 1;
										moreConsultantMsg.arg1 = 1;
										moreConsultantMsg.obj = questionId;
										moreConsultantHandler
												.sendMessage(moreConsultantMsg);
									}

								} else
									BaseApplication.showStringMsgToast("关注失败");
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("addConsult", "出错==" + error.toString());
						BaseApplication.showErrorNetworkToast();
					}
				});
	}

	/**
	 * 问题取消收藏操作
	 */
	public void cancleCollectionData(final String URL) {
		HttpUtil httpUtil = new HttpUtil();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Gson gson = new Gson();
		// The same hand-built body as collectionData, with the same keys and unescaped values.
		String body = "{qustionId:" + questionId + ",userId:" + userId + "}";
		try {
			params.setBodyEntity(new StringEntity(body));
		} catch (UnsupportedEncodingException e) {

		}
		httpUtil.sendSignPostAsyncRequest(URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result.trim();
						HttpResultModel httpResultModel = HttpResultInfo
								.strToHttpResultModel(result);
						if (httpResultModel != null) {
							if (httpResultModel.getResponseStatus() == 1) {
								// A successful unfollow shows no toast and only swaps the label
								// back; a reply whose data is not "true" is ignored silently.
								if (httpResultModel.getData().equals("true")) {
									listView.btnAttention
											.setText(R.string.text_add_attention);
									NewestFragment ConsultantListfragment1 = new NewestFragment();
									Handler ConsultantListhandler1 = ConsultantListfragment1
											.getHandler();
									Message msg1 = new Message();
									msg1.what = 1;
									// arg1=-1 marks an unfollow for the receiving Handlers,
									// mirroring the +1 sent by collectionData.
									msg1.arg1 = -1;
									msg1.obj = questionId;
									ConsultantListhandler1
											.sendMessage(msg1);

									SelectedFragment ConsultantListfragment = new SelectedFragment();
									Handler ConsultantListhandler = ConsultantListfragment
											.getHandler();
									Message msg = new Message();
									msg.what = 1;
									msg.arg1 = -1;
									msg.obj = questionId;
									ConsultantListhandler.sendMessage(msg);

									MyFragment myFragment = new MyFragment();
									Handler myfragmenthandler = myFragment
											.getHandler();
									Message mymsg = new Message();
									mymsg.what = 1;
									myfragmenthandler.sendMessage(mymsg);

									if (isMoreConsultant) {
										MoreConsultantActivity moreConsultantActivity = new MoreConsultantActivity();
										Handler moreConsultantHandler = moreConsultantActivity
												.getHandler();
										Message moreConsultantMsg = new Message();
										moreConsultantMsg.what = 1;
										moreConsultantMsg.arg1 = -1;
										moreConsultantMsg.obj = questionId;
										moreConsultantHandler
												.sendMessage(moreConsultantMsg);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures are logged under the same "addConsult" tag as follow failures,
						// and a network-error toast is shown.
						Log.d("addConsult", "出错==" + error.toString());
						BaseApplication.showErrorNetworkToast();
					}
				});
	}
}
