package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;

import textviews.TextViewList;

import minovan.wastickerapps.newstickers.data.models.StickerPack;
import minovan.wastickerapps.newstickers.views.adapters.EmojiAdapter;
import minovan.wastickerapps.newstickers.views.adapters.StickerViewHolder;
import minovan.wastickerapps.newstickers.views.fragment.ActionBottomDialogFragment;

/**
 * Click listener carrying two values whose types depend on action. They are cast only when
 * clicked, so a wrong pairing fails at that point.
 */
public final class StickerClickListener implements View.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    public StickerClickListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            // Selector 0 takes a TextViewList and the View to act on. Selector 1 takes the
            // item-click callback and the emoji string. Other values take a StickerPack and its
            // StickerViewHolder.
            case 0:
                AddTextOnVideoActivity.removeOverlay((TextViewList) this.first, (View) this.second, view);
                return;
            case 1:
                EmojiAdapter.EmojiViewHolder.onEmojiClick((ActionBottomDialogFragment.OnItemClick) this.first, (String) this.second, view);
                return;
            default:
                StickerViewHolder.onStickerPackClick((StickerPack) this.first, (StickerViewHolder) this.second, view);
                return;
        }
    }
}
