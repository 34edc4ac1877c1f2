package fileutils

typealias PrefsHelper = prefs.PrefsHelper
