/*
 * Drives the junk screen. initAdapterData creates one empty group per type, startScanTask fills
 * them from a worker thread, and startCleanTask deletes what the user checked. Each result goes
 * through post, which queues it on the main looper and drops it once the view has detached. As a
 * result, scan results reach mGroups and mTotal only on the UI thread.
 */
package com.xa.phone.mobleclear.memoryclean.backdata;

import android.content.Context;
import android.os.Handler;

import com.xa.phone.mobleclear.clearui.utils.ByteSizeToStringUnitUtils;
import com.xa.phone.mobleclear.interfaces.IScannerFileBack;
import com.xa.phone.mobleclear.memoryclean.JunkGroup;
import com.xa.phone.mobleclear.memoryclean.JunkInfo;
import com.xa.phone.mobleclear.memoryclean.MultiItemEntity;
import com.xa.phone.mobleclear.memoryclean.backdata.scannermsg.CleanManager;
import com.xa.phone.mobleclear.memoryclean.backdata.scannermsg.ProcessManager;
import com.xa.phone.mobleclear.memoryclean.backdata.scannermsg.ScanManager;
import com.xa.phone.mobleclear.phonecleanabout.ScannerBaseFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the junk scan and clean off the UI thread and posts their results to the view. Posts run
 * on the UI thread, so the groups that initAdapterData makes exist when they arrive.
 */
public class StoragePresenter {
    private final Handler mHandler;
    /**
     * One worker runs tasks in submission order, so a clean queued after a scan task starts only
     * when that task returns.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private StorageContact.View mView;
    private List<MultiItemEntity> mGroups;
    /**
     * The sum in bytes of every size reported so far; it is read and written only inside posted
     * actions.
     */
    private long mTotal;

    public StoragePresenter(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void attachView(StorageContact.View view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Must run before startScanTask, because postGroup looks groups up by type in mGroups;
     * position i holds the group of type i.
     */
    public void initAdapterData() {
        mGroups = new ArrayList<>();
        for (int type = 0; type < JunkGroup.NAMES.length; type++) {
            mGroups.add(new JunkGroup(type));
        }
        mView.setAdapterData(mGroups);
        mView.showDialog();
    }

    public void startScanTask() {
        mExecutor.execute(() -> {
            List<JunkInfo> caches = ScanManager.getInstance().scanAppCaches(
                    junk -> post(() -> {
                        mView.setCurrentSysCacheScanJunk(junk);
                        addTotal(junk.getSize());
                    }));
            postGroup(JunkGroup.TYPE_CACHE, caches);
            List<JunkInfo> processes = ProcessManager.getInstance().getRunningApps();
            // Running apps have no per-item progress, so their sizes are added in one batch.
            post(() -> {
                for (JunkInfo junk : processes) {
                    addTotal(junk.getSize());
                }
            });
            postGroup(JunkGroup.TYPE_MEMORY, processes);
            ScanManager.getInstance().scanFiles(new IScannerFileBack() {
                @Override
                public void progressFile(ScannerBaseFileInfo progress) {
                    // Progress items are built unchecked; they only feed the running display and
                    // the total.
                    JunkInfo junk = toJunk(progress, false);
                    post(() -> {
                        mView.setCurrentOverScanJunk(junk);
                        addTotal(junk.getSize());
                    });
                }

                @Override
                public void scannerResultBack(List<ScannerBaseFileInfo> apkList, List<ScannerBaseFileInfo> logList,
                                              List<ScannerBaseFileInfo> bigFilelist, List<ScannerBaseFileInfo> tempFileList) {
                    // A null flag keeps each APK's own check, while logs and temp files start
                    // checked.
                    postGroup(JunkGroup.TYPE_APK, toJunks(apkList, null));
                    postGroup(JunkGroup.TYPE_LOG, toJunks(logList, true));
                    postGroup(JunkGroup.TYPE_TEMP, toJunks(tempFileList, true));
                    // Big files may be wanted, so they are cleaned only when the user checks them.
                    postGroup(JunkGroup.TYPE_BIG, toJunks(bigFilelist, false));
                }
            });
        });
    }

    /** Deletes the checked items, then tells the view whether all of them went. */
    public void startCleanTask(List<MultiItemEntity> data) {
        // The checked items are gathered on the calling thread before the task is queued, so later
        // toggles don't change this clean.
        List<JunkInfo> checked = new ArrayList<>();
        for (MultiItemEntity entity : data) {
            for (JunkInfo info : ((JunkGroup) entity).getChildren()) {
                if (info.isChecked()) {
                    checked.add(info);
                }
            }
        }
        mExecutor.execute(() -> {
            boolean success = CleanManager.getInstance().clean(checked);
            post(() -> {
                if (success) {
                    mView.cleanFinish();
                } else {
                    mView.cleanFailure();
                }
            });
        });
    }

    /** An APK is checked when the same or a newer version is installed (mIsCheck). */
    private static List<JunkInfo> toJunks(List<ScannerBaseFileInfo> files, Boolean checked) {
        List<JunkInfo> junks = new ArrayList<>();
        for (ScannerBaseFileInfo file : files) {
            junks.add(toJunk(file, checked == null ? file.getMIsCheck() : checked));
        }
        return junks;
    }

    private static JunkInfo toJunk(ScannerBaseFileInfo file, boolean checked) {
        // No package name is given, so these rows use the default icon.
        return new JunkInfo(file.getFileName(), file.getFilePath(), null, file.getOneFileSize(), checked);
    }

    private void addTotal(long size) {
        // For example, 1536 bytes followed by 1024 more gives 2560, shown as "2.50KB".
        mTotal += size;
        mView.setTotalJunk(ByteSizeToStringUnitUtils.byteToStringUnit(mTotal));
    }

    private void postGroup(int type, List<JunkInfo> items) {
        post(() -> {
            JunkGroup group = (JunkGroup) mGroups.get(type);
            group.setChildren(items);
            // The group total is set before setData, so the redraw shows it; the spinner is
            // dismissed last.
            mView.setItemTotalJunk(type, ByteSizeToStringUnitUtils.byteToStringUnit(group.getTotalSize()));
            mView.setData(group);
            mView.dimissDialog(type);
        });
    }

    /** Runs on the UI thread while a view is attached. */
    private void post(Runnable action) {
        mHandler.post(() -> {
            // The view is checked when the action runs, not when it is queued, so actions queued
            // before detachView are dropped.
            if (mView != null) {
                action.run();
            }
        });
    }
}
