// Stand-in for the WCH BLE OTA library's upgrade progress callback (not served). Called in this
// order: erase (onFileVerifyStart/Finished), program (onUpgradeStart/Progress/Finished), verify
// (onVerifyStart/Progress/Finished), onEnd; onError stops the run.
package callback;

public interface OtaUpgradeListener {
    void onFileVerifyStart();

    void onFileVerifyFinished();

    void onUpgradeStart();

    void onUpgradeProgress(int current, int total);

    void onUpgradeFinished();

    void onVerifyStart();

    void onVerifyProgress(int current, int total);

    void onVerifyFinished();

    void onEnd();

    void onCancel();

    void onError(String message);

    void onInformation(String message);
}
