// Stand-in for RxBinding2's RxView: clicks(View) as an RxJava Observable fed by the view's OnClickListener.
package com.jakewharton.rxbinding2.view;

import android.view.View;

import io.reactivex.Observable;

public final class RxView {

    private static final Object CLICK = new Object();

    /** Emits on each click; disposing removes the listener. */
    public static Observable<Object> clicks(final View view) {
        // Unlike RxBinding, subscribing off the main thread gives no error.
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> emitter.onNext(CLICK));
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
