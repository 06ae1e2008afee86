package org.ksoap2.serialization;

/**
 * Stand-in for the SOAP library: a reply element that holds only text.
 */
public class SoapPrimitive {
	String namespace, name, value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
