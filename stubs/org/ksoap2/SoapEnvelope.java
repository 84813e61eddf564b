/*
 * Working replacement for ksoap2's SoapEnvelope, written for this project (ksoap2 is not served
 * by Maven Central). The SOAP 1.1 envelope: the header elements and the body going out, and the
 * body that came back.
 */
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    public final int version;
    public Element[] headerOut;
    public Object bodyOut;
    /** The first element of the Body that came back. */
    public Object bodyIn;

    /**
     * The version is only stored and the namespaces stay SOAP 1.1, whereas ksoap2 picks them by
     * version.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }
}
