// Stand-in for CheckVersionLib's answer listener.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    /** @return the dialog's data when there is an update, else null */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
