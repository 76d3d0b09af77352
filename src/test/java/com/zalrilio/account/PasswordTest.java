/*
 * Exercises the password screens reached after a login. A one-time-password screen rejects an
 * empty code and a wrong code and accepts the current TOTP. A forced password change reports each
 * validation rule, a service PIN change is made from the account menu, and an agent account gets
 * the complexity rule. Every check fills EditTexts, taps Submit and reads the resulting alert
 * through dialog(), which also dismisses it so that the next submit shows a fresh alert.
 */
package com.zalrilio.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.feapp.ui.RS;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PasswordTest extends AppTest {

	/** The message of the next alert dialog the app shows; the dialog is then closed. */
	static String dialog() {
		// Progress spinners are also AlertDialogs, so they are skipped; otherwise a "please wait"
		// dialog could be read in place of the result message.
		waitFor("dialog", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String text = String.valueOf(shadowOf(d).getMessage());
		// The alert is closed with its neutral button, which each result alert here must have.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		return text;
	}

	/** The code an authenticator app shows now (RFC 6238) for otp1's secret JBSWY3DPEHPK3PXP. */
	private static String totp() throws Exception {
		byte[] key = { 'H', 'e', 'l', 'l', 'o', '!', (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef };
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key, "HmacSHA1"));
		// The counter is the number of whole 30-second steps since the epoch, written as an 8-byte
		// big-endian long; at 90 000 ms the counter is 3.
		byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
		// Dynamic truncation uses the low four bits of the last byte of the 20-byte SHA-1 output
		// as an offset from 0 to 15, so the four bytes read always stay within the hash.
		int o = h[19] & 15;
		// Masking the top bit gives a non-negative 31-bit number, and the remainder mod 1 000 000
		// is padded to six digits; 4321 becomes "004321".
		return String.format("%06d", (ByteBuffer.wrap(h, o, 4).getInt() & 0x7fffffff) % 1000000);
	}

	private static void otp(Activity a, String code) {
		((EditText) a.findViewById(R.id.etOneTimePassword)).setText(code);
		a.findViewById(R.id.btnSubmit).performClick();
	}

	@Test
	public void oneTimePasswordLetsTheRightCodeIn() throws Exception {
		OneTimePassword screen = loginAs("otp1", "pass1", OneTimePassword.class);
		assertEquals("JBFHX9CSUMMI2IFV", text(screen, R.id.tvSecretKey));
		// Submits an empty code first, then a five-digit code, so that each gets its own message
		// before the valid code is sent.
		otp(screen, "");
		assertEquals(RS.T("Please enter the One-Time Password in your Google Authenticator"), dialog());
		otp(screen, "12345");
		assertEquals(RS.T("Invalid One-Time Password"), dialog());
		otp(screen, totp());
		next(TabMain.class);
	}

	/**
	 * The values are read in order: current, new, then re-entered, so at least three are needed.
	 */
	private static void fill(Activity a, int current, int neu, int again, String... values) {
		((EditText) a.findViewById(current)).setText(values[0]);
		((EditText) a.findViewById(neu)).setText(values[1]);
		((EditText) a.findViewById(again)).setText(values[2]);
		a.findViewById(R.id.btnSubmit).performClick();
	}

	private static String password(Activity a, String... values) {
		fill(a, R.id.etCurrentPassword, R.id.etNewPassword, R.id.etReEnterPassword, values);
		return dialog();
	}

	private static String pin(Activity a, String... values) {
		fill(a, R.id.etCurrentPin, R.id.etNewPin, R.id.etReEnterPin, values);
		return dialog();
	}

	@Test
	public void forcedPasswordChangeChecksAndChangesThePassword() {
		ChangePassword screen = loginAs("newpw1", "pass1", ChangePassword.class);
		assertEquals(RS.T("Msg_First_Change_Password"), text(screen, R.id.tvNeedChangePassword));
		// Each call changes one input from the final valid triple, so that only one rule fails;
		// the "%1" in the length message is filled with the minimum of 6.
		assertEquals(RS.T("Err_Same_As_Old_Password"), password(screen, "pass1", "pass1", "pass1"));
		assertEquals(RS.T("Err_Unmatch_Password"), password(screen, "pass1", "secret9", "secret8"));
		assertEquals(RS.T("Err_Min_Length").replace("%1", "6"), password(screen, "pass1", "abc", "abc"));
		assertEquals(RS.T("Err_Invalid_Password"), password(screen, "wrong1", "secret9", "secret9"));
		assertEquals(RS.T("Result_Password_Changed"), password(screen, "pass1", "secret9", "secret9"));
		next(TabMain.class);
		// After the change the old password is refused at a fresh login.
		login(start(), "newpw1", "pass1");
		assertEquals(RS.T("Err_Invalid_Login"), dialog());
	}

	@Test
	public void servicePinChangeFromTheAccountMenu() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		Activity screen = openAccountMenu(main, RS.T("Change Password or Service Pin"));
		// Ticking chbPin switches the form to the PIN fields that pin() fills.
		screen.findViewById(R.id.chbPin).performClick();
		assertEquals(RS.T("Err_Non_Numerical_Svc_Pin"), pin(screen, "1234", "12ab", "12ab"));
		assertEquals(RS.T("Err_Min_Svc_Length").replace("%1", "4"), pin(screen, "1234", "12", "12"));
		assertEquals(RS.T("Result_Svc_Password_Changed"), pin(screen, "1234", "5678", "5678"));
		// The menu is opened again for a second change; the old PIN 1234 is now refused, which
		// shows that the first change took effect.
		screen = openAccountMenu(main, RS.T("Change Password or Service Pin"));
		screen.findViewById(R.id.chbPin).performClick();
		assertEquals(RS.T("Err_Invalid_Svc_Password"), pin(screen, "1234", "4321", "4321"));
	}

	@Test
	public void agentPasswordNeedsItsComplexity() {
		LoginMultipleClient clients = loginAs("agent1", "pass1", LoginMultipleClient.class);
		clients.findViewById(R.id.btnContinue).performClick();
		Activity screen = openAccountMenu(next(TabMain.class), RS.T("Change Password or Service Pin"));
		screen.findViewById(R.id.chbPassword).performClick();
		// "secret9" is accepted for newpw1 above, but the agent account refuses it with the
		// complexity message.
		assertEquals(RS.T("PasswordComplexity_1"), password(screen, "pass1", "secret9", "secret9"));
	}
}
