package com.novell.service.session;

import java.util.Hashtable;

/**
 * Hands out one Session per name and keeps it.
 */
public class SessionManager
{
   private Hashtable sessions = new Hashtable();

   public synchronized Session getSession(String name)
   {
      Session session = (Session) sessions.get(name);
      if (session == null)
      {
         session = new Session(name);
         sessions.put(name, session);
      }
      return session;
   }
}
