/*
 * Stand-in for the outside services the sketch calls, which these machines cannot reach: the Flickr
 * photo search (api.flickr.com), the Flickr photo host (farmN.staticflickr.com) and the Yahoo Weather
 * RSS feeds (weather.yahooapis.com). It is reached as an HTTP proxy (-Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT) and answers each request by its host. The photos are generated at start
 * for the tags on the command line; the weather comes from clima.csv (WOEID, city, condition, F).
 * Usage: ServiciosWeb PORT TAG...
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ServiciosWeb {

	static final LocalDate FECHA_BASE = LocalDate.of(2012, 2, 22);
	static final Pattern FARM = Pattern.compile("farm(\\d+)\\.staticflickr\\.com");
	static final Pattern FOTO = Pattern.compile("/([^/]+)/([^/_]+)_([^/_.]+)\\.jpg");

	static class Foto {
		String id, secret, server, farm, title, tag;
		LocalDate taken;
	}

	final Map<String, Foto> fotos = new LinkedHashMap<>();
	final Map<String, String[]> clima = new HashMap<>();

	ServiciosWeb(String... tags) throws IOException {
		Random random = new Random();
		for (String tag : tags) {
			// 10 photos taken before FECHA_BASE, 30 on or after it, a week apart.
			for (int i = 0; i < 40; i++) {
				Foto foto = new Foto();
				foto.id = String.valueOf(1000000 + fotos.size());
				foto.secret = String.format("%010x", random.nextLong() & 0xffffffffffL);
				foto.server = String.valueOf(1000 + random.nextInt(9000));
				foto.farm = String.valueOf(1 + random.nextInt(9));
				foto.title = tag + " " + (i + 1);
				foto.tag = tag;
				foto.taken = FECHA_BASE.plusWeeks(i - 10);
				fotos.put(foto.id, foto);
			}
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ServiciosWeb.class.getResourceAsStream("/clima.csv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] campos = line.split(",");
				clima.put(campos[0], campos);
			}
		}
	}

	public static HttpServer start(int port, String... tags) throws IOException {
		ServiciosWeb servicios = new ServiciosWeb(tags);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", servicios::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
	}

	void handle(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestURI().getHost());
		String path = ex.getRequestURI().getPath();
		Map<String, String> params = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String par : query == null ? new String[0] : query.split("&")) {
			String[] kv = par.split("=", 2);
			params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		Matcher farm = FARM.matcher(host);
		Matcher foto = FOTO.matcher(path);
		// Any api_key, or none, is accepted here; the Flickr API answers stat="fail" when the key
		// is missing or invalid.
		if (host.equals("api.flickr.com") && path.equals("/services/rest/")
				&& "flickr.photos.search".equals(params.get("method"))) {
			send(ex, "text/xml", buscar(params).getBytes(StandardCharsets.UTF_8));
		} else if (farm.matches() && foto.matches()) {
			Foto f = fotos.get(foto.group(2));
			if (f == null || !f.farm.equals(farm.group(1)) || !f.server.equals(foto.group(1))
					|| !f.secret.equals(foto.group(3))) {
				send(ex, null, null);
			} else {
				send(ex, "image/jpeg", dibujar(f));
			}
		} else if (host.equals("weather.yahooapis.com") && path.equals("/forecastrss")
				&& clima.containsKey(params.get("w"))) {
			String[] c = clima.get(params.get("w"));
			long temp = Long.parseLong(c[3]);
			if ("c".equals(params.get("u"))) {
				temp = Math.round((temp - 32) * 5 / 9.0);
			}
			send(ex, "text/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>"
					+ "<yweather:location city=\"" + c[1] + "\"/><item><yweather:condition text=\"" + c[2]
					+ "\" temp=\"" + temp + "\"/></item></channel></rss>").getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, null, null);
		}
	}

	/** Photos that carry one of the tags and were taken on or after min_taken_date, at most per_page. */
	String buscar(Map<String, String> params) {
		String tags = "," + params.getOrDefault("tags", "") + ",";
		LocalDate desde = params.containsKey("min_taken_date")
				? LocalDate.parse(params.get("min_taken_date"), DateTimeFormatter.ofPattern("MM/dd/yyyy"))
				: LocalDate.MIN;
		// Any per_page is taken as it stands, and a page parameter is ignored, so the reply always
		// says page 1 and lists the first matches; Flickr caps per_page at 500 and returns the
		// page that was asked for.
		int perPage = Integer.parseInt(params.getOrDefault("per_page", "100"));
		StringBuilder xml = new StringBuilder();
		int total = 0;
		for (Foto f : fotos.values()) {
			if (tags.contains("," + f.tag + ",") && !f.taken.isBefore(desde) && total++ < perPage) {
				xml.append("<photo id=\"" + f.id + "\" secret=\"" + f.secret + "\" server=\"" + f.server
						+ "\" farm=\"" + f.farm + "\" title=\"" + f.title + "\"/>");
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rsp stat=\"ok\"><photos page=\"1\" perpage=\""
				+ perPage + "\" total=\"" + total + "\">" + xml + "</photos></rsp>";
	}

	/** The photo's title in white, a word a line, on a light colour of its own. */
	static byte[] dibujar(Foto f) throws IOException {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((float) (Integer.parseInt(f.id) * 0.618034 % 1), 0.45f, 0.85f));
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
		String[] palabras = f.title.split(" ");
		for (int i = 0; i < palabras.length; i++) {
			g.drawString(palabras[i], 16, 110 + 50 * i);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}
}
