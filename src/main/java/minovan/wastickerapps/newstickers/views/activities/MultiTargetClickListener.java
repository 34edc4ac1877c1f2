/*
 * A click listener with three outcomes picked by action. Action 0 adds text in AddTextActivity, 1
 * opens the GIF choice on the video screen and every other value starts from the splash screen.
 * Target and argument are cast on each click to the chosen handler's types.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import databinding.AddTextOnVideoBinding;
import databinding.ActivitySplashBinding;

public final class MultiTargetClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public MultiTargetClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;

    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddTextActivity.onAddTextClick((AddTextActivity) target, (View) argument, view);
                break;
            case 1:
                AddTextOnVideoActivity.onGifClick((AddTextOnVideoBinding) target, (AddTextOnVideoActivity) argument, view);
                break;
            default:
                // The default expects the SplashActivity as target and its binding as argument.
                SplashActivity.onStartButtonClick((SplashActivity) target, (ActivitySplashBinding) argument, view);
                break;
        }
    }
}
