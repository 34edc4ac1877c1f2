/*
 * A dialog button listener that passes the dialog and the clicked button index straight to one of
 * two static handlers. Action 0 goes to the preview OK handler, and any other value to the trim
 * screen's close handler. No state beyond the code is kept.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.content.DialogInterface;

public final class SimpleDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public SimpleDialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                CreateStickersActivity.onPreviewOkClick(dialogInterface, i);
                break;
            default:
                TrimVideoActivity.onCloseClick(dialogInterface, i);
        }
    }
}
