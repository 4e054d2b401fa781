// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.bind;

import java.io.IOException;

import javax.xml.marshal.XMLWriter;

public class Marshaller {
    private final XMLWriter writer;

    Marshaller(XMLWriter writer) {
        this.writer = writer;
    }

    public XMLWriter writer() {
        return writer;
    }

    public void marshal(MarshallableRootElement e) throws IOException {
        if (e.invalid) throw new IOException("element changed since it was validated");
        e.marshal(this);
    }
}
