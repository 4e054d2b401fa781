// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.bind;

public class StructureValidationException extends UnmarshalException {
    public StructureValidationException(String message) {
        super(message);
    }
}
