// Stand-in for the Aliyun short-video recorder SDK (not served): the recording quality.
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
