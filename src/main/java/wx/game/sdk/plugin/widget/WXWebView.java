package wx.game.sdk.plugin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 圆角 WebView：绘制时裁剪为圆角矩形，并把页面与加载进度的回调转给 WXWebViewClientListener。
 */
public class WXWebView extends WebView {

    private int radius;
    private WXWebViewClientListener listener;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public WXWebView(Context context) {
        super(context);
        init();
    }

    public WXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) listener.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listener != null) listener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listener != null) listener.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (listener == null) return false;
                listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }

            // 旧版 WebView 通过下面三个同名方法选择文件
            public void openFileChooser(ValueCallback<Uri> callback) {
                if (listener != null) listener.openFileChooser(callback);
            }

            public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
                if (listener != null) listener.openFileChooser(callback, acceptType);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                if (listener != null) listener.openFileChooser(callback, acceptType, capture);
            }
        });
    }

    public void setWXWebViewClientListener(WXWebViewClientListener listener) {
        this.listener = listener;
    }

    /**
     * 圆角半径，单位为像素。
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // 内容会滚动，裁剪区域跟随当前滚动位置
            int x = getScrollX();
            int y = getScrollY();
            clipPath.reset();
            clipRect.set(x, y, x + getWidth(), y + getHeight());
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    public interface WXWebViewClientListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);

        void openFileChooser(ValueCallback<Uri> callback);

        void openFileChooser(ValueCallback<Uri> callback, String acceptType);

        void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture);

        void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                               WebChromeClient.FileChooserParams fileChooserParams);
    }
}
