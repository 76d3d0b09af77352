package com.zalrilio.util;

import java.util.ArrayList;

/**
 * Quote server addresses of a channel: the hosts, and for each one a list of Integer ports whose
 * first and last elements are the lowest and highest port.
 */
public class ChannelAddress
{
	/**
	 * Parallel to qsHosts: qsPorts[i] holds the Integer ports of qsHosts[i], lowest first and
	 * highest last.
	 */
	private ArrayList[] qsPorts;
	private String[] qsHosts;

	public ChannelAddress(String[] qsHosts, ArrayList[] qsPorts)
	{
		this.qsHosts = qsHosts;
		this.qsPorts = qsPorts;
	}

	public ArrayList[] getQsPorts()
	{
		return qsPorts;
	}

	public String[] getQsHosts()
	{
		return qsHosts;
	}
}
