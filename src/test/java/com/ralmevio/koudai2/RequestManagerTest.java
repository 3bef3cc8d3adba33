/*
 * Checks RequestManager against the local test server held in `server`: how request URLs are
 * redirected to it, how a fastjson-typed request and an org.json body request are answered, and
 * that a stopped server reaches the error listener. Volley answers arrive asynchronously, so each
 * test passes the answer out of its listener through an AtomicReference and polls with waitFor
 * before asserting.
 */
package com.ralmevio.koudai2;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.net.RequestManager;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RequestManagerTest extends AppTestBase {

    @Test
    public void theServerSettingReplacesSchemeAndHost() {
        // While the server property is set, resolveUrl swaps scheme and host for server.url() but
        // keeps path and query ("?a=1" survives); once it is cleared the URL comes back unchanged.
        assertEquals(server.url() + "/Api/V1C/Send?a=1", RequestManager.resolveUrl("https://int.corp.example/Api/V1C/Send?a=1"));
        System.clearProperty(RequestManager.SERVER_PROPERTY);
        assertEquals("https://int.corp.example/Api/V1C/Send", RequestManager.resolveUrl("https://int.corp.example/Api/V1C/Send"));
    }

    @Test
    public void aParamsRequestIsParsedByFastjson() {
        // Carries the answer from the listener callback to the test thread.
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("CellNo", "13800000009");
        RequestManager.getInstance().addRequest("t", params, "https://int.corp.example/Api/V1C/Send", JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer.set(response);
                    }
                }, null);
        // Without this wait the assertions would read null, because the request has only been
        // queued.
        waitFor("the answer", () -> answer.get() != null);
        // An 11-digit number gets Code 0, and the server also records a verification code for that
        // number.
        assertEquals(0, (int) answer.get().getInteger("Code"));
        assertNotNull(server.accounts.lastCode("13800000009"));
    }

    @Test
    public void aJsonBodyRequestIsAnsweredAsOrgJson() throws Exception {
        final AtomicReference<org.json.JSONObject> answer = new AtomicReference<>();
        org.json.JSONObject body = new org.json.JSONObject();
        body.put("CellNo", "12");
        RequestManager.getInstance().post("t", "https://int.corp.example/Api/V1C/Send", body,
                new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        answer.set(response);
                    }
                }, null);
        waitFor("the answer", () -> answer.get() != null);
        // The two-digit number "12" is rejected with Code 1 and the Reason text.
        assertEquals(1, answer.get().getInt("Code"));
        assertEquals("请输入正确的手机号", answer.get().getString("Reason"));
    }

    @Test
    public void aServerThatIsDownGivesTheErrorListener() {
        // Stopping the server first means only the error listener can fire; the success listener
        // is null.
        server.stop();
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        RequestManager.getInstance().request("t", "https://int.backend.example/Api/V2C/GetBanner", JSONObject.class,
                null, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        error.set(volleyError);
                    }
                });
        // Reaching the error listener at all is the check; no assertion follows.
        waitFor("the error", () -> error.get() != null);
    }
}
