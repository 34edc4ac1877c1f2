package deviceinfo

/** Free and total memory as formatted text, set by logMemoryInfo and put in the feedback e-mail. */
var availableRAM: String? = null
var totalRamSize: String? = null
