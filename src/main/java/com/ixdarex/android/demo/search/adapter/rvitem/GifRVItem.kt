package com.ixdarex.android.demo.search.adapter.rvitem

import com.ixdarex.android.core.model.impl.Result
import recycler.BaseRVItem

/** A GIF result row; its position within the page it came in. */
class GifRVItem<T>(type: Int, val result: Result) : BaseRVItem(type, result.id ?: "") {
    var relativePosition = 0
        private set

    fun setRelativePosition(i: Int): GifRVItem<T> {
        relativePosition = i
        return this
    }
}
