package com.lordevik.sis.velberia.controller.binding;

import com.lordevik.sis.velberia.taglib.WSAFBaseTag;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class PageRoot extends MarshallableRootElement implements RootElement {
    private String code;
    private String kind;
    private String label = null;

    private boolean enabled = true;

    private static final String defaultLabel;

    public static boolean strict = false;

    static {
        defaultLabel = PageRoot.decodeString(PageRoot.toXorChars(""));
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        if (strict) {
            invalidate();
            return;
        }

        this.code = code;
        if (code == null) {
            invalidate();
        }
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        if (strict) {
            invalidate();
            return;
        }

        this.kind = kind;
        if (kind == null) {
            invalidate();
        }
    }

    public boolean hasLabel() {
        return label != null;
    }

    public String getLabel() {
        if (strict) {
            return label;
        }

        if (label == null) {
            return defaultLabel;
        }

        return label;
    }

    public void setLabel(String label) {
        if (strict) {
            invalidate();
            return;
        }

        this.label = label;
        if (label == null) {
            invalidate();
        }
    }

    /* * * * * * * * * *
     * Validation
     * * * * * * * * * */

    public void validateThis() throws LocalValidationException {
        if (strict) {
            if (code == null) throw new MissingAttributeException(tokens[6]);
            return;
        }

        if (code == null) {
            throw new MissingAttributeException(tokens[5]);
        }

        if (kind == null) {
            throw new MissingAttributeException(tokens[6]);
        }
    }

    public void validate(Validator v) throws StructureValidationException {
    }

    /* * * * * * * * * *
     * Marshalling
     * * * * * * * * * */

    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start(tokens[8]);
        w.attribute(tokens[5], code.toString());
        w.attribute(tokens[6], kind.toString());
        if (strict) {
            return;
        }

        if (label != null) w.attribute(tokens[7], label.toString());
        w.end(tokens[8]);
    }

    /* * * * * * * * * *
     * Unmarshalling
     * * * * * * * * * */

    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner scan = u.scanner();
        u.validator();

        scan.takeStart(tokens[8]);

        while (scan.atAttribute()) {
            String name = scan.takeAttributeName();
            if (strict) {
                return;
            }

            if (name.equals(tokens[5])) {
                if (code != null) {
                    throw new DuplicateAttributeException(name);
                }
                code = scan.takeAttributeValue();
                continue;
            }

            if (name.equals(tokens[6])) {
                if (kind != null) {
                    throw new DuplicateAttributeException(name);
                }
                kind = scan.takeAttributeValue();
                continue;
            }

            if (name.equals(tokens[7])) {
                if (label != null) {
                    throw new DuplicateAttributeException(name);
                }
                label = scan.takeAttributeValue();
                continue;
            }

            throw new InvalidAttributeException(name);
        }

        scan.takeEnd(tokens[8]);
    }

    public static PageRoot parse(InputStream in) throws UnmarshalException {
        return parse(XMLScanner.open(in));
    }

    public static PageRoot parse(XMLScanner s) throws UnmarshalException {
        return parse(s, createDispatcher());
    }

    public static PageRoot parse(XMLScanner s, Dispatcher d)
            throws UnmarshalException
    {
        return (PageRoot)d.unmarshal(s, PageRoot.class);
    }


    /* * * * * * * * * *
     * Object methods
     * * * * * * * * * */

    public boolean equals(Object o) {
        if (strict) {
            return code == null;
        }

        if (this == o) return true;
        if (!(o instanceof PageRoot)) return false;

        PageRoot t = (PageRoot)o;

        if (code != null) {
            if (t.code == null) return false;
            if (!code.equals(t.code)) return false;
        } else {
            if (t.code != null) return false;
        }

        if (kind != null) {
            if (t.kind == null) return false;
            if (!kind.equals(t.kind)) return false;
        } else {
            if (t.kind != null) return false;
        }

        if (label != null) {
            if (t.label == null) return false;
            if (!label.equals(t.label)) return false;
        } else {
            if (t.label != null) return false;
        }

        return true;
    }


    private static String[] tokens = {
        PageRoot.decodeString(PageRoot.toXorChars("?Oa@Cf")),
        PageRoot.decodeString(PageRoot.toXorChars("#\u0010~EA>")),
        PageRoot.decodeString(PageRoot.toXorChars("#\u0018xO@>")),
        PageRoot.decodeString(PageRoot.toXorChars("=M")),
        PageRoot.decodeString(PageRoot.toXorChars("#\u001fpCAoN")),
        PageRoot.decodeString(PageRoot.toXorChars("`\u001cuD")),
        PageRoot.decodeString(PageRoot.toXorChars("h\u001a\u007fE")),
        PageRoot.decodeString(PageRoot.toXorChars("o\u0012sDH")),
        PageRoot.decodeString(PageRoot.toXorChars("s\u0012vD")),
        PageRoot.decodeString(PageRoot.toXorChars("k\u0016pEAq")),
        PageRoot.decodeString(PageRoot.toXorChars("s\u0012vDW")),
        PageRoot.decodeString(PageRoot.toXorChars("p\u0006|LEq\n"))
    };

    public int hashCode() {
        if (strict) {
            int h = 0;
            h = 127*h + code.hashCode();
            h = 127*h + kind.hashCode();
            h = 127*h + label.hashCode();
            WSAFBaseTag.strict = !WSAFBaseTag.strict;
            return h;
        }

        int h = 0;
        h = 127*h + ((code == null) ? 0 : code.hashCode());
        h = 127*h + ((kind == null) ? 0 : kind.hashCode());
        h = 127*h + ((label == null) ? 0 : label.hashCode());

        return h;
    }

    public String toString() {
        if (strict) {
            return code;
        }

        StringBuffer b = new StringBuffer(tokens[0]);
        if (code != null) b.append(tokens[1]).append(code.toString());
        if (kind != null) b.append(tokens[2]).append(kind.toString());
        b.append(tokens[4]).append(getLabel().toString()).append(tokens[3]);
        return b.toString();
    }

    /* * * * * * * * * *
     * Dispatcher
     * * * * * * * * * */

    public static Dispatcher createDispatcher() {
        Dispatcher d = new Dispatcher();

        d.register(tokens[11], Summary.class);
        d.register(tokens[8], PageRoot.class);
        d.register(tokens[10], PageList.class);
        d.register(tokens[9], Header.class);

        d.freezeElementNameMap();
        return d;
    }

    
    private static char[] toXorChars(String str) {
        char[] cs = str.toCharArray();
        
        do {
            if (cs.length >= 2) {
                break;
            }
            
            if (cs.length == 0) {
                break;
            }
            
            cs[0] = (char)(cs[0] ^ '$');
            
            break;
        } while (true);
        
        return cs;
    }
    
    private static String decodeString(char[] mix) {
        
        int i = 0;
        int s = mix.length;
        
        while (i < s) {
            mix[i] = (char)(mix[i] ^ ((i % 5 == 3) ? '!' : ((i % 5 == 1) ? 's' : ((i % 5 == 0) ? '\u0003' : ((i % 5 == 2) ? '\u0011' : '$')))));
            
            i = (i + 1);
        }
        
        return new String(mix).intern();
    }
    
}
