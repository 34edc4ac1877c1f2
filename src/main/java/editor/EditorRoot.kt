package editor

import textviews.TextViewList

/** The canvas of the text-on-video screen that holds the movable text overlays. */
class EditorRoot(val container: TextViewList)
