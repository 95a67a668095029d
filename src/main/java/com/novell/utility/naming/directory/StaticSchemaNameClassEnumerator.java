package com.novell.utility.naming.directory;

import java.util.NoSuchElementException;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Walks a fixed array of NameClassPair entries once, front to back; there is no reset, so a second
 * pass needs a new enumerator.
 */
class StaticSchemaNameClassEnumerator
  implements NamingEnumeration
{

   private NameClassPair[] ncPairArray;
   private int index;
   
   /**
    * The array is kept, not copied, and must not be null, or the first call to hasMore or next
    * throws.
    */
   public StaticSchemaNameClassEnumerator(NameClassPair[] pairs)
   {
      ncPairArray = pairs;
   }

   public boolean hasMoreElements()
   {
      if (index >= ncPairArray.length)
      {
         return false;
      }
      
      
      return true;
   }
   
   public boolean hasMore() throws NamingException
   {
      return hasMoreElements();
   }


   public Object nextElement()
   {
      try
      {
         return next();
      }
      catch (NamingException ne)
      {
         // next never throws NamingException; past the end its NoSuchElementException passes
         // through, so this is not reached.
         throw new NoSuchElementException();
      }
   }
   
   public Object next() throws NamingException
   {
      if (index >= ncPairArray.length)
      {
         throw new NoSuchElementException();
      }
      
      return ncPairArray[index++];
   }

   // Nothing to release; the pairs are held in memory.
   public void close() throws NamingException
   {
   }
   
}
