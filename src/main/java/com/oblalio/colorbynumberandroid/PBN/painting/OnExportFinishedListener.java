/*
 * Callbacks reporting an export's outcome: refused because one is already running, completed, or
 * failed.
 */
package com.oblalio.colorbynumberandroid.PBN.painting;

public interface OnExportFinishedListener {

    void onExportAlreadyRunning();

    void onExportFinished();

    void onExportFailed();
}
