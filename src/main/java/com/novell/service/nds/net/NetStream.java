package com.novell.service.nds.net;

import com.novell.service.session.Session;
import com.novell.service.session.net.NetService;

/**
 * A value of the Stream syntax (21); it is told where its data lies before it is read.
 */
public class NetStream extends NetAttributeValue
{
   private Session session;
   private NetService service;
   private String objectName;
   private String attributeName;
   private int batchSize;

   /**
    * Records which object's attribute holds the stream and through which session and service it is
    * read, batchSize at a time; nothing is read here.
    */
   public void initialize(Session session, NetService service, String objectName,
      String attributeName, int batchSize)
   {
      this.session = session;
      this.service = service;
      this.objectName = objectName;
      this.attributeName = attributeName;
      this.batchSize = batchSize;
   }

   public int getNdsSyntaxId()
   {
      return 21;
   }
}
