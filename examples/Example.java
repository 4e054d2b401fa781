/*
 * Runs two unrelated checks in order: parses the XML file at args[0] into a PageList, prints each
 * page through its toString, validates the list and then marshals it to standard output. It then
 * seals a fresh token into SSOUtils and prints whether it is accepted.
 */
import java.io.FileInputStream;
import java.io.InputStream;

import com.lordevik.sis.velberia.controller.binding.PageList;
import com.lordevik.sis.velberia.controller.binding.PageRoot;

import velberia.sso.util.SSOUtils;

// Reads the page list named on the command line, prints and validates it,
// writes it back as XML, then makes an SSO token and checks it.
public class Example {
    public static void main(String[] args) throws Exception {
        PageList list;
        try (InputStream in = new FileInputStream(args[0])) {
            list = PageList.parse(in);
        }
        for (PageRoot page : list.getItems()) {
            System.out.println(page);
        }
        list.validate();
        list.marshal(System.out);
        System.out.println();

        SSOUtils sso = SSOUtils.getInstance();
        // When sso.token.key is unset, createSSOToken gives null (see SSOUtilsTest), and this line
        // then prints false.
        sso.setSSOToken(SSOUtils.createSSOToken());
        System.out.println("token accepted: " + sso.isSSOTokenValid());
    }
}
