/*
 * Shows a grid of background thumbnails. Tapping one stores the wallpaper at the same index in
 * BackgroundImages.wallpapers and closes the screen. That index link requires wallpapers to be
 * parallel to thumbs and at least as long. Both back paths report RESULT_OK.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import utils.AppSettings;
import utils.BackgroundImages;

import voice.lockscreen.voicelockscreen.R;
import voice.lockscreen.voicelockscreen.adclass.MyApplication;

public class SetBackgroundActivity extends Activity {
	GridView bgGrid;
	AppSettings prefs;
	TextView titleText;

	@Override
	public void onBackPressed() {
		// Both the system back key and the back button report RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_background);
		MyApplication.loadBanner(this, (FrameLayout)findViewById(R.id.ll_adView));
		prefs = AppSettings.of(this);
		this.bgGrid = (GridView) findViewById(R.id.bg_grid);
		this.bgGrid.setAdapter(new BackgroundAdapter(this));

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetBackgroundActivity.this.setResult(RESULT_OK);
				SetBackgroundActivity.this.finish();
			}
		});
		this.titleText = (TextView) findViewById(R.id.txt_bg_title);
	}

	/**
	 * Counts and items come from BackgroundImages.thumbs. Each item id is its position.
	 */
	public class BackgroundAdapter extends BaseAdapter {
		Context context;

		public BackgroundAdapter(Context c) {
			this.context = c;
		}

		public int getCount() {
			return BackgroundImages.thumbs.length;
		}

		public Object getItem(int position) {
			return BackgroundImages.thumbs[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds one thumbnail cell and attaches a click handler that saves the matching
		 * wallpaper.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.layout_bg_grid_items, null);
			ImageView thumbImage = (ImageView) v.findViewById(R.id.img_bg);
			thumbImage.setImageResource(BackgroundImages.thumbs[position]);
			// setClipToOutline exists only from Lollipop on, so older devices show the image
			// unclipped.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				thumbImage.setClipToOutline(true);
			// The tag carries the position so the shared click code can find the index again. For
			// example, tag 2 stores wallpapers[2].
			thumbImage.setTag(position);
			thumbImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SetBackgroundActivity.this.prefs.setBackground(BackgroundImages.wallpapers[Integer.parseInt(v.getTag().toString())]);
					// Finishing here without setResult gives the caller RESULT_CANCELED, unlike
					// the back paths, which set RESULT_OK.
					SetBackgroundActivity.this.finish();
				}
			});
			return v;
		}
	}
}
