// Stand-in for CheckVersionLib's data for the update dialog.
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {
    private final Bundle versionBundle = new Bundle();
    private String downloadUrl;

    public static UIData create() { return new UIData(); }
    public Bundle getVersionBundle() { return versionBundle; }
    public UIData setDownloadUrl(String url) { downloadUrl = url; return this; }
    public String getDownloadUrl() { return downloadUrl; }
}
