/*
 * A LiveData observer that passes each emitted value and the stored Kotlin function to one of four
 * relayObservedValue helpers. Kind 0 goes to the create-stickers activity, 1 to the GIF player, 2
 * to the saved-stickers fragment and every other value to the server stickers fragment. No cast
 * happens here, so type checks rest with the helper.
 */
package minovan.wastickerapps.newstickers.views.activities;

import androidx.lifecycle.Observer;

import minovan.wastickerapps.newstickers.views.fragment.SavedStickerFragment;
import minovan.wastickerapps.newstickers.views.fragment.ServerStickersFragment;

public final class ActivitySavedObserver implements Observer {
    public final int kind;

    /**
     * Handed unchanged to whichever helper kind selects. This class never invokes it itself.
     */
    public final kotlin.jvm.functions.Function1 target;

    public ActivitySavedObserver(int kind, kotlin.jvm.functions.Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                CreateStickersActivity.relayObservedValue(this.target, obj);
                break;
            case 1:
                GifPlayerActivity.relayObservedValue(this.target, obj);
                break;
            case 2:
                SavedStickerFragment.relayObservedValue(this.target, obj);
                break;
            default:
                ServerStickersFragment.relayObservedValue(this.target, obj);
                break;
        }
    }
}
