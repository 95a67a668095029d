/*
 * Checks ClxJNI calls from the Java side: the four cases of copyHashEntry's source and default,
 * and one requester session that runs from the preferred server through login to teardown. The
 * test expects 0 for success and a negative code for failure.
 */
package com.novell.service.jncp.clx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.service.session.xplat.NDSContextInfo;
import com.novell.service.toolkit.jcl.NWLong;

import java.util.Hashtable;

import org.junit.Test;

public class ClxJNITest {

    @Test
    public void copyHashEntryBranches() {
        Hashtable from = new Hashtable();
        from.put("k", "v");
        Hashtable to = new Hashtable();
        ClxJNI.copyHashEntry(from, to, "k", "default");
        assertEquals("v", to.get("k"));

        to.clear();
        // A key that is absent from a non-null source is not copied, and the default is not used
        // in its place.
        ClxJNI.copyHashEntry(from, to, "missing", "default");
        assertFalse(to.containsKey("missing"));

        // With no source table the default is stored under the key; if the default is null as
        // well, nothing is stored.
        ClxJNI.copyHashEntry(null, to, "k", "default");
        assertEquals("default", to.get("k"));

        to.clear();
        ClxJNI.copyHashEntry(null, to, "k", null);
        assertTrue(to.isEmpty());
    }

    @Test
    public void requesterCallsThroughTheStandIn() {
        assertEquals(0, ClxJNI.NWCSetPrefServerName("SERVER1"));
        StringBuffer name = new StringBuffer();
        assertEquals(0, ClxJNI.NWCGetPrefServerName(name));
        assertEquals("SERVER1", name.toString());

        NWLong conn = new NWLong();
        // The connection opened by preference reports the preferred server name set above, so
        // these calls share state.
        assertEquals(0, ClxJNI.NWCOpenConnByPref(0, 0, conn));
        StringBuffer server = new StringBuffer();
        assertEquals(0, ClxJNI.NWCGetConnInfoString(conn.getValue(), ClxJNI.INFO_SERVER_NAME_NUM, 0, server));
        assertEquals("SERVER1", server.toString());
        assertEquals(0, ClxJNI.NWCLicenseConn(conn.getValue()));
        NWLong licensed = new NWLong();
        // After NWCLicenseConn, the connection's license state reads 1.
        assertEquals(0, ClxJNI.NWCGetConnInfoLong(conn.getValue(), ClxJNI.INFO_LICENSE_STATE_NUM, 0, licensed));
        assertEquals(1, licensed.getValue());

        int[] ctx = new int[1];
        int[] rc = new int[1];
        // The new context handle comes back through the one-element array ctx.
        assertEquals(0, ClxJNI.NWDSCreateContextHandle(ctx, rc));
        assertEquals(0, ClxJNI.NWDSSetContext(ctx[0], ClxJNI.DCK_NAME_CONTEXT, 0, "O=Acme"));
        NDSContextInfo info = new NDSContextInfo();
        assertEquals(0, ClxJNI.NWDSGetContext(ctx[0], 0, ClxJNI.DCK_NAME_CONTEXT, info));
        assertEquals("O=Acme", info.getStringValue());
        // The password is changed from empty to the new value, so the login with a different
        // password fails and the login with the new value succeeds.
        assertEquals(0, ClxJNI.NWDSChangeObjectPassword(ctx[0], 0, 0, "CN=Admin.O=Acme", "", "secret"));
        assertTrue(ClxJNI.NWDSLogin(ctx[0], 0, 0, "CN=Admin.O=Acme", "wrong", 0) < 0);
        assertEquals(0, ClxJNI.NWDSLogin(ctx[0], 0, 0, "CN=Admin.O=Acme", "secret", 0));
        StringBuffer who = new StringBuffer();
        assertEquals(0, ClxJNI.NWDSWhoami(ctx[0], 0, who));
        assertEquals("CN=Admin.O=Acme", who.toString());
        assertEquals(0, ClxJNI.NWDSAuthenticateConn(ctx[0], conn.getValue(), 0));

        assertEquals(0, ClxJNI.NWDSFreeContext(ctx[0], 0));
        assertEquals(0, ClxJNI.NWCCloseConn(conn.getValue()));
        // Once the context is freed and the connection closed, calls on the old handles return a
        // negative code.
        assertTrue(ClxJNI.NWDSWhoami(ctx[0], 0, who) < 0);
        assertTrue(ClxJNI.NWCGetConnInfoLong(conn.getValue(), ClxJNI.INFO_LICENSE_STATE_NUM, 0, licensed) < 0);
    }
}
