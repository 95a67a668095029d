package com.novell.service.nds.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsAttributeValue;
import com.novell.service.nds.NdsBoolean;
import com.novell.service.nds.NdsInteger;
import com.novell.service.nds.NdsNetAddress;
import com.novell.service.nds.NdsOctetString;
import com.novell.service.nds.NdsReplicaPointer;
import com.novell.service.nds.NdsString;
import com.novell.service.nds.NdsTimestamp;
import com.novell.service.session.Session;
import com.novell.service.session.net.NetService;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Decodes attribute values from the wire layout, which this class defines:
 * <ul>
 * <li>integers are little-endian and 32 bits wide (Integer, Counter, Time, Interval; Boolean is
 * one too, nonzero for true);</li>
 * <li>a string (the string syntaxes) is its byte length, then UTF-16LE ending in a 2-byte zero
 * that the length counts;</li>
 * <li>a net address is its type, its length, then its bytes;</li>
 * <li>a replica pointer is the server name (a string), the replica type, the replica number,
 * the address count, then the addresses;</li>
 * <li>a timestamp is the seconds (32 bits), then the replica number and the event id (16 bits
 * each).</li>
 * </ul>
 * Any other syntax is kept as its raw octets.
 */
public class NetAttributeValueFactory
{
   /**
    * The value of the given syntax; short or bad data is an NSIException.
    */
   public static NdsAttributeValue createValue(int syntax, byte[] data, Session session,
      NetService service, String objName, String attrName) throws NSIException
   {
      // This order makes every multi-byte read below little-endian.
      ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
      try
      {
         switch (syntax)
         {
            // NdsSyntaxId's string syntaxes; 6, Case Ignore List, is not among them and is kept as
            // raw octets.
            case 1: case 2: case 3: case 4: case 5: case 10: case 20:
               return new NdsString(syntax, readString(in));
            case 7:
               // Four bytes; any nonzero value is true.
               return new NdsBoolean(in.getInt() != 0);
            case 8: case 22: case 24: case 27:
               return new NdsInteger(syntax, in.getInt());
            case 12:
               return readNetAddress(in);
            case 16:
               String server = readString(in);
               int type = in.getInt();
               int number = in.getInt();
               // Each address takes at least 8 bytes, its type and length, so 3 addresses need 24
               // bytes left.
               NdsNetAddress[] addresses = new NdsNetAddress[readLength(in, 8)];
               for (int i = 0; i < addresses.length; i++)
               {
                  addresses[i] = readNetAddress(in);
               }
               return new NdsReplicaPointer(server, type, number, addresses);
            case 19:
               // & 0xffff reads the 16-bit fields unsigned: 0xFFFF gives 65535, not -1.
               return new NdsTimestamp(in.getInt(), in.getShort() & 0xffff, in.getShort() & 0xffff);
            default:
               // The whole data array is kept, not a copy and not only the unread part.
               return new NdsOctetString(syntax, data);
         }
      }
      catch (BufferUnderflowException e)
      {
         // Any read past the end becomes an NSIException naming the syntax, attribute and object.
         throw new NSIException("short value of syntax " + syntax + " in " + attrName + " of " + objName);
      }
   }

   /** A count or length that the rest of the data, at minimum bytes apiece, can hold. */
   private static int readLength(ByteBuffer in, int minimum) throws NSIException
   {
      int length = in.getInt();
      // The long product cannot wrap: as an int, 0x40000000 times 8 would come out as 0.
      if (length < 0 || (long) length * minimum > in.remaining())
      {
         throw new NSIException("bad length " + length);
      }
      return length;
   }

   private static String readString(ByteBuffer in) throws NSIException
   {
      int length = readLength(in, 1);
      // The length must be even, at least 2, and end in a zero char; "ab" is 6 bytes: 'a', 'b',
      // then 0.
      if (length < 2 || length % 2 != 0 || in.getShort(in.position() + length - 2) != 0)
      {
         throw new NSIException("bad string");
      }
      // A length of 6 gives 2 chars; the zero is not part of the string.
      char[] chars = new char[length / 2 - 1];
      for (int i = 0; i < chars.length; i++)
      {
         chars[i] = in.getChar();
      }
      // Skips the terminating zero so that the next field starts right after it.
      in.getShort();
      return new String(chars);
   }

   private static NdsNetAddress readNetAddress(ByteBuffer in) throws NSIException
   {
      int type = in.getInt();
      // readLength has checked that the bytes remain, so get cannot underflow here.
      byte[] address = new byte[readLength(in, 1)];
      in.get(address);
      return new NdsNetAddress(type, address);
   }
}
