package sqip.internal;

import android.app.Application;

import java.util.Locale;

import javax.inject.Provider;

/**
 * What the SDK's requests tell the payments API about the client: the host's application id and
 * this installation's id.
 */
public final class InfoView {
  private final String applicationId;
  private final String installId;

  public InfoView(String applicationId, Provider<Locale> localeProvider, Application application,
      String installId) {
    this.applicationId = applicationId;
    this.installId = installId;
  }

  public String getApplicationId() {
    return applicationId;
  }

  public String getInstallId() {
    return installId;
  }
}
