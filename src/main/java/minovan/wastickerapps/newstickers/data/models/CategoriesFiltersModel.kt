/*
 * Pairs a filter name with a mutable checked flag that can be toggled in place.
 */
package minovan.wastickerapps.newstickers.data.models

data class CategoriesFiltersModel(val name: String, var isChecked: Boolean)
