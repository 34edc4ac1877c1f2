/*
 * A click listener with two outcomes by action. Action 0 clears the pack name field in
 * create-stickers, using an EditText target and a TextView argument. Any other value shows a
 * PopupWindow from a sticker row's three-dot button. The casts run on each click, so the objects
 * must match the code.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import minovan.wastickerapps.newstickers.views.adapters.StickerViewHolder;

public final class PopupClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public PopupClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CreateStickersActivity.onClearPackNameClick((EditText) target, (TextView) argument, view);
                break;
            default:
                // Target must be the PopupWindow and argument the StickerViewHolder it belongs to.
                StickerViewHolder.showPopupOnThreeDots((PopupWindow) target, (StickerViewHolder) argument, view);
                break;
        }
    }
}
