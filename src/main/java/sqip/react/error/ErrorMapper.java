/*
 * Builds error payloads for the React bridge, either as a WritableMap or as a JSON string.
 */
package sqip.react.error;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.json.JSONException;
import org.json.JSONObject;

import sqip.react.ErrorStrings;

public final class ErrorMapper {
  public static String formatDeveloperMessage(String debugCode) {
    // String.format inserts debugCode into the ErrorStrings template, so the wording comes
    // entirely from that template.
    return String.format(ErrorStrings.sqip_react_developer_error_message, debugCode);
  }

  public static WritableMap buildErrorMap(String code, String message, String debugCode,
      String debugMessage) {
    final WritableMap map = new WritableNativeMap();
    map.putString("code", code);
    map.putString("message", message);
    map.putString("debugCode", debugCode);
    map.putString("debugMessage", debugMessage);
    return map;
  }

  /**
   * The JSON form has no code field. Its message is always the formatted developer message built
   * from debugCode.
   */
  public static String serializeError(String debugCode, String debugMessage) {
    return buildJson(debugCode, formatDeveloperMessage(debugCode), debugMessage);
  }

  private static String buildJson(String debugCode, String message, String debugMessage) {
    final JSONObject obj = new JSONObject();
    try {
      obj.put("debugCode", debugCode);
      obj.put("message", message);
      obj.put("debugMessage", debugMessage);
    } catch (JSONException e) {
      // If any put throws, this fixed string is returned in place of the partly filled object.
      return "{ 'message': 'failed to serialize error'}";
    }
    return obj.toString();
  }
}
