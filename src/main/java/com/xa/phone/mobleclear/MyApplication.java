package com.xa.phone.mobleclear;

import android.app.Application;

import com.xa.phone.mobleclear.applistabout.MyUncaughtExceptionHandler;
import com.xa.phone.mobleclear.memoryclean.Settings;
import com.xa.phone.mobleclear.memoryclean.backdata.scannermsg.CleanManager;
import com.xa.phone.mobleclear.memoryclean.backdata.scannermsg.ProcessManager;
import com.xa.phone.mobleclear.memoryclean.backdata.scannermsg.ScanManager;
import com.xa.phone.mobleclear.tools.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executors;

public class MyApplication extends Application {
    private static MyApplication mMyApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is installed first so that failures in the init calls below reach it.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
        // getInstance returns null until this line has run.
        mMyApplication = this;
        ScanManager.init(this);
        CleanManager.init(this);
        Settings.updatePreferences(this);
        ProcessManager.init(this);
        loadLocalDatabase();
    }

    public static MyApplication getInstance() {
        return mMyApplication;
    }

    // Copies the bundled antivirus database from assets to the save directory once
    private void loadLocalDatabase(){
        // The copy runs off the main thread, and startup does not wait for it.
        Executors.newFixedThreadPool(5)
                .execute(() -> {
                    try {
                        File file = new File(AppConfig.getSaveDirFilePath() + "/",
                                "antivirus.db");

                        // An existing file counts as done and is never replaced. The copy is
                        // written beside it and takes its name only when whole, so a copy cut
                        // short is made again at the next start.
                        if (file.exists()) {
                            return;
                        }

                        File part = new File(file.getPath() + ".part");
                        try (InputStream is = getAssets().open("db/antivirus.db");
                             FileOutputStream fos = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            int count;
                            while ((count = is.read(buffer)) != -1) {
                                // Only count bytes are written, because the last read can fill
                                // part of the buffer.
                                fos.write(buffer, 0, count);
                            }
                        }
                        part.renameTo(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
    }
}
