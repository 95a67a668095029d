/*
 * Directory context for ldap URLs that inherits generic URL handling and resolves each URL name
 * through ldapURLContextFactory.getUsingURLIgnoreRootDN.
 */
package com.novell.service.ldap;

import com.sun.jndi.url.jndi.GenericURLDirContext;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.spi.ResolveResult;

public class ldapURLContext
        extends
            GenericURLDirContext
{

    ldapURLContext(Hashtable environment)
    {
        super(environment);
    }

    protected ResolveResult getRootURLContext(String name,
                                              Hashtable environment)
            throws NamingException
    {
        // The ResolveResult holds the resolved context and the remaining name, which the inherited
        // operations then act on.
        return (ldapURLContextFactory.getUsingURLIgnoreRootDN(name, environment));
    }
}
