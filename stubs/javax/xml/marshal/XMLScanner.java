// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.marshal;

import java.io.InputStream;

import javax.xml.bind.UnmarshalException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import static javax.xml.stream.XMLStreamConstants.*;

public class XMLScanner {
    private final XMLStreamReader reader;
    // the reader's current event is not taken yet
    private boolean pending = true;
    private int attribute;

    private XMLScanner(XMLStreamReader reader) {
        this.reader = reader;
    }

    public static XMLScanner open(InputStream in) throws UnmarshalException {
        try {
            return new XMLScanner(XMLInputFactory.newFactory().createXMLStreamReader(in));
        } catch (XMLStreamException e) {
            throw new UnmarshalException(e.getMessage());
        }
    }

    // moves to the next event that is not whitespace or a comment, without taking it
    private int next() throws UnmarshalException {
        try {
            if (!pending) reader.next();
            pending = true;
            for (int t = reader.getEventType(); t == START_DOCUMENT || t == COMMENT || t == SPACE
                    || t == PROCESSING_INSTRUCTION || t == CHARACTERS && reader.isWhiteSpace(); t = reader.getEventType())
                reader.next();
            return reader.getEventType();
        } catch (XMLStreamException e) {
            throw new UnmarshalException(e.getMessage());
        }
    }

    private String found() {
        switch (reader.getEventType()) {
            case START_ELEMENT: return "<" + reader.getLocalName() + ">";
            case END_ELEMENT: return "</" + reader.getLocalName() + ">";
            case END_DOCUMENT: return "the end of the input";
            default: return "text";
        }
    }

    public boolean atStart(String name) throws UnmarshalException {
        return next() == START_ELEMENT && reader.getLocalName().equals(name);
    }

    // the name of the start tag that comes next
    public String startName() throws UnmarshalException {
        if (next() != START_ELEMENT) throw new UnmarshalException("expected a start tag but found " + found());
        return reader.getLocalName();
    }

    public void takeStart(String name) throws UnmarshalException {
        if (!atStart(name)) throw new UnmarshalException("expected <" + name + "> but found " + found());
        pending = false;
        attribute = 0;
    }

    public void takeEnd(String name) throws UnmarshalException {
        if (next() != END_ELEMENT || !reader.getLocalName().equals(name))
            throw new UnmarshalException("expected </" + name + "> but found " + found());
        pending = false;
    }

    public boolean atAttribute() {
        return !pending && reader.getEventType() == START_ELEMENT && attribute < reader.getAttributeCount();
    }

    public String takeAttributeName() {
        return reader.getAttributeLocalName(attribute);
    }

    public String takeAttributeValue() {
        return reader.getAttributeValue(attribute++);
    }
}
