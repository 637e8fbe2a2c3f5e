/*
 * Static access to an activity's lifecycle-bound coroutine scope, for code outside that activity.
 */
package lib;

import app.ui.BaseActivity;
import kotlinx.coroutines.CoroutineScope;

public final class LifecycleHelpers {
    private LifecycleHelpers() {
    }

    public static CoroutineScope getScope(BaseActivity activity) {
        return activity.lifecycleScope;
    }
}
