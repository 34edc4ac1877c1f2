package minovan.wastickerapps.newstickers.views.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener. action 0 routes to AddTextOnVideoActivity and every other value to
 * CreateStickersActivity; the pressed button index is passed through unchanged.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            case 0:
                AddTextOnVideoActivity.onDismissClick(dialogInterface, i);
                return;
            default:
                CreateStickersActivity.onPermissionCancelClick(dialogInterface, i);
                return;
        }
    }
}
