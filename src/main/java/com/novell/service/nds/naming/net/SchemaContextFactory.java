/*
 * Each call builds a new in-memory schema tree. A root holds two containers. One container gets a
 * definition per attribute read from the service's definition buffer. The other gets a definition
 * for every syntax id from 0 to count - 1. The requested name is then parsed, and the tree is
 * walked from the root one component at a time.
 */
package com.novell.service.nds.naming.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsSyntaxId;
import com.novell.service.nds.naming.NdsNameParser;
import com.novell.service.nds.naming.NdsNamingExceptionFactory;
import com.novell.service.session.net.NetBuffer;
import com.novell.service.toolkit.jcl.NWInteger;
import com.novell.utility.naming.directory.StaticSchemaDirContext;
import com.novell.utility.naming.spi.ContextFactory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;

/**
 * Schema contexts of the tree, named under "SC=Schema": "SC=Attributes" holds an attribute
 * definition per attribute, read from the service, and "SC=Syntaxes" a syntax definition per
 * NDS syntax; each definition's "syntaxID" attribute gives its syntax.
 */
public class SchemaContextFactory implements ContextFactory
{
	private static NdsNameParser nameParser = new NdsNameParser();
	private static NdsNamingExceptionFactory exceptionFactory = new NdsNamingExceptionFactory();

	public Context getContextInstance(String name, Hashtable environment) throws NamingException
	{
		return getContextInstance(name, null, environment);
	}

	/** The schema context that the name, root first "SC=Schema", then its parts, denotes. */
	public Context getContextInstance(String name, String className, Hashtable environment) throws NamingException
	{
		// An existing NetEnvironment is used as it is; a plain Hashtable is wrapped so the service
		// can be reached.
		NetEnvironment env = (environment instanceof NetEnvironment ? (NetEnvironment) environment : new NetEnvironment(environment));
		StaticSchemaDirContext root = new StaticSchemaDirContext("Schema Root", new BasicAttributes(true), env);
		StaticSchemaDirContext attributes = new StaticSchemaDirContext("Schema Container", new BasicAttributes(true), env);
		StaticSchemaDirContext syntaxes = new StaticSchemaDirContext("Schema Container", new BasicAttributes(true), env);
		root.addChild("SC=Attributes", attributes);
		root.addChild("SC=Syntaxes", syntaxes);
		try
		{
			NetBuffer buf = env.getService().readAttributeDefinitions();
			while (buf.hasMoreAttributes())
			{
				StringBuffer attrName = new StringBuffer();
				NWInteger syntax = new NWInteger();
				// The value count is thrown away; only the attribute's name and syntax go into its
				// definition.
				buf.getAttrName(attrName, new NWInteger(), syntax);
				attributes.addChild(attrName.toString(), definition("Schema Attribute", syntax.getValue(), env));
			}
		}
		catch (NSIException nsie)
		{
			throw exceptionFactory.getNamingException(nsie);
		}
		// Id 0 gives "Unknown". Because the loop stays in range, each syntax gets its own distinct
		// name.
		for (int id = 0; id < NdsSyntaxId.getSyntaxCount(); id++)
		{
			syntaxes.addChild(NdsSyntaxId.mapIdToString(id), definition("Schema Syntax", id, env));
		}

		// NdsName components run from the root. For example, "SC=Attributes.SC=Schema" parses to
		// "SC=Schema" then "SC=Attributes", so component 0 has to be "SC=Schema", and that name
		// alone gives the root.
		Name n = nameParser.parse(name);
		if (n.size() == 0 || !n.get(0).equalsIgnoreCase("SC=Schema"))
		{
			throw new javax.naming.NameNotFoundException(name);
		}
		Context ctx = root;
		for (int i = 1; i < n.size(); i++)
		{
			// Each step looks up one component in the context reached so far, starting with
			// component 1 under the root.
			ctx = (Context) ctx.lookup(n.get(i));
		}
		return ctx;
	}

	private static StaticSchemaDirContext definition(String className, int syntaxId, Hashtable env)
	{
		BasicAttributes attrs = new BasicAttributes(true);
		// The syntax id is stored as an Integer under "syntaxID", the attribute both kinds of
		// definition carry.
		attrs.put("syntaxID", Integer.valueOf(syntaxId));
		return new StaticSchemaDirContext(className, attrs, env);
	}
}
