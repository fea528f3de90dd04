/*
 * Shows one class activity. It reads the activity id from the extras under ACTIVITYID, builds the
 * request URL and fetches the activity with a signed GET. A response with status 1 fills the
 * author, date and title header fields of the custom list view and sets a ClassActiveAdapter over
 * the activity's section list. Any other status shows a toast, a network failure shows the network
 * error toast, and without extras nothing is requested.
 */
package patriarch.more;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

import patriarch.R;
import patriarch.adapter.ClassActiveAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.HomePageMethod;
import patriarch.common.myview.MyActivePullListView;
import patriarch.model.ClassActivityModel;

public class ClassActiveInfoActivity extends ToolBarActivity {
    String activityId = "";
    ClassActivityModel activityModel;
    ClassActiveAdapter adapter;
    MyActivePullListView activeLv;

    public static final String ACTIVITYID = "ACTIVITYID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_content_active);
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }
        activeLv = (MyActivePullListView) findViewById(R.id.activity_class_content_lv);
        activityModel = new ClassActivityModel();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The id goes straight into the URL; a missing key gives a null id.
            activityId = bundle.getString(ACTIVITYID);
            String classActivity = HomePageMethod.getClassActivity(activityId);
            getClassActivity(classActivity);
        }

    }

    void getClassActivity(String classActivity) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(classActivity, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                // Only status 1 fills the screen; otherwise the header fields stay blank.
                if (resultModel.getResponseStatus() == 1) {
                    //成功
                    Type type = new TypeToken<ClassActivityModel>() {
                    }.getType();
                    ClassActivityModel list = new Gson().fromJson(resultModel.getData(), type);
                    if (list != null) {
                        // The header text views are fields of MyActivePullListView and are set
                        // directly, before the adapter is attached.
                        activeLv.tvAuthor.setText(list.getSenderName());
                        // Replacing the "T" separator in the date and time string with a space
                        // makes it readable.
                        activeLv.tvDate.setText(list.getAddDate().replace("T", " "));
                        activeLv.tvTitle.setText(list.getTitle());
                        // A new adapter is built from the response's sections and replaces any
                        // previous one.
                        adapter = new ClassActiveAdapter(ClassActiveInfoActivity.this, list.getSectionList());
                        activeLv.setAdapter(adapter);
                    }
                } else {
                    //失败
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });

    }
}
