// Stand-in for the ad SDK's (lib_ads) reward result callback.
package com.ss.lib_ads;

public interface IActionCallBack {
    void callback(boolean success);
}
