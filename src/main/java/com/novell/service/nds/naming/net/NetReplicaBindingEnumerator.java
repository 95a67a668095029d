package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsReplicaPointer;
import com.novell.service.nds.naming.NdsNamingExceptionFactory;
import com.novell.service.nds.net.NetAttributeValueFactory;

import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
  *  This is class to enumerate the replicas of a partition.
  *  Given a partition, find the replica ring, and enumerate the NdsReplicaDirContexts
  */


public final class NetReplicaBindingEnumerator implements NamingEnumeration
{
    /**
     * Raw bytes of the partition's "Replica" values, decoded one at a time in nextElement.
     */
    protected NetAttributeValueEnumerator replicaRing;
	private String partnName;
	private NetEnvironment netEnv;

	// Instance of exceptionFactory
	private static NdsNamingExceptionFactory exceptionFactory = new NdsNamingExceptionFactory();

	/** Constructor for partition
	  * @param environment the replica server environment
	  * @param name encoded name of a partition
	  */
    public NetReplicaBindingEnumerator(NetEnvironment environment, String name) throws NamingException
	{
		try{
			// Get the environment and using it, the values of Replica Ring
			replicaRing = new NetAttributeValueEnumerator( environment.getService(), name, "Replica" );

		}catch( NSIException nsie ){
            // Lookup failures reach the caller as a NamingException.
            throw exceptionFactory.getNamingException(nsie);
        }

		partnName = name;
		netEnv = environment;
	}

	/** Returns true if there are more replicas
	  * return true if there are more elements
	  */
    public boolean hasMoreElements()
	{
		return replicaRing.hasMoreElements();
	}

	/** Returns a binding of a replica
	  * @return binding a binding of a NdsReplicaDirContext
	  */
    public Object nextElement() throws NoSuchElementException
    {
		NdsReplicaPointer toReturn = null;

		try
		{
			// 16 is the replica pointer syntax
			toReturn = (NdsReplicaPointer)NetAttributeValueFactory.createValue
				(16, ( byte [] )replicaRing.nextElement(), null, null, partnName, "Replica");
		}catch( NSIException nsie ){
			// Throw forward a NoSuchElementException
			throw new NoSuchElementException(nsie.getMessage());
		}

		// Each call builds a new replica context; the binding is named by the replica's server.
		try {
			return new Binding( toReturn.getServerName(), new NetReplicaDirContext( toReturn.getServerName(), partnName, netEnv));
		}catch(NamingException nme)
        {
            // Throw forward a NoSuchElementException
            throw new NoSuchElementException(nme.getMessage());
        }
    }
    
	/** Same as hasMoreElements
	 *  @return true if there are more elements
	 */
	public boolean hasMore() {
		return hasMoreElements();
	}
    
	/** Same as nextElement
	  * @return object the next object
	  */
	public Object next() throws NamingException {
		// Failures come through as NoSuchElementException, not NamingException, because
		// nextElement cannot throw checked exceptions.
		return nextElement();
	}

	/** Nothing to release; the values were read when the enumeration was made.
	  */
	public void close()
	{
	}
}
