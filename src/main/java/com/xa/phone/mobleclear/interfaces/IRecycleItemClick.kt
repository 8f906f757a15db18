/*
 * Declares a single callback that receives the position of a clicked list item.
 */
package com.xa.phone.mobleclear.interfaces

interface IRecycleItemClick {
    fun recycleItemClick(position: Int)
}
