/*
 * Gives a subclass a complete DirContext in which only the calls it overrides do anything. Each
 * inherited operation ends in the exception built by unsupported, so a caller of an operation that
 * is not served gets OperationNotSupportedException rather than a null or an empty result. The
 * String and Name overloads of each operation throw separately. Overriding one form leaves the
 * other still throwing, so a subclass overrides them in pairs.
 */
package com.novell.utility.naming.directory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;

/**
 * A DirContext whose every call throws OperationNotSupportedException, but close, which does
 * nothing; a read-only context overrides the calls it serves.
 */
public abstract class UnsupportedDirContext implements DirContext
{
   /**
    * Builds a fresh exception on each call, so every throw carries the stack trace of the call
    * that failed. Being protected, it is also open to subclasses.
    */
   protected static NamingException unsupported() { return new OperationNotSupportedException(); }

   /**
    * Nothing is held open here, so closing succeeds, changes nothing and may be repeated any
    * number of times.
    */
   public void close() throws NamingException { }
   public NamingEnumeration list(String name) throws NamingException { throw unsupported(); }
   public NamingEnumeration list(Name name) throws NamingException { throw unsupported(); }
   public Object lookup(String name) throws NamingException { throw unsupported(); }
   public Object lookup(Name name) throws NamingException { throw unsupported(); }
   public Attributes getAttributes(String name) throws NamingException { throw unsupported(); }
   public Attributes getAttributes(Name name) throws NamingException { throw unsupported(); }
   /**
    * Unlike close, reading the environment throws here; StaticSchemaDirContext, which keeps an
    * environment, overrides it.
    */
   public Hashtable getEnvironment() throws NamingException { throw unsupported(); }
   /**
    * Binding listings and link lookups are refused, so a subclass that serves list and lookup
    * still throws for these.
    */
   public NamingEnumeration listBindings(String name) throws NamingException { throw unsupported(); }
   public NamingEnumeration listBindings(Name name) throws NamingException { throw unsupported(); }
   public Object lookupLink(String name) throws NamingException { throw unsupported(); }
   public Object lookupLink(Name name) throws NamingException { throw unsupported(); }
   /**
    * Every write to the namespace throws: bind, rebind, unbind, rename, and creating or removing
    * subcontexts. A subclass stays read-only unless it overrides these.
    */
   public void bind(String name, Object obj) throws NamingException { throw unsupported(); }
   public void bind(Name name, Object obj) throws NamingException { throw unsupported(); }
   public void rebind(String name, Object obj) throws NamingException { throw unsupported(); }
   public void rebind(Name name, Object obj) throws NamingException { throw unsupported(); }
   public void unbind(String name) throws NamingException { throw unsupported(); }
   public void unbind(Name name) throws NamingException { throw unsupported(); }
   public void rename(String oldName, String newName) throws NamingException { throw unsupported(); }
   public void rename(Name oldName, Name newName) throws NamingException { throw unsupported(); }
   public void destroySubcontext(String name) throws NamingException { throw unsupported(); }
   public void destroySubcontext(Name name) throws NamingException { throw unsupported(); }
   public Context createSubcontext(String name) throws NamingException { throw unsupported(); }
   public Context createSubcontext(Name name) throws NamingException { throw unsupported(); }
   /**
    * Name parsing and composition are not offered.
    */
   public NameParser getNameParser(String name) throws NamingException { throw unsupported(); }
   public NameParser getNameParser(Name name) throws NamingException { throw unsupported(); }
   public String composeName(String name, String prefix) throws NamingException { throw unsupported(); }
   public Name composeName(Name name, Name prefix) throws NamingException { throw unsupported(); }
   /**
    * The environment cannot be changed through the context.
    */
   public Object addToEnvironment(String propName, Object propVal) throws NamingException { throw unsupported(); }
   public Object removeFromEnvironment(String propName) throws NamingException { throw unsupported(); }
   /**
    * No full name is reported, so a caller cannot learn where the context sits in a namespace.
    */
   public String getNameInNamespace() throws NamingException { throw unsupported(); }
   /**
    * These forms pick out chosen attribute ids. A subclass that serves the whole-set getAttributes
    * still refuses them unless it overrides these too.
    */
   public Attributes getAttributes(String name, String[] attrIds) throws NamingException { throw unsupported(); }
   public Attributes getAttributes(Name name, String[] attrIds) throws NamingException { throw unsupported(); }
   /**
    * Attribute changes are refused, whether given by operation code or by modification items.
    */
   public void modifyAttributes(String name, int modOp, Attributes attrs) throws NamingException { throw unsupported(); }
   public void modifyAttributes(Name name, int modOp, Attributes attrs) throws NamingException { throw unsupported(); }
   public void modifyAttributes(String name, ModificationItem[] mods) throws NamingException { throw unsupported(); }
   public void modifyAttributes(Name name, ModificationItem[] mods) throws NamingException { throw unsupported(); }
   /**
    * Binding with attributes and creating attributed subcontexts throw, like their plain forms.
    */
   public void bind(String name, Object obj, Attributes attrs) throws NamingException { throw unsupported(); }
   public void bind(Name name, Object obj, Attributes attrs) throws NamingException { throw unsupported(); }
   public void rebind(String name, Object obj, Attributes attrs) throws NamingException { throw unsupported(); }
   public void rebind(Name name, Object obj, Attributes attrs) throws NamingException { throw unsupported(); }
   public DirContext createSubcontext(String name, Attributes attrs) throws NamingException { throw unsupported(); }
   public DirContext createSubcontext(Name name, Attributes attrs) throws NamingException { throw unsupported(); }
   /**
    * Schema and class-definition lookups throw, so a context built on this class reaches no schema
    * through them.
    */
   public DirContext getSchema(String name) throws NamingException { throw unsupported(); }
   public DirContext getSchema(Name name) throws NamingException { throw unsupported(); }
   public DirContext getSchemaClassDefinition(String name) throws NamingException { throw unsupported(); }
   public DirContext getSchemaClassDefinition(Name name) throws NamingException { throw unsupported(); }
   /**
    * Every search form throws, whether it matches attributes or uses a filter string, with or
    * without arguments.
    */
   public NamingEnumeration search(String name, Attributes matching) throws NamingException { throw unsupported(); }
   public NamingEnumeration search(Name name, Attributes matching) throws NamingException { throw unsupported(); }
   public NamingEnumeration search(String name, Attributes matching, String[] attrs) throws NamingException { throw unsupported(); }
   public NamingEnumeration search(Name name, Attributes matching, String[] attrs) throws NamingException { throw unsupported(); }
   public NamingEnumeration search(String name, String filter, SearchControls cons) throws NamingException { throw unsupported(); }
   public NamingEnumeration search(Name name, String filter, SearchControls cons) throws NamingException { throw unsupported(); }
   public NamingEnumeration search(String name, String filter, Object[] args, SearchControls cons) throws NamingException { throw unsupported(); }
   public NamingEnumeration search(Name name, String filter, Object[] args, SearchControls cons) throws NamingException { throw unsupported(); }
}
