package com.novell.service.nds.naming.net;

import com.novell.service.session.Session;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;
import com.novell.service.session.net.NetService;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * The JNDI environment of the NDS contexts; PROVIDER_URL names the tree.
 */
public class NetEnvironment extends Hashtable
{
	/** The level of attribute information read: "OBJECT_ATTRS" gives values, another level names and syntaxes only. */
	public static final String OBJECT_ATTRIBUTE_LEVEL = "com.novell.service.nds.objectAttributeLevel";
	/** How many values a stream reads at a time. */
	public static final String BATCH_SIZE = "com.novell.service.nds.batchSize";

	/**
	 * The key under which the session holds the tree's service; getService casts what it returns
	 * to NetService.
	 */
	static final String SERVICE_KEY = "com.novell.service.session.net.BasicNetService.1039844522";
	/**
	 * Static, so every environment and every context shares one manager and its sessions.
	 */
	private static SessionManager sessionManager = new SessionManager();

	public NetEnvironment(Hashtable environment)
	{
		// null starts empty; otherwise the entries are copied, so later changes to the caller's
		// table do not show here.
		super(environment == null ? new Hashtable() : environment);
	}

	public SessionManager getSessionManager()
	{
		return sessionManager;
	}

	/** The session with the tree. */
	public Session getSession()
	{
		// PROVIDER_URL holds the tree name, such as "ACME_TREE", and the session is looked up by
		// it.
		return sessionManager.getSession((String) get(Context.PROVIDER_URL));
	}

	public NetService getService() throws NamingException
	{
		try
		{
			return (NetService) getSession().getService(SERVICE_KEY);
		}
		catch (SessionException se)
		{
			NamingException ne = new NamingException(se.getMessage());
			ne.setRootCause(se);
			throw ne;
		}
	}

	/** A copy of the environment. */
	public Hashtable getEnvironment()
	{
		return new Hashtable(this);
	}

	public String getObjectAttributeLevel()
	{
		// A value that is not a String throws ClassCastException.
		return (String) getOrDefault(OBJECT_ATTRIBUTE_LEVEL, "OBJECT_ATTRS");
	}

	public int getBatchSize()
	{
		// String.valueOf lets an Integer setting work too; non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(String.valueOf(getOrDefault(BATCH_SIZE, "64")));
	}
}
