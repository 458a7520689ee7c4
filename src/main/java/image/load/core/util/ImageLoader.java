/*
 * Downloads an image with AndroidNetworking, redraws it into a copy with rounded corners, and puts
 * the copy in the given ImageView; failures are ignored.
 */
package image.load.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;

/**
 * 图片加载：下载网络图片，裁成圆角后显示。
 */
public class ImageLoader {

    /**
     * Fetches url and shows it with corners of radiusPx (in bitmap pixels). A null, empty or
     * malformed url, a failed request or an undecodable body leaves the view as it is.
     */
    public static void loadRoundImage(final ImageView imageView, Context context, String url, final int radiusPx) {
        AndroidNetworking.get(url).build().getAsBitmap(new BitmapRequestListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(round(bitmap, radiusPx));
            }

            @Override
            public void onError(ANError anError) {
                // The view stays as it is.
            }
        });
    }

    private static Bitmap round(Bitmap source, int radiusPx) {
        // A fresh ARGB_8888 bitmap starts fully transparent, so the pixels outside the rounded
        // rectangle stay see-through.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never takes effect here because the rectangle is exactly the source size, so the
        // shader never samples outside it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 200 by 100 bitmap with radiusPx 16 is copied whole except for four 16-pixel
        // quarter-circle corners; when the view scales the bitmap, the visible radius scales with
        // it.
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radiusPx, radiusPx, paint);
        return output;
    }
}
