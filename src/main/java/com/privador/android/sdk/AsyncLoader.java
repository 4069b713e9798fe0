/*
 * Loads device data on a new thread: loadDeviceData starts a thread that runs a LoaderTask built
 * from this loader, an AppLoader over the stored context, and the caller's callback. ErrorDelivery
 * and ResultDelivery wrap that callback as Runnables. When run, they call onError or onSuccess
 * with the captured value, so a result can be handed over later, for example through a Handler
 * from createHandler.
 */
package com.privador.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

class AsyncLoader {
   Context context;

   AsyncLoader(Context context) {
      this.context = context;
   }

   /**
    * Protected, so a subclass can supply its own Handler for the given looper.
    */
   protected Handler createHandler(Looper looper) {
      return new Handler(looper);
   }

   /**
    * Each call starts its own thread, and nothing here keeps or limits those threads.
    */
   void loadDeviceData(AsyncLoader.LoadCallback callback) {
      (new Thread(new LoaderTask(this, new AppLoader(this.context), callback))).start();
   }

   static class ErrorDelivery implements Runnable {
      private final Exception error;
      private final AsyncLoader.LoadCallback callback;

      ErrorDelivery(Exception error, AsyncLoader.LoadCallback callback) {
         this.error = error;
         this.callback = callback;
      }

      @Override
      public void run() {
         this.callback.onError(this.error);
      }
   }

   static class ResultDelivery implements Runnable {
      private final List<MethodBinding> bindings;
      private final AsyncLoader.LoadCallback callback;

      ResultDelivery(List<MethodBinding> bindings, AsyncLoader.LoadCallback callback) {
         this.bindings = bindings;
         this.callback = callback;
      }

      @Override
      public void run() {
         this.callback.onSuccess(this.bindings);
      }
   }

   interface LoadCallback {
      void onError(Exception error);

      void onSuccess(List<MethodBinding> bindings);
   }
}
