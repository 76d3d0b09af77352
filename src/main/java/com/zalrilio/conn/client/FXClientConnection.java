/*
 * Maintains one client socket to a server, plain or TLS, and exchanges GMessage frames over it.
 * Construction builds a ServerAddressBook from the host and port ranges. connect() without
 * arguments walks that book's shuffled list and calls the addressed connect for each entry. It
 * stops when one attempt succeeds or when a failure is flagged as not fixable by reconnecting.
 * Once connected, write, read and writeAndRead share the streams and the read buffer, and each
 * synchronizes on the connection object. close() drops the streams, the socket and any buffered
 * bytes, and it also runs at the start of every addressed connect.
 */
package com.zalrilio.conn.client;

import com.zalrilio.apicore.ControlManager;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class FXClientConnection
{
    /**
     * Step by which the read buffer grows, and the minimum free space kept before each socket
     * read; it is also passed to every new GMessage.
     */
    private static final int INCREMNTAL_SIZE = 1024;
    
    private boolean connected = false;
    private Socket socket = null;
    /**
     * Read timeout in milliseconds applied to each new socket; it is copied into the socket at
     * connect, so later changes affect only sockets created afterwards.
     */
    private int soTimeout = 20*1000;
    /**
     * Connect timeout in milliseconds; only the TLS branch uses it, because that socket is created
     * unconnected and then connected explicitly.
     */
    private int connectTimeout = 10*1000;    
    
    private ServerAddressBook      serverAddrBook = null;
    private InputStream            inStream = null;
    private OutputStream           outStream = null;
    /**
     * Holds bytes received but not yet consumed, possibly the tail of one message plus the start
     * of the next, so it persists between read calls and is emptied only by connect and close.
     */
    private QuickByteBuffer        readBuff = new QuickByteBuffer(INCREMNTAL_SIZE);
    
    /**
     * Receiver of log events; it stays null when the constructor without it is used, and then log
     * does nothing.
     */
    private ControlManager controlMgr;
    
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public FXClientConnection(ControlManager controlMgr, String[] hostAddrs, int[] minPortNos, int[] maxPortNos, boolean[] sslFlags, int soTimeout)
    {
        this.controlMgr = controlMgr;
        this.init(hostAddrs, minPortNos, maxPortNos, sslFlags, soTimeout);
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public FXClientConnection(String[] hostAddrs, int[] minPortNos, int[] maxPortNos, boolean[] sslFlags, int soTimeout)
    {
        this.init(hostAddrs, minPortNos, maxPortNos, sslFlags, soTimeout);
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public void init(String[] hostAddrs, int[] minPortNos, int[] maxPortNos, boolean[] sslFlags, int soTimeout)
    {
        // Overrides the 20 second default; the value is applied when the next socket is created.
        this.soTimeout = soTimeout;
        
        // Each call replaces the address book, so a later connect() picks from the new ranges.
        serverAddrBook = new ServerAddressBook(hostAddrs, minPortNos, maxPortNos, sslFlags);
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public void connect(String ip, int port, boolean ssl) throws FXConnectionException
    {
        log(1,"Connecting to "+ ip+":"+port+". SSL:"+ssl, null);
        
        // Releases any earlier socket and clears the read buffer before the new attempt, so a
        // failed attempt leaves the object closed with connected false.
        close();
        try
        {
            if (ssl)
            {
                // Looked up first as a classpath resource; the file fallback below is used only
                // when this returns null.
                InputStream trustStream = this.getClass().getResourceAsStream("/ssltruststore"); //the file must be at the root of the classpath
                
                if(trustStream == null)
                {
                    try 
                    {
                        trustStream = new FileInputStream("C:/Development/iFX/Java/iFXFE/deploy/certificate/ssltruststore");
                    }
                    catch (FileNotFoundException ex) 
                    {
                        // Marked as not resolvable by reconnecting, so connect() stops at once
                        // instead of trying other addresses; being an FXConnectionException, it
                        // passes through the catches below without being logged.
                        throw new FXConnectionException("SSL truststore not found!", false, ex);
                    }
                }
                
                if (trustStream != null)
                {
                    // BKS must be available from an installed security provider, otherwise
                    // getInstance throws and the GeneralSecurityException path applies.
                    KeyStore store = KeyStore.getInstance("BKS");
                    char[] password = "TRUSTSTORE_PASSWORD".toCharArray();
                    store.load(trustStream, password);
                    
                    //Initialize an X509 TrustManager
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    tmf.init(store);

                    //Create SSLContext
                    SSLContext sslCtx = SSLContext.getInstance("TLSv1.2");
                    // No key managers are given, so the client presents no certificate, and only
                    // the server's certificate chain is checked against the loaded store.
                    sslCtx.init(null, tmf.getTrustManagers(), new SecureRandom());

                    SSLSocketFactory factory = sslCtx.getSocketFactory();

                    // Created unconnected so that the read timeout can be set and connectTimeout
                    // applied to the TCP connect.
                    SSLSocket sslSocket = (SSLSocket)factory.createSocket();
                    sslSocket.setSoTimeout(this.soTimeout);
                    sslSocket.connect(new InetSocketAddress(ip, port), this.connectTimeout);
                    
                    socket = sslSocket;
                    
                    //close the trust store
                    trustStream.close();
                }
                else log(1, "Cannot download the sslTrustStore", null);
            }
            else 
            {
                socket = new Socket(ip, port);
                socket.setSoTimeout(this.soTimeout);
                // A linger time of zero makes close() abort the connection and discard unsent data
                // rather than wait for it to drain.
                socket.setSoLinger(true, 0);
            }
            
            readBuff.reset(); //buffer to hold read of gmessage
            outStream = socket.getOutputStream();
            inStream = socket.getInputStream();
            
            // Set only after both streams are obtained, so write and read reject calls until the
            // connection is fully usable.
            connected = true;
            
            log(1,"Connected to "+ ip+":"+port+". SSL:"+ssl, null);
        }
        catch (GeneralSecurityException ex)
        {
            String errInfo = "Security Exception, failed to connect to " + ip+":"+port+". SSL:"+ssl 
                + " " + ex.getMessage();
            
            log(1, errInfo, ex);
            
            // Security failures are flagged as not resolvable by reconnecting, so connect() gives
            // up without trying further addresses.
            throw new FXConnectionException(errInfo, false, ex);
        }
        catch (IOException ex)
        {
            String errInfo = "Failed to connect to " + ip+":"+port+". SSL:"+ssl 
                + " " + ex.getMessage();
            
            log(1,errInfo, ex);
            
            // I/O failures such as a refused or timed out connect are flagged as resolvable, so
            // connect() moves on to the next address.
            throw new FXConnectionException(errInfo, true, ex);
        }
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public synchronized void connect() throws FXConnectionException
    {
        // Reshuffles and refills the address list on every call, so each round of attempts starts
        // from a full list in a new order.
        serverAddrBook.resetRunningAddress();
        
        FXConnectionException lastException = null;
        ServerAddress addr = serverAddrBook.nextRunningAddress();
        while (addr!=null)
        {
            try
            {
                // Example: with three addresses where the first refuses and the second accepts,
                // the first exception is kept in lastException, the second call returns, and the
                // third is never tried.
                connect(addr.getIP(), addr.getPort(), addr.isSSL());
                return;
            }
            catch (FXConnectionException ex)
            {
                lastException = ex;
                
                // A failure that reconnecting cannot fix, such as a missing trust store or a
                // security error, ends the loop at once.
                if(!lastException.canResolveByReconnection()) throw lastException;
            }
            finally
            {
                //advance to the next address on every exit, including success
                addr = serverAddrBook.nextRunningAddress();
            }
        }
        
        // Also reached with lastException null when the book yields no address at all; the method
        // then returns normally and connected stays false.
        log(1, "All server addresses cannot be connected!", null);
        
        if (lastException!=null)
        {
            throw lastException;
        }
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public synchronized void write(GMessage msg) throws IOException 
    {
        if (!connected)
        {
            throw new IOException("No connection!");
        }
        
        byte[] buff = msg.toByteArray(true);
        
        // Only getMessageSize() bytes are sent, because the array from toByteArray may be longer
        // than the encoded message.
        outStream.write(buff, 0, msg.getMessageSize());
        outStream.flush();
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public GMessage read() throws IOException, MessageException 
    {
        synchronized(this)
        {
            if (!connected)
            {
                throw new IOException("No connection!");
            }
            
            GMessage msg = new GMessage(true, false, true, true, INCREMNTAL_SIZE, INCREMNTAL_SIZE, INCREMNTAL_SIZE);

            // Bytes left over from an earlier read may already hold a whole message, so parsing is
            // tried before blocking on the socket, though only when at least three bytes are
            // buffered. On success the parsed bytes are shifted out and the rest are kept.
            if (readBuff.size()>=3 && msg.parse(readBuff.toByteArray(), readBuff.size()))
            {
                //the returned message has been parsed already
                readBuff.shiftLeft(msg.getMessageSize());
                return msg;
            }

            // Blocks until a full message is buffered; a read timeout surfaces as a
            // SocketTimeoutException, which is an IOException, and already received bytes stay in
            // readBuff.
            for(;;) //loop to read till a message is found
            {
                //increase the readBuff as needed
                if ((readBuff.capacity() - readBuff.size()) < INCREMNTAL_SIZE)
                {
                    // Example: a capacity of 1024 with 100 bytes buffered leaves 924 free, which
                    // is under 1024, so 2048 is requested; this keeps at least a full step of room
                    // for each socket read.
                    readBuff.ensureCapacity(readBuff.capacity() + INCREMNTAL_SIZE);
                }

                // Reads straight into the buffer's backing array after its current content, up to
                // its free space.
                int nLen = inStream.read(readBuff.toByteArrayShare(), readBuff.size(), readBuff.capacity()-readBuff.size());
                
                if (nLen < 0)
                {
                    // A negative length means the peer has closed the stream.
                    throw new IOException("End of communication channel, read len: "+nLen);
                }
                else if (nLen==0)
                {
                    continue;
                }

                // Commits the newly read bytes so that parse sees them.
                readBuff.setSize(readBuff.size()+nLen);

                // A partial message leaves the buffer unchanged and the loop reads again; on
                // success only the message's own bytes are removed, and any following bytes wait
                // for the next call.
                if (msg.parse(readBuff.toByteArray(), readBuff.size()))
                {
                    readBuff.shiftLeft(msg.getMessageSize());
                    return msg;
                }
            }
        }
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public synchronized GMessage writeAndRead(GMessage msg) throws IOException, MessageException
    {
        // Both calls reenter this object's lock, so no other thread's write or read can run
        // between the request and its reply.
        write(msg);
        return read();
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public synchronized void close()
    {
        // Cleared first so that the object reads as disconnected even if closing a resource fails.
        connected = false;
        
        try
        {
            // Each resource is closed in its own try, so a failure on one still lets the rest
            // close, and every field is nulled regardless.
            if (outStream!=null) outStream.close();
        }
        catch (Throwable ex)
        {
            log(3, "Error closing output stream!", ex);
        }
        finally
        {
            outStream = null;
        }
        
        try
        {
            if (inStream!=null) inStream.close();
        }
        catch (Throwable ex)
        {
            log(3, "Error closing input stream!", ex);
        }
        finally
        {
            inStream = null;
        }
        
        try
        {
            if (socket!=null) socket.close();
        }
        catch (Throwable ex)
        {
            log(3, "Error closing socket!", ex);
        }
        finally
        {
            socket = null;
        }
        
        // Drops any partly received message so it cannot be joined with bytes from a later
        // connection.
        readBuff.reset();
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public boolean isConnected()
    {
        return this.connected;
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public void setSoTimeout(int milliSec)
    {
        // Takes effect only at the next connect; an open socket keeps its current timeout.
        this.soTimeout = milliSec;
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    private void log(int level, String info, Throwable error)
    {
        // Without a ControlManager, logging is skipped.
        if (this.controlMgr!=null)
        {
            if (error!=null) this.controlMgr.onEventLog(level, info, error);
            else this.controlMgr.onEventLog(level, info);
        }
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    public ServerAddressBook getServerAddressBook()
    {
        // Returns the live book, so callers reset or drain the same list that connect() uses.
        return this.serverAddrBook;
    }
}
