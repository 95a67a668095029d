package com.novell.service.session.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.toolkit.jcl.NWInteger;

import java.util.Vector;

/**
 * A reply buffer of attributes: the service puts them in order; the reader takes each
 * attribute's name, then its values.
 */
public class NetBuffer
{
   private Vector names = new Vector();
   private Vector syntaxes = new Vector();
   private Vector values = new Vector();
   /**
    * Index of the current attribute; -1 means getAttrName has not been called, and
    * getAttributeValue refuses values until it has.
    */
   private int attribute = -1;
   private int value;

   /**
    * The three vectors stay in step: index i of each belongs to the same attribute.
    */
   public void putAttribute(String name, int syntax, Vector attributeValues)
   {
      names.addElement(name);
      syntaxes.addElement(Integer.valueOf(syntax));
      values.addElement(attributeValues);
   }

   public boolean hasMoreAttributes()
   {
      return attribute + 1 < names.size();
   }

   /**
    * Moves to the next attribute and fills its name, value count and syntax.
    */
   public void getAttrName(StringBuffer name, NWInteger valueCount, NWInteger syntax) throws NSIException
   {
      if (!hasMoreAttributes())
      {
         throw new NSIException("no more attributes in the buffer");
      }
      attribute++;
      // Each attribute's values are read from its first one.
      value = 0;
      // Appends rather than replaces, so the caller passes an empty StringBuffer for each
      // attribute.
      name.append(names.elementAt(attribute));
      valueCount.setValue(((Vector) values.elementAt(attribute)).size());
      syntax.setValue(((Integer) syntaxes.elementAt(attribute)).intValue());
   }

   /**
    * The next value of the current attribute, in the wire layout of its syntax.
    */
   public byte[] getAttributeValue(int syntax) throws NSIException
   {
      if (attribute < 0 || value >= ((Vector) values.elementAt(attribute)).size())
      {
         throw new NSIException("no more values in the buffer");
      }
      return (byte[]) ((Vector) values.elementAt(attribute)).elementAt(value++);
   }
}
