/*
 * Shows the user's orders in a list: each row has event details and a price, and unconfirmed
 * orders also get a countdown and a pay button. onResume rebuilds the screen. It empties the order
 * list bm and the countdown list title, wires the payment overlay buttons, builds a new
 * CountdownAdapter and asks for the first page. getTicketsCallbacks parses each page and appends
 * one BileteMeleDataHolder to bm and one Product to title per order, and the adapter reads both
 * lists at the same index. Scrolling to the bottom requests the next page, and lockRefresh lets
 * only one page request run at a time. Tapping a row's pay area stores its index in
 * selectedPosition and shows the overlay, whose buttons act on that order.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's orders. Static fields carry values to other screens: html is set before WebView
 * starts, num before Numerar starts, and selectedPosition marks the row whose payment panel was
 * opened.
 */
public class BileteleMele extends Activity {
	/**
	 * Set to this in onResume before the adapter is built, because the adapter's constructor hands
	 * act to ChangeLanguage.
	 */
	public static Activity act;
	public static boolean backTomainActAfterBy;
	public static int selectedPosition;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both lists are emptied so the fetch at the end of onResume fills them again from the
		// first page; otherwise each return to this screen would add the same orders a second
		// time.
		title.clear();
		bm.clear();
		Tracker t = ((AnaliticsApplication) getApplication()).getDefaultTracker();
		Log.d("sdgsdgsgs", "onResume");
		// Set screen name.
		t.setScreenName("My tickets " + ImageListAdapter.title);

		// Send a screen view.
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
		t.send(new HitBuilders.ScreenViewBuilder().build());


		act=this;

		// Each ch call below replaces a view's text with the value stored under the given key for
		// the current language.
		final ChangeLanguage ch=new ChangeLanguage(BileteleMele.this);

		ch.ch(R.id.textView210,"BILETELE MELE");
		ch.ch(R.id.textView20,"INCHIDE");
		ch.ch(R.id.textView22,"Cu cardul");
		ch.ch(R.id.textView23,"Numerar");
		ch.ch(R.id.textView24,"Din contul meu");
		
		
		ch.ch(R.id.textView209,"Nu ai bilete");
		ch.ch(R.id.textView21,"an");

		bm.clear();

		// inv is the payment overlay; it is static so list rows can show it, and tapping it
		// anywhere outside a button hides it.
		inv = (RelativeLayout)findViewById(R.id.relativeLayout64);
		inv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inv.setVisibility(View.INVISIBLE);

			}
		});
		TextView an = (TextView)findViewById(R.id.textView21);
		an.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every overlay action checks the network first; without one it only shows the
				// alert and leaves the overlay open.
				if (!isNetworkConnected()) {
					checkConnection();
					return;
				}
				Log.d("sdgsdggsgd",""+selectedPosition);


				// On success the cancelled order leaves both bm and title at selectedPosition, so
				// rows and countdowns stay paired, and the empty label appears when nothing is
				// left.
				APIClient.cancelTicket(MainActivity.userID, BileteleMele.bm.get(selectedPosition).id, new APICallback<Void>() {
					@Override
					public void onResult(Void result) {
						// The page counter lives on the first order, so it moves to the next one.
						if (selectedPosition == 0 && BileteleMele.bm.size() > 1) {
							BileteleMele.bm.get(1).nextPageNumber = BileteleMele.bm.get(0).nextPageNumber;
						}
						BileteleMele.bm.remove(selectedPosition);
						title.remove(selectedPosition);
						ad.notifyDataSetChanged();
						TextView noTicketsView = (TextView) findViewById(R.id.textView209);
						if (title.size()==0){
							noTicketsView.setVisibility(View.VISIBLE);
						}
					}
				});

				// The overlay hides as soon as the request is sent, without waiting for the
				// server's answer.
				inv.setVisibility(View.INVISIBLE);
			}
		});

		TextView dmc = (TextView)findViewById(R.id.textView24);
		dmc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isNetworkConnected()) {
					checkConnection();
					return;
				}

				// Pays from the user's account; the reply is parsed as JSON, and if parsing fails
				// the callback returns whatever super.onResponse gives instead.
				APIClient.buyTicket(MainActivity.userID, BileteleMele.bm.get(selectedPosition).id, new APICallback<JSONObject>() {
					@Override
					public JSONObject onResponse(String result, int statusCode) {
						JSONObject json = null;
						try {
							json = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
							return super.onResponse(result, statusCode);
						}
						return json;
					}

					@Override
					public void onResult(JSONObject object) {
						// opt returns null for a missing "save" field, and concatenating it with
						// "" turns that into the text "null".
						Toast.makeText(BileteleMele.this, object.opt("save")+"", Toast.LENGTH_LONG).show();
					}
				});


				inv.setVisibility(View.INVISIBLE);
			}
		});


		TextView cuCard2 = (TextView)findViewById(R.id.textView22);
		cuCard2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isNetworkConnected()) {
					checkConnection();
					return;
				}

				// Card payment takes two requests: newTransaction returns an action and a
				// trans_id, then postToUrl receives both, and its text reply is stored in html
				// before WebView starts.
				APIClient.newTransaction(MainActivity.userID, BileteleMele.bm.get(selectedPosition).id, new APICallback<JSONObject>() {
					@Override
					public JSONObject onResponse(String result, int statusCode) {
						JSONObject json = null;
						try {
							json = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
							return super.onResponse(result, statusCode);
						}
						return json;
					}

					@Override
					public void onResult(JSONObject object) {
						APIClient.postToUrl(object.optString("action"), object.optString("trans_id"), new APICallback<String>() {
							@Override
							public String onResponse(String result, int statusCode) {
								return result;
							}

							@Override
							public void onResult(String result) {
								html=result;
								Intent ii = new Intent(BileteleMele.this, WebView.class);
								startActivity(ii);
							}
						});
					}
				});


				inv.setVisibility(View.INVISIBLE);
			}
		});

		TextView numerar = (TextView)findViewById(R.id.textView23);
		numerar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isNetworkConnected()) {
					checkConnection();
					return;
				}
				// Cash payment needs no request here: the order's uuid goes into num and Numerar
				// opens; this button leaves the overlay visible.
				num =BileteleMele.bm.get(selectedPosition).uuid;
				Intent ii=new Intent(BileteleMele.this,Numerar.class);
				startActivity(ii);

			}
		});

		ListView list = (ListView) findViewById(R.id.listView2);

		// The adapter's items are the Product entries in title, which drive the countdowns, while
		// row details come from bm at the same position.
		ad = new CountdownAdapter(this,title,BileteleMele.bm);
		list.setAdapter(ad);

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!isNetworkConnected()) return;

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					//check if we reached the bottom of the list
					int loadedItems = (list.getLastVisiblePosition() - list.getHeaderViewsCount()) - list.getFooterViewsCount();
					if(loadedItems >= ad.getCount() - 1){
						// lockRefresh stays false until the callback's onResult, so further idle
						// events at the bottom do not send duplicate requests.
						if (lockRefresh) {
							lockRefresh = false;

							// download more items
							APIClient.fetchUserOrders(MainActivity.userID, String.valueOf(BileteleMele.bm.get(0).nextPageNumber), getTicketsCallbacks);
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});

		bm.clear();
		// The first request passes null as the page; later pages use the counter kept on
		// bm.get(0).
		APIClient.fetchUserOrders(MainActivity.userID, null, getTicketsCallbacks);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biletele_mele);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The adapter made by the next onResume starts its own timer.
		ad.tmr.cancel();
	}

	/**
	 * The message depends on globalLanguage; any language other than ro, ru or en leaves it empty.
	 * The dialog is shown only if the network is still missing when this runs.
	 */
	public void checkConnection() {
		String s = "";
		if (MainActivity.globalLanguage.equals("ro")) {
			s = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
		}
		if (MainActivity.globalLanguage.equals("ru")) {
			s = "Отсутствует подключение к интернету, проверьте соединение и попробуйте ещё раз.";
		}
		if (MainActivity.globalLanguage.equals("en")) {
			s = "Network is not available, check your connection and try again.";
		}

		if (!isNetworkConnected()) {


			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(s)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {}
					});

			final AlertDialog alert = builder.create();
			alert.show();

			return;
		}
	}
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	/**
	 * Goes back through Activity's own onBackPressed, not through this class's override.
	 */
	public void back(View v){
		super.onBackPressed();
	}
	public static RelativeLayout inv;

	public static String html;
	
	
	/**
	 * True whenever the system reports an active network, whatever that network's state.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		return (connMgr.getActiveNetworkInfo() != null);
	}

	/**
	 * Rebuilt each time a CountdownAdapter is constructed.
	 */
	public static DisplayImageOptions options;

	public static String num;
	CountdownAdapter ad;

	/**
	 * Static and shared: the activity, the adapter and getTicketsCallbacks all read and change
	 * this one list.
	 */
	public   static ArrayList<BileteMeleDataHolder> bm=new ArrayList<BileteMeleDataHolder>();

	/**
	 * Binds one row per Product in title and fills it from the order in bm at the same position.
	 * Every ViewHolder it creates is added to lstHolders, so the one-second timer can refresh all
	 * the countdowns on screen.
	 */
	public class CountdownAdapter extends ArrayAdapter<Product> {
		ArrayList<BileteMeleDataHolder>bm;
		ArrayList<String>timer=new ArrayList<String>();
		private LayoutInflater lf;
		private List<ViewHolder> lstHolders;
		String lei="lei";
		ChangeLanguage ch;
		List imageUrls;
		public CountdownAdapter(Context context, List objects,  ArrayList<BileteMeleDataHolder>bb) {
			super(context, 0, objects);
			lf = LayoutInflater.from(context);
			lstHolders = new ArrayList<ViewHolder>();
			// Each adapter starts its own timer, which onPause cancels. It first fires after 1 s, then
			// every second.
			startUpdateTimer();
			if (MainActivity.globalLanguage.equals("ru")) {
				lei="лей";
			}
			bm=bb;
			imageUrls=objects;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance();

			options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer(Color.WHITE, 5))
					.resetViewBeforeLoading(true).build();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			ch=new ChangeLanguage(act);

		}

		/**
		 * The Handler is bound to the thread that builds the adapter (onResume's), and the Timer's
		 * background thread posts to it so views change only on that thread.
		 */
		private Handler mHandler = new Handler();
		private Runnable updateRemainingTimeRunnable = new Runnable() {
			@Override
			public void run() {
				// getView adds holders under this same lock, so an addition never happens while
				// this loop is running.
				synchronized (lstHolders) {
					long currentTime = System.currentTimeMillis();
					for (ViewHolder holder : lstHolders) {
						holder.updateTimeRemaining(currentTime);
					}
				}
			}
		};

		Timer tmr;

		private void startUpdateTimer() {
			tmr = new Timer();
			tmr.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.post(updateRemainingTimeRunnable);
				}
			}, 1000, 1000);
		}


		/**
		 * Holds the views of one inflated row and the Product currently bound to it; it is reused
		 * as rows are recycled.
		 */
		private class ViewHolder {
			TextView eventTitle, tvProduct, tvTimeRemaining,ticketCount,locationText,eventDate,am,total,r,code,state,date,totalTickets,location,statusText,uuidText,timer,remaining,achitaBil;
			ImageView iv;
			boolean wasInit = false;
			Product mProduct;
			CountDownTimer cd;
			RelativeLayout achita,info;
			public void setData(Product product) {
				mProduct = product;
				tvProduct.setText(product.name);

				updateTimeRemaining(System.currentTimeMillis());
			}

			/**
			 * Example: timeDiff 3,723,000 ms gives 1:2:3, with no zero padding. Hours wrap at 24,
			 * so 25 hours left shows 1:0:0. At or after expiry the text is cleared.
			 */
			public void updateTimeRemaining(long currentTime) {
				long timeDiff = mProduct.expirationTime - currentTime;
				if (timeDiff > 0) {
					int seconds = (int) (timeDiff / 1000) % 60 ;
					int minutes = (int) ((timeDiff / (1000*60)) % 60);
					int hours   = (int) ((timeDiff / (1000*60*60)) % 24);
					tvTimeRemaining.setText(hours + ":" + minutes + ":" + seconds);
				} else {
					tvTimeRemaining.setText("");
				}
			}
		}



		private LayoutInflater inflater;
		ImageLoader imageLoader;

		Context context1;
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A new row finds its views and sets its fixed labels once, then joins lstHolders; a
			// recycled row reuses its tag, and all order data is bound again below for either
			// kind.
			if (view == null) {
				holder = new ViewHolder();
				view = lf.inflate(R.layout.new_bil_mele, parent, false);
				holder.tvProduct = (TextView) view.findViewById(R.id.tvProduct);
				holder.tvTimeRemaining = (TextView) view.findViewById(R.id.tvTimeRemaining);

				context1 = view.getContext();
				holder.iv =(ImageView)view.findViewById(R.id.imageView5);
				holder.eventTitle = (TextView)view.findViewById(R.id.textView10);
				holder.ticketCount = (TextView)view.findViewById(R.id.textView101);
				holder.locationText = (TextView)view.findViewById(R.id.textView103);
				holder.eventDate = (TextView)view.findViewById(R.id.textView105);
				holder.statusText = (TextView)view.findViewById(R.id.textView107);
				holder.uuidText = (TextView)view.findViewById(R.id.textView109);
				holder.totalTickets=(TextView)view.findViewById(R.id.textView100);
				holder.location=(TextView)view.findViewById(R.id.textView102);
				holder.date=(TextView)view.findViewById(R.id.textView104);
				holder.state=(TextView)view.findViewById(R.id.textView106);
				holder.code=(TextView)view.findViewById(R.id.textView108);
				holder.achitaBil=(TextView)view.findViewById(R.id.textView6);
				holder.total=(TextView)view.findViewById(R.id.textView213);
				holder.am=(TextView)view.findViewById(R.id.textView214);
				holder.r=(TextView)view.findViewById(R.id.textView215);
				holder.remaining=(TextView)view.findViewById(R.id.textView216);
				holder.info=(RelativeLayout)view.findViewById(R.id.relativeLayout2);
				holder.achita=(RelativeLayout)view.findViewById(R.id.relativeLayout);



				ch.ch(holder.totalTickets,"Numar de bilete: %d");
				
				ch.ch(holder.location,"Locatia");
				ch.ch(holder.date,"Data");
				ch.ch(holder.state,"Stare : %@");
				ch.ch(holder.achitaBil,"ACHITA BILETUL");
				ch.ch(holder.total,"TOTAL : %.00f lei");
				ch.ch(holder.r,"rem");
				
				
				view.setTag(holder);

				synchronized (lstHolders){
					lstHolders.add(holder);
				}
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// context1 holds the context of the most recently inflated row and is used for Picasso
			// and for starting screens.
			Picasso.with(context1).load(bm.get(position).event_image).fit().into(holder.iv);
			holder.eventTitle.setText(bm.get(position).event_title);
			holder.ticketCount.setText(bm.get(position).total_ticket);
			holder.locationText.setText(bm.get(position).locate);
			holder.eventDate.setText(bm.get(position).event_data);
			holder.statusText.setText(bm.get(position).status);
			holder.uuidText.setText(bm.get(position).uuid);
			int total;
			// The price is parsed as a float and truncated, so "149.99" shows 149; a non-numeric
			// value throws NumberFormatException.
			total= (int) Float.parseFloat(bm.get(position).total_price);

			holder.am.setText(total + " " + lei);

			// The listener is set on every bind so that a recycled row reports its current
			// position, not the one it had before.
			holder.achita.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedPosition=position;
					Log.d("sfsdfsdf", "" + selectedPosition);
					inv.setVisibility(View.VISIBLE);

				}
			});



			// Only the status "confirmed" hides the pay area and countdown, and every other status
			// shows them; both branches set visibility because a recycled row keeps whatever the
			// last order left.
			if(bm.get(position).status.equals("confirmed")) {
				
				holder.achita.setVisibility(View.INVISIBLE);
				
				holder.r.setVisibility(View.INVISIBLE);
				holder.remaining.setVisibility(View.INVISIBLE);
				holder.tvTimeRemaining.setVisibility(View.INVISIBLE);

			} else
			{
				holder.achita.setVisibility(View.VISIBLE);
				
				holder.r.setVisibility(View.VISIBLE);
				
				holder.remaining.setVisibility(View.VISIBLE);
				holder.tvTimeRemaining.setVisibility(View.VISIBLE);
			}
			// Taps only do something for confirmed orders: the order goes into the static holder
			// and ConfirmedBiletInfo is started from the row's context, with the NEW_TASK flag.
			holder.info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bm.get(position).status.equals("confirmed")) {
						BileteleMele.selectedPosition = position;
						Intent ii = new Intent(context1, ConfirmedBiletInfo.class);
						ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						CinfirmedBiletStatickDataHolder.activityHolder = bm.get(position);
						context1.startActivity(ii);

					}
				}
			});

			// getItem reads title, which also sets the row count, while the lines above read bm at
			// the same position, so bm needs an entry for each title entry.
			holder.setData(getItem(position));
			Log.d("affasf", "Hello");
			return view;
		}
	}


	/**
	 * Expiration time is an absolute epoch time in milliseconds, compared with
	 * System.currentTimeMillis on each tick.
	 */
	private class Product {
		String name;
		long expirationTime;

		public Product(String name, long expirationTime) {
			this.name = name;
			this.expirationTime = expirationTime;
		}
	}

	/**
	 * True when no page request is waiting; the scroll listener clears it and onResult sets it
	 * back.
	 */
	boolean lockRefresh = true;
	/**
	 * Parses one page of orders, given as a JSON array, and adds each order to bm and its Product
	 * to title, then moves the page counter on; onResult releases the paging lock and refreshes
	 * the view.
	 */
	private APICallback<Void> getTicketsCallbacks = new APICallback<Void>() {
		@Override
		public Void onResponse(String result, int statusCode) {
			try {
				JSONArray json = new JSONArray(result);
				for (int i = 0; i < json.length(); i++) {
					JSONObject jsonObject = json.getJSONObject(i);
					BileteleMele.bm.add(new BileteMeleDataHolder(jsonObject.getString("id"), jsonObject.getString("uuid"), jsonObject.getString("status"), jsonObject.getString("total_price"),
							jsonObject.getString("create_data"), jsonObject.getString("event_image"), jsonObject.getString("event_data"), jsonObject.getString("event_title"), jsonObject.getString("locate"), jsonObject.getString("total_ticket")));

					// create_data is read at fixed character offsets, so it must follow the layout
					// yyyy-MM-dd HH:mm:ss; a shorter string throws IndexOutOfBoundsException,
					// which the catch below handles.
					String expContT = BileteleMele.bm.get(BileteleMele.bm.size() - 1).create_data;
					int yearN = Integer.parseInt(expContT.substring(0, 4));
					int monthN = Integer.parseInt(expContT.substring(5, 7));
					int dayN = Integer.parseInt(expContT.substring(8, 10));
					int hourN = Integer.parseInt(expContT.substring(11, 13));
					int minN = Integer.parseInt(expContT.substring(14, 16));
					int secondN = Integer.parseInt(expContT.substring(17, 19));


					// The parsed values are taken as clock time at GMT+03:00; Calendar months
					// start at 0, hence monthN - 1.
					Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+03:00"));
					cal.set(yearN, monthN - 1, dayN, hourN, minN, secondN);

					// milis subtracts the current time and the next line adds it back, so
					// expirationTime is creation time plus 21,600,000 ms: an order created at
					// 10:00:00 counts down to 16:00:00, both at GMT+03:00.
					long milis = cal.getTimeInMillis() + 1000 * 60 * 60 * 6 - System.currentTimeMillis();
					title.add(new Product("A", System.currentTimeMillis() + milis));

				}
				// With an empty array and an empty bm, bm.get(0) throws and noMoreEvents becomes
				// true, so the list is not refreshed and the empty label shows.
				noMoreEvents = false;
				// The page counter lives on the first order and goes up by one after each page is
				// parsed.
				++BileteleMele.bm.get(0).nextPageNumber;
			} catch (JSONException e) {
				e.printStackTrace();
				noMoreEvents = true;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				noMoreEvents = true;
			}
			return super.onResponse(result, statusCode);
		}

		@Override
		public void onResult(Void result) {
			// Paging is unlocked even after a failed parse; the empty label follows title's size
			// whether or not the list was refreshed.
			lockRefresh = true;
			if (!noMoreEvents) ad.notifyDataSetChanged();

			TextView noTicketsView = (TextView) findViewById(R.id.textView209);
			noTicketsView.setVisibility(title.size() == 0 ? View.VISIBLE : View.INVISIBLE);
		}
	};

	/**
	 * Set by onResponse and read by onResult for the same request.
	 */
	public boolean noMoreEvents=false;
	public  String[]tit;
	/**
	 * The adapter's item list: one Product per order, and each Product's name is always "A".
	 */
	public List<Product> title = new ArrayList<Product>();
}
