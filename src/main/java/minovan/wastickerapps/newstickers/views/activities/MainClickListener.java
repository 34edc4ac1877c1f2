/*
 * A click listener that dispatches by action to one of four handlers. Action 0 saves on the
 * static-sticker text screen, 1 handles a text tap on the video screen, and 2 and the default
 * cancel the pack dialog in the create-stickers and main activities. The argument is held as
 * KeyEvent.Callback so it can carry either an Activity or a View.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.KeyEvent;
import android.view.View;

import databinding.AddTextOnStaticStickerBinding;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final KeyEvent.Callback argument;

    public MainClickListener(Object target, KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = target;
        this.argument = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Target is the screen's view binding and argument the activity. In case 1 the
                // roles flip: the activity is the target and the View is the argument.
                AddTextOnStaticStickerActivity.onSaveClick((AddTextOnStaticStickerBinding) this.target, (AddTextOnStaticStickerActivity) this.argument, view);
                return;
            case 1:
                AddTextOnVideoActivity.onTextViewClick((AddTextOnVideoActivity) this.target, (View) this.argument, view);
                return;
            case 2:
                CreateStickersActivity.onCancelPackDialogClick((androidx.appcompat.app.AlertDialog) this.target, (CreateStickersActivity) this.argument, view);
                return;
            default:
                MainActivity.onCancelPackDialogClick((androidx.appcompat.app.AlertDialog) this.target, (MainActivity) this.argument, view);
                return;
        }
    }
}
