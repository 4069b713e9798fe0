/*
 * Runnable that calls AppLoader.load on whichever thread executes it. It then posts either the
 * bindings or the thrown exception to the callback through a main-looper handler made by
 * AsyncLoader.
 */
package com.privador.android.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads the device data on its own thread and delivers the outcome on the main thread.
 */
final class LoaderTask implements Runnable {
    private final AsyncLoader asyncLoader;
    private final AppLoader loader;
    private final AsyncLoader.LoadCallback callback;

    LoaderTask(AsyncLoader asyncLoader, AppLoader loader, AsyncLoader.LoadCallback callback) {
        this.asyncLoader = asyncLoader;
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        Handler handler = asyncLoader.createHandler(Looper.getMainLooper());
        try {
            handler.post(new AsyncLoader.ResultDelivery(loader.load(), callback));
        } catch (Exception e) {
            handler.post(new AsyncLoader.ErrorDelivery(e, callback));
        }
    }
}
