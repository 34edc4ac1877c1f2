package player

/** What plays the clip being trimmed. */
interface VideoPlayer
