/*
 * Declares an empty internal function, so calling it does nothing.
 */
package minovan.wastickerapps.newstickers.views.activities

internal fun cutoutFromPathStep1() {
}
