/*
 * Exercises the page-list binding through its public calls: parsing into PageList and PageRoot,
 * the getters, hasLabel, toString, equals and hashCode. It also runs a round trip of validate,
 * marshal and parse through an in-memory buffer. The refusals fix which UnmarshalException subtype
 * each kind of bad input raises, and that attribute errors carry the attribute's name as their
 * message.
 */
package com.lordevik.sis.velberia.controller.binding;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.UnmarshalException;

import org.junit.Test;

public class PageListTest {
    private static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Validation comes first because Marshaller refuses an element still marked invalid, and only
     * Validator clears that mark.
     */
    private static PageList writeAndRead(PageList list) throws Exception {
        list.validate();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        list.marshal(out);
        return PageList.parse(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void parsesValidatesAndWritesBack() throws Exception {
        // The input has a declaration, a comment, whitespace between tags, an entity and
        // attributes out of order, and parsing must pass over all of these.
        PageList list = PageList.parse(xml("<?xml version='1.0'?>\n<!-- pages -->\n<pages>\n"
                + "  <page code='a' kind='menu' label='A &amp; B'/>\n  <page kind='form' code='b'/>\n</pages>"));
        PageRoot[] pages = list.getItems();
        assertEquals(2, pages.length);
        assertEquals("a", pages[0].getCode());
        assertEquals("menu", pages[0].getKind());
        assertEquals("A & B", pages[0].getLabel());
        assertEquals("form", pages[1].getKind());
        // A missing label reads as an empty string, not null; only hasLabel tells the two apart.
        assertFalse(pages[1].hasLabel());
        assertEquals("", pages[1].getLabel());
        // Attributes print as code, kind, label whatever their input order, and an absent label
        // prints as "label=" with nothing after it.
        assertEquals("<<pages <<page code=a kind=menu label=A & B>> <<page code=b kind=form label=>>>>",
                list.toString());

        PageList back = writeAndRead(list);
        // The list read back must equal the original in both equals and hashCode.
        assertEquals(list, back);
        assertEquals(list.hashCode(), back.hashCode());
    }

    @Test
    public void readsASinglePage() throws Exception {
        PageRoot page = PageRoot.parse(xml("<page code='x' kind='y' label='z'/>"));
        assertEquals("<<page code=x kind=y label=z>>", page.toString());
    }

    @Test
    public void listBuiltWithSettersWritesAndReadsBack() throws Exception {
        PageRoot page = new PageRoot();
        page.setCode("c");
        page.setKind("k");
        PageList list = new PageList();
        list.setItems(new PageRoot[] { page });
        assertEquals(list, writeAndRead(list));

        // A list whose items are set back to null equals a new PageList.
        list.setItems(null);
        assertNull(list.getItems());
        assertEquals(new PageList(), list);
    }

    @Test
    public void refusesBadInput() throws Exception {
        try {
            // Parsing validates as it reads, so the missing kind is reported by parse itself.
            PageList.parse(xml("<pages><page code='a'/></pages>"));
            fail("page without kind");
        } catch (MissingAttributeException e) {
            assertEquals("kind", e.getMessage());
        }
        try {
            PageRoot.parse(xml("<page code='a' kind='b' colour='red'/>"));
            fail("unknown attribute");
        } catch (InvalidAttributeException e) {
            assertEquals("colour", e.getMessage());
        }
        // The four inputs are, in order: a page left unclosed, an unregistered element, a single
        // page given where a list is expected, and text inside the list.
        String[] wrong = { "<pages><page code='a' kind='b'></pages>", "<pages><other/></pages>",
                "<page code='a' kind='b'/>", "<pages>text</pages>" };
        for (String s : wrong) {
            try {
                PageList.parse(xml(s));
                fail(s);
            } catch (UnmarshalException e) {
                // These must fail as structure errors, not fall through to attribute checks.
                assertFalse(e instanceof MissingAttributeException);
            }
        }
    }
}
