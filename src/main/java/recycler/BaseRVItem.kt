package recycler

/** A row of a GIF list, of the given view type. */
open class BaseRVItem(val type: Int, val id: String)
