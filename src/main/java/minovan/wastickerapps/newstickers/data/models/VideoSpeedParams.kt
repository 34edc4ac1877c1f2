/*
 * The constructor parameters are plain parameters, not properties, so the class stores neither
 * value.
 */
package minovan.wastickerapps.newstickers.data.models

class VideoSpeedParams(text: String?, videoSpeed: String)
