// Stand-in for the statistics and attribution SDK's callback.
package com.ss.statistics;

public interface IFinishPostCallback {
    void onInitResult(boolean success, String adCfg);

    void onPostSuccess(String eventKey);
}
