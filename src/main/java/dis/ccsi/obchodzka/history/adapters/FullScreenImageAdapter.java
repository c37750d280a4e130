/*
 * Shows a list of photos full screen in a ViewPager, one page per photo. The constructor sets up
 * the shared image loader with EXIF-aware display options. instantiateItem inflates a page, loads
 * that photo's local file into a zoomable view and fills the text and status views from the Photo.
 * The inflated root view is the page key, which isViewFromObject and destroyItem both rely on. The
 * adapter also handles clicks on each page's info button by revealing that page's details panel.
 */
package dis.ccsi.obchodzka.history.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import dis.ccsi.obchodzka.FullScreenViewActivity;
import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.history.TouchImageView;
import dis.ccsi.obchodzka.sqlite.dto.Photo;
import dis.ccsi.obchodzka.sqlite.status.Uploaded;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter implements View.OnClickListener {

    private String CLASS_TAG = FullScreenImageAdapter.class.getSimpleName();

    /**
     * considerExifParams lets the loader rotate or flip decoded bitmaps by the file's EXIF
     * orientation. These options become the loader's defaults through the configuration built
     * below.
     */
    private DisplayImageOptions imgLoaderOptions = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .build();
    private ImageLoaderConfiguration imgLoaderConfig;
    private ImageLoader imageLoader;

    private Activity activity;
    private ArrayList<Photo> photos;
    private Photo photo = null;
    private LayoutInflater inflater;

    private Button btnInfo;
    private View viewLayout;
    private LinearLayout infoLayout;

    private int position;


    // constructor
    public FullScreenImageAdapter(FullScreenViewActivity fullScreenViewActivity, int position, Photo photo, ArrayList<Photo> photos){
        Log.d(CLASS_TAG, "constructor");
        this.activity = fullScreenViewActivity;
        this.position = position;
        this.photo = photo;
        this.photos = photos;

        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imgLoaderConfig = new ImageLoaderConfiguration.Builder(activity.getApplicationContext())
                .defaultDisplayImageOptions(imgLoaderOptions)
                .build();
        // getInstance returns the process-wide loader, so this configuration is shared with every
        // other user of ImageLoader in the app.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imgLoaderConfig);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Log.d(CLASS_TAG, "isViewFromObject");
        // instantiateItem returns the inflated root as the key, so a page matches only its own
        // view. The cast requires the layout root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(CLASS_TAG, "instantiateItem");
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // inflater layout fullscreen image
        viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);


        TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.img_full_display);

        // The index comes from the pager's argument, not from the position field, and must lie in
        // 0..getCount()-1.
        Photo instatiatedPhoto = photos.get(position);
        String path = instatiatedPhoto.getPath();

        ImageAware imageAware;
        imageAware = new ImageViewAware(imgDisplay, false); // wrap ImageView.

        imageLoader.displayImage("file://" + path, imageAware);

        Log.d(CLASS_TAG, "position: " + position);
        Log.d(CLASS_TAG, "photo: " + instatiatedPhoto);
        Log.d(CLASS_TAG, "path: " + path);

        TextView udalostTextView = (TextView) viewLayout.findViewById(R.id.fullscreen_img_udalost);
        udalostTextView.setText(instatiatedPhoto.getUdalostName());

        TextView poznamkaTextView = (TextView) viewLayout.findViewById(R.id.fullscreen_img_poznamka);
        // A null note is hidden with GONE, so it takes no space in the layout. An empty string
        // still makes the view visible.
        if (instatiatedPhoto.getPoznamka() != null){
            poznamkaTextView.setText(instatiatedPhoto.getPoznamka());
            poznamkaTextView.setVisibility(View.VISIBLE);
        } else {
            poznamkaTextView.setVisibility(View.GONE);
        }

        TextView dateTextView = (TextView) viewLayout.findViewById(R.id.fullscreen_img_date_time);
        dateTextView.setText(instatiatedPhoto.getSeriesPhotoUploaded());

        View synchroStatustView = viewLayout.findViewById(R.id.fullscreen_img_synchro_status);
        // Only the Uploaded.TRUE code shows green. Any other status value shows red.
        if (instatiatedPhoto.getUploadStatus() == Uploaded.TRUE.getInt()){
            synchroStatustView.setBackgroundColor(Color.GREEN);
        } else {
            synchroStatustView.setBackgroundColor(Color.RED);
        }

        TextView imgSizeTextView = (TextView) viewLayout.findViewById(R.id.fullscreen_img_size);
        imgSizeTextView.setText(instatiatedPhoto.getOrientation() );

        TextView dimensionTextView = (TextView) viewLayout.findViewById(R.id.fullscreen_img_dimension);
        dimensionTextView.setText(instatiatedPhoto.getDimension());

        // image more info
        btnInfo = (Button) viewLayout.findViewById(R.id.btn_img_full_info);
        // The btnInfo field is overwritten for every page, and all pages share this adapter as
        // listener. onClick therefore finds the panel through the clicked view instead of the
        // field.
        btnInfo.setOnClickListener(this);

        // container ViewPager cast
        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // Page count equals the photo list size, so the list must not be null.
        return photos.size();
    }

    @Override
    public void onClick(View v) {
        Log.d(CLASS_TAG, "onClick");
        switch (v.getId()){
            case R.id.btn_img_full_info:
                Log.d(CLASS_TAG, "onClick id btn_img_full_info");
                // The search starts at the button's parent, which ties the click to the page that
                // was tapped. The details panel must sit inside that parent.
                LinearLayout infoLayout = (LinearLayout) ((View) v.getParent()).findViewById(R.id.fullscreen_img_more_details);
                // Only a GONE panel is switched to VISIBLE. A panel that is already visible is
                // left as is.
                if ( infoLayout.getVisibility() == View.GONE ){
                    infoLayout.setVisibility(View.VISIBLE);
                    break;
                }
            break;

            default:
                Log.d(CLASS_TAG, "onClick id: " + v.getId());
            break;
        }


    }
}
