/*
 * Bundles one attribute's name, syntax id and values. The constructor keeps the array it is given,
 * not a copy, and getValues returns that same array.
 */
package com.novell.service.session.net;

import com.novell.service.nds.net.NetAttributeValue;

/**
 * One attribute: its name, syntax id and values.
 */
public class NetAttrRecord
{
   private String name;
   private int syntaxId;
   private NetAttributeValue[] values;

   public NetAttrRecord(String name, int syntaxId, NetAttributeValue[] values)
   {
      this.name = name;
      this.syntaxId = syntaxId;
      this.values = values;
   }

   public String getName()
   {
      return name;
   }

   public int getSyntaxId()
   {
      return syntaxId;
   }

   public NetAttributeValue[] getValues()
   {
      return values;
   }
}
