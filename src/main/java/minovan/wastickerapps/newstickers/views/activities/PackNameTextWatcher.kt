/*
 * Validates a pack name as it is typed, acting only after each change. At four or more characters
 * the error text hides and the create button is enabled with its active background; below four the
 * error shows and the button is disabled. The clear-text icon shows whenever any text is present.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import minovan.wastickerapps.newstickers.R

/**
 * Validates pack name input and enables/disables create button
 */
class PackNameTextWatcher(
    private val tvError: TextView,
    private val btnCreatePack: Button,
    private val btnClrTxt: ImageView
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // The editable is asserted non-null. For example "abc" (3) keeps the button disabled while
        // "abcd" (4) enables it.
        if (editable!!.length >= 4) {
            tvError.visibility = View.GONE
            btnCreatePack.setBackgroundResource(R.drawable.btn_added_orange)
            btnCreatePack.isEnabled = true
        } else {
            tvError.visibility = View.VISIBLE
            btnCreatePack.setBackgroundResource(R.drawable.btn_disable)
            btnCreatePack.isEnabled = false
        }
        // Clearing is offered for any non-empty text, even a name too short to create.
        btnClrTxt.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
    }

}
