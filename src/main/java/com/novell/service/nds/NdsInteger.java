package com.novell.service.nds;

/**
 * A value of an integer syntax: Integer, Counter, Time or Interval.
 */
public class NdsInteger extends NdsAttributeValue
{
   private int syntaxId;
   private int value;

   /**
    * The id is kept unchecked, so this one class serves syntaxes 8, 22, 24 and 27.
    */
   public NdsInteger(int syntaxId, int value)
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
      return String.valueOf(value);
   }
}
