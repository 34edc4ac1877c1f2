package minovan.wastickerapps.newstickers.views.fragment

private const val TAG = "ServerStickersFragment"
