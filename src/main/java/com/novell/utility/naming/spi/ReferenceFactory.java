package com.novell.utility.naming.spi;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.Reference;

/**
 * Makes a reference to the object that the environment's provider URL names.
 */
public interface ReferenceFactory
{
   /**
    * The environment must carry the provider URL; no name is passed.
    */
   Reference createReference(Hashtable environment) throws NamingException;
}
