package com.xa.phone.mobleclear.clearui.utils;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class FileUtils {

    public interface IDel {
        void delSuccess();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /**
     * Deletes the files off the UI thread and calls delSuccess on the UI thread once they are gone.
     */
    public static void deleteList(Context context, List<String> paths, IDel del) {
        final List<String> files = new ArrayList<>(paths);
        final Handler handler = new Handler(context.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            for (String path : files) {
                delete(path);
            }
            handler.post(del::delSuccess);
        });
    }
}
