package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsNCPServer;
import com.novell.service.nds.NdsObjectInfo;
import com.novell.service.nds.naming.NdsName;
import com.novell.service.session.SessionException;
import com.novell.service.session.net.NetService;
import com.novell.utility.naming.spi.ReferenceFactory;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;

public class NetServerDirContext extends NetDirContext implements NdsNCPServer {
	/**
	 * Stays null until a lookup succeeds, so a failed lookup is tried again on the next call.
	 */
	private Object nnsp;  // NNSP object for the local server
        
	/**
	 * Constructor
	 */
	protected NetServerDirContext(String name, NdsObjectInfo objInfo, NetEnvironment environment) throws NamingException {
		super(name, objInfo, environment);
	}

	
	/**
	 * Reloads the DS
	 */
	public void reloadDS() throws NSIException {
    	try{
      		NetService s = getServerService();  // Get the server Service
    		s.reloadDS(distinguishedName);
        }
      	catch(NamingException nme) {
        		// The cause is not passed on; callers get an NSIException with no message.
        		throw new NSIException();
		}
        	catch(SessionException se) {
        	    throw new NSIException();
       	}
	}
        
	/**
	 * Enumerator listing the partitions
	 */
	public Enumeration listPartitions() throws NSIException {
		return(new NetReplicaEnumerator(distinguishedName, environment));
	}
        
	/**
	 * Return the UTCTime from the server
	 */
	public Date getUTCTime() throws NSIException {
		// Create an instance of Date 
		Date toReturn = new Date();
		int time=0;

		// We need a service from the Server
		NetService s;
		try {   
  			s = getServerService();  // Get the server Service
		}catch(NamingException nme){
			throw new NSIException();
		}
      
		try{
			time = s.getFileServerUTCTime();
		}catch(SessionException se){
			throw new NSIException();
		}
      
		// Set the time to the date
		toReturn.setTime(((long)time)*1000);
      
		// Return the date
		return toReturn;
	}

	/** This method gets the local server name
	  */
	private String getServerName() throws NamingException {
		// The server name is the last component of the typeless form of this context's name.
		NdsName n = (NdsName)nameParser.parse(distinguishedName);
		Name typeless = n.getTypelessName();
		return typeless.get(typeless.size()-1);
	}

	/**
         * Gets the NNSP object
         */
	protected Object getNNSP() throws NamingException {
		if (nnsp == null) {
			try {
              			// The class is loaded by name, so when it is absent this method just
              			// returns null.
              			Class factoryClass = Class.forName("com.novell.service.server.ReferenceFactoryImpl");
              			ReferenceFactory factory = (ReferenceFactory)factoryClass.newInstance();
              			Hashtable env = environment.getEnvironment();
              			env.put(Context.PROVIDER_URL, getServerName());
              			Reference nnspRef = factory.createReference(env);
              			nnsp = NamingManager.getObjectInstance(nnspRef, null, null, env);
       			} catch (Exception e) {
              			// We are not local.
       			}
		}
		return nnsp;
	}


	private NetService getServerService() throws NamingException {
		try {
       	        // The session is looked up by the server's own name.
       	        return (NetService)environment.getSessionManager().getSession(getServerName()).getService(NetEnvironment.SERVICE_KEY);
        } catch(SessionException se) {
                // Session failures are reported as an AuthenticationException with the original
                // kept as root cause.
                NamingException ne = new AuthenticationException();
                ne.setRootCause(se);
                throw ne;
        }
	}
}
