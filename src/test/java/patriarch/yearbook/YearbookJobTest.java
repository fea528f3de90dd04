package patriarch.yearbook;

import org.junit.After;
import org.junit.Before;

import patriarch.JobHost;

/** What part11's job tests share: the platform stand-in serving src/test/resources/part11/&lt;job&gt;, stopped after each test. */
abstract class YearbookJobTest {
    private final String job;
    protected JobHost host;

    YearbookJobTest(String job) {
        this.job = job;
    }

    @Before
    public void startHost() throws Exception {
        host = new JobHost("part11/" + job);
    }

    @After
    public void stopHost() {
        host.stop();
    }
}
