/*
 * Exposes a native client library to Java. Every method except copyHashEntry is a static native
 * call that returns an int. The natives receive handles and selectors as plain ints. Values come
 * back either through that int or through mutable arguments such as StringBuffer, NWLong,
 * NWVersion, IntegerBuffer and int arrays, which the native side can fill in place. The only Java
 * logic is a helper that copies one Hashtable entry, with a fallback default.
 */
package com.novell.service.jncp.clx;

import com.novell.java.lang.IntegerBuffer;
import com.novell.service.session.xplat.Address;
import com.novell.service.session.xplat.NDSContextInfo;
import com.novell.service.toolkit.jcl.NWLong;
import com.novell.service.toolkit.jcl.NWVersion;

import java.util.Hashtable;

public class ClxJNI {

    public static final int INFO_NONE_NUM = 0;
    public static final int INFO_AUTHENT_STATE_NUM = 1;
    public static final int INFO_BCAST_STATE_NUM = 2;
    public static final int INFO_CONN_REF_NUM = 3;
    public static final int INFO_TREE_NAME_NUM = 4;
    public static final int INFO_CONN_NUMBER_NUM = 5;
    public static final int INFO_USER_ID_NUM = 6;
    public static final int INFO_SERVER_NAME_NUM = 7;
    public static final int INFO_NDS_STATE_NUM = 8;
    public static final int INFO_MAX_PACKET_SIZE_NUM = 9;
    public static final int INFO_LICENSE_STATE_NUM = 10;
    public static final int INFO_DISTANCE_NUM = 11;
    public static final int INFO_SERVER_VERSION_NUM = 12;
    /**
     * Has the value 1, the same as INFO_AUTHENT_STATE_NUM, so an int alone cannot show which of
     * the two a caller meant.
     */
    public static final int INFO_VERSION_NUM = 1;	
    /**
     * DCK_* are selector numbers, not bit flags. They are not contiguous (6, 7 and 14 are absent)
     * and are not declared in numeric order, so they must not be iterated or used as array
     * indexes.
     */
    public static final int DCK_FLAGS = 1;
    public static final int DCK_CONFIDENCE = 2;
    public static final int DCK_NAME_CONTEXT = 3;
    public static final int DCK_TRANSPORT_TYPE = 4;
    public static final int DCK_REFERRAL_SCOPE = 5;
    public static final int DCK_LAST_CONNECTION = 8;
    public static final int DCK_TREE_NAME = 11;
    public static final int DCK_DSI_FLAGS = 12;
    public static final int DCK_NAME_FORM = 13;
    public static final int DCK_NAME_CACHE_DEPTH = 15;
    public static final int DCK_LAST_SERVER_ADDRESS = 9;
    public static final int DCK_LAST_ADDRESS_USED = 10;
    /**
     * DCV_* here are single-bit flags meant to be combined with bitwise OR. For example,
     * DCV_XLATE_STRINGS | DCV_CANONICALIZE_NAMES = 2 | 16 = 18, and (flags & DCV_ASYNC_MODE) != 0
     * tests one bit.
     */
    public static final int DCV_DEREF_ALIASES = 1;
    public static final int DCV_XLATE_STRINGS = 2;
    public static final int DCV_TYPELESS_NAMES = 4;
    public static final int DCV_ASYNC_MODE = 8;
    public static final int DCV_CANONICALIZE_NAMES = 16;
    public static final int DCV_DEREF_BASE_CLASS = 64;
    public static final int DCV_DISALLOW_REFERRALS = 128;

    /**
     * Confidence levels are mutually exclusive ordinal values from 0 (low) to 2 (high), not flags,
     * so they must not be OR-ed together.
     */
    public static final int DCV_LOW_CONF = 0;
    public static final int DCV_MED_CONF = 1;
    public static final int DCV_HIGH_CONF = 2;

    /**
     * Referral scopes are exclusive values from 0 (any) to 3 (local), and widen as the value
     * drops.
     */
    public static final int DCV_ANY_SCOPE = 0;
    public static final int DCV_COUNTRY_SCOPE = 1;
    public static final int DCV_ORGANIZATION_SCOPE = 2;
    public static final int DCV_LOCAL_SCOPE = 3;

    /**
     * A negative code, unlike the non-negative selectors above.
     */
    public static final int ERR_CONTEXT_CREATION = -328;

    static {
        // Runs when the class is initialized, such as on the first static method call; a missing
        // library then fails with UnsatisfiedLinkError. Reading the static final int constants
        // does not trigger this, because they are compile-time constants inlined at the use site.
        System.loadLibrary("clxjni");
    }


    /**
     * Copies the entry for key from fromTable into toTable. If fromTable holds {a=1}, key b and
     * default 5 copy nothing, because defaultVal is used only when fromTable itself is null. Since
     * Hashtable rejects null keys, key must be non-null whenever fromTable is non-null.
     */
    public static void copyHashEntry(Hashtable fromTable, Hashtable toTable, Object key, Object defaultVal) {
	// containsKey guards the put: Hashtable stores no null values, so get never yields null here
	// and the put cannot throw for a null value.
	if (fromTable != null) {
	    /* Peek into fromTable and copy data if you find something */
	    if (fromTable.containsKey(key))
		toTable.put(key, fromTable.get(key));
	} else {
	    /* Copy defaultVal if set */
	    if (defaultVal != null)
		toTable.put(key, defaultVal);
	}
    }


    /**
     * Bindery-style object calls take a connection handle plus an object name and numeric type.
     * Java Strings are handed straight to the native layer for conversion.
     */
    public static native int NWLoginToFileServer (int connHandle,
						  String client_objectName,
						  int objectType,
						  String password);

    public static native int NWChangeObjectPassword (int conn,
						     String object_name,
						     int object_type,
						     String oldPassword,
						     String newPassword);

    public static native int NWVerifyObjectPassword (int conn,
						     String object_name,
						     int object_type,
						     String password);

    public static native int NWLogoutFromFileServer (int connHandle);


    /**
     * These getters write their text into the caller's StringBuffer, so the caller must keep the
     * reference to read the result.
     */
    public static native int NWCGetDefNameContext (StringBuffer nameContext);


    public static native int NWCGetPrefServerName (StringBuffer serverName);


    public static native int NWCGetPrefDsTreeName (StringBuffer treeNameString);


    /**
     * The NWVersion argument acts as an out holder the native code fills.
     */
    public static native int NWCGetRequesterVersion (NWVersion version);

    public static native int NWGetNWNetVersion( NWVersion version);

    /**
     * Get the requester role and security level information.
     */


    public static native int NWCGetSecurityFlags (IntegerBuffer role, IntegerBuffer level, IntegerBuffer recommendationFlags);


    public static native int NWCQueryFeature (int featureType);


    public static native int NWCSetDefNameContext (String nameContextString);


    public static native int NWCSetPrefServerName (String serverName);


    public static native int NWCSetPrefDsTreeName (String treeName);


    public static native int NWCSetSecurityFlags (int role, int level);


    /**
     * The connection info getters pick a field by infoType and deliver it into the holder whose
     * type matches the field: Address, NWLong, StringBuffer or NWVersion.
     */
    public static native int NWCGetConnInfoAddress (int conn, int infoType, Address infoAddress);

    public static native int NWCGetConnInfoLong (int conn, int infoType, int infoNum, NWLong infoValue);


    public static native int NWCGetConnInfoString (int conn, int infoType, int infoNum, StringBuffer infoStringBuffer);

    public static native int NWCGetConnInfoVersion (int conn,
						    int infoType,
						    int infoNum,
						    NWVersion version);


  public static native int NWCLicenseConn (int conn);


    public static native int NWCSpecialLicenseConn (int conn);


    public static native int NWCRenegotiateSecurityLevel(int conn, int securityLevel);


    public static native int NWCSetConnInfoLong (int conn, int infoType, NWLong infoValue);


    public static native int NWCUnlicenseConn (int conn);


    /**
     * Scan calls take NWLong holders, including nextConn, which the native side can update between
     * calls. The loop state therefore lives in the caller's objects, not in this class.
     */
    public static native int NWCScanConnInfoLong (NWLong infoNum, int infoType, NWLong infoValue, int conn, NWLong nextConn);

    public static native int NWCScanConnInfoString (NWLong infoNum, int infoType, String value, int secondsOnline, NWLong nextConn);

   public native static int NWCScanConnInfoVersion( NWLong infoNum, int infoType, NWVersion version, int secondsOnline, NWLong nextConn);


  public static native int NWCCloseConn (int conn);



  public static native int NWCSysCloseConnRef (int connRef);


    /**
     * All four arguments are NWLong holders, so each count is returned by mutation, not through
     * the int result.
     */
    public static native int NWCGetNumConns (NWLong conns,
					     NWLong reserved1,
					     NWLong reserved2,
					     NWLong infoValue);


    public static native int NWCGetPrimConnRef (NWLong primConnRef);


    public static native int NWCMakeConnPermanent (int conn);


    /**
     * Open calls receive the new connection through the NWLong conn holder. The threadGroupID int
     * is passed by value.
     */
    public static native int NWCOpenConnByAddress (int threadGroupID, Address address, NWLong conn);


    public static native int NWCOpenConnByName (int threadGroupID, String connectionName, int primary, int secondsOnline, NWLong conn);


    public static native int NWCOpenConnByPref (int threadGroupID,
						int primaryOnly,
						NWLong conn);


  public static native int NWCOpenConnDefault (NWLong conn);


    public static native int NWCOpenConnByReference (int threadGroupID, int connRef, NWLong conn);


    public static native int NWCGetInfoString (int conn,
					       int infoType,
					       StringBuffer infoStringBuffer);


    public static native int NWCSetPrimConn (int conn);


  /**
   * DS APIs
   */


    public static native int NWDSCreateContextHandle (int[] contextHandle, int[] returnCode);



  /**
   * The source handle and newContextHandle are both ints passed by value. Only returnCode is an
   * array, so it is the only argument the native side can write back through.
   */
  public static native int NWDSDuplicateContextHandle(int contextHandle, int newContextHandle, int[] returnCode);


    /**
     * returnCode is passed by value here, so nothing reaches the caller except the int return.
     */
    public static native int NWDSFreeContext (int dsContext, int returnCode);


    /**
     * Takes a context handle from NWDSCreateContextHandle, so a context must be created before
     * this call.
     */
    public static native int NWDSLogin (int dsContext,
					int authenReference,
					int authenAttrType,
					String objectName,
					String objectPassword,
					int validityPeriod);


    public static native int NWDSLoginAsService (int dsContext,
						 int authenReference,
						 int authenAttrType,
						 String objectName,
						 int useKeyedAuth);


    public static native int NWDSWhoami (int dsContext,
					 int level,
					 StringBuffer entryNameBuf);


    public static native int NWDSChangeObjectPassword (int dsContext,
						       int authenReference,
						       int authenAttrType,
						       String objectName,
						       String oldObjectPassword,
						       String newObjectPassword);


    public static native int NWDSGetContext (int dsContext,
					     int reserved,
					     int key,
					     NDSContextInfo contextInfo);


    public static native int NWDSSetContext (int dsContext, int key, int value, Object additionalArg);


  /**
   * IXplat DS APIs
   */

  public static native int NWDSLogout (int dsContext, int retStat);

  /**
   * int parameters such as retStat are copied, so these IXplat calls report back only through
   * their return value or through the IntegerBuffer and StringBuffer arguments.
   */
  public static native int NWDSCanDSAuthenticate(int dsContext,int retStat);
  public static native int  NWDSSpecialIsDSAuthenticated(int dsContext, int retStat);
  public static native int NWDSAuthenticateConn (int dsContext, int connHandle, int retVal);
  public static native int NWDSGenerateObjectKeyPair(int dsContext, int bufSize, String entryName, String password, int retStat);
  public static native int NWDSVerifyObjectPassword(int dsContext, int bufSize, int connHandle, String entryName, String password);
  public static native int shutDownThreadGroup(int tGroupID);
  /**
   * The three IntegerBuffer arguments are out holders; a separate buffer per argument keeps each
   * value distinct.
   */
  public static native int NWDSGetDSVerInfo(int dsContext, IntegerBuffer bufferVal, IntegerBuffer majorVersion, IntegerBuffer minor);
  public static native int NWDSGetServerDN ( int dsContext, int connHandle, int reserved, StringBuffer serverDN);
}
