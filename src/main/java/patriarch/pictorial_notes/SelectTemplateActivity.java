/*
 * Shows a blog article in a WebView and lets the user try display templates from a horizontal
 * list, then saves the chosen template to the server. initData reads the extras. If a
 * BlogDetailModel is passed, it loads that page and the template list at once; otherwise
 * getBlogDetail fetches the detail by blog id first and then does the same. Tapping a template
 * reloads the page as blogUrl?tmpl=<style name>, records templateId and turns page audio on. Save
 * posts blogId and templateId, broadcasts an EventBus event, then either shows a message or opens
 * ClassBlogInfoActivity before finishing. The callbacks share blogUrl, templateId and
 * isSelectTemplate, and isSelectTemplate decides which audio.cutoff script runs on resume and
 * after each load.
 */
package patriarch.pictorial_notes;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.BaseApplication;
import patriarch.common.DefaultWebViewClient;
import patriarch.common.GlobalVariable;
import patriarch.common.LoadingDilaog;
import patriarch.common.method.MindMethod;
import patriarch.model.BlogDetailModel;
import patriarch.model.EventBusModel;
import patriarch.more.beautifularticle.ClassBlogInfoActivity;
import patriarch.pictorial_notes.adapter.SelcetTemplateAdapter;
import patriarch.pictorial_notes.model.BlogTemplateModel;

/**
 * 功能:选择模版页面
 */
public class SelectTemplateActivity extends VBaseActivity implements
		View.OnClickListener {

	private ImageView imgBack; // 返回按钮
	private TextView tvSave; // 保存模版
	private ProgressBar mProgressBar;// 顶部滚动进度条
	private WebView webView;// 加在内容的WebView
	private RecyclerView mRecyclerView;// 选择模版列表
	private SelcetTemplateAdapter mAdapter;
	/**
	 * Sent with the save request; it comes from the blog detail, from the first template when the
	 * blog has none, or from the user's tap.
	 */
	private String templateId;// 点击选择模版ID
	/**
	 * Set to true only by a template tap and never reset, so page audio is kept off until the user
	 * has picked a template at least once.
	 */
	private boolean isSelectTemplate = false;// 是否已选择模版
	private BlogDetailModel mBlogDetailModel = null;// 文章详情Model
	private LoadingDilaog pDialog;
	/**
	 * Base page URL for previews; a template tap appends "?tmpl=" plus the style name, so it must
	 * be filled before the list is usable.
	 */
	private String blogUrl;
	private String blogId;
	// BlogDetailModel
	public static final String BLOG_DETAIL_MODEL = "blog_detail_model";
	// 日志ID
	public static final String BLOG_ID = "blog_id";
	// 日志URL
	public static final String BLOG_URL = "blog_url";
	// 是否从日志详情页面跳转过来的
	public static final String IS_FROM_BLOG_INFO = "is_from_blog_info";
	/**
	 * After a successful save, true means show a message and finish; false means open
	 * ClassBlogInfoActivity for blogId first.
	 */
	private boolean isFromBlogInfo; // 是否从日志详情页面跳过来

	@Override
	protected Integer getContentView() {
		setTitleBackground(BG_BLACK);
		return R.layout.activity_select_template;
	}

	@Override
	public void initView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvSave = (TextView) findViewById(R.id.tv_save);
		webView = (WebView) findViewById(R.id.select_template_html_content_wv);
		mProgressBar = (ProgressBar) findViewById(R.id.select_template_progress);
		mRecyclerView = (RecyclerView) findViewById(R.id.select_template_recyclerview);
	}

	@Override
	public void initData() {
		// KITKAT and later get the fuller settings below; older devices get the smaller set in
		// initWebSettings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			initWebViewSettings(webView);
		} else {
			initWebSettings();
		}

		// 初始化WABView客户端以及WebView事件监听相关
		initWebViewClient();

		// 初始化WebView时间监听相关(主要用于进度条)
		initWebChromeClient();

		mAdapter = new SelcetTemplateAdapter(this);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(mAdapter);

		Bundle bundle = getIntent().getExtras();
		// Without extras, nothing is loaded and no loading dialog is shown.
		if (bundle != null) {
			isFromBlogInfo = bundle.getBoolean(IS_FROM_BLOG_INFO, false);

			// isSelectTemplate still holds its initial false here, so this branch runs stopMusic.
			if (isSelectTemplate) {
				playMusic();
			} else {
				stopMusic();
			}

			blogId = (String) bundle.get(BLOG_ID);
			// This value is replaced by the model's URL below, or later by the fetched detail's
			// URL.
			blogUrl = bundle.getString(BLOG_URL, "");
			mBlogDetailModel = (BlogDetailModel) bundle
					.getSerializable(BLOG_DETAIL_MODEL);
			// A passed model skips the detail request and starts the same steps that
			// getBlogDetail's callback runs.
			if (mBlogDetailModel != null) {
				blogUrl = mBlogDetailModel.getBlogUrl();
				templateId = mBlogDetailModel.getTemplateId();
				webView.loadUrl(mBlogDetailModel.getBlogUrl());
				getBlogTemplateList(mBlogDetailModel.getTemplateId());
			} else {
				String currentUserId = GlobalVariable
						.getGlobalVariable().getCurrentUserId();
				// Fetches the detail for blogId and the current user; its callback then loads the
				// page and requests the template list.
				getBlogDetail(MindMethod.getBlogDetail(blogId, currentUserId));

			}
			// The dialog is shown after the requests start and is closed by whichever callback
			// returns first.
			showDialog();
		}

		mAdapter.setOnClickListener(new SelcetTemplateAdapter.onTemplateClickListener() {

			@Override
			public void templateClick(int position, BlogTemplateModel model) {
				// With blogUrl ".../blog" and style "red", this loads ".../blog?tmpl=red".
				webView.loadUrl(blogUrl + "?tmpl="
						+ model.getTemplateStyleName());
				mAdapter.changeModel(model.getId(), position);
				templateId = model.getId();
				playMusic();
				isSelectTemplate = true;
			}
		});

	}

	@Override
	public void initLister() {
		super.initLister();
		tvSave.setOnClickListener(this);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWebViewSettings(WebView mWebView) {
		WebSettings ws = mWebView.getSettings();
		mWebView.requestFocusFromTouch();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Lets page audio start without a user tap, so the audio.cutoff calls can take effect.
			ws.setMediaPlaybackRequiresUserGesture(false);
		}
		ws.setJavaScriptEnabled(true);
		// 添加JS桥梁
		mWebView.addJavascriptInterface(new AndroidJavaScriptObject(this),
				"growingjs");

		ws.setSavePassword(false);
		ws.setPluginState(WebSettings.PluginState.ON);

		ws.setUseWideViewPort(true); // 可任意比例缩放
		ws.setLoadWithOverviewMode(true);
		ws.setSupportZoom(true); // 设置可以支持缩放
		ws.setBuiltInZoomControls(true); // 设置出现缩放工具
		ws.setDisplayZoomControls(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.supportMultipleWindows();
		// 响应JS window.open事件
		ws.setSupportMultipleWindows(true);

		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		// Every load, including each template preview, is fetched from the network rather than
		// from the HTTP cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAppCacheEnabled(true);
		ws.setAppCachePath(mWebView.getContext().getCacheDir().getAbsolutePath());
		ws.setAllowFileAccess(true);// 允许访问文件
		ws.setNeedInitialFocus(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ws.setLoadsImagesAutomatically(true);
		} else {
			ws.setLoadsImagesAutomatically(false);
		}
		ws.setNeedInitialFocus(true);
		ws.setDefaultTextEncodingName("UTF-8");
		// On Lollipop and later, compatibility mode lets an HTTPS page load some HTTP media but
		// not HTTP scripts.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android > 5.0
																				// 以上可以设置在https网页当中加载http内容
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // HTTPS页面中只加载HTTP图片、音视频，不加载HTTP脚本
		}
	}

	private void initWebSettings() {
		WebSettings ws = webView.getSettings();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ws.setMediaPlaybackRequiresUserGesture(false);
		}
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		// 添加JS桥梁
		webView.addJavascriptInterface(new AndroidJavaScriptObject(this),
				"growingjs");

		// ALWAYS_ALLOW permits any HTTP resource inside an HTTPS page.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android > 5.0
																				// 以上可以设置在https网页当中加载http内容
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许在HTTPS页面中加载HTTP资源
		}
	}

	// MARK: 初始化WABView客户端以及WebView事件监听相关
	private void initWebViewClient() {
		if (webView != null) {
			DefaultWebViewClient client = new DefaultWebViewClient(); // 初始化Webiview的事件处理
			webView.setWebViewClient(client);
		}
	}

	// MARK: 初始化WebView时间监听相关(主要用于进度条)
	private void initWebChromeClient() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Once the bar is hidden at 100, nothing here makes it visible again, so later
				// template reloads show no progress.
				mProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 功能:根据日志ID返回默认模版
	 */
	private void getBlogDetail(String url) {
		HttpUtil httpUtils = new HttpUtil();
		httpUtils.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed on any successful response, before the body is parsed.
				closeDialog();
				String resultString = responseInfo.result.trim().toString();
				if (resultString != null) {
					HttpResultModel httpResultModel = HttpResultInfo
							.strToHttpResultModel(resultString);
					if (httpResultModel != null) {
						// Only status 1 is parsed; any other status leaves the WebView empty and
						// loads no templates.
						if (httpResultModel.getResponseStatus() == 1) {
							Type type = new TypeToken<BlogDetailModel>() {
							}.getType();
							BlogDetailModel model = new Gson().fromJson(
									httpResultModel.getData(), type);
							blogUrl = model.getBlogUrl();
							templateId = model.getTemplateId();
							webView.loadUrl(model.getBlogUrl());
							// Passes the blog's own template id; a null id makes the list callback
							// fall back to the first template.
							getBlogTemplateList(model.getTemplateId());
							if (isSelectTemplate) {
								playMusic();
							} else {
								stopMusic();
							}

						} else {
							// 请求服务器失败
							closeDialog();
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				BaseApplication.showErrorNetworkToast();
				closeDialog();
			}
		});

	}

	/**
	 * 功能:获取所有模版
	 */
	private void getBlogTemplateList(final String mTemplateId) {
		String url = MindMethod.getBlogTemplateList();
		HttpUtil httpUtils = new HttpUtil();
		httpUtils.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Closes the dialog here too, since this request may be the one that returns last.
				closeDialog();
				String resultString = responseInfo.result.trim().toString();
				if (resultString != null) {
					HttpResultModel httpResultModel = HttpResultInfo
							.strToHttpResultModel(resultString);
					if (httpResultModel != null) {
						if (httpResultModel.getResponseStatus() == 1) {
							Type type = new TypeToken<ArrayList<BlogTemplateModel>>() {
							}.getType();
							ArrayList<BlogTemplateModel> models = new Gson()
									.fromJson(httpResultModel.getData(), type);
							// A null or empty list adds nothing and leaves the audio state
							// unchanged.
							if (models != null && models.size() > 0) {
								// The adapter gets the full list plus the current id so it can
								// mark the blog's template.
								mAdapter.addModels(models, mTemplateId);
								// When the blog has no template, the first one is previewed,
								// highlighted at position 0 and stored as templateId;
								// isSelectTemplate stays false, so the branch below stops the
								// audio.
								if (mTemplateId == null) {
									BlogTemplateModel mBlogTemplateModel = models
											.get(0);
									webView.loadUrl(blogUrl
											+ "?tmpl="
											+ mBlogTemplateModel
													.getTemplateStyleName());
									mAdapter.changeModel(
											mBlogTemplateModel.getId(), 0);
									templateId = mBlogTemplateModel.getId();
								}

								if (isSelectTemplate) {
									playMusic();
								} else {
									stopMusic();
								}
							}
						} else {
							// 请求服务器失败
							closeDialog();
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				BaseApplication.showErrorNetworkToast();
				closeDialog();
			}
		});

	}

	// 显示请求框
	private void showDialog() {
		if (!isFinishing()) {
			// The dialog is created once and reused for later requests.
			if (pDialog == null) {
				pDialog = new LoadingDilaog(this, R.style.dialogP);
			}
		}
		pDialog.show();
		pDialog.setCanceledOnTouchOutside(false);
	}

	// 关闭请求框
	private void closeDialog() {
		// Skips the dismissal while the activity is finishing, and when no dialog was ever
		// created.
		if (!isFinishing() && pDialog != null) {
			pDialog.dismiss();
		}
	}

	protected void updateBlogTemplate(String url) {
		HttpUtil httpUtils = new HttpUtil();
		httpUtils.sendSignPostNoParamsAsyncRequest(url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						HttpResultModel httpResultModel = HttpResultInfo
								.strToHttpResultModel(responseInfo.result.trim());
						// A save counts as done only when the status is 1 and the data string is
						// exactly "true"; anything else just closes the dialog and keeps the
						// screen open.
						if (httpResultModel != null && httpResultModel.getResponseStatus() == 1) { // 保存成功
							String result = httpResultModel.getData();
							if ("true".equals(result)) {
								closeDialog();

								EventBusModel mEventBusModel = new EventBusModel();
								// Broadcasts an EventBusModel of type 19 to any subscribers
								// registered elsewhere.
								mEventBusModel.setType(19);
								EventBus.getDefault().post(mEventBusModel);

								if (isFromBlogInfo) {
									BaseApplication.showStringMsgToast("\u4fdd\u5b58\u6a21\u7248\u6210\u529f");
								} else {
									Intent intent = new Intent(
											SelectTemplateActivity.this,
											ClassBlogInfoActivity.class);
									intent.putExtra(BLOG_ID, blogId);
									// SINGLE_TOP reuses the detail screen if it is already on top
									// instead of stacking a new one.
									intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								}

								// Finishes in both branches, so this screen never stays after a
								// successful save.
								finish();
							} else {
								closeDialog();
							}
						} else {
							closeDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						BaseApplication.showErrorNetworkToast();
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDialog();
		// Releases the WebView's resources; it must not be used after this call.
		webView.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// The dialog is shown before the request so that the save callback can close it.
			showDialog();
			updateBlogTemplate(MindMethod
					.updateBlogTemplate(blogId, templateId));
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Audio is turned off whenever the screen leaves the foreground.
		stopMusic();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On return, audio resumes only if the user has already picked a template.
		if (isSelectTemplate) {
			playMusic();
		} else {
			stopMusic();
		}

	}

	// 播放音乐
	private void playMusic() {
		// Runs the page's own audio.cutoff function with false; it has an effect only if the
		// loaded page defines that function.
		webView.loadUrl("javascript:audio.cutoff(false)");
	}

	// 暂停播放
	private void stopMusic() {
		webView.loadUrl("javascript:audio.cutoff(true)");
	}
}
