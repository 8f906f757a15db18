/*
 * A plain holder for one row of the junk list. Only its check state can change after construction,
 * and the adapter and presenter read that state to decide what gets cleaned.
 */
package com.xa.phone.mobleclear.memoryclean;

/**
 * One junk item: a file or folder (path), or a running app (package name, no path).
 */
public class JunkInfo implements MultiItemEntity {
    private String name;
    private String path;
    private String packageName;
    private long size;
    private boolean checked;

    /**
     * Items from file scans pass a null package name, so they show the default icon.
     */
    public JunkInfo(String name, String path, String packageName, long size, boolean checked) {
        this.name = name;
        this.path = path;
        this.packageName = packageName;
        this.size = size;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
