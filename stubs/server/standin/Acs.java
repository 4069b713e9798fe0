package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import standin.Transactions.Transaction;

/**
 * STAND-IN: the ACS of the 3-D Secure challenge, at {@code <base>acs}. Each challenge request
 * (CReq) is a JWE (dir, A128GCM, kid = acsTransID) under the SDK-to-ACS key that ECDH between the
 * transaction's two ephemeral keys gives (K = SHA-256(Z): SDK-to-ACS K[0..16), ACS-to-SDK
 * K[16..32)); it is decrypted and its ids, version and counter checked, and the challenge response
 * (CRes) is encrypted the other way. The step comes from the transaction's mode: "oob" asks the
 * cardholder to approve in the banking app and continue (oobContinue gives Y), "html" shows a page
 * whose form sends the transaction's acsTransID and the cardholder's decision (approve gives Y),
 * "text" asks for a six-digit one-time code, "single" for one option of four and "multi" for a set
 * of options of five. What a text or select step accepts is an HMAC of the acsTransID and the
 * number of resends so far under the ACS's ephemeral private key; the ACS prints it to stdout when
 * it shows the step (as the bank's SMS would bring it to the cardholder), and
 * {@link #expectedEntry} returns it. A resend request shows the step again with a new one; a wrong
 * entry ends with N. A cancel ends with N. A message that can't be read or checked gets an error
 * message (Erro) in plain JSON; the SDK's own error messages are taken and not answered. GET
 * {@code <base>acs/img/<name>.png} serves the issuer and payment-system images, a PNG of one
 * colour made from the name.
 */
public final class Acs {
  static final String MESSAGE_VERSION = "2.1.0";
  /** CReq/CRes pairs exchanged so far, by acsTransID: the next sdkCounterStoA and acsCounterAtoS. */
  private static final Map<String, Integer> COUNTERS = new ConcurrentHashMap<>();
  /** Resend requests so far, by acsTransID. */
  private static final Map<String, Integer> RESENDS = new ConcurrentHashMap<>();

  private Acs() {}

  public static void register(HttpServer server) {
    server.createContext("/acs", Acs::handle);
  }

  private static void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      if (path.startsWith("/acs/img/") && path.endsWith(".png")) {
        image(exchange, path.substring("/acs/img/".length()));
        return;
      }
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.startsWith("application/json")) {
        exchange.sendResponseHeaders(204, -1);
      } else {
        challenge(exchange, body);
      }
    } catch (JOSEException e) {
      exchange.sendResponseHeaders(500, -1);
    } finally {
      exchange.close();
    }
  }

  private static void challenge(HttpExchange exchange, String body)
      throws IOException, JOSEException {
    JWEObject jwe;
    try {
      jwe = JWEObject.parse(body);
    } catch (ParseException e) {
      error(exchange, null, "101", "Message not recognised", "The CReq is not a JWE");
      return;
    }
    Transaction transaction = Transactions.get(jwe.getHeader().getKeyID());
    if (transaction == null) {
      error(exchange, null, "301", "Transaction ID not recognised", "kid");
      return;
    }
    byte[][] keys = sessionKeys(transaction);
    JsonObject creq;
    try {
      jwe.decrypt(new DirectDecrypter(keys[0]));
      creq = JsonParser.parseString(jwe.getPayload().toString()).getAsJsonObject();
    } catch (JOSEException | RuntimeException e) {
      error(exchange, transaction, "302", "Data decryption failure", "CReq");
      return;
    }
    int counter = COUNTERS.getOrDefault(transaction.acsTransID, 0);
    if (!"CReq".equals(text(creq, "messageType"))) {
      error(exchange, transaction, "101", "Message not recognised", "messageType");
    } else if (!MESSAGE_VERSION.equals(text(creq, "messageVersion"))) {
      error(exchange, transaction, "102", "Message version not supported", "messageVersion");
    } else if (!transaction.acsTransID.equals(text(creq, "acsTransID"))
        || !transaction.threeDSServerTransID.equals(text(creq, "threeDSServerTransID"))) {
      // The SDK's sdkTransID is not checked here: the CRes carries the one of the AReq, and the
      // SDK checks that.
      error(exchange, transaction, "301", "Transaction ID not recognised", "threeDSServerTransID, acsTransID");
    } else if (!String.format("%03d", counter).equals(text(creq, "sdkCounterStoA"))) {
      error(exchange, transaction, "302", "Data decryption failure", "sdkCounterStoA");
    } else if (!Set.of("oob", "html", "text", "single", "multi").contains(transaction.mode)) {
      error(exchange, transaction, "404", "Permanent system failure",
          "This ACS has no " + transaction.mode + " step");
    } else {
      COUNTERS.put(transaction.acsTransID, counter + 1);
      JsonObject cres = message(transaction, "CRes");
      cres.addProperty("acsCounterAtoS", String.format("%03d", counter));
      String status = creq.has("challengeCancel") ? "N" : counter == 0 ? null : decide(transaction, creq);
      if (status == null) {
        cres.addProperty("challengeCompletionInd", "N");
        step(transaction, cres, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/acs/img/");
        if (!transaction.mode.equals("oob") && !transaction.mode.equals("html")) {
          System.out.println("Stand-in ACS: the " + transaction.mode + " step of " + transaction.acsTransID
              + " accepts " + expectedEntry(transaction.acsTransID));
        }
      } else {
        transaction.result = status;
        cres.addProperty("challengeCompletionInd", "Y");
        cres.addProperty("transStatus", status);
      }
      JWEObject answer = new JWEObject(
          new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128GCM).keyID(transaction.acsTransID).build(),
          new Payload(cres.toString()));
      answer.encrypt(new DirectEncrypter(keys[1]));
      send(exchange, "application/jose; charset=UTF-8", answer.serialize());
    }
  }

  /**
   * What the text or select step of the transaction accepts now: the one-time code, the key of the
   * right option, or the keys of the right options joined with ",".
   */
  public static String expectedEntry(String acsTransID) {
    Transaction transaction = Transactions.get(acsTransID);
    int n;
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(transaction.acsEphemeralKey.getD().decode(), "HmacSHA256"));
      n = ByteBuffer.wrap(mac.doFinal((acsTransID + "/" + RESENDS.getOrDefault(acsTransID, 0))
          .getBytes(StandardCharsets.UTF_8))).getInt();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
    if (transaction.mode.equals("text")) {
      return String.format("%06d", Math.floorMod(n, 1_000_000));
    } else if (transaction.mode.equals("single")) {
      return String.valueOf(1 + Math.floorMod(n, 4));
    }
    // multi: a non-empty subset of the five options, one bit each
    int mask = 1 + Math.floorMod(n, 31);
    StringJoiner keys = new StringJoiner(",");
    for (int option = 1; option <= 5; option++) {
      if ((mask & 1 << (option - 1)) != 0) {
        keys.add(String.valueOf(option));
      }
    }
    return keys.toString();
  }

  /** The cardholder's answer to the step shown: Y or N, or null for the step again. */
  private static String decide(Transaction transaction, JsonObject creq) {
    if ("Y".equals(text(creq, "resendChallenge"))) {
      RESENDS.merge(transaction.acsTransID, 1, Integer::sum);
      return null;
    }
    if (transaction.mode.equals("oob")) {
      JsonElement oobContinue = creq.get("oobContinue");
      return oobContinue != null && oobContinue.getAsBoolean() ? "Y" : "N";
    }
    if (!transaction.mode.equals("html")) {
      // the keys of a multi-select in any order
      String entry = text(creq, "challengeDataEntry");
      return entry != null && new HashSet<>(Arrays.asList(entry.split(",")))
          .equals(new HashSet<>(Arrays.asList(expectedEntry(transaction.acsTransID).split(",")))) ? "Y" : "N";
    }
    Map<String, String> form = new HashMap<>();
    String data = text(creq, "challengeHTMLDataEntry");
    for (String pair : data == null ? new String[0] : data.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return transaction.acsTransID.equals(form.get("txn")) && "approve".equals(form.get("decision")) ? "Y" : "N";
  }

  /** The elements of the step that the transaction's mode shows. */
  private static void step(Transaction transaction, JsonObject cres, String images) {
    String reference = transaction.acsTransID.substring(0, 8).toUpperCase();
    if (transaction.mode.equals("oob")) {
      cres.addProperty("acsUiType", "04");
      cres.addProperty("challengeInfoHeader", "Approve in your banking app");
      cres.addProperty("challengeInfoText",
          "We sent payment request " + reference + " to your banking app. Approve it there, then continue.");
      cres.addProperty("challengeAddInfo", "Approved request " + reference + "? Continue to finish.");
      cres.addProperty("oobContinueLabel", "Continue");
      JsonObject issuer = new JsonObject();
      issuer.addProperty("medium", images + "issuer.png");
      cres.add("issuerImage", issuer);
      JsonObject paymentSystem = new JsonObject();
      paymentSystem.addProperty("medium", images + "payment-system.png");
      cres.add("psImage", paymentSystem);
    } else if (transaction.mode.equals("text")) {
      cres.addProperty("acsUiType", "01");
      cres.addProperty("challengeInfoHeader", "Enter your one-time code");
      cres.addProperty("challengeInfoText", "We sent a code for payment " + reference + " to your phone.");
      cres.addProperty("challengeInfoLabel", "Code");
      cres.addProperty("submitAuthenticationLabel", "Submit");
      cres.addProperty("resendInformationLabel", "Send a new code");
    } else if (!transaction.mode.equals("html")) {
      boolean single = transaction.mode.equals("single");
      cres.addProperty("acsUiType", single ? "02" : "03");
      cres.addProperty("challengeInfoHeader", "Confirm payment " + reference);
      cres.addProperty("challengeInfoText", single
          ? "Choose the option we sent to your phone." : "Choose every option we sent to your phone.");
      cres.addProperty("challengeInfoLabel", single ? "Option" : "Options");
      cres.addProperty("submitAuthenticationLabel", "Submit");
      JsonArray options = new JsonArray();
      for (int option = 1; option <= (single ? 4 : 5); option++) {
        JsonObject entry = new JsonObject();
        entry.addProperty(String.valueOf(option), "Option " + option);
        options.add(entry);
      }
      cres.add("challengeSelectInfo", options);
    } else {
      String html = "<html><body><p>Approve payment " + reference + "?</p>"
          + "<form action=\"https://emv3ds/challenge\" method=\"get\">"
          + "<input type=\"hidden\" name=\"txn\" value=\"" + transaction.acsTransID + "\">"
          + "<button name=\"decision\" value=\"approve\">Approve</button>"
          + "<button name=\"decision\" value=\"decline\">Decline</button></form></body></html>";
      cres.addProperty("acsUiType", "05");
      cres.addProperty("acsHTML",
          Base64.getUrlEncoder().withoutPadding().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
    }
  }

  private static void error(HttpExchange exchange, Transaction transaction, String code,
      String description, String detail) throws IOException {
    JsonObject erro = message(transaction, "Erro");
    erro.addProperty("errorCode", code);
    erro.addProperty("errorComponent", "A");
    erro.addProperty("errorDescription", description);
    erro.addProperty("errorDetail", detail);
    erro.addProperty("errorMessageType", "CReq");
    send(exchange, "application/json; charset=UTF-8", erro.toString());
  }

  private static JsonObject message(Transaction transaction, String type) {
    JsonObject message = new JsonObject();
    message.addProperty("messageType", type);
    message.addProperty("messageVersion", MESSAGE_VERSION);
    if (transaction != null) {
      message.addProperty("threeDSServerTransID", transaction.threeDSServerTransID);
      message.addProperty("acsTransID", transaction.acsTransID);
      message.addProperty("sdkTransID", transaction.sdkTransID);
    }
    return message;
  }

  private static byte[][] sessionKeys(Transaction transaction) throws JOSEException {
    byte[] z = ECDH.deriveSharedSecret(transaction.sdkEphemeralPublicKey.toECPublicKey(),
        transaction.acsEphemeralKey.toECPrivateKey(), null).getEncoded();
    try {
      byte[] k = MessageDigest.getInstance("SHA-256").digest(z);
      return new byte[][] {Arrays.copyOfRange(k, 0, 16), Arrays.copyOfRange(k, 16, 32)};
    } catch (NoSuchAlgorithmException e) {
      throw new JOSEException(e.getMessage(), e);
    }
  }

  private static void image(HttpExchange exchange, String name) throws IOException {
    BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
    int rgb = new Color(name.hashCode() & 0xFFFFFF).getRGB();
    for (int x = 0; x < 32; x++) {
      for (int y = 0; y < 32; y++) {
        image.setRGB(x, y, rgb);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    exchange.getResponseHeaders().set("Content-Type", "image/png");
    exchange.sendResponseHeaders(200, png.size());
    try (OutputStream out = exchange.getResponseBody()) {
      png.writeTo(out);
    }
  }

  private static String text(JsonObject json, String name) {
    JsonElement value = json.get(name);
    return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
  }

  private static void send(HttpExchange exchange, String contentType, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
