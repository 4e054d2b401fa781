/*
 * Servlet filter that reads an ssoToken request parameter when SSO is enabled and loads it into an
 * SSOUtils instance. If the token is valid and names an allowed user, the request is wrapped in a
 * PrincipalRequest carrying that user. Any other request goes down the chain unchanged, so a bad
 * token never blocks a request; it only leaves it without a user.
 */
package velberia.sso.util;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Hands the rest of the chain a request whose principal is the user of a
 * valid SSO token given in the parameter ssoToken.
 */
public class SSOFilter implements Filter {
    public void init(FilterConfig config) {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        String token = request.getParameter("ssoToken");
        // When SSO is disabled, the token is not looked at at all.
        if (token != null && SSOUtils.isSSOEnabled()) {
            SSOUtils sso = SSOUtils.getInstance();
            sso.setSSOToken(token);
            // A token made by createSSOToken names no user, so this is null; isSSOUser(null) is
            // false, and such a token never sets a principal here.
            String user = sso.getRemoteUser();
            if (sso.isSSOTokenValid() && SSOUtils.isSSOUser(user)) {
                // The principal's getName returns the user taken from the token.
                Principal principal = () -> user;
                request = new PrincipalRequest((HttpServletRequest) request, principal);
            }
        }
        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
