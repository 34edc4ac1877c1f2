package logging

typealias EventLog = DebugLog
