package com.novell.service.session.xplat;

/**
 * A transport address: its type and its bytes.
 */
public class Address
{
   private int type;
   private byte[] address;

   public Address()
   {
   }

   /**
    * Holds the given array itself; changes to it after this show through getAddress.
    */
   public Address(int type, byte[] address)
   {
      this.type = type;
      this.address = address;
   }

   public int getType()
   {
      return type;
   }

   public byte[] getAddress()
   {
      return address;
   }
}
