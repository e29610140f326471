/*
 * Stand-in for the ksoap2-android library (see SoapEnvelope): writes the request body as XML and
 * hands back the reply's result.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** When true, parameters are written in the operation's namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The reply's result, or null when the reply had no result element. */
    public Object getResponse() throws IOException {
        if (bodyIn instanceof IOException) {
            throw (IOException) bodyIn;
        }
        return bodyIn;
    }

    /** The request as a whole SOAP envelope. */
    public String toXml() {
        SoapObject operation = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(envelopeNamespace()).append("\"><soap:Body>");
        if (dotNet) {
            xml.append('<').append(operation.getName()).append(" xmlns=\"").append(escape(operation.getNamespace())).append("\">");
        } else {
            xml.append("<n0:").append(operation.getName()).append(" xmlns:n0=\"").append(escape(operation.getNamespace())).append("\">");
        }
        for (PropertyInfo property : operation.getProperties()) {
            String value = property.getValue() == null ? "" : escape(property.getValue().toString());
            xml.append('<').append(property.getName()).append('>').append(value)
                    .append("</").append(property.getName()).append('>');
        }
        xml.append(dotNet ? "</" : "</n0:").append(operation.getName()).append('>');
        xml.append("</soap:Body></soap:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
