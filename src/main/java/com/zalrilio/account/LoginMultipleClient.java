/*
 * Lets an agent log in several of their clients at once and, when PAMM settings are on, edit each
 * logged-in client's allocation and selection. onCreate fetches the client list in the background,
 * and initLoginClientForm builds one row per client, tagged with its client code. Save gathers the
 * typed passwords into LoginClientTask, whose replies setResult writes back onto the rows found by
 * that tag. When any PAMM row is shown, Save also runs SetAEPAMMListTask, which changes the shared
 * FXPAMM objects in place and sends the changed ones.
 */
package com.zalrilio.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXClientInfo;
import com.zalrilio.model.FXPAMM;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.ListBinder;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginMultipleClient extends BaseActivity {
	
	public static final String tag = "LoginMultipleClient";
	//field names to bind the form
	private static final String[] FIELDS = new String[] {"ClientCode", "Status"};
	
	private AppContext ac;
	
	@InjectView(R.id.lytList)			private LinearLayout lytList;
	@InjectView(android.R.id.empty)		private TextView tvEmpty;

	@InjectView(R.id.btnSave)			private Button btnSave;	

	/**
	 * True when the starting intent carried the bFromLogin extra; it picks the dialog context and
	 * decides what Continue and Back do.
	 */
	private boolean bFromLogin;
	private Context mContext;
	private static final int DIALOG_EXIT_PROMPT_ID = 1001;	
	@InjectView(R.id.lyPammText)		private LinearLayout lyPammText;
	/**
	 * bEnabledAllocation turns true once any row is shown in its PAMM logged-in form and never
	 * turns false, so Save also sends allocations. isPAMM must be set before rows are laid out
	 * because manageExtraViewsForItemRow reads it.
	 */
	private boolean bEnabledAllocation, isPAMM;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an initialized app the activity stops before setting its layout, so no view is
		// bound.
		if(!getApp().isInitialized())return;	
		
		setContentView(R.layout.login_multiple_client);
		
		injectViews();
		
		localizeViews(R.id.btnSave, R.id.btnContinue, android.R.id.empty);
		
		bFromLogin = getIntent().getBooleanExtra("com.zalrilio.bFromLogin", false);
		// Outside the login flow the activity runs inside a parent, so the tasks attach their
		// dialogs to that parent instead.
		mContext = bFromLogin ? this : (Context)getParent();
		
		ac = (AppContext)getApp();
		
		AllClientInfoListTask myTask = new AllClientInfoListTask(mContext,  ac){

			@Override
			protected void onPostExecute(FXResponse fxresp) {
				super.onPostExecute(fxresp);
				// A null response means no list arrived; the form stays unbound and Save is not
				// disabled.
				if(fxresp == null)return;
				initLoginClientForm((List<FXClientInfo>)fxresp.getResponseObj());
			}
			
		};
		
		myTask.execute();
	}
	
	//bind client list to the form
	private void initLoginClientForm(List<FXClientInfo> cl) {
		// return if client list is null or empty
		if (cl == null || cl.size() == 0){
			//disable SAVE button
			btnSave.setEnabled(false);		
			return;
		}
		
		//bind client list to the form
		List<Map<String, String>> data = new ArrayList<Map<String, String>>(cl.size());
		for(FXClientInfo ci : cl){
			Map<String, String> map = new HashMap<String, String>(FIELDS.length);
			map.put(FIELDS[0], ci.getClientCode());
			//login status description in STATUS column
			map.put(FIELDS[1], StatusMessageConst.getLoginClientByAgentDesc(ac.getResourceBundle(), ci, ac.getUser_2().getUserCode()));
			data.add(map);
		}		
		new ListBinder(this, data,  R.layout.login_multiple_client_itemrow, FIELDS, 
				new int[] {R.id.tvClientCode, R.id.tvStatus}, lytList, tvEmpty);
		
		// For example, with the server flag on and an agent user, an mm mode of 0 still leaves
		// isPAMM false, so every row hides its allocation and checkbox.
		isPAMM = (AppContext.getServerProperties().isShowPAMMSetting() && ac.getUser_2().getIsAgent() && ac.getTradeMgr().getControlManager().getmmMode()> 0)?true:false;
		boolean bShowNotes = false;
		
		//show or hide the extra views of each row based on client login status  
		for(int i=0; i<cl.size(); ++i){
			// Child i is taken to be the row ListBinder made for client i, so rows and list
			// entries must stay in the same order.
			View vi = lytList.getChildAt(i);
			FXClientInfo c = cl.get(i);
			
			// Status 1 means the client is already logged in, so its password box is hidden and,
			// under PAMM, its allocation is shown.
			boolean bAlreadyLogin = c.getLoginStatus() == 1;
			manageExtraViewsForItemRow(vi, bAlreadyLogin, c.getClientCode());			
			
			// getClientPasswordMap, setResult and SetAEPAMMListTask all use this tag to tie a row
			// back to its client.
			vi.setTag(c.getClientCode());
			if( bAlreadyLogin )
				bShowNotes = true;
		}
		
		// The PAMM note appears only when PAMM is on and at least one client is already logged in.
		lyPammText.setVisibility((isPAMM && bShowNotes)?View.VISIBLE:View.GONE);
			
	}
	
	//Map<ClientCode, Password> for all rows in the form
	private Map<String, String> getClientPasswordMap() {
		// Insertion order is kept so that the key order LoginClientTask sends in matches the key
		// order it later hands to setResult.
		Map<String, String> m = new LinkedHashMap<String, String>(lytList.getChildCount());
		
		for(int i=0; i<lytList.getChildCount(); ++i){
			View vi = lytList.getChildAt(i);
			EditText etPassword = (EditText)vi.findViewById(R.id.etPassword); 
			String clientCode = (String)vi.getTag();
			String password = etPassword.getText().toString();
			//add a row only when password is valid
			if(password.length() > 0){				
				m.put(clientCode, password);
			}
		}
		return m;
	}

	/**
	 * Pairs ccList[i] with response[i]. A null response, left by a failed call, shows Error;
	 * otherwise the reply code is described, and reply 1 switches the row to its logged-in layout.
	 */
	private void setResult(List<String> ccList, List<FXResponse> response) {
		for(int i=0; i<ccList.size(); ++i){
			String clientCode = ccList.get(i);
			FXResponse r = (FXResponse) response.get(i);
			
			View vi = lytList.findViewWithTag(clientCode);
			
			TextView tvStatus = (TextView)vi.findViewById(R.id.tvStatus);
			EditText etPassword = (EditText)vi.findViewById(R.id.etPassword);
			
			// The typed password is cleared whatever the outcome.
			etPassword.setText(null);

			if (r == null){
				tvStatus.setText(t("Error"));					
			}else{//display reply message to user
				tvStatus.setText(StatusMessageConst.getLoginClientByAgentDesc(ac.getResourceBundle(), r.getReply()));
				if(r.getReply() == 1){
					this.manageExtraViewsForItemRow(vi, true, clientCode);//when successfully login the client
				}
				
			}
		}		
	}
	
	/**
	 * Shows a row either as awaiting login or as logged in. Under PAMM, a logged-in row swaps its
	 * client code and status for a second client code label plus the allocation box and checkbox,
	 * filled from the client's FXPAMM entry.
	 */
	private void manageExtraViewsForItemRow(View vi, boolean bLogin, String sClientCode){
		
		EditText etPassword = (EditText)vi.findViewById(R.id.etPassword);
		EditText etAllocation = (EditText)vi.findViewById(R.id.etAllocation);
		CheckBox ckSelected = (CheckBox)vi.findViewById(R.id.chbSelected);
		TextView tvStatus = (TextView)vi.findViewById(R.id.tvStatus);
		TextView tvClientCode = (TextView)vi.findViewById(R.id.tvClientCode);
		TextView tvClientCode2 = (TextView)vi.findViewById(R.id.tvClientCode2);
		// INVISIBLE rather than GONE keeps the password's space, so the row's layout does not
		// shift.
		etPassword.setVisibility(bLogin?View.INVISIBLE:View.VISIBLE);

		etAllocation.setVisibility(isPAMM?View.VISIBLE:View.GONE);
		ckSelected.setVisibility(isPAMM?View.VISIBLE:View.GONE);
		
		if(isPAMM)
		{
			etAllocation.setVisibility(bLogin?View.VISIBLE:View.GONE);
			ckSelected.setVisibility(bLogin?View.VISIBLE:View.GONE);
			tvStatus.setVisibility(bLogin?View.GONE:View.VISIBLE);
			tvClientCode.setVisibility(bLogin?View.GONE:View.VISIBLE);
			tvClientCode2.setVisibility(bLogin?View.VISIBLE:View.GONE);
			if(bLogin)
			{
				bEnabledAllocation = true;
				tvClientCode2.setText(tvClientCode.getText());
				// The FXPAMM is looked up in mmModeMap by client code; SetAEPAMMListTask later
				// changes this same object.
				FXPAMM fxpamm = ((FXPAMM)ac.getTradeMgr().getControlManager().getmmModeMap().get(sClientCode));
				etAllocation.setText(String.valueOf(fxpamm.getNCoeff()));
				ckSelected.setChecked(fxpamm.getBStatus());
			}
		}
	}
	
	
	//perform Save action
	public void btnSave_onClick(View v){
		UIHelper.hideInputMethod(this);
		
		//Map<ClientCode, Password> for all rows in the form
		Map<String, String> m = this.getClientPasswordMap();
		//call back-end API which does async processing and update result into this form(by setResult)
		new LoginClientTask(mContext, m).execute();
		
		// Both tasks start from the same click; the PAMM task runs only if at least one logged-in
		// PAMM row has been shown.
		if( bEnabledAllocation )
			new SetAEPAMMListTask(mContext).execute();
	}
	
	//perform Continue action
	public void btnContinue_onClick(View v){		
		UIHelper.hideInputMethod(this);
		
		//if started from login, continue to the main tabs
		if(bFromLogin){
			//refresh order list before leaving login
			ac.getFEControlMgr().refreshAllOrderList(this, new Intent(this, TabMain.class), true);			
		}else{//if login from manual menu action, just close this activity
			finish();
		}
	}	
	
	@Override
	public void onBackPressed() {
		//if this is login time, exit application button need popup dialog to check user confirm exit action
		if(bFromLogin){
			// During login, Back asks before exiting, using the dialog built in onCreateDialog.
			showDialog(DIALOG_EXIT_PROMPT_ID);			 
		}else{//if manual menu action, close login client form directly
			finish();
		}		 
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
			case DIALOG_EXIT_PROMPT_ID:				
				return UIHelper.createExitPromptDialog(this);
        }
		return super.onCreateDialog(id);
	}


	
	/**
	 * Logs in each client in the map one call at a time, in map order.
	 */
	private class LoginClientTask extends ASAsyncTask{
		private Context mContext;
		private Map<String, String> mClientPasswordMap;
		private List<FXResponse> mResponseList;
		private Throwable mThrowable;
		
		public LoginClientTask(Context context, Map<String, String> clientPasswordMap){
			mContext = context;
			mClientPasswordMap = clientPasswordMap;			
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			mResponseList = new ArrayList<FXResponse>(mClientPasswordMap.size());
			
	    	for (Map.Entry<String, String> e : mClientPasswordMap.entrySet()) {
				String clientCode = e.getKey();
				String password = e.getValue();//client login password
				try{
					FXResponse response = ac.getTradeMgr().activateClient(clientCode, password);
					mResponseList.add(response);
				}catch(Throwable t){
					mThrowable = t;
					// A null is still added so that mResponseList keeps one entry per client, in
					// the same order as the map keys.
					mResponseList.add(null);
				}				
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			//show the progress dialog when the ASyncTask is started			
			showProgressDialog(mContext, t("Login Client"), null, null);						
		}

		@Override
        protected void onPostExecute(FXResponse result) {
			//hide the progress dialog when the ASyncTask is finished
			hideProgressDialog();
			
			// If any call threw, only the last error is shown and no row is updated, including
			// rows whose call succeeded.
			if(mThrowable != null){//if any error from doInBackground()
				showErrorInDialog(mThrowable, mContext);
				return;				
			}
			
			// The keySet of the same LinkedHashMap gives the order the calls were made in,
			// matching mResponseList.
			List<String> ccList = new ArrayList<String>(mClientPasswordMap.keySet());
			setResult(ccList, mResponseList);
		}		
	}

	/**
	 * Compares each logged-in PAMM row's allocation text and checkbox against its FXPAMM entry and
	 * applies any change to that entry. When something changed, it sends both the full list and
	 * the changed list.
	 */
	private class SetAEPAMMListTask extends ASAsyncTask{
		private Context mContext;
		private Throwable mThrowable;
		/**
		 * Holds one FXPAMM per row in row order, including rows not logged in, so onPostExecute
		 * can index it by child position.
		 */
		private ArrayList mmModeListNew;
		/**
		 * Counts logged-in rows whose allocation box was left empty; those rows keep their old
		 * coefficient.
		 */
		private int nContainsEmptyString;

		/**
		 * NO_CHANGE stays when no row changed; NOT_PAMM is set when changes exist but isPAMM is
		 * false; any other value comes from setAEPAMMList.
		 */
		public final int NOT_PAMM = -1, NO_CHANGE = -2;
		private int actionPerformedPAMM = NO_CHANGE;
		
		public SetAEPAMMListTask(Context context){
			mContext = context;
		}

		@Override
		protected
		FXResponse doInBackground(Void... params) {
			mmModeListNew = new ArrayList();
			ArrayList mmModeListUpdate = new ArrayList();
			for(int i=0; i<lytList.getChildCount(); ++i){
				View vi = lytList.getChildAt(i);
				EditText etAllocation = (EditText)vi.findViewById(R.id.etAllocation); 
				CheckBox ckSelected = (CheckBox)vi.findViewById(R.id.chbSelected);
				String clientCode = (String)vi.getTag();
				boolean bUpdate = false, bSelectedNew;
				int nAllocationNew;
				FXPAMM fxpamm = (FXPAMM)ac.getTradeMgr().getControlManager().getmmModeMap().get(clientCode);
				// Rows without a shown allocation box are added to the full list unchanged.
				if(etAllocation.isShown())//use etAllocation represent client has already logged.
				{
					String sAllocation = etAllocation.getText().toString();
					bSelectedNew = ckSelected.isChecked();
					nAllocationNew = fxpamm.getNCoeff();
					
					if( sAllocation.equals("") )
						++nContainsEmptyString;
					else
					{
						// Text that is not an int is kept in mThrowable for onPostExecute to show;
						// the old allocation stays.
						try{
							int allocation = Integer.parseInt(sAllocation);
							// Example: with a coefficient of 50, the text "60" sets the
							// coefficient to 60 and marks the row; the text "50" leaves it
							// unmarked unless the checkbox changed.
							if( allocation != nAllocationNew )
							{
								fxpamm.setNCoeff(allocation);
								bUpdate = true;
							}
						}catch(NumberFormatException nfe){
							mThrowable = nfe;
						}
					}
					
					if( bSelectedNew != (Boolean)fxpamm.getBStatus() )
					{
						fxpamm.setBStauts(bSelectedNew);
						bUpdate = true;
					}
					
					if( bUpdate )
						mmModeListUpdate.add(fxpamm);
				}
				
				mmModeListNew.add(fxpamm);
			}
			
			int nUpdateSize = mmModeListUpdate.size() ;
			if( nUpdateSize > 0 )
			{
				// Nothing is sent when no row changed, so actionPerformedPAMM stays NO_CHANGE.
				actionPerformedPAMM = isPAMM?ac.getTradeMgr().getControlManager().setAEPAMMList(mmModeListNew, mmModeListUpdate):NOT_PAMM;
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			//show the progress dialog when the ASyncTask is started			
			showProgressDialog(mContext, t("Save"), null, null);						
		}

		@Override
        protected void onPostExecute(FXResponse result) {
			// Each empty box is refilled with the coefficient held for its row, found at the same
			// index in mmModeListNew; the loop stops once every counted box is refilled.
			if(nContainsEmptyString>0)
			{
				for(int i=0; nContainsEmptyString>0 && i<lytList.getChildCount(); ++i)
				{
					View vi = lytList.getChildAt(i);
					EditText etAllocation = (EditText)vi.findViewById(R.id.etAllocation); 
					String sAllocation = etAllocation.getText().toString();
					
					if( etAllocation.isShown() && sAllocation.equals("") )
					{
						etAllocation.setText(String.valueOf(((FXPAMM)mmModeListNew.get(i)).getNCoeff()));
						--nContainsEmptyString;
					}
				}
			}
			
			//hide the progress dialog when the ASyncTask is finished
			hideProgressDialog();	
			String sPAMMReply = "";
			// A reply dialog appears only for NO_CHANGE or a reply of 1 or more; NOT_PAMM, 0 and
			// other values show none.
			if( actionPerformedPAMM == NO_CHANGE )
				sPAMMReply = RS.T("No Change");
			else if ( actionPerformedPAMM >= 1 )
				sPAMMReply = RS.T("Success");
			
			if(!sPAMMReply.equals(""))
			{
				try {
					new AlertDialog.Builder(mContext)
					.setMessage(sPAMMReply)
					.setTitle(RS.T("PAMM") +" - "+ RS.T("Reply"))
					.setNeutralButton(RS.T("OK"), null)
					.show();
				}catch (Throwable t) {
					Log.e(tag, "Failed to show Msg_No_Action in a dialog", t);
				}
			}
			// A parse error is shown after the reply dialog, so a row holding text like "abc" can
			// produce both a No Change reply and an error.
			if(mThrowable != null){//if any error from doInBackground()
				showErrorInDialog(mThrowable, mContext);
				return;				
			}
			
		}		
	}
	
}
