/*
 * Runs BackgroundTask work one task at a time on one shared background thread. A subclass supplies
 * runTask, which doInBackground calls off the main thread. After a normal finish, onPostExecute
 * calls onFinished. A task stopped through cancel skips onFinished and reaches the empty
 * onCancelled hook instead. Each method first offers its call to the Robust patch hook and returns
 * early when a patch handles it.
 */
package com.edu.android.largeimage;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskRunner {
    /**
     * The executor is static, so every runner queues onto the same single thread, and a long
     * runTask delays every task queued behind it.
     */
    public static ChangeQuickRedirect changeQuickRedirect; private static final ExecutorService executor=Executors.newSingleThreadExecutor();

  AsyncTaskRunner(){}

  /**
   * A null task is ignored. An AsyncTask can be started only once, so passing the same task again
   * throws IllegalStateException.
   */
  public void execute(BackgroundTask task){
    if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 18740).isSupported) {
      return;
    }
    if (task == null) {
      return;
    }
    task.executeOnExecutor(executor, new Void[0]);
  }

  /**
   * cancel(true) interrupts runTask if it is running, and a task still waiting in the queue never
   * runs. In both cases onPostExecute, and with it onFinished, is skipped.
   */
  public void cancel(BackgroundTask task){
    if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 18741).isSupported) {
      return;
    }
    if (task == null) {
      return;
    }
    task.cancel(true);
  }

  /**
   * Subclasses override runTask and, optionally, onFinished and onCancelled(). The AsyncTask
   * callbacks below are final, so this flow can't change.
   */
  abstract static class BackgroundTask extends AsyncTask<Void, Void, Void> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void runTask();

    public void onFinished(){}

    /**
     * Runs on the main thread, reached through super.onCancelled(result) in the final overload
     * below.
     */
    @Override
    public void onCancelled(){}

    @Override
    public final Void doInBackground(Void... params){
      PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 18743);
      if (result.isSupported) {
        return (Void) result.result;
      }
      // runTask runs on the executor thread; main-thread follow-up belongs in onFinished.
      runTask();
      return null;}

    @Override
    public final void onPostExecute(Void result){
      if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18744).isSupported) {
        return;
      }
      super.onPostExecute(result);
      // onFinished is called only from here, so it never fires for a cancelled task.
      onFinished();
    }

    @Override
    @TargetApi(value=11)public final void onCancelled(Void result){
      if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18742).isSupported) {
        return;
      }
      super.onCancelled(result);
    }

  }
}
