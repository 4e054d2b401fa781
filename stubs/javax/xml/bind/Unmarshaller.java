// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.bind;

import javax.xml.marshal.XMLScanner;

public class Unmarshaller {
    private final XMLScanner scanner;
    private final Dispatcher dispatcher;

    Unmarshaller(XMLScanner scanner, Dispatcher dispatcher) {
        this.scanner = scanner;
        this.dispatcher = dispatcher;
    }

    public XMLScanner scanner() {
        return scanner;
    }

    public Validator validator() {
        return new Validator();
    }

    // reads the next element as the class registered under its name
    public MarshallableRootElement unmarshal() throws UnmarshalException {
        MarshallableRootElement e = dispatcher.create(scanner.startName());
        e.unmarshal(this);
        return e;
    }
}
