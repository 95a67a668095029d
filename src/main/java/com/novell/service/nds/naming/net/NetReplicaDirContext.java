package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * The replica of one partition that one server holds; listing it gives the partition's
 * replica ring.
 */
public class NetReplicaDirContext extends NetDirContext
{
	private String serverName;

	protected NetReplicaDirContext(String server, String partition, NetEnvironment environment) throws NamingException
	{
		// The context's name is the partition, not the server, and it has no object info.
		super(partition, null, environment);
		serverName = server;
	}

	/** The replicas of the partition, named by their servers. */
	public NamingEnumeration list(String name) throws NamingException
	{
		// The name is ignored; the listing always covers the whole ring of this partition.
		return new NetReplicaNameClassEnumerator(environment, distinguishedName);
	}

	public NamingEnumeration list(Name name) throws NamingException { return list(name.toString()); }

	/** A NetReplicaDirContext for each replica of the partition, named by its server. */
	public NamingEnumeration listBindings(String name) throws NamingException
	{
		return new NetReplicaBindingEnumerator(environment, distinguishedName);
	}

	public NamingEnumeration listBindings(Name name) throws NamingException { return listBindings(name.toString()); }

	public String getPartitionName()
	{
		// The same as the context's name, such as "O=Acme".
		return distinguishedName;
	}

	/** The holding server's addresses, and the replica's modification time and busy state. */
	public NetReplicaServerInfo getReplicaServerInfo() throws NSIException
	{
		// A new object on every call; nothing is cached.
		return new NetReplicaServerInfo(environment, distinguishedName, serverName);
	}
}
