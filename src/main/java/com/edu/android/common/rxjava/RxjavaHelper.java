/*
 * Builds one process-wide thread pool whose size depends on total device memory, and lets RxJava
 * work run on it by turning a Scheduler into one backed by that pool. The static field is filled
 * once at class load through createExecutor, which picks a maximum of 400, 300 or 200 threads and
 * gets its threads from RxThreadFactory. wrapScheduler and getExecutor then read that shared
 * field. Most methods first ask the patch proxy, and when it reports the call as supported, its
 * result is returned instead of running the body.
 */
package com.edu.android.common.rxjava;

import com.bytedance.common.utility.Logger;
import com.edu.android.utils.MemoryUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供线程池，用来转换rx线程调度
 */
public class RxjavaHelper {
  public static ChangeQuickRedirect patchRedirect;

  private static ExecutorService executor = createExecutor();

  private static ExecutorService createExecutor() {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true,
        1786);

    if (proxyResult.isSupported) {
      return (ExecutorService) proxyResult.result;
    }


    // Stays 0 if the memory string can't be parsed, so a parse failure lands in the smallest,
    // 200-thread branch.
    float memory = 0;
    try {
      memory = Float.parseFloat(MemoryUtils.getTotalMemory());
    } catch (Exception e) {
      e.printStackTrace();
    }

    Logger.d("RxjavaHelper", "system total memory size is " + memory + "G");

    // The comparisons are strict, so the value is taken as gigabytes: 3.5 gives 400 threads,
    // exactly 3 gives 300, and exactly 2 gives 200.
    if (memory > 3) {
      executor = new ThreadPoolExecutorPro(0, 400, 60L, TimeUnit.SECONDS,
          new LinkedBlockingQueue<>(),
          new RxThreadFactory("4G"));
    } else if (memory > 2) {
      executor = new ThreadPoolExecutorPro(0, 300, 60L, TimeUnit.SECONDS,
          new LinkedBlockingQueue<>(),
          new RxThreadFactory("3G"));
    } else {
      executor = new ThreadPoolExecutorPro(0, 200, 60L, TimeUnit.SECONDS,
          new LinkedBlockingQueue<>(),
          new RxThreadFactory("2G"));
    }

    // The cast holds because every branch above builds a ThreadPoolExecutorPro.
    if (executor != null) {
      ((ThreadPoolExecutorPro) executor).setEnabled(true);
    }

    return executor;
  }

  /**
   * 对Scheduler进行线程池封装
   *
   * @param scheduler 原始
   */
  public static Scheduler wrapScheduler(Scheduler scheduler) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
        scheduler
    }, null, patchRedirect, true, 1787);
    if (proxyResult.isSupported) {
      return (Scheduler) proxyResult.result;
    }

    // Returns the caller's own scheduler when the pool is missing or shut down, so the caller
    // still gets a scheduler that can run work.
    if (executor == null || executor.isShutdown()) {
      return scheduler;
    } else {
      return Schedulers.from(executor);
    }
  }

  public static Executor getExecutor() {
    return executor;
  }

  private static class RxThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so each factory created gets its own number in the prefix: the first gives names
     * like "rx-2G-io-1-thread-1", "rx-2G-io-1-thread-2".
     */
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    RxThreadFactory(String level) {
      // Threads are placed in the security manager's group when one is installed, otherwise in the
      // creating thread's group.
      SecurityManager s = System.getSecurityManager();
      group = s != null ? s.getThreadGroup() :
          Thread.currentThread().getThreadGroup();

      namePrefix = "rx-" + level + "-io-"
          + POOL_NUMBER.getAndIncrement()
          + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {

      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
          r
      }, this, patchRedirect, false, 1788);

      if (proxyResult.isSupported) {
        return (Thread) proxyResult.result;
      }


      // A stack size of 0 leaves the stack size to the VM.
      Thread t = new Thread(group, r,
          namePrefix + threadNumber.getAndIncrement(),
          0);

      // A new thread inherits daemon status and priority from whichever thread triggered its
      // creation, so both are reset to keep pool threads uniform.
      if (t.isDaemon()) {
        t.setDaemon(false);
      }

      if (t.getPriority() != Thread.NORM_PRIORITY) {
        t.setPriority(Thread.NORM_PRIORITY);
      }
      return t;
    }
  }
}
