/*
 * Sends requests through DoRequestUtils.doRequest (POST), DoRequestUtils.doGetRequest and
 * NetGetAsyncTask to URLs on the PORTAL host, and expects them to reach the PortalServer started
 * in setUp. Each request reports to an Answer, and the post and get helpers poll until either of
 * its fields is set. Tests check the method and values the server recorded and the JSON handed to
 * callbackSuccess. They also check the error text: POST failures are expected to give the
 * localized network error for every cause, while GET passes the server's own error body through.
 */
package com.qualevel.gm99.crop.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.qualevel.gm99.crop.R;
import com.qualevel.gm99.crop.TestSupport;
import com.qualevel.gm99.crop.data.HttpRequestEntity;
import com.qualevel.gm99.crop.data.RequestModel;
import com.qualevel.stub.PortalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {

    /**
     * Base of every request URL; only the path after it reaches PortalServer, which routes on that
     * path.
     */
    private static final String PORTAL = "https://eventsapi.gameportal.example";

    private PortalServer portal;
    private Activity activity;
    /**
     * Read once in setUp from network_error_notice, so the assertions compare against the text for
     * the test's locale.
     */
    private String networkError;

    /** What a request handed its callback. */
    private static class Answer implements NetUtil.DataCallback<JSONObject> {
        JSONObject json;
        String error;

        @Override
        public void callbackSuccess(JSONObject response) {
            json = response;
        }

        @Override
        public void callbackError(String error) {
            this.error = error;
        }
    }

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.startPortal();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as getLayoutId leaves it: the other getters read the R of the context's package
        ResourceMan.PACKAGENAME = activity.getPackageName() + ".R$";
        networkError = activity.getString(R.string.network_error_notice);
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * keyValues are taken as key, value pairs, so ("a","1","b","2") gives a=1 and b=2; an odd
     * count throws ArrayIndexOutOfBoundsException at keyValues[i + 1].
     */
    private RequestModel model(String path, String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RequestModel(PORTAL + path, activity, new HttpRequestEntity(bundle));
    }

    private Answer post(String path, String... keyValues) throws Exception {
        Answer answer = new Answer();
        DoRequestUtils.doRequest(activity, answer, model(path, keyValues));
        TestSupport.await(() -> answer.json != null || answer.error != null);
        return answer;
    }

    private Answer get(String path, String... keyValues) throws Exception {
        Answer answer = new Answer();
        DoRequestUtils.doGetRequest(activity, answer, model(path, keyValues));
        TestSupport.await(() -> answer.json != null || answer.error != null);
        return answer;
    }

    @Test
    public void doRequestPostsTheEntityAsAFormAndHandsOnTheJsonReply() throws Exception {
        // The form values reach PortalServer's params from the parsed body, and result 1 comes
        // from its ok() reply.
        Answer answer = post("/check_version", "versionCode", "1", "gameId", "1001");
        assertEquals(1, answer.json.getInt("result"));
        PortalServer.Call call = portal.calls("/check_version").get(0);
        assertEquals("POST", call.method);
        assertEquals("1001", call.params.get("gameId"));
    }

    @Test
    public void doRequestReportsTheNetworkErrorTextForEveryFailure() throws Exception {
        // A 404 page and "/" (plain text, not JSON) are different failures, yet both are expected
        // to reach the callback as the same network error text.
        assertEquals(networkError, post("/no-such-page").error);
        assertEquals(networkError, post("/").error);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is expected to fail before it is sent, so the server
        // records no /check_version call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(networkError, post("/check_version", "versionCode", "1").error);
        assertTrue(portal.calls("/check_version").isEmpty());
    }

    @Test
    public void doGetRequestHandsOnJsonTheServersErrorOrTheNetworkError() throws Exception {
        // The params value is JSON text because /sdk/execute parses it into a JSONObject; any
        // other text would get a 400.
        Answer answer = get("/sdk/execute", "action", "sum", "params", "{\"id\":12}");
        assertEquals(1, answer.json.getInt("result"));
        assertEquals("GET", portal.calls("/sdk/execute").get(0).method);

        // Unlike doRequest, the GET path is expected to hand on the server's 404 body, "not found:
        // " plus the path.
        assertEquals("not found: /no-such-page", get("/no-such-page").error);

        // Once the server is stopped, the connection fails, and that failure is expected to give
        // the network error text.
        portal.stop();
        assertEquals(networkError, get("/sdk/execute", "action", "sum", "params", "{}").error);
    }

    @Test
    public void netGetAsyncTaskSendsItsParametersOnTheQuery() throws Exception {
        Answer answer = new Answer();
        // The value "a b&c=d" holds a space, '&' and '='; PortalServer splits on '&' and '='
        // before URL-decoding, so it comes back whole only if the task encodes it in the query.
        new NetGetAsyncTask(activity, answer).execute(model("/pixel", "h", "a b&c=d", "m", "42"));
        TestSupport.await(() -> answer.json != null || answer.error != null);
        assertEquals(1, answer.json.getInt("result"));
        PortalServer.Call call = portal.calls("/pixel").get(0);
        assertEquals("GET", call.method);
        assertEquals("a b&c=d", call.params.get("h"));
        assertEquals("42", call.params.get("m"));
    }
}
