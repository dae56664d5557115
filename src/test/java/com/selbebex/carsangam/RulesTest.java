/*
 * Checks two rules of AppUtils: Indian-style rupee grouping, and user and dealer info that outlive
 * LoginManager's in-memory copies. dropCache nulls LoginManager's static loginManager field, so
 * each later read must come back from storage rather than from the objects passed in. Logout is
 * checked twice, once before the cache is dropped and once after it.
 */
package com.selbebex.carsangam;

import com.google.gson.Gson;
import com.selbebex.carsangam.manager.LoginManager;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.modal.login.UserInfo;
import com.selbebex.carsangam.utils.AppUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

	@Test
	public void rupeeFormatGroupsTheIndianWay() {
		// The last three digits form one group and the rest go in pairs: 12345678 becomes
		// 1,23,45,678. An empty string stays empty.
		assertEquals("", AppUtils.rupeeFormat(""));
		assertEquals("999", AppUtils.rupeeFormat("999"));
		assertEquals("1,000", AppUtils.rupeeFormat("1000"));
		assertEquals("1,00,000", AppUtils.rupeeFormat("100000"));
		assertEquals("12,34,567", AppUtils.rupeeFormat("1234567"));
		assertEquals("1,23,45,678", AppUtils.rupeeFormat("12345678"));
	}

	@Test
	public void storedUserAndDealerOutliveTheCacheAndLogoutClearsThem() {
		Gson gson = new Gson();
		UserInfo user = gson.fromJson("{\"username\":\"Rule Tester\",\"email_id\":\"rules@example.com\",\"mobile_no\":\"9000012345\"}", UserInfo.class);
		user.setUserProfilePic("http://pic/rules.png");
		DealerInfo dealer = gson.fromJson("{\"error\":false,\"message\":\"Welcome\",\"dealer_details\":{\"dealer_id\":\"7\",\"company_name\":\"Rule Motors\",\"dealer_logo\":\"rule.png\"}}", DealerInfo.class);
		AppUtils.setUserInfo(user, app);
		AppUtils.setDealerInfo(dealer, app);
		dropCache();

		UserInfo storedUser = AppUtils.getUserInfo(app);
		// assertNotSame shows that the value was rebuilt from storage, not handed back from
		// memory.
		assertNotSame(user, storedUser);
		assertEquals("Rule Tester", storedUser.getUserName());
		assertEquals("rules@example.com", storedUser.getUserEmail());
		assertEquals("9000012345", storedUser.getUserMobile());
		assertEquals("http://pic/rules.png", storedUser.getUserProfilePic());
		DealerInfo storedDealer = AppUtils.getDealerInfo(app);
		assertNotSame(dealer, storedDealer);
		assertEquals("Welcome", storedDealer.getMessage());
		assertEquals("7", storedDealer.getDealerDetails().getDealerId());
		assertEquals("Rule Motors", storedDealer.getDealerDetails().getCompanyName());
		assertEquals("rule.png", storedDealer.getDealerDetails().getDealerLogo());

		// Dealer logout clears the dealer, cached and stored, and keeps the user.
		AppUtils.setLogoutDeatails(app);
		assertFalse(AppUtils.isAuthenticatedDealerInfo(app));
		dropCache();
		assertNull(AppUtils.getDealerInfo(app));
		assertTrue(AppUtils.isAuthenticatedUserInfo(app));

		LoginManager.getInstance().setUserLogout(app);
		assertFalse(AppUtils.isAuthenticatedUserInfo(app));
		dropCache();
		assertNull(AppUtils.getUserInfo(app));
	}

	/** Drops LoginManager's in-memory copies, as a new process would. */
	private static void dropCache() {
		ReflectionHelpers.setStaticField(LoginManager.class, "loginManager", null);
	}
}
