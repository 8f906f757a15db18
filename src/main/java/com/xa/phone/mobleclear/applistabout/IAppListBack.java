/*
 * Callback that receives the filtered app list, or null on failure.
 */
package com.xa.phone.mobleclear.applistabout;

import java.util.List;

//接口 获取到应用的回调 处理完毕获取数据后的回调
public interface IAppListBack {

    void appListBack(List<AppListEntity> list);
}
