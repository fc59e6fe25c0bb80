// Stand-in for jsonwizard's ValidationStatus (com.solrivan.jsonwizard; not served by any
// registry): whether a form passed its checks, and the first error message when it did not.
package com.solrivan.jsonwizard.utils;

public class ValidationStatus {

    private final boolean valid;
    private final String errorMessage;

    public ValidationStatus(boolean valid, String errorMessage) {
        this.valid = valid;
        this.errorMessage = errorMessage;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
