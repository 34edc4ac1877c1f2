package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

/**
 * Click listener bound to one AddTextOnVideoActivity. action 0 runs the crop handler and any
 * other value the save handler. The activity stays reachable for as long as a view holds this
 * listener.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final AddTextOnVideoActivity activity;

    public ActivityClickListener(AddTextOnVideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            case 0:
                AddTextOnVideoActivity.onCropClick(this.activity, view);
                return;
            default:
                AddTextOnVideoActivity.onSaveClick(this.activity, view);
                return;
        }
    }
}
