package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

/**
 * Under the name the click dispatchers call: the close icon of a text overlay on the
 * static-sticker add-text canvas.
 */
public final class AddTextOnStaticStickerActivity$onCreate$3$1 {
    private AddTextOnStaticStickerActivity$onCreate$3$1() {
    }

    public static void onTextViewClick(AddTextOnStaticStickerActivity activity, View overlay, View view) {
        AddTextActivity$onCreate$6$1.removeTextView(activity, overlay, view);
    }
}
