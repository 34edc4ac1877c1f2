package model

import java.io.Serializable

/**
 * A text colour preset: the gradient [colors] (two or more) and the outline colour [shadowColour].
 */
class TextColorStyle(@JvmField val id: Int, @JvmField val colors: IntArray, @JvmField val shadowColour: Int) : Serializable
