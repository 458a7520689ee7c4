/*
 * Screen callback for showing a nickname after a successful info update.
 */
package app.account.view;

import app.base.BaseView;

public interface NicknameView extends BaseView {
    void showNickname(String nickname);
}
