package minovan.wastickerapps.newstickers.views.activities;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import minovan.wastickerapps.newstickers.data.models.StickerPack;
import minovan.wastickerapps.newstickers.views.adapters.CreateStickerAdapter;
import minovan.wastickerapps.newstickers.views.adapters.SavedStickerAdapter;

/**
 * One listener type serves several click handlers. action chooses the handler and fixes what
 * first and second must hold, because both are cast on every click.
 */
public final class SavedPackClickListener implements View.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    public SavedPackClickListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            // Selector 0 expects an EditText then a TextView. Every other value falls to the
            // default, which expects a SavedStickerViewHolder then a StickerPack.
            case 0:
                MainActivity.onClearPackNameClick((EditText) this.first, (TextView) this.second, view);
                return;
            case 1:
                CreateStickerAdapter.TinyImageViewHolder.onAddIconClick((Uri) this.first, (CreateStickerAdapter.TinyImageViewHolder) this.second, view);
                return;
            default:
                SavedStickerAdapter.SavedStickerViewHolder.onStickerPackClick((SavedStickerAdapter.SavedStickerViewHolder) this.first, (StickerPack) this.second, view);
                return;
        }
    }
}
