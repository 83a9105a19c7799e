/*
 * Maps the device-risk SDK's numeric result codes to user-facing messages. fromCode searches the
 * constants in order and falls back to GENERIC_ERROR.
 */
package platform.core.shared.services.authentify;

/**
 * The messages shown for the device-risk SDK's result codes (XfaMobileSdkInterface's
 * XFA_SDK_STATUS_* values). A code with no message of its own, or none at all, gets the generic
 * one.
 */
public enum ResultCodeTranslator {
    /**
     * The codes are not contiguous: gaps such as 7 to 9, or 22, have no constant and map to
     * GENERIC_ERROR. NEED_MORE_CREDS and NEED_RISK share one message.
     */
    SUCCESS(0, "Done."),
    INVALID_PARAMETERS(1, "Some of the details are missing or not valid."),
    SDK_BUSY(2, "Another request is still in progress. Please try again."),
    NETWORK_ERROR(3, "We could not connect. Check your connection and try again."),
    DEVICE_ENROLLED(4, "This device is already enrolled."),
    DEVICE_NOT_ENROLLED(5, "This device is not enrolled."),
    NEED_MORE_CREDS(6, "Further verification is needed."),
    AUTHENTIFIER_MATCH_ERROR(10, "The password you entered is not correct."),
    AUTHENTIFIER_NOT_ENROLLED(11, "This sign-in method has not been set up."),
    GENERIC_ERROR(20, "Something went wrong. Please try again later."),
    NOT_INITIALIZED(21, "The security service is not ready. Please try again."),
    CREDENTIAL_CANCELLED(25, "Verification was cancelled."),
    PERMISSION_FAILURE_PHONE_STATE(27, "Allow access to the phone state to continue."),
    FINGERPRINT_LOCKOUT(30, "Too many fingerprint attempts. Please try again later."),
    PWD_TOO_MANY_ATTEMPTS(37, "Too many incorrect attempts. Please try again later."),
    NEED_RISK(38, "Further verification is needed."),
    INCOMPATIBLE_VERSION(39, "Please update the app to continue.");

    private final int code;
    private final String message;

    ResultCodeTranslator(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static ResultCodeTranslator fromCode(Integer code) {
        for (ResultCodeTranslator translator : values()) {
            // The null check comes first because comparing a null Integer with an int would unbox
            // it and throw. With null, no constant matches and GENERIC_ERROR is returned. For
            // example, code 30 gives FINGERPRINT_LOCKOUT and code 8 gives GENERIC_ERROR.
            if (code != null && translator.code == code) {
                return translator;
            }
        }
        return GENERIC_ERROR;
    }
}
