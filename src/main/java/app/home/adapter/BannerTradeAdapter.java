/*
 * Feeds a banner with text pages, where each TradeFloorModel in the list becomes one page whose
 * message view shows the model's description. The banner library calls onCreateHolder to build a
 * page from the top_line_item2 layout and onBindView to fill it. The inner holder's lookup of the
 * message id must therefore match that layout.
 */
package app.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.model.TradeFloorModel;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerTradeAdapter extends BannerAdapter<TradeFloorModel,
        BannerTradeAdapter.BannerTextHolder> {

    public BannerTradeAdapter(List<TradeFloorModel> list) {
        super(list);
    }

    @Override
    public void onBindView(BannerTextHolder holder, TradeFloorModel data, int position, int size) {
        holder.textView.setText(data.getDesc());
    }

    @Override
    public BannerTextHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerTextHolder(BannerUtils.getView(parent, R.layout.top_line_item2));
    }

    public class BannerTextHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public BannerTextHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.message);
        }
    }
}
