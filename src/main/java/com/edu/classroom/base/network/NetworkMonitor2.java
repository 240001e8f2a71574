/*
 * Tracks whether the device is connected and what network type it uses, and tells registered
 * listeners. checkNetwork runs a one-shot check on the io scheduler that stores its results in the
 * static connected and networkType fields. Once the check completes on the main thread, it waits
 * one second and calls every listener with those fields. subscribeAllowed lets only one check run
 * at a time; calls made during a check are dropped, not queued. All state is static and shared
 * across the process.
 */
package com.edu.classroom.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.bytedance.common.utility.NetworkUtils;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor2 {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * CopyOnWriteArrayList lets listeners add or remove themselves inside onNetworkChanged without
   * breaking the iteration in notifyListeners.
   */
  private static List<NetworkMonitor2.NetworkChangeListener> listeners;
  private static Handler mainHandler;
  private static boolean connected;
  /**
   * Gate for checkNetwork: cleared when a check starts and set again in doFinally, whether the
   * check completed or failed.
   */
  private static boolean subscribeAllowed;
  private static boolean started;
  private static NetworkUtils.NetworkType networkType;

  public NetworkMonitor2() {
  }

  public static void checkNetwork() {
    if (!PatchProxy.proxy(new Object[0], (Object)null, patchRedirect, true, 23642).isSupported) {
      if (!started) {
        started = true;
      }

      if (subscribeAllowed) {
        // Cleared before the Observable is built, so a call arriving while this check is in flight
        // returns without starting another; doOnSubscribe clears it again.
        subscribeAllowed = false;
        Observable.create(new ObservableOnSubscribe<Pair<Boolean, NetworkUtils.NetworkType>>() {
          public static ChangeQuickRedirect patchRedirect;

          public void subscribe(ObservableEmitter<Pair<Boolean, NetworkUtils.NetworkType>> emitter) throws Exception {
            if (!PatchProxy.proxy(new Object[]{emitter}, this, patchRedirect, false, 23650).isSupported) {
              Context context = ClassroomConfig2.get().getContext();
              NetworkMonitor2.connected = NetworkUtils.b(context);
              NetworkMonitor2.networkType = NetworkUtils.e(context);
              // Only onComplete is emitted, never onNext, so results reach listeners through the
              // static fields rather than through the stream.
              emitter.onComplete();
            }
          }
        }).doOnSubscribe((Consumer<Disposable>) disposable -> {
          pauseChecks(disposable);
        }).doFinally(() -> {
          // doFinally restores subscribeAllowed after completion, error or disposal, so a failed
          // check does not block later ones.
          resumeChecks();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<Boolean, NetworkUtils.NetworkType>>() {
          public static ChangeQuickRedirect patchRedirect;

          public void onSubscribe(Disposable d) {
          }

          public void onNext(Pair<Boolean, NetworkUtils.NetworkType> result) {
            this.handleResult(result);
          }

          public void handleResult(Pair<Boolean, NetworkUtils.NetworkType> result) {
          }

          public void onError(Throwable e) {
          }

          public void onComplete() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23648).isSupported) {
              // The delay is posted on the main Looper, so listeners are called on the main thread
              // one second after the check completed.
              NetworkMonitor2.mainHandler.postDelayed(() -> {
                notifyListeners();
              }, 1000L);
            }
          }

          private static void notifyListeners() {
            if (!PatchProxy.proxy(new Object[0], (Object)null, patchRedirect, true, 23649).isSupported) {
              Iterator iterator = NetworkMonitor2.listeners.iterator();

              while(iterator.hasNext()) {
                NetworkMonitor2.NetworkChangeListener listener = (NetworkMonitor2.NetworkChangeListener)iterator.next();
                // Every listener gets the current static values; if a newer check overwrote them
                // during the delay, the newer values are sent.
                listener.onNetworkChanged(NetworkMonitor2.connected, NetworkMonitor2.networkType);
              }

            }
          }
        });
      }
    }
  }

  private static void pauseChecks(Disposable disposable) throws Exception {
    subscribeAllowed = false;
  }

  private static void resumeChecks() throws Exception {
    subscribeAllowed = true;
  }

  public static String currentIpAddress(Context context) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object)null, patchRedirect, true, 23643);
    if (proxyResult.isSupported) {
      return (String)proxyResult.result;
    } else {
      ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      if (info != null && info.isConnected()) {
        // Type 0 is ConnectivityManager.TYPE_MOBILE. The address comes from scanning the
        // interfaces and returning the first non-loopback IPv4 address, in the order the system
        // enumerates them.
        if (info.getType() == 0) {
          try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
              NetworkInterface intf = en.nextElement();
              Enumeration<InetAddress> en2 = intf.getInetAddresses();
              while (en2.hasMoreElements()) {
                InetAddress address = en2.nextElement();
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                  return address.getHostAddress();
                }
              }
            }
          } catch (SocketException e) {
            // The stack trace is printed and the method falls through to return null.
            e.printStackTrace();
          }
        } else if (info.getType() == 1) {
          WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
          int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
          return formatIpAddress(ipAddress);
        }
      }

      // Reached when there is no connected active network, for any type other than 0 or 1, or when
      // no IPv4 address was found.
      return null;
    }
  }

  public static String formatIpAddress(int ipAddress) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ipAddress}, (Object)null, patchRedirect, true, 23644);
    if (proxyResult.isSupported) {
      return (String)proxyResult.result;
    } else {
      // The least significant byte becomes the first octet: 16820416 (0x0100A8C0) gives
      // 192.168.0.1. Masking each shift with 255 keeps negative ints correct.
      return (ipAddress & 255) + "." + (ipAddress >> 8 & 255) + "." + (ipAddress >> 16 & 255) + "." + (ipAddress >> 24 & 255);
    }
  }

  public static void addListener(NetworkMonitor2.NetworkChangeListener listener) {
    if (!PatchProxy.proxy(new Object[]{listener}, (Object)null, patchRedirect, true, 23645).isSupported) {
      listeners.add(listener);
    }
  }

  public static void removeListener(NetworkMonitor2.NetworkChangeListener listener) {
    if (!PatchProxy.proxy(new Object[]{listener}, (Object)null, patchRedirect, true, 23646).isSupported) {
      listeners.remove(listener);
    }
  }

  static {
    connected = true;
    listeners = new CopyOnWriteArrayList();
    subscribeAllowed = true;
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public interface NetworkChangeListener {
    void onNetworkChanged(boolean connected, NetworkUtils.NetworkType networkType);
  }
}
