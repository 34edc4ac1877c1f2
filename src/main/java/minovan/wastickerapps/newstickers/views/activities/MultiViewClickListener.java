package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import minovan.wastickerapps.newstickers.views.adapters.viewholders.LargeOneImageItemViewHolder;
import minovan.wastickerapps.newstickers.views.fragment.GalleryViewFragment;
import minovan.wastickerapps.newstickers.views.fragment.LanguageSheetDialog;

/**
 * Click listener holding one target whose type is fixed by action: 0 AddTextOnVideoActivity, 1
 * MainActivity, 2 LargeOneImageItemViewHolder, 3 GalleryViewFragment, anything else
 * LanguageSheetDialog. A mismatched target throws ClassCastException on click, not at
 * construction.
 */
public final class MultiViewClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MultiViewClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            case 0:
                AddTextOnVideoActivity.onBackClick((AddTextOnVideoActivity) this.target, view);
                return;
            case 1:
                MainActivity.onCreatePackClick((MainActivity) this.target, view);
                return;
            case 2:
                LargeOneImageItemViewHolder.onItemClick((LargeOneImageItemViewHolder) this.target, view);
                return;
            case 3:
                GalleryViewFragment.onViewClick((GalleryViewFragment) this.target, view);
                return;
            default:
                LanguageSheetDialog.onViewClick((LanguageSheetDialog) this.target, view);
                return;
        }
    }
}
