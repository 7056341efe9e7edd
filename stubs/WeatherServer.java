/*
 * Stand-in for the weather server, which can't be had here: a small working replacement that
 * answers GET /weather?region=NAME with that region's row of the data file, in the shape of a
 * Yahoo-style weather JSON answer (query.results.channel), and 404 for a region it doesn't hold.
 *
 * Run: java stubs/WeatherServer.java PORT DATAFILE   (binds to 127.0.0.1)
 * Data file: one region a line, ';' between the fields, '#' starts a comment:
 * region;country;temperature °C;condition code;humidity;pressure;visibility;wind km/h;sunrise;sunset;observation time
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class WeatherServer {

	public static void main(String[] args) throws IOException {
		Path data = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/weather", exchange -> answer(exchange, data));
		server.start();
		System.out.println("weather server on http://127.0.0.1:" + server.getAddress().getPort() + "/weather?region=");
	}

	private static void answer(HttpExchange exchange, Path data) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String region = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8);
		String[] row = null;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] fields = line.split(";");
			if (!line.startsWith("#") && fields.length == 11 && fields[0].trim().equalsIgnoreCase(region.trim())) {
				row = fields;
			}
		}
		byte[] body = (row == null ? "{\"error\":\"unknown region\"}" : channel(row)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(row == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String channel(String[] f) {
		return "{\"query\":{\"count\":1,\"results\":{\"channel\":{"
				+ "\"location\":{\"city\":" + quote(f[0]) + ",\"country\":" + quote(f[1]) + "},"
				+ "\"wind\":{\"speed\":" + quote(f[7]) + "},"
				+ "\"atmosphere\":{\"humidity\":" + quote(f[4]) + ",\"pressure\":" + quote(f[5]) + ",\"visibility\":" + quote(f[6]) + "},"
				+ "\"astronomy\":{\"sunrise\":" + quote(f[8]) + ",\"sunset\":" + quote(f[9]) + "},"
				+ "\"item\":{\"condition\":{\"code\":" + quote(f[3]) + ",\"temp\":" + quote(f[2]) + ",\"date\":" + quote(f[10]) + "},"
				+ "\"description\":" + quote("<img src=\"/icons/" + f[3].trim() + ".gif\"/>") + "}}}}}";
	}

	private static String quote(String value) {
		return "\"" + value.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
