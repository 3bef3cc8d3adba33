/*
 * Queues HTTP calls through one shared Volley queue and hands the results to the caller's
 * listeners. Every public send method goes to one of two helpers. send builds a form request whose
 * reply fastjson maps onto a class, and sendJson builds a JSON-body POST answered with an org.json
 * object. Both run the URL through resolveUrl and take a snapshot of userHeaders, so the host
 * override and the UserId header are fixed when a request is created. The cancel methods drop
 * requests by the tag given at send time.
 */
package com.ralmevio.koudai2.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.util.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求（Volley）。
 * 系统属性 koudai.server（如 http://127.0.0.1:8080）替换每个地址的协议和主机；未设置时按原地址请求。
 * 已登录时每个请求带上用户 Id（请求头 UserId）。
 */
public class RequestManager {
    /**
     * Read on every resolveUrl call, so setting or clearing the property affects only requests
     * created afterwards.
     */
    public static final String SERVER_PROPERTY = "koudai.server";
    public static final String USER_HEADER = "UserId";
    private static RequestManager instance;
    private RequestQueue queue;

    private RequestManager() {
        queue = Volley.newRequestQueue(AppContext.getInstance(), new HurlStack());
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server.replaceAll("/+$", ""));
    }

    /**
     * Returns an empty map unless AppContext reports a login and the stored "user" object is a
     * User. A new map is built on each call, so each request holds its own copy, taken when the
     * request is created.
     */
    private static Map<String, String> userHeaders() {
        Map<String, String> headers = new HashMap<>();
        Object user = SharedPrefs.getInstance().getSerializable("user");
        if (AppContext.getInstance().isLogin() && user instanceof User) {
            headers.put(USER_HEADER, ((User) user).getId());
        }
        return headers;
    }

    // 表单参数请求（POST），无参数时 GET；响应按 clazz 由 fastjson 解析
    private <T> void send(String tag, Map<String, String> params, String url, Class<T> clazz,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null params map selects GET, and any other map, even an empty one, selects POST with
        // the params form-encoded.
        FormRequest<T> request = new FormRequest<>(params == null ? Request.Method.GET : Request.Method.POST,
                resolveUrl(url), params, clazz, listener, errorListener);
        request.setTag(tag);
        queue.add(request);
    }

    // JSON 请求体（POST），响应为 org.json
    private void sendJson(String tag, String url, org.json.JSONObject body,
                          Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
        // Headers are read once, before the request is queued, and the override returns that same
        // map on every call.
        final Map<String, String> headers = userHeaders();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, resolveUrl(url), body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        request.setTag(tag);
        queue.add(request);
    }

    /**
     * addRequest, both request overloads, requestWithParams, get and both sendRequest overloads
     * are interchangeable ways into send. The overloads that take no params always issue a GET.
     */
    public <T> void addRequest(String tag, Map<String, String> params, String url, Class<T> clazz,
                               Response.Listener<T> listener, Response.ErrorListener errorListener) {
        send(tag, params, url, clazz, listener, errorListener);
    }

    public <T> void request(String tag, Map<String, String> params, String url, Class<T> clazz,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        send(tag, params, url, clazz, listener, errorListener);
    }

    public <T> void requestWithParams(String tag, Map<String, String> params, String url, Class<T> clazz,
                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        send(tag, params, url, clazz, listener, errorListener);
    }

    public <T> void sendRequest(String tag, Map<String, String> params, String url, Class<T> clazz,
                                Response.Listener<T> listener, Response.ErrorListener errorListener) {
        send(tag, params, url, clazz, listener, errorListener);
    }

    public <T> void request(String tag, String url, Class<T> clazz,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        send(tag, null, url, clazz, listener, errorListener);
    }

    public <T> void get(String tag, String url, Class<T> clazz,
                        Response.Listener<T> listener, Response.ErrorListener errorListener) {
        send(tag, null, url, clazz, listener, errorListener);
    }

    public <T> void sendRequest(String tag, String url, Class<T> clazz,
                                Response.Listener<T> listener, Response.ErrorListener errorListener) {
        send(tag, null, url, clazz, listener, errorListener);
    }

    /**
     * addJsonRequest, requestJson, post and sendJsonRequest all go to sendJson and always POST the
     * body.
     */
    public void addJsonRequest(String tag, String url, org.json.JSONObject body,
                               Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
        sendJson(tag, url, body, listener, errorListener);
    }

    public void requestJson(String tag, String url, org.json.JSONObject body,
                            Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
        sendJson(tag, url, body, listener, errorListener);
    }

    public void post(String tag, String url, org.json.JSONObject body,
                     Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
        sendJson(tag, url, body, listener, errorListener);
    }

    public void sendJsonRequest(String tag, String url, org.json.JSONObject body,
                                Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
        sendJson(tag, url, body, listener, errorListener);
    }

    /**
     * Volley cancels every queued or running request carrying this tag, and cancelled requests
     * call neither listener. Volley compares tags by reference, so pass the same String object
     * that was used when sending.
     */
    public void cancel(String tag) {
        queue.cancelAll(tag);
    }

    /**
     * cancelAll, cancelRequest and cancelRequests are aliases of cancel.
     */
    public void cancelAll(String tag) {
        cancel(tag);
    }

    public void cancelRequest(String tag) {
        cancel(tag);
    }

    public void cancelRequests(String tag) {
        cancel(tag);
    }

    /**
     * Volley request that form-encodes params for POST, sends the headers captured at construction
     * and decodes the reply into clazz with fastjson.
     */
    private static class FormRequest<T> extends Request<T> {
        private final Map<String, String> params;
        private final Map<String, String> headers;
        private final Class<T> clazz;
        private final Response.Listener<T> listener;

        FormRequest(int method, String url, Map<String, String> params, Class<T> clazz,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            // Captured now, so a login or logout after this point leaves the headers of an already
            // created request unchanged.
            this.headers = userHeaders();
            this.clazz = clazz;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header and falls back to UTF-8 when the
                // header has none.
                String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(JSON.parseObject(body, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any failure, such as an unknown charset or malformed JSON, becomes a ParseError
                // that goes to the error listener.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // Reached only for successful parses, on Volley's delivery thread, which is the main
            // thread by default.
            listener.onResponse(response);
        }
    }
}
