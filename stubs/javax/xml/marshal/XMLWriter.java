// Stand-in for the JAXB 0.21 early-access runtime, which no registry serves.
package javax.xml.marshal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class XMLWriter {
    private final Writer out;
    // a start tag is open and may still take attributes
    private boolean open = false;

    public XMLWriter(OutputStream out) {
        this.out = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    }

    public void start(String name) throws IOException {
        if (open) out.write(">");
        out.write("<" + name);
        open = true;
    }

    public void attribute(String name, String value) throws IOException {
        out.write(" " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;") + "\"");
    }

    public void end(String name) throws IOException {
        out.write(open ? "/>" : "</" + name + ">");
        open = false;
    }

    public void flush() throws IOException {
        out.flush();
    }
}
