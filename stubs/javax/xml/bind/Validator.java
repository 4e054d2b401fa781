// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.bind;

public class Validator {
    public void validate(MarshallableRootElement e) throws StructureValidationException {
        e.validateThis();
        e.validate(this);
        e.invalid = false;
    }
}
