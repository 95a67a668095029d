/*
 * Holds one boolean attribute value, reports syntax 7, and prints as "true" or "false".
 */
package com.novell.service.nds;

/**
 * A value of the Boolean syntax (7).
 */
public class NdsBoolean extends NdsAttributeValue
{
   private boolean value;

   public NdsBoolean(boolean value)
   {
      this.value = value;
   }

   public int getNdsSyntaxId()
   {
      return 7;
   }

   public String toString()
   {
      return String.valueOf(value);
   }
}
