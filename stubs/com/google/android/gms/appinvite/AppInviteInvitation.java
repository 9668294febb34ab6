/*
 * Stand-in for Google Play services' App Invites: only the members HouseAdMain calls. The builder
 * makes the invite Intent, carrying the title, message, custom image and call-to-action as extras.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {
	public static class IntentBuilder {
		private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

		public IntentBuilder(CharSequence title) {
			intent.putExtra("title", title);
		}

		public IntentBuilder setMessage(CharSequence message) {
			// No length check here, unlike Play services, which throws.
			intent.putExtra("message", message);
			return this;
		}

		public IntentBuilder setCustomImage(Uri imageUri) {
			intent.putExtra("customImage", imageUri);
			return this;
		}

		public IntentBuilder setCallToActionText(CharSequence callToActionText) {
			intent.putExtra("callToActionText", callToActionText);
			return this;
		}

		public Intent build() {
			return new Intent(intent);
		}
	}
}
