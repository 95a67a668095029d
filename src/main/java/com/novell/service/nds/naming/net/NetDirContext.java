/*
 * Gives one NDS object a JNDI face. Relative names are joined onto this object's distinguished
 * name. Lookups and attribute reads go through the tree's NetService, which the shared
 * NetEnvironment provides. A requester NSIException is turned into a NamingException that has the
 * NSIException as its root cause. The name parser, the exception factory and the schema factory
 * are static, so every context shares them.
 */
package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsObjectInfo;
import com.novell.service.nds.naming.NdsNameParser;
import com.novell.service.nds.naming.NdsNamingExceptionFactory;
import com.novell.service.session.net.NetBuffer;
import com.novell.utility.naming.directory.UnsupportedDirContext;

import java.util.Hashtable;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * The DirContext of one NDS object; names are relative to it, leaf first ("CN=FS1" under
 * "O=Acme" is "CN=FS1.O=Acme"). The tree root has the empty name.
 */
public class NetDirContext extends UnsupportedDirContext
{
	protected String distinguishedName;
	protected NdsObjectInfo objectInfo;
	protected NetEnvironment environment;
	protected static NameParser nameParser = new NdsNameParser();
	protected static NdsNamingExceptionFactory exceptionFactory = new NdsNamingExceptionFactory();
	private static SchemaContextFactory schemaFactory = new SchemaContextFactory();

	/**
	 * objInfo may be null, and replica contexts pass null here.
	 */
	protected NetDirContext(String name, NdsObjectInfo objInfo, NetEnvironment environment) throws NamingException
	{
		distinguishedName = name;
		objectInfo = objInfo;
		this.environment = environment;
	}

	/**
	 * Puts the relative name in front of this object's name. For example, "CN=FS1" under "O=Acme"
	 * becomes "CN=FS1.O=Acme". Under the root, whose name is "", the name stays as given, and an
	 * empty name means this object itself.
	 */
	private String fullName(String name)
	{
		if (name.length() == 0)
		{
			return distinguishedName;
		}
		return distinguishedName.length() == 0 ? name : name + "." + distinguishedName;
	}

	/** A NetServerDirContext for an object of base class "NCP Server", else a NetDirContext. */
	public Object lookup(String name) throws NamingException
	{
		String dn = fullName(name);
		try
		{
			NdsObjectInfo info = environment.getService().readObjectInfo(dn);
			// The test is an exact, case-sensitive match on the base class string.
			if ("NCP Server".equals(info.getBaseClass()))
			{
				return new NetServerDirContext(dn, info, environment);
			}
			return new NetDirContext(dn, info, environment);
		}
		catch (NSIException nsie)
		{
			throw exceptionFactory.getNamingException(nsie);
		}
	}

	public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }

	public Attributes getAttributes(String name) throws NamingException { return getAttributes(name, null); }
	public Attributes getAttributes(Name name) throws NamingException { return getAttributes(name.toString(), null); }
	public Attributes getAttributes(Name name, String[] attrIds) throws NamingException { return getAttributes(name.toString(), attrIds); }

	/**
	 * All the object's attributes, or those named in attrIds. Values are read only at the
	 * "OBJECT_ATTRS" level; at another level, names and syntaxes.
	 */
	public Attributes getAttributes(String name, String[] attrIds) throws NamingException
	{
		String dn = fullName(name);
		// The attribute set ignores case in attribute ids.
		Attributes attrs = new BasicAttributes(true);
		// When no ids are given, a single null id is read, which asks for all attributes in one
		// pass.
		String[] ids = (attrIds == null ? new String[] {null} : attrIds);
		try
		{
			for (int i = 0; i < ids.length; i++)
			{
				NetBuffer buf = environment.getService().readAttributes(dn, ids[i],
					environment.getObjectAttributeLevel().equals("OBJECT_ATTRS"));
				// Each pass hands the buffer to a new NetAttribute, and the loop stops once the
				// buffer reports no more attributes.
				while (buf.hasMoreAttributes())
				{
					attrs.put(new NetAttribute(dn, environment, buf));
				}
			}
		}
		catch (NSIException nsie)
		{
			throw exceptionFactory.getNamingException(nsie);
		}
		return attrs;
	}

	/** The tree's schema root, "SC=Schema". */
	public DirContext getSchema(String name) throws NamingException
	{
		// The name is ignored. Each call builds a new schema tree, which reads the attribute
		// definitions from the service again.
		return (DirContext) schemaFactory.getContextInstance("SC=Schema", environment);
	}

	public DirContext getSchema(Name name) throws NamingException { return getSchema(name.toString()); }
	public Hashtable getEnvironment() { return environment.getEnvironment(); }
}
