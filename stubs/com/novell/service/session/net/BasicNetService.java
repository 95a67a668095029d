/*
 * Stand-in for the requester's directory calls and for the NDS tree and servers behind them.
 * One tree, held in memory and shared by every instance: objects with their base class,
 * attribute values in the wire layout that NetAttributeValueFactory defines, and which servers
 * hold which partition replicas. The host (a test or the example) fills it with the static
 * calls; every answer is computed from that data. A session's name is the tree's, or a
 * server's leaf name; any other name fails, and so does a name that the tree does not hold.
 */
package com.novell.service.session.net;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsObjectInfo;
import com.novell.service.nds.NdsTimestamp;
import com.novell.service.nds.naming.net.NetReplicaInfo;
import com.novell.service.session.Session;
import com.novell.service.session.SessionException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class BasicNetService implements NetService
{
   private static String treeName;
   private static Map classes = new TreeMap(String.CASE_INSENSITIVE_ORDER);  // dn -> base class
   private static Map attributes = new TreeMap(String.CASE_INSENSITIVE_ORDER);  // dn -> name -> {syntax, values}
   private static Map definitions = new LinkedHashMap();  // attribute name -> syntax
   private static Vector servers = new Vector();
   private static Vector replicas = new Vector();  // {server, partition, type, number, NdsTimestamp, busy}

   private String serverDN;

   public BasicNetService(Session session) throws SessionException
   {
      String name = session.getName();
      synchronized (BasicNetService.class)
      {
         if (name != null && name.equalsIgnoreCase(treeName))
         {
            serverDN = servers.isEmpty() ? null : (String) servers.firstElement();
            return;
         }
         for (Iterator i = servers.iterator(); i.hasNext(); )
         {
            String dn = (String) i.next();
            String leaf = dn.split("\\.")[0];
            if (leaf.substring(leaf.indexOf('=') + 1).equalsIgnoreCase(name))
            {
               serverDN = dn;
               return;
            }
         }
      }
      throw new SessionException("no tree or server named " + name);
   }

   // ---- filling the tree ----

   public static synchronized void setTreeName(String name)
   {
      treeName = name;
   }

   public static synchronized void addObject(String dn, String baseClass)
   {
      classes.put(dn, baseClass);
      attributes.put(dn, new LinkedHashMap());
   }

   /** An object of base class "NCP Server" that runs, so that a session can be had with it. */
   public static synchronized void addServer(String dn)
   {
      addObject(dn, "NCP Server");
      servers.addElement(dn);
   }

   public static synchronized void addValue(String dn, String attrName, int syntax, byte[] value)
   {
      Map attrs = (Map) attributes.get(dn);
      Object[] attr = (Object[]) attrs.get(attrName);
      if (attr == null)
      {
         attr = new Object[] {Integer.valueOf(syntax), new Vector()};
         attrs.put(attrName, attr);
         definitions.put(attrName, Integer.valueOf(syntax));
      }
      ((Vector) attr[1]).addElement(value);
   }

   /** The server holds a replica of the partition rooted at partitionDN; its number is its place in the ring. */
   public static synchronized void addReplica(String serverDN, String partitionDN, int replicaType, boolean busy)
   {
      int number = 1;
      for (Iterator i = replicas.iterator(); i.hasNext(); )
      {
         number += ((Object[]) i.next())[1].equals(partitionDN) ? 1 : 0;
      }
      NdsTimestamp modified = new NdsTimestamp((int) (System.currentTimeMillis() / 1000), number, 0);
      replicas.addElement(new Object[] {serverDN, partitionDN, Integer.valueOf(replicaType), Integer.valueOf(number), modified, Boolean.valueOf(busy)});
      definitions.put("Replica", Integer.valueOf(16));
   }

   // ---- the wire layout ----

   private static ByteBuffer buffer(int size)
   {
      return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
   }

   public static byte[] string(String s)
   {
      byte[] text = s.getBytes(StandardCharsets.UTF_16LE);
      return buffer(text.length + 6).putInt(text.length + 2).put(text).putShort((short) 0).array();
   }

   public static byte[] integer(int value)
   {
      return buffer(4).putInt(value).array();
   }

   public static byte[] netAddress(int type, byte[] address)
   {
      return buffer(8 + address.length).putInt(type).putInt(address.length).put(address).array();
   }

   public static byte[] timestamp(int seconds, int replicaNumber, int eventId)
   {
      return buffer(8).putInt(seconds).putShort((short) replicaNumber).putShort((short) eventId).array();
   }

   // ---- NetService ----

   public String getServerDN() throws SessionException
   {
      if (serverDN == null)
      {
         throw new SessionException("the tree has no server");
      }
      return serverDN;
   }

   public void reloadDS(String dn) throws SessionException
   {
      if (!getServerDN().equalsIgnoreCase(dn))
      {
         throw new SessionException(dn + " is not the server " + serverDN);
      }
   }

   public int getFileServerUTCTime() throws SessionException
   {
      getServerDN();
      return (int) (System.currentTimeMillis() / 1000);
   }

   public synchronized NdsObjectInfo readObjectInfo(String objName) throws NSIException
   {
      return new NdsObjectInfo((String) classes.get(objectName(objName)));
   }

   public NetBuffer readAttributes(String objName, String attrName, boolean values) throws NSIException
   {
      NetBuffer buf = new NetBuffer();
      synchronized (BasicNetService.class)
      {
         Map attrs = new LinkedHashMap((Map) attributes.get(objectName(objName)));
         Vector ring = new Vector();
         for (Iterator i = replicas.iterator(); i.hasNext(); )
         {
            Object[] replica = (Object[]) i.next();
            if (((String) replica[1]).equalsIgnoreCase(objName))
            {
               ring.addElement(replicaPointer(replica));
            }
         }
         if (!ring.isEmpty())
         {
            attrs.put("Replica", new Object[] {Integer.valueOf(16), ring});
         }
         for (Iterator i = attrs.entrySet().iterator(); i.hasNext(); )
         {
            Map.Entry e = (Map.Entry) i.next();
            Object[] attr = (Object[]) e.getValue();
            if (attrName == null || attrName.equalsIgnoreCase((String) e.getKey()))
            {
               buf.putAttribute((String) e.getKey(), ((Integer) attr[0]).intValue(), values ? (Vector) attr[1] : new Vector());
            }
         }
      }
      return buf;
   }

   public synchronized NetReplicaInfo[] listReplicas(String server) throws NSIException
   {
      objectName(server);
      Vector held = new Vector();
      for (Iterator i = replicas.iterator(); i.hasNext(); )
      {
         Object[] replica = (Object[]) i.next();
         if (((String) replica[0]).equalsIgnoreCase(server))
         {
            held.addElement(new NetReplicaInfo((String) replica[1], (NdsTimestamp) replica[4], ((Boolean) replica[5]).booleanValue()));
         }
      }
      return (NetReplicaInfo[]) held.toArray(new NetReplicaInfo[held.size()]);
   }

   public synchronized NetBuffer readAttributeDefinitions()
   {
      NetBuffer buf = new NetBuffer();
      for (Iterator i = definitions.entrySet().iterator(); i.hasNext(); )
      {
         Map.Entry e = (Map.Entry) i.next();
         buf.putAttribute((String) e.getKey(), ((Integer) e.getValue()).intValue(), new Vector());
      }
      return buf;
   }

   private static String objectName(String objName) throws NSIException
   {
      if (!classes.containsKey(objName))
      {
         throw new NSIException("no such entry: " + objName);
      }
      return objName;
   }

   /** Server name, replica type, replica number, then the server's net addresses. */
   private static byte[] replicaPointer(Object[] replica)
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Object[] addresses = (Object[]) ((Map) attributes.get(replica[0])).get("Network Address");
      Vector values = addresses == null ? new Vector() : (Vector) addresses[1];
      byte[] server = string((String) replica[0]);
      out.write(server, 0, server.length);
      byte[] fields = buffer(12).putInt(((Integer) replica[2]).intValue()).putInt(((Integer) replica[3]).intValue()).putInt(values.size()).array();
      out.write(fields, 0, fields.length);
      for (Iterator i = values.iterator(); i.hasNext(); )
      {
         byte[] address = (byte[]) i.next();
         out.write(address, 0, address.length);
      }
      return out.toByteArray();
   }
}
