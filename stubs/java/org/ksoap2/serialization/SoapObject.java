/*
 * Stand-in for org.ksoap2.serialization.SoapObject (ksoap2-android is not served by any registry
 * this build uses). It is not the real library: a named SOAP element holding its properties in
 * the order they were added. The app's SOAP helper fills one from the server's reply with
 * addProperty(); callers read a property's text with getProperty(name).toString().
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

    private final String mNamespace;
    private final String mName;
    private final ArrayList<String> mPropertyNames = new ArrayList<>();
    private final ArrayList<Object> mPropertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    /** Adds a property after the ones already there and returns this object, as ksoap2 does. */
    public SoapObject addProperty(String name, Object value) {
        mPropertyNames.add(name);
        mPropertyValues.add(value);
        return this;
    }

    /**
     * The value of the first property with this name (null when it was added as null). Like
     * ksoap2, a name that is not there throws a RuntimeException ("illegal property: name").
     */
    public Object getProperty(String name) {
        int index = mPropertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return mPropertyValues.get(index);
    }
}
