package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the payments API's verifications endpoints.
 *
 * <p>{@code POST /v2/analytics/verifications} creates a verification: it answers a new token and
 * the URL of the stand-in 3-D Secure server for it, {@code <base>3ds/<mode>}. The mode is read
 * from the amount of the verification details, in minor units: its last two digits 00 to 06 pick
 * frictionless, rejected, text, single, multi, oob, html in that order; any other ending is
 * frictionless. A request without client_id or payment_source is a "usage_error".
 *
 * <p>{@code PUT /v2/analytics/verifications/<token>} records the challenge updates in
 * {@link #UPDATES} and answers the verification's final state: COMPLETED when the last recorded
 * update is COMPLETED, otherwise FAILED. An unknown token, or a body naming another token, is a
 * "usage_error". Bodies may come gzip-encoded.
 */
public final class Verifications {
  /** The challenge updates' statuses of each created verification, by its token. */
  public static final Map<String, List<String>> UPDATES = new ConcurrentHashMap<>();

  private static final List<String> MODES =
      List.of("frictionless", "rejected", "text", "single", "multi", "oob", "html");

  private Verifications() {}

  static void register(HttpServer server) {
    server.createContext("/v2/analytics/verifications", Verifications::handle);
  }

  private static void handle(HttpExchange exchange) throws IOException {
    JsonObject request;
    try {
      request = JsonParser.parseString(PaymentsApi.body(exchange)).getAsJsonObject();
    } catch (RuntimeException e) {
      PaymentsApi.error(exchange, "invalid_request", "Body is not a JSON object");
      return;
    }
    JsonObject answer = new JsonObject();
    if (exchange.getRequestMethod().equals("POST")) {
      if (PaymentsApi.string(request, "client_id").isEmpty()
          || PaymentsApi.string(request, "payment_source").isEmpty()) {
        PaymentsApi.error(exchange, "usage_error", "client_id and payment_source are required");
        return;
      }
      long amount = request.getAsJsonObject("verification_details").get("amount").getAsLong();
      String mode = amount % 100 < MODES.size() ? MODES.get((int) (amount % 100)) : MODES.get(0);
      String token = "verification-" + UUID.randomUUID();
      UPDATES.put(token, new ArrayList<>());
      answer.addProperty("token", token);
      answer.addProperty("notification_url",
          "http://" + exchange.getRequestHeaders().getFirst("Host") + "/3ds/" + mode);
    } else {
      String token = exchange.getRequestURI().getPath().substring("/v2/analytics/verifications/".length());
      List<String> updates = UPDATES.get(token);
      if (updates == null || !token.equals(PaymentsApi.string(request, "token"))) {
        PaymentsApi.error(exchange, "usage_error", "Unknown verification " + token);
        return;
      }
      for (JsonElement update : request.getAsJsonArray("challenge_updates")) {
        updates.add(update.getAsJsonObject().get("status").getAsString());
      }
      answer.addProperty("token", token);
      answer.addProperty("status",
          !updates.isEmpty() && updates.get(updates.size() - 1).equals("COMPLETED") ? "COMPLETED" : "FAILED");
    }
    PaymentsApi.send(exchange, 200, answer.toString());
  }
}
