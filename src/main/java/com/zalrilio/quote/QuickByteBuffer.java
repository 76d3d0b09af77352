package com.zalrilio.quote;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 Byte buffer that exposes the underlying array of ByteArrayOutputStream
 and writes without synchronization.
 */
public class QuickByteBuffer extends ByteArrayOutputStream {
    private static final boolean assertionsOff = false ;
    
    public QuickByteBuffer(int Size) {
        super(Size);
    }
    
    /**
         Constructor that uses input array
     
         @param b source bytes
         @param Size number of valid bytes in b
         @param fShare
     
         Indicates whether to share (use as
     
         the actual buffer) or copy into a new buffer
     */
        public QuickByteBuffer(byte[] b, int Size, boolean fShare) {
        
        // Rejects a valid length larger than the source array before count is set.
        if ( !assertionsOff && (b.length < Size) )
            throw new java.lang.Error();
                
        // When sharing, later writes change the caller's array until growth replaces buf.
        count = Size;
        
        if (fShare)
            buf = b;
        else {
            buf = new byte[count];
            if (count > 0)
                System.arraycopy(b, 0, buf, 0, count);
        }
        
    }
    
    public void writeShort(short v) {
        
        // Writes high byte first, so 0x1234 becomes 12 34.
        for (int i = 2 ; i > 0 ; i--)
            writeQuick((byte) ((v >>> ((i - 1) * 8)) & 0xFF));
        
    }
    
        public void writeLong(long v) {
        for (int i = 8 ; i > 0 ; i--) 
            writeQuick( (byte)(v >>> ((i-1)*8)) ); 
    }
    
    /**
         writeInt
     
         Write an integer to the buffer
     */
        public void writeInt(int v) {
        for (int i = 4; i > 0; i--)
            writeQuick((byte) ((v >>> ((i - 1) * 8)) & 0xFF));
    }
    
    /**
         writeIntAtIndex
         
         Write an integer to the specified position
         in the existing buffer.  NOTE that no resize
         operation is performed on this method.
         
         @param nIndex
         @param v
     */
    public void writeIntAtIndex(int nIndex, int v) {
        
        // Writes over four existing bytes at nIndex without changing count or growing buf;
        // nIndex+3 must be below buf.length.
        for (int i = 4, j = 0 ; i > 0 ; i--, j++)
            buf[nIndex + j] = ((byte) ((v >>> ((i - 1) * 8)) & 0xFF));
        
    }
    
    /**
     * Writes the low nBytes bytes of v, big-endian; nBytes above 4 repeats bytes, as shifts use
     * only the low five bits.
     */
    public void writeBytes(int v, int nBytes) {
        for (int i = nBytes; i > 0; i--)
            writeQuick((byte) ((v >>> ((i - 1) * 8)) & 0xFF));
    }
    
    /**
         writeAsciiString
     
         This special-purpose method is used to write
         strings into the byte array and pads the field
         with spaces to the specified size
     
         @param v
         @param Size
     */
    public void writeAsciiString(String v, int Size) {
        
        int Length = v.length();
        // Length counts chars; each char is cast to byte, keeping only its low 8 bits.
        if (Length > Size)
            throw new ArrayIndexOutOfBoundsException("String length: " + Length + ", greather then input size: " + Size);
        
        
        // Pads on the left, so "AB" in size 5 gives three spaces then "AB".
        int count = Size - Length;
        
        while (count-- > 0)
            write((int)' ');
        
        for (int i = 0; i < Length; i++)
            writeQuick((byte)v.charAt(i));
        
    }
    
    /**
         Write the byte quickly without synchronization
     
         @param b
     */
    public void writeQuick(int b) {
        int newcount = count + 1;
        // Doubles capacity, or grows to exactly newcount when buf is empty.
        if (newcount > buf.length)
            buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
        
        buf[count] = (byte) b;
        count = newcount;
    }
    
    /**
         Convert four bytes of the array, big-endian, to an int
     
         @param b byte array holding the value
         @param Offset position of the first byte
     
         @return int Integer value of the bytes
     */
    public static int byteArrayToInt (byte [] b, int Offset) {
        // Big-endian: bytes 01 02 03 04 give 0x01020304.
        return (b[Offset] & 0xFF) << 24 | (b[Offset + 1] & 0xFF) << 16 | (b[Offset + 2] & 0xFF) << 8 | b[Offset + 3] & 0xFF;
        
    }
    
    public static short byteArrayToShort (byte [] b, int Offset) {
        // Bytes FF FE give (short)0xFFFE = -2; the cast restores the sign.
        return (short)( (b[Offset] & 0xFF) << 8 | b[ Offset + 1 ] & 0xFF);
    }
    
    /**
         Convert the byte array to long value
         
         @param b
         @param Offset
         @return long
     */
    public static long byteArrayToLong (byte[] b, int Offset) {
        // The top byte is not masked, so its sign fills the high bits; the others are masked to
        // stay unsigned.
        return  (long)b[Offset]<<56 |
        (long)(b[Offset + 1] & 0xFF)<<48 |
        (long)(b[Offset + 2] & 0xFF)<<40 |
        (long)(b[Offset + 3] & 0xFF)<<32 |
        (long)(b[Offset + 4] & 0xFF)<<24 |
        (b[Offset + 5] & 0xFF)<<16 |
        (b[Offset + 6] & 0xFF)<<8 |
        b[Offset + 7] & 0xFF;
    }
    
    /**
         Get String properly trimmed from the byte[]
     
         @param b
         @param Offset A position where the data in the array is expected
         @param Length
     
         @return String
     */
    public static String byteArrayToAsciiString(byte [] b, int Offset, int Length) {
        
        // Decodes with the platform default charset; trim drops the space padding.
        String v = new String(b, Offset, Length);
        
        return v.trim();
        
    }
    
    /**
         Retrieves the buffer
     
         @return byte[]
     */
    public byte[] toByteArrayShare() {
        // Returns the whole backing array, with bytes past count included; a later growth replaces
        // buf, so the returned array stops tracking writes.
        return buf;
    }
    
    
    /**
         Retrieves the capacity
     
         @return int
     */
        public int capacity() {
        return buf.length;
    }
    
    /**
         Ensures the capacity for the given number
     
         @param nCapacity
     */
        public void ensureCapacity(int nCapacity) {
        
        // Only grows; a smaller capacity is ignored.
        if (buf.length < nCapacity) {
            byte nBuf[] = new byte[nCapacity];
            if (count > 0)
                System.arraycopy(buf, 0, nBuf, 0, count);
            buf = nBuf;
        }
    }
    
    /**
         Shift the bytes to the left by the given offset number
     
         @param offset
     */
        public void shiftLeft(int offset) {
        
        if (offset > count)
            throw new ArrayIndexOutOfBoundsException("Invalid shift left, offset (" + offset + ") exceed size (" + count + ")");
        
        // Copying upward from index 0 is correct for a leftward overlap.
        for (int i = 0 ; i < count - offset ; i++)
            buf[i] = buf[i + offset];
        
        count -= offset;
        
    }
    
    /**
        setSize method
    
        @param Size
    */
    public void setSize(int Size) {
        
        // Size may exceed count, exposing old bytes; negative Size is not checked.
        if ( !assertionsOff && (Size > buf.length) )
            throw new java.lang.Error();
        
        count = Size;
    }
    
}
