/*
 * Shows each NotificationModel as a notification_list_item row with its title, content and add
 * time in three text views. The unread marker message_count_read is hidden when the read flag
 * equals "1" and shown otherwise, so a reused row always gets its marker reset.
 */
package app.notify;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarotra.juejinren.R;
import com.brarotra.juejinren.home.notify.model.NotificationModel;

public class NotificationAdapter extends BaseQuickAdapter<NotificationModel, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    public NotificationAdapter() {
        super(R.layout.notification_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, NotificationModel notificationModel) {
        if (notificationModel != null) {
            holder.setText(R.id.problem, notificationModel.getTitle());
            holder.setText(R.id.problem_content, notificationModel.getContent());
            holder.setText(R.id.problem_time, notificationModel.getAddTime());
            holder.setGone(R.id.message_count_read, notificationModel.getIsRead().equals("1"));
        }
    }
}
