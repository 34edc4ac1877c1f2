package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import textviews.TextViewList;

/**
 * Under the name the click dispatchers call: the close icon of a text overlay over the GIF of the
 * text-on-video screen (TextOverlayEditor sets it).
 */
public final class AddTextOnVideoActivity$onCreate$16$3$1 {
    private AddTextOnVideoActivity$onCreate$16$3$1() {
    }

    /** Removes the overlay from the canvas, so it is not drawn into the saved sticker. */
    public static void onTextViewClick(TextViewList textViewList, View overlay, View view) {
        textViewList.removeView(overlay);
    }
}
