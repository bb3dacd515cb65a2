// Stand-in for the Aliyun short-video recorder SDK (not served): which camera records.
package com.aliyun.struct.recorder;

public enum CameraType {
    BACK, FRONT
}
