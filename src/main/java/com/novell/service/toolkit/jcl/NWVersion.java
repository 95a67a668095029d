/*
 * Exposes three version parts through getters only; nothing here assigns the fields, so each reads
 * zero until something else fills it.
 */
package com.novell.service.toolkit.jcl;

/**
 * A version number that the natives fill.
 */
public class NWVersion
{
   private int majorVersion;
   private int minorVersion;
   private int revision;

   public int getMajorVersion()
   {
      return majorVersion;
   }

   public int getMinorVersion()
   {
      return minorVersion;
   }

   public int getRevision()
   {
      return revision;
   }
}
