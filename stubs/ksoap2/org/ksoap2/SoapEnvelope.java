/*
 * Stand-in for the ksoap2-android library, which no package registry serves here. It holds only
 * the members the app calls (ImportMaster, ExportData) and really does the work: it builds a SOAP
 * 1.1 or 1.2 request, POSTs it over HTTP and parses the reply. See README.md, "Stand-ins".
 */
package org.ksoap2;

/** A SOAP envelope: its version, the request body to send and the reply body received. */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The namespace of the envelope elements for this SOAP version. */
    public String envelopeNamespace() {
        return version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
    }
}
