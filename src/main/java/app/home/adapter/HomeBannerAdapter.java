/*
 * Feeds a banner with picture pages built from a list of BannerBean. Each page inflates
 * home_header_banner and loads the bean's image URL into its BannerImageHolder. The context stored
 * at construction is used both to inflate pages and to load images.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.model.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import image.load.core.util.ImageLoader;

public class HomeBannerAdapter extends BannerAdapter<BannerBean, BannerImageHolder> {
    public Context aContext;

    public HomeBannerAdapter(List<BannerBean> datas, Context context) {
        super(datas);
        aContext = context;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // each banner page fills the whole banner
        View view = LayoutInflater.from(aContext).inflate(R.layout.home_header_banner, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerImageHolder(view);
    }


    @Override
    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
        // The last argument is 10 dp converted to pixels, for example 30 px at a screen density of
        // 3.0.
        ImageLoader.loadRoundImage(holder.imageView, aContext, data.getImgUrl(), SizeUtils.dp2px(10));
    }
}
