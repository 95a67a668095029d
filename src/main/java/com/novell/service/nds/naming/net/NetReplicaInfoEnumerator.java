/*
 * Asks the service once, at construction, for the replica info of the server's partitions and then
 * enumerates that snapshot.
 */
package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.session.net.NetService;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The NetReplicaInfo of each partition whose replica the server holds.
 */
class NetReplicaInfoEnumerator implements Enumeration
{
	private Enumeration replicas;

	NetReplicaInfoEnumerator(NetService service, String server) throws NSIException
	{
		// The array goes into a Vector so an Enumeration can be given out, and an empty array
		// gives one with no elements.
		replicas = new Vector(Arrays.asList(service.listReplicas(server))).elements();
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
