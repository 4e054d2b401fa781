// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.bind;

import java.util.HashMap;
import java.util.Map;

import javax.xml.marshal.XMLScanner;

public class Dispatcher {
    private final Map<String, Class> classes = new HashMap<>();
    private boolean frozen = false;

    public void register(String elementName, Class c) {
        if (frozen) throw new IllegalStateException("element name map is frozen");
        classes.put(elementName, c);
    }

    public void freezeElementNameMap() {
        frozen = true;
    }

    MarshallableRootElement create(String elementName) throws UnmarshalException {
        Class c = classes.get(elementName);
        if (c == null) throw new UnmarshalException("unknown element <" + elementName + ">");
        try {
            return (MarshallableRootElement) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new UnmarshalException("<" + elementName + "> can't be read as " + c.getName());
        }
    }

    public Object unmarshal(XMLScanner s, Class c) throws UnmarshalException {
        String name = s.startName();
        if (classes.get(name) != c) throw new UnmarshalException("<" + name + "> is not " + c.getName());
        MarshallableRootElement e = new Unmarshaller(s, this).unmarshal();
        e.validate();
        return e;
    }
}
