package com.novell.service.session;

/**
 * A session or one of its services could not be had or failed.
 */
public class SessionException extends Exception
{
   public SessionException()
   {
   }

   /**
    * getService passes either the constructor's own message or the key with its cause.
    */
   public SessionException(String message)
   {
      super(message);
   }
}
