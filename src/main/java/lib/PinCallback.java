/*
 * Callback with one method, for code to run after a PIN has been verified.
 */
package lib;

public interface PinCallback {
    void onPinVerified();
}
