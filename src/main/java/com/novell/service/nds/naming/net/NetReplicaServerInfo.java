package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsBoolean;
import com.novell.service.nds.NdsTimestamp;
import com.novell.service.nds.net.NetAttributeValueFactory;
import com.novell.service.session.SessionException;
import com.novell.service.session.net.NetService;

import java.util.Vector;

import javax.naming.NamingException;

/** This class returns the following fields for the replicas on a file server:
 *
 *			serverName	Distinguished Name of the server.
 *			serverRead	Distinguished Name of the server as reported by its service.
 *			timeInSync	Not filled in; always reported as 0.
 *			netAddresses	List of network addresses of the server.
 *			modTime		Time of the most recent update to the server's replica information.
 *			busyState	State that tells whether or not server is busy working on a partition update.
 *
 */
public class NetReplicaServerInfo
{
	protected String serverName;		/* server distinguished name		 	                                                            */
	protected String serverRead;		/* server name reported by the service                                                           */
	protected int timeInSync;	        /* server time synch info            		                                                    */
	protected Vector netAddresses;      /* addresses of server                                                                           */
	protected NdsTimestamp modTime;     /* most recent modification time of server info                                                  */
	protected boolean busyState;        /* on = busy ,  off = not busy  		                                                        */
        
	/* Internal vars  											                                                            */
	private String partitionName;
	private NetEnvironment netEnv;
	
	/**
	 * Every field is fetched here; NamingException and SessionException from the service are
	 * rethrown as NSIException with their message.
	 */
	protected NetReplicaServerInfo(NetEnvironment environment, String partName, String server) throws NSIException
	{
		serverName = server;
		partitionName = partName;
                
		netEnv = environment;
        
		NetAttributeValueEnumerator tempEnum;		/* holds returned information  									                */
        NetService s;
        
		try{
			s = environment.getService();
		}catch(NamingException nme){
			throw new NSIException(nme.getMessage());
		}

		/* get net addresses (syntax 12) */
		tempEnum = new NetAttributeValueEnumerator(s, server, "Network Address");
		// Stays empty if the server has no address values.
		netAddresses = new Vector();

		while (tempEnum.hasMoreElements())
		{
	        netAddresses.addElement(NetAttributeValueFactory.createValue(12, ( byte [] )tempEnum.nextElement(), null, null, partitionName, "Network Address"));
		}

		/* Get info from replica info */
		NetReplicaInfoEnumerator replicaInfo  = new NetReplicaInfoEnumerator(s, server);
		NetReplicaInfo current;

		// Every replica is scanned and the partition name matches ignoring case; if several match
		// the last wins, and if none match modTime stays null and busyState false.
		while (replicaInfo.hasMoreElements())
		{
			current = (NetReplicaInfo)replicaInfo.nextElement();
			/*	get replica info for partition matching the one passed                                                                                      */
			if(current.getPartitionName().equalsIgnoreCase(partName))
			{
				modTime = current.getModificationTime();   /* get mod time of servers info */
				busyState = current.getPartitionBusyStatus();      /* get partition busy state */
			}
		}

        try
		{
        	/* get server name from the service */
	        serverRead = s.getServerDN();
        }
		catch(SessionException se)
		{
			throw new NSIException(se.getMessage());
		}
	}

    public String getServerName()
    {
        return serverName;
    }
    
    public String getServerRead()
    {
        return serverRead;
    }
    
    public int getTimeInSync()
    {
        // The timeInSync field is never read; this always returns 0.
        return 0;
    }
    
    public Vector getNetAddresses()
    {
        return netAddresses;
    }
    
    public NdsTimestamp getModificationTime()
    {
        return modTime;
    }
    
    public NdsBoolean getBusyState()
    {
        return new NdsBoolean(busyState);
    }

}
