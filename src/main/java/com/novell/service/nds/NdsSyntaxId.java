package com.novell.service.nds;

/**
 * The NDS syntaxes, by id.
 */
public class NdsSyntaxId
{
   /**
    * The index is the syntax id, so order matters: 12 must stay Net Address, 16 Replica Pointer
    * and 19 Timestamp, as the value classes return.
    */
   private static final String[] NAMES = {
      "Unknown", "Distinguished Name", "Case Exact String", "Case Ignore String",
      "Printable String", "Numeric String", "Case Ignore List", "Boolean", "Integer",
      "Octet String", "Telephone Number", "Facsimile Telephone Number", "Net Address",
      "Octet List", "EMail Address", "Path", "Replica Pointer", "Object ACL",
      "Postal Address", "Timestamp", "Class Name", "Stream", "Counter", "Back Link", "Time",
      "Typed Name", "Hold", "Interval"};

   /** The syntax's name; an id out of range is "Unknown". */
   public static String mapIdToString(int syntaxId)
   {
      // Zero, negative ids and ids of 28 and above all give "Unknown".
      return syntaxId > 0 && syntaxId < NAMES.length ? NAMES[syntaxId] : NAMES[0];
   }

   /** The number of syntaxes, ids 0 to count - 1. */
   public static int getSyntaxCount()
   {
      return NAMES.length;
   }
}
