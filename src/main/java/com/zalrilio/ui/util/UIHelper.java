/*
 * Static UI helpers. They format and colour currency text, inject views into fields marked with
 * InjectView by reflection, and translate view text through RS.T. They also build exit and logout
 * dialogs, restart after the AppContext loses initialization, hide the keyboard, convert dp to
 * pixels, fill spinners and format dates. A null amount or date renders as the translated N/A.
 */
package com.zalrilio.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.Main;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.account.Login;
import com.zalrilio.feapp.ui.RS;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class UIHelper {
	private static final String tag = "UIHelper";

	private UIHelper(){
	}

	/**
	 * Despite the names, the colour arguments are used as colour values, not resource ids; null
	 * picks the themed defaults. Zero and positive values get the positive colour.
	 */
	public static void setCurrencyField(TextView textView, BigDecimal value, Integer positiveColorID, Integer negativeColorID){
		if(positiveColorID == null)
			positiveColorID = (int) AppContext.getInstance().getResources().getColor(R.color.positiveCurrencyColor);

		if(negativeColorID == null)
			negativeColorID = (int) AppContext.getInstance().getResources().getColor(R.color.negativeCurrencyColor);

		Integer labelColorID = (int) AppContext.getInstance().getResources().getColor(R.color.labelColor);

		if(value == null){
			textView.setText(RS.T("N/A"));
			textView.setTextColor(labelColorID);
			return;
		}

		textView.setText(Helper.formatAmount(value));
		if(value.compareTo(BigDecimal.ZERO)==-1)
			textView.setTextColor(negativeColorID);
		else
			textView.setTextColor(positiveColorID);
	}

	public static String convertBigDecimalToCurrency(BigDecimal value){
		if(value == null)
			return RS.T("N/A");
		return Helper.formatAmount(value);
	}

	/**
	 * Scans fields of the runtime class and its direct superclass only. A view that is not found
	 * injects null. An exception logs and stops the remaining fields.
	 */
	public static void injectViews(Object contentController, View root) {
		try {
			List<Field> fields = new ArrayList<Field>();
			fields.addAll(Arrays.asList(contentController.getClass().getDeclaredFields()));

			if (contentController.getClass().getSuperclass() != null) {
				fields.addAll(Arrays.asList(contentController.getClass()
						.getSuperclass().getDeclaredFields()));
			}

			for (Field field : fields) {
				if (field.isAnnotationPresent(InjectView.class)) {
					View view = root.findViewById(field
							.getAnnotation(InjectView.class).value());
					field.setAccessible(true);
					field.set(contentController, view);
				}
			}
		} catch (Exception e) {
			Log.e(tag, "Exception in injectViews", e);
		}
	}

	/**
	 * Missing ids and views that are not TextViews are logged and skipped.
	 */
	public static void localizeViews(View root, int... viewIds) {
		for (int viewId : viewIds) {
			View v = root.findViewById(viewId);
			if (v == null) {
				Log.e(tag, "Cannot find view - " + viewId);
			} else if (v instanceof TextView) {
				localizeTextView((TextView) v);
			} else {
				Log.e(tag, "Unsupported view type - " + v.getClass().getName());
			}
		}
	}

	/**
	 * The current text and hint serve as lookup keys, so a second call looks up already translated
	 * text. Empty text or hints are left alone.
	 */
	public static void localizeTextView(TextView... tViews) {
		for (TextView tv : tViews) {
			CharSequence t = tv.getText();
			CharSequence h = tv.getHint();
			if (!TextUtils.isEmpty(t)) {
				tv.setText(RS.T(t.toString()));
			}
			if (!TextUtils.isEmpty(h)) {
				tv.setHint(RS.T(h.toString()));
			}
		}
	}

	/**
	 * When the server enables logout on back, the logout prompt is used instead. The dialog is
	 * built on the parent activity when there is one, such as the tab host of a TabGroupActivity
	 * child. Yes logs out and finishes the given activity; No only dismisses.
	 */
	public static Dialog createExitPromptDialog(final Activity activity){
		if(ServerProperties.getInstance().isLogoutForBackButton())
			return createLogoutPromptDialog(activity);

		Activity owner = (activity.getParent()==null)?activity:activity.getParent();
		return new AlertDialog.Builder(owner)
				.setMessage(RS.T("InternalFrameTitlePane-Close") + "?")
				.setTitle(RS.T("InternalFrameTitlePane-Close"))
				.setPositiveButton(RS.T("Yes"),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						AppContext.getInstance().asyncLogoutUser();
						activity.finish();
					}
				})
				.setNegativeButton(RS.T("No"), null)
				.create();
	}

	/**
	 * Here the activity only picks the dialog owner. Yes logs out, then finishes the app's active
	 * activity and starts Login from it, doing nothing more if no activity is active.
	 */
	public static Dialog createLogoutPromptDialog(final Activity activity) {
		Activity owner = (activity.getParent()==null)?activity:activity.getParent();
		return new AlertDialog.Builder(owner)
				.setMessage(RS.T("Logout_Msg"))
				.setTitle(RS.T("Logout"))
				.setPositiveButton(RS.T("Yes"),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						AppContext.getInstance().asyncLogoutUser();
						Intent i = new Intent(AppContext.getInstance(), Login.class);
						Activity a = AppContext.getInstance().getActiveActivity();
						if(a != null){
							a.finish();
							a.startActivity(i);
						}
					}
				})
				.setNegativeButton(RS.T("No"), null)
				.create();
	}

	/**
	 * Runs only while AppContext is uninitialized. Any activity other than Main is finished, and
	 * Login or TabMain also relaunches Main.
	 */
	public static void restartOnKill(Activity activity){
		if(!(activity instanceof Main) && !AppContext.getInstance().isInitialized()){
			activity.finish();
			if(activity instanceof Login
					|| activity instanceof TabMain ){
				activity.startActivity(new Intent(AppContext.getInstance(),
						Main.class));
			}
		}
	}

	/**
	 * Does nothing without a focused view; any error is ignored.
	 */
	public static void hideInputMethod(Activity activity) {
		if(activity.getCurrentFocus()!=null){
			try{
				InputMethodManager inputManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), 0);
			}catch(Throwable t){	}
		}
	}

	/**
	 * Example: 16 dp at density 2.0 gives 32 px.
	 */
	public static float dp2px(float dp, Resources resource) {
		return resource.getDisplayMetrics().density * dp;
	}
	
	/**
	 * Items display through their toString.
	 */
	public static <T> Spinner initSpinner(Context context, List<T> list) {
		Spinner spinner = (Spinner) LayoutInflater.from(context).inflate(R.layout.drop_down_spinner, null);
		 initSpinner(context, list, spinner);
		 return spinner;
	}
	
	public static <T> void initSpinner(Context context, List<T> list, Spinner spinner) {
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	public static String formatDateForDisplay(Date date) {
		return (date == null)?RS.T("N/A"):FEConst.clientDateFormat.format(date);
	}
	
	/**
	 * Copies only year, month and day from the given calendar into a default-zone calendar before
	 * formatting.
	 */
	public static String formatDateForDisplay(Calendar day) {
		if(day == null) return RS.T("N/A");
		Calendar cal = new GregorianCalendar();
		cal.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		return formatDateForDisplay(cal.getTime());
	}
}
