package minovan.wastickerapps.newstickers.views.activities;

import kotlin.jvm.functions.Function1;

import minovan.wastickerapps.newstickers.data.models.StickerPack;

/**
 * Observer whose target type depends on action. Values 0 and 1 need a CreateStickersActivity
 * and a StickerPack value. Any other value needs a Function1 and receives the raw result.
 */
public final class StickerPackObserver implements androidx.lifecycle.Observer {
    public final int action;
    public final Object target;

    public StickerPackObserver(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            case 0:
                // Loaded and updated packs go to separate handlers on the same activity.
                CreateStickersActivity.onStickerPackLoaded((CreateStickersActivity) this.target, (StickerPack) obj);
                return;
            case 1:
                CreateStickersActivity.onStickerPackUpdated((CreateStickersActivity) this.target, (StickerPack) obj);
                return;
            default:
                SplashActivity.relayObservedValue((Function1) this.target, obj);
                return;
        }
    }
}
