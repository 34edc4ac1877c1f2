package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

/**
 * Under the name the click dispatchers call: the close icon of a text overlay on the add-text
 * canvas (the text editor listeners set it).
 */
public final class AddTextActivity$onCreate$6$1 {
    private AddTextActivity$onCreate$6$1() {
    }

    /** Removes the overlay from the canvas, as for an emoji overlay. */
    public static void removeTextView(AddTextActivity activity, View overlay, View view) {
        AddTextActivity$onCreate$5.removeTextView(activity, overlay, view);
    }
}
