// Stand-in for Spigot's update API, which can't be reached here: an HTTP server on localhost that answers
// GET /legacy/update.php?resource=ID with the version it was given for ID, and 404 for another ID.
// Run as: java -cp stubs/target/stubs-1.0.jar standin.SpigotApi PORT ID=VERSION ...
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class SpigotApi {
	public static void main(String[] args) throws IOException {
		Map<String, String> versions = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			versions.put(pair[0], pair[1]);
		}
		start(Integer.parseInt(args[0]), versions);
	}

	/** Serves the given versions by resource id on the loopback port (0 picks a free one). */
	public static HttpServer start(int port, Map<String, String> versions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/legacy/update.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String version = query != null && query.startsWith("resource=") ? versions.get(query.substring(9)) : null;
			if (version == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = version.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
