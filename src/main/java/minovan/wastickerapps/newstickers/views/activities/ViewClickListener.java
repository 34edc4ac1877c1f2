package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import minovan.wastickerapps.newstickers.views.fragment.ServerStickersFragment;

/**
 * Click listener with no state of its own. action 0 goes to the pack detail screen and any
 * other value to ServerStickersFragment. Only the clicked view is passed on.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int action;

    public ViewClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            case 0:
                ServerStickerPackDetailActivity.onPreviewClick(view);
                return;
            default:
                ServerStickersFragment.onNoResultClick(view);
                return;
        }
    }
}
