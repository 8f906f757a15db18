/*
 * Opens the memory clean screen and, on a plain background thread, scans the installed packages
 * and logs the names of user apps that are neither stopped nor this app.
 */
package com.xa.phone.mobleclear

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import com.xa.phone.mobleclear.applistabout.BaseActivity

class MemoryCleanActivity:BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memoryclean)

        // The scan runs on a new thread so that onCreate returns without waiting for it, and its
        // result only reaches the log.
        Thread{getRunningApp(this, false)}.start()
    }

    /**
     * Logs names of installed packages that are not system, updated system or stopped apps.
     * This app's own package is passed over, and the scan goes on with the packages after it.
     */
    fun getRunningApp(context:Context,hasAllApp:Boolean){
        var packageManager :PackageManager = context.getPackageManager()
        var packageInfos: MutableList<PackageInfo> = packageManager.getInstalledPackages(0)
        val size = packageInfos.size
        for (i in 0 until size){
            val packInfo= packageInfos[i];
            // Keeps the text before the first colon, so "a.b:remote" becomes "a.b", and a name
            // without a colon is kept whole.
            val packageName =Regex(":").split(packInfo.packageName,0)[0]
            if((packInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM)!=0){

            }else{

                if((packInfo.applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!=0){

                }else{

                    if((packInfo.applicationInfo.flags and ApplicationInfo.FLAG_STOPPED)!=0){

                    }else{

                        // Compares against this activity's own package name, not the package of
                        // the passed context.
                        if(packageName==getPackageName()){
                            continue
                        }
                        Log.e("runningapp",packageName)
                    }
                }
            }
        }
    }

}
