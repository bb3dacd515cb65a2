// Stand-in for CheckVersionLib's request methods.
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET, POST
}
