/*
 * Receives uncaught exceptions and does nothing, so each throwable is dropped.
 */
package com.xa.phone.mobleclear.applistabout;

public class MyUncaughtExceptionHandler  implements Thread.UncaughtExceptionHandler {


    //如果不做处理，直接抛出异常，应用会停止
    @Override
    public void uncaughtException(Thread t, Throwable e) {

    }

}
