/*
 * Turns strings into NdsName, so parsed names are leaf-first, dot-separated and case-ignoring.
 */
package com.novell.service.nds.naming;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * Parses NDS names into NdsName.
 */
public class NdsNameParser implements NameParser
{
   public Name parse(String name) throws NamingException
   {
      return new NdsName(name);
   }
}
