/*
 * Carries an SDK failure as an immutable message string, readable through the public field or
 * through getErrorMessage.
 */
package com.brinerix.sdk.common.error;

/**
 * An SDK failure, described by its message.
 */
public class SdkError {
    public final String errorMessage;

    public SdkError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
