/*
 * Gives view models one access point to app data. It holds the preferences helper, the resources,
 * a remote config built lazily, the Firebase database root and the local sticker packs. The packs
 * live in StickerBook's static list, which lookups load on first need. Both asset import and tray
 * changes save that whole list back through StickerPackStoreUtil. It also carries the current
 * interstitial ad and a LiveData of decoded GIF frames between screens.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minovan.wastickerapps.newstickers.R;
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel;
import minovan.wastickerapps.newstickers.data.models.StickerPack;
import minovan.wastickerapps.newstickers.data.remoteconfig.FirebaseRemoteConfigData;
import prefs.PrefsHelper;
import remoteconfig.RemoteConfig;
import stickerbook.StickerBook;
import stickerbook.StickerPackStoreUtil;

/**
 * The app's one repository: preferences, resources, remote config, the catalogue database, and the
 * local sticker packs.
 */
public class DataRepository {
    public final Context context;
    private final PrefsHelper sharedPrefs;
    private RemoteConfig firebaseRemoteConfig;
    private final StickerBook stickerBook;
    private InterstitialAd interstitialAd;
    /** The frames of the GIF being picked from, as GifFrameTarget decodes them. */
    public final MutableLiveData<ArrayList<Bitmap>> gifFrames = new MutableLiveData<>();

    public DataRepository(Context context) {
        this.context = context;
        this.sharedPrefs = PrefsHelper.getInstance(context);
        this.stickerBook = new StickerBook(context);
    }

    public Context getContext() { return context; }

    public PrefsHelper getSharedPrefs() { return sharedPrefs; }

    public Resources getResources() { return context.getResources(); }

    /**
     * Synchronized so that concurrent first calls build and init a single
     * FirebaseRemoteConfigData, which every later call reuses.
     */
    public synchronized RemoteConfig getFirebaseRemoteConfig() {
        if (firebaseRemoteConfig == null) firebaseRemoteConfig = new FirebaseRemoteConfigData(context).init();
        return firebaseRemoteConfig;
    }

    /** The remote config JSON (or its default) as the model; null when it does not parse. */
    public RemoteConfigModel getRemoteConfig() {
        try {
            // Reads the value under the key named by R.string.remote_config_value and maps it with
            // a new Gson; malformed JSON throws JsonSyntaxException, a RuntimeException, which
            // becomes null.
            return new Gson().fromJson(getFirebaseRemoteConfig().getValue(context.getString(R.string.remote_config_value)), RemoteConfigModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public DatabaseReference getDatabaseReference() { return FirebaseDatabase.getInstance().getReference(); }

    public StickerBook getStickerBook() { return stickerBook; }

    public List<StickerPack> getStickerPacks() {
        // The list is static and shared by every repository; only an empty list triggers a load.
        if (StickerBook.stickerPacks.isEmpty()) stickerBook.loadStickerPacks();
        return StickerBook.stickerPacks;
    }

    public StickerPack getStickerPack(String id) {
        // Linear scan that skips null entries and returns the first match, so with a duplicate
        // identifier the earlier pack wins; id must not be null.
        for (StickerPack pack : getStickerPacks()) {
            if (pack != null && id.equals(pack.identifier)) return pack;
        }
        return null;
    }

    /** True when the pack is stored locally. */
    public boolean isPackDownloadable(String id) { return getStickerPack(id) != null; }

    public InterstitialAd getInterstitialAd() { return interstitialAd; }

    public void setInterstitialAd(InterstitialAd ad) { interstitialAd = ad; }

    /**
     * Copies the bundled pack in assets/folder (its .webp stickers, and its tray image: the .png, or
     * else the first sticker) into filesDir/folder and adds it to the local packs.
     */
    public void importAssetPack(String folder, String name) throws IOException {
        // A pack whose identifier equals the folder name already exists, so the import happens at
        // most once per folder.
        if (getStickerPack(folder) != null) return;
        String[] files = context.getAssets().list(folder);
        // A missing or empty asset folder imports nothing and creates no directory.
        if (files == null || files.length == 0) return;
        // Sorting fixes the order: stickers follow name order, and the last .png wins as tray,
        // e.g. [b.png, 1.webp, a.png] sorts to 1.webp, a.png, b.png and the tray is b.png.
        Arrays.sort(files);
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        List<String> stickers = new ArrayList<>();
        String tray = null;
        for (String file : files) {
            // Every file is copied, whatever its extension; try-with-resources closes both
            // streams, and an IOException reaches the caller with earlier files already written.
            try (InputStream in = context.getAssets().open(folder + "/" + file); OutputStream os = new FileOutputStream(new File(dir, file))) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            if (file.endsWith(".webp")) stickers.add(file);
            else if (file.endsWith(".png")) tray = file;
        }
        // With no .webp there is no pack, though the copied files stay in filesDir/folder.
        if (stickers.isEmpty()) return;
        // Without a .png, the first sticker in sorted order serves as tray.
        if (tray == null) tray = stickers.get(0);
        StickerPack pack = new StickerPack(folder, name, "Sticker Studio", Uri.fromFile(new File(dir, tray)), false);
        // The sticker name drops the five characters of ".webp", so 01.webp becomes 01.
        for (String file : stickers) pack.addSticker(file.substring(0, file.length() - 5), Uri.fromFile(new File(dir, file)));
        pack.setStickerMode(StickerPack.OwnLocalSaveStickerMode);
        // The pack joins the in-memory list first, and then the whole list is persisted.
        StickerBook.stickerPacks.add(pack);
        StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, context, null);
    }

    /** Sets the tray image of pack id and saves the packs. */
    public void createPack(String id, Uri trayUri, Object unused) {
        StickerPack pack = getStickerPack(id);
        // An unknown id changes nothing and saves nothing.
        if (pack == null) return;
        pack.setTrayImageUri(trayUri);
        StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, context, null);
    }
}
