/*
 * Reports whether the device currently has network reachability.
 */
package sqip.internal

import android.net.ConnectivityManager
import javax.inject.Inject

internal class ConnectivityChecker @Inject constructor(
  private val connectivityManager: ConnectivityManager
) {

  fun isConnected(): Boolean {
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // A null active network means no network at all, so this returns false.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
  }
}
