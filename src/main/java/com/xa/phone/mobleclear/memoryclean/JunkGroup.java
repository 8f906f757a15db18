/*
 * Holds one category of junk items for the clean screen. The check state lives in the items, and
 * the group's check and its size sum are worked out from them on each call.
 */
package com.xa.phone.mobleclear.memoryclean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of junk items. Its type is its position in the list; it counts as checked when all of
 * its items are.
 */
public class JunkGroup implements MultiItemEntity {
    public static final int TYPE_CACHE = 0;
    public static final int TYPE_MEMORY = 1;
    public static final int TYPE_APK = 2;
    public static final int TYPE_LOG = 3;
    public static final int TYPE_TEMP = 4;
    public static final int TYPE_BIG = 5;
    /**
     * Indexed by type, so the TYPE_ constants must stay 0 to 5 in this order; any other type makes
     * the constructor throw.
     */
    public static final String[] NAMES = {"缓存垃圾", "内存加速", "安装包", "日志文件", "临时文件", "大文件"};

    private final int type;
    private final String name;
    private List<JunkInfo> children = new ArrayList<>();
    /**
     * A formatted total set by the screen, kept apart from getTotalSize, which recomputes the sum
     * from the items.
     */
    private String totalText = "";

    public JunkGroup(int type) {
        this.type = type;
        this.name = NAMES[type];
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<JunkInfo> getChildren() {
        return children;
    }

    public void setChildren(List<JunkInfo> children) {
        this.children = children;
    }

    public long getTotalSize() {
        long total = 0;
        for (JunkInfo info : children) {
            total += info.getSize();
        }
        return total;
    }

    public String getTotalText() {
        return totalText;
    }

    public void setTotalText(String totalText) {
        this.totalText = totalText;
    }

    public boolean isChecked() {
        for (JunkInfo info : children) {
            if (!info.isChecked()) {
                return false;
            }
        }
        // An empty group passes the loop but reports unchecked, so a group with no items never
        // shows as checked.
        return !children.isEmpty();
    }

    public void setChecked(boolean checked) {
        for (JunkInfo info : children) {
            info.setChecked(checked);
        }
    }
}
