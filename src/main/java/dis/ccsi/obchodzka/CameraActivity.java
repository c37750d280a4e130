/*
 * Takes photos with the device camera, shows each shot as a rotated preview scaled to the screen
 * width, and on send saves it to the public Pictures folder, stores it in the local database and
 * starts its upload with the event, zone and series data as request parameters. A series is
 * identified by seriesUUID and timed by seriesCreated; seriesCountSent and seriesCountTotal count
 * finished uploads and taken shots, and they survive recreation through the saved-instance bundle.
 * The shutter callback puts the JPEG bytes in the static dataToSave. PreviewTask reads their EXIF
 * orientation from a cache copy to rotate the preview, and the send button hands the same bytes to
 * savePhoto. Upload results come back through uploadReceiver, which updates the photo's upload
 * status and the action-bar counter, and relays a synchronization broadcast for photos of other
 * series. The camera and both receivers are acquired in onResume and released in onPause.
 */
package dis.ccsi.obchodzka;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;

import dis.ccsi.obchodzka.api.dto.nfc.AreaZoneActivity;
import dis.ccsi.obchodzka.api.dto.nfc.Zone;
import dis.ccsi.obchodzka.api.dto.nfc.ZoneActivity;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;
import dis.ccsi.obchodzka.api.response.dto.Udalost;
import dis.ccsi.obchodzka.api.response.dto.User;
import dis.ccsi.obchodzka.camera.BaseCameraActivity;
import dis.ccsi.obchodzka.camera.CameraPreview;
import dis.ccsi.obchodzka.camera.DrawingView;
import dis.ccsi.obchodzka.camera.enums.OrientationCam;
import dis.ccsi.obchodzka.config.AppConstants;
import dis.ccsi.obchodzka.fragments.UdalostiFragment;
import dis.ccsi.obchodzka.fragments.ui.adapters.grid.GridCameraImageAdapter;
import dis.ccsi.obchodzka.helpers.FileHelper;
import dis.ccsi.obchodzka.helpers.StorageUtils;
import dis.ccsi.obchodzka.helpers.UiHelper;
import dis.ccsi.obchodzka.manager.AppManager;
import dis.ccsi.obchodzka.receivers.GlobalExceptionReceiver;
import dis.ccsi.obchodzka.sqlite.builders.PhotoBuilder;
import dis.ccsi.obchodzka.sqlite.dto.Photo;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;
import dis.ccsi.obchodzka.sqlite.status.Uploaded;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * Acts as the click listener for the capture, send, end, torch, switch and history buttons. It
 * also listens to both grid slide animations, so capture and send are disabled while the grid
 * slides down and restored after it slides up.
 */
public class CameraActivity extends BaseCameraActivity implements View.OnClickListener, Animation.AnimationListener {
	/**
	 * Values of the TYPE_TAG extra. onCreate appends _I to the series directory name for INPUT, _O
	 * for OUTPUT and nothing for BASE, which is also the value used when the extra is absent.
	 */
	public static final int BASE = 0;
	public static final int INPUT = 1;
	public static final int OUTPUT = 2;
	
	/**
	 * Keys of the intent extras read in onCreate. The udalost and settings values are dereferenced
	 * without a null check (udalost at once, settings in savePhoto), so callers must supply them;
	 * the user and zone extras may be missing.
	 */
	public static final String AREA_ZONA_ACTIVITY_TAG = "areaZoneActivity";
	public static final String ZONA_ACTIVITY_TAG = "zoneActivity";
	public static final String ZONA_OFFLINE_TAG = "offlineZone";
	public static final String SETTINGS_TAG = "settings";
	public static final String UDALOST_TAG = "udalost";
	public static final String USER_TAG = "user";
	public static final String ACTION_ID_TAG = "action_id";
	public static final String ACTION_NAME_TAG = "action_name";
	public static final String TYPE_TAG = "photo.type";
	public static final String NFC_TAG_TEXT ="nfc.text";
	
	/**
	 * Media type codes for getOutputMediaFile; MEDIA_TYPE_IMAGE is also sent to the server as
	 * seriesMediaType, and a type with no naming branch, such as MEDIA_TYPE_AUDIO, yields a null
	 * file.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	public static final int MEDIA_TYPE_AUDIO = 3;
	
	/**
	 * JPEG bytes of the picture currently on screen, shared by the shutter callback, the grid
	 * click, PreviewTask, saveAndGetOrientation and savePhoto. savePhoto sets it to null after
	 * writing, and enableCameraButtons treats null as nothing to send; being static, it outlives a
	 * recreated activity.
	 */
	static byte[] dataToSave = null;
	
	private static String CLASS_TAG = CameraActivity.class.getSimpleName();
	
	/** Orientation */
	private OrientationCam mLastOrientation;
	/**
	 * mOrientation is kept current by the orientation listener. PreviewTask copies it into
	 * mLastOrientation when a preview starts, so saving and scaling use the orientation at the
	 * moment the shot was shown, not the live one.
	 */
	private OrientationCam mOrientation;
	
	private Context context;

	/**
	 * Second-resolution timestamp format for seriesCreated and seriesPhotoUploaded, which are
	 * stored on the photo row and sent as upload parameters.
	 */
	private SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Locale for the timestamp in picture file names, so the digits come out the same whatever the
	 * device language.
	 */
	private Locale locale = new Locale("sk", "SK");
	
	private File seriesDirectory;
	/**
	 * Limits the connectivity error dialog to at most one showing per activity instance, however
	 * many uploads fail.
	 */
	private boolean onceShowedErrorConnDialog = false;
	
	/**
	 * Receives progress, error and completion events from the upload service for requests whose id
	 * is a seriesPhotoUUID. It is registered in onResume and unregistered in onPause, so events
	 * that arrive while the activity is paused do not reach it.
	 */
	private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
		
		@Override
		public void onProgress(String uploadId, int progress) {
			// Logs only the last steps of each upload, progress values 96 to 100.
			if(progress > 95) {
				Log.i(CLASS_TAG, "The progress of the upload with ID "+uploadId
						+" is: "+progress);
			}
		}
		
		@Override
		public void onError(String seriesInPhotoUUID, Exception excp) {
			// Collapses the progress view that savePhoto expanded; onBackPressed, the shutter
			// callback and enableCameraButtons read its expanded state as an upload in progress,
			// so collapsing it allows leaving and sending again.
			menuUploadingView.collapseActionView();
			menuUploadingView.setActionView(null);
			
			Log.d(CLASS_TAG, "onError, seriesInPhotoUUID: " + seriesInPhotoUUID);
			// Ziskam Photo na zaklade seriesPhotoUUID
			Photo photo = dbHandler.findPhotoBySeriesPhotoUUID(seriesInPhotoUUID);
			// Only errors for photos of the current series go to the global exception receiver
			// and advance seriesCountSent, so the limit of seriesLimitMax counts the series'
			// finished attempts, not only successes. Photos from other series are handled silently.
			if(photo.getSeriesUUID().equals(seriesUUID)) {
				seriesCountSent++;
				setTitle();
				String message = "Error in upload, seriesPhotoUUID: " + seriesInPhotoUUID + ". Excp: " + excp.getLocalizedMessage(); 
				Log.e(CLASS_TAG, message,excp);
				// Sends the message, cause and stack trace as the global exception broadcast,
				// which the GlobalExceptionReceiver registered in onResume listens for.
				broadcastEmailError(message, excp);
			}
			
			if(!onceShowedErrorConnDialog) {
				onceShowedErrorConnDialog = true;
				String msg = getString(R.string.default_synchro_stored_locally) + "\n" + getString(R.string.default_synchro_connectivity_error);
				showAlertDialog(getString(R.string.error_conn_common), msg);
			}
			
			// Records the failed status on the photo row; the row and the file on disk are kept.
			dbHandler.updatePhotoUploaded(seriesInPhotoUUID, Uploaded.FALSE.getInt());
			// Broadcast for photos of every series, so a synchronization run waiting on this photo
			// moves on after a failure too.
			broadcastSynchronization(photo);
		}
		
		@Override
		public void onCompleted(String seriesInPhotoUUID, int serverResponseCode, String serverResponseMessage) {
			// The server answered with an error status: the photo was not taken over.
			if (serverResponseCode / 100 != 2) {
				// Non-2xx answers take the onError path and count as a finished but failed
				// attempt, e.g. 500 / 100 = 5. Any code from 200 to 299 passes, because integer
				// division maps e.g. 201 to 2.
				onError(seriesInPhotoUUID, new IOException("Server: " + serverResponseCode + " " + serverResponseMessage));
				return;
			}
			menuUploadingView.collapseActionView();
			menuUploadingView.setActionView(null);
			
			Log.d(CLASS_TAG, "onCompleted, seriesInPhotoUUID: " + seriesInPhotoUUID);
			// The status is written before the series check, so photos from this series and from
			// the synchronization queue are both marked uploaded.
			dbHandler.updatePhotoUploaded(seriesInPhotoUUID, Uploaded.TRUE.getInt());
			
			// fotka z inej serie pokracuje v synchronizacii
			Photo photo = dbHandler.findPhotoBySeriesPhotoUUID(seriesInPhotoUUID);
			// Photos of another series come from the synchronization queue, so completing one
			// triggers the next through SYNCHRO_CONTINUE; they don't count in this series.
			if(!photo.getSeriesUUID().equals(seriesUUID)) {
				broadcastSynchronization(photo);
				return;
			}
			
			seriesCountSent++;
			setTitle();
			
			// Equality is the stop condition: with seriesLimitMax 6, the sixth finished upload
			// shows the limit warning, and that dialog's OK handler opens the series grid and
			// disables capture and send.
			if(seriesCountSent == seriesLimitMax) {
				// limit fotiek dosiahol maximum
				showAlertDialog(getString(R.string.warn_title), getString(R.string.warn_photos_max_limit));
			} else {
				// The shutter callback leaves send disabled while an upload runs. A shot still on
				// screen becomes sendable here once that upload completes below the limit.
				if(takenImage.getVisibility() == View.VISIBLE) {
					sendButton.setEnabled(true);
				}
			}
			
			String message = "Upload with seriesPhotoUUID " + seriesInPhotoUUID + " is completed: " + serverResponseCode + ", " + serverResponseMessage; 
			Log.i(CLASS_TAG, message);
		}
		
		// pre update stavu, kedze toto broadcast bude vyuzity aj v formulari synchronizacie, vyuzijem:
		private void broadcastSynchronization(Photo photo) {
			Log.d(CLASS_TAG, "broadcastSynchronization: " + photo);
			
			// Carries the photo under the key "photo" with the SYNCHRO_CONTINUE action that
			// UdalostiFragment's synchronization receiver is named for.
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction(UdalostiFragment.SynchronizationReceiver.SYNCHRO_CONTINUE);
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			
			broadcastIntent.putExtra("photo", photo);
			
			sendBroadcast(broadcastIntent);
		}
		
		// odosle chybu uploadu globalnemu exception receiveru
		private void broadcastEmailError(String message, Exception excp) {
			Intent broadcastIntent = new Intent();
			// The action string matches the IntentFilter built in onResume, so the
			// GlobalExceptionReceiver registered there receives this broadcast while the activity
			// is resumed.
			broadcastIntent.setAction("dis.global.exception.intent.action.EXP_SERVICE");
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			
			broadcastIntent.putExtra("mobileSettings", appManager.getMobileSettings());
			broadcastIntent.putExtra("exceptionMessage", message);
			// Empty string when the exception has no cause, as with the IOException that
			// onCompleted builds for a server error code.
			broadcastIntent.putExtra("exceptionCause", excp.getCause()!=null? excp.getCause().toString() : "");
			broadcastIntent.putExtra("exceptionStack", GlobalExceptionReceiver.getStackTraceArray(excp));
			
			// Adds a generic RuntimeException under the key "exception" next to the detailed
			// message, cause and stack extras above.
			Throwable exception = new RuntimeException("Exception - dis.global.exception.intent.action.EXP_SERVICE");
	        Bundle extras = new Bundle();
	        extras.putSerializable("exception", exception);
	        broadcastIntent.putExtras(extras);
			
			sendBroadcast(broadcastIntent);
		}
	};
	
	/**
	 * Created in onCreate, enabled in onResume and disabled in onPause.
	 */
	private OrientationEventListener orientationListener = null;
	
	// data pre jednu seriu fotiek
	private final String SERIES_UUID ="seriesUUID";
	/**
	 * Bundle keys written by onSaveInstanceState and read back by onCreate when the activity is
	 * recreated.
	 */
	private final String SERIES_CREATED ="seriesCreated";
	private final String SERIES_COUNT_SENT ="seriesCountSent";
	private final String SERIES_COUNT_TOTAL ="seriesCountTotal";	
	
	private String seriesCreated;
	/**
	 * Finished uploads of this series, successful or failed, counted by uploadReceiver and
	 * compared with seriesLimitMax to stop further sends.
	 */
	private int seriesCountSent = 0;
	/**
	 * Shots taken in this series: it goes up by one at each capture press and down by one when the
	 * remove button discards the shot; it is stored and sent as seriesCountTotal.
	 */
	private int seriesCountTotal = 0;
	// limit na 6 fotiek
	private int seriesLimitMax = 6;
	
	private AppManager appManager;
	
	private MobileSettings settings;
	private Udalost udalost;
	private User user;
	private AreaZoneActivity areaZoneActivity;
	private ZoneActivity zoneActivity;
	/**
	 * Stamped on every photo row and upload of this session; uploadReceiver compares it with a
	 * photo's series to tell these uploads apart from queued synchronization uploads.
	 */
	private String seriesUUID;
	/**
	 * A new random value per savePhoto call, used as the upload id, so receiver callbacks find the
	 * photo row by it.
	 */
	private String seriesPhotoUUID;
	private String seriesPhotoUploaded;
	private String nfcTagText;
	/**
	 * The TYPE_TAG extra: BASE, INPUT or OUTPUT.
	 */
	private int type;

	private DatabaseHandler dbHandler;
	private GlobalExceptionReceiver receiverExceptions;
	
	private Button captureButton;
	private Button endButton;
	private Button sendButton;
	/** ImageButtons like switch camera, torch, list */
	private ImageButton cameraSwitchButton;
	private ImageButton cameraTorchButton;
	private ImageButton cameraHistoryButton;

	/** Invoked alert dialog */
	private AlertDialog alertDialog;
	
	private ImageView takenImage;
	private GridView gridView;
	private EditText note;
	
	private CharSequence mTitle;
	/**
	 * Action-bar item showing sent over limit, e.g. "2/6" with the 2 in red, rewritten by
	 * setTitle.
	 */
	private MenuItem menuCountView;
    private MenuItem menuItem;
    /**
     * Its expanded action view serves as the upload-in-progress flag: expanded in savePhoto,
     * collapsed in the upload callbacks. Both menu items stay null until onCreateOptionsMenu has
     * run.
     */
    private MenuItem menuUploadingView;
	
	private RelativeLayout preview;
	private CameraPreview camPreview;
	private DrawingView drawingView;
	
	/**
	 * Display rotation at the time the camera was last set up; the orientation listener compares
	 * it with the current rotation to detect a 180-degree turn.
	 */
	int rotation;
	
	private Camera mCamera;
	private Zone zoneOffline;

	private Uri fileUri;

	/**
	 * True while a taken or selected picture is shown in place of the live preview.
	 */
	boolean isPreview = false;
	// Torcia para aparelhos que possuem flash
	private boolean isTorchOn = false;
	
	/**
	 * Whether the series grid is slid down; each call of showCameraSeriesImages toggles it once
	 * photos exist.
	 */
	private boolean isSeriesOn = false;

	private GridCameraImageAdapter adapter;

	// Listener da câmera
	private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
					Log.d(CLASS_TAG, "onPictureTaken");

					// Keeps the bytes for the preview and for a later send. The camera preview
					// stays stopped, as takePicture leaves it, until remove or send restarts it.
					dataToSave = data;

					if (!menuUploadingView.isActionViewExpanded()
							&& seriesCountSent < seriesLimitMax) {
						// AK nie je synchronizacia a nie je na maximu, tak je
						// mozne odosielat
						sendButton.setEnabled(true);
					}

					// The capture button becomes the remove button until the shot is sent or
					// discarded; deleteListener and the send branch of onClick switch its text and
					// listener back.
					captureButton.setEnabled(true);
					captureButton.setOnClickListener(deleteListener);
					captureButton.setText(R.string.camera_remove_img);
					takenImage.setBackgroundColor(Color.BLACK);
					takenImage.setVisibility(View.VISIBLE);
					// PreviewTask writes a cache copy and reads its EXIF tag in the background,
					// then decodes, rotates and scales the bitmap on the UI thread.
					new PreviewTask().execute();	// there THE BITMAP is shown to the user.
		}
	};

	/** Botton remove listener. */
	View.OnClickListener deleteListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The id check limits the action to the capture button, the view this listener is
			// attached to.
			if (v.getId() == R.id.camera_shot) {
				// The image is removed .
				takenImage.setVisibility(View.GONE);
				// Restarts the live preview that takePicture stopped.
				mCamera.startPreview();
				captureButton.setEnabled(true);
				captureButton.setText(R.string.camera_shot);
				captureButton.setOnClickListener(CameraActivity.this);
				sendButton.setEnabled(false);
				
				// Undoes the increment made at capture, so discarded shots do not count in
				// seriesCountTotal.
				seriesCountTotal--;
				setTitle();
			}
		}
	};

	/**
	 * Posts the update through runOnUiThread, so callers on any thread change the menu item on the
	 * UI thread.
	 */
	private void setTitle() {
		// update textu v menu polozke action baru
		runOnUiThread(new Runnable() {
			public void run() {
				// A call made before onCreateOptionsMenu sets menuCountView throws inside this try
				// and is only printed.
				try {
					String scs = String.valueOf(seriesCountSent);
					SpannableString styledMenuTitle = new SpannableString(scs);
					styledMenuTitle.setSpan(new ForegroundColorSpan(Color.RED), 0, scs.length(), 0);
					menuCountView.setTitle(TextUtils.concat(styledMenuTitle, "/" + seriesLimitMax));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_camera);
		context = this;
		appManager = new AppManager(context);

		// Animaciones
		animationSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		animationSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		
		// Both animations report to this activity, which tells them apart by identity in the
		// listener callbacks.
		animationSlideDown.setAnimationListener(this);
		animationSlideUp.setAnimationListener(this);
		
		// The action bar is used without a null check, so the theme must provide a support action
		// bar.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
        
        mTitle = getTitle();

		// Inicializa a instância do manipulador do banco de dados.
		dbHandler = DatabaseHandler.getInstance(context);
		
		// Verifica se o aparelho tem uma câmera.
		if (!checkCameraHardware()) {
			// The error dialog finishes the activity only when dismissed; onCreate carries on now,
			// so the setup below still runs on a device without camera or writable storage.
			showErrorDialog(R.string.no_camera);
		}
		
		// Verifica se o armazenamento de mídia está disponivel.
		if (!FileHelper.isExternalStorageWritable()) {
			showErrorDialog(R.string.storage_not_available_message);
		}
		
		// Cria uma instância do modo de exibição de câmera.
		preview = (RelativeLayout) findViewById(R.id.camera_preview);

		note = (EditText) findViewById(R.id.camera_note);
		takenImage = (ImageView) findViewById(R.id.taken_image);
		
		// Initial reference value for the listener's 180-degree check.
		rotation = getWindowManager().getDefaultDisplay().getRotation();
        
		cameraHistoryButton = (ImageButton) findViewById(R.id.camera_history);
		cameraSwitchButton = (ImageButton) findViewById(R.id.camera_switch_camera);
		cameraTorchButton = (ImageButton) findViewById(R.id.camera_torch);

		cameraHistoryButton.setOnClickListener(this);
		cameraSwitchButton.setOnClickListener(this);
		cameraTorchButton.setOnClickListener(this);

		captureButton = (Button) findViewById(R.id.camera_shot);
		endButton = (Button) findViewById(R.id.camera_end);
		sendButton = (Button) findViewById(R.id.camera_send);

		captureButton.setOnClickListener(this);
		endButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		settings = intent.getParcelableExtra(SETTINGS_TAG);
		udalost = intent.getParcelableExtra(UDALOST_TAG);
		user = intent.getParcelableExtra(USER_TAG);
		areaZoneActivity = intent.getParcelableExtra(AREA_ZONA_ACTIVITY_TAG);
		zoneActivity = intent.getParcelableExtra(ZONA_ACTIVITY_TAG);
		zoneOffline = intent.getParcelableExtra(ZONA_OFFLINE_TAG);
		
		actionBar.setTitle(udalost.getName());
		
		nfcTagText = intent.getStringExtra(NFC_TAG_TEXT);
		// BASE when the caller passes no type.
		type = intent.getIntExtra(TYPE_TAG, BASE);
		if(type != BASE) {
			seriesDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), seriesCreated + "_" + (type==INPUT ? "I" : "O"));
		} else {
			seriesDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), seriesCreated+"");
		}
		
		// A fresh start opens a new series with a random id and the current time. A recreation
		// restores the id, the time and both counters from the bundle, so the series and its limit
		// carry on.
		if(savedInstanceState == null) {
			// aka sa nacita z cistej blatnej aplikacie
			seriesUUID = UUID.randomUUID().toString();
			seriesCreated = dtf.format(new Date(System.currentTimeMillis()));
		} else {
			// aka sa nacita z aplikacie, kde ide napr. do pozadia, kedze moze mat zabity Activity
			seriesUUID = savedInstanceState.getString(SERIES_UUID);
			seriesCreated = savedInstanceState.getString(SERIES_CREATED);
			seriesCountSent = savedInstanceState.getInt(SERIES_COUNT_SENT);
			seriesCountTotal = savedInstanceState.getInt(SERIES_COUNT_TOTAL);
		}
		Log.d(CLASS_TAG, "seriesCreated: " + seriesCreated + ", seriesCountSent: " + seriesCountSent + ", seriesCountTotal: " + seriesCountTotal);

		// Responsible to detect if camera is portrait or landscape.
		orientationListener = new OrientationEventListener(this) {

			@Override
			public void onOrientationChanged(int orientation) {
				// getOrientation on the default display returns its rotation. Zero is the natural
				// orientation; any other value selects the second set of ranges below, where each
				// label is shifted by a quarter turn.
				Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
				
				// The sensor angle is in degrees clockwise, 0 to 359. At display rotation 0, 315
				// to 44 gives PORTRAIT_NORMAL, 46 to 134 LANDSCAPE_INVERTED, 135 to 224
				// PORTRAIT_INVERTED and 225 to 314 LANDSCAPE_NORMAL, so e.g. 270 is
				// LANDSCAPE_NORMAL. Exactly 45 matches no inner branch and keeps the previous
				// value, and ORIENTATION_UNKNOWN (-1, device lying flat) falls to PORTRAIT_NORMAL.
				if (d.getOrientation() == 0) {
					if ((orientation >= 45) && (orientation < 315)) {
						if ((orientation >= 225) && (orientation < 315)) {
							if (mOrientation != OrientationCam.LANDSCAPE_NORMAL) {
								mOrientation = OrientationCam.LANDSCAPE_NORMAL;
							}
						} else if ((orientation >= 135) && (orientation < 225)) {
							if (mOrientation != OrientationCam.PORTRAIT_INVERTED) {
								mOrientation = OrientationCam.PORTRAIT_INVERTED;
							}
						} else if ((orientation > 45) && (orientation < 135)
								&& (mOrientation != OrientationCam.LANDSCAPE_INVERTED)) {
							mOrientation = OrientationCam.LANDSCAPE_INVERTED;
						}
					} else if (mOrientation != OrientationCam.PORTRAIT_NORMAL) {
						mOrientation = OrientationCam.PORTRAIT_NORMAL;
					}
				} else if ((orientation >= 45) && (orientation < 315)) {
					if ((orientation >= 225) && (orientation < 315)) {
						if (mOrientation != OrientationCam.PORTRAIT_INVERTED) {
							mOrientation = OrientationCam.PORTRAIT_INVERTED;
						}
					} else if ((orientation >= 135) && (orientation < 225)) {
						if (mOrientation != OrientationCam.LANDSCAPE_INVERTED) {
							mOrientation = OrientationCam.LANDSCAPE_INVERTED;
						}
					} else if ((orientation > 45) && (orientation < 135)
							&& (mOrientation != OrientationCam.PORTRAIT_NORMAL)) {
						mOrientation = OrientationCam.PORTRAIT_NORMAL;
					}
				} else if (mOrientation != OrientationCam.LANDSCAPE_NORMAL) {
					mOrientation = OrientationCam.LANDSCAPE_NORMAL;
				}
				
				// pri otoceni o 180 stupnov sa kamera nastavi znovu
				int thisOrientation = getWindowManager().getDefaultDisplay().getRotation();

				// Only a jump to the opposite rotation reopens the camera, e.g. ROTATION_90 to
				// ROTATION_270, while a quarter turn leaves it alone. restartActivity stores the
				// new rotation, so the next callback sees no difference and does not restart
				// again.
				switch (rotation) {
				case Surface.ROTATION_0:
					if (thisOrientation == Surface.ROTATION_180) {
						restartActivity(thisOrientation);
					}
					break;
				case Surface.ROTATION_90:
					if (thisOrientation == Surface.ROTATION_270) {
						restartActivity(thisOrientation);
					}
					break;
				case Surface.ROTATION_180:
					if (thisOrientation == Surface.ROTATION_0) {
						restartActivity(thisOrientation);
					}
					break;
				case Surface.ROTATION_270:
					if (thisOrientation == Surface.ROTATION_90) {
						restartActivity(thisOrientation);
					}
					break;
				default:
					break;
				}
			}

		};
		
		// Set on each creation, before savePhoto can call UploadService.startUpload.
		UploadService.NAMESPACE = AppConstants.UPLOAD_SERVICE_NAMESPACE;
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only the series identity and counters are saved; the shown picture stays in the static
		// dataToSave.
		outState.putString(SERIES_UUID, seriesUUID);
		outState.putString(SERIES_CREATED, seriesCreated);
		outState.putInt(SERIES_COUNT_SENT, seriesCountSent);
		outState.putInt(SERIES_COUNT_TOTAL, seriesCountTotal);
	}
	
	// pocas odosielania fotky sa z kamery neda odist
	@Override
	public void onBackPressed() {
		Log.i(CLASS_TAG, "Camera - onBackPressed");
		
		// The expanded progress view is the upload-in-progress flag, and the end button also goes
		// through here, so leaving is refused until a receiver callback collapses it.
		if (menuUploadingView.isActionViewExpanded()) {
			Toast.makeText(CameraActivity.this, getString(R.string.progress_data_sending), Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Reopens the same camera id with a new CameraPreview after a 180-degree turn. Capture is
	 * enabled and send disabled as after a discard, while dataToSave and takenImage are left as
	 * they are.
	 */
	private void restartActivity(int rot) {
		Log.d(CLASS_TAG, "restartActivity, rot: " + rot);
		
		captureButton.setEnabled(true);
		sendButton.setEnabled(false);
		
		// ked sa zmeni orientacia mobilu, tak sa vzdy zmeni aj rotacia
		rotation = rot;
		
		// The camera is released before being reopened, because an open camera id can be held by
		// only one Camera instance at a time.
		releaseCamera();
		preview.removeView(camPreview);
		camPreview = null;
		
		// When opening fails, getCameraInstance returns null and no preview is added; mCamera
		// stays null, and onClick then ignores every button but end.
		mCamera = getCameraInstance(currentCameraId);
		if(mCamera != null) {
			camPreview = new CameraPreview(this, mCamera, currentCameraId);
			preview.addView(camPreview);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(CLASS_TAG, "onCreateOptionsMenu");
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.camera, menu);
		
        // Stored for setTitle, the upload callbacks, onBackPressed and savePhoto; these fields are
        // null until this method runs.
        menuCountView = menu.findItem(R.id.text_count_photos);
        menuUploadingView = menu.findItem(R.id.action_uploading_progress);
        
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(CLASS_TAG, "onOptionsItemSelected");
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case R.id.action_uploading_progress:
			Log.d(CLASS_TAG, "onOptionsItemSelected");
			if (menuUploadingView.isActionViewExpanded()) {
				Toast.makeText(CameraActivity.this, getString(R.string.progress_data_sending), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.action_settings:
			Log.d(CLASS_TAG, "onOptionsItemSelected - SETTINGS");
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d(CLASS_TAG, "Resumed");
		
		// Keeps the screen on while this activity is in front.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// currentCameraId outlives a pause, so the camera chosen with the switch button is the one
		// reopened.
		mCamera = getCameraInstance(currentCameraId);
		
		if(mCamera != null) {
			camPreview = new CameraPreview(this, mCamera, currentCameraId);
			// The preview registers itself as its own surface callback; SURFACE_TYPE_PUSH_BUFFERS
			// only matters on old platforms and is ignored on newer ones.
			SurfaceHolder camHolder = camPreview.getHolder();
			camHolder.addCallback(camPreview);
			camHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// Set the listener now that both variables are declared:.
			camPreview.setListener(camPreview);
			drawingView = (DrawingView) findViewById(R.id.drawing_surface);

			// Set the drawing view of the camera preview:
			camPreview.setDrawingView(drawingView);
			preview.addView(camPreview);
			
			// Hides the switch button when the device reports only one camera.
			if (Camera.getNumberOfCameras() == 1) {
				cameraSwitchButton = (ImageButton) findViewById(R.id.camera_switch_camera);
				cameraSwitchButton.setVisibility(View.INVISIBLE);
			}
		}
		
		orientationListener.enable();
		
		// Registered here and unregistered in onPause, so registrations are paired with the
		// resumed state.
		uploadReceiver.register(this);
		
		// A new receiver on each resume; onPause unregisters the instance stored in
		// receiverExceptions, which is the one registered here.
		receiverExceptions = new GlobalExceptionReceiver();
		IntentFilter globalExpFilter = new IntentFilter("dis.global.exception.intent.action.EXP_SERVICE");
		globalExpFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(receiverExceptions, globalExpFilter);
	}

	// Chamada quando a activity é pausada.
	@Override
	protected void onPause() {
		super.onPause();
		
		Log.d(CLASS_TAG, "Paused");
		releaseCamera(); // Para liberar câmera para outras aplicações poderem usá-la.

		// Removing the view lets the next onResume add a fresh CameraPreview for the newly opened
		// camera.
		preview.removeView(camPreview);
		camPreview = null;
		
		orientationListener.disable();
		
		uploadReceiver.unregister(this);
		
		unregisterReceiver(receiverExceptions);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (mCamera != null) {
			mCamera.release();
		}
	}

	@Override
	public void onClick(View v) {
		// Every button but end reads the parameters, so without an open camera only end works.
		if (mCamera == null && v.getId() != R.id.camera_end) {
			return;
		}
		Camera.Parameters params = mCamera != null ? mCamera.getParameters() : null;
		switch (v.getId()) {
		case R.id.camera_history:
			// TODO: Camera - History
			Toast.makeText(context, "TODO: ukazat6 fotiek", Toast.LENGTH_LONG);
			// Toggles the series grid; nothing happens while no photo of this series is stored.
			showCameraSeriesImages();
			break;
		case R.id.camera_switch_camera:
			switchCameraFacing();
			
			break;
		case R.id.camera_torch:
			// Switches between FLASH_MODE_TORCH and FLASH_MODE_OFF on the current parameters and
			// sets the matching icon; isTorchOn records the mode set last.
			if (isTorchOn) {
				Log.i(CLASS_TAG, "torch is turn off!");
				cameraTorchButton.setImageResource(R.drawable.ic_action_torch_off);
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(params);
				isTorchOn = false;
			} else {
				Log.i(CLASS_TAG, "torch is turn on!");
				cameraTorchButton.setImageResource(R.drawable.ic_action_torch_on);
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(params);
				isTorchOn = true;
			}
			break;
		case R.id.camera_end:
			// Goes through onBackPressed, so leaving is refused here too while an upload runs.
			onBackPressed();
			break;
		case R.id.camera_shot:
			List<String> focusModes = params.getSupportedFocusModes();
			Log.d(CLASS_TAG, "focusModes: " + focusModes);
			// The shot depends on the focus mode. Auto focus draws a 200x200 square at the screen
			// center, focuses, and shoots one second after focusing; continuous focus draws the
			// square and shoots after one second; any other mode shoots at once. On a 1080x1920
			// screen the square spans x 440 to 640 and y 860 to 1060, and width/2 is integer
			// division, so an odd width of 1081 also gives 540.
			if(params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
				Log.d(CLASS_TAG, "FOCUS_MODE_AUTO");
				Display display = getWindowManager().getDefaultDisplay();
		    	Point size = new Point();
		    	display.getSize(size);
		    	int width = size.x;
		    	int height = size.y;
		    	
		    	float x = width/2;
				float y = height/2;
				Log.d(CLASS_TAG, "x: " + x + ", y: " + y);
				Rect touchRect = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
				drawingView.setHaveTouch(true, touchRect);
				drawingView.invalidate();
				
				// onAutoFocus runs whether or not focusing succeeded; the success flag is not read
				// and the shot is taken either way.
				mCamera.autoFocus(new Camera.AutoFocusCallback() {
	                @Override
	                public void onAutoFocus(boolean success, Camera camera) {
	                    Log.d(CLASS_TAG, "onAutoFocus");
	                	
	                    // The one-second delay keeps the focus square visible before it is cleared
	                    // and the picture is taken.
	                    Handler handler = new Handler();
	                    handler.postDelayed(new Runnable() {
	                        @Override
	                        public void run() {
	                        	drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
	    						drawingView.invalidate();
	                        	mCamera.takePicture(null, null, mPicture);
	                        }
	                    }, 1000);
	                }
	            });
			} else if(params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				Log.d(CLASS_TAG, "FOCUS_MODE_CONTINUOUS_PICTURE");
				Display display = getWindowManager().getDefaultDisplay();
		    	Point size = new Point();
		    	display.getSize(size);
		    	int width = size.x;
		    	int height = size.y;
		    	
		    	float x = width/2;
				float y = height/2;
				Log.d(CLASS_TAG, "x: " + x + ", y: " + y);
				Rect touchRect = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
				drawingView.setHaveTouch(true, touchRect);
				drawingView.invalidate();
				
				Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
						drawingView.invalidate();
                    	mCamera.takePicture(null, null, mPicture);
                    }
                }, 1000);
			} else {
				Log.d(CLASS_TAG, "NO NO FOCUS");
				mCamera.takePicture(null, null, mPicture);
			}
			
			// Capture stays disabled until onPictureTaken turns it into the remove button, so a
			// second takePicture cannot start while one is pending.
			captureButton.setEnabled(false);
			
			// Counted at the press, before the picture arrives; deleteListener subtracts it again
			// if the shot is discarded.
			seriesCountTotal++;
			setTitle();
			
			isPreview = true;
			break;
		case R.id.camera_send:
			// savePhoto writes, records and starts the upload before the view resets. It may
			// return early on a storage error, and the preview still restarts below.
			savePhoto();
			takenImage.setVisibility(View.GONE);
			mCamera.startPreview();
			captureButton.setEnabled(true);
			captureButton.setText(R.string.camera_shot);
			captureButton.setOnClickListener(this);
			sendButton.setEnabled(false);
			isPreview = false;
			
			break;
		default:
			break;
		}
	}
	
	// zobrazi stvorec zaostrenia v strede obrazovky a po sekunde odfoti
	private void showFocusRectangleAndTakePicture() {
		// Same square-and-delay sequence as the continuous-focus branch of onClick.
		Display display = getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	int width = size.x;
    	int height = size.y;
    	
    	float x = width/2;
		float y = height/2;
		Log.d(CLASS_TAG, "x: " + x + ", y: " + y);
		Rect touchRect = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
		drawingView.setHaveTouch(true, touchRect);
		drawingView.invalidate();
		
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
				drawingView.invalidate();
            	mCamera.takePicture(null, null, mPicture);
            }
        }, 1000);
	}
	
	/**
	 * <pre>
	 * Ukazuje fotky v grid
	 * </pre>
	 */
	private void showCameraSeriesImages() {
		// Built from this series' database rows, so only pictures that went through savePhoto
		// appear in the grid.
		if(dbHandler.getPhotosCount(seriesUUID) > 0) {
			if(!isSeriesOn) {
				isSeriesOn = true;
				List<Photo> photos = dbHandler.getAllPhotos(seriesUUID);
				// Shows at most seriesLimitMax photos: with 8 rows and a limit of 6 the first 6
				// are used, with 4 rows all 4.
				if(photos.size() < seriesLimitMax) {
					adapter = new GridCameraImageAdapter(context, photos.subList(0, photos.size())); 
				} else {
					adapter = new GridCameraImageAdapter(context, photos.subList(0, seriesLimitMax));
				}
				
				gridView = (GridView)findViewById(R.id.camera_serial_images);
				
				// The start of the slide-down disables capture and send through onAnimationStart.
				gridView.startAnimation(animationSlideDown);
				
				gridView.setAdapter(adapter);
				
				// klik na jednu fotku
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						Log.d(CLASS_TAG, "GridView onItemClick");
						
						// prvo vsetky na biele
						int count = parent.getChildCount();
						for (int i = 0; i < count; i++) {
							parent.getChildAt(i).setBackgroundResource(R.color.white);
						}
						
						// Each cell's tag must hold its Photo.
						Photo photo = (Photo)v.getTag();
						
						try {
							File file = new File(photo.getPath());
							// Loads the stored JPEG into dataToSave so PreviewTask shows it like a
							// new shot. Because enableCameraButtons checks dataToSave, send can be
							// enabled again after the grid slides up.
							byte[] data = FileUtils.readFileToByteArray(file);
							dataToSave = data;
							
							takenImage.setBackgroundColor(Color.BLACK);
							takenImage.setVisibility(View.VISIBLE);
							isPreview = true;
							
							new PreviewTask().execute();	// there THE BITMAP is shown to the user.
						} catch (IOException e) {
							// An unreadable file leaves the previous picture and dataToSave in
							// place.
							e.printStackTrace();
						}
						
						Log.d(CLASS_TAG, "Grid Camera Item click: " + photo);
						
						v.setBackgroundResource(R.color.holo_blue_bright);
					}
				});
			} else {
				isSeriesOn = false;
				gridView.startAnimation(animationSlideUp);
			}
		}
	}
	
	/**
	 * Runs saveAndGetOrientation off the UI thread, then decodes dataToSave, rotates it by the
	 * EXIF orientation and scales it to the screen width into takenImage.
	 */
	private class PreviewTask extends AsyncTask<Void, Void, Void> {

		 int result;
		 ProgressDialog pdia;

		 @Override
		 protected void onPreExecute() {
			 Log.d(CLASS_TAG, "PreviewTask - onPreExecute");

			 // Snapshot taken on the UI thread before the background step, so savePhoto and the
			 // preview use the same orientation for this shot.
			 mLastOrientation = mOrientation;

			 Log.d(CLASS_TAG, "PreviewTask - onPreExecute, mLastOrientation: " + String.valueOf(mLastOrientation));

			 pdia = new ProgressDialog(CameraActivity.this);
			 pdia.setCancelable(false);
			 pdia.setMessage("test");
		 }

		 @Override
		 protected Void doInBackground(Void... params) {
			 // The EXIF orientation tag, or 0 when writing or reading the cache file failed.
			 result = saveAndGetOrientation();
			 Log.d(CLASS_TAG, "PreviewTask - doInBackground, result: " + result);

			 return null;
		 }

		 @SuppressLint("NewApi")
		 @Override
		 protected void onPostExecute(Void res) {

			 Log.d(CLASS_TAG, "PreviewTask - onPostExecute, result: " + result);

			 Log.d(CLASS_TAG, "currentCameraId: " + currentCameraId);
			 Log.d(CLASS_TAG, "mOrientation: " + String.valueOf(mOrientation));

			 // EXIF codes map to a preview rotation per camera id: 3 (rotate 180) gives 180 for
			 // both; 6 (rotate 90) gives 90 for id 0 and 270 for id 1; 8 (rotate 270) gives 270
			 // for id 0 and 90 for id 1. Any other code, including 0 and 1, and any other camera
			 // id leave rot at 0.
			 int rot = 0;

			 // rotacia nahladu podla EXIF orientacie a kamery
			 switch (currentCameraId) {
			 // back-facing
			 case 0: {
				 switch (result) {
				 case 3:
					 rot = 180;
					 break;
				 case 6:
					 rot = 90;
					 break;
				 case 8:
					 rot = 270;
					 break;
				 default:
					 rot = 0;
					 break;
				 }

				 break;
			 }
			 // front-facing
			 case 1: {
				 switch (result) {
				 case 3:
					 rot = 180;
					 break;
				 case 6:
					 rot = 270;
					 break;
				 case 8:
					 rot = 90;
					 break;
				 default:
					 rot = 0;
					 break;
				 }

				 break;
			 }
			 }

			 try {
			 // Decoding and scaling run on the UI thread; an exception from either is caught
			 // below, and the previous image stays shown.
			 Bitmap bit = BitmapFactory.decodeByteArray(dataToSave, 0, dataToSave.length);

			 int width;
			 // Display.getSize exists from API 13 (HONEYCOMB_MR2); older platforms use the
			 // deprecated getWidth.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			 Display display = getWindowManager().getDefaultDisplay();
			 Point size = new Point();
			 display.getSize(size);
			 width = size.x;

			 Log.e(CLASS_TAG, "screen width: " + width);
			 } else {
			 Display display =getWindowManager().getDefaultDisplay();
			 width = display.getWidth(); // Deprecated
			 }

			 Log.d(CLASS_TAG, "rot: " + rot);

			 // scaleToFitWidth ignores rot for landscape shots and rotates only the others.
			 takenImage.setImageBitmap(scaleToFitWidth(bit, width, rot, mLastOrientation));

			 } catch (Exception e) {
			 e.printStackTrace();
			 }

			 pdia.dismiss();
		 }
	 }

	 // dummy class
	private class UploadingDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
        protected void onPostExecute(String result) {
            menuItem.collapseActionView();
            menuItem.setActionView(null);
        }
	}

	/**
	 * Loaded in onCreate; the listener callbacks compare against these references to tell the two
	 * animations apart.
	 */
	private Animation animationSlideDown;
	private Animation animationSlideUp;
	/**
	 * Camera id passed to Camera.open; switchCameraFacing flips it between the back and front
	 * facing values 0 and 1.
	 */
	private int currentCameraId = 0;

	@Override
	public void onAnimationStart(Animation animation) {
		Log.d(CLASS_TAG, "onAnimationStart: " + animation);
		if(animationSlideDown == animation) {
			disableCameraButtons();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d(CLASS_TAG, "onAnimationEnd: " + animation);
		// Only the end of the slide-up restores the camera: the buttons follow the limit rule, the
		// shown picture is hidden and the live preview restarts.
		if(animationSlideUp == animation) {
			enableCameraButtons();
			takenImage.setVisibility(View.GONE);
	 	    mCamera.startPreview();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		Log.d(CLASS_TAG, "onAnimationRepeat");
	}
	
	/**
	 * Called at the start of the slide-down and when a dialog is confirmed at the photo limit.
	 */
	private void disableCameraButtons() {		// disable
		captureButton.setEnabled(false);
		sendButton.setEnabled(false);
	}
	
	private void enableCameraButtons() {		// enable
		// At the limit the buttons stay disabled. Send, as after a shot, needs a shot's bytes and
		// no upload running.
		if (seriesCountSent < seriesLimitMax) {
			captureButton.setEnabled(true);
			sendButton.setEnabled(dataToSave != null && !menuUploadingView.isActionViewExpanded());
		}
	}

	private void switchCameraFacing() {		// turn next camera id
		// Resolves the facing of the current id first: back becomes the front value and front
		// becomes the back value.
		currentCameraId = findCurrentCameraId();
		if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		} else if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		
		// Releases the camera and replaces the preview view before opening the other camera, in
		// the same order as restartActivity.
		releaseCamera();
		
		preview.removeView(camPreview);
		camPreview = null;
  		
		mCamera = getCameraInstance(currentCameraId);
		if(mCamera != null) {
			camPreview = new CameraPreview(this, mCamera, currentCameraId);
			preview.addView(camPreview);
		}
	}
	
	/**
	 * Returns the facing constant of currentCameraId, not an id; the caller uses it as the next
	 * id, which matches when ids 0 and 1 are the back and front cameras.
	 */
	private int findCurrentCameraId() {		// find out which id is camera:
		int result = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(currentCameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			result = Camera.CameraInfo.CAMERA_FACING_BACK;
			Log.d(CLASS_TAG, "Camera current BACK: " + Camera.CameraInfo.CAMERA_FACING_BACK); // 0
		} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = Camera.CameraInfo.CAMERA_FACING_FRONT;
			Log.d(CLASS_TAG, "Camera current FRONT: " + Camera.CameraInfo.CAMERA_FACING_FRONT); // 1
		}
		
		return result;
	}
	
	// Verifica se o hardware da camera esta disponivel para uso.
	private boolean checkCameraHardware() {
		// FEATURE_CAMERA reports a camera facing away from the screen.
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	// Usar a camera apenas se esta disponivel.
	public static Camera getCameraInstance(int currentCameraId) {
		// Static, so it needs no activity state.
		Camera c = null;
		
		// Camera.open throws when the camera is in use or absent; the catch turns that into a null
		// return.
		try {
			Log.d(CLASS_TAG, "getCameraInstance: " + currentCameraId);
			c = Camera.open(currentCameraId); // Tenta pegar uma instância da câmera
			System.out.println("Returning camera: " + c);
		} catch (Exception e) {
			// Câmera não disponivel (em uso ou não existe)
			Log.e(CLASS_TAG, "Camera is not available (in use or does not exist)");
			e.printStackTrace();
		}
		
		return c; // Retorna null se a câmera não esta disponivel.
	}

	
	private void releaseCamera() {
		// Setting the field to null lets later checks see there is no open camera and keeps a
		// camera from being released twice.
		if (mCamera != null) {
			mCamera.release(); // Para liberar camera para outras aplicações poderem usá-la.
			mCamera = null;
		}
	}

	private void showErrorDialog(int res) {
		// The only button dismisses the dialog and finishes the activity, so each use of this
		// dialog closes the camera screen.
		UiHelper.showAlertDialog(this, getString(res),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
	}

	/**
	 * Writes dataToSave to the public Pictures folder, records the photo in the database and
	 * starts its upload. If writing throws, nothing is recorded or uploaded.
	 */
	private void savePhoto() {
		Log.d(CLASS_TAG, "gona savePhoto ...");

		// Grava a foto.
		File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
		
		int width = 0;
		int height = 0;
		String orientation;
		
		// getOutputMediaFile returns null when the folder cannot be created, and it has already
		// shown a dialog in that case.
		if (pictureFile == null) {
			showErrorDialog(R.string.storage_not_available_message);
			Log.e(CLASS_TAG, "Error creating media file, check storage permissions");
			return;
		} else {
			try {
				// try-with-resources closes the stream even when write throws.
				try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
					fos.write(dataToSave);
				}
	
				// Decoded again from disk to get the size of the saved image.
				Bitmap bmp = BitmapFactory.decodeFile(pictureFile.getPath());
				// Landscape shots are rotated by 0 degrees and re-encoded over the same file at
				// JPEG quality 95, and their size is taken as stored. For other shots width and
				// height are swapped, e.g. a 1920x1080 bitmap is recorded as 1080x1920.
				if (mLastOrientation != null
						&& ((mLastOrientation == OrientationCam.LANDSCAPE_NORMAL) 
						|| (mLastOrientation == OrientationCam.LANDSCAPE_INVERTED))) {
					Matrix matrix = new Matrix();
					matrix.postRotate(0);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
					
					width = bmp.getWidth();
					height = bmp.getHeight();
					
					FileOutputStream fos_reloaded = new FileOutputStream(pictureFile.getPath());
					bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos_reloaded);
					fos_reloaded.flush();
					fos_reloaded.close();
					
					Log.i(CLASS_TAG, "[DISC]savePhoto - LANDSCAPE" 
							+ ", Camera Face: " + currentCameraId + "| [0=back,1=front]");
				} else {
					width = bmp.getHeight();
					height = bmp.getWidth();
					
					Log.i(CLASS_TAG, "[DISC]savePhoto - PORTRAIT" 
							+ ", Camera Face: " + currentCameraId + "| [0=back,1=front]");
				}
				
				StorageUtils.incrementAll(CameraActivity.this);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Log.d(CLASS_TAG, "[DISC]RUN RUN savePhoto()");
							setTitle();
						} catch (Exception e) {
							Log.e(CLASS_TAG, "[DISC]Error saving photo");
						}
					}
				});
				
				// nastavenie na null, aby sa uvolnila pamat
				dataToSave = null;
			} catch (FileNotFoundException e) {
				showErrorDialog(R.string.storage_not_available_message);
				Log.e(CLASS_TAG, "File not found: " + e.getMessage());
				return;
			} catch (IOException e) {
				showErrorDialog(R.string.storage_not_available_message);
				Log.e(CLASS_TAG, "Error accessing file: " + e.getMessage());
				return;
			} catch (Exception e) {
				// Other failures, e.g. a file BitmapFactory cannot decode so that bmp is null, end
				// up here: they are logged without a dialog and nothing is recorded or uploaded,
				// though the written JPEG stays on disk.
				Log.e(CLASS_TAG, "Exception file save: " + e.getMessage());
				return;
			}
		}

		// UPLOAD
		Log.i(CLASS_TAG, "URL: " + AppConstants.SERVER_URL);
		Log.i(CLASS_TAG, "Absolute file path: " + pictureFile.getAbsolutePath());
		Log.i(CLASS_TAG, "Uri file name: " + pictureFile.getName());
		
			String poznamka = note.getText().toString();
			Log.i(CLASS_TAG, "poznamka: " + poznamka);
		
		String dimension = width + "x" + height;
		Log.i(CLASS_TAG, "dimensions: " + dimension);
		orientation = null;
		if(mLastOrientation != null) {
			orientation = mLastOrientation.toString();
		}
		Log.i(CLASS_TAG, "orientation: " + orientation);
		Log.i(CLASS_TAG, "seriesUUID: " + seriesUUID);
		Log.i(CLASS_TAG, "seriesCreated: " + seriesCreated);
		// The position of this upload in the series: one more than the finished uploads, e.g. 3
		// when two have finished.
		Log.i(CLASS_TAG, "seriesCountSent: " + (seriesCountSent + 1));
		Log.i(CLASS_TAG, "seriesCountTotal: " + seriesCountTotal);

		// A fresh id per send; it is both the key that findPhotoBySeriesPhotoUUID looks up and the
		// upload id the receiver callbacks get back.
		seriesPhotoUUID = UUID.randomUUID().toString();
		seriesPhotoUploaded = dtf.format(new Date(System.currentTimeMillis()));
		
		String action = null;
		String module = AppConstants.MODULE;
		// action depends on which entry of AppConstants.MODULES the configured module equals; for
		// any other module it stays null.
		if(AppConstants.MODULES.get(0).equals(module)) {
			action = "obchadzka";
		} else if(AppConstants.MODULES.get(1).equals(module)) {
			action = "obchadzka_nonfc";
		}
		
		// dodam userId (ak existuje)
		String userId = null;
		// userId stays null without a user extra and is still added as a parameter.
		if(user != null) {
			userId = user.getId();
		}
		// settings must be present; its object and mobile ids are turned into strings here.
		String objectId = settings.getObjectId().toString();
		String mobilId = settings.getMobilId().toString();
		
		String udalostId = udalost.getId().toString();
		String udalostName = udalost.getName();
		
		// pre online
		String onlineAreaZonaActivityId = null;
		// Online ids come from the area-zone and zone activity extras, offline ones from the
		// offline zone; absent extras leave them null, and they are stored and sent either way.
		if(areaZoneActivity != null) {
			onlineAreaZonaActivityId = areaZoneActivity.getAreaZonaActivityId();
		}
		String onlineZonaActivityId = null;
		if(zoneActivity != null) {
			onlineZonaActivityId = zoneActivity.getZonaActivityId();
		}
		
		// pre offline
		String offlineZonaId = null;
		String offlineZonaAreaId = null;
		String offlineZonaNfcTagText = null;
		String offlineZonaAccess = null;
		if(zoneOffline != null) {
			offlineZonaId = zoneOffline.getZonaId();
			offlineZonaAreaId = zoneOffline.getZonaAreaId();
			offlineZonaNfcTagText = zoneOffline.getZonaNfcTagText();
			offlineZonaAccess = zoneOffline.getOfflineZonaAccess();
		}
		
		// The row starts as not uploaded; uploadReceiver later sets it to TRUE or FALSE by
		// seriesPhotoUUID.
		Photo photo = PhotoBuilder.photo()
					.withName(pictureFile.getName())
					.withPath(pictureFile.getAbsolutePath())
					.withPoznamka(poznamka)
					.withDimension(dimension)
					.withOrientation(orientation)
					.withUploadStatus(Uploaded.FALSE.getInt())
					.withModuleName(module)
					.withUserId(userId)
					.withObjectId(objectId)
					.withMobilId(mobilId)
					.withSeriesUUID(seriesUUID)
					.withSeriesCreated(seriesCreated)
					.withSeriesCountSent(String.valueOf(seriesCountSent + 1)) 
					.withSeriesCountTotal(String.valueOf(seriesCountTotal))
					.withSeriesPhotoUUID(seriesPhotoUUID)
					.withSeriesPhotoUploaded(seriesPhotoUploaded)
					.withUdalostId(udalostId)
					.withUdalostName(udalostName)
					.withOnlineAreaZonaActivityId(onlineAreaZonaActivityId)
					.withOnlineZonaActivityId(onlineZonaActivityId)
					.withOfflineZonaId(offlineZonaId)
					.withOfflineZonaAreaId(offlineZonaAreaId)
					.withOfflineZonaNfcTagText(offlineZonaNfcTagText)
					.withOfflineZonaAccess(offlineZonaAccess)
					.withNfcTagText(nfcTagText)
					.withAction(action)
				.build();

		// Insert new photo to db
		dbHandler.insertPhoto(photo);
		dbHandler.getPhotosCount();
		dbHandler.getAllPhotos();
		
		// Using seriesPhotoUUID as the request id ties the receiver callbacks back to this row.
		UploadRequest request = new UploadRequest(this, seriesPhotoUUID, AppConstants.SERVER_URL);
		// The file part is named "file", carries the picture's own name and has a generic binary
		// content type.
		request.addFileToUpload(pictureFile.getAbsolutePath(), "file", pictureFile.getName(), "application/octet-stream");
		request.addParameter("poznamka", poznamka);
		request.addParameter("dimensions", width + "x" + height);
		if(mLastOrientation != null) {
			request.addParameter("orientation", mLastOrientation.toString());
		}
		request.addParameter("controlSize", Boolean.TRUE.toString());
		request.addParameter("seriesUUID", seriesUUID);
		request.addParameter("seriesCreated", String.valueOf(seriesCreated));
		// The same counts as stored on the row, so the server and the local table agree.
		request.addParameter("seriesCountSent", String.valueOf(seriesCountSent + 1));
		request.addParameter("seriesCountTotal", String.valueOf(seriesCountTotal));
		request.addParameter("seriesPhotoUUID", seriesPhotoUUID);
		request.addParameter("seriesPhotoUploaded", seriesPhotoUploaded);
		
		request.addParameter("seriesMediaType", String.valueOf(MEDIA_TYPE_IMAGE));
		
		request.addParameter("action", action);
		request.addParameter("module", module);
		request.addParameter("userId", userId);
		request.addParameter("mobilId", mobilId);
		request.addParameter("objectId", objectId);
		request.addParameter("udalostId", udalostId);
		request.addParameter("areaZonaActivityId", onlineAreaZonaActivityId);
		request.addParameter("zonaActivityId", onlineZonaActivityId);
		request.addParameter("offlineZonaId", offlineZonaId);
		request.addParameter("offlineZonaAreaId", offlineZonaAreaId);
		request.addParameter("offlineZonaNfcTagText", offlineZonaNfcTagText);
		request.addParameter("offlineZonaAccess", offlineZonaAccess);
		
		// Unlike the other optional values, nfcTagText is added only when present.
		if (nfcTagText != null) {
			request.addParameter("nfcTagText", nfcTagText);
		}
		// The upload also shows a system notification with the launcher icon and texts for
		// progress, success and error.
		request.setNotificationConfig(R.drawable.ic_launcher, getString(R.string.app_name),
				getString(R.string.uploading), getString(R.string.upload_success),
				getString(R.string.upload_error), false);
        try {
            // Expanding the progress view marks an upload as in progress: back, send after a shot
            // and enableCameraButtons all check it until a receiver callback collapses it.
            menuUploadingView.setActionView(R.layout.action_bar_progress_bar);
    	    // expand the ActionView:
            menuUploadingView.expandActionView();
            
            // Lets start upload.
            UploadService.startUpload(request);
        } catch (Exception exc) {
            // A start failure shows a short toast, and the photo row stays stored as not uploaded.
            Toast.makeText(this, "Malformed upload request. " + exc.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            Log.e("AndroidUploadService", exc.getLocalizedMessage(), exc);
        }
	}

	private Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/** Cria um arquivo (foto ou vídeo) onde a mídia será salvo / recuperado.*/
	private File getOutputMediaFile(int type) {
		// Para recuperar a mídia da URI.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				getString(R.string.app_name));

		// Cria o diretório de armazenamento se não existir.
		if (!mediaStorageDir.exists()) {
			// Returns null both when the folder cannot be created and for an unknown media type;
			// only the first case shows a dialog.
			if (!mediaStorageDir.mkdirs()) {
				showErrorDialog(R.string.storage_not_available_message);
				Log.d(CLASS_TAG, "failed to create directory");
				return null;
			}
		}

		// Criar um nome de arquivo de mídia.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", locale).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			Log.i(CLASS_TAG, "Storing takenImage to " + mediaStorageDir.getPath());
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) { // se a mídia é um vídeo ao invés
			Log.i(CLASS_TAG, "Storing video to " + mediaStorageDir.getPath());
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}
		return mediaFile;
	}
	
	
	/** 
	 * <pre>	
	 * Shows an alert dialog; when the photo limit is reached, shows the series images
	 * and disables the camera buttons.
	 * v AlertDialog.THEME_HOLO_DARK
	 * </pre>
	 */
	public void showAlertDialog(String title, String message) {
		// Create an alert dialog builder
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_DARK);
		
		// Set alert dialog icon
		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
		// Set the title of the alert dialog
		alertDialogBuilder.setTitle(title);
		// Set the message of the dialog
		alertDialogBuilder.setMessage(message);
		// Set the positive button click listener
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();	// Make invisible the dialog
				// Closing any dialog while the limit is reached, the limit warning or another,
				// opens the series grid and disables capture and send.
				if (seriesCountSent == seriesLimitMax) {
					showCameraSeriesImages();
					disableCameraButtons();
				}
			}
		});
		
		// Each call replaces the stored reference.
		alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}

	// ulozi fotku do docasneho suboru a vrati jej EXIF orientaciu
	private int saveAndGetOrientation() {
		Log.i(CLASS_TAG, "saveAndGetOrientation, mLastOrientation: " + mLastOrientation + ", mOrientation: " + mOrientation);
		
		// A fixed file name in the cache directory, so every preview overwrites the same file.
		try {
			// Get an (internal) temp file:
			File file = new File(getCacheDir(), "tmp_foto");

			// Save the image you already have:
			FileOutputStream fos = new FileOutputStream(file);
			// ExifInterface is built from a file path here, which is why the bytes go through
			// disk.
			fos.write(dataToSave);
			fos.close();
			
			// Landscape shots are rotated by 0 degrees and re-encoded at quality 100.
			// Bitmap.compress writes no EXIF data, so for them the tag read below falls back to
			// ORIENTATION_NORMAL and the preview gets no rotation.
			if (mLastOrientation != null) {
				if ((mLastOrientation == OrientationCam.LANDSCAPE_NORMAL) 
						|| (mLastOrientation == OrientationCam.LANDSCAPE_INVERTED)) {
					
					Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
					
					Matrix matrix = new Matrix();
					matrix.postRotate(0);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
					
					// Save the oriented Bitmap:
					FileOutputStream fos_reloaded = new FileOutputStream(file.getPath());
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos_reloaded);
					fos_reloaded.flush();
					fos_reloaded.close();
					
					Log.i(CLASS_TAG, "saveAndGetOrientation - LANDSCAPE");
				} else {
					Log.i(CLASS_TAG, "saveAndGetOrientation - PORTRAIT");
				}
			} else {
				Log.i(CLASS_TAG, "saveAndGetOrientation - PORTRAIT");
			}
			
			// Load the image by File, there it is with Exif informations.
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			// Falls back to ORIENTATION_NORMAL, 1, when the tag is missing.
			int exifOrientation = exif.getAttributeInt(
					    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			
			Log.i(CLASS_TAG, "exifOrientation: " + exifOrientation + " -- mLastOrientation: " + mLastOrientation + ", mOrientation: " + mOrientation);
			return exifOrientation;
		} catch (IOException e) {
			e.printStackTrace();
			// 0 is ORIENTATION_UNDEFINED, which PreviewTask maps to no rotation.
			return 0;
		}
	}
		
	/** <pre>
	 * Nahlad - resize
	 * Scales a {@link Bitmap} to fit the given width.
	 * @param unscaledBitmap
	 *            the unscaled bitmap
	 * @param width
	 *            the width that the scaled bitmap has to have
	 * @param degrees
	 * 			transfer angle into degrees
	 * @param	mLastOrientation
	 * 			landscape orientations are not rotated
	 * @return null if the unscaledBitmap was null, the scaled bitmap otherwise
	 * </pre>
	 */
	public static Bitmap scaleToFitWidth(Bitmap unscaledBitmap, int width, float degrees, OrientationCam mLastOrientation) {
		Log.i(CLASS_TAG, "scaleToFitWidth: newWidth: " + width + ", degrees: " + degrees + ", mLastOrientation: " + mLastOrientation);
		
		// A null bitmap returns null without logging sizes; PreviewTask passes whatever
		// decodeByteArray returned.
		if (unscaledBitmap == null) {
			return null;
		} else {
			// The factor maps the source width onto the target: 4000x3000 at width 1080 gives 0.27
			// and height 810. The int cast truncates the height, so scaleHeight can differ
			// slightly from scaleWidth.
			float scaleFactor = (float) width / unscaledBitmap.getWidth();
			int height = (int) (unscaledBitmap.getHeight() * scaleFactor);
			
            float scaleWidth = ((float) width) / unscaledBitmap.getWidth();
            float scaleHeight = ((float) height) / unscaledBitmap.getHeight();
            
            Matrix matrix = new Matrix();
            // Landscape shots skip the rotation. Others rotate by degrees before scaling, so with
            // 90 degrees the 4000x3000 example becomes 3000x4000 and is scaled to 810x1080, its
            // height then equal to the requested width.
            if ((mLastOrientation != null) 
            		&& ((mLastOrientation == OrientationCam.LANDSCAPE_NORMAL) 
						|| (mLastOrientation == OrientationCam.LANDSCAPE_INVERTED))) {
            	matrix.postRotate(0.0f);
            } else {
            	matrix.postRotate(degrees);
            }
            matrix.postScale(scaleWidth, scaleHeight, 0, 0);
            
			// filter true applies bilinear filtering while the matrix rotates and scales.
			Bitmap toReturn = Bitmap.createBitmap(unscaledBitmap, 0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), matrix, true);
			Log.i(CLASS_TAG, "Original bitmap: " + unscaledBitmap.getWidth() + "x" + unscaledBitmap.getHeight());
			Log.i(CLASS_TAG, "Scaled bitmap: " + toReturn.getWidth() + "x" + toReturn.getHeight());
			return toReturn;
		}
	}
}
