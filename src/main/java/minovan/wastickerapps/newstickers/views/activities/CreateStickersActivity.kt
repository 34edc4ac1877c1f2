package minovan.wastickerapps.newstickers.views.activities

/**
 * 22 characters, within the 23-character log tag limit of older Android versions.
 */
private const val TAG = "CreateStickersActivity"
