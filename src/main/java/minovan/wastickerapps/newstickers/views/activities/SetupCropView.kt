package minovan.wastickerapps.newstickers.views.activities

import android.graphics.BitmapRegionDecoder
import android.graphics.PointF
import android.net.Uri
import android.widget.Toast
import com.davemorrissey.labs.subscaleview.ImageSource
import java.io.File
import minovan.wastickerapps.newstickers.R
import selection.SelectorType

/**
 * Loads imagePath into crophandView with a region decoder, square selector and the activity as
 * draw-finished listener. Any exception, including a null imagePath or view, shows a toast instead.
 */
internal fun setupCropView(activity: CropImageActivity) {
    try {



        activity.crophandView!!.setImage(ImageSource.uri(activity.imagePath!!))

        val input = activity.contentResolver.openInputStream(Uri.fromFile(File(activity.imagePath)))

        val decorder =
            BitmapRegionDecoder.newInstance(
                input!!,
                false
            )
        input.close()

        activity.crophandView!!.setDecoder(decorder)
        activity.crophandView!!.setScaleAndCenter(0f, PointF(0f, 0f))
        activity.crophandView!!.setSelectorType(SelectorType.Square)
        activity.crophandView!!.setOnDrawFinishedListener(activity)



    } catch (eee: java.lang.Exception) {
        Toast.makeText(
            activity,
            activity.getString(R.string.no_file_found),
            Toast.LENGTH_SHORT
        )
            .show()


    }
}
