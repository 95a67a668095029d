package com.novell.service.nds.naming.net;

import com.novell.service.nds.NdsObjectInfo;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * The start of the NDS provider: its initial context is the root of the tree that
 * PROVIDER_URL names.
 */
public class NetInitialContextFactory implements InitialContextFactory
{
	public Context getInitialContext(Hashtable environment) throws NamingException
	{
		// The caller's table is copied into the new environment.
		NetEnvironment env = new NetEnvironment(environment);
		// Reaching the tree's service fails for a tree that cannot be had.
		env.getService();
		// The root has the empty name, so names looked up from it are taken whole, like
		// "CN=FS1.O=Acme".
		return new NetDirContext("", new NdsObjectInfo("Tree Root"), env);
	}
}
