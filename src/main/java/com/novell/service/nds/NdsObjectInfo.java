package com.novell.service.nds;

/**
 * What the directory tells of an object: its base class.
 */
public class NdsObjectInfo
{
   private String baseClass;

   public NdsObjectInfo(String baseClass)
   {
      this.baseClass = baseClass;
   }

   public String getBaseClass()
   {
      return baseClass;
   }
}
