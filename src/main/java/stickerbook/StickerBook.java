package stickerbook;

import android.content.Context;

import java.util.ArrayList;

import minovan.wastickerapps.newstickers.data.models.StickerPack;

/**
 * The in-memory list of the packs kept on this device, loaded from and saved to private storage
 * through StickerPackStoreUtil.
 */
public class StickerBook {
    public static ArrayList<StickerPack> stickerPacks = new ArrayList<>();

    private final Context context;

    public StickerBook(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void loadStickerPacks() {
        stickerPacks = StickerPackStoreUtil.loadStickerPacks(context);
    }

    /** The pack with this identifier, or null. */
    public StickerPack getPack(String identifier) {
        for (StickerPack pack : stickerPacks) {
            if (pack.identifier != null && pack.identifier.equals(identifier)) return pack;
        }
        return null;
    }

    /** Replaces the pack with the same identifier, or appends it. */
    public static void addPack(StickerPack pack) {
        for (int i = 0; i < stickerPacks.size(); i++) {
            if (stickerPacks.get(i).identifier != null && stickerPacks.get(i).identifier.equals(pack.identifier)) {
                stickerPacks.set(i, pack);
                return;
            }
        }
        stickerPacks.add(pack);
    }

    /** A copy of the list, which callers may reorder. */
    public static ArrayList<StickerPack> allPacks() {
        return new ArrayList<>(stickerPacks);
    }
}
