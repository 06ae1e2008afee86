package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Stand-in for the SOAP library: writes a SoapObject as the request body and reads the reply into
 * SoapObjects (elements with children) and SoapPrimitives (elements with text).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Parameters in the method's namespace, as .NET services expect. */
	public boolean dotNet;

	/**
	 * The version goes to a SoapEnvelope that ignores it and always writes SOAP 1.1, unlike
	 * ksoap2, which keeps it and picks the envelope namespaces from it.
	 */
	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The reply's result: the first field of the response element, null when none came. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0)
			return null;
		// Only the first field comes back here even when the response holds several, unlike
		// ksoap2, which returns them all in a Vector when there is more than one.
		return ((SoapObject) bodyIn).getProperty(0);
	}

	@Override
	public byte[] request() throws IOException {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		String tag = dotNet ? o.name : "n0:" + o.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(o.namespace)).append("\">");
		for (PropertyInfo p : o.properties) {
			sb.append('<').append(p.name).append('>').append(escape(String.valueOf(p.value)))
					.append("</").append(p.name).append('>');
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	@Override
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		Element envelope;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			envelope = f.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (SAXException e) {
			throw new XmlPullParserException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		Element body = firstChild(envelope);
		Element content = body == null ? null : firstChild(body);
		if (content == null) {
			bodyIn = null;
		} else if ("Fault".equals(content.getLocalName())) {
			bodyIn = new SoapFault(text(content, "faultstring"));
		} else {
			bodyIn = read(content);
		}
	}

	private static Object read(Element e) {
		if (firstChild(e) == null && e.getTextContent().length() > 0)
			return new SoapPrimitive(e.getTextContent());
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				PropertyInfo p = new PropertyInfo();
				p.setName(n.getLocalName());
				p.setValue(read((Element) n));
				o.addProperty(p);
			}
		}
		return o;
	}

	private static Element firstChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static String text(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return n.getTextContent();
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
