/*
 * Plain data for one row, built by WeiXinCleanTask and read by WxCleanAdapter; it is Serializable
 * so it can go into an Intent or Bundle. Each field changes only through its setter, which makes
 * no checks.
 */
package com.xa.phone.mobleclear.weixinclean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the WeChat clean list: a category (title type 0 to 4) or a summary entry (-1).
 */
public class WxCleanEntity implements Serializable {
    private long fileSize;
    private String typeText;
    private int leftViewIcon;
    /**
     * 0 to 4 for the categories video, image, voice, file and emoji; -1 marks a summary row.
     */
    private int titleType;
    /**
     * This starts empty rather than null; setFilePathList stores the given list itself, so later
     * changes by the caller show here.
     */
    private List<String> filePathList = new ArrayList<>();
    private boolean selectImage;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public int getLeftViewIcon() {
        return leftViewIcon;
    }

    public void setLeftViewIcon(int leftViewIcon) {
        this.leftViewIcon = leftViewIcon;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public boolean isSelectImage() {
        return selectImage;
    }

    public void setSelectImage(boolean selectImage) {
        this.selectImage = selectImage;
    }
}
