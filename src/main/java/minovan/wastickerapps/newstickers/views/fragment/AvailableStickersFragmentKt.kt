package minovan.wastickerapps.newstickers.views.fragment

/**
 * Kept to 23 characters, the tag length limit older Android versions enforce.
 */
internal const val TAG  = "AvailableStickersFragme"
