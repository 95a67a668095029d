package com.novell.service.jncp;

/**
 * A failure reported by the directory requester or a service built on it.
 */
public class NSIException extends Exception
{
   /**
    * Without a message, getMessage is null, and NdsNamingExceptionFactory passes that on.
    */
   public NSIException()
   {
   }

   public NSIException(String message)
   {
      super(message);
   }
}
