/*
 * Working replacement for ksoap2's SoapObject: a named element whose properties are its child
 * elements, in order. Values are a String or number (written as text), a nested SoapObject, a
 * SoapPrimitive, or null.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final ArrayList<String> propertyNames = new ArrayList<String>();
    private final ArrayList<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        return addProperty(soapObject.getName(), soapObject);
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The first property of that name, or null when there is none. */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        // A missing name gives null here, and so "null" from getPropertyAsString, whereas ksoap2
        // throws a RuntimeException.
        return index < 0 ? null : propertyValues.get(index);
    }

    public boolean hasProperty(String name) {
        return propertyNames.contains(name);
    }

    public String getPropertyAsString(int index) {
        return String.valueOf(getProperty(index));
    }

    public String getPropertyAsString(String name) {
        return String.valueOf(getProperty(name));
    }

    /** As ksoap2 prints it; an element that came back empty reads "anyType{}". */
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
