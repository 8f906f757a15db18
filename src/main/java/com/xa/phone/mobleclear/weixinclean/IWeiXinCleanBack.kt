package com.xa.phone.mobleclear.weixinclean

/**
 * What WeiXinCleanTask reports. The file callbacks come from a worker thread with the paths found
 * and whether there were any.
 */
interface IWeiXinCleanBack {
    fun wxAdapterDataCallBack(mAdapterItem: MutableList<WxCleanEntity>)
    fun wxVideoFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean)
    fun wxImageFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean)
    fun wxVoiceFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean)
    fun wxReceivedFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean)
    fun wxEmojImageFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean)
    fun wxFriendCacheFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean)
    fun wxHcFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean)
    fun wxLajiFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean)
}
