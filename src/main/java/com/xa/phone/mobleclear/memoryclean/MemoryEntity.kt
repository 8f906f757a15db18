package com.xa.phone.mobleclear.memoryclean

/**
 * 内存清理
 */

class MemoryEntity {
    /** 应用包名 */
    var runAppPackagername: String? = null
    /** 应用名称 */
    var runAppName: String? = null
}
