/*
 * Reads one attribute of an object in full during construction, then replays its values. The
 * service fills a NetBuffer. The header of the first attribute entry gives the value count and the
 * syntax, and that syntax is passed to every getAttributeValue call.
 */
package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.session.net.NetBuffer;
import com.novell.service.session.net.NetService;
import com.novell.service.toolkit.jcl.NWInteger;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The raw byte[] values of one attribute of an object; none when the object lacks it.
 */
class NetAttributeValueEnumerator implements Enumeration
{
	private Enumeration values;

	NetAttributeValueEnumerator(NetService service, String objName, String attrName) throws NSIException
	{
		Vector read = new Vector();
		// Passing true asks for values as well as names.
		NetBuffer buf = service.readAttributes(objName, attrName, true);
		if (buf.hasMoreAttributes())
		{
			NWInteger count = new NWInteger();
			NWInteger syntax = new NWInteger();
			// Only the first attribute entry is read. Its name goes into a buffer that is thrown
			// away, because only the count and the syntax are needed.
			buf.getAttrName(new StringBuffer(), count, syntax);
			for (int i = 0; i < count.getValue(); i++)
			{
				read.addElement(buf.getAttributeValue(syntax.getValue()));
			}
		}
		values = read.elements();
	}

	public boolean hasMoreElements()
	{
		return values.hasMoreElements();
	}

	public Object nextElement()
	{
		return values.nextElement();
	}
}
