package sqip.internal;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

/**
 * Holds the host's Application. Android creates this provider (declared in the library's
 * manifest) when the app process starts, before any component of the SDK is built.
 */
public final class ApplicationContext extends ContentProvider {
  private static Application application;

  public static Application getApplication() {
    return application;
  }

  public static Resources getResources(Application application) {
    return application.getResources();
  }

  @Override
  public boolean onCreate() {
    application = (Application) getContext().getApplicationContext();
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
