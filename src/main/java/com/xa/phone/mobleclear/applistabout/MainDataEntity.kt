/*
 * Data for one main-page grid cell; imageRes starts at -1.
 */
package com.xa.phone.mobleclear.applistabout

/**
 *
 * 主页面的数据
 *
 */

class MainDataEntity{

    var imageRes :Int = -1

    var titleText:String ?= null

    var secondTitleText:String ?= null
}
