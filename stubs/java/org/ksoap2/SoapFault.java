package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for the SOAP library: a fault the server answered with.
 */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
