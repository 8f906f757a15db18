/*
 * Declares a no-argument callback that MemearyCleanTask keeps as its listener.
 */
package com.xa.phone.mobleclear.memoryclean

interface IMemoryBack {
    fun memoryBack()
}
