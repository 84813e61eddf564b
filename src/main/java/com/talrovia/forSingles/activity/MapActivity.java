/*
 * Shows a map tab that fetches nearby users from the server and pins each user's scaled profile
 * picture at their coordinates; tapping a pin opens that user's profile. onCreate wires the
 * buttons and the map view, restores the saved map type through adjustMapViewSelectedOption, then
 * starts MapResultsGetTask; the refresh button starts it again. That task shows a progress dialog
 * and clears the pins on the UI thread, then calls the web service in the background. It keeps at
 * most the first 25 results in mapResults and hands them to addResultsToMap, which posts one
 * overlay per result back to the UI thread. The tasks hold the activity only weakly, and onDestroy
 * cancels them and dismisses the dialog.
 */
package com.talrovia.forSingles.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.MapResultPojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Map activity
 * 
 */
public class MapActivity extends com.google.android.maps.MapActivity
{
  // Map view type options
  private final int                        MAP_VIEW_OPTION_SATELITE = 1;
  /**
   * Codes 1 to 3 are also the values stored by Util.setMapViewOption and read back in onCreate, so
   * changing them changes how a previously stored choice is read.
   */
  private final int                        MAP_VIEW_OPTION_HYBRID   = 2;
  private final int                        MAP_VIEW_OPTION_MAP      = 3;

  /**
   * Filled in initializeComponents and then used without a null check, which is why onCreate calls
   * initializeComponents before any method that touches the map.
   */
  private MapView                          mapView                  = null;
  /**
   * Replaced wholesale by MapResultsGetTask on a background thread and then trimmed by
   * cutMapResults, which swaps in a new list rather than shrinking this one; addResultsToMap reads
   * whatever list the field holds when it starts.
   */
  ArrayList<MapResultPojo>                 mapResults               = new ArrayList<MapResultPojo>();

  /* Async tasks related members */
  private MapResultsGetTask                mapResultsGetTask;
  /**
   * Each task field keeps only the most recently started task so cancelTasks can reach it;
   * starting another task overwrites the reference without cancelling the earlier one.
   */
  private LoadBitmapToMapTask              loadBitmapToMapTask;

  /* Progress dialog */
  ProgressDialog                           progressDialog           = null;

  /**
   * The look of these three buttons is set only in adjustMapViewSelectedOption: the chosen one
   * gets the pressed background and the other two the normal one.
   */
  private Button                           sateliteButton           = null;
  private Button                           hybridButton             = null;
  private Button                           mapButton                = null;

  /**
   * @see android.app.Activity#onStart()
   */
  @Override
  public void onStart()
  {
    // Opens an analytics session that onStop closes with onEndSession, so each visible period of
    // the screen is one session.
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }

  /**
   * @see android.app.Activity#onStop()
   */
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
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Log.d("MapActivity", "Entering onCreate().. ");

    /* Set the window view content */
    setContentView(R.layout.map);

    /* Instantiates the page info members */
    progressDialog = new ProgressDialog(this);

    // Order matters: initializeComponents finds mapView and the three option buttons, which
    // initializeMapView and adjustMapViewSelectedOption dereference next.
    initializeComponents();
    initializeMapView();

    // Runs after initializeMapView, so a stored satellite or hybrid choice overrides the plain map
    // that initializeMapView sets; the call also writes the same code back to storage.
    adjustMapViewSelectedOption(Util.getMapViewOption(this));

    // A fetch runs every time the activity is created; later fetches come only from the refresh
    // button.
    launchMapResultsGetTask();
  }

  /**
   * @see android.app.Activity#onResume()
   */
  @Override
  protected void onResume()
  {

    /* Resume the activity from SUPER class */
    super.onResume();
  }

  /**
   * @see android.app.Activity#onPause()
   */
  @Override
  protected void onPause()
  {
    super.onPause();
  }

  /**
   * @see android.app.Activity#onDestroy()
   */
  @Override
  protected void onDestroy()
  {
    // The field holds the dialog of the most recently started task, because each task's
    // onPreExecute assigns a new one.
    if (progressDialog != null) progressDialog.dismiss();

    // Exceptions are swallowed so that a failed overlay clear, such as a NullPointerException when
    // mapView was never found, still lets the tasks be cancelled and super.onDestroy run.
    try
    {
      mapView.getOverlays().clear();
    }
    catch (Exception e)
    {}

    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the tasks do not touch
    // the dialog or the map after this point.
    cancelTasks();

    /* Clear header */
    HeaderGenerator.clearHeader();

    super.onDestroy();
  }

  /**
   * Sets the map view option button selected.
   * 
   * @param optionSelected
   *          the code of the option to be selected: 1 for Satelite 2 for Hybrid 3 for Map
   */
  private void adjustMapViewSelectedOption(int optionSelected)
  {
    // A code that matches no case changes neither the buttons nor the map, but it is still saved
    // below. For example, a stored 0 leaves the map as initializeMapView left it and stores 0
    // again.
    switch (optionSelected)
    {
      case MAP_VIEW_OPTION_SATELITE:
        sateliteButton.setBackgroundResource(R.drawable.map_view_button_pressed);
        hybridButton.setBackgroundResource(R.drawable.map_view_button);
        mapButton.setBackgroundResource(R.drawable.map_view_button);

        // The satellite option shows imagery alone, with the street layer turned off.
        mapView.setSatellite(true);
        mapView.setStreetView(false);
        break;

      case MAP_VIEW_OPTION_HYBRID:
        sateliteButton.setBackgroundResource(R.drawable.map_view_button);
        hybridButton.setBackgroundResource(R.drawable.map_view_button_pressed);
        mapButton.setBackgroundResource(R.drawable.map_view_button);

        mapView.setSatellite(true);
        break;

      case MAP_VIEW_OPTION_MAP:
        sateliteButton.setBackgroundResource(R.drawable.map_view_button);
        hybridButton.setBackgroundResource(R.drawable.map_view_button);
        mapButton.setBackgroundResource(R.drawable.map_view_button_pressed);

        mapView.setSatellite(false);
        break;
    }

    // Saved on every call, including the restore from onCreate, so the next onCreate brings back
    // this choice.
    Util.setMapViewOption(this, optionSelected);
  }

  /**
   * Adds overlays to map related to the map results received from server.
   */
  public void addResultsToMap()
  {
    // Runs on whichever thread calls it; in this file both tasks call it from doInBackground, so
    // the picture downloads stay off the UI thread and only the overlay add is posted to it.
    try
    {
      Log.d("MapActivity", "Adding results to map...");

      MapResultPojo mapResult;
      OverlayItem overlayItem;
      // Iterates the list held when the call starts; a new list assigned to mapResults during the
      // loop is not seen.
      Iterator<MapResultPojo> iterator = mapResults.iterator();
      while (iterator.hasNext())
      {
        // The latitude and longitude strings become integer microdegrees; for example "45.5" gives
        // 45500000. A string Double.valueOf cannot parse throws, and the outer catch then ends the
        // loop.
        mapResult = iterator.next();

        /*
         * Gets the map result position (geopoint)
         */
        final GeoPoint mapResultGeopoint = new GeoPoint((int) (Double.valueOf(mapResult.getLatitude()) * 1E6), (int) (Double.valueOf(mapResult
            .getLongitude()) * 1E6));

        // Each result gets its own overlay because the marker drawable belongs to the overlay, not
        // to the item. The picture is scaled by 2 on each axis, so a 40x40 image becomes an 80x80
        // marker. A user without a picture gets the default profile image.
        Bitmap picture = Util.loadImageFromURL(mapResult.getPicture().getUrl(), 2);
        // getResizedBitmap recycles the downloaded bitmap, so picture must not be used after this
        // line.
        final MapResultsOverlay mapResultOverlay = new MapResultsOverlay(picture == null ? getResources().getDrawable(R.drawable.default_profile_image) : new BitmapDrawable(getResizedBitmap(picture,2)));

        // The snippet carries the user ID as text so the tap handler can read it back; the title
        // is a fixed string that nothing in this file reads.
        overlayItem = new OverlayItem(mapResultGeopoint, "xxx", String.valueOf(mapResult.getUserId()));
        // addOverlay calls populate, which ItemizedOverlay needs before it can draw or hit-test
        // the item.
        mapResultOverlay.addOverlay(overlayItem);
        mapResultOverlay.setOnTapPinListener(new OnTapPoiListener()
        {
          @Override
          public void onTapPinAction(int index)
          {
            // index is the position within this overlay, always 0 because each overlay here gets
            // exactly one item; Long.valueOf turns the snippet back into the ID passed as
            // USER_PROFILE_ID.
            Log.d("MapActivity", "Tap performed on user of ID: " + mapResultOverlay.getItem(index).getSnippet());
            Intent userProfileIntent = new Intent(MapActivity.this, UserProfileActivity.class);
            userProfileIntent.putExtra("USER_PROFILE_ID", Long.valueOf(mapResultOverlay.getItem(index).getSnippet()));
            startActivity(userProfileIntent);
          }
        });

        /* Adds the overlay to map, on the UI thread that draws it */
        runOnUiThread(new Runnable()
        {
          public void run()
          {
            mapView.getOverlays().add(mapResultOverlay);
          }
        });
      }
    }
    catch (Exception e)
    {
      // A failure ends the whole loop: pins already posted stay, and results after the failing one
      // get no pin.
      Log.e("MapActivity", "Error while adding map result overlays to map view: " + e.getClass().getName() + " " + e.getMessage(), e);
    }
  }

  /**
   * Cuts the map results list to specified size.
   * 
   * @param newSize
   *          the maximum number of results to keep
   */
  private void cutMapResults(int newSize)
  {
    // With newSize 25 and 40 results, the first 25 are copied in order and the other 15 dropped; a
    // null list, or one of 25 or fewer, is left untouched.
    if (mapResults != null && mapResults.size() > newSize)
    {
      ArrayList<MapResultPojo> newList = new ArrayList<MapResultPojo>();
      for (int i = 0; i < newSize; i++) newList.add(mapResults.get(i));

      mapResults = newList;
    }
  }

  /**
   * Initializes the map view component.
   */
  private void initializeMapView()
  {
    try
    {
      Log.d("MapActivity", "Initializing the pickup points map view..");
      // Built-in zoom controls stay off, and the zoom is fixed at level 8 below.
      mapView.setBuiltInZoomControls(false);
      // Starts from an empty overlay list; pins are added only once a task runs.
      mapView.getOverlays().clear();

      /* Sets the map type to be shown */
      mapView.setSatellite(false);

      /* Sets map zoom */
      mapView.getController().setZoom(8);

      /* Sets reference location for map */
      GeoPoint referenceGeopoint = new GeoPoint((int) (Double.valueOf(Util.currentLatitude) * 1E6), (int) (Double.valueOf(Util.currentLongitude) * 1E6));
      // Centres on Util.currentLatitude and Util.currentLongitude, converted to microdegrees as in
      // addResultsToMap. If either cannot be parsed, the exception is only logged and the map
      // keeps its default position and zoom settings up to the failing step.
      mapView.getController().animateTo(referenceGeopoint);

    }
    catch (Exception e)
    {
      Log.d("MapActivity", "Error while initializing map view. Error: ", e);
    }
  }

  /**
   * All four buttons share clickListener, which tells them apart by view ID; the map view and
   * option buttons must be found here before the rest of onCreate uses them.
   */
  public void initializeComponents()
  {
    HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_MAP);

    /* Init buttons and register listeners */
    Button rightSideButton = (Button) findViewById(R.id.rightSideRefreshButton);
    rightSideButton.setOnClickListener(clickListener);

    /* Init components */
    mapView = (MapView) findViewById(R.id.mapView);
    sateliteButton = (Button) findViewById(R.id.sateliteButton);
    sateliteButton.setOnClickListener(clickListener);
    hybridButton = (Button) findViewById(R.id.hybridButton);
    hybridButton.setOnClickListener(clickListener);
    mapButton = (Button) findViewById(R.id.mapButton);
    mapButton.setOnClickListener(clickListener);
  }

  /**
   * Required by the maps library's MapActivity; false, since this screen draws no route.
   */
  protected boolean isRouteDisplayed()
  {
    return false;
  }

  /**
   * OnClick events listener for all the views that require it.
   */
  private View.OnClickListener clickListener = new View.OnClickListener()
                                             {
                                               public void onClick(View v)
                                               {
                                                 // Throwable is caught so that a failing refresh or
                                                 // map-type change only logs instead of crashing on
                                                 // the click.
                                                 try
                                                 {
                                                   switch (v.getId())
                                                   {
                                                     case R.id.rightSideRefreshButton:
                                                       Log.d("MapActivity", "Right side refresh button pressed.. ");
                                                       // Each press starts a fresh MapResultsGetTask, which
                                                       // clears the current pins and shows a new progress
                                                       // dialog.
                                                       launchMapResultsGetTask();
                                                       break;

                                                     case R.id.sateliteButton:
                                                       Log.d("MapActivity", "Satelite map option button pressed.. ");
                                                       adjustMapViewSelectedOption(MAP_VIEW_OPTION_SATELITE);
                                                       break;

                                                     case R.id.hybridButton:
                                                       Log.d("MapActivity", "Satelite map option button pressed.. ");
                                                       adjustMapViewSelectedOption(MAP_VIEW_OPTION_HYBRID);
                                                       break;

                                                     case R.id.mapButton:
                                                       Log.d("MapActivity", "Satelite map option button pressed.. ");
                                                       adjustMapViewSelectedOption(MAP_VIEW_OPTION_MAP);
                                                       break;
                                                   }

                                                 }
                                                 catch (Throwable e)
                                                 {
                                                   Log.e("MapActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
                                                 }
                                               }
                                             };

  /*
   * ********************* MAP POINT OVERLAY SECTION **************************
   */
  class MapResultsOverlay extends ItemizedOverlay<OverlayItem>
  {
    /**
     * Backs createItem and size; populate in addOverlay reads through those two methods to build
     * the overlay's items.
     */
    private List<OverlayItem>  items        = new ArrayList<OverlayItem>();
    private OnTapPoiListener   mTapPinListener = null;

    public MapResultsOverlay(Drawable defaultMarker)
    {
      // boundCenterBottom sets the marker bounds so that its bottom centre sits on the GeoPoint,
      // like the tip of a pin.
      super(boundCenterBottom(defaultMarker));
    }

    public void addOverlay(OverlayItem overlay)
    {
      items.add(overlay);
      populate();
    }

    @Override
    protected OverlayItem createItem(int i)
    {
      return items.get(i);
    }

    @Override
    public int size()
    {
      return items.size();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow)
    {
      // Forwards false for shadow on every call, so the marker is never drawn in its shadow form.
      super.draw(canvas, mapView, false);
    }

    @Override
    protected boolean onTap(int index)
    {
      // Returns true to mark the tap as handled even with no listener set, so a tap on a pin is
      // not passed on as unhandled.
      if (mTapPinListener != null) mTapPinListener.onTapPinAction(index);
      return true;
    }

    public void setOnTapPinListener(final OnTapPoiListener tapPinListener)
    {
      mTapPinListener = tapPinListener;
    }
  }

  /**
   * Callback that lets the activity react to a tapped pin; index is the item's position within the
   * overlay.
   */
  public interface OnTapPoiListener
  {
    public void onTapPinAction(int index);
  }

  /*
   * ***************************** TASK SECTION
   * **************************************
   */

  /**
   * Starts the atempt for map results update.
   * 
   * @see MapResultsGetTask class declaration.
   */
  private void launchMapResultsGetTask()
  {
    try
    {
      // A new task is needed each time because an AsyncTask instance can be executed only once.
      mapResultsGetTask = new MapResultsGetTask(this);
      mapResultsGetTask.execute((Void[]) null);
    }
    catch (Exception e)
    {
      Log.e("SignupActivity", "Error while lunching the map results get task. Error: " + e.getClass().getName() + " " + e.getMessage());
    }

  }

  /**
   * Starts the asynchronous task for loading the bitmap to map.
   * 
   * @see LoadBitmapToMapTask class declaration.
   */
  private void launchLoadBitmapToMapTask()
  {
    try
    {
      // This task clears the pins and runs addResultsToMap again on the current mapResults,
      // without a new server call.
      loadBitmapToMapTask = new LoadBitmapToMapTask(this);
      loadBitmapToMapTask.execute((Void[]) null);
    }
    catch (Exception e)
    {
      Log.e("SignupActivity", "Error while lunching load bitmap to map task. Error: " + e.getClass().getName() + " " + e.getMessage());
    }

  }

  /**
   * Scales both axes by scaleRation with filtering; for example, 30x50 at 2 gives 60x100. The
   * source bitmap is then recycled, so callers must not use bitmapOrg afterwards.
   */
  private Bitmap getResizedBitmap(Bitmap bitmapOrg, float scaleRation)
  {

    // create a matrix for the manipulation
    Matrix matrix = new Matrix();
    
    // resize the bit map
    matrix.postScale(scaleRation, scaleRation);

    // recreate the new Bitmap
    Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);

    // Original image is no longer needed
    bitmapOrg.recycle();

    return resizedBitmap;
  }

  /**
   * Only the latest task of each kind can be reached through these fields.
   */
  private void cancelTasks()
  {
    if (mapResultsGetTask != null) mapResultsGetTask.cancel(true);
    if (loadBitmapToMapTask != null) loadBitmapToMapTask.cancel(true);
  }

  /**
   * Asynchronous task which is used to load the downloaded bitmap to the map overlay.
   */
  static class LoadBitmapToMapTask extends AsyncTask<Void, Integer, WebserviceResponse>
  {

    /**
     * Weak, so a task still running after the activity is destroyed does not keep it alive; each
     * callback reads it again and skips its work when it is gone.
     */
    private final WeakReference<MapActivity> mapActivityWeak;

    public LoadBitmapToMapTask(MapActivity activity)
    {
      mapActivityWeak = new WeakReference<MapActivity>(activity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
      final MapActivity mapActivity = mapActivityWeak.get();
      if (mapActivity != null)
      {
        /* Shows the progress dialog */
        mapActivity.progressDialog = new ProgressDialog(mapActivity);
        mapActivity.progressDialog.setTitle(mapActivity.getString(R.string.message_info));
        mapActivity.progressDialog.setMessage(mapActivity.getString(R.string.message_please_wait));
        mapActivity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

          public void onCancel(DialogInterface dialog)
          {
            // Cancelling the dialog, for example with back, closes the whole map screen rather
            // than just the dialog.
            mapActivity.finish();
          }
        });
        // Pins are cleared next on the UI thread, before doInBackground adds them again.
        mapActivity.progressDialog.show();

        /* Clears previous result items */
        mapActivity.mapView.getOverlays().clear();
      }

      super.onPreExecute();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected WebserviceResponse doInBackground(Void... nothing)
    {
      WebserviceResponse webserviceResponse = null;

      final MapActivity mapActivity = mapActivityWeak.get();
      if (mapActivity != null)
      {
        // addResultsToMap runs here, off the UI thread, and posts each overlay; postInvalidate is
        // the redraw request that is allowed from a background thread.
        mapActivity.addResultsToMap();
        mapActivity.mapView.postInvalidate();
        // Both branches return the same fixed error response, and onPostExecute does not read it.
        webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
      }
      else
      {
        webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
      }

      return webserviceResponse;
    }

    @Override
    protected void onPostExecute(WebserviceResponse webserviceResponse)
    {
      final MapActivity mapActivity = mapActivityWeak.get();
      if (mapActivity != null)
      {

        /* Shows update result */
        mapActivity.progressDialog.dismiss();
        // invalidate is used here because onPostExecute runs on the UI thread.
        mapActivity.mapView.invalidate();
      }

    }
  }

  /**
   * Asynchronous task which is used to update the map results.
   */
  static class MapResultsGetTask extends AsyncTask<Void, Integer, WebserviceResponse>
  {
    private final WeakReference<MapActivity> mapActivityWeak;

    public MapResultsGetTask(MapActivity activity)
    {
      mapActivityWeak = new WeakReference<MapActivity>(activity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
      final MapActivity mapActivity = mapActivityWeak.get();
      if (mapActivity != null)
      {
        /* Shows the progress dialog */
        mapActivity.progressDialog = new ProgressDialog(mapActivity);
        mapActivity.progressDialog.setTitle(mapActivity.getString(R.string.message_info));
        mapActivity.progressDialog.setMessage(mapActivity.getString(R.string.message_please_wait));
        mapActivity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
          public void onCancel(DialogInterface dialog)
          {
            mapActivity.finish();
          }
        });
        mapActivity.progressDialog.show();

        /* Clear result overlays */
        mapActivity.mapView.getOverlays().clear();
      }

      super.onPreExecute();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected WebserviceResponse doInBackground(Void... nothing)
    {
      WebserviceResponse webserviceResponse = null;
      final MapActivity mapActivity = mapActivityWeak.get();
      // Sends the two search preferences and the current position; the error code then chooses
      // between a warning dialog and the pins.
      if (mapActivity != null)
      {

        /* Make the service call */
        webserviceResponse = Webservice.mapResultsGet(Util.getSearchProfileShowOfflineUsers(mapActivity), Util.getSearchProfileShowUsersWithImages(mapActivity), Util.currentLatitude, Util.currentLongitude);

        /* An error code of -1 means no error */
        if (webserviceResponse.getErrorCode() != -1)
          Util.showWarningDialog(mapActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(mapActivity, webserviceResponse.getErrorCode()));
        else
        {
          // The cast assumes a successful response carries an ArrayList of MapResultPojo; any
          // other type throws a ClassCastException, which is not caught in this method.
          mapActivity.mapResults = (ArrayList<MapResultPojo>) webserviceResponse.getResponse();

          // The trim comes before addResultsToMap, so at most 25 pictures are downloaded per
          // fetch.
          mapActivity.cutMapResults(25);
          mapActivity.addResultsToMap();

        }
      }
      else
        webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);

      return webserviceResponse;
    }

    /**
     * OnPostExecute override method.
     */
    @Override
    protected void onPostExecute(WebserviceResponse webserviceResponse)
    {
      final MapActivity mapActivity = mapActivityWeak.get();
      if (mapActivity != null)
      {
        // Dismisses the dialog in the shared field, which is this task's own dialog unless a later
        // task has replaced it.
        mapActivity.progressDialog.dismiss();
        mapActivity.mapView.invalidate();
      }
    }
  }
}
