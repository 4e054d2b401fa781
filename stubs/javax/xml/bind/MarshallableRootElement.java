// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.bind;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.marshal.XMLWriter;

public abstract class MarshallableRootElement implements RootElement {
    // changed since it was last validated
    boolean invalid = false;

    public abstract void validateThis() throws LocalValidationException;

    public abstract void validate(Validator v) throws StructureValidationException;

    public abstract void marshal(Marshaller m) throws IOException;

    public abstract void unmarshal(Unmarshaller u) throws UnmarshalException;

    protected void invalidate() {
        invalid = true;
    }

    public void validate() throws StructureValidationException {
        new Validator().validate(this);
    }

    public void marshal(OutputStream out) throws IOException {
        XMLWriter w = new XMLWriter(out);
        new Marshaller(w).marshal(this);
        w.flush();
    }
}
