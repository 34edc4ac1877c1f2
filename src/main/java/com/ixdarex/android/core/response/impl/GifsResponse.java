package com.ixdarex.android.core.response.impl;

import androidx.annotation.NonNull;

import com.ixdarex.android.core.model.impl.Result;

import java.util.Collections;
import java.util.List;

/**
 * The Tenor {@code search} response: a page of results and the position of the next page ("" at the end).
 */
public class GifsResponse {
    private String next;
    private List<Result> results;

    @NonNull
    public String getNext() {
        return next == null ? "" : next;
    }

    @NonNull
    public List<Result> getResults() {
        return results == null ? Collections.emptyList() : results;
    }
}
