/*
 * Shows each NewUserBean as one new_user_list_item row whose problem text view holds the bean's
 * content, the only field bound.
 */
package app.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.model.NewUserBean;

public class NewUserAdapter extends BaseQuickAdapter<NewUserBean, BaseViewHolder> {
    public NewUserAdapter() {
        super(R.layout.new_user_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, NewUserBean newUserBean) {
        holder.setText(R.id.problem, newUserBean.getContent());
    }
}
