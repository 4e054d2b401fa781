// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.bind;

public class MissingAttributeException extends LocalValidationException {
    public MissingAttributeException(String attributeName) {
        super(attributeName);
    }
}
