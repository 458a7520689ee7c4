/*
 * Binds trade-floor tasks into home_list_item rows for two item kinds that share that one layout.
 * Each row shows the task name, recruiter, earning, up to three comma-separated feature labels, an
 * apply count and an action button. The library picks kind 0 or 1 from each model's item type, and
 * convert then branches on holder.getItemViewType(). Kind 0 sets the button text from the user
 * task status, while kind 1 always shows the details text with the yellow background and
 * text_color.
 */
package app.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.model.TradeFloorModel;

public class HomeTradeMultiAdapter extends BaseMultiItemQuickAdapter<TradeFloorModel, BaseViewHolder> {
    public HomeTradeMultiAdapter() {
        addItemType(0, R.layout.home_list_item);
        addItemType(1, R.layout.home_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TradeFloorModel tradeFloorModel) {
        // A null item is skipped, so the recycled row keeps its earlier content.
        if (tradeFloorModel != null) {
            holder.setText(R.id.home_product_name_tv, tradeFloorModel.getTaskName());
            holder.setText(R.id.home_product_company_name_tv, tradeFloorModel.getRecruiters());
            holder.setText(R.id.home_product_unit_name_tv, tradeFloorModel.getTaskEarn());
            // A row is reused for other items, so its labels start hidden and only this item's
            // features are shown.
            holder.setGone(R.id.home_list_item_label, true);
            holder.setGone(R.id.home_list_item_label1, true);
            holder.setGone(R.id.home_list_item_label2, true);
            if (!TextUtils.isEmpty(tradeFloorModel.getTaskFeature())) {
                // features are separated by a full-width or an ASCII comma
                if (tradeFloorModel.getTaskFeature().contains("，") || tradeFloorModel.getTaskFeature().contains(",")) {
                    String[] splitSpace = null;
                    // A full-width comma takes precedence: for "a，b,c" the parts are "a" and
                    // "b,c".
                    if (tradeFloorModel.getTaskFeature().contains("，")) {
                        splitSpace = tradeFloorModel.getTaskFeature().split("，");
                    } else {
                        splitSpace = tradeFloorModel.getTaskFeature().split(",");
                    }
                    // String.split drops trailing empty parts, so "a,b," has two parts and "," has
                    // none, which leaves all labels hidden.
                    if (splitSpace.length == 2) {
                        holder.setText(R.id.home_list_item_label, splitSpace[0]);
                        holder.setText(R.id.home_list_item_label1, splitSpace[1]);
                        holder.setGone(R.id.home_list_item_label, false);
                        holder.setGone(R.id.home_list_item_label1, false);
                        holder.setGone(R.id.home_list_item_label2, true);
                    } else if (splitSpace.length >= 3) {
                        // four or more parts show the first three
                        holder.setText(R.id.home_list_item_label, splitSpace[0]);
                        holder.setText(R.id.home_list_item_label1, splitSpace[1]);
                        holder.setText(R.id.home_list_item_label2, splitSpace[2]);
                        holder.setGone(R.id.home_list_item_label, false);
                        holder.setGone(R.id.home_list_item_label1, false);
                        holder.setGone(R.id.home_list_item_label2, false);
                    } else if (splitSpace.length == 1) {
                        // Reached by input like "a,", where the only comma is trailing.
                        holder.setText(R.id.home_list_item_label, splitSpace[0]);
                        holder.setGone(R.id.home_list_item_label, false);
                    }
                } else {
                    // With no comma at all, the whole string becomes the first label.
                    holder.setText(R.id.home_list_item_label, tradeFloorModel.getTaskFeature());
                    holder.setGone(R.id.home_list_item_label, false);
                    holder.setGone(R.id.home_list_item_label1, true);
                    holder.setGone(R.id.home_list_item_label2, true);
                }
            }
            // An empty count shows the fixed text "1024".
            holder.setText(R.id.apply_count, TextUtils.isEmpty(tradeFloorModel.getTaskDrawCount()) ? "1024" : tradeFloorModel.getTaskDrawCount());
            // Kind 0 rows depend on the user's task status; kind 1 rows do not read it.
            if (holder.getItemViewType() == 0) {
                // Status "1" shows the contact-company text, and any other value, including null,
                // shows the sign-up text.
                if (("1").equals(tradeFloorModel.getUserTaskStatus())) {
                    holder.setText(R.id.commit_btn, "联系企业");
                } else {
                    holder.setText(R.id.commit_btn, "立即报名");
                }
            } else {
                // Kind 1 sets text, background and color together, whatever the status.
                holder.setText(R.id.commit_btn, "查看详情");
                holder.setBackgroundResource(R.id.commit_btn, R.drawable.corner_yellow_round);
                holder.setTextColor(R.id.commit_btn, ContextCompat.getColor(getContext(), R.color.text_color));
            }
        }
    }
}
