/*
 * Fills a grid with one cell per entry in an array of drawable resource ids. Each cell shows that
 * image and the string at the same position in a parallel list. Picasso scales each image to fixed
 * sizes taken from dimension resources and center-crops it. Cells are inflated once and reused
 * through a holder stored as the view's tag.
 */
package customAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldeto.zombiepuzzle.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomGridAdapter extends BaseAdapter {

	private final int[] Imageid;
	private Context mContext;
	private int item_width;
	private int item_height;
	/**
	 * Must hold at least as many entries as Imageid, because getView indexes both by the same
	 * position.
	 */
	List<String> time;

	public CustomGridAdapter(Context c, int[] Imageid, List<String> t) {
		mContext = c;
		this.Imageid = Imageid;

		// getDimension returns pixels as a float, and the cast drops any fraction.
		item_width = (int) c.getResources().getDimension(R.dimen.grid_item_width);
		item_height = (int) c.getResources().getDimension(R.dimen.grid_item_height);
		time = t;
	}

	@Override
	public int getCount() {
		return Imageid.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder mholder = new holder();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.main_ui_item, null);

			mholder.timer = convertView.findViewById(R.id.tVTime);
			mholder.image = convertView.findViewById(R.id.iVimage);

			convertView.setTag(mholder);
		} else {
			// For a recycled view, the holder saved in its tag replaces the empty one created
			// above.
			mholder = (holder) convertView.getTag();
		}
		// The drawable is addressed as an android.resource URI built from the package name and the
		// numeric id, and it is bound again on every call.
		Picasso.with(mContext)
				.load("android.resource://" + mContext.getPackageName() + "/" + Imageid[position])
				.resize(item_width, item_height) // here you can write required image size for each or required images like (xyz).resize(width,height).into(imageView);
				.centerCrop().into(mholder.image);

		mholder.timer.setText(time.get(position));
		return convertView;
	}

	private class holder {
		ImageView image;
		TextView timer;
	}

}
