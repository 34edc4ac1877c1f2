/*
 * A LiveData observer that passes each value and the stored function to the crop screen's relay
 * helper when kind is 0, and to the main activity's helper for any other kind. The value stays
 * uncast here.
 */
package minovan.wastickerapps.newstickers.views.activities;

import androidx.lifecycle.Observer;

public final class ImageObserver implements Observer {
    public final int kind;

    public final kotlin.jvm.functions.Function1 target;

    public ImageObserver(int kind, kotlin.jvm.functions.Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                CropImageActivity.relayObservedValue(this.target, obj);
                break;
            default:
                MainActivity.relayObservedValue(this.target, obj);
                break;
        }
    }
}
