/*
 * Runs the trade manager's fetch of all client information in the background, with a progress
 * dialog shown. Errors are caught and shown in a dialog afterwards; a successful result is only
 * returned to onPostExecute.
 */
package com.zalrilio.account;

import android.content.Context;

import com.zalrilio.AppContext;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;

public class AllClientInfoListTask extends ASAsyncTask {
    
	private Context mContext;
	private AppContext ac;

	private Throwable mThrowable;
	
    public AllClientInfoListTask(Context _context, AppContext _ac) {
    	this.mContext = _context;
    	this.ac = _ac;
    }
    
    @Override
    protected void onPreExecute() {
    	showProgressDialog(mContext, null, null, null); 	
    }
    
    @Override
    protected FXResponse doInBackground(Void... params) {
        try {
            return ac.getTradeMgr().getAllClientInfoList();
        } catch (Throwable t) {
            // The throwable is kept and null is returned, so the error is reported on the UI
            // thread in onPostExecute, after the progress dialog is hidden.
            mThrowable = t;
        }
        return null;
    }

    @Override
    protected void onPostExecute(FXResponse result) {
    	hideProgressDialog();
        
    	if (mThrowable != null) {
            showErrorInDialog(mThrowable, mContext);            
    	}
    }
}
