package com.novell.java.lang;

/**
 * A mutable int that a native call fills.
 */
public class IntegerBuffer
{
   /**
    * No Java setter exists, so this stays 0 until a native call writes it.
    */
   private int value;

   public int getValue()
   {
      return value;
   }
}
