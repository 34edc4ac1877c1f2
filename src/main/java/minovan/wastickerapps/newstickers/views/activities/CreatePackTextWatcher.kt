/*
 * Validates a pack-name field as the user types. Four or more characters enable the create button
 * and hide the error, and shorter input does the reverse. The clear button shows whenever any text
 * is present.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import minovan.wastickerapps.newstickers.R

class CreatePackTextWatcher(
    private val tvError: TextView,
    private val btnCreatePack: Button,
    private val btnClrTxt: ImageView
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        // For example, "abc" (length 3) leaves the button disabled with the error shown, while
        // "abcd" (length 4) enables it.
        if (editable.length >= 4) {
            tvError.visibility = View.GONE
            btnCreatePack.setBackgroundResource(R.drawable.btn_added_orange)
            btnCreatePack.isEnabled = true
        } else {
            tvError.visibility = View.VISIBLE
            btnCreatePack.setBackgroundResource(R.drawable.btn_disable)
            btnCreatePack.isEnabled = false
        }

        if (editable.isNotEmpty()) {
            btnClrTxt.visibility = View.VISIBLE
        } else {
            btnClrTxt.visibility = View.GONE
        }
    }
}
