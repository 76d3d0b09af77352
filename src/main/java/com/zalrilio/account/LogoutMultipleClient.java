package com.zalrilio.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.model.FXClientInfo;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.ListBinder;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.TabGroupActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for logging out clients whose agent code matches the current user; it runs inside a tab
 * group parent.
 */
public class LogoutMultipleClient extends BaseActivity {
	
	public static final String tag = "LogoutMultipleClient";
	//field names to bind the form
	private static final String[] FIELDS = new String[] {"ClientCode"};

	private AppContext ac;
	
	@InjectView(R.id.lytList)			private LinearLayout lytList;
	@InjectView(android.R.id.empty)		private TextView tvEmpty;
	
	@InjectView(R.id.btnSave)			private Button btnSave;
	
	//this is because this is a tab group in Account tab group and the parent of itself is tab group
	private TabGroupActivity parent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.logout_multiple_client);
		
		injectViews();
		
		localizeViews(R.id.btnSave, R.id.btnContinue, android.R.id.empty);
		
		parent = (TabGroupActivity)getParent();
		
		ac = (AppContext)getApp();
		
		// The parent tab group serves as context so that dialogs attach to the host activity.
		AllClientInfoListTask myTask = new AllClientInfoListTask(parent, ac){

			@Override
			protected void onPostExecute(FXResponse fxresp) {
				super.onPostExecute(fxresp);
				if(fxresp == null)return;
				initLogoutClientForm((List<FXClientInfo>)fxresp.getResponseObj());
			}
			
		};
		
		myTask.execute();	
	}

	//Only bind client list to the form which were logged in with the AE
	private void initLogoutClientForm(List<FXClientInfo> cl) {
		// return if client list is null or empty
		if (cl == null || cl.size() == 0){
			//disable SAVE button
			btnSave.setEnabled(false);		
			return;
		}
		
		//keep only the logged in clients of this AE
		List<String> l = new ArrayList<String>(cl.size());
		for(FXClientInfo ci : cl){
			//add only logged in clients to the list
			if(ci.getLoginStatus() == 1)
			{
				if (ci.getAgentCode() == null || !ci.getAgentCode().equals(ac.getUser_2().getUserCode()))continue;
				l.add(ci.getClientCode());
				
			}
		}
		
		//bind client list to the form
		List<Map<String, String>> data = new ArrayList<Map<String, String>>(l.size());
		for(String s : l){
			Map<String, String> map = new HashMap<String, String>(FIELDS.length);
			map.put(FIELDS[0], s);
			
			data.add(map);
		}		
		new ListBinder(this, data,  R.layout.logout_multiple_client_itemrow, FIELDS, 
				new int[] {R.id.chbClientCode}, lytList, tvEmpty);
		
		// Tags are set by index because ListBinder builds rows in the same order as l.
		for(int i=0; i<l.size(); ++i){			
			View vi = lytList.getChildAt(i);
			vi.setTag(l.get(i));
		}
	}
	
	/**
	 * Return a list of client codes corresponding to the checked rows
	 * @return
	 */
	private List<String> getCheckedClientCodes() {
		List<String> l = new ArrayList<String>(lytList.getChildCount());
		
		for(int i=0; i<lytList.getChildCount(); ++i){
			View vi = lytList.getChildAt(i);
			CheckBox cbClientCode = (CheckBox)vi.findViewById(R.id.chbClientCode); 

			if(cbClientCode.isChecked()){
				l.add((String)vi.getTag());
			}
		}
		return l;
	}

	private void setResult(List<String> ccList, List<FXResponse> response) {
		for(int i=0; i<ccList.size(); ++i){
			// ccList is the list that was sent to the task, so index i lines up with response i.
			String clientCode = (String)ccList.get(i);
			FXResponse r = (FXResponse) response.get(i);
			
			View vi = lytList.findViewWithTag(clientCode);
			
			CheckBox cbClientCode = (CheckBox)vi.findViewById(R.id.chbClientCode);
			TextView tvStatus = (TextView)vi.findViewById(R.id.tvStatus);
			
			if (r == null){
				tvStatus.setText(t("Error"));					
			}else{
				// Reply 1 means logged out; the row is unchecked and disabled so it can't be sent
				// again.
				if(r.getReply() == 1){
					cbClientCode.setChecked(false);
					cbClientCode.setEnabled(false);
					cbClientCode.setTextColor(getResources().getColor(R.color.quoteInactive));
				}
				//display reply message to user
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(StatusMessageConst.getLogoutClientByAgentDesc(ac.getResourceBundle(), r.getReply()));
			}
		}		
	}
	
	
	//perform Save action
	public void btnSave_onClick(View v){
		// Nothing checked gives an empty list; the task then makes no calls and updates no rows.
		List<String> ccList = getCheckedClientCodes();
		
		//call back-end API which does async processing and update result into this form(by setResult)
		new LogoutClientTask(parent, ccList).execute();
	}
	
	//perform Continue action
	public void btnContinue_onClick(View v){
		finish();		
	}	
	
	private class LogoutClientTask extends ASAsyncTask{
		private Context mContext;
		private List<String> mClientCodeList;
		private List<FXResponse> mResponseList;
		private Throwable mThrowable;
		
		public LogoutClientTask(Context context, List<String> clientCodeList){
			mContext = context;
			mClientCodeList = clientCodeList;			
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			mResponseList = new ArrayList<FXResponse>(mClientCodeList.size());
			
	    	for (String clientCode : mClientCodeList) {
				try{
					FXResponse response = getApp().getTradeMgr().deactivateClient(clientCode);
					mResponseList.add(response);
				}catch(Throwable t){
					// If any logout call threw, the last error is shown and no row status is
					// updated.
					mThrowable = t;
					mResponseList.add(null);
				}				
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			//show the progress dialog when the ASyncTask is started			
			showProgressDialog(mContext, t("Logout Client"), null, null);						
		}

		@Override
        protected void onPostExecute(FXResponse result) {
			//hide the progress dialog when the ASyncTask is finished
			hideProgressDialog();
			
			if(mThrowable != null){//if any error from doInBackground()
				showErrorInDialog(mThrowable, mContext);
				return;				
			}
			
			setResult(mClientCodeList, mResponseList);
		}		
	}
	
}
