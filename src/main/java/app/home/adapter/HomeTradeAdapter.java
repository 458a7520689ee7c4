/*
 * Binds trade-floor tasks into home_list_item rows, where each TradeFloorModel sets the task name,
 * up to three feature labels and an apply button. The feature string is cut on a comma, and each
 * part fills one label in order. The user task status picks the button's text, color and
 * background. Both status branches set all three button properties, so a recycled row never keeps
 * another task's button look.
 */
package app.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.model.TradeFloorModel;

public class HomeTradeAdapter extends BaseQuickAdapter<TradeFloorModel, BaseViewHolder> {
    public HomeTradeAdapter() {
        super(R.layout.home_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TradeFloorModel tradeFloorModel) {
        // A null item is skipped, leaving whatever the recycled row last showed.
        if (tradeFloorModel != null) {
            holder.setText(R.id.home_product_name_tv, tradeFloorModel.getTaskName());
            // A row is reused for other items, so its labels start hidden and only this item's
            // features are shown.
            holder.setGone(R.id.home_list_item_label, true);
            holder.setGone(R.id.home_list_item_label1, true);
            holder.setGone(R.id.home_list_item_label2, true);
            if (!TextUtils.isEmpty(tradeFloorModel.getTaskFeature())) {
                // features are separated by a full-width or an ASCII comma
                if (tradeFloorModel.getTaskFeature().contains("，") || tradeFloorModel.getTaskFeature().contains(",")) {
                    String[] splitSpace = null;
                    // When a full-width comma is present, only it separates parts, and ASCII
                    // commas stay inside them: "a，b,c" gives "a" and "b,c".
                    if (tradeFloorModel.getTaskFeature().contains("，")) {
                        splitSpace = tradeFloorModel.getTaskFeature().split("，");
                    } else {
                        splitSpace = tradeFloorModel.getTaskFeature().split(",");
                    }
                    // String.split drops trailing empty parts, so "a,b," also gives two labels. A
                    // lone "," gives an empty array that matches no branch and leaves every label
                    // hidden.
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
                        // Reached by input such as "a,", whose only separator is trailing; the
                        // other two labels stay hidden from the reset above.
                        holder.setText(R.id.home_list_item_label, splitSpace[0]);
                        holder.setGone(R.id.home_list_item_label, false);
                    }
                } else {
                    // Without any comma, the whole feature string becomes a single label.
                    holder.setText(R.id.home_list_item_label, tradeFloorModel.getTaskFeature());
                    holder.setGone(R.id.home_list_item_label, false);
                    holder.setGone(R.id.home_list_item_label1, true);
                    holder.setGone(R.id.home_list_item_label2, true);
                }
            }
            // A status of "1" means already applied and shows grey text.
            if (("1").equals(tradeFloorModel.getUserTaskStatus())) {
                holder.setText(R.id.commit_btn, "已申请");
                holder.setTextColor(R.id.commit_btn, ContextCompat.getColor(getContext(), R.color.color_999999));
                // corner_yellow_round1 marks the applied button. The other branch restores
                // corner_yellow_round and text_color for rows reused from applied tasks.
                holder.setBackgroundResource(R.id.commit_btn, R.drawable.corner_yellow_round1);
            } else {
                holder.setText(R.id.commit_btn, "立即申请");
                holder.setBackgroundResource(R.id.commit_btn, R.drawable.corner_yellow_round);
                holder.setTextColor(R.id.commit_btn, ContextCompat.getColor(getContext(), R.color.text_color));
            }
        }
    }
}
