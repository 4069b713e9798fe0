package sqip.internal;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The settings the host app gives in its manifest, as {@code <meta-data>} of its application:
 * the payments API and events base URLs (each ending in "/"), its application id, and the
 * directory servers of buyer verification (see verification.buyer.ChallengeSources).
 */
public final class ConfigLoader {
  public static final String API_BASE_URL = "sqip.API_BASE_URL";
  public static final String EVENTS_BASE_URL = "sqip.EVENTS_BASE_URL";
  public static final String APPLICATION_ID = "sqip.APPLICATION_ID";
  public static final String DIRECTORY_SERVERS = "sqip.DIRECTORY_SERVERS";

  private final Application application;

  public ConfigLoader(Application application) {
    this.application = application;
  }

  /** The setting of that name, or null when the host app gives none. */
  public String getString(String name) {
    try {
      Bundle metaData = application.getPackageManager()
          .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
      return metaData == null ? null : metaData.getString(name);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
