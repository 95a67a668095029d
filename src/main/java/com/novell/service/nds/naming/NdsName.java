package com.novell.service.nds.naming;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.naming.CompoundName;
import javax.naming.InvalidNameException;
import javax.naming.Name;

/**
 * An NDS name: written leaf first with '.' between its parts, such as "CN=FS1.O=Acme"; its
 * components run from the root, so component 0 is "O=Acme". A part may be typed, "TYPE=value".
 */
public class NdsName extends CompoundName
{
   private static final Properties SYNTAX = new Properties();

   static
   {
      // Right to left makes "CN=FS1.O=Acme" parse with component 0 "O=Acme", the root side.
      SYNTAX.put("jndi.syntax.direction", "right_to_left");
      SYNTAX.put("jndi.syntax.separator", ".");
      SYNTAX.put("jndi.syntax.escape", "\\");
      // Names that differ only in case compare equal.
      SYNTAX.put("jndi.syntax.ignorecase", "true");
      SYNTAX.put("jndi.syntax.separator.typeval", "=");
   }

   public NdsName(String name) throws InvalidNameException
   {
      super(name, SYNTAX);
   }

   /**
    * Components are taken root first, the order in which getAll gives them.
    */
   private NdsName(Enumeration components)
   {
      super(components, SYNTAX);
   }

   /** The same name with the "TYPE=" of each part left out. */
   public Name getTypelessName()
   {
      Vector parts = new Vector();
      for (Enumeration e = getAll(); e.hasMoreElements(); )
      {
         String part = (String) e.nextElement();
         // indexOf is -1 for an untyped part, so substring(0) keeps it whole; only the text up to
         // the first '=' is dropped.
         parts.addElement(part.substring(part.indexOf('=') + 1));
      }
      return new NdsName(parts.elements());
   }
}
