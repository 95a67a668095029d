package com.novell.service.nds;

/**
 * One value of an NDS attribute.
 */
public abstract class NdsAttributeValue
{
   /**
    * The id indexes NdsSyntaxId's names; for example, 12 is Net Address.
    */
   public abstract int getNdsSyntaxId();
}
