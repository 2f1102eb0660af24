/*
 * Carries out the requests that BaseApi lets through, using the xUtils HTTP client. Each request
 * gets the resolved URL, fixed device headers, caller headers, body params and 60-second timeouts.
 * POST also attaches existing files as multipart parts. ResponseHandler receives the xUtils
 * results. It parses a non-empty body on a background pool into the ResultModel subtype named by
 * the callback's generic superclass, then posts the outcome back to the main thread through a
 * Handler.
 */
package com.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.framework.base.MyApplication;
import com.framework.http.impl.AsyncHttpClientReuqestHandleImpl;
import com.framework.resultmodel.ResultModel;
import com.framework.utils.SystemUtil;
import com.framework.utils.Util;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实际处理网络请求和返回
 */
public class Http implements HttpClient {

    public static String HTTP_URL = "";


    private final static String appId = "";
    private final static String secret = "";

    public final static String VERSION = "";


    /**
     * Sets the shared HTTP_URL field; it does not change a request already built.
     */
    public static void initEnv(String url) {
        HTTP_URL = url;
    }

    private Http() {

    }


    public static Http getInstance() {
        return Singleton.instance;
    }


    /**
     * The holder class is loaded only on the first getInstance call, so the JVM's class
     * initialisation builds exactly one Http.
     */
    private static class Singleton {
        public static final Http instance = new Http();
    }

    @Override
    public HttpRequestHandle doGet(ApiParam apiParam) {
        RequestParams params = new RequestParams(apiParam.getHttpFactory().getUrl(apiParam.getUrl()));
        initHeader(params, MyApplication.getInstance());
        if (apiParam.getHeaders() != null && apiParam.getHeaders().size() > 0) {
            Map<String, String> headers = apiParam.getHeaders();
            Set<String> set = headers.keySet();
            for (String key : set) {
                params.addHeader(key, headers.get(key));
            }
        }
        if (apiParam.getParams() != null && apiParam.getParams().size() > 0) {
            Map<String, String> requestParams = apiParam.getParams();
            Set<String> key = requestParams.keySet();
            for (String k : key) {
                params.addBodyParameter(k, requestParams.get(k));
            }
        }
        // Both timeouts are 60 * 1000 = 60000 ms, that is 60 seconds.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        Callback.Cancelable reqHandle = x.http().get(params, new ResponseHandler(apiParam));
        return new AsyncHttpClientReuqestHandleImpl(reqHandle);
    }

    @Override
    public HttpRequestHandle doPost(ApiParam apiParam) {
        RequestParams params = new RequestParams(apiParam.getHttpFactory().getUrl(apiParam.getUrl()));
        initHeader(params, MyApplication.getInstance());
        if (apiParam.getHeaders() != null && apiParam.getHeaders().size() > 0) {
            Map<String, String> headers = apiParam.getHeaders();
            Set<String> set = headers.keySet();
            for (String key : set) {
                params.addHeader(key, headers.get(key));
            }
        }
        if (apiParam.getParams() != null && apiParam.getParams().size() > 0) {
            Map<String, String> requestParams = apiParam.getParams();
            Set<String> key = requestParams.keySet();
            for (String k : key) {
                params.addBodyParameter(k, requestParams.get(k));
            }
        }
        // Under a key, an empty path or a path to a missing file is skipped without notice. The
        // other files are still sent under that key.
        Map<String, List<String>> filesToUpload = apiParam.getFilesMap();
        if (filesToUpload != null && filesToUpload.size() > 0) {
            params.setMultipart(true);
            Set<String> set = filesToUpload.keySet();
            for (String key : set) {
                List<String> values = filesToUpload.get(key);
                for (String path : values) {
                    if (Util.isNotEmpty(path)) {
                        try {
                            File file = new File(path);
                            if (file.exists()) {
                                params.addBodyParameter(key, file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        Callback.Cancelable reqHandle = x.http().post(params, new ResponseHandler(apiParam));
        return new AsyncHttpClientReuqestHandleImpl(reqHandle);
    }

    /**
     * Adds to every request the device headers that doGet and doPost send before caller headers. A
     * null context falls back to the application instance.
     */
    private static RequestParams initHeader(RequestParams params, Context context) {
        if (context == null) {
            context = MyApplication.getInstance();
        }
        String nonce = SystemUtil.get6Random(); //随机数
        // Seconds, not milliseconds: for example, 1234567 ms / 1000 gives "1234".
        String time = System.currentTimeMillis() / 1000 + ""; //当前时间戳
        params.addHeader("CLIENT", "Android");
        params.addHeader("NONCE", nonce);
        params.addHeader("CURTIME", time);
        String imei = SystemUtil.getDeviceId(context);
        params.addHeader("DEVICECODE", imei);
        params.addHeader("DEVICENAME", "ANDROID");
        params.addHeader("SYSTEMVERSION", SystemUtil.getSystemVersion());
        params.addHeader("PHONETYPE", SystemUtil.getSystemModel());

        return params;
    }

    /**
     * Bridges one xUtils request to the caller's HttpCallback. It keeps the ApiParam for the
     * factory used in parsing.
     */
    private static class ResponseHandler implements Callback.CommonCallback<String> {

        private ApiParam param;
        private String url;
        private HttpCallback httpCallback;

        public ResponseHandler(ApiParam param) {
            this.param = param;
            // Resolved once here, so every callback method gets the same full URL.
            url = param.getHttpFactory().getUrl(param.getUrl());
            this.httpCallback = param.getHttpCallback();
        }

        public ResultModel parser(String result, HttpFactory httpFactory, Type parserType) throws Exception {
            return httpFactory.getParserTool().parser(result, parserType);
        }

        /**
         * Reads the first type argument of the callback's direct superclass. A callback whose
         * class extends a generic base as Base<UserModel> yields UserModel. A class that
         * implements HttpCallback directly yields null.
         */
        private Type getModelType(HttpCallback httpCallback) {
            Type modelType = null;
            Type type = httpCallback.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                modelType = parameterizedType.getActualTypeArguments()[0];
            }
            return modelType;
        }

        @Override
        public void onSuccess(final String result) {
            LogUtil.v("apiResult:" + param.getUrl() + " >:" + result);
            if (httpCallback == null) {
                return;
            }
            // An empty or null body is reported as a failure without any parsing.
            if (TextUtils.isEmpty(result)) {
                httpCallback.onFailure(new Throwable("Response is Null"), result, url);
            } else {
                final Type parserType = getModelType(httpCallback);
                // With no model type, the raw text goes to onSuccessSource, and no parsing takes
                // place.
                if (parserType != null) {
                    MyApplication.poolHttp.execute(new Runnable() {
                        // Tied to the main looper, so the callback runs on the UI thread even
                        // though parsing runs on poolHttp. what 0 means success, 1 failure and 2
                        // no data.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 1:
                                        Throwable e = (Throwable) msg.obj;
                                        httpCallback.onFailure(e, e.getMessage(), url);
                                        break;
                                    case 0:
                                        ResultModel resultModel = (ResultModel) msg.obj;
                                        httpCallback.onSuccess(result, resultModel, url, false);
                                        break;
                                    case 2:
                                        httpCallback.onNoData(url);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        // Each branch assigns msg, so the finally block always sends exactly one
                        // result to the handler. Because this runs after onSuccess returns, the
                        // result can reach the callback after onFinish.
                        public void run() {
                            Message msg = null;
                            try {
                                ResultModel resultModel = parser(result, param.getHttpFactory(), parserType);
                                if (resultModel == null) {
                                    msg = handler.obtainMessage(1);
                                    msg.obj = new Throwable("Parser is error,reason is ResultModel is null");
                                    LogUtil.e("onSuccess onFailure Parser is error,reason is ResultModel is null");
                                } else {
                                    // Only code 200 counts as success, even when the HTTP exchange
                                    // itself worked.
                                    if (resultModel.code == 200) {//正确返回
                                        msg = handler.obtainMessage(0);
                                        msg.obj = resultModel;
                                    } else {//错误返回
                                        msg = handler.obtainMessage(1);
                                        // An empty message falls back to the code as text. For
                                        // example, code 500 with no message gives a Throwable
                                        // whose message is "500".
                                        msg.obj = new Throwable(Util.isEmpty(resultModel.message) ? String.valueOf(resultModel.code) : resultModel.message);
                                        LogUtil.d("onSuccess onFailure resultModel=" + resultModel.toString());
                                        LogUtil.d("onSuccess onFailure resultModel.getMessage= " + resultModel.message);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg = handler.obtainMessage(1);
                                msg.obj = new Throwable("Parser is error,reason is " + e.getMessage());
                                LogUtil.e("onSuccess onFailure Parser is error,reason is " + e.getMessage());
                            } finally {
                                msg.sendToTarget();
                            }
                        }
                    });
                } else {
                    LogUtil.e("onSuccess onFailure Parser Type is null " + url);
                    httpCallback.onSuccessSource(result, url);
                }
            }

        }

        /**
         * Errors are also reported to Bugly before the callback gets onFailure; onFinished then calls onFinish.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (ex != null) {
                CrashReport.postCatchedException(ex);
            }
            LogUtil.e("onError " + (ex != null ? ex.getMessage() : "") + " " + "isOnCallback " + isOnCallback);
            if (httpCallback == null) {
                return;
            }
            // A null ex still gives a failure, with message "error:".
            httpCallback.onFailure(ex, "error:" + (ex != null ? ex.getMessage() : ""), url);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        /**
         * Called by xUtils after success or error. It forwards onFinish, and does nothing when
         * there is no callback.
         */
        @Override
        public void onFinished() {
            if (httpCallback == null) {
                return;
            }
            httpCallback.onFinish(url);
        }
    }
}
