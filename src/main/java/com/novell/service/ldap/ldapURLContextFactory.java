package com.novell.service.ldap;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;
import javax.naming.spi.ResolveResult;

/**
 * Found by JNDI as <url.pkgs>.ldap.ldapURLContextFactory for "ldap:" names.
 */
public class ldapURLContextFactory implements ObjectFactory
{
    public Object getObjectInstance(Object urlInfo, Name name, Context nameCtx,
                                    Hashtable environment)
    {
        // Only the URL context itself is made here; a URL as urlInfo is not resolved.
        return (urlInfo == null ? new ldapURLContext(environment) : null);
    }

    /**
     * Opens an LdapCtx on the URL's host and port (389 by default) with an empty root; the URL's
     * DN is the remaining name.
     */
    public static ResolveResult getUsingURLIgnoreRootDN(String url, Hashtable environment)
            throws NamingException
    {
        URI uri;
        try
        {
            uri = new URI(url);
        }
        catch (URISyntaxException e)
        {
            // A URL that does not parse becomes an InvalidNameException that names it.
            throw new InvalidNameException(url);
        }
        // No host falls back to localhost, and no port (-1) to 389.
        String host = (uri.getHost() == null ? "localhost" : uri.getHost());
        int port = (uri.getPort() < 0 ? 389 : uri.getPort());
        String dn = (uri.getPath() == null ? "" : uri.getPath());
        if (dn.startsWith("/"))
            dn = dn.substring(1);
        // add puts the whole DN in one component, so its commas are not split; an empty DN is one
        // empty component.
        return (new ResolveResult(new LdapCtx(host, port, environment), new CompositeName().add(dn)));
    }
}
