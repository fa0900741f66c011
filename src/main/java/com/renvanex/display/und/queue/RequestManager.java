/*
 * Singleton around a Volley queue that sends form-encoded POST requests and turns JSON envelope
 * replies of code, msg and data into typed callbacks. init must run before sendRequest, or
 * requests are built but never queued and no callback fires. Each request gets its own pair of
 * listeners. Each listener clears its callback reference after calling it and cancels the request
 * through RequestParams once handling is done.
 */
package com.renvanex.display.und.queue;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;
import com.renvanex.display.und.util.SystemUtils;
import com.google.gson.GsonBuilder;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求队列管理
 */
public class RequestManager {

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return SingletonHolder.instance;
    }

    private RequestQueue requestQueue;

    private Context context;

    /**
     * The context is replaced on every call, but the queue is created only on the first.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public <T> void sendRequest(final RequestParams params, final Class<T> type, final ResponseCallback<T> callback) {
        // A null params object or empty URL returns silently without calling the callback.
        if (params == null || TextUtils.isEmpty(params.getUrl())) {
            return;
        }

        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST, params.getUrl(),
                new ResponseListener<T>(params, type, callback),
                new ErrorListener(params, context, callback)
        ) {

            @Override
            protected Map<String, String> getParams() {
                return params.getParams();
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Stored on the params so both listeners can cancel it through params.cancel() after
        // handling the reply.
        params.request = stringRequest;
        // 3000 ms timeout, zero retries and a backoff multiplier of 1, so each request gets a
        // single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 1000, 0, 1f));
        // Without a prior init the request is dropped here and the callback never fires.
        if (requestQueue != null) {
            requestQueue.add(stringRequest);
        }
    }

    private static class ResponseListener<T> implements Response.Listener<String> {
        private RequestParams params;
        private Class<T> type;
        private ResponseCallback<T> callback;

        public ResponseListener(RequestParams params, Class<T> type, ResponseCallback<T> callback) {
            this.params = params;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            parseResponse(response);
        }

        public void parseResponse(String response) {
            Logger.log("RequestManager", "request url : " + params.getUrl());
            Logger.log("RequestManager", "params : " + params.getParams());

            if (!TextUtils.isEmpty(response)) {
                try {
                    Logger.log("RequestManager", "onResponse : " + response);

                    JSONObject jsonObj = new JSONObject(response);
                    // The code is parsed from its string form, so both 0 and "0" in the JSON work.
                    // A missing "code" key throws and ends in onError(-1, message).
                    int code = Integer.parseInt(jsonObj.get("code").toString());

                    // A non-zero code reports the server's msg through onError and stops. When no
                    // callback is set, the code falls through to parsing data.
                    if (code != 0) {
                        String msg = jsonObj.get("msg").toString();
                        if (callback != null) {
                            callback.onError(code, msg);
                            callback = null;
                            return;
                        }
                    }

                    T obj;
                    // For String the raw text of "data" is handed over unparsed. Any other type is
                    // built by Gson from data's JSON text, such as an object with a contents array
                    // becoming an AdFlow.
                    if (type == String.class) {
                        obj = (T) jsonObj.get("data").toString();
                    } else {
                        obj = new GsonBuilder().create().fromJson(jsonObj.get("data").toString(), type);
                    }
                    if (callback != null) {
                        callback.onSuccess(obj);
                        callback = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                        callback = null;
                    }
                } finally {
                    // The finally block also runs after the early return on a non-zero code, so
                    // every non-empty reply cancels its request.
                    if (params.request != null) {
                        params.cancel();
                    }
                }

                return;
            }

            // An empty reply calls no callback at all; the request is only cancelled.
            if (params.request != null) {
                params.cancel();
            }
        }
    }

    private static class ErrorListener implements Response.ErrorListener {
        private RequestParams params;
        private Context context;
        private ResponseCallback callback;

        public ErrorListener(RequestParams params, Context context, ResponseCallback callback) {
            this.params = params;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.log("RequestManager", "request url : " + params.getUrl());
            Logger.log("RequestManager", "params : " + params.getParams());
            Logger.log("RequestManager", "onErrorResponse : " + error.getMessage());

            if (callback != null) {
                try {
                    // Builds a diagnostic string passed as the Throwable message, such as
                    // "screenOn=true;code=404;network=...;cause=timeout;msg=...". The code is -1
                    // when there was no HTTP response.
                    StringBuilder pingResultBuilder = new StringBuilder("screenOn=");
                    pingResultBuilder.append(SystemUtils.isScreenOn(context))
                            .append(";")
                            .append("code=")
                            .append(error.networkResponse == null ? -1 : error.networkResponse.statusCode)
                            .append(";")
                            .append("network=")
                            .append(NetworkUtils.pingBaidu());

                    String errorMsg = error.getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        // Falls back to the cause's message, or to an empty string when there is
                        // no cause.
                        errorMsg = error.getCause() == null ? "" : error.getCause().getMessage();
                    }
                    pingResultBuilder.append(";");
                    pingResultBuilder.append("cause=").append(errorMsg).append(";");
                    // The response body is decoded with the platform default charset; with no HTTP
                    // response the text "null" is used.
                    pingResultBuilder.append("msg=").append(new String(error.networkResponse == null ? "null".getBytes() : error.networkResponse.data));

                    if (callback != null) {
                        callback.onFailure(new Throwable(pingResultBuilder.toString()));
                        callback = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(new Throwable(e.getMessage()));
                        callback = null;
                    }
                } finally {
                    if (params.request != null) {
                        params.cancel();
                    }
                }

                return;
            }

            if (params.request != null) {
                params.cancel();
            }
        }
    }

    /**
     * The ResponseListener calls onSuccess or onError and the ErrorListener calls onFailure, each
     * listener at most once.
     */
    public interface ResponseCallback<T> {
        public void onSuccess(T object);

        public void onError(int code, String msg);

        public void onFailure(Throwable throwable);
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final RequestManager instance = new RequestManager();
    }
}
