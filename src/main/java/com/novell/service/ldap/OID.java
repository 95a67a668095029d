package com.novell.service.ldap;

/**
 * OID keeps the subids of an OID.
 */
class OID {
    /**
     * Fixed capacity of MAX_SUBIDS entries; addSubid has no bounds check, so one subid more
     * throws ArrayIndexOutOfBoundsException.
     */
    private int oid[] = new int[MAX_SUBIDS]; // contains subids of this oid
    public int num_subid; // contains the number of subids of this oid
    /**
     * Read/write cursor used by getNextSubid and setNextSubid, kept separate from num_subid.
     */
    private int cur_subid;

    public int type; // 0 unevaluated, -1 no such oid, 4 string value,
                     // 6 oid value, anything else integer value
    public int intval; // contains number if truly just a number
    public String strval; // contains the value when type is 4
    public OID oidval; // contains the value when type is 6
    public byte byteval[]; // not used by this class

    public OID next;

    public static final int MAX_SUBIDS = 64;

    OID() {
    }

    OID(String oid) {
        initFromString(oid);
    }

    /**
     * initializes the OID object so that it may be reused to hold a new set of
     * subids
     */

    public void init() {
        // Leaves oidval and byteval as they were; stale array entries are ignored because
        // num_subid is 0.
        cur_subid = 0;
        num_subid = 0;
        next = null;
        strval = null;
        type = 0;
        intval = 0;
    }

    /**
     * initializes the OID object with a string
     */

    public void initFromString(String oidstring) {
        int lastdot = 0;
        int dot = 0;
        int subid = 0;

        // Does not reset type, values or next, so reuse for a new OID needs init first.
        cur_subid = 0;
        num_subid = 0;

        // If first char isn't '.' then this OID is relative to the 1.3.6.1.2
        // space
        if (oidstring.charAt(0) != '.') {
            addSubid(1);
            addSubid(3);
            addSubid(6);
            addSubid(1);
            addSubid(2);
        }

        lastdot = 0;

        while (dot != -1) {
            dot = oidstring.indexOf('.', dot);

            if (dot != -1) {
                // There's a dot!
                if ((dot - lastdot) > 0) {
                    subid = Integer.parseInt(oidstring.substring(lastdot, dot));
                    addSubid(subid);
                }
                // Step past the dot found, or indexOf would find it again and the loop would never
                // end.
                dot++;
                lastdot = dot;
            } else {
                // no more dots
                if ((oidstring.length() - lastdot) > 0) {
                    subid = Integer.parseInt(oidstring.substring(lastdot,
                            oidstring.length()));
                    addSubid(subid);
                }
                break;
            }
        }

        return;

    }

    /**
     * returns true if this OID is equal to the String argument
     */

    public boolean equals(String oidstring) {
        // No 1.3.6.1.2 prefix is added here, so the string must hold every subid to match.
        int lastdot = 0;
        int dot = 0;
        int subid;
        int i = 0;

        lastdot = 0;

        while (dot != -1) {
            dot = oidstring.indexOf('.', dot);

            if (dot != -1) {
                // There's a dot!
                if ((dot - lastdot) > 0) {
                    subid = Integer.parseInt(oidstring.substring(lastdot, dot));
                    if (oid[i] != subid)
                        return false;
                    i++; // only inc if we actually compared them
                }
                dot++;
                lastdot = dot;
            } else {
                // no more dots
                if ((oidstring.length() - lastdot) > 0) {
                    subid = Integer.parseInt(oidstring.substring(lastdot,
                            oidstring.length()));
                    if (oid[i] != subid)
                        return false;
                    i++; // only inc if we actually compared them
                }
                break;
            }
        }
        // Every compared subid matched; a shorter string that is a prefix of this OID still
        // returns false.
        if (i == num_subid)
            return true;
        else
            return false;

    }

    public void addSubid(int subid) {
        oid[num_subid] = subid;
        num_subid++;
    }

    /**
     * Writes at the cursor without changing num_subid.
     */
    public void setNextSubid(int subid) {
        oid[cur_subid] = subid;
        cur_subid++;
    }

    public int getNextSubid() {
        int i = oid[cur_subid];
        cur_subid++;
        return i;
    }

    public void setCurrentSubid(int i) {
        cur_subid = i;
    }

    public int getSubid(int i) {
        return oid[i];
    }

    public String toString() {
        StringBuffer tmpstr = new StringBuffer();
        int i;
        // Each subid is followed by a dot: 1,3 with integer value 5 gives "OID -> .1.3. : 5".
        tmpstr.append("OID -> .");
        for (i = 0; i < num_subid; i++) {
            tmpstr.append(oid[i]);
            tmpstr.append('.');
        }
        if (type == 0) {
            tmpstr.append(" : <UNEVALUATED>");
        } else if (type == -1) {
            tmpstr.append(" : <NO SUCH OID>");
        } else if (type == 4) {
            tmpstr.append(" : ");
            tmpstr.append(strval);
        } else if (type == 6) {
            tmpstr.append(" : ");
            tmpstr.append(oidval);
        } else {
            tmpstr.append(" : ");
            tmpstr.append(intval);
        }

        return tmpstr.toString();
    }

} // end of OID
