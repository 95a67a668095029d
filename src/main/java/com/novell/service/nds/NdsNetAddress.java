package com.novell.service.nds;

/**
 * A value of the Net Address syntax (12): an address type and the address octets.
 */
public class NdsNetAddress extends NdsAttributeValue
{
   private int type;
   private byte[] address;

   public NdsNetAddress(int type, byte[] address)
   {
      this.type = type;
      // The array is kept, not copied, so later changes to it show in toString.
      this.address = address;
   }

   public int getNdsSyntaxId()
   {
      return 12;
   }

   /** "type:octets in hex" */
   public String toString()
   {
      // Example: type 1 with octets 10,0,0,2 gives "1:0a000002".
      return type + ":" + new NdsOctetString(12, address);
   }
}
