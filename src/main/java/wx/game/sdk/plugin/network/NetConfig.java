/*
 * Holds the options for one HTTP request: method, JSON or form body, headers, timeouts and cache
 * use. The defaults are POST, a form body, no headers, 5000 ms for both timeouts and caching off.
 */
package wx.game.sdk.plugin.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单个请求的配置：请求方式、请求体格式、请求头、超时与缓存
 */
public class NetConfig {

    /**
     * 请求方式，POST 与 PUT 带请求体，其它方式把参数拼在 url 后
     */
    private String method = "POST";

    /**
     * true 时请求体以 application/json 发送，否则以表单类型发送
     */
    private boolean json = false;

    /**
     * A LinkedHashMap keeps headers in the order they were put, and putting an existing key
     * replaces its value.
     */
    private Map<String, String> httpHeadMap = new LinkedHashMap<>();

    /**
     * 毫秒
     */
    private int connectTimeout = 5000;
    /**
     * In milliseconds, like connectTimeout.
     */
    private int readTimeout = 5000;

    private boolean useCaches = false;

    public NetConfig() {
    }

    public NetConfig(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isJson() {
        return json;
    }

    public void setJson(boolean json) {
        this.json = json;
    }

    public Map<String, String> getHttpHeadMap() {
        return httpHeadMap;
    }

    public void setHttpHeadMap(Map<String, String> httpHeadMap) {
        // Stores the caller's map by reference, so later putHttpHead calls write into it; after
        // passing null, putHttpHead throws NullPointerException.
        this.httpHeadMap = httpHeadMap;
    }

    public void putHttpHead(String key, String value) {
        httpHeadMap.put(key, value);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }
}
