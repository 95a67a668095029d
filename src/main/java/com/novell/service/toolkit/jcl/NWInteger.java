package com.novell.service.toolkit.jcl;

/**
 * A mutable int passed as an out parameter.
 */
public class NWInteger
{
   private int value;

   public int getValue()
   {
      return value;
   }

   /**
    * Overwrites the value, so one instance can be reused across calls such as getAttrName.
    */
   public void setValue(int value)
   {
      this.value = value;
   }
}
