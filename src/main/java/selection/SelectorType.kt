package selection

/** The crop tools of CrophandView: a hand-drawn lasso, a dragged circle or a dragged rectangle. */
enum class SelectorType { Freehand, Circle, Square }
