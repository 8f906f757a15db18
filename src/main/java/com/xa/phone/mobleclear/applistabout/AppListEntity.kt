/*
 * Mutable holder for one installed-app row shown by AppListRecycleAdapter; every field starts null
 * or false.
 */
package com.xa.phone.mobleclear.applistabout

import android.graphics.drawable.Drawable

class AppListEntity{
    var appIcon : Drawable?= null

    var isSystemApp = false //是否为系统应用

    var appName : String?= null

    var times : String?= null

    var packagerName : String?= null //包名
}
