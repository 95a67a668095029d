package com.novell.service.nds;

/**
 * A value of the Timestamp syntax (19): seconds since 1970 UTC, the replica that made it and an
 * event id.
 */
public class NdsTimestamp extends NdsAttributeValue
{
   private int wholeSeconds;
   /**
    * The factory fills these two from unsigned 16-bit fields, so they range from 0 to 65535.
    */
   private int replicaNumber;
   private int eventId;

   public NdsTimestamp(int wholeSeconds, int replicaNumber, int eventId)
   {
      this.wholeSeconds = wholeSeconds;
      this.replicaNumber = replicaNumber;
      this.eventId = eventId;
   }

   public int getNdsSyntaxId()
   {
      return 19;
   }

   public String toString()
   {
      // Example: "1000/2/5" for second 1000, replica 2 and event 5.
      return wholeSeconds + "/" + replicaNumber + "/" + eventId;
   }
}
