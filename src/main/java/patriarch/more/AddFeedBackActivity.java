/*
 * Collects free-text feedback, caps it at 2000 characters with a live counter, and posts it as a
 * signed JSON request. The send listener validates the text, builds an AddSuggestModel from the
 * global current user and child, calls addSuggest and disables the button. addSuggest's callbacks
 * re-enable the button. On a "true" reply the activity returns RESULT_OK and finishes.
 */
package patriarch.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.SettingMethod;
import patriarch.config.AppConfig;
import patriarch.model.AddSuggestModel;

/*
* 意见反馈Activity
* */
public class AddFeedBackActivity extends ToolBarActivity {

    EditText etContent;
    Button btnSend;
    TextView tvEditNum;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Trimming and then stripping every newline turns input made only of spaces and line
            // breaks into an empty string, which is rejected. " hi\nthere " becomes "hithere",
            // while "a b" keeps its inner space.
            String content = AddFeedBackActivity.this.etContent.getText().toString().trim().replace("\n", "");

            if (content.isEmpty()) {
                BaseApplication.showResIdMsgToast(R.string.string_feed_back_content);
            } else {

                AddSuggestModel addSuggestModel = new AddSuggestModel();
                addSuggestModel.setAppId(AppConfig.AppID);
                addSuggestModel.setContent(content);
                addSuggestModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                addSuggestModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                addSuggest(SettingMethod.addSuggest(), addSuggestModel);
                // The button is disabled once the request has started, which blocks a second
                // submit while this one is in flight; both callbacks re-enable it.
                AddFeedBackActivity.this.btnSend.setEnabled(false);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 根据系统版本设置透明状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.feed_back_activity);
        if(getTitle() != null){
            mTxtTitle.setText(getTitle().toString());
        }
        etContent  = (EditText) findViewById(R.id.fee_back_ativiyt_content_et);
        btnSend    = (Button) findViewById(R.id.fee_back_ativiyt_confirm_btn);
        tvEditNum  = (TextView) findViewById(R.id.tvEditNum);
        btnSend.setOnClickListener(listener);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 2000 characters is cut to its first 2000, the cursor moves to the end
                // and a toast warns. setText fires this watcher again with exactly 2000
                // characters, which takes the else branch and shows "2000/2000". Pasting up to
                // 2005 characters therefore ends at 2000 with that counter.
                if (s.toString().length() > 2000) {
                    etContent.setText(s.toString().substring(0, 2000));
                    etContent.setSelection(etContent.getText().toString().length());
                    ToastUtils.shortToastMessage(AddFeedBackActivity.this, "最多可输入2000字");
                }else{
                    // The counter shows the current length over the limit, so 37 characters show
                    // "37/2000".
                    tvEditNum.setText(etContent.getText().toString().length()+"/2000");
                }
            }
        });

    }

    /**
     * 添加建议
     */
    protected void addSuggest(String url, AddSuggestModel model) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams restParams = new RequestParams();

        Gson gson = new Gson();
        // Gson turns the model's fields into the JSON body, which goes out as UTF-8 through
        // HttpUtil's signed POST.
        String jsonString = gson.toJson(model);
        try {
            restParams.setBodyEntity(new StringEntity(jsonString, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
        }

        httpUtil.sendSignPostAsyncRequest(url, restParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Re-enabling first leaves the button usable on every reply path, including the
                // early return below.
                AddFeedBackActivity.this.btnSend.setEnabled(true);
                String result = arg0.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                // Status 1 with null or empty data returns without any message. Status 1 with data
                // "true" shows a toast, sets RESULT_OK with an empty intent and finishes. Any
                // other data shows a submit-failed toast, and any other status shows the network
                // toast.
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData() == null ||
                            httpResultModel.getData().isEmpty()) {
                        return;
                    }
                    if (httpResultModel.getData().equals("true")) {
                        //成功
                        BaseApplication.showResIdMsgToast(R.string.string_feed_back_reply);
                        Intent backData = new Intent();
                        AddFeedBackActivity.this.setResult(RESULT_OK, backData);
                        AddFeedBackActivity.this.finish();
                    } else {
                        //失败
                        BaseApplication.showStringMsgToast("提交失败");
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                AddFeedBackActivity.this.btnSend.setEnabled(true);
            }
        });
    }
}
