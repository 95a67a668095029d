package com.novell.service.nds;

import com.novell.service.jncp.NSIException;

import java.util.Date;
import java.util.Enumeration;

/**
 * An NCP server object of the tree.
 */
public interface NdsNCPServer
{
   /**
    * Each method reports failure as NSIException, not as a NamingException.
    */
   void reloadDS() throws NSIException;

   /** A replica context for each partition whose replica the server holds. */
   Enumeration listPartitions() throws NSIException;

   Date getUTCTime() throws NSIException;
}
