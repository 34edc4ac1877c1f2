package com.ixdarex.android.core.response.impl;

import java.util.List;
import java.util.Map;

/**
 * The Tenor {@code tags} response.
 */
public class TagsResponse {
    public List<Map<String, String>> tags;
}
