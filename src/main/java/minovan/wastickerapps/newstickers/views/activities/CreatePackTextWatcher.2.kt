package minovan.wastickerapps.newstickers.views.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import minovan.wastickerapps.newstickers.R

class CreatePackTextWatcher(private val tvError: TextView, private val btnCreatePack: Button, private val btnClrTxt: ImageView): TextWatcher {
    /**
     * Runs after every edit, so the button state and error message always follow the current
     * length.
     */
    override fun afterTextChanged(s: Editable) {
        // A pack name needs at least 4 characters before it can be created
        if(s.length >=4){
            tvError.visibility = View.GONE
            btnCreatePack.setBackgroundResource(R.drawable.btn_added_orange)
            btnCreatePack.isEnabled = true
        }
        else{
            tvError.visibility = View.VISIBLE
            btnCreatePack.setBackgroundResource(R.drawable.btn_disable)
            btnCreatePack.isEnabled = false
        }
        // The clear button depends only on non-empty text. With 2 characters, the error and the
        // clear button both show.
        if(s.isNotEmpty()){
            btnClrTxt.visibility = View.VISIBLE
        }
        else{
            btnClrTxt.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
