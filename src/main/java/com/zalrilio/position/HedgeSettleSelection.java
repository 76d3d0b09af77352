/*
 * Lists the products a user can hedge settle, each entry opening HedgeSettle for one client and
 * product. Choices come as serializable intent extras: agents get a map from a key to currency
 * pair codes, with the initCategory preference added before each key's entries, and other users
 * get a plain list of codes. Each code is resolved to a currency pair whose description becomes
 * both the entry title and the product passed on.
 */
package com.zalrilio.position;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.zalrilio.model.FXCurrencyPair;
import com.zalrilio.ui.util.BasePreferenceActivity;
import com.zalrilio.ui.util.GESPreference;

import java.util.List;
import java.util.Map;

public class HedgeSettleSelection extends BasePreferenceActivity {
    public static final String tag = "HedgeSettleSelection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 1.Get the hedgeSettleMap from intent
         * 2.Loop and init the preferenceScreen.
         *   a.addPreference(GESPreference)
         * 3.setPreferenceScreen(PreferenceScreen)
         */
    	getIntent().putExtra("com.zalrilio.isBackOnSuccess", true);
        @SuppressWarnings("unchecked")
        Map<String, List<Integer>> hedgeSettleMap = (Map<String, List<Integer>>) getIntent().getSerializableExtra("com.zalrilio.AgentHedgeSettle");
        @SuppressWarnings("unchecked")
        List<Integer> clientHedgeSettleList = (List<Integer>) getIntent().getSerializableExtra("com.zalrilio.ClientHedgeSettle");
        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
        if(getApp().getUser_2().getIsAgent()) {
            // A null map or list returns before setPreferenceScreen, so no list is set.
            if(hedgeSettleMap == null) return;
            for(Map.Entry<String, List<Integer>> agent : hedgeSettleMap.entrySet()) {
                String sDescription = agent.getKey();
                ps.addPreference(initCategory(sDescription));
                for(Integer nCpProperty : agent.getValue()) {
                    FXCurrencyPair cp = getApp().getFEControlMgr().getFXCurrencyPair(nCpProperty);
                    ps.addPreference(initPreference(sDescription, nCpProperty, cp.getDescription()));
                }
            }
        } else {
            if(clientHedgeSettleList == null) return;
            for(Integer nCpProperty : clientHedgeSettleList) {
                FXCurrencyPair cp = getApp().getFEControlMgr().getFXCurrencyPair(nCpProperty);
                ps.addPreference(initPreference(null, nCpProperty, cp.getDescription()));
            }
        }
        setPreferenceScreen(ps);
    }
    /**
     * The map key given as sAgent becomes HedgeSettle's client code, and null means the user's own
     * code; the currency pair code becomes the market code, under the extra names HedgeSettle
     * reads in onCreate.
     */
    private GESPreference initPreference(String sAgent, int nCpProperty, String sDescription) {
        Intent intent = new Intent(getParent(), HedgeSettle.class);
        intent.putExtra("com.zalrilio.sClientCode", sAgent == null ? getApp().getUser_2().getUserCode() : sAgent);
        intent.putExtra("com.zalrilio.nMarketCode", nCpProperty);
        intent.putExtra("com.zalrilio.sProduct", sDescription);
        return new GESPreference(this, sDescription, intent);
    }
}
