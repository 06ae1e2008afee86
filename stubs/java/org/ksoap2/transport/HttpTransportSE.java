package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the SOAP library: posts an envelope with its SOAPAction over HttpURLConnection and
 * reads the reply, a fault included, back into the envelope.
 */
public class HttpTransportSE {
	static final int TIMEOUT = 20000;
	String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.request();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(TIMEOUT);
			c.setReadTimeout(TIMEOUT);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setFixedLengthStreamingMode(request.length);
			OutputStream out = c.getOutputStream();
			out.write(request);
			out.close();
			InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
			if (in == null)
				throw new IOException("HTTP " + c.getResponseCode() + " from " + url);
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}
}
