/*
 * Memory-cleaning task that keeps the IMemoryBack listener given at construction.
 */
package com.xa.phone.mobleclear.memoryclean

/**
 * 内存清理
 */

class MemearyCleanTask(memoryBack: IMemoryBack) {
    private var mMemoryBack: IMemoryBack? = memoryBack

    /** 加载后台进程信息 */
    fun loadBackRunTaskData() {
    }
}
