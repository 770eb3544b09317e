/*
 * Casts the width to Number and returns it unchanged as Int.
 */
package com.dradavel.donghub

object ToIntMapper : (Any) -> Int {

    override fun invoke(fullWidth: Any): Int = (fullWidth as Number).toInt()
}
