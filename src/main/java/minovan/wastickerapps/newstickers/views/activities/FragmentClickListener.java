/*
 * A click listener with no argument field: the handler chosen by action receives only the stored
 * target and the clicked view. Action 0 saves in AddTextActivity, 1 goes back from
 * create-stickers, 2 confirms exit in the exit dialog and every other value saves the current GIF
 * frame. The target must be the class that its code casts to.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import minovan.wastickerapps.newstickers.views.fragment.ExitDialog;
import minovan.wastickerapps.newstickers.views.fragment.GifCropDialogFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int action;

    public final Object target;

    /**
     * Takes target before action, unlike the three-argument listeners.
     */
    public FragmentClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddTextActivity.onSaveClick((AddTextActivity) this.target, view);
                break;
            case 1:
                CreateStickersActivity.onBackClick((CreateStickersActivity) this.target, view);
                break;
            case 2:
                ExitDialog.onExitClick((ExitDialog) this.target, view);
                break;
            default:
                GifCropDialogFragment.saveCurrentFrame((GifCropDialogFragment) this.target, view);
                break;
        }
    }
}
