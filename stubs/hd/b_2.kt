// Stand-in for SimpleCropView's SaveCallback (decompiler-named): told the Uri the cropped image was saved to.
package hd

import android.net.Uri

interface b_2 {
    fun onSuccess(croppedUri: Uri?)
    fun onError(throwable: Throwable?)
}
