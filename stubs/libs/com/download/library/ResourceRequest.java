// Stand-in for the AgentWeb downloader's ResourceRequest: downloads a URL with OkHttp on a background thread into the app's files, reporting on the main looper.
package com.download.library;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.androidnetworking.common.ANRequest;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResourceRequest {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)");
    private final Context context;
    private final Extra extra = new Extra();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    ResourceRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public ResourceRequest url(String url) {
        extra.url = url;
        return this;
    }

    /** Progress is reported for every chunk read. */
    public ResourceRequest quickProgress() {
        // Changes nothing here. The library's quickProgress shortens the interval between progress
        // callbacks.
        return this;
    }

    public ResourceRequest addHeader(String name, String value) {
        extra.headers.put(name, value);
        return this;
    }

    /** Shows the download's progress in a notification. */
    public ResourceRequest setEnableIndicator(boolean enableIndicator) {
        extra.enableIndicator = enableIndicator;
        return this;
    }

    /** Opens the finished file with the app that views its type, unless onResult handled it. */
    public ResourceRequest autoOpenIgnoreMD5() {
        extra.autoOpen = true;
        return this;
    }

    public ResourceRequest setRetry(int retry) {
        extra.retry = retry;
        return this;
    }

    /** Longest wait for data on the connection, in milliseconds. */
    public ResourceRequest setBlockMaxTime(long blockMaxTime) {
        extra.blockMaxTime = blockMaxTime;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        new Thread(() -> run(listener), "Download " + extra.url).start();
    }

    private void run(final DownloadListenerAdapter listener) {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(extra.blockMaxTime, TimeUnit.MILLISECONDS).build();
        Throwable failure = null;
        for (int attempt = 0; attempt <= extra.retry; attempt++) {
            try {
                download(client, listener);
                failure = null;
                break;
            } catch (IOException e) {
                failure = e;
            }
        }
        final Throwable error = failure;
        notifyIndicator(error == null ? "下载完成" : "下载失败", -1);
        mainHandler.post(() -> {
            Uri path = error == null ? Uri.fromFile(extra.file) : null;
            if (!listener.onResult(error, path, extra.url, extra) && error == null && extra.autoOpen) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(path, extra.mimetype)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                List<?> viewers = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!viewers.isEmpty()) {
                    context.startActivity(intent);
                }
            }
        });
    }

    private void download(OkHttpClient client, final DownloadListenerAdapter listener) throws IOException {
        Request.Builder request = new Request.Builder().url(ANRequest.rewrite(HttpUrl.get(extra.url)));
        for (Map.Entry<String, String> header : extra.headers.entrySet()) {
            if (!TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + extra.url);
            }
            ResponseBody body = response.body();
            MediaType type = body.contentType();
            extra.mimetype = type == null ? null : type.type() + "/" + type.subtype();
            extra.contentLength = body.contentLength();
            final String disposition = response.header("Content-Disposition");
            extra.file = new File(directory(), fileName(disposition, response.request().url().pathSegments()));
            if (!started) {
                started = true;
                final String userAgent = response.networkResponse().request().header("User-Agent");
                mainHandler.post(() -> listener.onStart(extra.url, userAgent, disposition, extra.mimetype, extra.contentLength, extra));
            }
            long begin = SystemClock.elapsedRealtime();
            long downloaded = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(extra.file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    progress(listener, downloaded, SystemClock.elapsedRealtime() - begin);
                }
            }
        }
    }

    private void progress(final DownloadListenerAdapter listener, final long downloaded, final long usedTime) {
        final long length = extra.contentLength;
        notifyIndicator("正在下载", length > 0 ? (int) (downloaded * 100 / length) : 0);
        mainHandler.post(() -> listener.onProgress(extra.url, downloaded, length, usedTime));
    }

    /** @param percent the progress shown, or -1 once the download has ended */
    private void notifyIndicator(String text, int percent) {
        if (!extra.enableIndicator) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "download");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(extra.file != null ? extra.file.getName() : extra.url).setContentText(text)
                .setSmallIcon(percent < 0 ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download);
        if (percent >= 0) {
            builder.setProgress(100, percent, extra.contentLength <= 0);
        }
        manager.notify(extra.url.hashCode(), builder.build());
    }

    private File directory() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }

    private static String fileName(String disposition, List<String> segments) {
        Matcher matcher = disposition == null ? null : FILE_NAME.matcher(disposition);
        if (matcher != null && matcher.find()) {
            return new File(matcher.group(1).trim()).getName();
        }
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "download" : last;
    }
}
