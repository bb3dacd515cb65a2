// Stand-in for the Aliyun VOD upload SDK (not served): a short video's details.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
    private String title, desc;
    private int cateId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }
}
