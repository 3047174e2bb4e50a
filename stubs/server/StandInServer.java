/*
 * Stands in for the app's HTTP server (the host behind URL.getHttpUrl()), which can't be had:
 * answers every /api/*.do?m= action that net/HttpRequest sends, from state held in memory,
 * and serves the stored media files back by GET.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * The HTTP side: routing of POST /api/{servlet}.do?m={action}, the json= body and multipart
 * uploads, and GET of media files kept in a temp folder.
 */
public class StandInServer {
	static final String SEED = "stubs/server/seed.json";

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Path media;
	private final AtomicLong fileNo = new AtomicLong();
	private final StandInState state;

	private StandInServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		media = Files.createTempDirectory("standin-media");
		JsonObject seed = JsonParser.parseString(
				new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
		drawSeedMedia(seed.toString());
		state = new StandInState(this, seed);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start", e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try (Stream<Path> files = Files.walk(media)) {
			files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		} catch (IOException e) {
			// the temp folder is left behind
		}
	}

	/** The SMS code last issued to this mobile (null if none), as the SMS log line shows it. */
	public String smsCode(String mobile) {
		return state.smsCode(mobile);
	}

	/** The push client id last allocated to this account (null if none). */
	public String clientId(String accountId) {
		return state.clientId(accountId);
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server running at http://127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	/** Writes one line naming the mobile and the code: the SMS "device". */
	void sms(String mobile, String code) {
		System.out.println("[stand-in server] SMS to " + mobile + ": code " + code);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/api/") && path.endsWith(".do")) {
				String servlet = path.substring(5, path.length() - 3);
				String m = query(ex.getRequestURI().getRawQuery(), "m");
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				JsonObject params = new JsonObject();
				StandInState.Upload upload = null;
				if (type != null && type.startsWith("multipart/form-data")) {
					upload = multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
				} else {
					params = jsonBody(new String(body, StandardCharsets.UTF_8).trim());
				}
				JsonObject reply;
				synchronized (state) {
					reply = state.answer(servlet + "." + m, params, upload, "http://" + ex.getRequestHeaders().getFirst("Host"));
				}
				if (reply == null) {
					send(ex, 404, "text/plain", ("no action " + servlet + ".do?m=" + m).getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			Path file = media.resolve(path.substring(1)).normalize();
			if (path.length() > 1 && file.startsWith(media) && Files.isRegularFile(file)) {
				send(ex, 200, contentType(path), Files.readAllBytes(file));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 200, "application/json", "{\"resultCode\":-1}".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
	}

	private static String query(String q, String key) {
		if (q != null) {
			for (String pair : q.split("&")) {
				if (pair.startsWith(key + "=")) {
					return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	/** The body is json= and the raw JSON, or empty without parameters. */
	private static JsonObject jsonBody(String body) {
		return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body.substring(5)).getAsJsonObject();
	}

	/** Text parts go into params (trimmed); the part with a filename is the upload. */
	private static StandInState.Upload multipart(byte[] body, String boundary, JsonObject params) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary.replace("\"", "").trim();
		StandInState.Upload upload = null;
		int at = all.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int next = all.indexOf(delimiter, start);
			int end = next < 0 ? all.length() : next;
			String part = all.substring(start, end);
			if (part.startsWith("\r\n")) {
				part = part.substring(2);
			}
			if (part.endsWith("\r\n")) {
				part = part.substring(0, part.length() - 2);
			}
			int split = part.indexOf("\r\n\r\n");
			if (split >= 0) {
				String headers = part.substring(0, split);
				String data = part.substring(split + 4);
				String name = headerValue(headers, "name");
				String filename = headerValue(headers, "filename");
				if (filename != null) {
					upload = new StandInState.Upload(filename, data.getBytes(StandardCharsets.ISO_8859_1));
				} else if (name != null) {
					params.addProperty(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
				}
			}
			at = next;
		}
		return upload;
	}

	private static String headerValue(String headers, String key) {
		int i = headers.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 4;
		return headers.substring(from, headers.indexOf('"', from));
	}

	// ---- media ----

	/** Stores an upload under /upload/ with the thumbnail path the app asks for: .png for a video, -s for a photo (a copy). */
	String saveUpload(StandInState.Upload upload, int type) throws IOException {
		String name = upload.filename().replace('\\', '/');
		name = name.substring(name.lastIndexOf('/') + 1);
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase()
				: type == 3 ? ".mp4" : type == 4 ? ".amr" : ".jpg";
		String path = "/upload/" + fileNo.incrementAndGet() + ext;
		write(path, upload.data());
		if (type == 3) {
			write(base(path) + ".png", placeholder(new Color(0x44, 0x44, 0x55)));
		} else if (type == 2) {
			write(base(path) + "-s" + ext, upload.data());
		}
		return path;
	}

	/** A logo param: URL-encoded, then base64 with line breaks, of a JPEG. Null if it does not decode. */
	String saveAvatar(String logo) throws IOException {
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(URLDecoder.decode(logo, StandardCharsets.UTF_8).replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (data.length == 0) {
			return null;
		}
		String path = "/upload/" + fileNo.incrementAndGet() + ".jpg";
		write(path, data);
		write(base(path) + "-s.jpg", data);
		return path;
	}

	/** Removes an uploaded file and its thumbnails. */
	void deleteUpload(String path) {
		if (path == null || !path.startsWith("/upload/") || !path.contains(".")) {
			return;
		}
		String ext = path.substring(path.lastIndexOf('.'));
		for (String p : new String[] {path, base(path) + ".png", base(path) + "-s" + ext}) {
			media.resolve(p.substring(1)).toFile().delete();
		}
	}

	private static String base(String path) {
		return path.substring(0, path.lastIndexOf('.'));
	}

	private void write(String path, byte[] data) throws IOException {
		Path file = media.resolve(path.substring(1)).normalize();
		Files.createDirectories(file.getParent());
		Files.write(file, data);
	}

	private static byte[] placeholder(Color color) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Every "/media/x.png" of the seed becomes a solid placeholder (colour from its name), with its -s thumbnail. */
	private void drawSeedMedia(String seedText) throws IOException {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(/media/[^\"]+\\.png)\"").matcher(seedText);
		while (m.find()) {
			String path = m.group(1);
			byte[] png = placeholder(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
			write(path, png);
			write(base(path) + "-s.png", png);
		}
	}
}
