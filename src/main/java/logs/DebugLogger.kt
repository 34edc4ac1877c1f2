package logs

typealias DebugLogger = ui.DebugLogger
