package com.brareno.android.utils.rx;

import com.brareno.android.utils.logging.SNLog;

import rx.Subscriber;

/**
 * A Subscriber that ignores items and completion and logs errors; callers override what they need.
 */
public class GenericSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        SNLog.e("GenericSubscriber", "Subscriber error: " + e);
    }

    @Override
    public void onNext(T t) {
    }
}
