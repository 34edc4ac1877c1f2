// Stand-in for SimpleCropView's SaveCallback: told the Uri the cropped image was saved to.
package com.isseiaoki.simplecropview.callback

import android.net.Uri

interface SaveCallback {
    fun onSuccess(croppedUri: Uri?)
    fun onError(throwable: Throwable?)
}
