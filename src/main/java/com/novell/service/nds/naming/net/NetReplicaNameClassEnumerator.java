package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsReplicaPointer;
import com.novell.service.nds.naming.NdsNamingExceptionFactory;
import com.novell.service.nds.net.NetAttributeValueFactory;
import com.novell.service.session.net.NetService;

import java.util.NoSuchElementException;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
  * This is a name class enumeration of the replicas of a partition
  */


public class NetReplicaNameClassEnumerator implements NamingEnumeration
{
    /**
     * Raw bytes of the partition's "Replica" values, decoded one at a time in nextElement.
     */
    NetAttributeValueEnumerator rawValues;

	private String partitionName;
	private static NdsNamingExceptionFactory exceptionFactory = new NdsNamingExceptionFactory();

	NetService service;

	/** Constructor a new name class enumeration of all replicas of a partition
	  * @param environment the server environment
	  * @param name encoded partition name
	  */
    public NetReplicaNameClassEnumerator(NetEnvironment environment, String name) throws NamingException 
    {
        partitionName = name;
        service = environment.getService();
            
        try 
        {
            rawValues = new NetAttributeValueEnumerator(service, name, "Replica");
        }
        catch (NSIException nsie)
        {   
			// Lookup failures reach the caller as a NamingException.
			throw exceptionFactory.getNamingException(nsie);
        }
    }

	/** Returns true if there is more replicas
	  * @return boolean true if there is more
	  */
    public boolean hasMoreElements() 
    {
        return rawValues.hasMoreElements();
    }

	/** Returns a new replica name class pair
	  * @return NameClassPair an instance of NameClassPair
	  */
	public Object nextElement() throws NoSuchElementException
    {
        // Only the server name is taken from the pointer, and the class name is always
        // "NdsReplicaDirContext"; no context is built.
        try{
            // 16 is the replica pointer syntax
            NdsReplicaPointer rep = (NdsReplicaPointer)NetAttributeValueFactory.createValue
				(16, ( byte [] )rawValues.nextElement(), null, null, partitionName, "Replica");

            return ( new NameClassPair(rep.getServerName(),"NdsReplicaDirContext"));
        }catch(NSIException nsie){
            // Throw forward a NoSuchElementException
            throw new NoSuchElementException(nsie.getMessage());
        }
    }

	/** Same as hasMoreElements
	  * @return boolean true if there is more elements
	  */
	public boolean hasMore()
	{
		return hasMoreElements();
	}

	/** Same as nextElement
	  * @return Object the next element
	  */
	public Object next() throws NamingException
	{
		// Decoding failures come through as NoSuchElementException, not NamingException.
		return nextElement();
	}

	/** Nothing to release; the values were read when the enumeration was made.
	  */
	public void close()
	{
	}
}
