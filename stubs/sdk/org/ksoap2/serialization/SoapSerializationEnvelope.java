/*
 * Stand-in for ksoap2 (org.ksoap2.serialization.SoapSerializationEnvelope), which is not served: writes
 * bodyOut (a SoapObject) as the SOAP envelope XML and reads the answer's envelope into bodyIn (a
 * SoapObject whose leaf properties are their texts). A SOAP Fault in the answer becomes an
 * IOException. dotNet = true writes the parameters in the method's namespace, as .NET services read
 * them. Only the members the app calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the answer's body (the method's result), or null if it has none. */
    public Object getResponse() {
        SoapObject in = (SoapObject) bodyIn;
        return in == null || in.getPropertyCount() == 0 ? null : in.getProperty(0);
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/").append("\"><v:Body>");
        write(sb, (SoapObject) bodyOut);
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private void write(StringBuilder sb, SoapObject o) {
        String tag = dotNet ? o.name : "n0:" + o.name;
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(o.namespace)).append("\">");
        for (int i = 0; i < o.names.size(); i++) {
            Object v = o.values.get(i);
            sb.append('<').append(o.names.get(i)).append('>');
            if (v instanceof SoapObject) {
                write(sb, (SoapObject) v);
            } else {
                sb.append(escape(String.valueOf(v)));
            }
            sb.append("</").append(o.names.get(i)).append('>');
        }
        sb.append("</").append(tag).append('>');
    }

    /** Reads an answer envelope into bodyIn. */
    public void parse(byte[] xml) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
            body = firstChild(env, "Body");
        } catch (Exception e) {
            throw new IOException("not a SOAP answer: " + e.getMessage(), e);
        }
        Element result = body == null ? null : firstChild(body, null);
        if (result == null) {
            throw new IOException("SOAP answer without a body");
        }
        if ("Fault".equals(result.getLocalName())) {
            throw new IOException("SOAP fault: " + result.getTextContent().trim());
        }
        bodyIn = read(result);
    }

    private static SoapObject read(Element e) {
        SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element c = (Element) n;
                o.addProperty(c.getLocalName(), firstChild(c, null) != null ? read(c) : c.getTextContent());
            }
        }
        return o;
    }

    private static Element firstChild(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
