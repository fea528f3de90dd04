/*
 * Shows a paged, filterable grid of picture books. onCreate binds the views and listeners, and
 * every load goes through getAllDrawBook with a URL built from the shared filter fields (typeId,
 * gradeId, seriesId, keyWord, orderField) and the inclusive row range startNum..endNum. Grade,
 * type and sort drop-down lists, text search, pull-to-refresh and scrolling to the last item each
 * rewrite those fields and a set of flags before requesting again. The flags isFrist, isLoading,
 * isOver and isFisrstLoadFinish carry state between the listeners and the async callbacks. A
 * successful book load while isFisrstLoadFinish is false also fetches the three drop-down lists,
 * and their responses reveal the grid and header.
 */
package patriarch.more;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.ClassSelectAdapter;
import patriarch.adapter.PictureBookAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ReturnTitleToolbar;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.DicModel;
import patriarch.model.DrawbookModel;

public class AllBooksActivity extends BaseActivity{
	private PullToRefreshGridView gridView;
	private LinearLayout llLoading;
	//下拉刷新的上次更新时间
	long lastUpdateTime = System.currentTimeMillis();
	/**
	 * Set once a page returns fewer than ONECE_LOAD_NUM books. While true, scroll paging stops,
	 * until a search, filter choice or refresh clears it.
	 */
	private boolean isOver = false;//是否结束。
	/**
	 * When true, the next successful page replaces bookModels instead of being appended to it.
	 * That success clears it, and so does any failure.
	 */
	private boolean isFrist = true;//是第一次加载
	/**
	 * Decides whether onStart shows the full-screen loading animation. Scroll paging clears it, so
	 * only the footer spinner shows.
	 */
	private boolean isFristLoad = true;//是第一次加载
	private boolean isLoading = false;//是否正在加载数据
	/**
	 * Page size. With START_NUM 1 the first request asks for rows 1 to 21, and a page shorter than
	 * 21 marks the end of the list.
	 */
	private final int ONECE_LOAD_NUM = 21;//每次加载的数量
	private final int START_NUM = 1;//开始的序号
	/**
	 * Inclusive row range for the next request. Paging moves it to size+1..size+21, for example
	 * 22..42 after one full page.
	 */
	private int startNum = START_NUM;
	private int endNum = ONECE_LOAD_NUM;
	/**
	 * Filter values sent in every URL. gradeId, typeId and orderField are set either from list
	 * choices or from the first item of each dictionary response.
	 */
	private String keyWord = "";
	private String gradeId = "";
	private String seriesId = "";
	private String typeId = "";
	private String allDrawbookListUrl;
	private LinearLayout llHead;
	private PictureBookAdapter adapter;
	private ClassSelectAdapter gradeAdapter;
	private ClassSelectAdapter seriesAdapter;
	private ClassSelectAdapter typeAdapter;
	/**
	 * Holds every page loaded since the last reset. Its size gives the next page range, and the
	 * whole list goes to the adapter after each success.
	 */
	private ArrayList<DrawbookModel> bookModels;
	private TextView tvGradeName;
	private TextView tvSeriesName;
	private TextView tvTypeName;
	private LinearLayout llGradeSelect;
	private LinearLayout llTypeSelect;
	private LinearLayout llSeriesSelect;
	private ListView listGradeView;
	private ListView listSeriesView;
	private ListView listTypeView;
	private LinearLayout llBlank;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Stays false until a filter choice, refresh or scroll page sets it. While it is false, a
	 * successful book load also fetches the three drop-down lists, and a failed book load shows
	 * the retry panel instead of the grid.
	 */
	private boolean isFisrstLoadFinish = false;
	private boolean isPhotoUpSlide;
	private boolean isPhotoLastRow = false;
	private boolean isCloseDialog = false;//是否关闭进度条
	private EditText etSearch;
	private TextView tvSearch;
	private LinearLayout llFaileClick;
	private RelativeLayout rtLoadFaile;
	
	private ImageView imgLoading;
	private AnimationDrawable animationDrawable;
	private LinearLayout llImgLoading;//调用grid 第一次加载数据
	/**
	 * Set by a search so that an empty first page shows the "not found" text with the typed words
	 * instead of the generic empty text. It is cleared after that message is shown.
	 */
	private boolean isSearch = false;
	private boolean isWordSearch = false;//是否是文字搜索
	private TextView tvEmpty;//无数据显示
	
	/**
	 * Sort key sent as the orderField parameter. Set from the id of the chosen sort item, or from
	 * the first sort item the server returns.
	 */
	private String orderField = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_books);
		ReturnTitleToolbar toolbar = (ReturnTitleToolbar) findViewById(R.id.toolbar);
		if(getTitle()!=null)
			toolbar.getTxtTitle().setText(getTitle().toString());
		
		gridView = (PullToRefreshGridView) findViewById(R.id.activity_all_book_gridview);
		llLoading = (LinearLayout) findViewById(R.id.all_books_Loading);//loading more
		tvEmpty = (TextView) findViewById(R.id.tv_all_books_empty);//无数据显示
		rtLoadFaile = (RelativeLayout) findViewById(R.id.loading_faile);
		llFaileClick = (LinearLayout) findViewById(R.id.loading_click);
		llBlank = (LinearLayout) findViewById(R.id.ll_blank);
		
		tvGradeName = (TextView) findViewById(R.id.tv_class_name);
		tvTypeName = (TextView) findViewById(R.id.tv_type_book_name);
		tvSeriesName = (TextView) findViewById(R.id.tv_series_book_name);
		llHead = (LinearLayout) findViewById(R.id.ll_books_head_search);
		llGradeSelect = (LinearLayout) findViewById(R.id.ll_class_book_select);
		llTypeSelect = (LinearLayout) findViewById(R.id.ll_type_book_select);
		llSeriesSelect = (LinearLayout) findViewById(R.id.ll_series_book_select);
		listGradeView = (ListView) findViewById(R.id.list_class_book);
		listTypeView = (ListView) findViewById(R.id.list_type);
		listSeriesView = (ListView) findViewById(R.id.list_series);
		etSearch = (EditText) findViewById(R.id.et_search_book);//输入框
		tvSearch = (TextView) findViewById(R.id.tv_search);//搜索
		imgLoading = (ImageView) findViewById(R.id.all_book_loading);
		llImgLoading = (LinearLayout) findViewById(R.id.ll_all_book_loading);

		// The grid stays hidden until a dictionary response shows it, so the first visible grid
		// already comes with its header.
		gridView.setVisibility(View.GONE);
		bookModels = new ArrayList<DrawbookModel>();
		adapter = new PictureBookAdapter(this);
		gridView.setAdapter(adapter);
		gradeAdapter = new ClassSelectAdapter(this);
		typeAdapter = new ClassSelectAdapter(this);
		seriesAdapter = new ClassSelectAdapter(this);
		listGradeView.setAdapter(gradeAdapter);
		listTypeView.setAdapter(typeAdapter);
		listSeriesView.setAdapter(seriesAdapter);
		
		// The first request uses empty filters, rows 1..21 and isFristLoad true, so onStart shows
		// the big loading animation.
		allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId, gradeId, seriesId, keyWord, orderField, startNum, endNum);
		getAllDrawBook(allDrawbookListUrl);//获取第一份数据

		/**输入法隐藏**/
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					KeyBoardUtils.closeKeybord(etSearch, AllBooksActivity.this);
					// Sending the search from the keyboard sets isWordSearch, so paging and
					// pull-to-refresh keep this keyword.
					keyWord = etSearch.getText().toString().trim();
					// An empty keyword only shows a toast and leaves the current list, flags and
					// range untouched.
					if (keyWord.equals("")) {
						BaseApplication.showStringMsgToast("搜索内容不能为空");
					} else {
						isWordSearch = true;
						isFristLoad = true;
						isFrist = true;
						isOver = false;
						// A new search restarts paging at rows 1..21 and sets isFrist, so the
						// result replaces the list instead of being appended.
						startNum = START_NUM;
						endNum = ONECE_LOAD_NUM;
						isCloseDialog = true;
						isSearch = true;
						allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId, gradeId, seriesId, keyWord, orderField, startNum, endNum);
						getAllDrawBook(allDrawbookListUrl);
					}
					return true;
				}
				return false;
			}
		});

		etSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch-down, closes every open drop-down list and sets each header's arrow by
				// whether its label is still the default. listVisibilityOrGone closes only the
				// first open list, so the checks after it close the rest.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
					int visibility;
					listVisibilityOrGone();
					visibility = listGradeView.getVisibility();
					if (visibility == View.VISIBLE) {
						listGradeView.setVisibility(View.GONE);
						if (tvGradeName.getText().equals("全部绘本")) {
							tvGradeName.setSelected(false);
							gradeArrowDown();
						} else {
							tvGradeName.setSelected(true);
							gradeCloseDown();
						}
					}
					visibility = listTypeView.getVisibility();
					if (visibility == View.VISIBLE) {
						listTypeView.setVisibility(View.GONE);
						if (tvTypeName.getText().equals("全部类型")) {
							tvTypeName.setSelected(false);
							typeArrowDown();
						} else {
							tvTypeName.setSelected(true);
							typeCloseDown();
						}
					}
					visibility = listSeriesView.getVisibility();
					if (visibility == View.VISIBLE) {
						listSeriesView.setVisibility(View.GONE);
						if (tvSeriesName.getText().equals("默认排序")) {
							tvSeriesName.setSelected(false);
							seriesArrowDown();
						} else {
							tvSeriesName.setSelected(true);
							seriesCloseDown();
						}
					}

				}
				// Returning false lets the EditText still handle the touch and take focus.
				return false;
			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listVisibilityOrGone();
				KeyBoardUtils.closeKeybord(etSearch, AllBooksActivity.this);
				keyWord = etSearch.getText().toString().trim();
				// Unlike the keyboard action, isWordSearch is set before the empty check. So an
				// empty submit still makes later paging and refresh reread the search box.
				isWordSearch = true;
				if(keyWord.equals("")){
					BaseApplication.showStringMsgToast("搜索内容不能为空");
				}else {
					isFristLoad = true;
					isFrist = true;
					isOver = false;
					startNum = START_NUM;
					endNum = ONECE_LOAD_NUM;
					isCloseDialog = true;
					isSearch = true;
					allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId,gradeId,seriesId,keyWord,orderField,startNum,endNum);
					getAllDrawBook(allDrawbookListUrl);
				}

			}
		});
		llFaileClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry clears every filter and the keyword, then reloads with the full-screen
				// animation. startNum and endNum keep whatever values they last had.
				isFristLoad = true;
				isFrist = true;
				keyWord = "";
				gradeId = "";
				seriesId = "";
				typeId = "";
				orderField = "";
				allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId, gradeId, seriesId, keyWord, orderField, startNum, endNum);
				getAllDrawBook(allDrawbookListUrl);
			}
		});
		/**班级、类型、排序选择**/
		llGradeSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(etSearch, AllBooksActivity.this);
				// Toggles this header's list and the overlay, then closes the other two lists so
				// at most one stays open. A closed header shows the selected down arrow when its
				// label differs from the default.
				if(listGradeView.getVisibility() == View.GONE){
					listGradeView.setVisibility(View.VISIBLE);
					showBlank();
					tvGradeName.setSelected(true);
					gradeOpenUp();
				}else{
					listGradeView.setVisibility(View.GONE);
					closeBlank();
					if(tvGradeName.getText().equals("全部绘本")){
						tvGradeName.setSelected(false);
						gradeArrowDown();
					}else{
						tvGradeName.setSelected(true);
						gradeCloseDown();
					}
				}
				int visibility = listTypeView.getVisibility();
				if(visibility==View.VISIBLE){
					listTypeView.setVisibility(View.GONE);
					if(tvTypeName.getText().equals("全部类型")){
						tvTypeName.setSelected(false);
						typeArrowDown();
					}else{
						tvTypeName.setSelected(true);
						typeCloseDown();
					}
				}

				visibility = listSeriesView.getVisibility();
				if(visibility==View.VISIBLE){
					listSeriesView.setVisibility(View.GONE);
					if(tvSeriesName.getText().equals("默认排序")){
						tvSeriesName.setSelected(false);
						seriesArrowDown();
					}else{
						tvSeriesName.setSelected(true);
						seriesCloseDown();
					}
				}

			}
		});
		
		llTypeSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(etSearch, AllBooksActivity.this);
				// Same toggle as the grade header, applied to the type list.
				if(listTypeView.getVisibility()== View.GONE){
					listTypeView.setVisibility(View.VISIBLE);
					tvTypeName.setSelected(true);
					typeOpenUp();
					showBlank();
				}else{
					closeBlank();
					listTypeView.setVisibility(View.GONE);
					if(tvTypeName.getText().equals("全部类型")){
						tvTypeName.setSelected(false);
						typeArrowDown();
					}else{
						tvTypeName.setSelected(true);
						typeCloseDown();
					}
				}
				int visibility = listGradeView.getVisibility();
				if(visibility==View.VISIBLE){
					listGradeView.setVisibility(View.GONE);
					if(tvGradeName.getText().equals("全部绘本")){
						tvGradeName.setSelected(false);
						gradeArrowDown();
					}else{
						tvGradeName.setSelected(true);
						gradeCloseDown();
					}
				}
				visibility = listSeriesView.getVisibility();
				if(visibility==View.VISIBLE){
					listSeriesView.setVisibility(View.GONE);
					if(tvSeriesName.getText().equals("默认排序")){
						tvSeriesName.setSelected(false);
						seriesArrowDown();
					}else{
						tvSeriesName.setSelected(true);
						seriesCloseDown();
					}
				}
			}
		});
		
		llSeriesSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(etSearch, AllBooksActivity.this);
				// Same toggle as the grade header, applied to the sort list.
				if(listSeriesView.getVisibility()== View.GONE){
					listSeriesView.setVisibility(View.VISIBLE);
					tvSeriesName.setSelected(true);
					seriesOpenUp();
					showBlank();
				}else{
					closeBlank();
					listSeriesView.setVisibility(View.GONE);
					if(tvSeriesName.getText().equals("默认排序")){
						tvSeriesName.setSelected(false);
						seriesArrowDown();
					}else{
						tvSeriesName.setSelected(true);
						seriesCloseDown();
					}
				}
				
				int visibility = listGradeView.getVisibility();
				if(visibility==View.VISIBLE){
					listGradeView.setVisibility(View.GONE);
					if(tvGradeName.getText().equals("全部绘本")){
						tvGradeName.setSelected(false);
						gradeArrowDown();
					}else{
						tvGradeName.setSelected(true);
						gradeCloseDown();
					}
				}
				visibility = listTypeView.getVisibility();
				if(visibility==View.VISIBLE){
					listTypeView.setVisibility(View.GONE);
					if(tvTypeName.getText().equals("全部类型")){
						tvTypeName.setSelected(false);
						typeArrowDown();
					}else{
						tvTypeName.setSelected(true);
						typeCloseDown();
					}
				}
			}
		});
		
		listGradeView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing an item drops any keyword search and stores the item id as gradeId. The
				// book list then reloads from row 1 as a replacement.
				closeBlank();
				isWordSearch = false;
				DicModel dicModel = (DicModel) parent.getItemAtPosition(position);
				// Item 0 counts as the unfiltered choice, so its header is shown unselected.
				if(position!=0){
					tvGradeName.setSelected(true);
				}else{
					tvGradeName.setSelected(false);
				}
				gradeId = dicModel.getId();
				// The adapter is told which id is chosen, presumably so it can mark that row.
				gradeAdapter.addSelectId(dicModel.getId());
				if(listGradeView.getVisibility() ==View.VISIBLE){
					listGradeView.setVisibility(View.GONE);
				}
				tvGradeName.setText(dicModel.getDicName());
				if(dicModel.getDicName().equals("全部绘本")){
					gradeArrowDown();
				}else{
					gradeCloseDown();
				}
				isCloseDialog = true;
				isFristLoad = true;
				isOver = false;
				isLoading = false;
				isFrist = true;
				startNum = START_NUM;
				endNum = ONECE_LOAD_NUM;
				// Setting this stops the reload from fetching the drop-down lists again.
				isFisrstLoadFinish = true;
				keyWord = "";
				allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId,gradeId,seriesId,keyWord,orderField,startNum,endNum);
				getAllDrawBook(allDrawbookListUrl);
			}
		});
		
		listTypeView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				closeBlank();
				isWordSearch = false;
				DicModel dicModel = (DicModel) parent.getItemAtPosition(position);
				if(position!=0){
					tvTypeName.setSelected(true);
				}else{
					tvTypeName.setSelected(false);
				}
				// The type list's id goes to typeId. The reload then follows the same reset as a
				// grade choice.
				typeId = dicModel.getId();
				typeAdapter.addSelectId(dicModel.getId());
				if(listTypeView.getVisibility() ==View.VISIBLE){
					listTypeView.setVisibility(View.GONE);
					typeCloseDown();
				}
				tvTypeName.setText(dicModel.getDicName());
				if(dicModel.getDicName().equals("全部类型")){
					typeArrowDown();
				}else{
					typeCloseDown();
				}
				isCloseDialog = true;
				isFristLoad = true;
				isOver = false;
				isLoading = false;
				isFrist = true;
				startNum = START_NUM;
				endNum = ONECE_LOAD_NUM;
				isFisrstLoadFinish = true;
				keyWord = "";
				allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId,gradeId,seriesId,keyWord,orderField,startNum,endNum);
				getAllDrawBook(allDrawbookListUrl);
			}
		});
		
		listSeriesView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				closeBlank();
				isWordSearch = false;
				DicModel dicModel = (DicModel) parent.getItemAtPosition(position);
				if(position!=0){
					tvSeriesName.setSelected(true);
				}else{
					tvSeriesName.setSelected(false);
				}
				// The sort list's id goes to orderField, not seriesId.
				orderField = dicModel.getId();
				seriesAdapter.addSelectId(dicModel.getId());
				if(listSeriesView.getVisibility()==View.VISIBLE){
					listSeriesView.setVisibility(View.GONE);
					seriesCloseDown();
				}
				tvSeriesName.setText(dicModel.getDicName());
				if(dicModel.getDicName().equals("默认排序")){
					seriesArrowDown();
				}else{
					seriesCloseDown();
				}
				isCloseDialog = true;
				isFristLoad = true;
				isOver = false;
				isLoading = false;
				isFrist = true;
				startNum = START_NUM;
				endNum = ONECE_LOAD_NUM;
				isFisrstLoadFinish = true;
				keyWord = "";
				allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId,gradeId,seriesId,keyWord,orderField,startNum,endNum);
				getAllDrawBook(allDrawbookListUrl);
			}
		});
		
		/** 绘本点击事件 **/
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen with the tapped book's id under the extra key book_id.
				DrawbookModel model = (DrawbookModel) parent.getItemAtPosition(position);
				Intent intent = new Intent(AllBooksActivity.this, PictureBookInfoActivity.class);
				intent.putExtra("book_id", model.getBookId());
				startActivity(intent);
			}
		});
		
		/** 下拉刷新，上拉加载 **/
		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Once the end is reached, the footer is hidden and the toast repeats each time
				// the last item becomes visible again.
				if (isOver) {
					llLoading.setVisibility(View.GONE);
					BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
				}
				// isLoading stops a second page request from starting while one is still in
				// flight.
				if (!isOver && !isLoading) {
					isFisrstLoadFinish = true;
					isFristLoad = false;
					isLoading = true;
					// The next range follows the books already held. With 21 loaded, startNum
					// becomes 22 and endNum 42.
					startNum = bookModels.size() + 1;
					endNum = bookModels.size() + ONECE_LOAD_NUM;
					//自动获取下一页数据
					llLoading.setVisibility(View.VISIBLE);
					//判断搜索
					if(isWordSearch){
						keyWord = etSearch.getText().toString().trim();
					}else{
						keyWord = "";
					}
					allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId,gradeId,seriesId,keyWord,orderField,startNum,endNum);
					getAllDrawBook(allDrawbookListUrl);
					
				}
			}
		});
		
		/** 下拉时更新上次刷新时间 **/
		gridView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GridView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<GridView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// The label shows the time since the last finished refresh. lastUpdateTime moves
				// to now only when the header returns to RESET, so it marks the end of a pull.
				String s = BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(s);
				if (state == PullToRefreshBase.State.RESET) {
					lastUpdateTime = System.currentTimeMillis();
				}
			}
		});
		
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Restarts at rows 1..21 with isFrist set, so the response replaces the list.
				// isFristLoad is left as it is, so after the first load only the pull header
				// animates.
				try {
					isOver = false;
					isLoading = false;
					isFrist = true;
					startNum = START_NUM;
					endNum = ONECE_LOAD_NUM;
					isFisrstLoadFinish = true;
					// Refresh keeps the typed keyword only if the last search came from the search
					// button or the keyboard search action. Otherwise it reloads the filtered list
					// without a keyword.
					if(isWordSearch){
						keyWord = etSearch.getText().toString().trim();
					}else{
						keyWord = "";
					}
					allDrawbookListUrl = GrowingUrlMethod.getAllDrawbookListUrl(typeId, gradeId, seriesId, keyWord, orderField, startNum, endNum);
					getAllDrawBook(allDrawbookListUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		llBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the overlay closes the first open drop-down list.
				listVisibilityOrGone();
			}
		});
	}
	
	/**
	 * Shows the overlay behind an open list. Tapping the overlay closes that list.
	 */
	private void showBlank(){
		if(llBlank.getVisibility()==View.GONE){
			llBlank.setVisibility(View.VISIBLE);
		}
	}
	private void closeBlank(){
		if(llBlank.getVisibility()==View.VISIBLE){
			llBlank.setVisibility(View.GONE);
		}
	}
	/**
	 * The up arrow marks a header whose list is open.
	 */
	private void gradeOpenUp(){
		Drawable up=getResources().getDrawable(R.drawable.icon_up_select);
		// Bounds must be set by hand, because setCompoundDrawables draws with the drawable's
		// existing bounds rather than its intrinsic size.
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvGradeName.setCompoundDrawables(null, null, up, null);
	}
	private void typeOpenUp(){
		Drawable up=getResources().getDrawable(R.drawable.icon_up_select);
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvTypeName.setCompoundDrawables(null, null, up, null);
	}
	private void seriesOpenUp(){
		Drawable up=getResources().getDrawable(R.drawable.icon_up_select);
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvSeriesName.setCompoundDrawables(null, null, up, null);
	}
	/**
	 * The selected down arrow marks a closed list with a non-default choice.
	 */
	private void gradeCloseDown(){
		Drawable up=getResources().getDrawable(R.drawable.icon_down_select);
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvGradeName.setCompoundDrawables(null, null, up, null);
	}
	private void typeCloseDown(){
		Drawable up=getResources().getDrawable(R.drawable.icon_down_select);
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvTypeName.setCompoundDrawables(null, null, up, null);
	}
	private void seriesCloseDown(){
		Drawable up=getResources().getDrawable(R.drawable.icon_down_select);
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvSeriesName.setCompoundDrawables(null, null, up, null);
	}
	/**
	 * The unselected down arrow marks a closed list whose label is still the default.
	 */
	private void gradeArrowDown(){
		Drawable up=getResources().getDrawable(R.drawable.icon_down_unselect);
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvGradeName.setCompoundDrawables(null, null, up, null);
	}
	private void typeArrowDown(){
		Drawable up=getResources().getDrawable(R.drawable.icon_down_unselect);
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvTypeName.setCompoundDrawables(null, null, up, null);
	}
	private void seriesArrowDown(){
		Drawable up=getResources().getDrawable(R.drawable.icon_down_unselect);
		up.setBounds(0,0, up.getMinimumWidth(), up.getMinimumHeight()); 
		tvSeriesName.setCompoundDrawables(null, null, up, null);
	}
	
	/**
	 * Sends one signed async GET and applies the result according to the flags the caller set.
	 * isFrist decides replace or append, isFristLoad decides the loading animation, and
	 * isFisrstLoadFinish decides whether the drop-down lists are fetched afterwards.
	 */
	private void getAllDrawBook(String getAllDrawBookUrl) {
		new HttpUtil().sendSignGetAsyncRequest(getAllDrawBookUrl, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// isLoading is set when the request starts and cleared on failure or on any
				// response. Scroll-triggered paging waits on it.
				isLoading = true;
				// The animation object is taken from the ImageView background only here, yet
				// onSuccess and onFailure stop it every time.
				if (isFristLoad) {
					llImgLoading.setVisibility(View.VISIBLE);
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
				llImgLoading.setVisibility(View.GONE);
				animationDrawable.stop();
				// A responseStatus of 1 is the only success. Any other status leaves the list
				// untouched, clears isLoading and shows a toast.
				HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
				if (model.getResponseStatus() == 1) {
					rtLoadFaile.setVisibility(View.GONE);
					isCloseDialog = false;
					isLoading = false;
					Gson gson = new Gson();
					ArrayList<DrawbookModel> list = gson.fromJson(model.getData(),new TypeToken<ArrayList<DrawbookModel>>() {}.getType());
					// A null list leaves bookModels, the adapter and isOver unchanged.
					if (list != null) {
						if (isFrist) {
							isFrist = false;
							isFristLoad = false;
							// An empty first page clears the list and sets tvEmpty as the grid's
							// empty view. The text includes the search words when the page came
							// from a search.
							if (list.size() > 0) {
								bookModels.clear();
								bookModels.addAll(list);
							} else {
								bookModels.clear();
								if (isSearch) {
									isSearch = false;
									String msg = etSearch.getText().toString().trim();
									tvEmpty.setText("没有搜索到" + "“" + msg + "”" + "绘本");
								} else {
									tvEmpty.setText("暂无绘本");
								}
								gridView.setEmptyView(tvEmpty);
							}

						} else {
							bookModels.addAll(list);
						}
						// The adapter receives the whole accumulated list each time, not just the
						// new page.
						adapter.addBookModels(bookModels);
						// A short page ends paging. A page of 21 books keeps isOver false, and a
						// page of 20 sets it.
						if (list.size() < ONECE_LOAD_NUM) {
							isOver = true;
						}
					}
					llLoading.setVisibility(View.GONE);
					if (gridView != null) {
						gridView.onRefreshComplete();
					}
					// The three dictionary requests run independently and may finish in any order.
					// Each one writes its own filter field and header label.
					if (!isFisrstLoadFinish) {
						String URL = GrowingUrlMethod.getAgeGroupForSelectUrl();
						getAgeGroupForSelect(URL);
						String TYPEURL = GrowingUrlMethod.getBookTypeForSelectUrl();
						getBookTypeForSelect(TYPEURL);
						String SERIESURL = GrowingUrlMethod.getSortFieldForSelectUrl();
						getSortFieldForSelect(SERIESURL);
					}
				} else {
					isLoading = false;
					llLoading.setVisibility(View.GONE);
					if (gridView != null) {
						gridView.onRefreshComplete();
					}
					BaseApplication.showStringMsgToast("获取服务器数据失败");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				isLoading = false;
				// Clearing isFrist here means the next scroll page is appended to whatever
				// bookModels already holds. Before any filter, refresh or page action, the retry
				// panel replaces the grid.
				isFrist = false;
				isFristLoad = false;
				llLoading.setVisibility(View.GONE);
				if (!isFisrstLoadFinish) {
					rtLoadFaile.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}
				BaseApplication.showErrorNetworkToast();
				if (gridView != null) {
					gridView.onRefreshComplete();
				}
				llImgLoading.setVisibility(View.GONE);
				animationDrawable.stop();
			}
		});
	}
	
	/**
	 * Fills the grade list. When the response has items, it takes the first item's id and name as
	 * the current grade but does not reload the books. On success it also reveals the grid and
	 * header, which have been hidden since onCreate.
	 */
	private void getAgeGroupForSelect(String getAgeGroupUrl) {
		new HttpUtil().sendSignGetAsyncRequest(getAgeGroupUrl, new RequestCallBack<String>() {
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
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
				if (model.getResponseStatus() == 1) {
					Gson gson=new Gson();
					ArrayList<DicModel> items=gson.fromJson(model.getData(), new TypeToken<ArrayList<DicModel>>(){}.getType());
					if(items!=null&&items.size()>0){
						gradeId = items.get(0).getId();
						tvGradeName.setText(items.get(0).getDicName());
						gradeAdapter.addModels(items);
					}
					rtLoadFaile.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					llHead.setVisibility(View.VISIBLE);
				} else {
					BaseApplication.showStringMsgToast("获取服务器数据失败");
				}
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure hides the grid and header and shows the retry panel, even when the
				// books themselves have loaded.
				rtLoadFaile.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				llHead.setVisibility(View.GONE);
				BaseApplication.showErrorNetworkToast();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}
	
	/**
	 * Follows the same pattern as the grade request, but for the sort list, writing orderField.
	 * Here the grid and header are shown whenever a response arrives, even one whose status is not
	 * 1.
	 */
	private void getSortFieldForSelect(String getSortFieldForSelectUrl) {
		new HttpUtil().sendSignGetAsyncRequest(getSortFieldForSelectUrl, new RequestCallBack<String>() {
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
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
				if (model.getResponseStatus() == 1) {
					Gson gson=new Gson();
					ArrayList<DicModel> items=gson.fromJson(model.getData(), new TypeToken<ArrayList<DicModel>>(){}.getType());
					if(items!=null&&items.size()>0){
						orderField = items.get(0).getId();
						tvSeriesName.setText(items.get(0).getDicName());
						seriesAdapter.addModels(items);
					}
				} else {
					BaseApplication.showStringMsgToast("获取服务器数据失败");
				}
				llHead.setVisibility(View.VISIBLE);
				rtLoadFaile.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				rtLoadFaile.setVisibility(View.VISIBLE);
				llHead.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				BaseApplication.showErrorNetworkToast();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}
	
	/**
	 * Follows the same pattern as the grade request, but for the type list, writing typeId and the
	 * type header label.
	 */
	private void getBookTypeForSelect(String getBookTypeForSelectUrl) {
		new HttpUtil().sendSignGetAsyncRequest(getBookTypeForSelectUrl, new RequestCallBack<String>() {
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
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
				if (model.getResponseStatus() == 1) {
					Gson gson=new Gson();
					ArrayList<DicModel> items=gson.fromJson(model.getData(), new TypeToken<ArrayList<DicModel>>(){}.getType());
					if(items!=null&&items.size()>0){
						typeId = items.get(0).getId();
						tvTypeName.setText(items.get(0).getDicName());
						typeAdapter.addModels(items);
					}
					rtLoadFaile.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					llHead.setVisibility(View.VISIBLE);
				} else {
					BaseApplication.showStringMsgToast("获取服务器数据失败");
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				rtLoadFaile.setVisibility(View.VISIBLE);
				llHead.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				BaseApplication.showErrorNetworkToast();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		if(listVisibilityOrGone()){
			return;
		}
		super.onBackPressed();
	}
	
	/**
	 * Hides the overlay, then closes the first open list, checking grade, then series, then type,
	 * and returns true. Returns false when no list was open. Unlike the header handlers, the
	 * non-default branch leaves the header's selected state as it is.
	 */
	boolean listVisibilityOrGone(){
		closeBlank();
		if(listGradeView.getVisibility()== View.VISIBLE){
			if(tvGradeName.getText().toString().equals("全部绘本")){
				gradeArrowDown();
				tvGradeName.setSelected(false);
			}else{
				gradeCloseDown();
			}
			listGradeView.setVisibility(View.GONE);
			return true;
		}
		if(listSeriesView.getVisibility()== View.VISIBLE){
			if(tvSeriesName.getText().toString().equals("默认排序")){
				seriesArrowDown();
				tvSeriesName.setSelected(false);
			}else{
				seriesCloseDown();
			}
			listSeriesView.setVisibility(View.GONE);
			return true;
		}
		if(listTypeView.getVisibility()== View.VISIBLE){
			if(tvTypeName.getText().toString().equals("全部类型")){
				typeArrowDown();
				tvTypeName.setSelected(false);
			}else{
				typeCloseDown();
			}
			listTypeView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
