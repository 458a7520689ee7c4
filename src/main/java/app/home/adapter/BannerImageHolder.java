/*
 * Holds the single ImageView, found by the banner_img id, into which each banner picture page
 * loads its image.
 */
package app.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.juejinren.R;

public class BannerImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public BannerImageHolder(@NonNull View view) {
        super(view);
        imageView = view.findViewById(R.id.banner_img);
    }
}
