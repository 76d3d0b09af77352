package com.zalrilio.position;

import android.content.Intent;
import android.os.Bundle;

import com.zalrilio.ui.util.TabGroupActivity;

public class PositionGroup extends TabGroupActivity{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//FYI You should call super.onCreate BEFORE modifying any views.
		//If you don't then modified views will be wiped out by onCreate.
		super.onCreate(savedInstanceState);

		// The position list is the first child inside this tab group.
		startChildActivity(Position.class.getName(), new Intent(this, Position.class));
	}
}
