/*
 * Starts an in-memory LDAP server holding three entries and checks that this package's
 * ldapURLContext serves ldap URLs passed to a plain InitialDirContext. The checks cover a lookup,
 * attribute reads, a subtree search and a name not found.
 */
package com.novell.service.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.spi.NamingManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class LdapURLContextTest
{
    private static InMemoryDirectoryServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // Port 0 lets the system pick a free port; base is built from getListenPort only after
        // listening starts, when the real port is known.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        server = new InMemoryDirectoryServer(config);
        server.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
        server.add("dn: cn=alice,dc=example,dc=com", "objectClass: person", "cn: alice", "sn: Smith");
        server.add("dn: cn=bob,dc=example,dc=com", "objectClass: person", "cn: bob", "sn: Jones");
        server.startListening();
        base = "ldap://localhost:" + server.getListenPort() + "/";
    }

    @AfterClass
    public static void stopServer()
    {
        // Passing true also closes client connections that are still open as the server stops.
        server.shutDown(true);
    }

    @Test
    public void ldapUrlsRunThroughThisProvider() throws Exception
    {
        Hashtable env = new Hashtable();
        // With this prefix JNDI looks for the ldap URL context factory under
        // com.novell.service.ldap, which is how getURLContext reaches ldapURLContext.
        env.put(Context.URL_PKG_PREFIXES, "com.novell.service");
        assertTrue(NamingManager.getURLContext("ldap", env) instanceof ldapURLContext);

        // No initial context factory is set, so only the full URLs used below can be resolved, not
        // relative names.
        DirContext ctx = new InitialDirContext(env);
        DirContext alice = (DirContext) ctx.lookup(base + "cn=alice,dc=example,dc=com");
        assertEquals("Smith", alice.getAttributes("").get("sn").get());
        alice.close();

        assertEquals("Jones", ctx.getAttributes(base + "cn=bob,dc=example,dc=com").get("sn").get());

        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        NamingEnumeration<SearchResult> found = ctx.search(base + "dc=example,dc=com", "(sn=Smith)", controls);
        // Search results are named relative to the searched base, so the one entry with sn Smith
        // comes back as cn=alice.
        assertEquals("cn=alice", found.next().getName());
        assertFalse(found.hasMore());

        // An absent entry surfaces as NameNotFoundException rather than as an empty result.
        assertThrows(NameNotFoundException.class, () -> ctx.getAttributes(base + "cn=carol,dc=example,dc=com"));
        ctx.close();
    }
}
