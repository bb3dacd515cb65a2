// Stand-in for the Aliyun video player's log switch (player SDK, not served here).
package com.alivc.player;

public class VcPlayerLog {
    public static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
