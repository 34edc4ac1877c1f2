package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

/**
 * Under the name the click dispatchers call: the close icon of an emoji overlay on the
 * static-sticker add-text canvas (the screen is AddTextActivity's, so is the overlay).
 */
public final class AddTextOnStaticStickerActivity$onCreate$2 {
    private AddTextOnStaticStickerActivity$onCreate$2() {
    }

    public static void onTextViewClick(AddTextOnStaticStickerActivity activity, View overlay, View view) {
        AddTextActivity$onCreate$5.removeTextView(activity, overlay, view);
    }
}
