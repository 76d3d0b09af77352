/*
 * Hosts a stack of child activities inside one tab through LocalActivityManager. mIdList holds the
 * child ids in launch order, and the last id is the one on screen. The back key finishes the top
 * child, and Android then calls finishFromChild, which pops the child and shows the one below, or
 * prompts to exit at the root. A static map registers the live instance of each subclass.
 * pausedActivityGroup remembers the last group paused, so onTabChanged can trim that group back to
 * its root child.
 */
package com.zalrilio.ui.util;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.zalrilio.AppContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TabGroupActivity extends ActivityGroup {
	private static final int DIALOG_EXIT_PROMPT_ID = 0;
	
	/**
	 * Keyed by runtime class, so a second live instance of the same subclass replaces the first.
	 */
	private static Map<Class<?>,TabGroupActivity> tabGroupActivityMap = new HashMap<Class<?>,TabGroupActivity>();
	private static TabGroupActivity pausedActivityGroup;	

    /**
     * Removes all but the root child of the group that was paused last.
     */
    public static void onTabChanged(){
    	if(pausedActivityGroup != null)
    		pausedActivityGroup.finishSomeChildren();
    }
    
    public static TabGroupActivity getTabGroupActivityByClass(Class<?> clazz){
    	return tabGroupActivityMap.get(clazz);
    }
	
    /**
     * Recorded when the stack is empty, so onResume can relaunch the root from an empty list.
     */
    private String firstActivityId;
    private Intent firstActivityIntent;
	private ArrayList<String> mIdList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mIdList == null) mIdList = new ArrayList<String>();
		
		tabGroupActivityMap.put(getClass(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tabGroupActivityMap.remove(getClass());
	}

	@Override
	public void onPause() {
		super.onPause();		
		// Cleared again in onResume only if this same group resumes.
		pausedActivityGroup = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(pausedActivityGroup == this)
			pausedActivityGroup = null;
		
		// With an empty list, relaunches the recorded root if one exists. Otherwise it redisplays
		// the top child.
		if(mIdList.size()==0){
			if(firstActivityId != null)
				startChildActivity(firstActivityId, firstActivityIntent);
		}else{
			startActivityByIndex(mIdList.size() - 1);
		}
	}
	
	/**
	 * Removes the finishing child; on success also removes the preceding children
	 * that asked to go back on success, then shows the remaining top child.
	 * With only the first child left, an exit prompt is shown instead.
	 */
	@Override
	public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size()-1;
        
        // Index below 1 means only the root is left, or nothing is, so the exit prompt replaces
        // popping.
        if (index < 1) {
        	showDialog(DIALOG_EXIT_PROMPT_ID);
            return;
        }
        
        destroyActivityWithFix(manager, mIdList.get(index));
        mIdList.remove(index);
            
        index--;
        
        // Example: with stack A, B, C, D, if D finishes with isSuccess and C and B both carry
        // isBackOnSuccess, then D, C and B are removed and A is shown. The loop never removes
        // index 0.
        if(child.getIntent().getBooleanExtra("com.zalrilio.isSuccess", false)){
            while(index > 0){
        		Activity a = manager.getActivity(mIdList.get(index));
        		if(a.getIntent().getBooleanExtra("com.zalrilio.isBackOnSuccess", false)){
        			destroyActivityWithFix(manager, mIdList.get(index));
        			mIdList.remove(index);
            		index--;
        		}else{
        			break;
        		}
        	}            
        }
        
        startActivityByIndex(index);
    }
    
    /**
     * Does not change the content view. The next onResume shows the remaining root.
     */
    public void finishSomeChildren() {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size()-1;
            
        while(index > 0){
            destroyActivityWithFix(manager, mIdList.get(index));
			mIdList.remove(index);
        	index--;
        }
    }
    
    public void startChildActivity(String id, Intent intent) {
    	
    	// The first child started on an empty stack becomes the root that onResume can relaunch.
    	if(mIdList.size()==0){
    		firstActivityId = id;
    		firstActivityIntent = intent;
    	}
    	
        Window window = getLocalActivityManager().startActivity(id, intent);
        // Retries once with FLAG_ACTIVITY_CLEAR_TOP. The id is pushed only if a window was
        // obtained.
        if(window == null)
        	window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        	
        if (window != null) {
        	mIdList.add(id);
            setContentView(window.getDecorView());
        }
    }
    
    /**
     * Uses the component class name as the id, so the intent needs an explicit component.
     */
    public void startChildActivity(Intent intent){
    	startChildActivity(intent.getComponent().getClassName(), intent);
    }

    private void startActivityByIndex(int index){
    	LocalActivityManager manager = getLocalActivityManager();
    	String id = mIdList.get(index);
    	// Restarts the child with its own intent to bring it back, then shows its window.
    	Window window = manager.startActivity(id, manager.getActivity(id).getIntent());
        if (window != null) {
            setContentView(window.getDecorView());
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is swallowed on key down and acted on at key up.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		return true;
    	}else{
    		return super.onKeyDown(keyCode, event);
    	}
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		onBackPressed();
    		return true;
    	}else{
    		return super.onKeyUp(keyCode, event);
    	}
    }
	
	@Override
	public void onBackPressed() {
        int size = mIdList.size();
        
        if (size >= 1) {
    		// Finishing the top child leads Android to call finishFromChild on this group.
    		getLocalActivityManager().getActivity(mIdList.get(size-1)).finish();
        }
	}
	
    @Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_EXIT_PROMPT_ID:
			return UIHelper.createExitPromptDialog(this);
		default:
			return super.onCreateDialog(id);
		}
	}

    @Override
    public boolean onPrepareOptionsMenu (Menu menu){
    	// TabMain takes the child's menu through addMenuItemsFromChild; a child's super call ends
    	// here, since forwarding it back to the child would recurse without end.
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected (MenuItem item){
    	return false;
    }
    
	protected AppContext getAppContext() {
		return (AppContext)getApplicationContext();
	}
	
	protected String t(String s) {
		return getAppContext().t(s);
	}
	
	//destroys the activity and also removes it from LocalActivityManager's internal records via reflection
    public boolean destroyActivityWithFix(LocalActivityManager manager, String id){
    	// Returns false only for a null manager. Reflection failures are printed and swallowed,
    	// and true is still returned.
    	if(manager != null){
    		manager.destroyActivity(id, false);
    		try {
	    		Field f = LocalActivityManager.class.getDeclaredField("mActivities");
		    	if(f != null){
		    		f.setAccessible(true);
		    		Map mLocalActivities = (Map)f.get(manager);
			    	if(mLocalActivities != null){
			    		mLocalActivities.remove(id);
			    	}
		    	}
				f = LocalActivityManager.class.getDeclaredField("mActivityArray");
		    	if(f!=null){
		    		f.setAccessible(true);
		    		ArrayList mLocalActivityArray = (ArrayList)f.get(manager);
			    	if(mLocalActivityArray != null){
			    		Iterator it = mLocalActivityArray.iterator();
			    		while(it.hasNext()){
			    			Object lai = it.next();
			    			Field idF = lai.getClass().getDeclaredField("id");
			    			if(idF != null){
				    			idF.setAccessible(true);
			    				String lid = (String)idF.get(lai);
			    				if(id.equals(lid)){
			    					mLocalActivityArray.remove(lai);
			    					// Stops right after removing, since continuing the iterator
			    					// after ArrayList.remove would throw
			    					// ConcurrentModificationException.
			    					break;
			    				}
			    			}
			    		}
			    	}
		    	}
    		} catch (Exception e) {
				e.printStackTrace();
			}
    		return true;
    	}
		return false;
    }
    
    /**
     * Forwards to the current child's own menu handlers. The item handler below does the same.
     */
    public boolean addMenuItemsFromChild(Menu menu) {
    	return getLocalActivityManager().getCurrentActivity().onPrepareOptionsMenu(menu);
    }
    
    public boolean onOptionItemSelectedFromChild(MenuItem item) {
    	return getLocalActivityManager().getCurrentActivity().onOptionsItemSelected(item);
    }
}
