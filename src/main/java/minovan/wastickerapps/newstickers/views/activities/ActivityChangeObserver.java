/*
 * LiveData observer that hands each emitted value to a static handler on the activity it was built
 * with. Action 0 sends a Boolean and action 1 a RemoteConfigModel to AddTextOnVideoActivity, and
 * any other action sends a RemoteConfigModel to AddTextOnStaticStickerActivity.
 */
package minovan.wastickerapps.newstickers.views.activities;

import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel;

public final class ActivityChangeObserver implements androidx.lifecycle.Observer {
    public final int action;
    public final BaseActivity activity;

    public ActivityChangeObserver(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            case 0:
                AddTextOnVideoActivity.onSavedChanged((AddTextOnVideoActivity) this.activity, (Boolean) obj);
                return;
            case 1:
                AddTextOnVideoActivity.onRemoteConfigChanged((AddTextOnVideoActivity) this.activity, (RemoteConfigModel) obj);
                return;
            default:
                // The activity and the value are cast only when a value arrives, so a mismatched
                // pairing throws ClassCastException then and not at construction.
                AddTextOnStaticStickerActivity.onRemoteConfigChanged((AddTextOnStaticStickerActivity) this.activity, (RemoteConfigModel) obj);
                return;
        }
    }
}
