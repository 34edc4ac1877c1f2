package minovan.wastickerapps.newstickers.views.activities;

import android.content.DialogInterface;

/**
 * A dialog button listener that passes the stored activity, the dialog and the clicked button
 * index to one of two handlers. Action 0 retries a permission request in create-stickers, and any
 * other value retries on the trim screen. The target must be the subclass its code casts to.
 */
public final class TrimDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BaseActivity target;

    /**
     * Takes target before action.
     */
    public TrimDialogClickListener(BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                CreateStickersActivity.onPermissionRetryClick((CreateStickersActivity) target, dialogInterface, i);
                break;
            default:
                TrimVideoActivity.onTryAgainClick((TrimVideoActivity) target, dialogInterface, i);
        }
    }
}
