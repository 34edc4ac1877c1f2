package com.ixdarex.android.core.model.impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A Tenor GIF: its id and its media, one map per collection from format name ("gif", "tinygif"...) to file.
 */
public class Result {
    public static class Media {
        public String url;
        public int[] dims;
    }

    private String id;
    private List<Map<String, Media>> media;

    public String getId() {
        return id;
    }

    /** The file of the given format, or null when the result has none. */
    public Media getMedia(String format) {
        List<Map<String, Media>> list = media == null ? Collections.emptyList() : media;
        return list.isEmpty() ? null : list.get(0).get(format);
    }
}
