/*
 * A LiveData observer that forwards each value and the stored function to a relay helper chosen by
 * kind. Kind 0 goes to the crop screen, 1 to the sticker pack list, 2 to the available-stickers
 * fragment and every other value to the server category fragment. Type handling of the value is
 * left to the helper.
 */
package minovan.wastickerapps.newstickers.views.activities;

import androidx.lifecycle.Observer;

import minovan.wastickerapps.newstickers.views.fragment.AvailableStickersFragment;
import minovan.wastickerapps.newstickers.views.fragment.ServerCatgStickersFragment;

public final class MultiObserver implements Observer {
    public final int kind;

    /**
     * Only relayed, never invoked, by this observer.
     */
    public final kotlin.jvm.functions.Function1 target;

    public MultiObserver(int kind, kotlin.jvm.functions.Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                CropImageActivity.relayObservedValue(this.target, obj);
                break;
            case 1:
                StickerPackListActivity.relayObservedValue(this.target, obj);
                break;
            case 2:
                AvailableStickersFragment.relayObservedValue(this.target, obj);
                break;
            default:
                ServerCatgStickersFragment.relayObservedValue(this.target, obj);
                break;
        }
    }
}
