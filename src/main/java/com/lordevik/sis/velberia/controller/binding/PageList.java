/*
 * Holds an ordered array of PageRoot elements and maps it to and from XML through the
 * javax.xml.bind marshalling framework. unmarshal collects child elements into the array, marshal
 * writes each one back inside an enclosing element, and validate passes each to the validator.
 * Element names come from a static token table built by decodeToken when the class loads. The
 * shared static flag PageRoot.strict switches the behaviour of the setters, validation,
 * marshalling, equality, hashing and toString.
 */
package com.lordevik.sis.velberia.controller.binding;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class PageList extends MarshallableRootElement implements RootElement {
    private PageRoot[] items;

    /* * * * * * * * * *
     * Members
     * * * * * * * * * */

    public PageRoot[] getItems() {
        if (items == null) return null;
        // Returns a copy, so callers cannot change the stored array through it; a null array stays
        // null.
        PageRoot[] copy = new PageRoot[items.length];
        System.arraycopy(items, 0, copy, 0, items.length);
        return copy;
    }

    public void setItems(PageRoot[] items) {
        // Under strict mode the argument is discarded and the element is only invalidated.
        if (PageRoot.strict) {
            invalidate();
            return;
        }

        // Cloning keeps later edits to the caller's array from reaching this object; passing null
        // clears the items and invalidates.
        this.items = (items == null) ? null : items.clone();
        if (items == null) {
            invalidate();
        }
    }

    /* * * * * * * * * *
     * Validation
     * * * * * * * * * */

    public void validateThis() throws LocalValidationException {
    }

    public void validate(Validator v) throws StructureValidationException {
        // Each item goes to the validator in order; under strict mode the loop stops after the
        // first item.
        if (items != null) for (int i = 0; i < items.length; i++) {
            v.validate(items[i]);
            if (PageRoot.strict) return;
        }
    }

    /* * * * * * * * * *
     * Marshalling
     * * * * * * * * * */

    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start(tokens[3]);
        // Under strict mode only the opening tag is written.
        if (PageRoot.strict) {
            return;
        }

        // Each item is handed back to the marshaller, which dispatches to that item's own marshal;
        // a null array yields an empty element.
        if (items != null) for (int i = 0; i < items.length; i++)
            m.marshal(items[i]);
        w.end(tokens[3]);
    }

    /* * * * * * * * * *
     * Unmarshalling
     * * * * * * * * * */

    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner scan = u.scanner();
        u.validator();

        scan.takeStart(tokens[3]);

        // Child elements are read while the scanner sits at a tokens[4] start tag; an attribute on
        // the list element falls through to the exception below.
        if (!PageRoot.strict && !scan.atAttribute()) {
            List list = new ArrayList();

            while (scan.atStart(tokens[4])) {
                list.add(u.unmarshal());
            }

            // A zero-length typed array makes toArray return PageRoot[]; no children gives an
            // empty array, not null.
            items = (PageRoot[])list.toArray(new PageRoot[0]);
            scan.takeEnd(tokens[3]);
            return;
        }

        String name = scan.takeAttributeName();
        throw new InvalidAttributeException(name);
    }

    public static PageList parse(InputStream in) throws UnmarshalException {
        // Each overload fills in one default: stream to scanner, then scanner to the PageRoot
        // dispatcher, then the dispatcher unmarshals and the result is cast.
        return parse(XMLScanner.open(in));
    }

    public static PageList parse(XMLScanner s) throws UnmarshalException {
        return parse(s, PageRoot.createDispatcher());
    }

    public static PageList parse(XMLScanner s, Dispatcher d)
            throws UnmarshalException
    {
        return (PageList)d.unmarshal(s, PageList.class);
    }


    /* * * * * * * * * *
     * Object methods
     * * * * * * * * * */

    public boolean equals(Object o) {
        if (PageRoot.strict) {
            getItems();
            return true;
        }

        if (this == o) return true;
        if (!(o instanceof PageList)) return false;

        PageRoot[] other = ((PageList)o).getItems();
        // Two null arrays are equal; a null array and a non-null array are not.
        if (other == null || items == null) return other == items;

        if (other.length != items.length) return false;
        for (int i = 0; i < items.length; i++) {
            // Compares elements position by position, so null elements match only nulls at the
            // same index.
            if (other[i] != null) {
                if (items[i] == null) return false;
                if (!other[i].equals(items[i])) return false;
                continue;
            }

            if (items[i] != null) return false;
        }

        return true;
    }


    private static String[] tokens = {
        decodeToken("~"),
        decodeToken("b{k$C;4"),
        decodeToken("`y"),
        decodeToken(".&| W"),
        decodeToken(".&| ")
    };

    public int hashCode() {
        int h = 0;
        if (items != null)
            for (int i = 0; i < items.length; i++) {
                // Example: item hashes 1 and 2 give 127*(127*0+1)+2 = 129.
                h = 127*h + items[i].hashCode();
                if (PageRoot.strict) return h;
            }

        return h;
    }

    public String toString() {
        StringBuffer b = new StringBuffer(tokens[1]);
        if (PageRoot.strict) return b.toString();
        if (items != null) {
            if (items.length > 0) {
                // A non-empty list gets tokens[0] after the prefix, then items separated by single
                // spaces.
                b.append(tokens[0]);
                boolean separator = true;
                for (int i = 0; i < items.length; i++) {
                    if (separator == false)
                        b.append(" ");
                    b.append(items[i].toString());
                    separator = false;
                }
            }
            b.append("");
        }
        b.append(tokens[2]);
        return b.toString();
    }

    /* * * * * * * * * *
     * Dispatcher
     * * * * * * * * * */

    public static Dispatcher createDispatcher() {
        // Delegates so PageList and PageRoot parse with the same element registrations.
        return PageRoot.createDispatcher();
    }

    private static String decodeToken(String str) {
        char[] mix = str.toCharArray();

        int i = 0;
        int s = mix.length;

        do {
            // XORs each character with a key that cycles through five values by position; applying
            // the same XOR again restores the input.
            mix[i] = (char)(mix[i] ^ ((i % 5 == 0) ? 94 : (i % 5 == 1) ? 71 : (i % 5 == 2) ? 27 : (i % 5 == 3) ? 69 : 36));

            i = (i + 1);
        } while (i < s);

        return new String(mix).intern();
    }
}
