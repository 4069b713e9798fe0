package standin;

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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import standin.Transactions.Transaction;

/**
 * STAND-IN: the ACS of the 3-D Secure challenge, at {@code <base>acs}. Each challenge request
 * (CReq) is a JWE (dir, A128GCM, kid = acsTransID) under the SDK-to-ACS key that ECDH between the
 * transaction's two ephemeral keys gives (K = SHA-256(Z): SDK-to-ACS K[0..16), ACS-to-SDK
 * K[16..32)); it is decrypted and its ids, version and counter checked, and the challenge response
 * (CRes) is encrypted the other way. The step comes from the transaction's mode: "oob" asks the
 * cardholder to approve in the banking app and continue (oobContinue gives Y), "html" shows a page
 * whose form sends the transaction's acsTransID and the cardholder's decision (approve gives Y). A
 * cancel ends with N. A message that can't be read or checked gets an error message (Erro) in
 * plain JSON; the SDK's own error messages are taken and not answered. GET
 * {@code <base>acs/img/<name>.png} serves the issuer and payment-system images, a PNG of one
 * colour made from the name.
 */
public final class Acs {
  static final String MESSAGE_VERSION = "2.1.0";
  /** CReq/CRes pairs exchanged so far, by acsTransID: the next sdkCounterStoA and acsCounterAtoS. */
  private static final Map<String, Integer> COUNTERS = new ConcurrentHashMap<>();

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
    } else if (!transaction.mode.equals("oob") && !transaction.mode.equals("html")) {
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

  /** The cardholder's answer to the step shown: Y or N. */
  private static String decide(Transaction transaction, JsonObject creq) {
    if (transaction.mode.equals("oob")) {
      JsonElement oobContinue = creq.get("oobContinue");
      return oobContinue != null && oobContinue.getAsBoolean() ? "Y" : "N";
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
