package image.load.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.androidnetworking.common.ANRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：下载网络图片，裁成圆角后显示。
 */
public class ImageLoader {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fetches url off the main thread and shows it with corners of radiusPx (in bitmap pixels).
     * A null, empty or malformed url, a failed request or an undecodable body leaves the view as
     * it is.
     */
    public static void loadRoundImage(final ImageView imageView, Context context, String url, final int radiusPx) {
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        // *.example hosts go where the api.base setting points, as for every API request.
        client.newCall(new Request.Builder().url(ANRequest.rewrite(httpUrl)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap != null) {
                        final Bitmap rounded = round(bitmap, radiusPx);
                        mainHandler.post(() -> imageView.setImageBitmap(rounded));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Bitmap round(Bitmap source, int radiusPx) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radiusPx, radiusPx, paint);
        return output;
    }
}
