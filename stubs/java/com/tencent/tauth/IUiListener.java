// Stand-in for the QQ open SDK (com.tencent.tauth), not served by any registry here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object o);

    void onError(UiError uiError);

    void onCancel();
}
