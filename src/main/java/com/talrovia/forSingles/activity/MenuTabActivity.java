/*
 * Hosts five tabs (search, search preferences, map, friends and chats), each running its own
 * activity, and shows the number of pending chats on the chats tab. onCreate builds the tabs only
 * when the launching intent gives an initialTab other than -1. While the screen is resumed, a
 * background thread polls the server every TIMER_THREAD_SLEEP seconds. Each successful poll stores
 * the count in badgeNumber and sends a message to guiHandler, which runs setBadge on the UI
 * thread. onPause and onDestroy interrupt that thread, and onResume starts a fresh one.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.InteractiveInfoPojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;

/**
 * Menu tab activity
 * 
 */
public class MenuTabActivity extends TabActivity implements TabHost.OnTabChangeListener
{
  /**
   * Seconds between polls; Clock multiplies this by 1000 for Thread.sleep, so 10 gives a 10000 ms
   * pause.
   */
  public static final int TIMER_THREAD_SLEEP = 10;

  /** Tab root reference */
  private TabHost         tb                 = null;

  /** Indicated initial selected tab */
  private int             initialTab         = -1;

  /**
   * Written by the polling thread and read by setBadge on the UI thread after the handler message;
   * 0 hides the badge.
   */
  private int             badgeNumber        = 0;

  /**
   * Thread which is used to get the pending chat number.
   */
  Thread                  getInteractiveInfoThread = null;

  @Override
  public void onStart()
  {
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  /**
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Log.d("MenuTabActivity", "Entering onCreate().. ");

    /* Sets the window layout */
    setContentView(R.layout.menu_tab);

    /* Gets the initial selected tab */
    initialTab = this.getIntent().getExtras().getInt("initialTab");

    Log.d("MenuTabActivity", "The initial tab is preset to: " + initialTab);

    // The previous line throws if the intent carries no extras; when the key is missing, getInt
    // returns 0 and the first tab opens. With -1, no tabs are built and tb stays null.
    if (initialTab != -1)
    {
      tb = getTabHost();

      /* Create the intent to be used with each (sub)tab */
      Intent intent = new Intent(this, SearchActivity.class);

      // customize the tab with a view from inflated layout
      View tabView = LayoutInflater.from(this).inflate(R.layout.search_menu_tab_button, null);
      // The listener returns false, so the touch still reaches the tab indicator and switches tabs
      // as usual.
      tabView.setOnTouchListener(touchListener);

      /* Add the tab */
      TabHost.TabSpec spec = tb.newTabSpec("0").setIndicator(tabView).setContent(intent);
      tb.addTab(spec);

      /* Tab for settings */
      intent = new Intent(this, SearchPreferencesActivity.class);
      tabView = LayoutInflater.from(this).inflate(R.layout.preferences_menu_tab_button, null);
      tabView.setOnTouchListener(touchListener);
      spec = tb.newTabSpec("1").setIndicator(tabView).setContent(intent);
      tb.addTab(spec);

      /* Tab for map */
      intent = new Intent(this, MapActivity.class);
      tabView = LayoutInflater.from(this).inflate(R.layout.map_menu_tab_button, null);
      tabView.setOnTouchListener(touchListener);
      spec = tb.newTabSpec("2").setIndicator(tabView).setContent(intent);
      tb.addTab(spec);

      /* Tab for friends */
      intent = new Intent(this, FriendsActivity.class);
      tabView = LayoutInflater.from(this).inflate(R.layout.friends_menu_tab_button, null);
      tabView.setOnTouchListener(touchListener);
      spec = tb.newTabSpec("3").setIndicator(tabView).setContent(intent);
      tb.addTab(spec);

      /* Tab for chats */
      intent = new Intent(this, ChatsActivity.class);
      tabView = LayoutInflater.from(this).inflate(R.layout.chats_menu_tab_button, null);
      tabView.setOnTouchListener(touchListener);
      spec = tb.newTabSpec("4").setIndicator(tabView).setContent(intent);
      tb.addTab(spec);

      tb.setOnTabChangedListener(this);
      // initialTab is used as an index into the five tabs in the order added above.
      tb.setCurrentTab(initialTab);
    }
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onResume()
   */
  @Override
  protected void onResume()
  {
    Log.d("ChatsActivity", "Entering onResume()..");

    // A new polling thread starts on every resume, because the previous one was interrupted in
    // onPause.
    initializeGetInteractiveInfoThread();

    /* Resume the activity from SUPER class */
    super.onResume();
  }

  /**
   * @see android.app.Activity#onDestroy()
   */
  @Override
  protected void onDestroy()
  {
    Log.d("ChatsActivity", "Entering onDestroy()..");
    cancelGetInteractiveInfoThread();
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    Log.d("ChatsActivity", "Entering onPause()..");
    // Stops polling while the screen is not in front.
    cancelGetInteractiveInfoThread();
    super.onPause();
  }

  /*
   * (non-Javadoc)
   * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String )
   */
  @Override
  public void onTabChanged(String tabId)
  {
    Log.d("MenuTabActivity", "Tab changed to ID: " + tabId);
    try
    {

      // The tab ID also names the embedded activity, so this returns the activity hosted by the
      // selected tab; passing true reports a focus gain to it.
      Activity activity = getLocalActivityManager().getActivity(tabId);
      if (activity != null)
      {
        activity.onWindowFocusChanged(true);
      }
    }
    catch (Exception e)
    {
      Log.e("MenuTabActivity", "Error on tab change. Error: " + e.getClass().getName() + " " + e.getMessage());
    }
  }

  /** The OntouchListener for imageViews */
  private View.OnTouchListener touchListener = new View.OnTouchListener()
                                             {
                                               public boolean onTouch(View v, MotionEvent me)
                                               {
                                                 // Reads the touched view's tag as a tab index; a
                                                 // non-numeric tag only prints a stack trace, and the
                                                 // touch is never consumed.
                                                 if (tb != null)
                                                 {

                                                   /* Gets the selected tab before event is performed */
                                                   int activeTab = tb.getCurrentTab();

                                                   /* Gets the tab index stored in the view tag */
                                                   Object selectedTab = v.getTag();
                                                   if (selectedTab != null)
                                                   {

                                                     /* Parses the tab index */
                                                     try
                                                     {
                                                       int selectedTabInt = Integer.parseInt(selectedTab.toString());
                                                     }
                                                     catch (NumberFormatException nfe)
                                                     {
                                                       nfe.printStackTrace();
                                                     }

                                                   }
                                                 }
                                                 return false;
                                               }
                                             };

  /* ******************************* THREAD SECTION ***************************************** */

  /**
   * Initializes the get interactive info thread.
   */
  public void initializeGetInteractiveInfoThread()
  {
    try
    {
      Log.d("MenuTabActivity", "Initializing the get interacctive info thread..");

      /* Starts the get interactive info Thread */
      Runnable runnableClock = new Clock();

      /* Cancels the old thread */
      if (getInteractiveInfoThread != null) getInteractiveInfoThread.interrupt();
      // The previous thread is interrupted before the reference is replaced; it stops at its next
      // sleep or loop check.
      getInteractiveInfoThread = new Thread(runnableClock);

      /* Starts the just created thread */
      getInteractiveInfoThread.start();
    }
    catch (Exception e)
    {
      Log.e("MenuTabActivity", "Error while initializing thread. Error: " + e.getClass().getName() + " " + e.getMessage());
    }
  }

  /**
   * Cancels the get interactive info thread.
   */
  public void cancelGetInteractiveInfoThread()
  {
    Log.d("MenuTabActivity", "Interrupting the get interacctive info thread..");

    try
    {
      // An interrupt only asks the thread to stop, so a server call already in progress may still
      // finish and update the badge once more.
      if (getInteractiveInfoThread != null) getInteractiveInfoThread.interrupt();
    }
    catch (Exception e)
    {
      Log.e("MenuTabActivity", "Error while canceling the thread: " + e.getClass().getName() + " " + e.getMessage());
    }
  }

  /**
   * Gets the number of pending chats from server and requests a badge update.
   */
  private void processGetChats()
  {
    try
    {

      // Runs on the polling thread, so the blocking server call never holds up the UI thread.
      Log.d("ChatsActivity", "-> GET INTERACTIVE INFO thread ( ID: " + getInteractiveInfoThread.getId() + " ) ACTIVATED!");

      WebserviceResponse webserviceResponse = Webservice.getInteractiveInfo();

      /* An error code of -1 means no error */
      if (webserviceResponse.getErrorCode() == -1)
      {
        // Only an error code of -1 reaches here; any other code leaves the last badge shown.
        InteractiveInfoPojo interactiveInfoPojo = (InteractiveInfoPojo) webserviceResponse.getResponse();
        badgeNumber = interactiveInfoPojo.getPendingChats();

        // Views must not be changed from this thread, so the update goes through guiHandler; -1 is
        // the only code it handles.
        guiHandler.sendEmptyMessage(-1);
      }
    }
    catch (Exception e)
    {
      Log.e("ChatsActivity", "Error while getting interactive info. Error: " + e.getClass().getName() + " " + e.getMessage(), e);
    }
  }

  /**
   * Handler for updating the GUI.
   */
  private Handler guiHandler = new Handler()
                             {
                               // Created together with the activity on the UI thread, so its
                               // messages run there and may change views.
                               @Override
                               public void handleMessage(Message msg)
                               {
                                 /* Switches on the message code */

                                 switch (msg.what)
                                 {
                                   case -1:
                                     setBadge();
                                     break;
                                 }
                               }
                             };

  public void setBadge()
  {
    // Child 4 is the chats indicator, the fifth tab added in onCreate, and its layout must contain
    // badgeTextView. For example, 3 pending chats shows "3", and 0 hides the view.
    TextView badgeTextView = (TextView) tb.getTabWidget().getChildAt(4).findViewById(R.id.badgeTextView);
    if (badgeNumber == 0)
      badgeTextView.setVisibility(View.GONE);
    else
    {
      badgeTextView.setVisibility(View.VISIBLE);
      badgeTextView.setText(String.valueOf(badgeNumber));
    }
  }

  class Clock implements Runnable
  {
    public void run()
    {

      while (!Thread.currentThread().isInterrupted())
      {
        try
        {
          processGetChats();

          // Sleeping after the call means the first poll happens as soon as the thread starts.
          Thread.sleep(TIMER_THREAD_SLEEP * 1000);
        }
        catch (InterruptedException e)
        {
          // Catching InterruptedException clears the interrupt flag, so it is set again here for
          // the while check to end the loop; otherwise polling would continue.
          Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
          // Other exceptions are only logged, and the loop keeps polling.
          Log.e("ChatsActivity", "Error in refresh chats Clock class. Error: " + e.getClass().getName() + " " + e.getMessage());
        }
      }
    }
  }

}
