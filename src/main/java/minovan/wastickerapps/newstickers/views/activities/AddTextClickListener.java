/*
 * A click listener with two behaviours chosen by action. Action 0 calls the emoji handler with an
 * AddTextActivity target and a View argument. Any other value calls the caption handler with a
 * view binding as target and the video activity as argument. The argument is typed
 * KeyEvent.Callback, which both View and Activity implement, so one field can carry either.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.KeyEvent;
import android.view.View;

import databinding.AddTextOnVideoBinding;

public final class AddTextClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final KeyEvent.Callback argument;

    /**
     * The parameter order here is target, callback, action, unlike the listeners that take action
     * first.
     */
    public AddTextClickListener(Object target, KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = target;
        this.argument = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddTextActivity.onAddEmojiClick((AddTextActivity) this.target, (View) this.argument, view);
                break;
            default:
                AddTextOnVideoActivity.onCaptionClick((AddTextOnVideoBinding) this.target, (AddTextOnVideoActivity) this.argument, view);
                break;
        }
    }
}
