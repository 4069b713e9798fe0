/*
 * Answers the SDK's form posts under /3ds/<mode>. INIT hands out a transaction id kept in
 * ISSUED_TRANS_IDS. CHALLENGE_REQUEST validates the AReq, decrypts its device data with DsKeys
 * and, for challenge modes, records a Transactions entry and signs the ACS content.
 * APP_FINAL_CHALLENGE_RESPONSE finds only transactions recorded that way. Failed checks become 400
 * error bodies.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN 3-D Secure server, answering for the directory server too: {@code POST /3ds/<mode>}
 * with the form fields {@code action} and {@code data} (JSON). The mode is the scenario:
 * "frictionless" gives the ARes transStatus Y, "rejected" N, and "text", "single", "multi",
 * "oob", "html" a challenge (C) in which the ACS shows that UI type.
 *
 * <ul>
 *   <li>INIT answers the directory server's id and a new transaction id.
 *   <li>CHALLENGE_REQUEST (the AReq) is checked, its device data decrypted with the directory
 *       server's private key, and answered with the ARes.
 *   <li>APP_FINAL_CHALLENGE_RESPONSE answers the transStatus the ACS recorded in
 *       {@link Transactions} ("N" if none, or if the app sends N).
 * </ul>
 *
 * An unknown mode answers 200 with {@code {"status","statusText"}}; a request that fails a check
 * answers 400 with such a body.
 */
final class ThreeDsServer {
  private static final Set<String> CHALLENGE_MODES = Set.of("text", "single", "multi", "oob", "html");
  private static final Set<String> ISSUED_TRANS_IDS = ConcurrentHashMap.newKeySet();

  private ThreeDsServer() {}

  static void register(HttpServer server) {
    server.createContext("/3ds/", ThreeDsServer::handle);
  }

  private static void handle(HttpExchange exchange) throws IOException {
    String mode = exchange.getRequestURI().getPath().substring("/3ds/".length());
    Map<String, String> form = new HashMap<>();
    for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
      String[] keyValue = pair.split("=", 2);
      form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
          keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
    }
    int code = 200;
    JsonObject answer;
    try {
      String action = String.valueOf(form.get("action"));
      JsonObject data = JsonParser.parseString(String.valueOf(form.get("data"))).getAsJsonObject();
      // The outcome follows the path's mode alone, whereas a real 3-D Secure server and ACS decide
      // it from the issuer's risk assessment.
      boolean known = mode.equals("frictionless") || mode.equals("rejected") || CHALLENGE_MODES.contains(mode);
      if (action.equals("APP_FINAL_CHALLENGE_RESPONSE")) {
        answer = finalResult(data);
      } else if (!known) {
        answer = error("UNKNOWN_SCENARIO", "No scenario '" + mode + "'");
      } else if (action.equals("INIT")) {
        answer = new JsonObject();
        answer.addProperty("dsIdentifier", DsKeys.ID);
        String transId = UUID.randomUUID().toString();
        ISSUED_TRANS_IDS.add(transId);
        answer.addProperty("transId", transId);
      } else if (action.equals("CHALLENGE_REQUEST")) {
        answer = aRes(data, mode, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/acs");
      } else {
        throw new IllegalArgumentException("Unknown action " + action);
      }
    } catch (RuntimeException | ParseException | JOSEException e) {
      code = 400;
      answer = error("INVALID_REQUEST", e.getMessage());
    }
    byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(code, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** Checks the AReq and answers the ARes of the mode. */
  private static JsonObject aRes(JsonObject aReq, String mode, String acsUrl)
      throws ParseException, JOSEException {
    check(aReq.get("messageVersion").getAsString().equals(Acs.MESSAGE_VERSION), "messageVersion");
    String sdkTransID = aReq.get("sdkTransID").getAsString();
    check(UUID.fromString(sdkTransID).toString().equals(sdkTransID), "sdkTransID");
    check(!aReq.get("sdkAppID").getAsString().isEmpty(), "sdkAppID");
    check(aReq.get("sdkMaxTimeout").getAsString().matches("\\d{2,}")
        && Integer.parseInt(aReq.get("sdkMaxTimeout").getAsString()) >= 5, "sdkMaxTimeout");
    ECKey sdkKey = ECKey.parse(aReq.get("sdkEphemPubKey").getAsJsonObject().toString());
    check(sdkKey.getCurve() == Curve.P_256 && !sdkKey.isPrivate(), "sdkEphemPubKey");

    JWEObject deviceData = JWEObject.parse(aReq.get("sdkEncData").getAsString());
    check(deviceData.getHeader().getAlgorithm().equals(JWEAlgorithm.RSA_OAEP_256)
        && deviceData.getHeader().getEncryptionMethod().equals(EncryptionMethod.A128CBC_HS256), "sdkEncData");
    deviceData.decrypt(new RSADecrypter(DsKeys.key()));
    JsonObject device = JsonParser.parseString(deviceData.getPayload().toString()).getAsJsonObject();
    check(device.get("DV").isJsonPrimitive() && device.get("DD").isJsonObject()
        && device.get("DPNA").isJsonObject() && device.get("SW").isJsonArray(), "sdkEncData");

    String threeDSServerTransID = aReq.has("transId") ? aReq.get("transId").getAsString() : UUID.randomUUID().toString();
    check(!aReq.has("transId") || ISSUED_TRANS_IDS.contains(threeDSServerTransID), "transId");
    String acsTransID = UUID.randomUUID().toString();

    JsonObject aRes = new JsonObject();
    aRes.addProperty("messageType", "ARes");
    aRes.addProperty("messageVersion", Acs.MESSAGE_VERSION);
    aRes.addProperty("threeDSServerTransID", threeDSServerTransID);
    aRes.addProperty("acsTransID", acsTransID);
    aRes.addProperty("dsTransID", UUID.randomUUID().toString());
    aRes.addProperty("sdkTransID", sdkTransID);
    if (mode.equals("frictionless")) {
      aRes.addProperty("transStatus", "Y");
    } else if (mode.equals("rejected")) {
      aRes.addProperty("transStatus", "N");
    } else {
      ECKey acsKey = new ECKeyGenerator(Curve.P_256).generate();
      Transactions.add(new Transactions.Transaction(threeDSServerTransID, acsTransID, sdkTransID, mode, acsKey, sdkKey));
      Map<String, Object> signed = new HashMap<>();
      signed.put("acsURL", acsUrl);
      signed.put("acsEphemPubKey", acsKey.toPublicJWK().toJSONObject());
      signed.put("sdkEphemPubKey", sdkKey.toJSONObject());
      JWSObject jws = new JWSObject(new JWSHeader(JWSAlgorithm.PS256), new Payload(signed));
      // Signed here with the directory server's key, with no certificate chain in the header; in
      // EMV 3-D Secure the ACS signs this content with its own key and sends its x5c chain.
      jws.sign(new RSASSASigner(DsKeys.key()));
      aRes.addProperty("transStatus", "C");
      // A fixed reference number; in EMV 3-D Secure each ACS has its own, assigned by EMVCo.
      aRes.addProperty("acsRefNumber", "STAND-IN-ACS");
      aRes.addProperty("acsSignedContent", jws.serialize());
    }
    return aRes;
  }

  /** The ACS's recorded result of a challenged transaction, or N. */
  private static JsonObject finalResult(JsonObject data) {
    Transactions.Transaction transaction = Transactions.get(data.get("acsTransID").getAsString());
    check(transaction != null
        && transaction.threeDSServerTransID.equals(data.get("threeDSServerTransID").getAsString()), "acsTransID");
    JsonObject answer = new JsonObject();
    boolean sentN = data.has("transStatus") && data.get("transStatus").getAsString().equals("N");
    answer.addProperty("transStatus", transaction.result == null || sentN ? "N" : transaction.result);
    return answer;
  }

  private static void check(boolean holds, String field) {
    if (!holds) {
      throw new IllegalArgumentException("Invalid " + field);
    }
  }

  private static JsonObject error(String status, String statusText) {
    JsonObject error = new JsonObject();
    error.addProperty("status", status);
    error.addProperty("statusText", statusText);
    return error;
  }
}
