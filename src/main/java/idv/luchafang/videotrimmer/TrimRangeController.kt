/*
 * Turns sliding-window positions (fractions of maxDuration) and thumbnail scroll fractions (of
 * duration) into clip times, and reports them to listener. startTime and endTime are window times;
 * scrollOffset shifts them into the full clip, and each report clamps both ends to duration. When
 * maxDuration equals duration the whole clip fits the window, so beginSelect, endScroll and
 * scrollTo return early. onSelectRange reports during a drag or scroll, and onSelectRangeEnd
 * reports when one finishes.
 */
package idv.luchafang.videotrimmer

import idv.luchafang.videotrimmer.slidingwindow.SlidingWindowView
import java.io.File
import kotlin.math.min
import kotlin.math.roundToLong
import player.VideoPlayer
import scroll.ThumbnailScrollListener

class TrimRangeController : SlidingWindowView.SlidingRangeListener, ThumbnailScrollListener.Callback {
  var listener: VideoTrimmerView.TrimRangeListener? = null
  var player: VideoPlayer? = null
  var sourceFile: File? = null

  /**
   * Both default to 0, so they count as equal until one of them is set.
   */
  var duration: Long = 0L
  var maxDuration: Long = 0L
  var startTime: Long = 0L
  var endTime: Long = 0L
  var scrollOffset: Long = 0L

  var pointerX: Int = 0
  var pointerY: Int = 0
  var maxLength: Long = 30 * 1000L
  var minLength: Long = 3 * 1000L
  var thumbCount: Int = 10

  override fun beginSelect() {
    // startScroll has no such check, so it still notifies.
    if (maxDuration == duration) {
      return
    }
    listener?.onSelectRangeStart()
  }

  override fun startScroll() {
    listener?.onSelectRangeStart()
  }

  override fun endScroll() {
    if (maxDuration == duration) {
      return
    }
    listener?.onSelectRangeEnd(
      min(startTime + scrollOffset, duration),
      min(endTime + scrollOffset, duration)
    )
  }

  override fun scrollTo(position: Float, pointerX: Int, pointerY: Int) {
    if (maxDuration == duration) {
      return
    }
    // Example: duration 60000 at position 0.25 gives offset 15000, so a window of 0..30000 reports
    // 15000..45000.
    scrollOffset = (duration * position).roundToLong()
    listener?.onSelectRange(
      min(startTime + scrollOffset, duration),
      min(endTime + scrollOffset, duration)
    )
    this.pointerX = pointerX
    this.pointerY = pointerY
  }

  override fun updateRange(startPosition: Float, endPosition: Float) {
    // Example: maxDuration 30000 with positions 0.1 and 0.5 gives 3000 and 15000. No minLength
    // check is applied here.
    startTime = (startPosition * maxDuration).roundToLong()
    endTime = (endPosition * maxDuration).roundToLong()

    listener?.onSelectRangeEnd(
      min(startTime + scrollOffset, duration),
      min(endTime + scrollOffset, duration)
    )
  }

  override fun trySelectRange(startPosition: Float, endPosition: Float): Boolean {
    val lastStart = startTime
    val lastEnd = endTime
    // Example: maxDuration 30000 with positions 0.2 and 0.25 gives 6000..7500. That span of 1500
    // is under minLength 3000, so the old times are restored.
    startTime = (startPosition * maxDuration).roundToLong()
    endTime = (endPosition * maxDuration).roundToLong()
    // Reject ranges shorter than the minimum length.
    if (endTime - startTime < minLength) {
      startTime = lastStart
      endTime = lastEnd
      return false
    }
    // Like updateRange, this reports clip times: window times plus scrollOffset.
    listener?.onSelectRange(
      min(startTime + scrollOffset, duration),
      min(endTime + scrollOffset, duration)
    )
    return true
  }
}
