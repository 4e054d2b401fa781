package velberia.sso.util;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

class PrincipalRequest extends HttpServletRequestWrapper {
    Principal principal = null;

    public PrincipalRequest(HttpServletRequest request, Principal principal) {
        super(request);
        this.principal = principal;
    }

    public String getRemoteUser() {
        return principal.getName();
    }

    public Principal getUserPrincipal() {
        return principal;
    }

    public String getAuthType() {
        return authType;
    }
    
    private static String authType = charsToString("\u0000(}".toCharArray());
    
    // decodes the XOR-encoded auth type constant
    private static String charsToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (((int) chars[i]) ^ "S{2e~".charAt(i % 5));
        }
        return new String(chars).intern();
    }

}
