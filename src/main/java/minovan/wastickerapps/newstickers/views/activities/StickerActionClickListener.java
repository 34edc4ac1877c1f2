/*
 * A click listener that dispatches by action to five handlers, casting target and argument for
 * each. Action 0 removes an overlay on the static-sticker screen, 1 runs automatic cropping, 2
 * picks an intro category, 3 reports a gallery selection with its String and every other value
 * opens a sticker pack. A code paired with the wrong object types throws ClassCastException at
 * click time.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import databinding.CropImageBinding;

import minovan.wastickerapps.newstickers.data.models.StickerPack;
import minovan.wastickerapps.newstickers.views.adapters.GalleryViewHolder;
import minovan.wastickerapps.newstickers.views.adapters.StickerViewHolder;

public final class StickerActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public StickerActionClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddTextActivity.removeOverlay((AddTextOnStaticStickerActivity) this.target, (View) this.argument, view);
                break;
            case 1:
                // Target is the crop binding and argument the activity, the reverse of the crop
                // skip case in the feature listener.
                CropImageActivity.onAutoClicked((CropImageBinding) this.target, (CropImageActivity) this.argument, view);
                break;
            case 2:
                MainActivity.onIntroCategoryClick((androidx.appcompat.app.AlertDialog) this.target, (MainActivity) this.argument, view);
                break;
            case 3:
                GalleryViewHolder.notifyGalleryItemSelected((GalleryViewHolder.GalleryItemSelectListener) this.target, (String) this.argument, view);
                break;
            default:
                // Argument is the StickerPack and target the view holder, passed to the handler
                // pack first.
                StickerViewHolder.onOpenPackClick((StickerPack) this.argument, (StickerViewHolder) this.target, view);
                break;
        }
    }
}
