// Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo, written for this project from how the app calls it.
package org.ksoap2.serialization;

/** One named parameter of a {@link SoapObject}. The type is kept but every value is sent as text. */
public class PropertyInfo {
    private String name;
    private Object value;
    private Object type;

    public PropertyInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }
}
