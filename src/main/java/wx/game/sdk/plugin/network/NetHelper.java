/*
 * Runs parameter maps as HTTP requests through a shared OkHttp client and reports each outcome to
 * a RequestCallback on the main thread. sendRequest looks up a Router by id, lets its RouterFun
 * build a NetTask, and submits a Request to a ten-thread pool; Request.run turns the map into
 * JSON, builds the call and enqueues it. Every callback step is posted to one main-looper Handler
 * as a NetRequest subclass, so beginOnNetWork runs before the success or failure step of the same
 * task. Registered interceptors rewrite successful bodies and error listeners see every failure,
 * while subclasses decide network availability through checkNetworkAvailable.
 */
package wx.game.sdk.plugin.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import wx.game.sdk.common.security.NetWorkRsa;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import wx.game.sdk.plugin.router.Router;
import wx.game.sdk.plugin.router.RouterFun;
import wx.game.sdk.plugin.utils.LogUtil;

public abstract class NetHelper {

    /**
     * Local failure codes, kept apart from HTTP status codes: 0 marks no network or a non-timeout
     * I/O failure, -1 a timeout or an exception while building the request; NetRequestFail maps
     * each to its own message.
     */
    public static final int NET_NOT_AVAILABLE = 0;
    public static final int NET_ERROR = -1;

    public static final String TAG = "NetHelper";

    public static final MediaType MEDIA_TYPE_NORAML_FORM;

    public static final MediaType MEDIA_TYPE_JSON;

    /**
     * Shared by every Request, with 5000 ms connect and read timeouts; a stall longer than that
     * ends in SocketTimeoutException, which is reported as NET_ERROR.
     */
    public static final OkHttpClient sdkOkHttpClient;

    static {

        MEDIA_TYPE_NORAML_FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
        MEDIA_TYPE_JSON = MediaType.parse("application/json");


        sdkOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();

    }

    /**
     * 对服务器返回的json 结果进行处理
     */
    public interface Interceptor {
        /**
         * Receives the body of a 200 response and returns the text handed to the next interceptor,
         * or to the callback after the last one.
         */
        String OnResult(NetTask task, String result);
    }

    /**
     * 网络错误监听接口
     */
    public interface OnErrorListener {

        /**
         * 对服务器返回的网络失败
         */
        void onError(NetTask task, int errCode, String errMsg);
    }

    /**
     * Iterated on the main thread by NetRequestSucc and NetRequestFail in registration order; a
     * listener registered twice runs twice.
     */
    private ArrayList<Interceptor> interceptors = new ArrayList<>();
    private ArrayList<OnErrorListener> errorListeners = new ArrayList<>();

    public void registerInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void unregisterInterceptor(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public void registerErrorListener(OnErrorListener listener) {
        errorListeners.add(listener);
    }

    public void unregisterErrorListener(OnErrorListener listener) {
        errorListeners.remove(listener);
    }

    /**
     * 检查网络是否可用
     */
    protected abstract boolean checkNetworkAvailable();

    /**
     * Carries every callback step, so RequestCallback methods run on the UI thread whichever pool
     * or OkHttp thread finished the work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pool threads only build and enqueue the call; the HTTP exchange itself runs on the OkHttp
     * client's dispatcher threads.
     */
    private final ExecutorService mPool = Executors.newFixedThreadPool(10);

    /**
     * Returns a handle at once while the request runs later on the pool. When no router matches
     * id, or its preCall returns false, nothing is sent, no callback method is called and the
     * handle's dispose does nothing.
     */
    public Disposable sendRequest(String id, ParamsMap map, NetConfig config, RequestCallback<?> callback) {

        Router router = Router.findRouter(id);
        if (router != null) {
            return new NetDisposable(handleRouter(router, config, map, callback));
        }

        return new NetDisposable(null);
    }

    /**
     * @return 返回已提交执行的请求
     */
    private Request handleRequest(NetTask netTask) {
        Request request = new Request(netTask);
        mPool.execute(request);
        return request;
    }

    private Request handleRouter(Router router, NetConfig config, ParamsMap map, RequestCallback<?> callback) {

        RouterFun fun = router.getFun();
        // preCall acts as a gate; only when it returns true does call build the NetTask that is
        // submitted.
        if (fun.preCall(router.getUrl(), map, config)) {
            return handleRequest(fun.call(router.getUrl(), map, config, callback));
        }

        return null;
    }

    private static class NetDisposable implements Disposable {

        Request request;

        public NetDisposable(Request request) {
            this.request = request;
        }

        @Override
        public void dispose() {
            // request is null when sendRequest sent nothing.
            if (request != null) {
                request.disconnect();
            }
        }
    }

    public interface Disposable {
        void dispose();
    }

    private class Request implements Runnable {

        private NetTask mTask;
        /**
         * Written on the pool thread in run and read by disconnect on whatever thread calls
         * dispose, hence volatile; it stays null until run has built the call.
         */
        private volatile Call mCall;

        Request(NetTask task) {
            mTask = task;
        }

        /**
         * Cancels this task's call only; other calls on the shared client go on.
         */
        void disconnect() {
            try {
                if (mCall != null) mCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                // Posted before the availability check so beginOnNetWork precedes any outcome the
                // same Handler delivers for this task.
                mHandler.post(new NetRequestBefore(mTask));
                if (!checkNetworkAvailable()) {
                    mHandler.post(new NetRequestFail(mTask, NET_NOT_AVAILABLE, ""));
                    return;
                }
                ParamsMap map = mTask.map;
                // Removed from the task's own map, so the caller's ParamsMap loses packageKey too
                // and it is never sent.
                if (map.containsKey("packageKey")) {
                    map.remove("packageKey");
                }
                JSONObject jsonObj = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
                String params = jsonObj.toString();
                final String RequestType = mTask.config.getMethod();
                // Only exact uppercase names match; POST and PUT send the body with their own verb.
                boolean hasBody = "POST".equals(RequestType) || "PUT".equals(RequestType);
                // For methods other than POST and PUT the JSON text itself is appended as the
                // query, e.g. base?{"a":1}; with a body the URL is left as given.
                URL url = new URL(mTask.url + (hasBody ? "" : "?" + params));
                LogUtil.json(TAG, url.toString(), params);
                //仅游客登录接口加密
                if (mTask.url.contains("/web_proxy/register/visitor")) {
                    LogUtil.i(TAG, "游客登录原串:\n" + params);
                    // Runs after the URL is built, so only the body carries the output of
                    // NetWorkRsa.encryptByPublic in place of the JSON.
                    params = NetWorkRsa.encryptByPublic(params);
                    LogUtil.i(TAG, "游客登录加密串:\n" + params);
                }

                RequestBody body;
                // The body is built for every method but attached only when hasBody is true.
                if (mTask.config.isJson()) {
                    body = RequestBody.create(MEDIA_TYPE_JSON, params.getBytes());
                    LogUtil.i(TAG, url.toString() + "\n" + MEDIA_TYPE_JSON);
                } else {
                    body = RequestBody.create(MEDIA_TYPE_NORAML_FORM, params.getBytes());
                    LogUtil.i(TAG, url.toString() + "\n" + MEDIA_TYPE_NORAML_FORM);
                }
                okhttp3.Request.Builder requestBuilder;
                // A builder given no method defaults to GET, so any verb other than POST or PUT is
                // sent as GET.
                if (hasBody) {
                    requestBuilder = new okhttp3.Request.Builder().url(url).method(RequestType, body);
                } else {
                    requestBuilder = new okhttp3.Request.Builder().url(url);
                }
                for (Map.Entry<String, String> entry : mTask.config.getHttpHeadMap().entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
                okhttp3.Request request = requestBuilder.build();
                // Stored in mCall before enqueue so a dispose from here on can cancel it; a
                // cancelled call arrives in onFailure with an IOException.
                Call call = mCall = sdkOkHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e(TAG, "onFailure" + call.toString());
                        e.printStackTrace();
                        // A SocketTimeoutException becomes NET_ERROR (-1); any other IOException,
                        // including the one from a cancelled call, becomes NET_NOT_AVAILABLE (0).
                        mHandler.post(new NetRequestFail(mTask, e instanceof SocketTimeoutException ? NET_ERROR : NET_NOT_AVAILABLE, e.getMessage()));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //如果服务器返回来的状态码是200，具体成功没
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // An empty 200 response fails with code 200, which NetRequestFail
                            // turns into its data-fetch message; string() reads the whole body and
                            // closes it.
                            if (response.body() != null) {
                                //向Handler中post请求成功的操作
                                mHandler.post(new NetRequestSucc(mTask, response.body().string()));
                            } else {
                                String errorMsg = "body is empety";
                                int errorCode = response.code();
                                mHandler.post(new NetRequestFail(mTask, errorCode, errorMsg));
                            }
                        } else {
                            //向Handler中post请求失败的操作
                            int errorCode = response.code();
                            // Any status other than 200 fails with that status, e.g. 404 reaches
                            // the callback as 404 with "404:服务器异常".
                            response.close();
                            mHandler.post(new NetRequestFail(mTask, errorCode, ""));
                        }
                    }
                });
            } catch (Exception e) {
                // An exception before enqueue (bad URL, JSON or encryption) fails the request, so
                // the callback that had beginOnNetWork still hears the outcome.
                e.printStackTrace();
                mHandler.post(new NetRequestFail(mTask, NET_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * 从我们的http响应中获取内容
     */
    private static String readContents(HttpURLConnection urlConnection) throws Exception {
        // Joins the response lines with no separators, so line breaks are dropped; on an exception
        // it prints it and returns null, and in every case it closes the reader and disconnects
        // the connection.
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // Load the results into a StringBuilder
            String line;
            StringBuilder fullResponseBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                fullResponseBuilder.append(line);
            }
            return fullResponseBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            // 总是需要释放此连接
            urlConnection.disconnect();
        }
        return null;
    }

    /**
     * Base for the steps posted to mHandler: run is final and only calls call(), so each step runs
     * on the main thread with the task it was built for.
     */
    private abstract class NetRequest implements Runnable {

        NetTask mTask;

        NetRequest(NetTask task) {
            mTask = task;
        }

        @Override
        public final void run() {
            call();
        }

        protected abstract void call();
    }

    private class NetRequestBefore extends NetRequest {

        NetRequestBefore(NetTask task) {
            super(task);
        }

        @Override
        protected void call() {
            RequestCallback<?> callback = mTask.callback;
            if (callback != null) {
                callback.beginOnNetWork();
            }
        }
    }

    private class NetRequestFail extends NetRequest {

        private int errCode;
        private String errMsg;

        NetRequestFail(NetTask task, int errCode, String errMsg) {
            super(task);
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        @Override
        protected void call() {
            // Error listeners run before the null-callback check and receive the original message,
            // e.g. an exception message from onFailure, before it is replaced below.
            for (OnErrorListener listener : errorListeners) {
                listener.onError(mTask, errCode, errMsg);
            }
            RequestCallback<?> callback = mTask.callback;
            if (callback == null) {
                return;
            }
            // The message shown to the callback depends only on errCode: -1, 0 and 200 get fixed
            // texts and any other code, such as 500, gets "500:服务器异常".
            if (errCode == NET_ERROR) {
                errMsg = "网络连接超时";
            } else if (errCode == NET_NOT_AVAILABLE) {
                errMsg = "网络不可用,请检查您的网络连接";
            } else if (errCode == HttpURLConnection.HTTP_OK) {
                errMsg = "获取数据失败";
            } else {
                errMsg = errCode + ":服务器异常";
            }
            callback.failedOnError(errCode, TextUtils.isEmpty(errMsg) ? "" : errMsg);
            LogUtil.w(TAG, errMsg);
        }

    }

    private class NetRequestSucc extends NetRequest {

        String mResult;

        NetRequestSucc(NetTask task, String result) {
            super(task);
            this.mResult = result;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        protected void call() {
            // The raw cast lets the result be passed to succeedOnResult whatever T the task's
            // callback declares.
            RequestCallback<Object> callback = (RequestCallback) mTask.callback;
            if (callback == null) {
                return;
            }
            // Interceptors chain: each receives the previous one's return value, and with no
            // callback none of them run.
            for (Interceptor interceptor : interceptors) {
                mResult = interceptor.OnResult(mTask, mResult);
            }

            Class<?> resultClass = Object.class;
            // The callback's declared type argument decides delivery; when no RequestCallback type
            // is found the result is dropped without any callback.
            Type genericType = findCallbackGenericType(callback.getClass());
            if (genericType == null) {
                return;
            }
            if (genericType instanceof ParameterizedType) {// 处理泛型类型
                Type[] actualTypeArguments = ((ParameterizedType) genericType).getActualTypeArguments();
                if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                    resultClass = (Class<?>) actualTypeArguments[0];
                }
            }

            // 回调
            if (resultClass == String.class) {
                // Only a callback typed RequestCallback<String> receives the result; for any other
                // type argument nothing is delivered.
                callback.succeedOnResult(mResult);
            }
        }
    }

    /**
     * Searches the class's directly implemented interfaces for RequestCallback, then walks
     * superclasses up to but not including Object; returns null if none matches.
     */
    private static Type findCallbackGenericType(Class<?> clazz) {
        Type result = null;
        Type[] types = clazz.getGenericInterfaces();
        for (Type t : types) {
            String typeStr = t.toString();
            int index;
            // Drops the type arguments before comparing, e.g.
            // wx.game.sdk.plugin.network.RequestCallback<java.lang.String> becomes
            // wx.game.sdk.plugin.network.RequestCallback, equal to the class name.
            if ((index = typeStr.indexOf("<")) > 0) {// 去除泛型部分
                typeStr = typeStr.substring(0, index);
            }
            if (typeStr.equals(RequestCallback.class.getName())) { // 找到目标包名的类
                result = t;
            }
        }

        // An anonymous subclass of an abstract callback, such as one extending UserResponse,
        // implements no interface itself, so the match is found on its superclass.
        if (result == null) { // 没有找到的话，去父类查找
            Class<?> superClazz = clazz.getSuperclass();
            if (superClazz != null && superClazz != Object.class) {
                result = findCallbackGenericType(superClazz);
            }
        }
        return result;
    }

}
