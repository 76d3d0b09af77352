package com.zalrilio;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of TabActivity, ActivityGroup and TabHost start no activity for a tab; these
 * let the real classes run, so TabMain and the tab groups start their screens as on a device.
 */
public class HostShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Robolectric's ShadowActivity answers getParent() from a field of its own; a tab group's child has its parent from the real attach. */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}

		/** As on a device, a child's finish() goes to its parent's finishFromChild (Robolectric's only marks it finished). */
		@Implementation
		protected void finish() {
			if (getParent() != null)
				getParent().finishFromChild(real);
			else
				super.finish();
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParent {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/** Robolectric's package manager lacks the SDK sandbox query that LocalActivityManager's launch makes. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
