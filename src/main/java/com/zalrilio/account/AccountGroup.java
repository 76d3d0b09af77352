/*
 * Group activity for the Account tab. On creation it starts Account as its first child, keyed by
 * that class's name.
 */
package com.zalrilio.account;

import android.content.Intent;
import android.os.Bundle;

import com.zalrilio.ui.util.TabGroupActivity;

public class AccountGroup extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity(Account.class.getName(), new Intent(this,Account.class));
	}
}
