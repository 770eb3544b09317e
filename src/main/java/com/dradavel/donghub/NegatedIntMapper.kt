/*
 * Casts the width to Number and returns its negated Int value.
 */
package com.dradavel.donghub

object NegatedIntMapper : (Any) -> Int {

    override fun invoke(fullWidth: Any): Int = -(fullWidth as Number).toInt()
}
