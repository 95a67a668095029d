package com.novell.service.session.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsObjectInfo;
import com.novell.service.nds.naming.net.NetReplicaInfo;
import com.novell.service.session.SessionException;

/**
 * The directory calls of one session's tree or server.
 */
public interface NetService
{
   /** The distinguished name of the server this service talks to. */
   String getServerDN() throws SessionException;

   /**
    * This and the other server-level calls throw SessionException; the calls that read objects,
    * attributes and replicas throw NSIException, so callers catch both.
    */
   void reloadDS(String serverDN) throws SessionException;

   /** The server's time, in seconds since 1970 UTC. */
   int getFileServerUTCTime() throws SessionException;

   NdsObjectInfo readObjectInfo(String objName) throws NSIException;

   /**
    * The object's attributes, or only attrName when it is not null, in the order the tree
    * holds them; without values unless values is true.
    */
   NetBuffer readAttributes(String objName, String attrName, boolean values) throws NSIException;

   /** The partitions whose replicas the server holds. */
   NetReplicaInfo[] listReplicas(String serverDN) throws NSIException;

   /** Every attribute definition's name and syntax, without values. */
   NetBuffer readAttributeDefinitions() throws NSIException;
}
