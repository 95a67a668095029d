package com.novell.service.session;

import java.util.Hashtable;

/**
 * A session with one tree or server, named by it; it creates and keeps its services.
 */
public class Session
{
   private String name;
   private Hashtable services = new Hashtable();

   Session(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   /**
    * The key is the service's class name, a dot and a number. The class is created once, with
    * this session as its argument, and kept under the key.
    */
   public synchronized Object getService(String key) throws SessionException
   {
      Object service = services.get(key);
      if (service == null)
      {
         try
         {
            // The part of the key before its last dot names the class, so "a.B.1" loads a.B; a key
            // without a dot fails here and becomes a SessionException below.
            Class serviceClass = Class.forName(key.substring(0, key.lastIndexOf('.')));
            service = serviceClass.getConstructor(new Class[] {Session.class}).newInstance(new Object[] {this});
         }
         catch (java.lang.reflect.InvocationTargetException e)
         {
            throw new SessionException(e.getTargetException().getMessage());
         }
         catch (Exception e)
         {
            throw new SessionException("no service " + key + ": " + e);
         }
         // Only a service that was built is kept, so a key that failed is tried again on the next
         // call.
         services.put(key, service);
      }
      return service;
   }
}
