/*
 * A click listener that dispatches to one of four handlers by action, casting target and argument
 * for each. Action 0 removes an overlay view, 1 skips the crop step, 2 handles a GIF tap with an
 * ImageView and its String, and every other value opens a feature pack. Whoever builds the
 * listener must supply objects of exactly these types for the chosen code.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;
import android.widget.ImageView;

import databinding.CropImageBinding;

import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks;
import minovan.wastickerapps.newstickers.views.adapters.GifsListAdapter;
import minovan.wastickerapps.newstickers.views.adapters.viewholders.FeatureListViewHolder;

public final class FeatureClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public FeatureClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Calls the AddTextActivity handler, but target must be an
                // AddTextOnStaticStickerActivity for this cast to succeed.
                AddTextActivity.removeOverlay((AddTextOnStaticStickerActivity) this.target, (View) this.argument, view);
                break;
            case 1:
                // Here argument is the crop binding and target the activity, swapped relative to
                // how the crop auto handler is wired elsewhere.
                CropImageActivity.onSkipClicked((CropImageBinding) this.argument, (CropImageActivity) this.target, view);
                break;
            case 2:
                GifsListAdapter.GifViewHolder.handleGifClickAlt((ImageView) this.target, (String) this.argument, view);
                break;
            default:
                FeatureListViewHolder.onItemClick((FeatureListViewHolder) this.target, (StickerPacks) this.argument, view);
                break;
        }
    }
}
