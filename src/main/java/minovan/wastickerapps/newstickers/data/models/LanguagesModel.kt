/*
 * A language's name, local name and code, all mutable and defaulting to empty strings.
 */
package minovan.wastickerapps.newstickers.data.models

import androidx.annotation.Keep

@Keep
data class LanguagesModel(var name: String="", var localName: String="", var code: String="")
