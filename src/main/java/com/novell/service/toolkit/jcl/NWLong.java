package com.novell.service.toolkit.jcl;

/**
 * A requester's 32-bit value, passed in and filled by the natives.
 */
public class NWLong
{
   private int value;

   /**
    * Starts at 0; passed as an out parameter and read with getValue after the call.
    */
   public NWLong()
   {
   }

   public NWLong(int value)
   {
      this.value = value;
   }

   public int getValue()
   {
      return value;
   }
}
