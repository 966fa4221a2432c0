package br.com.renrovio.caft;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Puts a MockWebServer at base_url in place of the controller on the implement.
 */
public abstract class ControllerTest {

    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startController() throws Exception {
        HttpUrl baseUrl = HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        server.start(InetAddress.getByName(baseUrl.host()), baseUrl.port());
    }

    @After
    public void stopController() throws Exception {
        server.shutdown();
    }

    protected void reply(String status, String mode) {
        server.enqueue(new MockResponse().setBody(
                "{\"status\":\"" + status + "\",\"message\":\"\",\"data\":{\"pin\":\"0\",\"mode\":\"" + mode + "\"}}"));
    }

    /**
     * Runs the main looper until check gives a value, as the replies reach it from the io thread;
     * fails after 5 s.
     */
    protected static <T> T await(Callable<T> check) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        T value;
        while ((value = check.call()) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        if (value == null) throw new AssertionError("Timed out");
        return value;
    }
}
