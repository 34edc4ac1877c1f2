package jj

typealias DebugLog = logging.DebugLog
