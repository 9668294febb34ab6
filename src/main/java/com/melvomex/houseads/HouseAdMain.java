/*
 * Shows a full-screen cross-promotion screen and offers static helpers for Google Analytics
 * screens, events and app invites. A host calls Call with an activity, an orientation flag and a
 * '*'-separated package list, which go into static fields that the started screen reads to choose
 * its layout and, on tap, a store page. A tap compares the advertised packages with installed
 * house-app packages and opens the details page of one not yet picked, or a publisher search once
 * none remain. The analytics helpers share one static tracker made by initializeGoogleAnalytics;
 * before that, events are dropped and only one pending screen name is kept.
 */
package com.melvomex.houseads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Full-screen cross-promotion screen. It must be opened through Call, which sets the static
 * context, orientation and package list that onCreate reads; started any other way, as when the
 * system recreates it after the process was killed, the screen itself stands in for context.
 */
public class HouseAdMain extends Activity {
	ImageView adCloseButton;
	RelativeLayout mainAdImageLayout;
	static Activity context;
	/**
	 * Filled per screen instance by getInstalledPackages, so it reflects what was installed when
	 * this screen was created.
	 */
	ArrayList<String> ArrInstalledHouseApps = new ArrayList<String>();
	/**
	 * 1 selects the landscape layout in onCreate; any other value selects portrait.
	 */
	public static int Current_ScreenOrientation=0;
	/**
	 * Call only appends names not already present, so the list grows across calls and is never
	 * cleared here.
	 */
	public static ArrayList<String> AdPackages = new ArrayList<String>();
	/**
	 * Indexes into AdPackages already found installed or already opened. Being static, it persists
	 * across screen instances, and an index can appear more than once because the installed check
	 * re-adds it on every click.
	 */
	static ArrayList<Integer> VerifiedIndexes=new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(context==null)
			context=this;
		// Layouts, ids and animations are looked up by name in the package of context, so these
		// names must exist there; getIdentifier returns 0 for a missing name.
		if(Current_ScreenOrientation==1) {
			setContentView(context.getResources().getIdentifier("houseadxml_land", "layout", context.getPackageName()));
		}else{
			setContentView(context.getResources().getIdentifier("houseadxml_pot", "layout", context.getPackageName()));
		}
		// Must run before a click, since the click handler matches against ArrInstalledHouseApps.
		getInstalledPackages();
		mainAdImageLayout = findViewById(context.getResources().getIdentifier("houseadimageview", "id", context.getPackageName()));
		adCloseButton = findViewById(context.getResources().getIdentifier("houseadclosebutton", "id", context.getPackageName()));
		
		// Any exception from Flurry is only logged, so the screen still closes.
		adCloseButton.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			try{
			FlurryAgent.logEvent("CrossPromoClosed");
			Log.d("Flurry", "CrossPromotion Closed");
			}catch(Exception ev){
				Log.d("Flurry", "Flurry is Null in HouseAds.");
			}
			HouseAdMain.this.finish();
			overridePendingTransition(context.getResources().getIdentifier("slide_in_left", "anim", context.getPackageName()), context.getResources().getIdentifier("slide_out_left", "anim", context.getPackageName()));
		}
		});
		mainAdImageLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				try{
				FlurryAgent.logEvent("CrossPromoClicked");
				Log.d("Flurry", "CrossPromotion Clicked");
				}catch(Exception ev){
					Log.d("Flurry", "Flurry is Null in HouseAds.");
				}
				Uri uri= Uri.parse("market://search?q=pub:Alpha+Dev+House");
				int checkCount=0;
				if(AdPackages!=null && AdPackages.size()>0 && AdPackages.get(0)!=null)
				{
					
					// First pass records every advertised index whose package is installed.
					for(int i=0; i<AdPackages.size();i++)
					{
						if(ArrInstalledHouseApps.contains(AdPackages.get(i)))
						{
							checkCount ++;
							VerifiedIndexes.add(i);
						}
					}
					// The second publisher search opens only when every advertised package is
					// installed.
					if(checkCount>=AdPackages.size())
					{
						uri= Uri.parse("market://search?q=pub:Beta+Dev+House");
					}else
					// Pick the first advertised package that hasn't been shown or installed yet
					for(int i=0; i<AdPackages.size();i++)
					{
						// Example: AdPackages [a, b, c] with b installed. First click: index 1 is
						// verified and 0 is free, so a's page opens and 0 is recorded. Second
						// click: 0 and 1 set the third publisher search, then c opens. Third
						// click: every index is recorded, so the loop ends on the third publisher
						// search.
						if(!VerifiedIndexes.contains(i))
						{
							uri= Uri.parse("market://details?id="+AdPackages.get(i));
							VerifiedIndexes.add(i);
							break;
						}else
							uri= Uri.parse("market://search?q=pub:Gamma+Dev+House");
					}
				}else{
					// Reached when the list is empty or its first entry is null.
					uri= Uri.parse("market://search?q=pub:Alpha+Dev+House");
				}
				// Started from context rather than this screen; the screen then finishes with a
				// slide animation.
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				HouseAdMain.this.finish();
				overridePendingTransition(context.getResources().getIdentifier("slide_in_left", "anim", context.getPackageName()), context.getResources().getIdentifier("slide_out_left", "anim", context.getPackageName()));
			}
		});
		
		// The Handler is created on the main thread, so the dialog is cancelled there after 1000
		// ms.
		final ProgressDialog progress=new ProgressDialog(this);
		progress.show();
		final Runnable progressRunnable = new Runnable() {
		    @Override
		    public void run() {
		    	progress.cancel();
		    }
		};
		new Handler().postDelayed(progressRunnable, 1000);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{
			try{
			FlurryAgent.logEvent("CrossPromoClosed");
			Log.d("Flurry", "CrossPromotion Closed");
			}catch(Exception ev){
				Log.d("Flurry", "Flurry is Null in HouseAds.");
			}
			this.finish();
			overridePendingTransition(context.getResources().getIdentifier("slide_in_left", "anim", context.getPackageName()), context.getResources().getIdentifier("slide_out_left", "anim", context.getPackageName()));
		}
		// Returns false for every key, back included, so the event is reported as not handled.
		return false;
		
	}
	
	public void getInstalledPackages() {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo packageInfo : packages) {
			// A package is kept if any of these strings occurs anywhere in its name, not only as a
			// prefix.
			if(packageInfo.packageName.contains("com.ten") || packageInfo.packageName.contains("com.tl") || packageInfo.packageName.contains("com.melvomex") || packageInfo.packageName.contains("com.tgp"))
			{
				ArrInstalledHouseApps.add(packageInfo.packageName);
			}
		  
		}

		
	}
	
	public static void Call(Activity activity,int screenOrientation,String Package)
	{
		Log.d("HouseAdsDebug","HI............."+Package);
		Current_ScreenOrientation=screenOrientation;
		if(Package!=null)
		{
			// StringTokenizer skips empty tokens, so 'a*b**a' adds a and b once each; a null list
			// leaves earlier entries in place.
			StringTokenizer st=new StringTokenizer(Package,"*");
			while(st.hasMoreElements())
			{
				String s=st.nextElement().toString();
				if(!AdPackages.contains(s))
					AdPackages.add(s);

			}
		}
		// Set before starting the screen, so its onCreate uses this caller for resource lookups.
		context=activity;
		Intent myIntent = new Intent(context, HouseAdMain.class);
		context.startActivity(myIntent);
		context.overridePendingTransition(context.getResources().getIdentifier("push_up_in", "anim", context.getPackageName()), context.getResources().getIdentifier("push_up_out", "anim", context.getPackageName()));
		try{
		// An impression is logged on every Call, after the start request.
		FlurryAgent.logEvent("CrossPromoImpression");
		Log.d("Flurry", "CrossPromotion Shown.");
		}catch(Exception exc){
			Log.d("Flurry", "Flurry is Null in HouseAds.");
		}
	}
	
	private static Tracker mainGoogleTracker;
	  private static HashMap<TrackerName, Tracker> mTrackers = null;
	  /**
	   * Set by logScreen when no tracker exists; only one pending name is kept, so a later call
	   * overwrites an earlier one.
	   */
	  private static boolean logScreenDuetoNullAnalyticsObj;
	  private static String nullScreenNameforLogging;
	  
	  public static void initializeGoogleAnalytics(Activity activity,String GoogleAnalyticsID)
	  {
		  try
		  {
		  context = activity;
		  // The map is replaced on each call, so a repeat call creates a new tracker instead of
		  // reusing the cached one.
		  mTrackers = new HashMap<TrackerName, Tracker>();
		  mainGoogleTracker = getTracker(TrackerName.APP_TRACKER,GoogleAnalyticsID);
		  // Sends the screen name stored by a logScreen call made before any tracker existed.
		  if(logScreenDuetoNullAnalyticsObj)
		  {
			  logScreenDuetoNullAnalyticsObj=false;
			  logScreen(nullScreenNameforLogging);
		  }
		  Log.d("GoogleAnalytics","Tracker Successfully Created.");
		  }catch(Exception ex)
		  {
			  Log.d("GoogleAnalytics","Tracker Creation Failed with Error::"+ex.toString());
		  }

	  }
	
	/**
	 * initializeGoogleAnalytics requests only APP_TRACKER.
	 */
	private enum TrackerName {
	    APP_TRACKER,
	    GLOBAL_TRACKER,
	    ECOMMERCE_TRACKER,
	  }
	  
	  
	  /**
	   * Caches one tracker per name. mTrackers must already be set by initializeGoogleAnalytics,
	   * and the property id is used only when no tracker is cached for that name.
	   */
	  static synchronized Tracker getTracker(TrackerName trackerId,String PROPERTY_ID) {
		    if (!mTrackers.containsKey(trackerId)) {
		      GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
		      Tracker t = analytics.newTracker(PROPERTY_ID);
		      mTrackers.put(trackerId, t);
		    }
		    return mTrackers.get(trackerId);
		  }

	public static void logScreen(String screenName)
	{
		try{
			if(mainGoogleTracker!=null)
			{
				mainGoogleTracker.setScreenName(screenName);
				mainGoogleTracker.send(new HitBuilders.ScreenViewBuilder().build());
				Log.d("GoogleAnalytics","Screen Logging Success");
			}else
			{
				// Remember the screen so it can be logged once the tracker exists
				logScreenDuetoNullAnalyticsObj = true;
				nullScreenNameforLogging = screenName;
			}
		}catch(Exception ex){
			Log.d("GoogleAnalytics","Screen Logging Failed with Error::"+ex.toString());
		}
		
	}
	
	/**
	 * Unlike logScreen, events sent before initialization are dropped, not queued.
	 */
	public static void logEvent(String category,String action)
	{
		try{
			if(mainGoogleTracker!=null)
			{
				mainGoogleTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
				Log.d("GoogleAnalytics","Event Logging Success");
			}
		}catch(Exception ex){
			Log.d("GoogleAnalytics","Event Logging Failed with Error::"+ex.toString());
		}
		
	}
	
	/**
	 * Like logEvent but adds a label and a numeric value; also dropped when no tracker exists.
	 */
	public static void loginApp(String category,String action,String label,long inAppValue)
	{
		try{
			if(mainGoogleTracker!=null)
			{
				mainGoogleTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(inAppValue).build());
				Log.d("GoogleAnalytics","inApp Logging Success");
			}
			
		}catch(Exception ex){
			Log.d("GoogleAnalytics","inApp Logging Failed with Error::"+ex.toString());
		}
		
	}
	
	/**
	 * Uses a fixed custom image and an Install call to action. Request code 0 is what the calling
	 * activity's result handler receives.
	 */
	public static void SendAppInvites(Activity act,String invitationTitle,String Message)
	{
		Intent intent = new AppInviteInvitation.IntentBuilder(invitationTitle)
        .setMessage(Message)
        .setCustomImage(Uri.parse("https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png"))
        .setCallToActionText("Install")
        .build();
    act.startActivityForResult(intent,0);	
	}

}
