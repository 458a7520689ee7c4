/*
 * Fills each task row with name, recruiter and earnings text, up to three feature labels parsed
 * from one string, and a button whose text and style depend on the row's view type. Rows are
 * recycled, so each bind first hides all three labels and then shows only those this task needs.
 */
package app.task.list;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.me.task.model.TaskModel;

public class TaskListAdapter extends BaseQuickAdapter<TaskModel, BaseViewHolder> {

    public TaskListAdapter() {
        // Every row is inflated from the one my_task_list_item layout.
        super(R.layout.my_task_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaskModel item) {
        if (item != null) {
            // setText returns the holder, which lets the calls chain.
            helper.setText(R.id.home_product_name_tv, item.getTaskName())
                    .setText(R.id.home_product_company_name_tv, item.getRecruiters())
                    .setText(R.id.home_product_unit_name_tv, item.getTaskEarn());
            // A row is reused for other items, so its labels start hidden and only this item's
            // features are shown.
            helper.setGone(R.id.home_list_item_label, true)
                    .setGone(R.id.home_list_item_label1, true)
                    .setGone(R.id.home_list_item_label2, true);
            if (!TextUtils.isEmpty(item.getTaskFeature())) {
                // 标签可用全角或半角逗号分隔
                if (item.getTaskFeature().contains("，") || item.getTaskFeature().contains(",")) {
                    String[] split;
                    if (item.getTaskFeature().contains("，")) {
                        split = item.getTaskFeature().split("，");
                    } else {
                        split = item.getTaskFeature().split(",");
                    }
                    // "a," splits to just "a"; four or more parts show the first three.
                    if (split.length == 2) {
                        // Example: "a,b" fills the first two labels and keeps the third hidden.
                        helper.setText(R.id.home_list_item_label, split[0])
                                .setText(R.id.home_list_item_label1, split[1])
                                .setGone(R.id.home_list_item_label, false)
                                .setGone(R.id.home_list_item_label1, false)
                                .setGone(R.id.home_list_item_label2, true);
                    } else if (split.length >= 3) {
                        helper.setText(R.id.home_list_item_label, split[0])
                                .setText(R.id.home_list_item_label1, split[1])
                                .setText(R.id.home_list_item_label2, split[2])
                                .setGone(R.id.home_list_item_label, false)
                                .setGone(R.id.home_list_item_label1, false)
                                .setGone(R.id.home_list_item_label2, false);
                    } else if (split.length == 1) {
                        // A value made only of commas, such as ",", splits to an empty array, so
                        // no branch runs and all labels stay hidden.
                        helper.setText(R.id.home_list_item_label, split[0])
                                .setGone(R.id.home_list_item_label, false);
                    }
                } else {
                    // With no comma of either kind, the whole string becomes the first label.
                    helper.setText(R.id.home_list_item_label, item.getTaskFeature())
                            .setGone(R.id.home_list_item_label, false)
                            .setGone(R.id.home_list_item_label1, true)
                            .setGone(R.id.home_list_item_label2, true);
                }
            }

            // View type 0 only changes the button text; the other branch also sets its background
            // and text colour.
            if (helper.getItemViewType() == 0) {
                helper.setText(R.id.commit_btn, "联系企业");
            }else{
                helper.setText(R.id.commit_btn, "查看详情");
                helper.setBackgroundResource(R.id.commit_btn, R.drawable.corner_yellow_round);
                // getContext supplies the adapter's context so the colour resource can be
                // resolved.
                helper.setTextColor(R.id.commit_btn, ContextCompat.getColor(getContext(), R.color.text_color));
            }
        }
    }

}
