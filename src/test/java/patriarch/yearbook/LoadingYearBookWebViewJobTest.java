/*
 * Opens the help page the way a user does, from the yearbook list's help entry, and checks its
 * title and loaded URL. The second test calls the page's WebViewClient directly. It shows that the
 * growingjs bridge is removed for a link to another host and added back for a link on the
 * platform's host.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.ui.LoadingYearBookWebViewActivity;
import patriarch.yearbook.ui.YearBookListActivity;

/** Job: the yearbook web page — the list's help entry opens the platform's help page under its title. */
@RunWith(RobolectricTestRunner.class)
public class LoadingYearBookWebViewJobTest extends YearbookJobTest {
    public LoadingYearBookWebViewJobTest() {
        super("old");
    }

    /** Opens the yearbook list and taps its help entry; returns the web page started. */
    private LoadingYearBookWebViewActivity openHelp() throws Exception {
        YearBookListActivity list = Robolectric.buildActivity(YearBookListActivity.class).setup().get();
        // The help entry's id comes from the com.melvelor.patriarch R class, not from this
        // package's R.
        View help = list.findViewById(com.melvelor.patriarch.R.id.re_edit);
        // The entry is tapped only after it has become visible.
        host.idleUntil(() -> help.getVisibility() == View.VISIBLE);
        help.performClick();
        return (LoadingYearBookWebViewActivity) host.startNext(list);
    }

    @Test
    public void opensTheHelpPage() throws Exception {
        LoadingYearBookWebViewActivity page = openHelp();
        List<String> texts = JobHost.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("使用说明"));
        // The WebView's last loaded URL is the platform's yearbook help page.
        assertEquals(host.platform.baseUrl() + "/help/yearbook.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherSiteGetsNoJsBridge() throws Exception {
        LoadingYearBookWebViewActivity page = openHelp();
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Calling shouldOverrideUrlLoading directly acts as the user following a link.
        client.shouldOverrideUrlLoading(web, "https://news.example/story.html");
        assertNull(shadowOf(web).getJavascriptInterface("growingjs"));
        // back on the help page's own host the page gets the bridge again
        client.shouldOverrideUrlLoading(web, host.platform.baseUrl() + "/help/more.html");
        assertNotNull(shadowOf(web).getJavascriptInterface("growingjs"));
    }
}
