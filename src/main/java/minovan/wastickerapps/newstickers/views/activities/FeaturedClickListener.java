/*
 * A click listener that routes a click to one of four handlers by action. Action 0 removes an
 * overlay in AddTextActivity, 1 adds text on the video screen, 2 handles a GIF tap and every other
 * value opens a featured pack from its layout. Target and argument are cast on each click, so a
 * code paired with the wrong object types throws ClassCastException then.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;
import android.widget.ImageView;

import databinding.AddTextOnVideoBinding;

import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs;
import minovan.wastickerapps.newstickers.views.adapters.GifsListAdapter;
import minovan.wastickerapps.newstickers.views.adapters.viewholders.FeaturedItemsViewHolder;

public final class FeaturedClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public FeaturedClickListener(int action, Object target, Object argument) {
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
                AddTextOnVideoActivity.onAddTextClick((AddTextOnVideoBinding) this.target, (AddTextOnVideoActivity) this.argument, view);
                break;
            case 2:
                // Uses handleGifClick, while the feature listener's case 2 uses handleGifClickAlt
                // with the same argument types.
                GifsListAdapter.GifViewHolder.handleGifClick((ImageView) this.target, (String) this.argument, view);
                break;
            default:
                FeaturedItemsViewHolder.onLayoutClick((FeaturedItemsViewHolder) this.target, (Packs) this.argument, view);
                break;
        }
    }
}
