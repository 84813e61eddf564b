/*
 * Working replacement for ksoap2's SoapFault: a Fault that came back in the Body, with its
 * faultcode and faultstring as sent.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    private static final long serialVersionUID = 1L;

    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        // The message joins code and text, whereas ksoap2's getMessage gives only the faultstring.
        super(faultcode + " " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
