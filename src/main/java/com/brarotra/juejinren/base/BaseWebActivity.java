/*
 * Hosts a web page in AgentWeb inside the activity_web layout; subclasses change it through
 * getHomeUrl, onPageLoaded, onShare, hasShareButton and isTitleBarVisible. BaseActivity.onCreate
 * drives it: prepareWindow enables whole-document drawing before any view exists, then initView
 * builds AgentWeb with the client and chrome client below, starts loading getHomeUrl and sets up
 * the QMUI top bar. Each finished page records currentUrl, calls onPageLoaded and rebuilds the
 * back and close buttons from the web history, and each received title becomes the top bar title.
 * Key presses and pause, resume and destroy are forwarded to AgentWeb, and downloads use a custom
 * request setup.
 */
package com.brarotra.juejinren.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.ResourceRequest;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import com.app.core.helper.ChromeMiddleware;
import com.app.core.widget.WebLayout;
import com.blankj.utilcode.util.LogUtils;
import com.brarotra.juejinren.R;
import com.download.library.Extra;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseWebActivity extends BaseActivity {
    /**
     * Set in onPageFinished to each finished page's URL; it is null until the first page finishes.
     */
    public String currentUrl;
    /**
     * The container that AgentWeb places its WebView into in initView.
     */
    public LinearLayout webContainer;
    public LinearLayout bottomLayout;
    public AgentWeb agentWeb;
    public QMUITopBar topBar;
    public TextView resetView;
    public TextView submitView;
    /**
     * Built on the first showExitDialog call and reused after that.
     */
    private AlertDialog exitDialog;
    private MiddlewareWebClientBase webClientMiddleware;
    private MiddlewareWebChromeBase chromeClientMiddleware;

    /**
     * Passed to AgentWeb in initView; after every finished page it rebuilds the left side of the
     * top bar from the WebView history.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.e("当前界面的url：" + url);
            currentUrl = url;
            onPageLoaded();
            // When there is history to go back to, two buttons are added: back steps through the
            // web history, and close finishes at once. Without history only back is added.
            if (agentWeb.getWebCreator().getWebView().canGoBack()) {

                // Cleared first so repeated page loads do not stack buttons; this also replaces
                // the back button that initTopBar added.
                topBar.removeAllLeftViews();
                topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // agentWeb.back() returns false when there is no earlier page, and then
                        // the activity closes.
                        if (!agentWeb.back()) {
                            finish();
                        }
                    }
                });
                topBar.addLeftImageButton(R.drawable.icon_popup_close_dark, R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {

                topBar.removeAllLeftViews();
                topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!agentWeb.back()) {
                            finish();
                        }
                    }
                });
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Turns on the crash reporter's JavaScript monitoring for this WebView, and does so
            // again on every progress update.
            CrashReport.setJavascriptMonitor(view, true);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title replaces whatever the top bar showed before.
            topBar.setTitle(title);
        }
    };

    /**
     * 关闭页面前的确认对话框
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            // The negative button only dismisses; the positive button dismisses and then finishes
            // the activity.
            exitDialog = new AlertDialog.Builder(this)
                    .setMessage("您确定要关闭该页面吗?")
                    .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (exitDialog != null) {
                                exitDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (exitDialog != null) {
                                exitDialog.dismiss();
                            }
                            finish();
                        }
                    })
                    .create();
        }
        exitDialog.show();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void prepareWindow() {
        // Must run before any WebView is created. It makes WebView draw the whole page rather than
        // just the visible part, and BaseActivity.onCreate calls it before inflating the layout.
        WebView.enableSlowWholeDocumentDraw();
    }

    public MiddlewareWebChromeBase createChromeMiddleware() {
        // Keeps the middleware in chromeClientMiddleware and also returns it; ChromeMiddleware is
        // subclassed with no overrides.
        return chromeClientMiddleware = new ChromeMiddleware() {
        };
    }

    public IAgentWebSettings createWebSettings() {
        return new AbsAgentWebSettings() {
            // Set by AgentWeb through bindAgentWebSupport; setDownloader reads its permission
            // interceptor from it.
            private AgentWeb mAgentWeb;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // Hands AgentWeb a DefaultDownloadImpl instead of the given listener. The cast
                // requires the WebView's context to be an Activity.
                return super.setDownloader(webView, new DefaultDownloadImpl(
                        (Activity) webView.getContext(),
                        webView,
                        mAgentWeb.getPermissionInterceptor()) {

                    /**
                     * 创建下载请求
                     */
                    @Override
                    public ResourceRequest createResourceRequest(String url) {
                        // Each download uses the application context, shows progress quickly with
                        // an indicator, retries up to 5 times, and has a block max time of 100000
                        // ms (100 s).
                        return DownloadImpl.getInstance().with(getApplicationContext())
                                .url(url)
                                .quickProgress()
                                .addHeader("", "")
                                .setEnableIndicator(true)
                                .autoOpenIgnoreMD5()
                                .setRetry(5)
                                .setBlockMaxTime(100000L);
                    }

                    @Override
                    public void taskEnqueue(ResourceRequest task) {
                        // Each override in this adapter only passes through to the adapter's own
                        // behaviour.
                        task.enqueue(new DownloadListenerAdapter() {
                            @Override
                            @DownloadingListener.MainThread
                            public void onProgress(String url, long downloaded, long length, long usedTime) {
                                super.onProgress(url, downloaded, length, usedTime);
                            }

                            @Override
                            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                                return super.onResult(throwable, path, url, extra);
                            }

                            @Override
                            public void onStart(String url, String userAgent, String contentDisposition, String type, long contentLength, Extra extra) {
                                super.onStart(url, userAgent, contentDisposition, type, contentLength, extra);
                            }
                        });
                    }
                });
            }
        };
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Applies only on API 21 through 24, because N_MR1 (25) is excluded. Clearing the mask
        // sets the night bits to UI_MODE_NIGHT_UNDEFINED, so TYPE_NORMAL|NIGHT_YES becomes
        // TYPE_NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            //清除夜间模式位
            overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    public void initTopBar() {
        // Runs at the end of initView, after the first load has started; the page callbacks above
        // read topBar.
        topBar = findViewById(R.id.web_common_title);
        if (isTitleBarVisible()) {
            // With hasShareButton true the share control is a text button with a share icon,
            // otherwise an image button. Both call onShare, and neither is added when
            // isTitleBarVisible is false.
            if (hasShareButton()) {
                Button mTextView = topBar.addRightTextButton("分享", R.id.topbar_right_about_button);
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShare();
                    }
                });
                mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.share_black, 0, 0, 0);
            } else {
                topBar.addRightImageButton(R.drawable.fenxiang, R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShare();
                    }
                });
            }

        }
        // Added whether or not the title bar is visible; onPageFinished replaces it once a page
        // loads.
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agentWeb.back()) {
                    finish();
                }
            }
        });
    }


    @Override
    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // These ids are looked up in the getLayoutId layout, activity_web by default.
        webContainer = findViewById(R.id.container);
        bottomLayout = findViewById(R.id.add_car_commit_ll);
        resetView = findViewById(R.id.national_goods_select_reset);
        submitView = findViewById(R.id.add_car_select_submit);
        long start = System.currentTimeMillis();
        // The web view fills webContainer in both width and height.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .setAgentWebWebSettings(createWebSettings())
                .createAgentWeb()
                .ready()
                .go(getHomeUrl());
        long finish = System.currentTimeMillis();
        WebSettings settings = agentWeb.getAgentWebSettings().getWebSettings();
        // Together these lay the page out at its viewport width and zoom out so it fits the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        initTopBar();
    }

    /**
     * Default start page; subclasses override this to load a different URL.
     */
    public String getHomeUrl() {
        return "https://m.jd.com/";
    }


    public boolean hasShareButton() {
        return false;
    }

    /**
     * Called after currentUrl is updated and before the top bar is rebuilt.
     */
    public void onPageLoaded() {

    }

    public void onShare() {

    }

    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // AgentWeb's WebView is destroyed after the base class has unregistered from EventBus.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // AgentWeb gets each key first, and back moves through the web history there; only keys it
        // does not handle reach the activity.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity, and in onResume it is also resumed before
        // the activity.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    public interface OnCallListener {
        void call();
    }

    /**
     * Calls callPhone with a fixed number, so the CALL_PHONE request and dialer flow from
     * BaseActivity apply.
     */
    public OnCallListener phoneCallListener = new OnCallListener() {
        @Override
        public void call() {
            callPhone("4000000000");
        }
    };
}
