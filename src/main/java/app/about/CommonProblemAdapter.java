/*
 * Binds each CommonProblemModel to a row built from common_problem_list_item, putting the question
 * text into the problem view. The base adapter owns the data list and calls convert once for each
 * row it shows.
 */
package app.about;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.me.about.model.CommonProblemModel;

public class CommonProblemAdapter extends BaseQuickAdapter<CommonProblemModel, BaseViewHolder> {

    public CommonProblemAdapter() {
        super(R.layout.common_problem_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommonProblemModel item) {
        helper.setText(R.id.problem, item.getQuestion());
    }
}
