/*
 * Serves a fixed tree of schema contexts from memory. Each node holds its attributes and an
 * ordered set of named children, added by addChild. lookup finds a child one level down, and list
 * and getAttributes both resolve their name through lookup before reading the node found. Calls
 * that are not overridden fall through to the base class and throw.
 */
package com.novell.utility.naming.directory;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;

/**
 * A read-only schema context held in memory: its attributes, and child contexts that are
 * found by their single-part names.
 */
public class StaticSchemaDirContext extends UnsupportedDirContext
{
   private String className;
   private Attributes attributes;
   private Hashtable environment;
   /**
    * Runs parallel to children: the name at index i belongs to the child at index i, so both
    * vectors must grow together, as addChild does.
    */
   private Vector childNames = new Vector();
   private Vector children = new Vector();

   public StaticSchemaDirContext(String className, Attributes attributes, Hashtable environment)
   {
      this.className = className;
      this.attributes = attributes;
      this.environment = environment;
   }

   public void addChild(String name, StaticSchemaDirContext child)
   {
      childNames.addElement(name);
      children.addElement(child);
   }

   /** The empty name is this context; another is a child's name, matched ignoring case. */
   public Object lookup(String name) throws NamingException
   {
      if (name.length() == 0)
      {
         return this;
      }
      // Scans in insertion order, so if two children share a name ignoring case, the first one
      // added wins.
      for (int i = 0; i < childNames.size(); i++)
      {
         if (name.equalsIgnoreCase((String) childNames.elementAt(i)))
         {
            return children.elementAt(i);
         }
      }
      throw new NameNotFoundException(name);
   }

   /**
    * The Name is matched by its string form, so a two-part name such as a/b is compared as one
    * string and reaches no grandchild.
    */
   public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }

   /** The named context's children, each with its class name. */
   public NamingEnumeration list(String name) throws NamingException
   {
      StaticSchemaDirContext ctx = (StaticSchemaDirContext) lookup(name);
      NameClassPair[] pairs = new NameClassPair[ctx.children.size()];
      for (int i = 0; i < pairs.length; i++)
      {
         pairs[i] = new NameClassPair((String) ctx.childNames.elementAt(i),
            ((StaticSchemaDirContext) ctx.children.elementAt(i)).className);
      }
      return new StaticSchemaNameClassEnumerator(pairs);
   }

   public NamingEnumeration list(Name name) throws NamingException { return list(name.toString()); }

   public Attributes getAttributes(String name) throws NamingException
   {
      // The clone keeps a caller's changes to the returned set from reaching the attributes stored
      // in the node.
      return (Attributes) ((StaticSchemaDirContext) lookup(name)).attributes.clone();
   }

   public Attributes getAttributes(Name name) throws NamingException { return getAttributes(name.toString()); }
   public Hashtable getEnvironment() { return (Hashtable) environment.clone(); }
}
