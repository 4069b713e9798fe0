package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * STAND-IN for the payments API: the card nonce, wallet-token nonce and events endpoints.
 *
 * <p>A card nonce is answered for a card that passes the checks (Luhn checksum, expiry not past,
 * CVV length for the brand); otherwise, and for a request without client_id, a "usage_error". A
 * client whose X-Client-Version is below {@link #minimumClientVersion} gets
 * "unsupported_client_version", a body that can't be read a generic "invalid_request". A wallet
 * token is Base64 of a JSON object with the card's card_number, exp_month, exp_year and
 * postal_code; its card is checked as above, less the CVV, and a token that can't be read is a
 * "usage_error". Event bodies (gzip or not) are kept in {@link #EVENTS}, card nonce request
 * bodies in {@link #NONCE_REQUESTS}.
 */
public final class PaymentsApi {
  public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
  public static final List<String> NONCE_REQUESTS = Collections.synchronizedList(new ArrayList<>());
  public static volatile String minimumClientVersion = "1.0.0";

  private static final Gson GSON = new Gson();

  private PaymentsApi() {}

  public static void register(HttpServer server) {
    server.createContext("/v2/card-nonce", PaymentsApi::cardNonce);
    server.createContext("/v2/google-pay/card-nonce", PaymentsApi::walletNonce);
    server.createContext("/v2/analytics/events", exchange -> {
      EVENTS.add(body(exchange));
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    });
  }

  private static void cardNonce(HttpExchange exchange) throws IOException {
    String body = body(exchange);
    NONCE_REQUESTS.add(body);
    if (!supported(exchange.getRequestHeaders().getFirst("X-Client-Version"))) {
      error(exchange, "unsupported_client_version", "Client version below " + minimumClientVersion);
      return;
    }
    JsonObject request;
    try {
      request = JsonParser.parseString(body).getAsJsonObject();
    } catch (RuntimeException e) {
      error(exchange, "invalid_request", "Body is not a JSON object");
      return;
    }
    String number = string(request, "card_number");
    int month = integer(request, "exp_month");
    int year = integer(request, "exp_year");
    String problem = string(request, "client_id").isEmpty() ? "client_id is missing"
        : cardProblem(number, month, year, string(request, "cvv"));
    if (problem != null) {
      error(exchange, "usage_error", problem);
      return;
    }
    nonce(exchange, number, month, year, string(request, "postal_code"));
  }

  private static void walletNonce(HttpExchange exchange) throws IOException {
    String number;
    String postalCode;
    int month;
    int year;
    try {
      String token = string(JsonParser.parseString(body(exchange)).getAsJsonObject(), "token");
      byte[] json = Base64.getDecoder().decode(token);
      JsonObject card = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
      number = string(card, "card_number");
      month = integer(card, "exp_month");
      year = integer(card, "exp_year");
      postalCode = string(card, "postal_code");
    } catch (RuntimeException e) {
      error(exchange, "usage_error", "Token can't be read");
      return;
    }
    String problem = cardProblem(number, month, year, null);
    if (problem != null) {
      error(exchange, "usage_error", problem);
      return;
    }
    nonce(exchange, number, month, year, postalCode);
  }

  /** Why the card can't be used, or null. A null CVV is not checked. */
  static String cardProblem(String number, int month, int year, String cvv) {
    if (!number.matches("\\d{12,19}") || !luhn(number)) {
      return "Card number is not valid";
    }
    if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now())) {
      return "Card has expired";
    }
    if (cvv != null && !cvv.matches(brand(number).equals("AMERICAN_EXPRESS") ? "\\d{4}" : "\\d{3}")) {
      return "CVV is not valid for this card";
    }
    return null;
  }

  /** Answers a fresh nonce and the card it stands for. */
  static void nonce(HttpExchange exchange, String number, int month, int year, String postalCode)
      throws IOException {
    Map<String, Object> card = new LinkedHashMap<>();
    card.put("brand", brand(number));
    card.put("lastFourDigits", number.substring(number.length() - 4));
    card.put("expirationMonth", month);
    card.put("expirationYear", year);
    card.put("postalCode", postalCode.isEmpty() ? null : postalCode);
    card.put("type", "UNKNOWN");
    card.put("prepaidType", "UNKNOWN");
    Map<String, Object> answer = new LinkedHashMap<>();
    answer.put("nonce", "nonce-" + UUID.randomUUID());
    answer.put("card", card);
    send(exchange, 200, GSON.toJson(answer));
  }

  static void error(HttpExchange exchange, String type, String message) throws IOException {
    Map<String, String> answer = new LinkedHashMap<>();
    answer.put("type", type);
    answer.put("message", message);
    send(exchange, type.equals("invalid_request") ? 500 : 400, GSON.toJson(answer));
  }

  static String brand(String number) {
    if (number.startsWith("4")) return "VISA";
    if (number.matches("3[47].*")) return "AMERICAN_EXPRESS";
    if (number.matches("(5[1-5]|2[2-7]).*")) return "MASTERCARD";
    if (number.matches("(6011|65|64[4-9]).*")) return "DISCOVER";
    if (number.matches("3[068].*")) return "DISCOVER_DINERS";
    if (number.startsWith("35")) return "JCB";
    if (number.startsWith("62")) return "CHINA_UNION_PAY";
    return "OTHER_BRAND";
  }

  private static boolean luhn(String number) {
    int sum = 0;
    for (int i = 0; i < number.length(); i++) {
      int digit = number.charAt(number.length() - 1 - i) - '0';
      if (i % 2 == 1) {
        digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
      }
      sum += digit;
    }
    return sum % 10 == 0;
  }

  private static boolean supported(String version) {
    if (version == null) {
      return false;
    }
    String[] have = version.split("\\.");
    String[] need = minimumClientVersion.split("\\.");
    for (int i = 0; i < Math.max(have.length, need.length); i++) {
      int a = i < have.length ? Integer.parseInt(have[i]) : 0;
      int b = i < need.length ? Integer.parseInt(need[i]) : 0;
      if (a != b) {
        return a > b;
      }
    }
    return true;
  }

  static int integer(JsonObject object, String name) {
    return object.has(name) ? object.get(name).getAsInt() : 0;
  }

  static String string(JsonObject object, String name) {
    return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
  }

  /** The request body, gunzipped when it came with Content-Encoding: gzip. */
  static String body(HttpExchange exchange) throws IOException {
    InputStream in = exchange.getRequestBody();
    if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in);
    }
    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }

  static void send(HttpExchange exchange, int status, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
