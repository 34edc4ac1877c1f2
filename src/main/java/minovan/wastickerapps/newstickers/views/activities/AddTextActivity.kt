package minovan.wastickerapps.newstickers.views.activities

/**
 * At 19 characters, this stays under the 23-character tag limit enforced on older Android
 * releases.
 */
private const val TAG = "AddTextActivityLogs"
