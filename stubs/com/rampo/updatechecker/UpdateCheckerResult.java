/* Stand-in for the update checker library: what a check reports. */
package com.rampo.updatechecker;

public interface UpdateCheckerResult {

    void foundUpdateAndShowIt(String version, String url);

    void foundUpdateAndDontShowIt(String version, String url);

    void returnUpToDate(String version, String url);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();
}
