package velberia.sso.util;

import com.lordevik.sis.tahiti.Framework;
import com.lordevik.sis.velberia.taglib.WSAFBaseTag;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public final class SSOUtils {
    private static final String tokenPrefix = 
    charsToString(xorChars("p?\u0016"));
    private static final String authTypeKey = 
    charsToString(xorChars("B\u0019-_\u0012Z\u001c<"));
    private static final String allowedUsersKey = 
    charsToString(xorChars("B\u00005X1F\u0008\u000cD#Q\u001f"));
    private static final String decodedStrings[] = new String[] {
        charsToString(xorChars("p?\u0016\u00173P\t+\u0017(L\u0018yV*O\u0003.R\"")),
        charsToString(xorChars("p?\u0016\u00172L\u0007<YfW\u00054RfJ\u001fyY)WL8\u0017(V\u0001;R4")),
        charsToString(xorChars("p?\u0016\u00172L\u0007<YfK\r*\u0017(LL-^+F")),
        charsToString(xorChars("p?\u0016\u00172L\u0007<YfF\u0014)^4F\u0008")),
        charsToString(xorChars("m\u0003yd\u0015lL-X-F\u0002yT/S\u0004<E")),
        charsToString(xorChars("p?\u0016\u00172L\u0007<Yf@\r7Y)WL;RfG\t:E?S\u0018<S")),
        charsToString(xorChars("p?\u0016")),
        charsToString(xorChars("w#\u0012r\u0008")),
        charsToString(xorChars("p?\u0016\u00175F\u0018-^(D\u001fyT'M\u00026CfA\tyE#B\u0008")),
        charsToString(xorChars("P\u001f6\u00196Q\u0003)R4W\u0005<D")),
        charsToString(xorChars("p?\u0016\u00175F\u0018-^(D\u001fyQ/O\tyY)WL?X3M\u0008")),
        charsToString(xorChars("p?\u0016\r")) };

    private String token = null;
    private String remoteUser = null;
    private String remoteIPAddress = null;
    private boolean tokenValid = false;

    private static long tokenToleranceMillis = 2*60*1000; // +/- 2 minutes
    private static TokenCipher tokenCipher = null;
    
    private static String authType = null;
    private static String[] allowedUsers = null;
    private static Properties properties = new Properties();
    
    static {
        String t = System.getProperty(charsToString(xorChars("P\u001f6\u00192L\u0007<YhW\u00035R4B\u0002:R")));
        if (t != null) {
            try {tokenToleranceMillis = Long.parseLong(t);} catch (NumberFormatException e) {}
        }
        
        try {
            tokenCipher = TokenCipher.getInstance();
            loadProperties();
        } 
        catch (Exception e) {
        }
    }
    public static int requestCount = 0;
    
    public static SSOUtils getInstance() {
        return new SSOUtils();
    }
    
    private SSOUtils() {
    	tokenValid = false;
        remoteUser = null;
        remoteIPAddress = null;
    }
    
    private static void loadProperties() throws Exception {
    	URL url = Framework.class.getClassLoader().getResource(decodedStrings[9]);
    	if (url == null) {
    		throw new Exception(decodedStrings[10]);
    	}
    	try (InputStream is = url.openStream()) {
    		properties.load(is);
    	} catch(IOException e) {
    		System.out.println(decodedStrings[8]);
    	}
    	authType = properties.getProperty(authTypeKey);
    	allowedUsers = properties.getProperty(allowedUsersKey).split(","); 
    }
    
    public void setSSOToken(String token) {
        this.token = token;
        tokenValid = false;
        remoteUser = null;
        remoteIPAddress = null;
        validateToken(token);
        if (WSAFBaseTag.countRequests) {
            synchronized (SSOUtils.class) { requestCount++; }
        }
    }

    /**
     * Creates a new SSO token
     */
    public static String createSSOToken() {
        if (tokenCipher == null) return null;
        long now = System.currentTimeMillis();
        String token = decodedStrings[11];
        token += String.valueOf(now);
        return tokenCipher.encrypt(token);
    }
    
    private void validateToken(String token) {
        if (tokenCipher == null) {
        	System.out.println(decodedStrings[4]);
        	return;
        }
        String dectoken;
        synchronized (tokenCipher) {
            dectoken = tokenCipher.decrypt(token);
        }
        if (dectoken == null) {
        	System.out.println(decodedStrings[5]);
        	return;
        }
        int i = dectoken.lastIndexOf(":");
        if (i == -1) {
        	System.out.println(decodedStrings[2]);
        	return;
        }
        String text = dectoken.substring(0, i);
        String time = dectoken.substring(i+1);
        long timestamp;
        try {
            timestamp = Long.parseLong(time);
        } catch (NumberFormatException e) {
        	System.out.println(decodedStrings[1]);
        	return;
        }
        long now = System.currentTimeMillis();
        
        if ((now <= timestamp + tokenToleranceMillis) && 
            (now >= timestamp - tokenToleranceMillis)) {
        	String[] parts;
        	if (text.indexOf(";") <= 0) { // no special separator
        		tokenValid = tokenPrefix.equals(text);
        		return;
        	}
            parts = text.split(";");
            if (parts.length != 3) return;

            tokenValid = tokenPrefix.equals(parts[0]);
            if (!tokenValid) return;
            tokenValid = true;
            remoteUser = parts[1];
            remoteIPAddress = parts[2];
        } else {
        	System.out.println(decodedStrings[3]);
        	return;
        }
    }
    
    public String getRemoteUser() {
        return remoteUser;
    }
    
    public boolean isSSOTokenValid() {
        return tokenValid;
    }
    
    /**
     * @return remote IP address carried in the token
     */
    public String getRemoteIPAddress() {
        return remoteIPAddress;
    }

    public static boolean isSSOEnabled() {
        return decodedStrings[6].equalsIgnoreCase(authType) ||
            decodedStrings[7].equalsIgnoreCase(authType);
    }

    public static String getSSOAuthType() {
        return authType;
    }
    
    public static Properties getSSOProperties() {
    	return properties;
    }
    
    public static boolean isSSOUser(String remoteUser) {
        if(remoteUser == null)  return false;
        if(!isSSOEnabled()) return false;
        String username = null;
       	int i = remoteUser.indexOf("@"); 
    	if (i > 0) {
    		username = remoteUser.substring(0, remoteUser.indexOf("@"));
    	} else {
    		int j = remoteUser.indexOf("/");
    		if (j > 0) {
    			username = remoteUser.substring(0, remoteUser.indexOf("/"));
    		}
    	}
        if (username == null) return false;
        for (i = 0; i < allowedUsers.length; i++) {
        	if (username.equalsIgnoreCase(allowedUsers[i].trim())) return true;
        }
        System.out.println(decodedStrings[0]);
        return false;
    }

    // single-character strings get an extra XOR pass before decoding
    private static char[] xorChars(String s) {
      char[] chars = s.toCharArray();
      int key = 'F';
      int length = chars.length;
      if(length < 2)
      {
         for(int i = 0; i < length; i++)
            chars[i] = (char) (((int) chars[i]) ^ key);
      }
      return chars;
    }
    
    private static String charsToString(char[] chars) {
      int length = chars.length;
      for(int i = 0; i < length; i++)
      {
         chars[i] = (char) (((int) chars[i]) ^ "#lY7F".charAt(i % 5));
      }
      return new String(chars).intern();
    }
 }
