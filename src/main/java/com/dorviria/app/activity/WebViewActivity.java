package com.dorviria.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.dorviria.app.R;
import com.dorviria.app.bean.ShareBean;
import com.dorviria.app.bean.User;
import com.dorviria.app.bean.WebBean;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxHeaderBean;
import lorrevia.base.Main;
import lorrevia.interfaces.CallbackBase;

public class WebViewActivity extends BaseActivity {

    private PullToRefreshWebView refreshWebView;
    private WebView webView;
    private ProgressBar loading;
    private WebBean webBean;
    private TextView shareTextView;
    private ShareBean shareBean = new ShareBean();
    /**
     * Cleared on the first intercepted navigation; after that, page titles replace the screen
     * title.
     */
    private boolean is_page_one = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Intent intent = getIntent();
        webBean = (WebBean) intent.getSerializableExtra("web");
        if (webBean == null) {
            webBean = (WebBean) intent.getSerializableExtra("webBean");
        }

        back();

        // With no URL the screen stops here and webView stays null, which onKeyDown checks for.
        if (webBean == null || webBean.url == null || "".equals(webBean.url)) {
            show("参数不存在");
            return;
        }

        loading = (ProgressBar) findViewById(R.id.loading);

        if (webBean.title != null) {
            setTitle2(webBean.title);
        }

        refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);

        webView = refreshWebView.getRefreshableView();

        webView.setWebViewClient(new SampleWebViewClient());

        if (!webBean.refresh) {
            refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
                @Override
                public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                    // A pull only ends the refresh indicator and marks progress complete; the page
                    // is not reloaded.
                    refreshView.onRefreshComplete();
                    loading.setProgress(100);
                }
            });
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClientBase());

        if (isApiUrl(webBean.url)) {
            webView.loadUrl(webBean.url, AjaxHeaderBean.getAll());
        } else {
            webView.loadUrl(webBean.url);
        }

        if (webBean.share) {
            shareBean.url = webBean.url;
            shareBean.title = webBean.title;

            // The click listener is replaced so title and URL are read from the page shown at the
            // moment of the tap, not from webBean.
            shareTextView = share(null);

            shareTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareBean.title = webView.getTitle();
                    shareBean.url = webView.getUrl();
                    shareStart(shareBean);
                }
            });
        }
    }


    private class SampleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            is_page_one = false;

            if (url.equals("share://open")) {
                shareBean.url = "http://www.shop-api.example";
                shareBean.title = getResources().getString(R.string.app_name);
                shareStart(shareBean);
            } else if (url.equals("show://user")) {
                UrlEvent.jump(WebViewActivity.this, JfListActivity.class);
            } else if (url.equals("show://sign")) {
                User.sign(new CallbackBase.AjaxBeanCallback() {
                    @Override
                    public void exec(AjaxBean ajaxBean) {
                        if (ajaxBean.status.equals("success")) {
                            // When sign-in returns "success", the page's show_pop JavaScript
                            // function is called.
                            view.loadUrl("javascript:show_pop();");
                        }
                    }
                });
            } else {
                // Any other URL is loaded here, not by the WebView itself, so API URLs get the
                // extra headers too.
                setLoading(0);
                if (isApiUrl(url)) {
                    view.loadUrl(url, AjaxHeaderBean.getAll());
                } else {
                    view.loadUrl(url);
                }
            }

            // Returning true means the WebView never loads the URL on its own, including the three
            // custom URLs handled above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            setLoading(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Main.show("加载失败" + errorCode + "," + description);

            setLoading(100);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setLoading(100);
        }
    }

    private static boolean isApiUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.shop-api.example".equalsIgnoreCase(uri.getHost());
    }

    private void setLoading(int number) {
        loading.setProgress(number);
        // 100 marks a finished or failed load and hides the bar; any other value shows it.
        if (number == 100) {
            loading.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backIntercepted = false;
        // Back goes to the previous page while history allows it, and only then falls through to
        // the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            backIntercepted = true;
        } else {
            backIntercepted = super.onKeyDown(keyCode, event);
        }
        return backIntercepted;
    }

    private class WebChromeClientBase extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setLoading(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The first page keeps the title from webBean unless webBean.setTitle asks for the
            // page title.
            if (!is_page_one || webBean.setTitle) {
                setTitle2(title);
            }
        }
    }
}
