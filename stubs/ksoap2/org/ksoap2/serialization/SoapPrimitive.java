/*
 * Stand-in for the ksoap2-android library (see SoapEnvelope): the text of a reply's result element.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
