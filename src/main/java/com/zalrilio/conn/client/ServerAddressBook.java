/*
 * Expands host and port ranges into individual server addresses and hands them out one at a time
 * in random order, keeping at most two ports per host in each round. resetRunningAddress builds a
 * new round from the full list, and nextRunningAddress consumes that round from the front until it
 * is empty.
 */
package com.zalrilio.conn.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class ServerAddressBook
{
    //limits the number of ports used per ip
    private static final int MAX_PORT_PER_HOST = 2; 
    
    private ArrayList<ServerAddress> serverList= new ArrayList();
    private ArrayList<ServerAddress> runningList = new ArrayList();
    /**
     * Seeded from the clock, so the shuffle order differs between runs.
     */
    private Random random = new Random(System.currentTimeMillis());
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    public ServerAddressBook(String[] hostAddrs, int[] minPortNos, int[] maxPortNos, boolean[] sslFlags)
    {
        //collect the server address info from host, port, and
        //ssl flags
        for (int i=hostAddrs.length; --i >=0; )
        {
            // All four arrays are indexed by host and must be at least as long as hostAddrs. Ports
            // run from min to max inclusive, so 8000 and 8003 give four addresses, and a min above
            // max gives none.
            int min = minPortNos[i];
            int max = maxPortNos[i];
            
            for (int j=min; j<=max; j++)
            {
                ServerAddress info = new ServerAddress(hostAddrs[i], j, sslFlags[i]);
                
                this.serverList.add(info);
            }
        }
        
        resetRunningAddress();
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    public void resetRunningAddress()
    {
        //copy the address info in serverList to runningList in random order
        
        //note: at most MAX_PORT_PER_HOST addresses of the same ip are kept
        
        runningList.clear();
        
        HashMap ip2port = new HashMap();
        
        // Shuffles the master list in place, so its stored order also changes between rounds.
        Collections.shuffle(serverList, random);

        for (int i=serverList.size(); --i>=0; )
        {
            ServerAddress serverAddr = serverList.get(i);
            
            Integer counter = (Integer) ip2port.get(serverAddr.getIP());
            
            // Example: for a host with four ports, only the first two reached after the shuffle
            // are kept; the other two are left out of this round but may be picked in a later one.
            if (counter==null || counter <MAX_PORT_PER_HOST)
            {
                runningList.add(serverAddr);
                ip2port.put(serverAddr.getIP(), (counter==null ? 0 : counter)+1);
            }
        }
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    public ServerAddress nextRunningAddress()
    {
        // Returns null once the round is used up; the list is refilled only by
        // resetRunningAddress.
        if (runningList.size()<=0) return null;
        else return runningList.remove(0);
    }
}
