/*
 * Binds TradeFloorModel items into list rows, with two view types that share one layout. Each row
 * shows the name, company, pay and draw count. The feature string is split into at most three
 * labels. The row's button is labelled from the view type and the sign-up status.
 */
package app.home.tabs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.model.TradeFloorModel;

public class TradeFloorAdapter extends BaseMultiItemQuickAdapter<TradeFloorModel, BaseViewHolder> {
    /**
     * Both types use the same layout, but registering them separately makes RecyclerView recycle
     * holders only within a type.
     */
    public TradeFloorAdapter() {
        addItemType(0, R.layout.home_list_item);
        addItemType(1, R.layout.home_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TradeFloorModel item) {
        if (item != null) {
            // 职位
            helper.setText(R.id.home_product_name_tv, item.getTaskName());
            // 公司
            helper.setText(R.id.home_product_company_name_tv, item.getRecruiters());
            // 单价
            helper.setText(R.id.home_product_unit_name_tv, item.getTaskEarn());
            // A row is reused for other items, so its labels start hidden and only this item's
            // features are shown.
            helper.setGone(R.id.home_list_item_label, true);
            helper.setGone(R.id.home_list_item_label1, true);
            helper.setGone(R.id.home_list_item_label2, true);
            // 标签
            if (!TextUtils.isEmpty(item.getTaskFeature())) {
                // The full-width comma is checked first, so a string containing both kinds of
                // comma is split only on the full-width one. For example, "包吃，包住" gives two
                // labels.
                if (item.getTaskFeature().contains("，") || item.getTaskFeature().contains(",")) {
                    String[] split = null;
                    if (item.getTaskFeature().contains("，")){
                        split = item.getTaskFeature().split("，");
                    } else {
                        split = item.getTaskFeature().split(",");
                    }
                    // Two parts fill the first two labels and hide the third.
                    if (split.length ==2){
                        helper.setText(R.id.home_list_item_label, split[0]);
                        helper.setText(R.id.home_list_item_label1, split[1]);
                        helper.setGone(R.id.home_list_item_label, false);
                        helper.setGone(R.id.home_list_item_label1, false);
                        helper.setGone(R.id.home_list_item_label2, true);
                    }else if (split.length >=3){
                        // four or more parts show the first three
                        helper.setText(R.id.home_list_item_label, split[0]);
                        helper.setText(R.id.home_list_item_label1, split[1]);
                        helper.setText(R.id.home_list_item_label2, split[2]);
                        helper.setGone(R.id.home_list_item_label, false);
                        helper.setGone(R.id.home_list_item_label1, false);
                        helper.setGone(R.id.home_list_item_label2, false);
                    }else if (split.length ==1){
                        helper.setText(R.id.home_list_item_label, split[0]);
                        helper.setGone(R.id.home_list_item_label, false);
                    }
                }else{
                    // Without any comma, the whole feature string goes into the first label.
                    helper.setText(R.id.home_list_item_label, item.getTaskFeature());
                    helper.setGone(R.id.home_list_item_label, false);
                    helper.setGone(R.id.home_list_item_label1, true);
                    helper.setGone(R.id.home_list_item_label2, true);
                }
            }

            // Falls back to "1024" when the draw count is empty.
            helper.setText(R.id.apply_count, TextUtils.isEmpty(item.getTaskDrawCount()) ? "1024" :item.getTaskDrawCount());

            // 按钮
            if (helper.getItemViewType() == 0){ // 任务
                // 返回报名状态：1=已报名
                if ("1".equals(item.getUserTaskStatus())) {
                    // The status is compared as "1".equals(...), so a null status falls through to
                    // the sign-up text.
                    helper.setText(R.id.commit_btn,  "联系企业");
                } else {
                    helper.setText(R.id.commit_btn, "立即报名");
                }
            }else{ // 外链
                // Only this branch restyles the button. Because view types are recycled
                // separately, this yellow styling does not reach type-0 rows.
                helper.setText(R.id.commit_btn, "查看详情");
                helper.setBackgroundResource(R.id.commit_btn, R.drawable.corner_yellow_round);
                helper.setTextColor(R.id.commit_btn, ContextCompat.getColor(getContext(), R.color.text_color));
            }
        }
    }
}
