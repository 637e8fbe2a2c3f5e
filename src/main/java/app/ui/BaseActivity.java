/*
 * Gives each screen a main-thread coroutine scope that is cancelled in onDestroy, which ends any
 * coroutine launched from it.
 */
package app.ui;

import android.app.Activity;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public class BaseActivity extends Activity {
    public final CoroutineScope lifecycleScope = CoroutineScopeKt.MainScope();

    @Override
    protected void onDestroy() {
        CoroutineScopeKt.cancel(lifecycleScope, null);
        super.onDestroy();
    }
}
