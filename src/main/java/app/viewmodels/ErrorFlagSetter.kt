/*
 * No-argument callback that sets the given view model's errorFlag event to true.
 */
package app.viewmodels

class ErrorFlagSetter(private val viewModel: StickerPackViewModel) : (() -> Unit) {
    override fun invoke() {
        viewModel.errorFlag.setValue(true)
    }
}
