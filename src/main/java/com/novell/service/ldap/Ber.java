package com.novell.service.ldap;

import com.sun.jndi.misc.HexDumpEncoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Provides a basic ASN.1 Basic Encoding Rules (BER) encoder/decoder.
 */

public class Ber
{
	/**
	 * Used in linked list of Ber pieces of encoded data.
	 */
	Ber next;
	
	/**
	 * Buffer into which the data is encoded.
	 */
	byte[] buf;
	
	int offset; // offset in buf to set next byte of data
	
	int bufsize; // current size of buf
	
	int origOffset; // index of first element of buf
	
	int curSeqIndex; // index of current seqOffset element
	
	int[] seqOffset;
	
	static final int INITIAL_SEQUENCES = 16;
	static final int DEFAULT_BUFSIZE = 1024;
	static final int BUF_GROWTH_FACTOR = 8;
	
	/**
	 * Constructs a BER encoder/decoder object.
	 */
	public Ber ()
	{
		this (DEFAULT_BUFSIZE);
	}
	
	/**
	 * Constructs a BER encoder object.
	 * 
	 * @param size size of buffer to allocate to hold BER-encoded data.
	 */
	public Ber (int size)
	{
		this (new byte[size], size, 0);
	}
	
	/**
	 * buf is used as given. size bounds both writing and reading, and data starts at offset. When
	 * decoding, size marks the end of readable data and need not equal buf.length.
	 */
	public Ber (byte[] buf, int size, int offset)
	{
		this.buf = buf;
		this.bufsize = size;
		this.origOffset = offset;
		init ();
	}
	
	/**
	 * Resets the position to the starting offset and drops all open sequences so the object can be
	 * reused; bytes already in buf are not cleared.
	 */
	void init ()
	{
		offset = origOffset;
		seqOffset = new int[INITIAL_SEQUENCES];
		curSeqIndex = 0;
	}
	
	/************* Encoding methods *******************/
	
	/**
	 * Starts a BER sequence.
	 * <P>
	 * 
	 * For encoding, this is used to obtain parts of the encoded ASN.1
	 * data which can then be manipulated as input for decoding. This is
	 * also used to encode multiple ASN.1 encodings into a sequence.
	 * 
	 * @param tag ASN.1 type and encoding information.
	 * @see com.novell.service.ldap.Ber#endSeq()
	 */
	public void beginSeq (int tag)
	{
		// Ensure dynamic allocation of sequences
		if (curSeqIndex >= seqOffset.length)
		{
			// Doubling lets nesting grow without limit; the 16 slots from init are only the
			// starting size.
			int[] newSeqOffset = new int[seqOffset.length * 2];
			for (int i = 0; i < seqOffset.length; i++)
			{
				newSeqOffset[i] = seqOffset[i];
			}
			seqOffset = newSeqOffset;
		}
		encodeByte (tag);
		
		// Set the current SEQUENCE length offset to 3 bytes from
		// the next byte
		// to accommodate encoding an initial 3-byte length.
		ensureFreeBytes (3);
		// The slot is recorded only after ensureFreeBytes, because growing the buffer rebases
		// offset; a value taken earlier would point into the old layout.
		seqOffset[curSeqIndex] = offset;
		offset += 3;
		curSeqIndex++;
	}
	
	/**
	 * Ends BER sequence.
	 * 
	 * @exception EncodeException The sequence is too long to be encoded.
	 * @exception IllegalStateException The object has more unmatched
	 *  endSeq() calls than beginSeq() calls.
	 * @see com.novell.service.ldap.Ber#beginSeq(int) 
	 */
	public void endSeq () throws EncodeException
	{
		// Closes the most recently opened sequence, so sequences must be ended innermost first.
		curSeqIndex--;
		if (curSeqIndex < 0)
			throw new IllegalStateException ( 
													   "BER encode error: Unbalanced SEQUENCEs.");
		
		// Set the data length value of the current sequence.
		// The encoding supports a length up to 16777216 bytes - 1.
		
		int length = offset - (seqOffset[curSeqIndex] + 3);
		
		// The 3 reserved bytes are resized to the shortest length form. Under 128, the content
		// moves 2 bytes back behind one length byte. Up to 0xFF, it moves 1 back behind 0x81. Up
		// to 0xFFFF, the 0x82 form fills the slot exactly. Up to 0xFFFFFF, it moves 1 forward
		// behind 0x83. Example: 5 content bytes give the single byte 0x05, and offset drops by 2.
		if (length <= 0x7F)
		{
			
			// Encode using one byte
			// Shift the sequence information to 2 bytes earlier in the buffer.
			int srcOffset = seqOffset[curSeqIndex] + 3;
			shiftSeqData (srcOffset, length, -2);
			
			// Set the 1-byte sequence length
			buf[seqOffset[curSeqIndex]] = (byte) length;
		}
		else if (length <= 0xFF)
		{
			
			// Encode using two bytes
			// Shift the sequence information one byte earlier in the buffer.
			int srcOffset = seqOffset[curSeqIndex] + 3;
			shiftSeqData (srcOffset, length, -1);
			
			// Set the 1-byte length indicator and 1-byte sequence length
			buf[seqOffset[curSeqIndex]] = (byte) 0x81;
			buf[seqOffset[curSeqIndex] + 1] = (byte) (length);
		}
		else if (length <= 0xFFFF)
		{
			
			// Encode using 3 byte length
			// No adjustment required.
			// Set the 1-byte length indicator and 2-byte sequence length
			buf[seqOffset[curSeqIndex]] = (byte) 0x82;
			buf[seqOffset[curSeqIndex] + 1] = (byte) ((length >> 8));
			buf[seqOffset[curSeqIndex] + 2] = (byte) (length);
		}
		else if (length <= 0xFFFFFF)
		{
			
			// Encode using 4 bytes.
			// Shift the sequence information one byte later in the buffer.
			int srcOffset = seqOffset[curSeqIndex] + 3;
			shiftSeqData (srcOffset, length, 1);
			
			// Set the 1-byte length indicator and 3-byte sequence length
			buf[seqOffset[curSeqIndex]] = (byte) 0x83;
			buf[seqOffset[curSeqIndex] + 1] = (byte) ((length >> 16));
			buf[seqOffset[curSeqIndex] + 2] = (byte) ((length >> 8));
			buf[seqOffset[curSeqIndex] + 3] = (byte) (length);
		}
		else
			throw new EncodeException ("SEQUENCE too long");
	}
	
	/**
	 * Moves seqLength bytes by shift positions within buf; arraycopy handles the overlap. offset
	 * moves by the same amount so it stays at the end of the content. A positive shift first makes
	 * room for the extra byte.
	 */
	void shiftSeqData (int srcOffset, int seqLength, int shift)
	{
		if (shift > 0)
		{
			// If there is not enough room in the buffer, grow it.
			ensureFreeBytes (shift);
		}
		System.arraycopy (buf, srcOffset, buf, srcOffset + shift, seqLength);
		
		// adjust offset
		offset += shift;
	}
	
	void encodeByte (int b)
	{
		ensureFreeBytes (1);
		buf[offset++] = (byte) b;
	}
	
	/**
	 * Only moves the write position back one byte; the byte stays in buf until overwritten.
	 * Callers must have written at least one byte since the data start.
	 */
	void deleteByte ()
	{
		offset--;
	}
	
	/**
	 * Returns the ASN.1 BER encoder's internal buffer.
	 * Used when you are done encoding a stream of ASN.1 data to obtain
	 * the encoded data.
	 * <P>
	 * 
	 * This method makes the assumption that the caller has made a
	 * corresponding call to endSeq() for every call to beginSeq().
	 * <P>
	 * 
	 * @exception IllegalStateException There is a mismatch between calls
	 *  to beginSeq() and endSeq().
	 *  
	 * @see com.novell.service.ldap.Ber#getDataLen()
	 */
	public byte[] getBuf ()
	{
		// Ensure there is a matching endSeq() for each beginSeq().
		if (curSeqIndex != 0)
			throw new IllegalStateException (
													  "BER encode error: Unbalanced SEQUENCEs.");
		// Returns the internal array itself, which may be longer than the data: read getDataLen()
		// bytes starting at getDataOffset().
		return buf;
	}
	
	/**
	 * Returns length of encoded data in current buffer.
	 * 
	 * @see com.novell.service.ldap.Ber#getBuf() 
	 */
	public int getDataLen ()
	{
		return offset - origOffset;
	}
	
	/**
	 * Gets the offset of the first byte of data in the buffer.
	 */
	
	/*package*/ int getDataOffset ()
	{
		return origOffset;
	}
	
	/**
	 * Encodes an integer.
	 * <p>
	 * 
	 * For use when you want to encode an unencoded object into a
	 * BER-encoded integer.
	 * 
	 * @param x int value to be encoded. Must be specified within the
	 * range of a 4-byte signed integer.
	 * 
	 * @see com.novell.service.ldap.Ber#encodeInt(int, int)
	 */
	public void encodeInt (int x)
	{
		encodeInt (x, ASN_INTEGER);
	}
	
	/**
	 * Encodes an ASN.1-tagged integer.
	 * <P>
	 * 
	 * For use when you want to encode an unencoded object into an encoded
	 * ASN.1-tag + integer.
	 * <P>
	 * 
	 * This method does not encode the entire ASN.1 type correctly for
	 * ENUMERATED datatypes because it does not encode the tag class bits.
	 * 
	 * @see com.novell.service.ldap.Ber#encodeInt(int) 
	 */
	void encodeInt (int x, int tag)
	{
		// Compute number of bytes needed for encoding; a leading byte can
		// be dropped while the top 9 bits are all zeros or all ones.
		
		int numBytes = 4;
		// Examples: 127 gives one byte, 0x7F. 128 gives two bytes, 0x00 0x80; the leading zero
		// keeps the sign bit clear. -1 gives one byte, 0xFF. x shifts left as bytes are dropped,
		// so the next kept byte is always on top. numBytes never goes below 1, so 0 encodes as a
		// single 0x00.
		int mask = 0xff800000;
		while (((x & mask) == 0 || (x & mask) == mask) && numBytes > 1)
		{
			numBytes--;
			x <<= 8;
		}
		encodeInt (x, tag, numBytes);
	}
	
	private void encodeInt (int x, int tag, int numBytes)
	{
		if (numBytes > 4)
			throw new IllegalArgumentException ( 
															   "BER encode error: INTEGER too long.");
		
		// If there is not enough room in the buffer, grow it.
		ensureFreeBytes (2 + numBytes);
		
		buf[offset++] = (byte) tag;
		
		// Encode the length
		buf[offset++] = (byte) numBytes;
		
		// Encode the integer value
		int mask = 0xff000000;
		// Each pass writes the top byte and shifts the next one up; the byte cast discards the
		// sign extension from >> 24.
		while (numBytes-- > 0)
		{
			buf[offset++] = (byte) ((x & mask) >> 24);
			x <<= 8;
		}
		return;
	}
	
	/**
	 * Encodes a boolean value.
	 * 
	 * @param b object to encode
	 * @see com.novell.service.ldap.Ber#encodeBoolean(boolean, int)
	 */
	public void encodeBoolean (boolean b)
	{
		encodeBoolean (b, ASN_BOOLEAN);
	}
	
	/**
	 * Encodes a BER-tagged boolean value.
	 * Used when you want to encode an unencoded object into an encoded (tag + boolean).
	 * 
	 * @param b          object to encode
	 * @param berTag     ASN.1 tag to apply to the encoded boolean
	 * @see com.novell.service.ldap.Ber#encodeBoolean(boolean) 
	 */
	public void encodeBoolean (boolean b, int berTag)
	{
		// If there is not enough room in the buffer, grow it.
		ensureFreeBytes (3);
		
		buf[offset++] = (byte) berTag;
		
		buf[offset++] = 1; // encoding boolean uses 1 byte
		
		/*--
			Next byte now contains the ASN.1 encoding of the value.
			"Any such octet is allowed but the value 'FF'16 is recommended for
			a true value" (RFC 1777).
		--*/
		buf[offset++] = b ? (byte) 0xff : (byte) 0x00; // encode the byte
	}
	
	/**
	 * Encodes a string as an octet string.
	 * 
	 * @param s      String to encode
	 * @exception EncodeException  The encoded string is too long.
	 * @see com.novell.service.ldap.Ber#encodeString(String, boolean) 
	 * @see com.novell.service.ldap.Ber#encodeString(java.lang.String, int, boolean)
	 */
	public void encodeString (String s) throws EncodeException
	{
		encodeString (s, ASN_SIMPLE_STRING, false);
	}
	
	/**
	 * Encodes a string as an octet string.
	 * 
	 * @param s      String to encode
	 * @param utf8   true=encode as UTF-8; false=encode with platform default
	 * encoding
	 * @exception EncodeException  UTF-8 is not available on the platform
	 * or the encoded string is too long.
	 * @see com.novell.service.ldap.Ber#encodeString (String s) 
	 * @see com.novell.service.ldap.Ber#encodeString (String s, int berTag, boolean)
	 */
	public void encodeString (String s, boolean utf8)
		throws EncodeException
	{
		encodeString (s, ASN_SIMPLE_STRING, utf8);
	}
	
	/**
	 * Encodes a BER-tagged string as an octet string
	 * 
	 * @param s      String to encode.
	 * @param berTag  BER tag identifier for string
	 * @param utf8    true=encode as UTF-8; false=encode with platform default
	 * encoding
	 * @exception EncodeException  UTF-8 is not available on the platform
	 * or the encoded string is too long.
	 * @see com.novell.service.ldap.Ber#encodeString (String s) 
	 * @see com.novell.service.ldap.Ber#encodeString (String s, boolean)
	 */
	public void encodeString (String s, int berTag, boolean utf8)
		throws EncodeException
	{
		encodeByte (berTag);
		// Encode the string as UTF8 or default encoding depending
		// on the value of utf8.
		int strLen = 0;
		byte[] strBytes = null;
		try
		{
			// A null string encodes as the tag plus a zero length. strBytes stays null, and the
			// copy loop never runs.
			if (s == null)
			{
				strLen = 0;
			}
			else if (utf8)
			{
				strBytes = s.getBytes ("UTF8");
				strLen = strBytes.length;
			}
			else
			{
				strBytes = s.getBytes ();
				strLen = strBytes.length;
			}
		}
		catch (UnsupportedEncodingException uex)
		{
			throw new EncodeException (
												"UTF8 not available on platform");
		}
		// Encode its length according to the length of its encoded
		// representation
		encodeLength (strLen);
		
		// if there is not enough room in the buffer, grow it.
		ensureFreeBytes (strLen);
		
		// copy string into buf starting at next offset
		for (int i = 0; i < strLen; )
			buf[offset++] = strBytes[i++];
		return;
	}
	
	/**
	 * Includes BER-encoded data in current BER buffer.
	 * Used when you have already encoded an object and want to merge that 
	 * into this encoder's current encode buffer.
	 * <P>
	 * 
	 * For example, you may have used the ASN.1 encoder to create a LDAPMessage and want
	 * to then encode that LDAPMessage as an element of an enclosing LDAPMessageSequence
	 * object.
	 * <P>
	 *
	 * The input data must be the complete encoded representation in
	 * the form <tag><length><value>; it is copied as is.
	 * 
	 * @param berdata BER encoded data buffer
	 * @see com.novell.service.ldap.Ber#getBuf() 
	 */
	public void appendBer (byte[] berdata)
		throws EncodeException
	{
		// A null array throws NullPointerException here, and an empty one appends nothing. The
		// bytes are copied without checking that they form a TLV.
		if (berdata.length > 0)
		{
			// if there is not enough room in the buffer, grow it.
			ensureFreeBytes (berdata.length);
			// copy input BER data into buf starting at next offset
			System.arraycopy (berdata, 0, buf, offset, berdata.length);
			offset += berdata.length;
		}
		return;
	}
	
	/* Internal method to encode bytes into the output stream. */
	void encodeOctetString (byte[] data, int berTag, int start, int len)
		throws EncodeException
	{
		encodeByte (berTag);
		// Encode its length
		encodeLength (len);
		// Encode the actual string
		if (len > 0)
		{
			// if there is not enough room in the buffer, grow it.
			ensureFreeBytes (len);
			System.arraycopy (data, start, buf, offset, len);
			offset += len;
		}
	}
	
	/**
	 * Encodes an octet string.
	 * 
	 * @param data The encoded octet string.
	 * @param len The number of bytes to be encoded.
	 * @param berTag The tag to use as the prefix to the string.
	 * @exception EncodeException  The string is too long to be encoded.
	 * @see com.novell.service.ldap.Ber#getBuf() 
	 */
	public void encodeOctetString (byte[] data, int berTag, int len)
		throws EncodeException
	{
		encodeOctetString (data, berTag, 0, len);
	}
	
	/**
	 * Encodes an octet string.
	 * 
	 * @param data The encoded octet string.
	 * @param berTag The tag to use as the prefix to the string.
	 * @exception EncodeException  The string is too long to be encoded.
	 * @see com.novell.service.ldap.Ber#getBuf() 
	 */
	public void encodeOctetString (byte[] data, int berTag)
		throws EncodeException
	{
		encodeOctetString (data, berTag, 0, data.length);
	}
	
	// encode a length.
	void encodeLength (int len) throws EncodeException
	{
		// if there is not enough room in the buffer, grow it.
		ensureFreeBytes (4);
		// Short form below 128. Otherwise the first byte is 0x80 plus the count of length bytes
		// that follow; e.g. 300 gives 0x82 0x01 0x2C. Four bytes are reserved because that is the
		// longest form written. Lengths above 0xFFFFFF throw.
		if (len < 128)
		{
			buf[offset++] = (byte) len;
		}
		else if (len <= 0xFF)
		{
			// the length has to be expressed in two bytes
			buf[offset++] = (byte) 0x81; // 0x81 means a 1-byte length follows.
			buf[offset++] = (byte) len;
		}
		else if (len <= 0xFFFF)
		{
			// the length has to be expressed in 3 bytes
			buf[offset++] = (byte) 0x82; // 0x82 means a 2-byte length follows
			buf[offset++] = (byte) (len >> 8);
			buf[offset++] = (byte) (len & 0xff);
		}
		else if (len <= 0xFFFFFF)
		{
			// the length has to be expressed in 4 bytes
			buf[offset++] = (byte) 0x83; // means a 3-byte length follows
			buf[offset++] = (byte) (len >> 16);
			buf[offset++] = (byte) (len >> 8);
			buf[offset++] = (byte) (len & 0xff);
		}
		else
		{
			throw new EncodeException("string too long");
		}
		return;
	}
	
	void encodeStringArray (String[] stringArray, boolean utf8) throws EncodeException
	{
		// A null array writes nothing. Null elements become zero-length strings, each tagged
		// ASN_SIMPLE_STRING.
		if(stringArray == null)
			return;

		for(int i = 0; i < stringArray.length; i++)
		{
			encodeString(stringArray[i], utf8);
		}
	}
	
	/**
	 * Encode a dotted-string OID as an encoded OID.
	 */
	void encodeOID (OID oid)
	{
		// Reserves the tag, one length byte, and up to 5 bytes per subid, since a 32-bit value
		// needs at most five 7-bit groups.
		ensureFreeBytes (2 + 5 * oid.num_subid);
		if (oid.num_subid == 2 && oid.getSubid (0) == 0 && oid.getSubid (1) == 0)
		{
			/*    
			* The object identifier "0.0" is encoded as a single zero byte.
			*/
			buf[offset++] = (byte) ASN_OBJECT_ID; /* OBJECT IDENTIFIER tag */
			buf[offset++] = (byte) (oid.num_subid - 1); /* length */
			buf[offset++] = (byte) 0x00; /* the single-subidentifier value of 0 (zero) */
		}
		else
		{
			buf[offset++] = (byte) ASN_OBJECT_ID; /* OBJECT IDENTIFIER tag */
			// The length byte is left blank and filled in as a single byte once the content is
			// written.
			int lengthOffset = offset++; /* OBJECT IDENTIFIER length, set below */
			oid.setCurrentSubid (2);
			for (int i = 1; i < oid.num_subid; i++)
			{
				/*
				* The first two subids are encoded together as first*40 + second; each value
				* is written base-128, the high bit marking continuation.
				*/
				int subid = (i == 1) ? oid.getSubid (0) * 40 + oid.getSubid (1) : oid.getNextSubid ();
				// Only leading zero groups are skipped, because the test is on the whole shifted
				// value; a zero group in the middle is still written. Example for 1.2.840: the
				// first pair becomes 1*40 + 2 = 42, and 840 becomes 0x86 0x48.
				for (int shift = 28; shift > 0; shift -= 7)
				{
					if ((subid >>> shift) != 0)
						buf[offset++] = (byte) (0x80 | ((subid >>> shift) & 0x7F));
				}
				buf[offset++] = (byte) (subid & 0x7F);
			}
			buf[lengthOffset] = (byte) (offset - lengthOffset - 1);
		}
	}
	
	void encodeNull ()
	{
		encodeByte (ASN_NULL);
		encodeByte (0); /* Zero-length */
	}
	
	/************* Decoding methods *******************/
	
	/**
	 * Parses (skip past) length code. A subsequent call to
	 * first parsebyte() (i.e,. parsebyte() called after
	 * a call to this method) returns the first byte of value.
	 * 
	 * @return the length parsed.
	 * @exception DecodeException  The input data buffer is too short
	 * or the length encoding is longer than 4 bytes.
	 */
	public int parseLength () throws DecodeException
	{
		int l = parseByte ();
		// Long form: the low 7 bits give the count of length bytes; e.g. 0x82 0x01 0x00 yields
		// 256. A 4-byte length with the top bit set overflows int and is rejected by the l < 0
		// check.
		if ((l & 0x80) == 0x80)
		{
			// Determine how many bytes the length is encoded in.
			int numLenBytes = l & ~0x80;
			if (numLenBytes == 0)
			{
				// The indefinite length form is not supported.
				throw new DecodeException ( 
														"Indefinite length not supported");
			}
			if (numLenBytes > 4)
			{
				// We will not support lengths so large that they require more
				// than
				// 4 bytes to be encoded.
				throw new DecodeException ( 
														"encoding too long");
			}
			
			// Check to see if the input data buffer has too few bytes
			if ((bufsize - offset) < numLenBytes)
			{
				throw new DecodeException ( 
														"Insufficient data");
			}
			
			// parse the length
			
			l = 0;
			for (int i = 0; i < numLenBytes; i++)
				l = (l << 8) + (buf[offset++] & 0x000000FF);
			
			if (l < 0)
			{
				throw new DecodeException ( 
														"Invalid length");
			}
		}
		return l;
	}
	
	/**
	 * Parses (skip past) a BER SEQUENCE encoding.
	 * 
	 * After skipping past the tag and length, the call to
	 * parsebyte() returns a value corresponding to the
	 * first byte of value of the object in the sequence.
	 * 
	 * @param l if supplied as non-null reference parameter
	 * receives the length/number of bytes in the SEQUENCE.
	 * If a null reference is passed, no length is returned.
	 * @return the tag of the SEQUENCE.
	 * @exception DecodeException  The input data buffer is too short
	 * or the length encoding is larger than 4 bytes.
	 */
	public int parseSeq (int[] l) throws DecodeException
	{
		int tag = parseByte ();
		int thisLength = parseLength ();
		if (l != null)
			l[0] = thisLength;
		return tag;
	}
	
	/**
	 * Skips a specified number of bytes in the BER encode buffer.
	 * 
	 * A subsequent call to first parsebyte would return
	 * the byte following the skipped bytes.
	 * 
	 * @param n the number of bytes to seek backward (if n is negative)
	 * or forward (if n is positive) in the BER encode buffer.
	 * @exception DecodeException  The input data buffer is too short
	 * to skip past the indicated number of bytes.
	 */
	void seek (int n) throws DecodeException
	{
		// Both directions are bounded: a negative n cannot move before index 0, and a positive n
		// cannot pass bufsize.
		if (offset + n > bufsize || offset + n < 0)
		{
			throw new DecodeException (
													"array index out of bounds");
		}
		offset += n;
	}
	
	/**
	 * Returns the next byte in the binary encoding.
	 * 
	 * @return the next byte.
	 * @exception DecodeException  
	 * The input data buffer is too short.
	 */
	public int parseByte () throws DecodeException
	{
		if ((bufsize - offset) < 1)
		{
			throw new DecodeException ( 
													"Insufficient data");
		}
		return (buf[offset++] & 0x000000FF);
	}
	
	/**
	 * Returns the next byte in the binary encoding, without modifying
	 * the seek pointer.
	 * 
	 * @return the next byte in the BER buffer.
	 * @exception DecodeException  The input data buffer is too short.
	 */
	public int peekByte () throws DecodeException
	{
		if ((bufsize - offset) < 1)
		{
			throw new DecodeException ( 
													"Insufficient data");
		}
		// Same check as parseByte, but offset does not advance.
		return (buf[offset] & 0x000000FF);
	}
	
	/**
	 * Parses a BER-encoded BER_ENUMERATED ASN.1 object and returns its value.
	 * 
	 * @return value of parsed ENUMERATED object.
	 */
	public int parseEnumeration () throws DecodeException
	{
		return parseIntWithTag (ASN_ENUMERATED);
	}
	
	/**
	 * Parses a BER-encoded BER_INTEGER ASN.1 object and returns its value.
	 * 
	 * @return value of parsed INTEGER object.
	 */
	public int parseInt () throws DecodeException
	{
		return parseIntWithTag (ASN_INTEGER);
	}
	
	/**
	 * Parses a BER-encoded ASN.1 BER_INTEGER object.
	 * 
	 * @param berTag  BER ASN.1 tag value. Used to indicate the specific encoding
	 * of the TLV to be decoded (e.g., ASN_INTEGER vs. ASN_ENUMERATED).
	 * @return value of parsed INTEGER object
	 */
	int parseIntWithTag (int berTag) throws DecodeException
	{
		// check for malformed encoding
		if (parseByte () != berTag)
		{
			throw new DecodeException (
													"Encountered ASN.1 tag " 
													+ Integer.toString (
																		   buf[offset
																		   - 1] & 0xFF)
																		   + " (expected tag "
																		   + Integer.toString (
																							   berTag)
																							   + ")");
		}
		int numBytes = parseLength ();
		// More than four content bytes cannot fit in an int, so they are rejected rather than
		// truncated.
		if (numBytes > 4)
			// loss of precision will occur
			throw new DecodeException ( 
													"INTEGER too long");
		if (numBytes > bufsize - offset)
		{
			throw new DecodeException ( 
													"Insufficient data");
		}
		
		// The leading byte is sign-extended (two's complement encoding)
		byte b = buf[offset++];
		// Widening the byte to int sign-extends it, so a leading 0xFF makes the result negative.
		// Later bytes are masked with 0xFF and add no sign bits. Example: 0xFF 0x7F gives -129.
		int x = b;
		
		for (int i = 1; i < numBytes; i++)
		{
			x = x << 8;
			x = x | (buf[offset++] & 0xFF);
		}
		return x;
	}
	
	/**
	 * Parses an octet string encoding and returns an equivalent Java String
	 * object.
	 * <P>
	 * 
	 * Sequence:
	 * <list>
	 * <li>parse OCTET STRING tag</li>
	 * <li>parse length</li>
	 * <li>parse octets and convert to string</li>
	 * </list>
	 * 
	 * @return equivalent Java String.
	 * @exception DecodeException  Error while parsing input data buffer.
	 * @see com.novell.service.ldap.Ber#parseString(boolean)
	 * @see com.novell.service.ldap.Ber#parseString(int[], boolean) 
	 */
	String parseString () throws DecodeException
	{
		return parseString (null, false);
	}
	
	/**
	 * Parses an octet string encoding and returns an equivalent Java String
	 * object.
	 * <P>
	 * 
	 * Sequence:
	 * <list>
	 * <li>parse OCTET STRING tag</li>
	 * <li>parse length</li>
	 * <li>parse octets and convert to string</li>
	 * </list>
	 * 
	 * @return equivalent Java String
	 * @param utf8  true=UTF-8 encoding; false=platform default encoding
	 * @exception DecodeException  Error while parsing input data
	 *  buffer OR the UTF-8 encoding is not supported by the platform.
	 * @see com.novell.service.ldap.Ber#parseString()
	 * @see com.novell.service.ldap.Ber#parseString(int[], boolean) 
	 */
	public String parseString (boolean utf8) throws DecodeException
	{
		return parseString (null, utf8);
	}
	
	/**
	 * Only the OCTET STRING tag 0x04 is accepted. When given, l[0] receives the bytes consumed,
	 * tag and length included, not the string length. A zero length returns "" and copies nothing.
	 */
	String parseString (int[] l, boolean utf8) throws DecodeException
	{
		// record current offset for subsequent computation of parsed length
		int startOffset = offset;
		
		// check for malformed encoding
		int tag = parseByte ();
		if (tag != ASN_SIMPLE_STRING)
		{
			throw new DecodeException (
													"Encountered ASN.1 tag " + Integer.toString (tag)
													+ " (expected tag "
													+ Integer.toString (ASN_SIMPLE_STRING) + ")");
		}
		
		// get the length of the string
		int len = parseLength ();
		
		if (len > bufsize - offset)
		{
			throw new DecodeException ( 
													"Insufficient data");
		}
		
		// Construct the string
		String str;
		if (len == 0)
		{
			str = "";
		}
		else
		{
			byte strbuf[] = new byte[len];
			System.arraycopy (buf, offset, strbuf, 0, len);
			
			if (utf8)
			{
				try
				{
					str = new String (strbuf, "UTF8");
				}
				catch (UnsupportedEncodingException uex)
				{
					throw new DecodeException (
															"UTF8 not available on platform");
				}
			}
			else
			{
				str = new String (strbuf);
			}
			offset += len;
		}
		if (l != null)
			l[0] = offset - startOffset;
		return str;
	}
	
	/**
	 * Returns a byte array containing the next Tag-Length-Value
	 * in the BER encode buffer.
	 * 
	 * @return the next TLV in the BER encode buffer.
	 * @exception DecodeException  The input data buffer is too short.
	 */
	public byte[] parseNextValue () throws DecodeException
	{
		int startOffset = offset;
		parseByte (); // parse the tag
		int len = parseLength ();
		// tlvLen counts the tag and length bytes as well as the value, because the returned array
		// holds the whole encoding. Example: tag 0x04, length 0x03 and three value bytes give
		// tlvLen 5.
		int tlvLen = len + (offset - startOffset);
		// Check to see if the input data buffer has too few bytes
		if (len > (bufsize - offset))
		{
			throw new DecodeException ( 
													"Insufficient data");
		}
		byte[] tlv = new byte[tlvLen];
		System.arraycopy (buf, startOffset, tlv, 0, tlvLen);
		offset += len;
		return tlv;
	}
	
	byte[] parseOctetString (int berTag, int[] l)
		throws DecodeException
	{
		// record current offset for subsequent computation of parsed length
		int startOffset = offset;
		
		// check for malformed encoding
		int tag = parseByte ();
		if (tag != berTag)
		{
			throw new DecodeException (
													"Encountered ASN.1 tag " + Integer.toString (tag)
													+ " (expected tag " + Integer.toString (berTag)
													+ ")");
		}
		
		// get the length of the sequence of octets
		int len = parseLength ();
		
		if (len > bufsize - offset)
		{
			throw new DecodeException ( 
													"Insufficient data");
		}
		
		// Always returns an array, of zero length when the value is empty, never null.
		byte[] octstrbuf = new byte[len];
		if (len > 0)
		{
			System.arraycopy (buf, offset, octstrbuf, 0, len);
			offset += len;
		}
		if (l != null)
			l[0] = offset - startOffset;
		return octstrbuf;
	}
	
	/* Internal method to decode the Object Identifer */
	OID parseOID () throws DecodeException
	{
		OID oidval = new OID ();
		
		// Check TAG
		int tag = parseByte ();
		if (tag != ASN_OBJECT_ID)
			throw new DecodeException ( 
													"Encountered ASN.1 tag " + Integer.toString (
																								 buf[offset
																								 - 1] & 0xFF)
																								 + " (expected tag " + Integer.toString (ASN_OBJECT_ID)
																								 + ")");
		
		int oidLength = parseLength ();
		if (oidLength > bufsize - offset)
		{
			throw new DecodeException ( 
													"Insufficient data");
		}
		
		/* Special case to handle 0.0 object id encoding as single byte */
		if (oidLength == 0)
		{
			// Convert:
			// 0x00 => { 0, 0 }
			oidval.addSubid (0);
			oidval.addSubid (0);
			return oidval; // Done.
		}
		
		// The first byte holds the first two subids as v1*40 + v2
		byte subidByte = buf[offset++];
		// The first content byte packs the first two subids as first*40 + second; 42 splits into 1
		// and 2.
		int num2 = subidByte % 40;
		oidval.addSubid ((subidByte - num2) / 40); // First subid
		oidval.addSubid (num2); // Second subid
		oidLength--;
		
		while (oidLength > 0)
		{
			// Subids are base-128 with the high bit marking continuation.
			int newSubid = 0;
			do
			{
				// Stops a subid whose continuation bit runs past the declared OID length, instead
				// of reading into the next element.
				if (oidLength == 0)
					throw new DecodeException ("Insufficient data");
				subidByte = buf[offset++];
				oidLength -= 1;
				newSubid = (newSubid << 7) + (subidByte & 0x7F);
			} while ((subidByte & 0x80) == 0x80);
			
			oidval.addSubid (newSubid);
		}
		
		// When the next byte is the NULL tag, skips it together with the length byte after it;
		// that length byte's value is not checked.
		if (bufsize - offset >= 2 && buf[offset] == ASN_NULL)
		{
			/* skip a trailing NULL encoding */
			offset += 2;
		}
		return oidval;
	}
	
	/* We need to return the number of bytes that can be parsed with parseByte()*/
	public int bytesLeft ()
	{
		return (bufsize - offset);
	}
	
	/************** Miscellaneous methods *********************/
	
	/**
	 * Ensure the encoder can store a specified number of additional bytes.
	 * Can be used to pre-allocate buffer space to allow more efficient re-use
	 * of the object.
	 * 
	 * The contents of the current encoder buffer are preserved.
	 * This involves shifting the buffer contents up (if origOffset is > 0)
	 * to reclaim the wasted beginning the buffer.
	 * 
	 * @param n the number of bytes to ensure are available after the current
	 * offset in the encoder buffer. If n bytes are not available, the buffer
	 * is grown to accommodate. 
	 */
	public void ensureFreeBytes (int n)
	{
		// Determine the amount of free space left in the buffer
		if ((bufsize - offset) < n)
		{
			// Increase the buffer size
			int newbufsize = bufsize * BUF_GROWTH_FACTOR;
			// The buffer grows by a factor of 8; if that still leaves fewer than n free bytes, n
			// is added too. Example: with bufsize 0, 0*8 is 0, so the new size is exactly n.
			if (newbufsize - offset < n)
			{
				newbufsize += n;
			}
			byte[] newbuf = new byte[newbufsize];
			
			// Now copy current contents into the new buffer.
			System.arraycopy (buf, origOffset, newbuf, 0, (offset - origOffset));
			
			buf = newbuf;
			bufsize = newbufsize;
			
			// Only bytes from origOffset onward were kept, so the data now starts at index 0.
			// offset and each open sequence slot move by the same amount, and getDataOffset()
			// returns 0 from now on.
			offset -= origOffset;
			for (int i = 0; i < curSeqIndex; i++)
				seqOffset[i] -= origOffset; // open sequences moved with the data
			origOffset = 0;
		}
	}
	
	/**
	 * Writes the provided label to the indicated stream, then writes the
	 * current data buffer as a hex-dump to the stream.
	 * 
	 * If the encoder was used for encoding data, a call to getBuf() should
	 * be made prior to a call to this method.  
	 * 
	 * For decoding scenarios, see the second version of this method.
	 * 
	 * @param p the stream to write the label and hex-dump to
	 * @param label the label to show in the logs.
	 * @see com.novell.service.ldap.Ber#dumpBER(java.io.OutputStream, java.lang.String, byte[], int, int)
	 */
	public void dumpBER (OutputStream p, String label)
	{
		dumpBER (p, label, buf, 0, getDataLen ());
	}
	
	/**
	 * For debugging purpose. It displays the hex-dump 
	 * contents of the given byte-array to System.out.
	 * 
	 * @param buf byte buffer to be hexdumped
	 */
	public void dumpBER (byte[] buf)
	{
		dumpBER (System.out, null, buf, 0, buf.length);
	}
	
	/**
	 * For debugging purpose. It displays the hex-dump 
	 * contents of the given byte-array to the output stream
	 * indicated.
	 * 
	 * @param out stream to use for output
	 * @param label label to print as the header for the dump, or null
	 * @param buf byte buffer to be hexdumped
	 * @param offset starting offset in the buffer
	 * @param len length of data to hexdump
	 */
	public void dumpBER (OutputStream out, String label,
		byte[] buf, int offset, int len)
	{
		
		// For debugging output. We use reflection to treat these classes as optional.
		Class hexdump = null;
		Object o = null;
		try
		{
			hexdump = Class.forName ("com.sun.jndi.misc.HexDumpEncoder");
			o = hexdump.newInstance ();
		}
		catch (Exception ex)
		{
			System.out.println ( 
									"com.sun.jndi.misc.HexDumpEncoder: class not found");
			return;
		}
		try
		{
			out.write ('\n');
			if (label != null)
				out.write (label.getBytes ("UTF8"));
			((HexDumpEncoder) o).encodeBuffer (new ByteArrayInputStream (buf, offset, len), out);
			out.write ('\n');
		}
		catch (IOException ex1)
		{
			try
			{
				out.write ("Ber.dumpBER(): error encountered\n".getBytes ("UTF8"));
			}
			catch (IOException ex2)
			{}
		}
	}
	
	/*
	 * ASN.1 tag values used for LDAP
	 */
	
	// ASN.1 Universal Types, bits 6 and 7 key: 00
	/**
	 * ASN.1 type tag id for primitive boolean.
	 */
	public final static int ASN_BOOLEAN = 0x01;
	/**
	 * ASN.1 type tag id for primitive integer
	 */
	public final static int ASN_INTEGER = 0x02;
	/**
	 * ASN.1 type tag id for primitive bit string.
	 */
	public final static int ASN_BIT_STRING = 0x03;
	/**
	 * ASN.1 type tag id for primitive octet string.
	 */
	public final static int ASN_SIMPLE_STRING = 0x04;
	/**
	 * ASN.1 type tag id for primitive octet string.
	 */
	public final static int ASN_OCTET_STR = 0x04;
	/**
	 * ASN.1 type tag id for primitive <code>null</code>.
	 */
	public final static int ASN_NULL = 0x05;
	/**
	 * ASN.1 type tag id for primitive OID.
	 */
	public final static int ASN_OBJECT_ID = 0x06;
	/**
	 * ASN.1 type tag id for constructed sequence.
	 */
	public final static int ASN_SEQUENCE = 0x10;
	/**
	 * ASN.1 type tag id for constructed set.
	 */
	public final static int ASN_SET = 0x11;
	
	// Tag Classes:
	/**
	 * ASN.1 tag class id for primitive types.
	 */
	public final static int ASN_PRIMITIVE = 0x00;
	/**
	 * ASN.1 tag class id for universal (standard) types.
	 */
	public final static int ASN_UNIVERSAL = 0x00;
	/**
	 * ASN.1 tag class id for constructed types.
	 */
	public final static int ASN_CONSTRUCTOR = 0x20;
	/**
	 * ASN.1 tag class id for application (type) specific types.
	 */
	public final static int ASN_APPLICATION = 0x40;
	/**
	 * ASN.1 tag class id for context (type) specific types.
	 */
	public final static int ASN_CONTEXT = 0x80;
	/**
	 * ASN.1 tag class id for private types.
	 */
	public final static int ASN_PRIVATE = 0xC0;
	
	/**
	 * ASN.1 universal tag id for primitive ENUMERATED type.
	 */
	public final static int ASN_ENUMERATED = 10;
	
	/**
	 * Both extend IOException, so callers catching IOException also receive encoding and decoding
	 * errors.
	 */
	static class EncodeException extends IOException
	{
		
		EncodeException (String msg)
		{
			super (msg);
		}
	}
	
	static class DecodeException extends IOException
	{
		
		DecodeException (String msg)
		{
			super (msg);
		}
	}
}
