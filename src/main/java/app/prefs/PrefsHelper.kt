package app.prefs

typealias PrefsHelper = prefs.PrefsHelper
