/*
 * Casts the width argument to Number and returns it unchanged as Int.
 */
package com.dradavel.donghub

object IntIdentityMapper : (Any) -> Int {

    override fun invoke(fullWidth: Any): Int = (fullWidth as Number).toInt()
}
