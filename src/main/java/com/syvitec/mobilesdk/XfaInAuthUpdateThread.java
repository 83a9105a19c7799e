/*
 * Refreshes malware, root and device fingerprint data, then sends a signature-file update through
 * XfaCore when one is due. Collection happens on every run. The update is skipped when XfaCore is
 * missing, isTimeToUpdateSigFiles is false or getDeviceState is not zero, and an empty request is
 * only logged.
 */
package com.syvitec.mobilesdk;

class XfaInAuthUpdateThread extends Thread {
    /**
     * Public and static, set at the start of each run so other classes can see that a run has
     * begun.
     */
    public static boolean alreadyRunning = false;

    @Override
    public void run() {
        XfaMobileSdk.getImplementation().debugAndroidLog("XfaInAuthUpdateThread() start");
        alreadyRunning = true;

        // Gather new device information
        XfaMobileSdk.getImplementation().collectInAuthMalwareAndRoot();
        XfaMobileSdk.getImplementation().generateInAuthDeviceFingerprint();

        // Send update if necessary
        if((XfaCore.instance == null || !XfaCore.instance.isTimeToUpdateSigFiles()) ||
                (XfaCore.instance == null || XfaCore.instance.getDeviceState() != 0)){
           XfaMobileSdk.getImplementation().debugAndroidLog("XfaInAuthUpdateThread() not time to update sig files");
        }
        else{
            // The update data is generated first so that the request fetched next reflects the
            // data just collected.
            XfaMobileSdk.getImplementation().generateInAuthMalwareAndRootUpdate();

            // Do the update
            byte[] updateRequest = XfaMobileSdk.getImplementation().getInAuthMalwareRootUpdateRequest();
            if(updateRequest != null && updateRequest.length > 0){
                XfaCore.instance.doSigFilesUpdate(updateRequest);
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaInAuthUpdateThread() sent a sig file update");
            }
            else{
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaInAuthUpdateThread() can't send update, empty request");
            }

        }

        XfaMobileSdk.getImplementation().debugAndroidLog("XfaInAuthUpdateThread() stop");
    }
}
