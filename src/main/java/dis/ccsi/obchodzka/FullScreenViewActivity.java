/*
 * Shows photos full screen in a swipeable pager that opens at the position passed in the launching
 * intent. The single photo and the photo list from the intent go to FullScreenImageAdapter, which
 * builds the pages. Taps on a page's info button arrive in onClick, which slides that page's
 * details panel down or up. The slide-up end callback then hides the panel, so infoLayout is state
 * shared between onClick and onAnimationEnd. Both animations report to this activity as their
 * listener.
 */
package dis.ccsi.obchodzka;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import dis.ccsi.obchodzka.history.adapters.FullScreenImageAdapter;
import dis.ccsi.obchodzka.sqlite.dto.Photo;

import java.util.ArrayList;

public class FullScreenViewActivity extends ActionBarActivity implements
        View.OnClickListener, Animation.AnimationListener {

    /**
     * Tag for the log calls, most of which run only when BuildConfig.DEBUG is true.
     */
    private String CLASS_TAG = FullScreenViewActivity.class.getSimpleName();

    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    private MenuItem menuSettings;
    private Button btnInfo;
    // the details panel of the page whose info button was tapped
    private LinearLayout infoLayout;
    private Context context;

    /**
     * Both animations are single instances shared by every page, and onAnimationEnd tells them
     * apart by reference.
     */
    private Animation animationSlideUp;
    private Animation animationSlideDown;

    // Intent incomming string for one selected image details
    public static final String TAG_PHOTO = "photo";
    // Intent incomming list of images for horizontal view
    public static final String TAG_PHOTOS = "photos";
    // Intent incomming  image position in list
    public static final String TAG_PHOTO_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);

        context = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.pager);

        Intent intent = getIntent();

        // Defaults to 0 when the extra is absent, so the pager then opens on the first page.
        int position = intent.getIntExtra(TAG_PHOTO_POSITION, 0);
        Photo photo = intent.getParcelableExtra(TAG_PHOTO);
        ArrayList<Photo> photos = intent.getParcelableArrayListExtra(TAG_PHOTOS);

        adapter = new FullScreenImageAdapter(this, position , photo, photos);
        viewPager.setAdapter(adapter);

        btnInfo = (Button) viewPager.findViewById(R.id.btn_img_full_info);

        animationSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        animationSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // Registering the activity on both animations routes their ends to onAnimationEnd, which
        // acts only for the slide-up one.
        animationSlideDown.setAnimationListener(this);
        animationSlideUp.setAnimationListener(this);

        // displaying selected image first
        viewPager.setCurrentItem(position);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG ,"onCreateOptionsMenu");
        //Inflate menu resource file
        getMenuInflater().inflate(R.menu.history_fullscreen, menu);
        menuSettings = menu.findItem(R.id.action_history_fullscreen_settings);

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onOptionsItemSelected id: "+id);

        // The settings item only logs. Any other item, including the home-as-up arrow enabled in
        // onCreate, goes back as the back button would, and the superclass still handles the item
        // afterwards.
        switch (id ){
            case R.id.action_history_fullscreen_settings :
                if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onOptionsItemSelected, action_history_fullscreen_settings" );
                break;
            default:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(BuildConfig.DEBUG) Log.i(CLASS_TAG, "onBackPressed");

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onPause() {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onClick");
        switch (v.getId()){
            case R.id.btn_img_full_info:
                if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onClick id btn_img_full_info");
                // The panel is looked up under the tapped button's parent, so each page toggles
                // its own details view.
                infoLayout = (LinearLayout)((View) v.getParent()).findViewById(R.id.fullscreen_img_more_details);
                // A GONE panel is made visible and slides down. A visible one only starts sliding
                // up and stays visible until onAnimationEnd hides it, so the slide can be seen.
                if(infoLayout.getVisibility() == LinearLayout.GONE){
                    infoLayout.startAnimation(animationSlideDown);
                    infoLayout.setVisibility(LinearLayout.VISIBLE);
                }else{
                    infoLayout.startAnimation(animationSlideUp);
                }
                break;
            default:
                if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onClick id: "+v.getId());
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onAnimationStart: "+animation);
    }

    /**
     * Hides the details layout once the slide up animation has finished
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onAnimationEnd: "+animation);

        // Reference comparison: only the end of the slide-up animation hides the panel, and it
        // hides the panel last toggled in onClick.
        if(animationSlideUp == animation){
            infoLayout.setVisibility(LinearLayout.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onAnimationRepeat");
    }

}
