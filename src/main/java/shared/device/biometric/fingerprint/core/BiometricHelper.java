/*
 * Answers fingerprint questions from one static FingerprintManager that init fetches from the
 * system; before init, or when the system returns no such service, both checks answer false.
 */
package shared.device.biometric.fingerprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Asks the device's fingerprint manager what it offers; init must come first.
 */
public final class BiometricHelper {

    private static FingerprintManager fingerprintManager;

    private BiometricHelper() {
    }

    public static void init(Context context) {
        // The field is static, so a later init replaces the manager for every caller.
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static boolean isFingerprintSupported() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprints() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }
}
