package com.novell.service.nds;

/**
 * A value kept as its raw octets, for a syntax that has no class of its own.
 */
public class NdsOctetString extends NdsAttributeValue
{
   private int syntaxId;
   private byte[] value;

   public NdsOctetString(int syntaxId, byte[] value)
   {
      this.syntaxId = syntaxId;
      // The array is kept, not copied.
      this.value = value;
   }

   public int getNdsSyntaxId()
   {
      return syntaxId;
   }

   /** The octets in hex. */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < value.length; i++)
      {
         // OR-ing 0x100 forces three hex digits and dropping the first keeps the leading zero:
         // 0x0a gives "10a", then "0a".
         sb.append(Integer.toHexString((value[i] & 0xff) | 0x100).substring(1));
      }
      return sb.toString();
   }
}
