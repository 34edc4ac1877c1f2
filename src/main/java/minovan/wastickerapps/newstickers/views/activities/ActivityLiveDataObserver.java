/*
 * A LiveData observer that forwards each emitted value to one of two activity callbacks, chosen by
 * kind. Kind 0 casts the value to Boolean for the rename handler. Any other kind casts it to
 * StickerPack for the server pack detail handler. The target must be the matching activity
 * subclass, or the cast fails on delivery.
 */
package minovan.wastickerapps.newstickers.views.activities;

import androidx.lifecycle.Observer;

import minovan.wastickerapps.newstickers.data.models.StickerPack;

public final class ActivityLiveDataObserver implements Observer {
    public final int kind;

    public final BaseActivity target;

    public ActivityLiveDataObserver(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                CreateStickersActivity.onRenameRequested((CreateStickersActivity) this.target, (Boolean) obj);
                return;
            default:
                ServerStickerPackDetailActivity.onStickerPackChanged((ServerStickerPackDetailActivity) this.target, (StickerPack) obj);
        }
    }
}
