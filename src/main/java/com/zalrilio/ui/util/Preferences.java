/*
 * A process-wide singleton that caches string settings in a map and persists them through one
 * private SharedPreferences file. init must run before save, because save uses the
 * SharedPreferences handle that init sets. put and get touch only the in-memory map until save
 * writes it back.
 */
package com.zalrilio.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Preferences {
	private static Preferences _instance;
	public static final String LOCAL_SETTINGS ="Preferences";
	private Map<String, String> mapPreferences = new HashMap<String, String>();
	private SharedPreferences sharedPrefs;
	
	private Preferences(){
	}
	
	public static synchronized Preferences getInstance(){
		if(_instance==null) 
			_instance = new Preferences();
		return _instance;
	}
	
	/**
	 * Replaces the map, so puts made before init are lost. Every stored value is cast to String;
	 * save only ever writes strings.
	 */
	public void init(Context c){
		mapPreferences = new HashMap<String, String>();
		sharedPrefs = c.getSharedPreferences(LOCAL_SETTINGS, Context.MODE_PRIVATE);
        Map<String, ?> prefsMap = sharedPrefs.getAll();
        Set<String> keys = prefsMap.keySet();
        Iterator<String> itKeys = keys.iterator();
        while(itKeys.hasNext()){
        	String key = itKeys.next();
        	String value = (String)prefsMap.get(key);
        	mapPreferences.put(key, value);
        }
	}
	
	/**
	 * Writes every cached entry but never removes keys from the file. commit blocks until the
	 * write completes.
	 */
	public void save(){
		Editor ed = sharedPrefs.edit();
		Set<String> keySet = mapPreferences.keySet();
		Iterator<String> itKeys = keySet.iterator();
		while(itKeys.hasNext()){
			String key = itKeys.next();
			ed.putString(key, mapPreferences.get(key));
        }
		ed.commit();
	}
	
	public void put(String key, String value){
		mapPreferences.put(key, value);
	}
	
	/**
	 * Returns defVal when the key is missing or maps to null.
	 */
	public String get(String key, String defVal){
		String val = mapPreferences.get(key);
		return (val==null)?defVal:val;
	}
}
