/*
 * Carries one download progress update: a message, a percent and a status code, plus downloaded
 * and total byte counts, which the three-argument constructor leaves at zero.
 */
package com.zennolio.gamesdk.download.bean;

/**
 * 下载进度，经 EventBus 发出。status 取 DownloadManager 的状态值（2 下载中，8 完成）
 */
public class DownLoadBean {
    public String message;
    public int percent;
    public int status;
    public long downloadSize;
    public long totalSize;

    public DownLoadBean(String message, int percent, int status) {
        this.message = message;
        this.percent = percent;
        this.status = status;
    }

    public DownLoadBean(String message, int percent, int status, long downloadSize, long totalSize) {
        this(message, percent, status);
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
