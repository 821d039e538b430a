/*
 * Drives HttpRequestController.postAsyn against a local MockWebServer, with the calvedor.server
 * property pointed at that server for the length of each test. Each case puts a reply in next and
 * fires one request through send. It then blocks until the listener has stored a success or
 * failure array, which the assertions compare. setUp and tearDown bracket every case: the server
 * starts on a free loopback port, and the property is saved and later restored. The cancel case
 * leaves next null so the server never replies, and only a cancel can end the call.
 */
package com.calvedor.tool.net;

import com.calvedor.tool.model.MyLocationBean;
import com.calvedor.tool.net.crypt.AweGzipUtils;
import com.don.aescrypt.CryptTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import static com.calvedor.tool.LocalServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The envelope rules of HttpRequestController, with hand-made answers; and the cancel calls. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestControllerTest {
    /**
     * Started afresh in setUp for every test and shut down in tearDown.
     */
    private final MockWebServer web = new MockWebServer();
    /** The next answer to /rules (null: none at all); the app's own requests get HTTP 404. */
    private volatile MockResponse next;
    /**
     * Built once per test instance, so the cancelSelf and cancelAll calls act on the same
     * controller that sent the pending request.
     */
    private final HttpRequestController controller = new HttpRequestController(RuntimeEnvironment.getApplication());
    /**
     * The property's value before the test, or null if it was unset; tearDown puts it back.
     */
    private String previous;

    @Before
    public void setUp() throws Exception {
        // The dispatcher runs on the server's own thread and reads next there, so whatever the
        // test stored last is what the request gets.
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/rules".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                // With no reply set, NO_RESPONSE keeps the connection open and silent, which
                // leaves the call pending until it is cancelled or times out.
                return next != null ? next : new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
            }
        });
        // Port 0 lets the system choose a free port, and getPort then gives the real one for the
        // property below.
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        previous = System.getProperty("calvedor.server");
        System.setProperty("calvedor.server", "http://127.0.0.1:" + web.getPort());
    }

    @After
    public void tearDown() throws Exception {
        // System.setProperty rejects a null value, so an unset property has to be cleared instead.
        if (previous == null) {
            System.clearProperty("calvedor.server");
        } else {
            System.setProperty("calvedor.server", previous);
        }
        web.shutdown();
    }

    /** Answers with the envelope, encrypted and gzipped; returns {"ok", data} or {"failed", code, msg}. */
    private Object[] answer(String envelope, boolean isArray, Class<?> clazz) throws Exception {
        // The envelope is turned into UTF-8 bytes, encrypted, and then gzipped, so the reply body
        // is the compressed ciphertext.
        byte[] body = AweGzipUtils.compress(CryptTools.encrypt(envelope.getBytes(StandardCharsets.UTF_8)));
        next = new MockResponse().setBody(new Buffer().write(body));
        // Nothing needs to happen between the post and the wait, so the hook is a no-op.
        return send(isArray, clazz, () -> { });
    }

    private Object[] send(boolean isArray, Class<?> clazz, Runnable afterSend) {
        // A one-slot array lets the anonymous listener store a result that this method can still
        // read, since a captured local cannot be reassigned.
        Object[][] heard = {null};
        controller.postAsyn(new InterfaceOnResponse<Object>() {
            @Override
            public void onFailed(String url, int code, String msg) {
                heard[0] = new Object[]{"failed", code, msg};
            }

            @Override
            public void onSuccess(Object data, String url) {
                heard[0] = new Object[]{"ok", data};
            }
        }, "https://api.service.example/rules", new HashMap<>(), isArray, clazz);
        // This runs right after the post and before the wait, so a cancel passed in here hits a
        // call that is still in flight.
        afterSend.run();
        // If neither callback fires within 5 s, the assertion fails here instead of returning
        // null.
        assertTrue(waitFor(() -> heard[0] != null, 5000));
        return heard[0];
    }

    @Test
    public void onlyCode200SucceedsAndMessageWinsOverMsg() throws Exception {
        // Success ignores msg, and with a class given, data is parsed into that bean.
        Object[] ok = answer("{\"code\":200,\"data\":{\"city\":\"Paris\"},\"msg\":\"x\"}", false, MyLocationBean.class);
        assertEquals("Paris", ((MyLocationBean) ok[1]).getCity());
        // With a null class, the data comes back as its raw JSON text.
        assertArrayEquals(new Object[]{"ok", "{\"city\":\"Paris\"}"},
                answer("{\"code\":200,\"data\":{\"city\":\"Paris\"}}", false, null));
        // A 200 with no data still succeeds, carrying null.
        assertArrayEquals(new Object[]{"ok", null}, answer("{\"code\":200}", false, MyLocationBean.class));
        // An empty message falls through to msg, so message wins only when it is non-empty.
        assertArrayEquals(new Object[]{"failed", 201, "only msg"},
                answer("{\"code\":201,\"data\":{},\"message\":\"\",\"msg\":\"only msg\"}", false, MyLocationBean.class));
        assertArrayEquals(new Object[]{"failed", 500, "message"},
                answer("{\"code\":500,\"message\":\"message\",\"msg\":\"msg\"}", false, MyLocationBean.class));
        // With neither message nor msg present, the failure text is the empty string.
        assertArrayEquals(new Object[]{"failed", 500, ""}, answer("{\"code\":500}", false, MyLocationBean.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void isArrayGivesListOrNullForEmptyAndFailsOnObject() throws Exception {
        Object[] list = answer("{\"code\":200,\"data\":[{\"city\":\"A\"},{\"city\":\"B\"}]}", true, MyLocationBean.class);
        assertEquals("B", ((List<MyLocationBean>) list[1]).get(1).getCity());
        // An empty array gives null, not an empty list.
        assertArrayEquals(new Object[]{"ok", null}, answer("{\"code\":200,\"data\":[]}", true, MyLocationBean.class));
        // An object where a list was asked for fails with code -1 and a message that starts with
        // "Exception".
        Object[] notArray = answer("{\"code\":200,\"data\":{\"city\":\"A\"}}", true, MyLocationBean.class);
        assertEquals(-1, notArray[1]);
        assertTrue(((String) notArray[2]).startsWith("Exception"));
    }

    @Test
    public void httpErrorStatusFailsAndAReplyWithoutListenerIsDropped() throws Exception {
        // An HTTP error status fails with that status and the plain body, without any decoding.
        next = new MockResponse().setResponseCode(500).setBody("down");
        assertArrayEquals(new Object[]{"failed", 500, "down"}, send(false, null, () -> { }));

        answer("{\"code\":200}", false, null);
        // With a null listener, the reply that arrives has nowhere to go.
        controller.postAsyn(null, "https://api.service.example/rules", new HashMap<>(), false, null);
        waitFor(() -> false, 500);   // the same reply, with no listener to hear it
    }

    @Test
    public void cancelSelfAndCancelAllAbortPendingCalls() {
        // the server never answers: without the cancel these calls would wait for the 30 s read
        // timeout, longer than send() waits
        assertEquals(-1, send(false, null, controller::cancelSelf)[1]);
        assertEquals(-1, send(false, null, controller::cancelAll)[1]);
    }
}
