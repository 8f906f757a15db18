package com.xa.phone.mobleclear.clearui;

/**
 * One file of a clear screen and whether the user checked it.
 */
public class ChildEntity {
    private String path;
    private boolean check;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
