/*
 * Lists products in a quick adapter over home_header_item rows. Each bound HomeProductBean puts
 * its name and quota into two text views and passes its logo URL through ImageLoader into the logo
 * view.
 */
package app.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.model.HomeProductBean;

import image.load.core.util.ImageLoader;

public class HomeProductAdapter extends BaseQuickAdapter<HomeProductBean, BaseViewHolder> {

    public HomeProductAdapter() {
        super(R.layout.home_header_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomeProductBean homeProductBean) {
        // A null item is skipped, so a recycled row keeps whatever content it showed before.
        if (homeProductBean != null) {
            holder.setText(R.id.home_product_name_tv, homeProductBean.getName());
            holder.setText(R.id.home_banner_money, homeProductBean.getQuota());
            ImageView home_product_logo = holder.getView(R.id.home_product_logo);
            ImageLoader.loadRoundImage(home_product_logo, getContext(), homeProductBean.getLogoUrl(), SizeUtils.dp2px(10));
        }
    }
}
