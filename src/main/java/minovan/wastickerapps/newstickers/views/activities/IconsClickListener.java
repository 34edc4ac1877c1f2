/*
 * A click listener that selects one of four handlers by action and casts target and argument to
 * that handler's types. Action 0 removes an overlay, 1 clears the video caption, 2 picks an item
 * by its String in the new-sticker screen, and every other value handles an icon tap for a pack. A
 * code given the wrong object types fails with ClassCastException when clicked.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import databinding.AddTextOnVideoBinding;

import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs;
import minovan.wastickerapps.newstickers.views.adapters.IconsItemsAdapter;

public final class IconsClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public IconsClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddTextActivity.removeOverlay((AddTextActivity) this.target, (View) this.argument, view);
                break;
            case 1:
                AddTextOnVideoActivity.onClearCaptionClick((AddTextOnVideoBinding) this.target, (AddTextOnVideoActivity) this.argument, view);
                break;
            case 2:
                // The String argument is handed over as the item identifier, unchanged.
                NewCreateAddStickerActivity.onItemClick((NewCreateAddStickerActivity) this.target, (String) this.argument, view);
                break;
            default:
                IconsItemsAdapter.IconAdapterViewHolder.handleIconClick((IconsItemsAdapter.IconAdapterViewHolder) this.target, (Packs) this.argument, view);
                break;
        }
    }
}
