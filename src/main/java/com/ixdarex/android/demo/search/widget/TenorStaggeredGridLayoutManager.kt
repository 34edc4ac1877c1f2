package com.ixdarex.android.demo.search.widget

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** Two vertical columns of GIFs, without prefetch (rows load their images themselves). */
class TenorStaggeredGridLayoutManager : StaggeredGridLayoutManager(2, VERTICAL) {
    init {
        isItemPrefetchEnabled = false
    }
}
