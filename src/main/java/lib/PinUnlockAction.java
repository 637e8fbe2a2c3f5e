/*
 * Runs after a verified PIN. It marks parental control as unlocked in the activity, then runs the
 * pending play-channel action.
 */
package lib;

import com.lanvefen.MainActivity;

public final class PinUnlockAction implements PinCallback {
    public final MainActivity activity;
    public final PlayChannelAction action;

    public PinUnlockAction(MainActivity activity, PlayChannelAction action, int index) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onPinVerified() {
        // The flag is set first, so it is already true while the action runs.
        activity.parentalUnlocked = true;
        action.invoke();
    }
}
