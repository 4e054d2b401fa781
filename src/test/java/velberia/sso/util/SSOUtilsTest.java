/*
 * Tests SSOUtils with tokens sealed directly by TokenCipher, so texts that createSSOToken never
 * makes can be tried. A token text is SSO, optionally followed by a user and an address after
 * semicolons, then a colon and epoch milliseconds. The tests show which variants pass and which
 * names the allowed-user check takes. They also check that requestCount moves only while
 * WSAFBaseTag.countRequests is set, and that a copy of the class loaded without the key refuses
 * everything.
 */
package velberia.sso.util;

import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;

import com.lordevik.sis.velberia.taglib.WSAFBaseTag;

import org.junit.Test;

// Surefire sets sso.token.key and widens sso.token.tolerance to five minutes.
public class SSOUtilsTest {
    /**
     * One minute in milliseconds, the unit of System.currentTimeMillis.
     */
    private static final long MINUTE = 60 * 1000;

    /**
     * Package-private so that SSOFilterTest can seal its tokens with it too.
     */
    static String sealed(String text) throws Exception {
        return TokenCipher.getInstance().encrypt(text);
    }

    private static SSOUtils check(String token) {
        SSOUtils sso = SSOUtils.getInstance();
        sso.setSSOToken(token);
        return sso;
    }

    @Test
    public void acceptsACreatedToken() {
        SSOUtils sso = check(SSOUtils.createSSOToken());
        assertTrue(sso.isSSOTokenValid());
        // A created token names no user.
        assertNull(sso.getRemoteUser());
    }

    @Test
    public void acceptsATokenNamingItsUser() throws Exception {
        SSOUtils sso = check(sealed("SSO;user1@corp;127.0.0.1:" + System.currentTimeMillis()));
        assertTrue(sso.isSSOTokenValid());
        assertEquals("user1@corp", sso.getRemoteUser());
        assertEquals("127.0.0.1", sso.getRemoteIPAddress());
    }

    @Test
    public void checksTimePrefixAndSeal() throws Exception {
        long now = System.currentTimeMillis();
        // Four minutes old is inside the five-minute window; ten minutes before or after now is
        // outside it.
        assertTrue("within the widened tolerance", check(sealed("SSO:" + (now - 4 * MINUTE))).isSSOTokenValid());
        String good = sealed("SSO:" + now);
        // Hex index 30 is byte 15, which lies past the 12-byte IV (24 hex digits) in the sealed
        // part, so the GCM tag check fails.
        String tampered = good.substring(0, 30) + (good.charAt(30) == '0' ? '1' : '0') + good.substring(31);
        String[] refused = { sealed("SSO:" + (now - 10 * MINUTE)), sealed("SSO:" + (now + 10 * MINUTE)),
                sealed("XSO:" + now), sealed("SSO:soon"), sealed("SSO"), tampered, "garbage" };
        for (String token : refused) {
            assertFalse(token, check(token).isSSOTokenValid());
        }
    }

    @Test
    public void readsSettingsAndAllowsUsers() {
        assertTrue(SSOUtils.isSSOEnabled());
        assertEquals("SSO", SSOUtils.getSSOAuthType());
        assertEquals("SSO", SSOUtils.getSSOProperties().getProperty("authType"));
        assertTrue(SSOUtils.isSSOUser("USER1@corp"));
        assertTrue(SSOUtils.isSSOUser("user2/host"));
        assertFalse(SSOUtils.isSSOUser("stranger@corp"));
        assertFalse(SSOUtils.isSSOUser("user1"));
        assertFalse(SSOUtils.isSSOUser(null));
    }

    @Test
    public void countsRequestsOnlyWhenAsked() {
        // requestCount is static and shared by all tests, so the check compares against its value
        // before this test.
        int before = SSOUtils.requestCount;
        WSAFBaseTag.countRequests = true;
        try {
            check("garbage");
        } finally {
            // The flag is reset in finally so later checks, including the next line's, are not
            // counted.
            WSAFBaseTag.countRequests = false;
        }
        check("garbage");
        assertEquals(before + 1, SSOUtils.requestCount);
    }

    @Test
    public void refusesAllWithoutAKey() throws Exception {
        String token = SSOUtils.createSSOToken();
        // clearProperty returns the old key, which the finally block puts back.
        String key = System.clearProperty("sso.token.key");
        URL classes = SSOUtils.class.getProtectionDomain().getCodeSource().getLocation();
        // The null parent makes this loader define SSOUtils again from the same location, so the
        // class is initialized while the key is absent, apart from the copy already loaded.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, null)) {
            Class<?> c = loader.loadClass(SSOUtils.class.getName());
            // Reflection is needed because the freshly loaded class is a different type from
            // SSOUtils here and cannot be cast to it.
            assertNull(c.getMethod("createSSOToken").invoke(null));
            Object sso = c.getMethod("getInstance").invoke(null);
            // This token was made with the key before it was cleared, and it must still be
            // refused.
            c.getMethod("setSSOToken", String.class).invoke(sso, token);
            assertEquals(false, c.getMethod("isSSOTokenValid").invoke(sso));
        } finally {
            System.setProperty("sso.token.key", key);
        }
    }
}
