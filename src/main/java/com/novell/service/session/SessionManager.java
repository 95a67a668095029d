package com.novell.service.session;

import java.util.HashMap;

/**
 * Hands out one Session per name and keeps it.
 */
public class SessionManager
{
   private HashMap sessions = new HashMap();

   public synchronized Session getSession(String name)
   {
      Session session = (Session) sessions.get(name);
      // The check and the put happen under one lock, so two callers asking for the same name get
      // one Session.
      if (session == null)
      {
         session = new Session(name);
         sessions.put(name, session);
      }
      return session;
   }
}
