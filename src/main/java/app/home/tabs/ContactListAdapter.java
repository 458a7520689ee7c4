/*
 * Binds each ContactListBean to one of four row layouts, picked by the item type that the
 * multi-item adapter reads from the bean. The constructor registers type codes 0 to 3 with their
 * layouts, and convert fills only the views that the matching layout has. A null item leaves the
 * reused row as it was.
 */
package app.home.tabs;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.trade.model.ContactListBean;

public class ContactListAdapter extends BaseMultiItemQuickAdapter<ContactListBean, BaseViewHolder> {

    public ContactListAdapter() {
        // Type codes 0 to 3 each map to one layout. A bean that reports any other type has no
        // layout registered here.
        addItemType(0, R.layout.contact_list_item);
        addItemType(1, R.layout.contact_list_item_left);
        addItemType(2, R.layout.contact_list_item_right);
        addItemType(3, R.layout.contact_list_item_wechat);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ContactListBean item) {
        if(null != item){
            if (holder.getItemViewType() == 0) {

                holder.setText(R.id.home_product_name_tv,item.getContent());

            } else if (1 == holder.getItemViewType()) {


                // Only the exact string "1" shows the declined view and hides the agree_ll group;
                // any other value does the reverse. getIsReject must not return null, since equals
                // is called on its result.
                if(item.getIsReject().equals("1")){
                    holder.setGone(R.id.contact_disagreed,false);
                    holder.setGone(R.id.agree_ll,true);

                }else{
                    holder.setGone(R.id.contact_disagreed,true);
                    holder.setGone(R.id.agree_ll,false);
                }

            } else if (2 == holder.getItemViewType()) {

                holder.setText(R.id.home_product_name_tv,item.getText());

            } else if (3 == holder.getItemViewType()) {

                holder.setText(R.id.contact_wechat_name,item.getWechatName());
                holder.setText(R.id.contact_wechat_num,item.getWechatNum());

            }
        }



    }
}
