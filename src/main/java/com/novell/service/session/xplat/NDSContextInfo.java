package com.novell.service.session.xplat;

/**
 * One DS context setting read back by NWDSGetContext: a number, or a string for the name
 * context and tree name keys.
 */
public class NDSContextInfo
{
   private int intValue;
   private String stringValue;

   /**
    * Which getter applies depends on the key passed to NWDSGetContext, as the class comment says.
    */
   public int getIntValue()
   {
      return intValue;
   }

   public String getStringValue()
   {
      return stringValue;
   }
}
