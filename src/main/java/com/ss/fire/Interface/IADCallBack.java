/*
 * Reports an ad's open result, its close and clicks, by ad name.
 */
package com.ss.fire.Interface;

public interface IADCallBack {
    void onOpenResult(boolean success, String adName);

    void onClose(String adName);

    void onClicked(String adName);
}
