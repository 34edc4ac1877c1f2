/*
 * A click listener with two outcomes by action. Action 0 adds an emoji on the static-sticker
 * screen, with the activity as target and a View as argument. Any other value deletes a sticker
 * pack from its row, with the pack as target and the view holder as argument.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import minovan.wastickerapps.newstickers.data.models.StickerPack;
import minovan.wastickerapps.newstickers.views.adapters.StickerViewHolder;

public final class StickerPackClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public StickerPackClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddTextOnStaticStickerActivity.onAddEmojiClick((AddTextOnStaticStickerActivity) target, (View) argument, view);
                break;
            default:
                StickerViewHolder.onDeleteClick((StickerPack) target, (StickerViewHolder) argument, view);
                break;
        }
    }
}
