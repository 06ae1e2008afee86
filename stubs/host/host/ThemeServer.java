package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the maker's theme service and dictionary service, which can't be reached here: a
 * small HTTP server on a free loopback port. A SOAP POST is answered, by its SOAPAction and
 * parameters, from the data file themes.properties (a fault for an operation the file doesn't
 * know); a GET serves the file of that path under www/, the thumbnails and screenshots. The app
 * reaches it through the JVM's http.proxyHost and http.proxyPort.
 */
public class ThemeServer {
	final File dir;
	final Properties data = new Properties();
	final HttpServer server;

	public ThemeServer(File dir) throws IOException {
		this.dir = dir;
		InputStream in = new FileInputStream(new File(dir, "themes.properties"));
		data.load(in);
		in.close();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				soap(ex);
			} else {
				File f = new File(dir, "www" + ex.getRequestURI().getPath());
				if (f.getPath().contains("..") || !f.isFile()) {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				}
			}
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
		}
	}

	void soap(HttpExchange ex) throws Exception {
		String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element call = firstChild(firstChild(f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement()));
		StringBuilder key = new StringBuilder(action);
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				key.append('.').append(n.getTextContent());
		if (!knows(action)) {
			send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "Unknown operation " + action));
			return;
		}
		String op = action.substring(action.indexOf('/') + 1);
		StringBuilder xml = new StringBuilder(header());
		xml.append('<').append(op).append("Response xmlns=\"").append(action, 0, action.indexOf('/')).append("\">");
		xml.append('<').append(op).append("Result>");
		for (String v : values(data.getProperty(key.toString(), "")))
			xml.append("<string>").append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</string>");
		xml.append("</").append(op).append("Result></").append(op).append("Response>").append(footer());
		send(ex, 200, "text/xml; charset=utf-8", xml.toString().getBytes("UTF-8"));
	}

	boolean knows(String action) {
		for (String k : data.stringPropertyNames())
			if (k.startsWith(action + "."))
				return true;
		return false;
	}

	static List<String> values(String list) {
		List<String> out = new ArrayList<String>();
		for (String v : list.split(","))
			if (!v.trim().isEmpty())
				out.add(v.trim());
		return out;
	}

	static String header() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
	}

	static String footer() {
		return "</soap:Body></soap:Envelope>";
	}

	static byte[] fault(String code, String message) throws IOException {
		return (header() + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
				+ message.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault>" + footer())
				.getBytes("UTF-8");
	}

	static Element firstChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		throw new IllegalArgumentException("no element inside " + e.getLocalName());
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
