/*
 * Builds a NetReplicaDirContext for each partition the server's replica list names, all in the
 * constructor and all sharing one environment. After that it just walks the finished list.
 */
package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * A NetReplicaDirContext for each partition whose replica the server holds.
 */
class NetReplicaEnumerator implements Enumeration
{
	private Enumeration replicas;

	NetReplicaEnumerator(String serverDN, NetEnvironment environment) throws NSIException
	{
		Vector contexts = new Vector();
		try
		{
			NetReplicaInfoEnumerator infos = new NetReplicaInfoEnumerator(environment.getService(), serverDN);
			while (infos.hasMoreElements())
			{
				String partition = ((NetReplicaInfo) infos.nextElement()).getPartitionName();
				contexts.addElement(new NetReplicaDirContext(serverDN, partition, environment));
			}
		}
		catch (NamingException nme)
		{
			// A NamingException from getService or from making a context becomes an NSIException
			// with the same message, the type this constructor declares.
			throw new NSIException(nme.getMessage());
		}
		replicas = contexts.elements();
	}

	public boolean hasMoreElements()
	{
		return replicas.hasMoreElements();
	}

	public Object nextElement()
	{
		return replicas.nextElement();
	}
}
