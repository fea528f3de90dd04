package patriarch.yearbook;

import org.junit.After;
import org.junit.Before;

import patriarch.JobHost;

/** What the yearbook job tests share: the platform stand-in serving src/test/resources/yearbook/&lt;job&gt;, stopped after each test. */
abstract class YearbookJobTest {
    private final String job;
    protected JobHost host;

    YearbookJobTest(String job) {
        this.job = job;
    }

    @Before
    public void startHost() throws Exception {
        host = new JobHost("yearbook/" + job);
    }

    @After
    public void stopHost() {
        host.stop();
    }
}
