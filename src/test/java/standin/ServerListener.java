package standin;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Starts the server stand-in once for the whole test run (outside Robolectric's sandbox). */
public class ServerListener extends RunListener {
    /**
     * JUnit calls these once around the whole run, so all test classes share one server.
     */
    @Override
    public void testRunStarted(Description description) {
        Server.start();
    }

    @Override
    public void testRunFinished(Result result) {
        Server.stop();
    }
}
