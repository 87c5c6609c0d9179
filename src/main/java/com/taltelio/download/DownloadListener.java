/*
 * Callback contract for a download: start, integer progress, finished file path, and failure.
 */
package com.taltelio.download;

public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFailure();
}
