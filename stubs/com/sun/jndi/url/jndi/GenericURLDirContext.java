/*
 * Stand-in for the URL-context base class that ldapURLContext extends; this JDK has none.
 * Each Context and DirContext call resolves the URL through getRootURLContext, runs the same
 * call on the resolved DirContext with the remaining name, and closes that context.
 */
package com.sun.jndi.url.jndi;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.spi.ResolveResult;

public abstract class GenericURLDirContext implements DirContext
{
	protected Hashtable environment;

	public GenericURLDirContext (Hashtable environment)
	{
		this.environment = environment == null ? new Hashtable () : (Hashtable) environment.clone ();
	}

	protected abstract ResolveResult getRootURLContext (String url, Hashtable environment)
		throws NamingException;

	/** One call on the resolved context with the remaining name. */
	protected interface Call
	{
		Object on (DirContext ctx, Name rest) throws NamingException;
	}

	protected Object resolve (String url, Call call) throws NamingException
	{
		ResolveResult res = getRootURLContext (url, environment);
		DirContext ctx = (DirContext) res.getResolvedObj ();
		try
		{
			return call.on (ctx, res.getRemainingName ());
		}
		finally
		{
			ctx.close ();
		}
	}

	public Object lookup (String name) throws NamingException { return resolve (name, (c, n) -> c.lookup (n)); }
	public Object lookup (Name name) throws NamingException { return lookup (name.toString ()); }
	public Object lookupLink (String name) throws NamingException { return resolve (name, (c, n) -> c.lookupLink (n)); }
	public Object lookupLink (Name name) throws NamingException { return lookupLink (name.toString ()); }
	public void bind (String name, Object obj) throws NamingException { resolve (name, (c, n) -> { c.bind (n, obj); return null; }); }
	public void bind (Name name, Object obj) throws NamingException { bind (name.toString (), obj); }
	public void rebind (String name, Object obj) throws NamingException { resolve (name, (c, n) -> { c.rebind (n, obj); return null; }); }
	public void rebind (Name name, Object obj) throws NamingException { rebind (name.toString (), obj); }
	public void unbind (String name) throws NamingException { resolve (name, (c, n) -> { c.unbind (n); return null; }); }
	public void unbind (Name name) throws NamingException { unbind (name.toString ()); }
	public void rename (Name oldName, Name newName) throws NamingException { rename (oldName.toString (), newName.toString ()); }

	/**
	 * This stub resolves the new name only to take its remaining part and renames in the old
	 * name's context, with no check that both names share one URL prefix. The JDK's
	 * GenericURLContext instead throws OperationNotSupportedException when the prefixes differ.
	 */
	public void rename (String oldName, String newName) throws NamingException
	{
		Name to = (Name) resolve (newName, (c, n) -> n);
		resolve (oldName, (c, n) -> { c.rename (n, to); return null; });
	}

	public NamingEnumeration<NameClassPair> list (String name) throws NamingException { return (NamingEnumeration<NameClassPair>) resolve (name, (c, n) -> c.list (n)); }
	public NamingEnumeration<NameClassPair> list (Name name) throws NamingException { return list (name.toString ()); }
	public NamingEnumeration<Binding> listBindings (String name) throws NamingException { return (NamingEnumeration<Binding>) resolve (name, (c, n) -> c.listBindings (n)); }
	public NamingEnumeration<Binding> listBindings (Name name) throws NamingException { return listBindings (name.toString ()); }
	public void destroySubcontext (String name) throws NamingException { resolve (name, (c, n) -> { c.destroySubcontext (n); return null; }); }
	public void destroySubcontext (Name name) throws NamingException { destroySubcontext (name.toString ()); }
	public Context createSubcontext (String name) throws NamingException { return (Context) resolve (name, (c, n) -> c.createSubcontext (n)); }
	public Context createSubcontext (Name name) throws NamingException { return createSubcontext (name.toString ()); }
	public NameParser getNameParser (String name) throws NamingException { return (NameParser) resolve (name, (c, n) -> c.getNameParser (n)); }
	public NameParser getNameParser (Name name) throws NamingException { return getNameParser (name.toString ()); }
	public Name composeName (Name name, Name prefix) throws NamingException { return ((Name) prefix.clone ()).addAll (name); }
	public String composeName (String name, String prefix) throws NamingException { return composeName (new CompositeName (name), new CompositeName (prefix)).toString (); }
	public Object addToEnvironment (String propName, Object propVal) { return environment.put (propName, propVal); }
	public Object removeFromEnvironment (String propName) { return environment.remove (propName); }
	public Hashtable getEnvironment () { return (Hashtable) environment.clone (); }
	public void close () { }
	public String getNameInNamespace () { return ""; }

	public Attributes getAttributes (String name) throws NamingException { return (Attributes) resolve (name, (c, n) -> c.getAttributes (n)); }
	public Attributes getAttributes (Name name) throws NamingException { return getAttributes (name.toString ()); }
	public Attributes getAttributes (String name, String[] attrIds) throws NamingException { return (Attributes) resolve (name, (c, n) -> c.getAttributes (n, attrIds)); }
	public Attributes getAttributes (Name name, String[] attrIds) throws NamingException { return getAttributes (name.toString (), attrIds); }
	public void modifyAttributes (String name, int op, Attributes attrs) throws NamingException { resolve (name, (c, n) -> { c.modifyAttributes (n, op, attrs); return null; }); }
	public void modifyAttributes (Name name, int op, Attributes attrs) throws NamingException { modifyAttributes (name.toString (), op, attrs); }
	public void modifyAttributes (String name, ModificationItem[] mods) throws NamingException { resolve (name, (c, n) -> { c.modifyAttributes (n, mods); return null; }); }
	public void modifyAttributes (Name name, ModificationItem[] mods) throws NamingException { modifyAttributes (name.toString (), mods); }
	public void bind (String name, Object obj, Attributes attrs) throws NamingException { resolve (name, (c, n) -> { c.bind (n, obj, attrs); return null; }); }
	public void bind (Name name, Object obj, Attributes attrs) throws NamingException { bind (name.toString (), obj, attrs); }
	public void rebind (String name, Object obj, Attributes attrs) throws NamingException { resolve (name, (c, n) -> { c.rebind (n, obj, attrs); return null; }); }
	public void rebind (Name name, Object obj, Attributes attrs) throws NamingException { rebind (name.toString (), obj, attrs); }
	public DirContext createSubcontext (String name, Attributes attrs) throws NamingException { return (DirContext) resolve (name, (c, n) -> c.createSubcontext (n, attrs)); }
	public DirContext createSubcontext (Name name, Attributes attrs) throws NamingException { return createSubcontext (name.toString (), attrs); }
	public DirContext getSchema (String name) throws NamingException { return (DirContext) resolve (name, (c, n) -> c.getSchema (n)); }
	public DirContext getSchema (Name name) throws NamingException { return getSchema (name.toString ()); }
	public DirContext getSchemaClassDefinition (String name) throws NamingException { return (DirContext) resolve (name, (c, n) -> c.getSchemaClassDefinition (n)); }
	public DirContext getSchemaClassDefinition (Name name) throws NamingException { return getSchemaClassDefinition (name.toString ()); }

	public NamingEnumeration<SearchResult> search (String name, Attributes matching, String[] attrs) throws NamingException { return (NamingEnumeration<SearchResult>) resolve (name, (c, n) -> c.search (n, matching, attrs)); }
	public NamingEnumeration<SearchResult> search (Name name, Attributes matching, String[] attrs) throws NamingException { return search (name.toString (), matching, attrs); }
	public NamingEnumeration<SearchResult> search (String name, Attributes matching) throws NamingException { return (NamingEnumeration<SearchResult>) resolve (name, (c, n) -> c.search (n, matching)); }
	public NamingEnumeration<SearchResult> search (Name name, Attributes matching) throws NamingException { return search (name.toString (), matching); }
	public NamingEnumeration<SearchResult> search (String name, String filter, SearchControls cons) throws NamingException { return (NamingEnumeration<SearchResult>) resolve (name, (c, n) -> c.search (n, filter, cons)); }
	public NamingEnumeration<SearchResult> search (Name name, String filter, SearchControls cons) throws NamingException { return search (name.toString (), filter, cons); }
	public NamingEnumeration<SearchResult> search (String name, String filter, Object[] args, SearchControls cons) throws NamingException { return (NamingEnumeration<SearchResult>) resolve (name, (c, n) -> c.search (n, filter, args, cons)); }
	public NamingEnumeration<SearchResult> search (Name name, String filter, Object[] args, SearchControls cons) throws NamingException { return search (name.toString (), filter, args, cons); }
}
