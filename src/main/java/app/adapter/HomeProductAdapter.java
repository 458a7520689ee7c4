/*
 * Binds each HomeProductBean to a profile_list_item row. The name goes into home_product_name_tv,
 * and the logo URL is loaded into profile_product_logo as a rounded image.
 */
package app.adapter;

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
        super(R.layout.profile_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HomeProductBean item) {

        // A null item leaves the row's views untouched. A reused row can then still show the
        // previous item's name and logo.
        if (item != null) {
            helper.setText(R.id.home_product_name_tv, item.getName());
            ImageView logo = helper.getView(R.id.profile_product_logo);
            // The corner radius is 10 dp converted to pixels for the screen density, so at 3x
            // density it is 30 px.
            ImageLoader.loadRoundImage(logo, getContext(), item.getLogoUrl(), SizeUtils.dp2px(10));
        }
    }
}
