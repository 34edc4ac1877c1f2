/*
 * Serialises the whole pack list as one JSON file in getFilesDir, with a Gson that writes each Uri
 * as its string and parses it back. Save and load are synchronized on the class, so within this
 * process neither overlaps the other. Saving notifies a non-null listener every time, even when
 * the list is null or the write fails.
 */
package stickerbook;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import app.ui.StickerListener;
import minovan.wastickerapps.newstickers.data.models.StickerPack;

/**
 * Keeps the pack list as JSON in the app's private files, uris as their text.
 */
public class StickerPackStoreUtil {
    static final String FILE_NAME = "sticker_packs.json";

    /**
     * Hierarchy adapters match Uri's concrete subclasses as well as Uri itself.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(Uri.class, (JsonSerializer<Uri>) (uri, type, c) -> new JsonPrimitive(uri.toString()))
            .registerTypeHierarchyAdapter(Uri.class, (JsonDeserializer<Uri>) (json, type, c) -> Uri.parse(json.getAsString()))
            .create();

    /** Writes the list, then tells the listener. */
    public static synchronized void saveStickerPacks(List<StickerPack> packs, Context context, StickerListener listener) {
        if (packs != null) {
            // FileWriter truncates the file, so each save replaces the whole list.
            try (Writer writer = new FileWriter(new File(context.getFilesDir(), FILE_NAME))) {
                gson.toJson(packs, writer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) listener.stickerAdded();
    }

    /** The saved list, empty when nothing was saved yet. */
    public static synchronized ArrayList<StickerPack> loadStickerPacks(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                ArrayList<StickerPack> packs = gson.fromJson(reader, new TypeToken<ArrayList<StickerPack>>() {}.getType());
                // Gson returns null for an empty file. That case, and any read or parse error,
                // falls through to an empty list.
                if (packs != null) return packs;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
