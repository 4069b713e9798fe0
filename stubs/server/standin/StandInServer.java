package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * STAND-IN: one loopback HTTP server that plays the servers this SDK talks to and that can't be
 * had here. Each role registers its own paths; every answer is computed from the request.
 *
 * <p>Start: {@code mvn -q exec:java -Dexec.mainClass=standin.StandInServer
 * -Dexec.classpathScope=test -Dexec.args=8080}. Tests call {@link #start(int)} with port 0.
 */
public final class StandInServer {
  private StandInServer() {}

  public static HttpServer start(int port) throws IOException {
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.setExecutor(Executors.newCachedThreadPool());
    ThreeDsServer.register(server);
    Acs.register(server);
    PaymentsApi.register(server);
    Verifications.register(server);
    server.start();
    return server;
  }

  /** The base URL of a started server, ending in "/". */
  public static String baseUrl(HttpServer server) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Stand-in server at " + baseUrl(server));
  }
}
