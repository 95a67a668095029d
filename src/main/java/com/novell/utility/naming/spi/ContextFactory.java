package com.novell.utility.naming.spi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Makes the context that a name denotes.
 */
public interface ContextFactory
{
   /**
    * For callers that do not know the class of the named object; the overload below takes it.
    */
   Context getContextInstance(String name, Hashtable environment) throws NamingException;

   /** className is the class of the object that the name denotes. */
   Context getContextInstance(String name, String className, Hashtable environment) throws NamingException;
}
