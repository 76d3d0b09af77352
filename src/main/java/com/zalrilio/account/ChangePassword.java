/*
 * Lets a user change the login password, the service password, or both, and also serves as a
 * forced step after login when the intent sets bForceChangePassword. initLayout decides from the
 * security status, agent flag and security settings which sections are checked, locked or hidden.
 * btnSubmit_onClick validates each checked section with checkForm, then sends it through
 * changePassword. changePassword runs ChangePasswordTask and waits for its reply. Messages from
 * both sections collect in one StringBuilder that is shown in a single dialog. In forced mode,
 * closing that dialog after full success goes on through finishAtivity.
 */
package com.zalrilio.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.UIHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePassword extends BaseActivity
{
	private static final String tag = "ChangePassword";
	private static final int DIALOG_EXIT_PROMPT_ID = 0;

	private AppContext ac;
	/**
	 * Read from the intent in onCreate. When true, the checkboxes cannot be toggled, dialogs
	 * attach to this activity instead of the parent, and Back shows an exit prompt.
	 */
	private boolean bForceChangePassword;
	
	private TextView tvNeedChangePassword;
	private TextView tvNeedChangePin;

	private CheckBox chbPassword;
	private LinearLayout lytPassword;
	private EditText etCurrentPassword;
	private EditText etNewPassword;
	private EditText etReEnterPassword;

	private CheckBox chbPin;
	private LinearLayout lytPin;
	private EditText etCurrentPin;
	private EditText etNewPin;
	private EditText etReEnterPin;
	
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Returning before setContentView leaves every view field null, so nothing below may run
		// on an uninitialized app.
		if (!getApp().isInitialized())
			return;
		setContentView(R.layout.change_password);
		
		ac = (AppContext)getApp();

		tvNeedChangePassword = (TextView) findViewById(R.id.tvNeedChangePassword);
		tvNeedChangePin = (TextView) findViewById(R.id.tvNeedChangePin);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);

		lytPassword = (LinearLayout) findViewById(R.id.lytPassword);
		chbPassword = (CheckBox) findViewById(R.id.chbPassword);
		etCurrentPassword = (EditText) findViewById(R.id.etCurrentPassword);
		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etReEnterPassword = (EditText) findViewById(R.id.etReEnterPassword);

		// The 20-character cap applies only to the new and re-entered password fields, not to the
		// current password or any PIN field.
		InputFilter[] FilterArray = new InputFilter[1]; 
		FilterArray[0] = new InputFilter.LengthFilter(20);
		etNewPassword.setFilters(FilterArray);
		etReEnterPassword.setFilters(FilterArray);

		lytPin = (LinearLayout) findViewById(R.id.lytPin);
		chbPin = (CheckBox) findViewById(R.id.chbPin);
		etCurrentPin = (EditText) findViewById(R.id.etCurrentPin);
		etNewPin = (EditText) findViewById(R.id.etNewPin);
		etReEnterPin = (EditText) findViewById(R.id.etReEnterPin);

		bForceChangePassword = getIntent().getBooleanExtra("com.zalrilio.bForceChangePassword", false);
		
		// Labels are set before initLayout so that the forced-change notices in initLayout are
		// written onto already translated views.
		reTranslate();

		initLayout();
	}

	private void initLayout()
	{
		int nPasswordDisabled = ac.getTradeMgr().getControlManager().getSecuritySetting().getPasswordDisabled();
		// Any nonzero setting counts as disabled here, while the section-hiding test below checks
		// for exactly 1.
		boolean bDisablePassword = nPasswordDisabled == 0 ? false : true;
		int securityStatus = ac.getUser_2().getSecurityStatus();
		boolean bAgent = ac.getUser_2().getIsAgent();
		// Status -1 forces both changes, -3 forces only the password, and -4 forces only the
		// service password; for -1 and -4 the service password is also skipped when password
		// change is disabled or the user is an agent.
		boolean bForceChangePass = (securityStatus == -3 || securityStatus == -1) ? true : false;
		boolean bForcePinPassword = (securityStatus == -4 || securityStatus == -1) ? (bDisablePassword ? false : true) : false;
		bForcePinPassword = bAgent ? false : bForcePinPassword;	// for agent client account, service password change logic
		
		// In forced mode each section starts checked exactly when it is required, and its checkbox
		// is disabled so the user cannot uncheck it.
		chbPassword.setChecked(bForceChangePassword && bForceChangePass);
		chbPassword.setEnabled(!bForceChangePassword);	//disable user ability to click
		chbPassword.setFocusable(!bForceChangePassword);
		chbPin.setChecked(bForceChangePassword && bForcePinPassword);
		chbPin.setEnabled(!bForceChangePassword);	//disable user ability to click
		chbPin.setFocusable(!bForceChangePassword);

		// The notice text depends only on the status, but it becomes visible only when the screen
		// was opened in forced mode.
		tvNeedChangePassword.setText(bForceChangePass ? RS.T("Msg_First_Change_Password") : null);
		tvNeedChangePassword.setVisibility(bForceChangePassword && bForceChangePass ? View.VISIBLE : View.GONE);
		tvNeedChangePin.setText(bForcePinPassword ? RS.T("Msg_First_Change_ServicePin") : null);
		tvNeedChangePin.setVisibility(bForceChangePassword && bForcePinPassword ? View.VISIBLE : View.GONE);
		
		// Runs after the checkboxes are set, so the field enabled states match the initial checked
		// states.
		setEditView(chbPassword, lytPassword);
		setEditView(chbPin, lytPin);
		
		// The service-password section is hidden for agents, when password change is disabled
		// (value 1), or in forced mode when only the login password is required.
		if(bAgent || nPasswordDisabled == 1 || (bForceChangePassword && !bForcePinPassword))
		{	// if agent client account (no change account pin password)
			chbPin.setVisibility(View.GONE);
			lytPin.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables or disables every child of parent to match the checkbox and clears its text, so
	 * unchecking a section discards what was typed. Every child must be an EditText or the cast
	 * throws.
	 */
	private void setEditView(Checkable ckb, ViewGroup parent)
	{
		int n = parent.getChildCount();
		for (int i = 0; i < n; i++)
		{
			parent.getChildAt(i).setEnabled(ckb.isChecked());
			parent.getChildAt(i).setClickable(ckb.isChecked());
			((EditText)parent.getChildAt(i)).setText(null);
		}
	}

	private void reTranslate()
	{
		chbPassword.setText(RS.T("Change Password"));
		etCurrentPassword.setHint(RS.T("Current Password"));
		etNewPassword.setHint(RS.T("New Password"));
		etReEnterPassword.setHint(RS.T("Val_ReEnter_New_Password"));
		
		chbPin.setText(RS.T("Change Service Password"));
		etCurrentPin.setHint(RS.T("Current Service Password"));
		etNewPin.setHint(RS.T("New Service Password"));
		etReEnterPin.setHint(RS.T("Val_ReEnter_New_Svc_Password"));
		
		btnSubmit.setText(RS.T("Submit"));
	}

	/**
	 * Validates one section and appends at most one error to text, returning false at the first
	 * failed rule. The order is: current empty, new empty, new equals current, re-entry mismatch,
	 * length, digits only for the service password, then server complexity for the login password.
	 */
	private boolean checkForm(boolean bPassword, String sCurrent, String sNew, String sReEnter, StringBuilder text)
	{
		// text may already hold the password section's message when the PIN section is checked, so
		// a line break keeps the two on separate lines.
		if (isAtLineEnd(text))
			text.append('\n');
		
		//default password length 6
		int nMinLength = ac.getTradeMgr().getControlManager().getSecuritySetting().getPasswordMinLength() == null ? 6 : ac.getTradeMgr().getControlManager().getSecuritySetting().getPasswordMinLength();
		
		//Default service password length 4-6
		int nMinLengthServicePassword = 4;
		int nMaxLengthServicePassword = 6;
		
		HashMap<String, Object> hashMap = ac.getTradeMgr().getControlManager().getBranchSetting().getBranchParameters();
		try
		{
			// Branch parameters override the 4–6 defaults only when present and parseable; a
			// non-numeric value is silently ignored and the default is kept.
			Object obj = hashMap.get("nClientServicePasswordMinLength");
			nMinLengthServicePassword = obj != null ? Integer.parseInt(obj.toString()) : nMinLengthServicePassword;
		}catch(NumberFormatException e){}
		
		try
		{
			Object obj = hashMap.get("nClientServicePasswordMaxLength");
			nMaxLengthServicePassword = obj != null ? Integer.parseInt(obj.toString()) : nMaxLengthServicePassword;
		}catch(NumberFormatException e){}
		
		String err_Invalid_Curr_Password = null;
		String err_Invalid_New_Password = null;
		String err_Same_As_Old_Password = null;
		String err_Unmatch_Password = null;
		String err_Min_Length = null;
		String err_New_Password_Complexity = null;
		
		if (bPassword)
		{
			// password
			RS.T("Change Password");

			err_Invalid_Curr_Password = RS.T("Err_Invalid_Curr_Password");
			err_Invalid_New_Password = RS.T("Err_Invalid_New_Password");
			err_Same_As_Old_Password = RS.T("Err_Same_As_Old_Password");
			err_Unmatch_Password = RS.T("Err_Unmatch_Password");
			err_Min_Length = RS.T("Err_Min_Length").replace("%1", Integer.toString(nMinLength));
		}
		else
		{
			// service password
			RS.T("Change Service Password");

			err_Invalid_Curr_Password = RS.T("Err_Invalid_Curr_Svc_Password");
			err_Invalid_New_Password = RS.T("Err_Invalid_New_Svc_Password");
			err_Same_As_Old_Password = RS.T("Err_Same_As_Old_Svc_Password");
			err_Unmatch_Password = RS.T("Err_Unmatch_Svc_Password");
			// When min equals max, both the too-short and too-long errors name the single exact
			// length. Otherwise a too-long value gets the generic invalid-new-password message;
			// for example, with min 4 and max 6, "1234567" has length 7 > 6 and gets that message.
			if (nMaxLengthServicePassword == nMinLengthServicePassword) {
				err_Min_Length = RS.T("Err_Svc_Length").replace("%1", Integer.toString(nMinLengthServicePassword));
				err_New_Password_Complexity = RS.T("Err_Svc_Length").replace("%1", Integer.toString(nMaxLengthServicePassword));
			}else{
				err_Min_Length = RS.T("Err_Min_Svc_Length").replace("%1", Integer.toString(nMinLengthServicePassword));
				err_New_Password_Complexity = err_Invalid_New_Password;
			}
		}

		String err_Non_Numerical_Svc_Pin = RS.T("Err_Non_Numerical_Svc_Pin");
		
		if (TextUtils.isEmpty(sCurrent))
		{
			text.append(err_Invalid_Curr_Password);
			return false;
		}
		if (TextUtils.isEmpty(sNew))
		{
			text.append(err_Invalid_New_Password);
			return false;
		}
		if (sCurrent.equals(sNew))
		{
			text.append(err_Same_As_Old_Password);
			return false;
		}
		if (!sNew.equals(sReEnter))
		{
			text.append(err_Unmatch_Password);
			return false;
		}
		if (bPassword)
		{
			if (sNew.length() < nMinLength)
			{
				text.append(err_Min_Length);
				return false;
			}
		}
		else
		{
			if (sNew.length() < nMinLengthServicePassword)
			{
				text.append(err_Min_Length);
				return false;
			}
			if (sNew.length() > nMaxLengthServicePassword)
			{
				text.append(err_New_Password_Complexity);
				return false;
			}
			// Digits-only check for the service password, using whatever Integer.parseInt accepts.
			// A value outside int range would fail here even if it were all digits.
			if (!sNew.isEmpty())
			{
				if (!isInteger(sNew))
				{
					text.append(err_Non_Numerical_Svc_Pin);
					return false;
				}
			}
		}
		
		// Complexity applies only to the login password; 0 means no rule, and values other than 1
		// or 2 add no check.
		if(bPassword && AppContext.getServerProperties().getPasswordComplexity() != 0) {
			if(AppContext.getServerProperties().getPasswordComplexity() == 1) {
				
				// Mode 1 needs at least one lowercase letter, one uppercase letter and one digit;
				// "abc123" fails here.
				Pattern r = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).+$");
				Matcher m = r.matcher(sNew);
				if(!m.matches()) {
					text.append(RS.T("PasswordComplexity_1"));
					return false;
				}
				
			} else if(AppContext.getServerProperties().getPasswordComplexity() == 2) {
				Pattern pattern = Pattern.compile("(.*\\d)");
			    Matcher matcher = pattern.matcher(sNew);
			    boolean hasNumber = matcher.find();
			    
			    pattern = Pattern.compile("(.*[A-Z])");
			    matcher = pattern.matcher(sNew);
			    boolean hasUpperChar = matcher.find();
			    
			    pattern = Pattern.compile("(.*[a-z])");
			    matcher = pattern.matcher(sNew);
			    boolean hasLowerChar = matcher.find();
			    
			    // Mode 2 needs at least two of the three classes digit, uppercase and lowercase;
			    // "abc123" passes with lowercase plus digit, while "abcdef" fails.
			    if(!((hasNumber && hasUpperChar) || (hasNumber && hasLowerChar) || (hasUpperChar && hasLowerChar))) {
			    	text.append(RS.T("PasswordComplexity_2"));
					return false;
			    }
			}
		}
		
		return true;
	}

	/**
	 * Unchecks a section after success and clears its fields. This also makes the failure test in
	 * btnSubmit_onClick skip that section.
	 */
	private void disablePasswordChange()
	{
		chbPassword.setChecked(false);
		setEditView(chbPassword, lytPassword);
	}

	private void disablePinChange()
	{
		chbPin.setChecked(false);
		setEditView(chbPin, lytPin);
	}

	private void popupDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener onDismiss)
	{
		// Outside forced mode the dialog is built on getParent(), since the activity is then
		// hosted inside another one. A dialog with an OK action cannot be cancelled, so the
		// follow-up in onDismiss runs only through that button.
		new AlertDialog.Builder(bForceChangePassword ? this : getParent())
		.setTitle(title)
		.setMessage(message)
		.setCancelable(onDismiss == null)
		.setNeutralButton(RS.T("OK"), onDismiss)
		.show();
	}

	private static boolean isAtLineEnd(CharSequence text)
	{
		// true if the text is not empty and doesn't end with a line break
		return TextUtils.isEmpty(text) ? false : text.charAt(text.length() - 1) != '\n';
	}

	/**
	 * Returns true only for server reply 1. A null response returns false and appends no message,
	 * since the task logs the error itself.
	 */
	private boolean changePassword(boolean bPassword, String oldPassword, String newPassword, StringBuilder text)
	{
		if (isAtLineEnd(text))
			text.append('\n');

		boolean bChanged = false;
		try
		{
			ChangePasswordTask task = new ChangePasswordTask(bForceChangePassword ? this : getParent(), bPassword, oldPassword, newPassword);
			// get() blocks until the task finishes. If the user cancels the progress dialog, get
			// throws, and the catch below reports Failed.
			FXResponse fxResp = (FXResponse) task.execute().get();
			if (fxResp == null)
				return false;	// error occurred, no message

			switch (fxResp.getReply())
			{
				case 1:
					text.append(RS.T(bPassword ? "Result_Password_Changed" : "Result_Svc_Password_Changed"));
					bChanged = true;
					break;
				case 10:
					text.append(RS.T(bPassword ? "Err_Invalid_Password" : "Err_Invalid_Svc_Password"));
					break;
				// Reply 12 has a message only for the login password; for the service password
				// nothing is appended, but the result is still unchanged.
				case 12:
					if (bPassword)
						text.append(RS.T("Err_Used_Password"));
					break;
				default:
					text.append(RS.T(bPassword ? "Change Password" : "Change Service Password"));
					text.append(": ");
					text.append(RS. T("Failed"));
					break;
			}
		}
		catch (Throwable t)
		{
			Log.e(tag, "Error in changePassword", t);
			text.append(RS.T(bPassword ? "Change Password" : "Change Service Password"));
			text.append(": ");
			text.append(RS. T("Failed"));
		}
		return bChanged;
	}

	/* Event Handlers */

	public void chbPassword_onClick(View view)
	{
		setEditView((Checkable)view, lytPassword);
	}

	public void chbPin_onClick(View view)
	{
		setEditView((Checkable)view, lytPin);
	}

	public void btnSubmit_onClick(View view)
	{
		String currPassword = etCurrentPassword.getText().toString();
		String newPassword = etNewPassword.getText().toString();
		String reEnterPassword = etReEnterPassword.getText().toString();
		
		String currPin = etCurrentPin.getText().toString();
		String newPin = etNewPin.getText().toString();
		String reEnterPin = etReEnterPin.getText().toString();
		
		UIHelper.hideInputMethod(this);
		
		StringBuilder message = new StringBuilder();
		boolean bPasswordChanged = false;
		boolean bPinChanged = false;
		// With neither section checked there is nothing to validate, so no dialog is shown.
		if (!chbPassword.isChecked() && !chbPin.isChecked())
		{
			return;
		}
		
		// The password is processed before the PIN, and both append to the same message. A failure
		// in one does not stop the other from being sent.
		if (chbPassword.isChecked())
		{
			if (checkForm(true, currPassword, newPassword, reEnterPassword, message))
			{
				bPasswordChanged = changePassword(true, currPassword, newPassword, message);
				if(bPasswordChanged)
					disablePasswordChange();
			}
		}
		if (chbPin.isChecked())
		{
			if (checkForm(false, currPin, newPin, reEnterPin, message))
			{
				bPinChanged = changePassword(false, currPin, newPin, message);
				if(bPinChanged)
					disablePinChange();
			}
		}

		// Changed sections have already been unchecked, so this is true when any section still
		// checked failed validation or was rejected. Only when nothing failed does the dialog's OK
		// go on to finishAtivity.
		if(chbPassword.isChecked() && !bPasswordChanged || chbPin.isChecked() && !bPinChanged)
		{
			popupDialog(RS.T("Change Password"), message, null);
		}
		else
		{
			popupDialog(RS.T("Change Password"), message, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					if (which == AlertDialog.BUTTON_NEUTRAL)
						finishAtivity();
				}
			});
		}
	}
	
	/**
	 * In forced mode, 2FA mode 0 continues to the agent client chooser or, for others, to the main
	 * tabs after order lists refresh. Mode 1 continues to the one-time-password screen and passes
	 * the OTP secret along. Any other mode does nothing, and the screen stays open.
	 */
	public void finishAtivity()
	{
		if(bForceChangePassword) 
		{
			int n2FAMode = getIntent().getIntExtra("com.zalrilio.n2FAMode", 0);
			
			if( n2FAMode==0 )
			{
				if (ac.getUser_2().getIsAgent()) {
					finish();	
					Intent intent = new Intent(this, LoginMultipleClient.class);
					intent.putExtra("com.zalrilio.bFromLogin", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, TabMain.class);
					// Non-agents are not finished here; the next screen is handed to
					// refreshAllOrderList with the intent to start.
					ac.getFEControlMgr().refreshAllOrderList(this, intent, true);
				}
			}
			else if( n2FAMode==1 )
			{
				Intent intent = new Intent(this, OneTimePassword.class);
				intent.putExtra("com.zalrilio.sOTPSecret", (String)getIntent().getStringExtra("com.zalrilio.sOTPSecret"));
				
				if (ac.getUser_2().getIsAgent()) {
					finish();	
					startActivity(intent);
				} else {
					ac.getFEControlMgr().refreshAllOrderList(this, intent, true);
				}
			}

		} else {
			finish();
		}

	}

	@Override
	public void onBackPressed()
	{
		// A forced change cannot be left with Back; the user gets the exit prompt from
		// onCreateDialog.
		if (bForceChangePassword)
			showDialog(DIALOG_EXIT_PROMPT_ID);
		else
			finish();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case DIALOG_EXIT_PROMPT_ID:
				return UIHelper.createExitPromptDialog(this);
			default:
				break;
		}
		return super.onCreateDialog(id);
	}
	
	private boolean isInteger(String input)  
	{  
	   try
	   {  
		   Integer.parseInt(input);  
	      return true;  
	   }  
	   catch( Exception e)  
	   {  
	      return false;  
	   }  
	}

	/* Helper Classes */

	private class ChangePasswordTask extends com.zalrilio.ui.util.ASAsyncTask
	{
		private final Context context;
		private final boolean isPassword;
		private final String sCurrent;
		private final String sNew;
		private Throwable error;
		
		public ChangePasswordTask(Context context, boolean isPassword, String sCurrent, String sNew)
		{
			this.context = context;
			this.isPassword = isPassword;
			this.sCurrent = sCurrent;
			this.sNew = sNew;
		}
		@Override
		protected FXResponse doInBackground(Void... params)
		{
			try
			{
				return isPassword ? ac.getTradeMgr().changePassword(sCurrent, sNew) : ac.getTradeMgr().changeServicePassword(sCurrent, sNew);
			}
			catch (Throwable e)
			{
				error = e;
				return null;
			}
		}

		@Override
		protected void onCancelled()
		{
			hideProgressDialog();
			Toast.makeText(context, RS.T("Cancelled"), Toast.LENGTH_SHORT).show();
		}
		@Override
		protected void onPreExecute()
		{
			// Cancelling the progress dialog cancels the task with interruption, which leads to
			// onCancelled instead of onPostExecute.
			showProgressDialog(context, RS.T("Change Password"), null, new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					cancel(true);
				}
			});
		}
		@Override
		protected void onPostExecute(FXResponse result)
		{
			hideProgressDialog();
			if (error != null)
				Log.e(tag, "Error in ChangePasswordTask", error);
		}
	}
}
