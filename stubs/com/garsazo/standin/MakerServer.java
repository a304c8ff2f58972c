// Stand-in for the maker's web servers (www.vendor.example and the maker's other host names), which
// can't be had here; not the maker's code. An HTTPS server on port 443 of this machine: the program
// reaches it by the host names it uses, through the hosts file and trust store that setup.sh makes
// (README "Stand-in for the maker's servers"). The licence server's pages always refuse: the
// verification page answers that the server is up, and registration and validation are refused.
// Every other request is answered from this stand-in's own files (files/<host>/<path>), or 404.
package com.garsazo.standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class MakerServer {

	private final Path files;
	private final HttpsServer server;

	/** Starts the server on port 443 with the key in keyStore (setup.sh's server.jks). */
	public MakerServer(Path files, Path keyStore) throws Exception {
		this.files = files;
		KeyStore keys = KeyStore.getInstance("JKS", "SUN");
		try (InputStream in = new FileInputStream(keyStore.toFile())) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::answer);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		exchange.getRequestBody().readAllBytes();
		System.out.println("stand-in: " + exchange.getRequestMethod() + " " + host + path);
		if (host.equals("www.vendor.example") && path.equals("/quick-receipt/verification.php")) {
			send(exchange, 200, "1".getBytes());
		} else if (host.equals("www.vendor.example") && path.equals("/quick-receipt/registration.php")) {
			send(exchange, 200, "FAKE_REGISTRATION".getBytes());
		} else if (host.equals("www.vendor.example") && path.equals("/quick-receipt/validation.php")) {
			send(exchange, 200, "CHARGEBACK".getBytes());
		} else {
			Path file = files.resolve(host + path).normalize();
			if (file.startsWith(files) && Files.isRegularFile(file)) {
				send(exchange, 200, Files.readAllBytes(file));
			} else {
				send(exchange, 404, new byte[0]);
			}
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** MakerServer [files folder] [key store]: serves until stopped. */
	public static void main(String[] args) throws Exception {
		Path files = Paths.get(args.length > 0 ? args[0] : "stubs/com/garsazo/standin/files").toAbsolutePath().normalize();
		new MakerServer(files, Paths.get(args.length > 1 ? args[1] : "target/standin/server.jks"));
		System.out.println("stand-in for the maker's servers on port 443, files from " + files);
	}
}
