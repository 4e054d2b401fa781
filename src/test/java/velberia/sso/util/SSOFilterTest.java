/*
 * Runs SSOFilter in an embedded Jetty server on a loopback port, in front of a servlet that echoes
 * the remote user, the principal name and the auth type. It then fetches the page over HTTP. A
 * fresh sealed token for an allowed user must show that user in both places, with auth type SSO.
 * No token, an expired token, a non-hex string or an unlisted user must each show "null null
 * null".
 */
package velberia.sso.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

public class SSOFilterTest {
    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void requestsCarryTheirSSOUser() throws Exception {
        // Port 0 lets the system choose a free port; the page URL reads it back from the first
        // connector.
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        // Limited to REQUEST dispatches, so forwards and includes are not filtered.
        context.addFilter(SSOFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(new ServletHolder(new HttpServlet() {
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                Principal principal = request.getUserPrincipal();
                // A null user, principal or auth type prints as the word null.
                response.getWriter().print(request.getRemoteUser() + " "
                        + (principal == null ? null : principal.getName()) + " " + request.getAuthType());
            }
        }), "/");
        server.setHandler(context);
        server.start();
        try {
            String page = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
            long now = System.currentTimeMillis();
            assertEquals("user1@corp user1@corp SSO",
                    get(page + "?ssoToken=" + SSOUtilsTest.sealed("SSO;user1@corp;127.0.0.1:" + now)));
            assertEquals("null null null", get(page));
            // Ten minutes old is past the five-minute tolerance used in tests.
            String[] refused = { SSOUtilsTest.sealed("SSO;user1@corp;127.0.0.1:" + (now - 10 * 60 * 1000)),
                    "garbage", SSOUtilsTest.sealed("SSO;stranger@corp;127.0.0.1:" + now) };
            for (String token : refused) {
                // The token is the failure message, so a failure names the token that was wrongly
                // accepted.
                assertEquals(token, "null null null", get(page + "?ssoToken=" + token));
            }
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
