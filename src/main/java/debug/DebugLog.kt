package debug

typealias DebugLog = logging.DebugLog
