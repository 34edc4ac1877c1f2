package model

import java.io.Serializable

/**
 * A font in the app's assets: [path] is the asset file name, [name] the label shown.
 */
class FontModel(val path: String, val name: String) : Serializable
