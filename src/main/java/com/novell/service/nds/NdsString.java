package com.novell.service.nds;

/**
 * A value of a string syntax, such as a distinguished name or a case ignore string.
 */
public class NdsString extends NdsAttributeValue
{
   private int syntaxId;
   private String value;

   public NdsString(int syntaxId, String value)
   {
      this.syntaxId = syntaxId;
      this.value = value;
   }

   public int getNdsSyntaxId()
   {
      return syntaxId;
   }

   public String toString()
   {
      // The value itself is returned, so a null value makes toString return null.
      return value;
   }
}
