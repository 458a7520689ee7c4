/*
 * Sets up process-wide services when the app process starts. The static block registers
 * SmartRefreshLayout's default header and footer factories as soon as the class loads, before any
 * refresh layout can ask for one. attachBaseContext installs MultiDex. onCreate then publishes the
 * application context in appContext and initialises the utility library, the logger and the OkHttp
 * client behind AndroidNetworking. It goes on to QMUI's swipe-back manager and the startup SDKs,
 * and last gives WebView a per-process data directory. The public static fields are mutable state
 * that any class can read or write.
 */
package com.brarotra.juejinren;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import app.util.SdkInitializer;
import app.util.StartupTasks;
import com.androidnetworking.AndroidNetworking;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.brarotra.juejinren.network.GlobalInterceptor;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.OkHttpClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 应用入口
 */

public class LeftEarApplication extends Application {

    /**
     * 全局唯一Context
     */
    public static Context appContext;

    // <editor-fold defaultstate="collapsed" desc="成员变量">
    public static Map<Long, Boolean> readStatusById = new HashMap<>();
    public static Map<Long, Boolean> sentStatusById = new HashMap<>();
    public static List<String> stringList = new ArrayList<>();
    public static boolean initialized = false;
    public static int sharedCounter;
    public static String firstCachedString;
    public static String secondCachedString;
    private static final String CHAT_CONFIG_NAME = "JChat_configs";
    // </editor-fold>

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.grey_color);
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20.0F);
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="读文件">
    private static String readProcessCmdline(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            // The kernel file holds the command line with NUL bytes between arguments, and
            // readLine stops only at a newline, so the first line can carry trailing NULs. trim
            // removes them because it strips every char at or below a space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure, such as an unreadable file, is logged and falls through to the final
            // return null, while the finally block closes the reader on both paths.
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="initCrashReporting">
    private void initCrashReporting(){
        //这个是 bugly 的
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // 获得进程名字
        String processName = readProcessCmdline(android.os.Process.myPid());

        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Upload is on when the name cannot be read or when it equals the package name, which is
        // the main process. A process named with a colon suffix after the package, for example
        // package plus ":remote", is not equal, so it does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
        CrashReport.setUserId(this, SPUtils.getInstance().getString("phone"));
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="initNetworking">
    private void initNetworking() {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(20000, TimeUnit.MILLISECONDS)//
                .connectTimeout(20000, TimeUnit.MILLISECONDS)//
                .writeTimeout(20000, TimeUnit.MILLISECONDS);
        //添加拦截器
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies as well as headers, so only a debuggable
        // build gets it; a shipped build logs the request line alone.
        httpLoggingInterceptor.setLevel(isDebuggable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);

        // Application interceptors run in the order they are added, so the logger sits outermost.
        // It logs each request before GlobalInterceptor handles it and each response after
        // GlobalInterceptor returns it.
        OkHttpClient client = builder.addInterceptor(httpLoggingInterceptor)//
                .addInterceptor(new GlobalInterceptor(getApplicationContext()))//
                .proxy(null)//
                .build();
        // AndroidNetworking sends its requests through this client, so the 20 s timeouts and both
        // interceptors above apply to every one of them.
        AndroidNetworking.initialize(getApplicationContext(), client);

        AndroidNetworking.enableLogging();
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="setWebViewSuffix">
    private void setWebViewSuffix() {
        // setDataDirectorySuffix exists only from API 28, and from that level WebView will not
        // share one data directory between processes. Each process other than the main one
        // therefore gets a suffix equal to its process name. The call has to happen before that
        // process creates any WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);
            if (!"com.brarotra.juejinren".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
    // </editor-fold>

    /**
     * 使用multiDex分包
     * ***/
    @Override
    public void attachBaseContext(Context base) {
        // Loading the secondary dex files here, before onCreate, makes classes outside the main
        // dex available to everything onCreate touches.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private boolean isDebuggable() {
        // True when the manifest's debuggable bit is set, as it is for a debug build; initLogger
        // and initNetworking both choose their verbosity from it.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Scans the running processes for the entry whose pid matches this process and returns its
     * name. It gives null for a null context or when no entry matches.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null)
            return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * LogUtils.d logs the finished config's toString, so when logging is on, the first line
     * printed is the logger's own settings.
     */
    public void initLogger() {
        // Console logging is on at every level from V up in a debuggable build, and off in a
        // shipped one, since callers log request and reply bodies. File logging is off, so dir and
        // prefix stay empty.
        LogUtils.d(LogUtils.getConfig().setLogSwitch(isDebuggable())
                .setConsoleSwitch(true)
                .setGlobalTag(null)
                .setLogHeadSwitch(true)
                .setLog2FileSwitch(false)
                .setDir("")
                .setFilePrefix("")
                .setBorderSwitch(true)
                .setSingleTagSwitch(true)
                .setConsoleFilter(LogUtils.V)
                .setFileFilter(LogUtils.V)
                .setStackDeep(1).toString());
    }

    //==============================================================================================
    // <editor-fold defaultstate="collapsed" desc="生命周期">

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Utils.init comes before the logger and networking setup because the LogUtils and SPUtils
        // calls depend on the library holding this Application.
        Utils.init(this);
        initLogger();
        initNetworking();

        MultiDex.install(this);

        QMUISwipeBackActivityManager.init(this);

        SdkInitializer.init(getApplicationContext());
        StartupTasks.start();

        setWebViewSuffix();
    }

    /**
     * The platform calls onTerminate only in emulated process environments and never on a
     * production device, so cleanup placed here cannot be relied on.
     */
    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    // </editor-fold>

}
