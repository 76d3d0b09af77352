package com.zalrilio.position;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.zalrilio.AppContext;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.ModelConst;
import com.zalrilio.ui.util.BasePreferenceActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.GESPreference;

/**
 * Position menu, the first child of the Position tab group. Each entry opens its screen as a child
 * of the same tab group, because every position screen casts getParent() to TabGroupActivity.
 */
public class Position extends BasePreferenceActivity {

	/**
	 * Option types in the order the position screens list them: PRI, short binary, long binary,
	 * vanilla.
	 */
	private static final int[] OPTION_TYPES = { ModelConst.OPTION_ORDER_TYPE_GEN_PRI, ModelConst.OPTION_ORDER_TYPE_GEN_SHORT_BINARY,
			ModelConst.OPTION_ORDER_TYPE_GEN_BINARY, ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(
				this);

		ps.addPreference(initCategory(t("Position Menu")));

		Preference p = null;

		p = new GESPreference(this, t("Open Positions"), new Intent(
				getParent(), OpenPosition.class));
		ps.addPreference(p);

		p = new GESPreference(this, t("Closed Positions"), new Intent(
				getParent(), ClosePosition.class));
		ps.addPreference(p);

		p = new GESPreference(this, t("Limit Open Order"), new Intent(
				getParent(), LimitOpenPosition.class));
		ps.addPreference(p);

		p = new GESPreference(this, t("Limit Settle Order"), new Intent(
				getParent(), LimitSettlePosition.class));
		ps.addPreference(p);

		p = new GESPreference(this, t("Pending Orders"), new Intent(
				getParent(), PendingPosition.class));
		ps.addPreference(p);

		// The option entry opens the pending orders preset to the first option type the user's
		// products support, and only where the server shows option positions.
		if (AppContext.getServerProperties().isShowOptionPositionTab()) {
			// -1 when no product of this user supports any option type; the entry is then left
			// out.
			int nOptionType = getSupportedOptionType();
			if (nOptionType != -1) {
				p = new GESPreference(this, t("Requote - Option"), new Intent(
						getParent(), PendingPosition.class).putExtra(
						"nDefaultOrderType", nOptionType));
				ps.addPreference(p);
			}
		}

		p = new GESPreference(this, t("Portfolio Summary"), new Intent(
				getParent(), SummaryPosition.class));
		ps.addPreference(p);

		p = new GESPreference(this, t("Historical Trading Log"), new Intent(
				getParent(), HistoricalPosition.class));
		ps.addPreference(p);

		this.setPreferenceScreen(ps);
	}

	/**
	 * Returns the first type of OPTION_TYPES that a product of this user supports, or -1. An agent
	 * sees all product parameters, a client only its own, as in the open positions screen.
	 */
	private int getSupportedOptionType() {
		FEControlManager feControlMgr = getApp().getFEControlMgr();
		// The agent flag comes from the control manager here.
		boolean bAgent = feControlMgr.getControlMgr().getIsAgent();
		String sUserCode = getApp().getUser_2().getUserCode();

		// Types run in the outer loop, so the order of OPTION_TYPES decides which type wins, not
		// which product comes first.
		for (int nOptionType : OPTION_TYPES) {
			for (FXClientProductParam productParam : feControlMgr.getProductParamList()) {
				// A client's own products are those whose client code equals the user code.
				if ((bAgent || productParam.getClientCode().equals(sUserCode))
						&& feControlMgr.isProductSupportOption(productParam, nOptionType)) {
					return nOptionType;
				}
			}
		}
		return -1;
	}
}
