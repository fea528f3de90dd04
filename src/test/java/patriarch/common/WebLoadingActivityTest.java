package patriarch.common;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import patriarch.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web page (also the weekly report): WebLoadingActivity shows the page a push or a list hands it,
 * with the name under the title, and offers the page the app's JavaScript bridges.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoadingActivityTest {

    @Test
    public void thePageHandedInIsLoadedUnderItsName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadingActivity.class);
        // as PushDistributeUtils opens a weekly report
        intent.putExtra(WebLoadingActivity.TYPE_WEB_PATH, "https://reports.platform.example/weekly/w-7.html");
        intent.putExtra(WebLoadingActivity.TASK_ID, "w-7");
        intent.putExtra(WebLoadingActivity.TYPE_WEB_NAME, "第7周成长周报");
        WebLoadingActivity activity = Robolectric.buildActivity(WebLoadingActivity.class, intent).setup().get();

        WebLoadingView view = activity.findViewById(R.id.web_loading);
        ShadowWebView web = shadowOf(view.mWebView);
        assertEquals("https://reports.platform.example/weekly/w-7.html", web.getLastLoadedUrl());
        assertEquals("第7周成长周报", ((TextView) activity.findViewById(R.id.ll_text)).getText().toString());
        assertNotNull(web.getJavascriptInterface("growingjs"));
        assertNotNull(web.getJavascriptInterface("android"));
    }
}
