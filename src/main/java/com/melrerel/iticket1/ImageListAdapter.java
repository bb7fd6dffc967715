/*
 * Feeds a list of event cards from parallel arrays that share one row index. getView fills or
 * recycles a row. It shows the price range, title, first date, description and a circular image,
 * and sizes the card from MainActivity.width. Tapping a card copies that row's values into the
 * public static fields at the top, then starts BileteZoom. Tapping the map label copies only the
 * coordinates and starts MapsActivity. In both cases the fields are assigned before the activity
 * starts.
 */
package com.melrerel.iticket1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ImageListAdapter extends ArrayAdapter {
	/**
	 * Selected-event state held in static fields, overwritten on each card tap (the coordinate
	 * fields also on each map tap), so it describes whichever row was tapped last.
	 */
	public static String link = "";
	public static String title = "";
	public static String id = "";
	public static String descr = "";
	public static String opt = "";
	public static String discount = "";
	public static String shareLink = "";
	public static String phonedSingle = "";
	public static ArrayList<String> dates;
	public static ArrayList<String> prices;
	public static ArrayList<String> dateIds;
	public static ArrayList<String> priceIds;
	public static ArrayList<String> startDates;
	public static ArrayList<String> phoneD;
	public static ArrayList<String> priceTitle;
	public static boolean buyButtonisLock;
	/**
	 * Row index of the last tapped card; set by the card click only, not by the map click.
	 */
	public static int position;
	public static boolean inFavorite;
	public static String coordsTitle = "";
	public static String coordsLat = "";
	public static String coordsLng = "";
	public static String coordsZoom = "";
	int simpos = 0;
	private Context context;
	private String[] imageUrls;
	private String[] titles;
	private String[] ids;
	private String[] descriptions;
	private String[] eventOptions;
	private String[] favoritesArr;
	private String[] share;
	private String[] discountArr;
	/**
	 * Two-dimensional arrays are indexed [row][entry], and each needs an entry for every row the
	 * adapter shows; arrayp, arraypID and prTit are read together on a click, as are arrayd and
	 * dataid.
	 */
	public String[][] prTit;
	public String[][] startDate;
	public String[][] phoneArr;
	TextView d;
	public String[][] arrayd;
	public String[][] dataid;
	public String[][] arrayp;
	public String[][] arraypID;
	ArrayList<Coords> coordsArrayList;
	private LayoutInflater inflater;
	// Опции для загрузки фото
	private DisplayImageOptions options;
	ImageLoader imageLoader;
	
	/**
	 * Caches a row's child views in the view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder
			{
		ImageView iv;
		TextView tit;
		TextView des;

		RelativeLayout rowLayout;
		RelativeLayout buyLayout;
		RelativeLayout contentLayout;
		TextView pr;

		RelativeLayout rl;
		TextView map;
		TextView d;

	}

	/**
	 * imageUrls goes to the superclass, so the row count is imageUrls.length; every other array
	 * and coordsArrayList is read with the same row number and must be at least that long. The
	 * arrays are stored by reference, so later changes by the caller show in rows drawn
	 * afterwards.
	 */
	public ImageListAdapter(Context context, String[] imageUrls, String[] titles,
                            String[] descriptions, String[] eventOptions, String[][] arrayd,
                            String[][] arrayp, String[] ids, String[][] dataid,
                            String[][] arraypID, ArrayList<Coords> coordsArrayList, String[] favoritesArr,
                            String[] share, String[][] prTit, String[][] startDate, String[] discountArr, String[][] phoneArr) {

		//Pass resource name to the super class
		super(context,R.layout.nls,imageUrls);
		//Init context
		this.context=context;
		//Init image URL array
		this.imageUrls=imageUrls;

		this.titles=titles;
		// id
		this.ids=ids;
		this.descriptions=descriptions;
		this.eventOptions=eventOptions;
		this.arrayd=arrayd;
		this.arrayp=arrayp;
		this.arraypID=arraypID;
		this.dataid=dataid;
		this.favoritesArr=favoritesArr;
		this.coordsArrayList=coordsArrayList;
		this.share=share;
		this.prTit=prTit;
		this.startDate=startDate;
		this.discountArr=discountArr;
		this.phoneArr=phoneArr;


		// Получение системной утилиты-прослойки, которая обеспечит вывод данных из массивов в список
		inflater = LayoutInflater.from(context);

		// Настраиваем загрузчик изображений

		imageLoader = ImageLoader.getInstance();
		// DisplayImageOption содержит настройки для загрузки изображений
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new CircleBitmapDisplayer(Color.WHITE, 5))
		.
		build();

	}

	/**
	 * addPos is final so the click listeners below keep the row they were made for; when the view
	 * is recycled for another row, new listeners replace them.
	 */
	@Override
		public View getView(final int addPos, View view, ViewGroup parent) {

		ViewHolder holder = null;

		// A non-null view is a recycled row whose tag already holds its ViewHolder, so inflation
		// and lookups run only for new rows.
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			// если представление ещё не создано, создаем его и ViewHolder
			view = layoutInflater.inflate(R.layout.nls, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) view.findViewById(R.id.imageView5);
			holder.tit = (TextView) view.findViewById(R.id.textView10);
			holder.pr = (TextView) view.findViewById(R.id.textView111);
			holder.map = (TextView) view.findViewById(R.id.textView112);
			holder.d = (TextView) view.findViewById(R.id.textView114);
			holder.des = (TextView) view.findViewById(R.id.textView119);
			holder.rl = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
			holder.rowLayout = (RelativeLayout) view.findViewById(R.id.rfr);
			holder.contentLayout = (RelativeLayout) view.findViewById(R.id.fff);
			holder.buyLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
			// сохраняем данные для более быстрого ui в виде пользовательского объекта ViewHolder, который помещаем в поле "tag" представления
			view.setTag(holder);
		}
		// если в tag представления находится ViewHolder
		holder = (ViewHolder) view.getTag();
		// то нет необходимости заново создавать View и находить в нем элементы управления по id, а достаточно воспользоваться уже имеющимися

				simpos = addPos;

				// These start values are sentinels for the scan. An entry of arrayp[pos] that
				// does not parse as a float is skipped, and a row with no price shows none.
				float maxPrice = 0F;
				float minPrice = 1000000000F;

				// Example: prices "150", "300" and "n/a" skip the third entry, leave min 150.0 and
				// max 300.0, and show "150.0-300.0lei"; a lone "150" shows "150.0lei", since float
				// concatenation keeps the decimal.
				for (int q = 0; q < arrayp[addPos].length; q++) {
					try {
						if (Float.parseFloat(arrayp[addPos][q]) > maxPrice) {
							maxPrice = Float.parseFloat(arrayp[addPos][q]);

						}
						if (Float.parseFloat(arrayp[addPos][q]) < minPrice) {
							minPrice = Float.parseFloat(arrayp[addPos][q]);
						}
					} catch (Exception e) {
					}
				}

				if (minPrice == 1000000000F) {
					holder.pr.setText("");
				} else if (maxPrice == minPrice) {
					holder.pr.setText(minPrice + "lei");
				} else {
					holder.pr.setText(minPrice + "-" + maxPrice + "lei");
				}
				
				holder.tit.setText(titles[addPos]);
				// Only the row's first date is shown, so each row needs at least one date entry.
				holder.d.setText(arrayd[addPos][0]);
				holder.des.setText(descriptions[addPos]);
				
				holder.rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {


						position = addPos;
						link = imageUrls[addPos];
						title = titles[addPos];
						id = ids[addPos];
						descr = descriptions[addPos];
						opt = eventOptions[addPos];
						// Each row is copied into a new ArrayList, so the static lists can change
						// without touching the adapter's arrays.
						dates = new ArrayList<String>(Arrays.asList(arrayd[addPos]));
						prices = new ArrayList<String>(Arrays.asList(arrayp[addPos]));
						priceIds = new ArrayList<String>(Arrays.asList(arraypID[addPos]));
						dateIds = new ArrayList<String>(Arrays.asList(dataid[addPos]));
						priceTitle = new ArrayList<String>(Arrays.asList(prTit[addPos]));
						startDates = new ArrayList<String>(Arrays.asList(startDate[addPos]));
						phoneD = new ArrayList<String>(Arrays.asList(phoneArr[addPos]));
						shareLink = share[addPos];
						discount = discountArr[addPos];
						// As on the catalogue's cards, buying stays open while a date's day lies after
						// today; an event today locks it.
						String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
						// Starts locked and unlocks on any later date; a plain string compare
						// works because zero-padded yyyy-MM-dd sorts in date order, and each date
						// needs at least 10 characters for substring to succeed.
						buyButtonisLock = true;
						for (String date : arrayd[addPos])
							if (date.substring(0, 10).compareTo(today) > 0)
								buyButtonisLock = false;

						// Any value other than "1", including null, leaves inFavorite false.
						inFavorite = "1".equals(favoritesArr[addPos]);

						// coordsArrayList is read with the same row number, so it needs one Coords
						// per row.
						coordsTitle = coordsArrayList.get(addPos).coordsTitle;
						coordsLat = coordsArrayList.get(addPos).coordsLat;
						coordsLng = coordsArrayList.get(addPos).coordsLng;
						coordsZoom = coordsArrayList.get(addPos).coordsZoom;
						// Runs only after every static field above is set, so the started screen
						// can read this row's values.
						bileteZoom(null);
					}
				});
				
				holder.map.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the coordinate fields change here; the other static fields keep
						// what the last card tap stored.
						coordsTitle = coordsArrayList.get(addPos).coordsTitle;
						coordsLat = coordsArrayList.get(addPos).coordsLat;
						coordsLng = coordsArrayList.get(addPos).coordsLng;
						coordsZoom = coordsArrayList.get(addPos).coordsZoom;
						map(null);

					}
				});
		// Инициализация загрузчика UIL
		imageLoader.init(ImageLoaderConfiguration.createDefault(view.getContext()));
		// Запускаем загрузку изображения
		imageLoader.displayImage(imageUrls[addPos], holder.iv, options);
		
				// Height is taken from the width capped at 1080, as below. The cap writes back
				// into MainActivity.width, so every later call sees at most 1080. Example: 1440
				// gives rowLayout height 1620, then width 1080.
				holder.rowLayout.getLayoutParams().height = (int) (Math.min(MainActivity.width, 1080) * 1.5);
				if (MainActivity.width > 1080) {
					MainActivity.width = 1080;
				}
				// Row and content width both use the capped value.
				holder.rowLayout.getLayoutParams().width = MainActivity.width;
				holder.contentLayout.getLayoutParams().width = MainActivity.width;

						// Buy strip height is 16% of the width: 1080 gives 172.8, truncated to
						// 172.
						holder.buyLayout.getLayoutParams().height = (int) (MainActivity.width *0.16F);
						// Setting the params back makes the view request a new layout pass, so the
						// changed height is applied.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.buyLayout.getLayoutParams();
						holder.buyLayout.setLayoutParams(layoutParams);


						// Image height keeps a 1.44 width-to-height ratio: 1080 gives 750.
						holder.iv.getLayoutParams().height = (int) (MainActivity.width /1.44);



				// When a recycled view was passed in, the same instance is returned, now filled
				// for addPos.
				return view;
		}
	

	/**
	 * Starts BileteZoom from the adapter's context; the view argument is not read, so callers pass
	 * null.
	 */
	public void bileteZoom(View view) {
		Intent i = new Intent(getContext(), BileteZoom.class);
		getContext().startActivity(i);

	}
	/**
	 * Starts MapsActivity the same way; the caller sets the coordinate static fields just before
	 * calling it.
	 */
	public void map(View view)  {
		
		Intent i = new Intent(getContext(), MapsActivity.class);
		getContext().startActivity(i);
	
}

}
