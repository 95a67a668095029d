package com.novell.service.nds.naming;

import com.novell.service.jncp.NSIException;

import javax.naming.NamingException;

/**
 * Turns a requester failure into the NamingException that JNDI callers expect.
 */
public class NdsNamingExceptionFactory
{
   /** A NamingException with the failure's message and the failure as its root cause. */
   public NamingException getNamingException(NSIException nsie)
   {
      NamingException ne = new NamingException(nsie.getMessage());
      // The root cause keeps the NSIException reachable through getRootCause and getCause.
      ne.setRootCause(nsie);
      return ne;
   }
}
