package dis.ccsi.obchodzka.fragments.ui.adapters.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.sqlite.dto.Photo;

import java.util.List;

/**
 * A thumbnail per photo of the series. Each item's tag is its Photo, which the grid's item click
 * reads; the item's padding shows the background the click sets.
 */
public class GridCameraImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Photo> photos;

    public GridCameraImageAdapter(Context context, List<Photo> photos) {
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) inflater.inflate(R.layout.grid_item_camera_image, parent, false);
        }

        Photo photo = getItem(position);
        // The image loader (initialised in MainApplication) decodes the file scaled down to the
        // item's size, off the main thread.
        ImageLoader.getInstance().displayImage("file://" + photo.getPath(), imageView);
        imageView.setTag(photo);

        return imageView;
    }
}
