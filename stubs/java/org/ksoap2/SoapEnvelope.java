package org.ksoap2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the SOAP library, which no registry here serves: a SOAP 1.1 envelope, the request
 * body that goes out (bodyOut) and the reply body that came back (bodyIn).
 */
public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	/**
	 * Ignores the version, which ksoap2 keeps to pick the envelope's namespaces.
	 */
	public SoapEnvelope(int version) {
	}

	/** The request as an XML document. */
	public abstract byte[] request() throws IOException;

	/** Reads a reply into bodyIn: the body's first element, or a SoapFault. */
	public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
