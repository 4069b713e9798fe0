package sqip.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Sends each request body gzip-compressed, with {@code Content-Encoding: gzip}. As a network
 * interceptor it comes after the Content-Length header is set, so it sets it anew.
 */
public final class GzipRequestInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    if (request.body() == null) {
      return chain.proceed(request);
    }
    Buffer compressed = new Buffer();
    BufferedSink sink = Okio.buffer(new GzipSink(compressed));
    request.body().writeTo(sink);
    sink.close();
    return chain.proceed(request.newBuilder()
        .header("Content-Encoding", "gzip")
        .header("Content-Length", String.valueOf(compressed.size()))
        .method(request.method(), RequestBody.create(request.body().contentType(), compressed.readByteString()))
        .build());
  }
}
