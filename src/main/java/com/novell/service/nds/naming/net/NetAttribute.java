/*
 * Wraps a directory object's attribute as a JNDI attribute, filling it from a response buffer,
 * from an attribute record or from one value. It remembers the attribute's syntax number, owning
 * object name, service and environment. The syntax number decides how raw value bytes are decoded
 * and which schema syntax entry is looked up. The two definition methods build names under the
 * schema root and hand them, with the environment, to a shared schema context factory.
 */
package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsAttributeValue;
import com.novell.service.nds.NdsSyntaxId;
import com.novell.service.nds.naming.NdsNameParser;
import com.novell.service.nds.naming.NdsNamingExceptionFactory;
import com.novell.service.nds.net.NetAttributeValue;
import com.novell.service.nds.net.NetAttributeValueFactory;
import com.novell.service.nds.net.NetStream;
import com.novell.service.session.net.NetAttrRecord;
import com.novell.service.session.net.NetBuffer;
import com.novell.service.session.net.NetService;
import com.novell.service.toolkit.jcl.NWInteger;
import com.novell.utility.naming.spi.ContextFactory;

import java.util.Enumeration;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;

public final class NetAttribute extends BasicAttribute
{
	private int syntaxId;
	private String objectName;
	private NetService service;
	private NetEnvironment environment;
    
	private static NameParser nameParser = new NdsNameParser();
	private static ContextFactory factory = new SchemaContextFactory();
	private static NdsNamingExceptionFactory exceptionFactory = new NdsNamingExceptionFactory();

	/**
	 * The ID is unknown until the buffer is read, so the superclass gets null and attrID is
	 * assigned afterwards.
	 */
	protected NetAttribute(String objName, NetEnvironment env, NetBuffer buf) throws NamingException
	{
		super(null);
		objectName = objName;
		try
		{
			String level = env.getObjectAttributeLevel();
			StringBuffer attrName = new StringBuffer();
			NWInteger syntax = new NWInteger();
			NWInteger valueCount = new NWInteger();
                        
			// Fills the name, value count and syntax in one call; this must come before any values
			// are read from the buffer.
			buf.getAttrName(attrName, valueCount, syntax);

			attrID = new String(attrName);
			syntaxId = syntax.getValue();

			environment = env;
			service = env.getService();

        	// Values are read only at the "OBJECT_ATTRS" level; at any other level the attribute
        	// keeps its name and syntax but has no values.
        	if (level.equals("OBJECT_ATTRS") ) 
			{	
				int vcount = valueCount.getValue();
				byte[] data;
			
				// Reads exactly valueCount values in buffer order; a count of 3 makes three reads,
				// and 0 reads none.
				while (vcount-- > 0) 
				{
					data = buf.getAttributeValue(syntaxId);
					this.add(NetAttributeValueFactory.createValue(syntaxId, data, env.getSession(), env.getService(), objName, attrID));
				}
			}
		} catch (NSIException nsie)
		{
			// The directory error becomes a NamingException, so callers see only JNDI exceptions.
			NamingException rc = exceptionFactory.getNamingException(nsie);
			nsie.printStackTrace();
			throw rc;
		}
	}

	protected NetAttribute(String objName, NetEnvironment env, NetAttrRecord attrRec) throws NamingException
	{
		super(attrRec.getName());
		objectName = objName;
		syntaxId = attrRec.getSyntaxId();
		environment = env;
		service = environment.getService();
		NetAttributeValue[] values = attrRec.getValues();

		if (values != null) 
		{
			for (int i = 0; i < values.length; i++)
			{
				// stream syntax values need a session to read their data
    				if (syntaxId == 21)
				{
					NetStream streamValue = (NetStream)values[i];
					streamValue.initialize(env.getSession(), env.getService(),
					objName, attrRec.getName(), env.getBatchSize());    
					add(streamValue);
				}
				else
				{
					add(values[i]);
				}
			}
		}
	}

    /**
     * Sets only the ID, the single value and its syntax; objectName, service and environment stay
     * unset.
     */
    protected NetAttribute(String attrId, NdsAttributeValue value) throws NamingException
    {
        super(attrId, value);
        syntaxId = value.getNdsSyntaxId();
    }

	/**
	 * Appends the record's values as they are, with no stream set-up.
	 */
	protected void add(NetAttrRecord attrRec)
	{
		NetAttributeValue[] values = attrRec.getValues();

		// A null value array adds nothing, as in the constructor.
		if (values != null)
		{
			for (int i = 0; i < values.length; i++)
			{
				add(values[i]);
			}
		}
	}

	public DirContext getAttributeDefinition() throws NamingException
	{
		// For an ID such as CN, inserting at index 0 twice gives the order SC=Schema,
		// SC=Attributes, CN.
		Name n = nameParser.parse(attrID);
		n.add(0, "SC=Attributes");
		n.add(0, "SC=Schema");
		return (DirContext)factory.getContextInstance(n.toString(), environment);
	}
	
	public DirContext getAttributeSyntaxDefinition() throws NamingException
	{
		// The syntax number is turned into its syntax name before being placed under SC=Syntaxes.
		Name n = nameParser.parse(NdsSyntaxId.mapIdToString(syntaxId));
		n.add(0, "SC=Syntaxes");
		n.add(0, "SC=Schema");
		return (DirContext)factory.getContextInstance(n.toString(), "Schema Syntax", environment);
	}

	public int getSyntaxId()
	{
		return syntaxId;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(attrID + ": ");
		Enumeration enumeration;

		// An attribute with no values prints as its ID followed by "null".
		if (values.size() != 0) 
		{
			for (enumeration = values.elements(); enumeration.hasMoreElements(); ) 
			{
				sb.append(enumeration.nextElement());

				if (enumeration.hasMoreElements())
				{
					sb.append(", ");
		   		}
			}
		}
		else
		{
			sb.append("null");
		}
		return sb.toString();
	}

	/**
	 * Matches on the ID alone, case-sensitively, against a record's name or another NetAttribute's
	 * ID; values are ignored and any other type or null gives false.
	 */
	protected boolean equalsApproximate(Object atr2)
	{
		if((atr2 != null) && (atr2 instanceof NetAttrRecord)) 
		{
			if(attrID.equals(((NetAttrRecord)atr2).getName()))
			{
				return true;
			}
			return false;
		}
		else if((atr2 != null) && (atr2 instanceof NetAttribute)) 
		{
			if(attrID.equals(((BasicAttribute)atr2).getID()))
			{
				return true;
			}
			return false;
		}
	    
		return false;
	}
}
