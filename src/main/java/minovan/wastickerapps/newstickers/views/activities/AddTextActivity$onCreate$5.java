package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

/**
 * Under the name the click dispatchers call: the close icon of an emoji overlay on the add-text
 * canvas.
 */
public final class AddTextActivity$onCreate$5 {
    private AddTextActivity$onCreate$5() {
    }

    /** Removes the overlay from the canvas. */
    public static void removeTextView(AddTextActivity activity, View overlay, View view) {
        activity.cropImageView.removeView(overlay);
    }
}
