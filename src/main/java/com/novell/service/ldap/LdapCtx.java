package com.novell.service.ldap;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * A DirContext on one LDAP server, rooted at the empty DN. The protocol is handed to the
 * JDK's own LDAP provider.
 */
class LdapCtx extends InitialDirContext
{
    LdapCtx(String host, int port, Hashtable environment) throws NamingException
    {
        super(serverEnvironment(host, port, environment));
    }

    private static Hashtable serverEnvironment(String host, int port, Hashtable environment)
    {
        // The caller's table is cloned so the two puts below never change it; null starts an empty
        // one.
        Hashtable env = (environment == null ? new Hashtable() : (Hashtable) environment.clone());
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + host + ":" + port);
        return (env);
    }
}
