package com.selbebex.carsangam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.carsangam.activity.HomeActivity;
import com.selbebex.carsangam.activity.LoginActivity;
import com.selbebex.carsangam.activity.SignupActivity;
import com.selbebex.carsangam.activity.SplashActivity;
import com.selbebex.carsangam.activity.VerifyOtpActivity;
import com.selbebex.carsangam.server.StubServer;
import com.selbebex.carsangam.stub.PushToken;
import com.selbebex.carsangam.utils.AppConstant;
import com.selbebex.carsangam.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and account jobs: start, sign in, sign up, verify, sign out, push token. */
public class AccountTest extends AppTest {

	/**
	 * Signs in first so user info is stored, then relaunches from the splash, which should skip
	 * login and go straight to HomeActivity.
	 */
	@Test
	public void storedUserStartsAtHome() throws Exception {
		signIn(R.id.googleLoginButton, "Asha", "asha@example.com");
		// Drops the HomeActivity start left by the sign-in, so follow below sees only what the
		// splash started.
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> AppUtils.isAuthenticatedAppInfo(app));
		// Moves the main looper's clock ahead 4 s so work the splash posted for later runs before
		// the next screen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		follow(HomeActivity.class);
	}

	@Test
	public void offlineStartAlertsAndSendsNothing() throws Exception {
		// A null active network is what the connectivity shadow reports as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The sleep and the 5 s idle give any request that was started time to answer, so the
		// assertions below would catch one.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(app.getString(R.string.title_of_data_message), message(ShadowDialog.getLatestDialog()));
		assertFalse(AppUtils.isAuthenticatedAppInfo(app));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void appInfoErrorShowsTheServersMessage() throws Exception {
		// The login page answers a request without an email with its error.
		pointPage("AppInfo", "login");
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// The dialog's message is the server's own error string, and nothing may be stored from
		// the failed answer.
		assertEquals("Email not registered", message(ShadowDialog.getLatestDialog()));
		assertFalse(AppUtils.isAuthenticatedAppInfo(app));
	}

	@Test
	public void verifiedSignInStoresUserAndOpensHome() throws Exception {
		// The server knows this email as a verified user, so sign-in goes straight to home.
		signIn(R.id.googleLoginButton, "Asha", "asha@example.com");
		follow(HomeActivity.class);
		assertEquals("asha@example.com", AppUtils.getUserInfo(app).getUserEmail());
	}

	/** Sign-in with an unknown email -> sign up -> verify -> home, from the launcher; the splash's push token is sent as gcm_id. */
	@Test
	public void newAccountSignsUpVerifiesAndOpensHome() throws Exception {
		// Clears the stored push token so the one sent as gcm_id must come from the splash's run,
		// checked against PushToken below.
		AppConstant.GCMTOKEN = null;
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> AppUtils.isAuthenticatedAppInfo(app));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		LoginActivity login = follow(LoginActivity.class);
		// A nanoTime suffix keeps the email unknown to the server, so the sign-in answer leads to
		// sign-up rather than home.
		String email = "neha" + System.nanoTime() + "@example.com";
		prompt(login, R.id.facebookLoginButton, "Neha", email);
		waitFor(login::isFinishing);

		SignupActivity signup = follow(SignupActivity.class);
		// This sign-in path passes an empty picture extra, not a missing one.
		assertEquals("", signup.getIntent().getStringExtra(AppConstant.SIGNUP_PICTURE_EXTRA));
		// Builds a ten-digit number starting with 9: with nanoTime % 10^9 = 123 the format gives
		// "9000000123".
		String mobile = String.format("9%09d", System.nanoTime() % 1000000000L);
		((EditText) signup.findViewById(R.id.mobileSignUpEditText)).setText(mobile);
		signup.findViewById(R.id.submitSignUpButton).performClick();
		waitFor(signup::isFinishing);
		// Reads the account the server recorded from the sign-up request, to check each field it
		// was sent.
		StubServer.User user = serverUser(email);
		assertEquals("Neha", user.username);
		assertEquals(AppConstant.FB_USER_TYPE, user.user_type);
		assertEquals(mobile, user.mobile_no);
		assertEquals(PushToken.getToken(app), user.gcm_id);

		VerifyOtpActivity verify = follow(VerifyOtpActivity.class);
		((EditText) verify.findViewById(R.id.input_otp)).setText(user.otp);
		verify.findViewById(R.id.btn_submit).performClick();
		// Submits twice; the assertion below checks that a repeated tap does not end in an
		// "Invalid OTP" toast.
		verify.findViewById(R.id.btn_submit).performClick();
		waitFor(verify::isFinishing);
		follow(HomeActivity.class);
		assertFalse("the code was sent twice", ShadowToast.showedToast("Invalid OTP"));
		assertTrue(user.mobile_verified);
		assertEquals(email, AppUtils.getUserInfo(app).getUserEmail());
	}

	@Test
	public void mobileNumberMustHaveTenDigits() throws Exception {
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, new Intent(app, SignupActivity.class)
				.putExtra(AppConstant.SIGNUP_EMAIL_EXTRA, "short" + System.nanoTime() + "@example.com")).setup().get();
		EditText mobile = (EditText) signup.findViewById(R.id.mobileSignUpEditText);
		int users = server.users.size();
		signup.findViewById(R.id.submitSignUpButton).performClick();
		assertEquals(signup.getString(R.string.cannot_be_empty), mobile.getError().toString());
		mobile.setText("987654321");
		signup.findViewById(R.id.submitSignUpButton).performClick();
		assertEquals(signup.getString(R.string.invalid_mobile_no), mobile.getError().toString());
		// Waits for any request that might have been sent, then confirms no user was added and the
		// screen stays open.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(users, server.users.size());
		assertFalse(signup.isFinishing());
	}

	/** Sign-in with an unverified mobile -> verify: empty and wrong codes, resend, then the SMS receiver fills and submits the code. */
	@Test
	public void unverifiedSignInVerifiesWithResentSms() throws Exception {
		// Seeds a server user who has a mobile but is not verified, so sign-in leads to
		// VerifyOtpActivity.
		StubServer.User user = new StubServer.User();
		user.username = "Kiran";
		user.email_id = "kiran" + System.nanoTime() + "@example.com";
		user.mobile_no = String.format("8%09d", System.nanoTime() % 1000000000L);
		user.user_type = AppConstant.GOOGLE_USERTYPE;
		// The server's threads also touch its users list, so the add holds its lock.
		synchronized (server) {
			server.users.add(user);
		}
		signIn(R.id.googleLoginButton, "Kiran", user.email_id);
		VerifyOtpActivity verify = follow(VerifyOtpActivity.class);
		assertEquals(AppConstant.GOOGLE_USERTYPE, verify.getIntent().getStringExtra(AppConstant.SIGNUP_TYPE_EXTRA));
		// The sign-in itself made the server issue a code.
		assertNotNull(user.otp);
		EditText code = (EditText) verify.findViewById(R.id.input_otp);

		// An empty code is rejected locally with a field error; "0000" goes to the server and
		// comes back as the "Invalid OTP" toast, leaving the mobile unverified.
		verify.findViewById(R.id.btn_submit).performClick();
		assertEquals(verify.getString(R.string.cannot_be_empty), code.getError().toString());
		code.setText("0000");
		verify.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(user.mobile_verified);

		// Records the outbox size so the resent SMS is the one at index sent.
		int sent = server.smsOutbox.size();
		verify.findViewById(R.id.text_resend_otp).performClick();
		waitFor(() -> server.smsOutbox.size() == sent + 1);
		StubServer.Sms sms = server.smsOutbox.get(sent);
		assertEquals(user.mobile_no, sms.mobile_no);
		// Keeps the current code to compare with what the receiver types in.
		String otp = user.otp;

		// Delivers the SMS as the system would, with its PDU in the pdus extra and the 3GPP
		// format, so the app's receiver reads the code from the text.
		app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[]{smsPdu(sms.text)}).putExtra("format", SmsMessage.FORMAT_3GPP));
		waitFor(verify::isFinishing);
		// The receiver wrote the code into the field and submitted it, which verified the mobile.
		assertEquals(otp, code.getText().toString());
		assertTrue(user.mobile_verified);
		follow(HomeActivity.class);
	}

	@Test
	public void drawerLogoutClearsUserAndOpensLogin() throws Exception {
		signIn(R.id.googleLoginButton, "Asha", "asha@example.com");
		HomeActivity home = follow(HomeActivity.class);
		ListView drawer = (ListView) home.findViewById(R.id.navListView);
		// The row at 6 is checked to be titled "Logout" before it is clicked, so a reordered menu
		// fails here rather than clicking another item.
		int logout = 6;
		View row = drawer.getAdapter().getView(logout, null, drawer);
		assertEquals("Logout", ((TextView) row.findViewById(R.id.navTitle)).getText().toString());
		drawer.performItemClick(row, logout, drawer.getItemIdAtPosition(logout));
		assertFalse(AppUtils.isAuthenticatedUserInfo(app));
		assertTrue(home.isFinishing());
		follow(LoginActivity.class);
	}

	/** Signs in through LoginActivity's button and the sign-in prompt, and waits for the answer. */
	private void signIn(int button, String name, String email) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		prompt(login, button, name, email);
		waitFor(login::isFinishing);
	}

	/**
	 * Clicks the login button, then fills the newest dialog, the sign-in prompt, whose fields are
	 * found by the tags "name" and "email", and confirms it.
	 */
	private static void prompt(LoginActivity login, int button, String name, String email) {
		login.findViewById(button).performClick();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) prompt.getWindow().getDecorView().findViewWithTag("name")).setText(name);
		((EditText) prompt.getWindow().getDecorView().findViewWithTag("email")).setText(email);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private StubServer.User serverUser(String email) {
		synchronized (server) {
			// Scans under the server's lock, as its threads may add users meanwhile.
			for (StubServer.User user : server.users) if (email.equals(user.email_id)) return user;
		}
		// An email the server never recorded fails the test.
		throw new AssertionError("no user " + email);
	}

	/** A GSM SMS-DELIVER PDU from "1234" with the text in UCS-2. */
	private static byte[] smsPdu(String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// Only the last header byte varies: it carries the body's byte count, e.g. 12 for a
		// six-character text in UTF-16BE.
		byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) body.length};
		pdu.write(head, 0, head.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}
}
