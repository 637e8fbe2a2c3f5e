/*
 * Runs the splash screen's startup step as a Kotlin coroutine body. It asks the API repository for
 * the reseller configuration and waits for the callback. If the answer is a JSON object, it
 * applies it to shared app state and loads backgrounds, then moves the splash activity on.
 * invokeSuspend is a two-state machine driven by label: the first pass starts the fetch and may
 * return the suspended marker, and the resumed pass picks up the result. The next screen opens
 * whether or not a configuration arrived.
 */
package app.ui;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lanvefen.SplashActivity;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import lib.ApiRepository;
import lib.AppState;
import lib.AppUtils;

public final class ActivityJob extends SuspendLambda implements Function2<Object, Object, Object> {
    private final SplashActivity activity;
    private final int index;
    /**
     * State-machine position: 0 before the fetch starts, 1 once it has been launched; any other
     * value means resume came before invoke.
     */
    private int label;

    public ActivityJob(SplashActivity activity, Continuation completion, int index) {
        super(2, completion);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each coroutine start gets a fresh instance, so label always begins at 0.
        return new ActivityJob(activity, completion, index);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ActivityJob) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is advanced before calling fetchConfig so that an asynchronous resume
                // lands in case 1.
                label = 1;
                result = fetchConfig();
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // A null or non-object result skips config and backgrounds but still falls through to
        // openNextScreen.
        if (result instanceof JsonObject) {
            AppState.applyConfig((JsonObject) result);
            activity.loadBackgrounds();
        }
        activity.openNextScreen();
        return Unit.INSTANCE;
    }

    private Object fetchConfig() {
        // SafeContinuation lets the callback fire before or after getOrThrow: if it already fired,
        // getOrThrow returns the value directly, otherwise it returns the suspended marker.
        SafeContinuation<Object> continuation = new SafeContinuation<>(IntrinsicsKt.intercepted(this));
        // A stored code of 0 or less means no reseller code, so null is passed instead.
        int code = activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getInt("SAVED_RESELLER_CODE", 0);
        ((ApiRepository) activity.coordinator.getValue()).fetchResellerConfig(code > 0 ? Integer.valueOf(code) : null,
                activity.getPackageName(), AppUtils.getDeviceId(activity), config -> {
                    continuation.resumeWith(config);
                    return Unit.INSTANCE;
                });
        return continuation.getOrThrow();
    }
}
