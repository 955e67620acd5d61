/*
 * Reports the end of statistics init with one device attribution flag.
 */
package com.ss.fire.Interface;

public interface OnAdStatisticsInitCallback {
    void onInitResult(boolean ascribeDevice);
}
