// Stand-in for the Aliyun short-video recorder SDK (not served): the flash mode.
package com.aliyun.struct.recorder;

public enum FlashType {
    ON, OFF, AUTO
}
