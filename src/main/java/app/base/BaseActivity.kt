package app.base

typealias BaseActivity = minovan.wastickerapps.newstickers.views.activities.BaseActivity
