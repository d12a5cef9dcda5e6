/*
 * Stand-in for ksoap2 (org.ksoap2.SoapEnvelope), which is not served: a SOAP envelope of a version,
 * with the request body to send (bodyOut) and the answer's body (bodyIn). Only the members the app
 * calls; the XML itself is written and read by SoapSerializationEnvelope.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER12 = 120;

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
