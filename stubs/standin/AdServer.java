// Stand-in for the ad servers (mediation and Munion): an HTTP server on loopback that answers a GET
// of /some/path?slot_id=S with the file <root>/some/path/S.json, and 404 when there is none.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class AdServer {
	private final HttpServer server;

	/** Starts serving root on 127.0.0.1 at the given port (0 picks a free one). */
	public AdServer(final File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(new File(root, exchange.getRequestURI().getPath()),
						slotId(exchange.getRequestURI().getRawQuery()) + ".json");
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	private static String slotId(String query) throws IOException {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("slot_id=")) {
					return URLDecoder.decode(pair.substring(8), "UTF-8");
				}
			}
		}
		return "";
	}

	/** The address to give the plug-in's host settings, e.g. http://127.0.0.1:40123 */
	public String getHost() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
