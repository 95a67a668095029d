package com.novell.service.nds;

/**
 * A value of the Replica Pointer syntax (16): the server holding a replica, the replica's type
 * and number, and the server's addresses.
 */
public class NdsReplicaPointer extends NdsAttributeValue
{
   private String serverName;
   private int replicaType;
   private int replicaNumber;
   private NdsNetAddress[] addresses;

   public NdsReplicaPointer(String serverName, int replicaType, int replicaNumber, NdsNetAddress[] addresses)
   {
      this.serverName = serverName;
      this.replicaType = replicaType;
      this.replicaNumber = replicaNumber;
      // Kept, not copied; toString walks it, so it must not be null, and an empty array prints no
      // addresses.
      this.addresses = addresses;
   }

   public String getServerName()
   {
      return serverName;
   }

   public int getNdsSyntaxId()
   {
      return 16;
   }

   public String toString()
   {
      // Example: "CN=FS1.O=Acme type 0 number 1 1:7f000001", with a space before each address.
      StringBuffer sb = new StringBuffer(serverName + " type " + replicaType + " number " + replicaNumber);
      for (int i = 0; i < addresses.length; i++)
      {
         sb.append(" ").append(addresses[i]);
      }
      return sb.toString();
   }
}
