/*
 * Shows a venue's seat map and lets the user pick seats for a booking. onCreate measures the
 * screen, scans the static seat lists and downloads the map image in a background task. load then
 * scales the image to the screen width, builds a color and price legend, and places one tappable
 * view per seat at scaled coordinates. Tapping a free seat opens a detail panel whose add button
 * records the seat in parallel selection lists and a running total; tapping an added seat undoes
 * that. confirma either packs the selection into static fields and returns, or builds a
 * reservation link and opens the confirmation screen.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class AlegeLocuri extends Activity{
	
	// genereaza mapa
	public static ArrayList<String> id = new ArrayList<String>();
	public static ArrayList<String> height = new ArrayList<String>();
	public static ArrayList<String> price = new ArrayList<String>();
	public static ArrayList<String> width = new ArrayList<String>();
	public static ArrayList<String> top =new ArrayList<String>();
	public static ArrayList<String> left= new ArrayList<String>();
	public static ArrayList<String> sector= new ArrayList<String>();
	public static ArrayList<String> row= new ArrayList<String>();
	public static ArrayList<String> name= new ArrayList<String>();
	public static ArrayList<String> seats= new ArrayList<String>();
	public static ArrayList<String> color= new ArrayList<String>();
	public static ArrayList<String> allow= new ArrayList<String>();
	public static ArrayList<String> idPrice= new ArrayList<String>();
	/**
	 * Entry i is compared as text with a seat's price string when the seat is added, so a match
	 * needs identical text, and the list is read at every index of ImageListAdapter.priceIds.
	 */
	public static ArrayList<String> datesPrForCheck= new ArrayList<String>();

	/**
	 * Filled from the display size in onCreate; load divides screenWidth by the map image width to
	 * get the scale used for every seat position.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	/**
	 * Rebuilt by getConfirmJsonLink before confirming, and reset to empty in onCreate so a
	 * previous selection's link does not carry over.
	 */
	public  static String confirmJsonLink = "";
	TextView dataDisp;

	/**
	 * When this is empty, onCreate closes the screen at once instead of starting the download.
	 */
	public  static String ImageUrl = "";
	public static String[] ar;
	
	/**
	 * Runs on the main thread from the download task's onPostExecute; a null bitmap leaves the
	 * screen unchanged.
	 */
	public void load(Bitmap bm) {
		
		if (bm == null) {return;}
		
		ImageView imageView = (ImageView)findViewById(R.id.imageView44);
		float imageWidth = bm.getWidth();
		float imageHeight = bm.getHeight();
		double scaleToFit = 0; 
		
			     // scale the map so that it fills the screen width
			     scaleToFit = screenWidth / imageWidth;
		     
		     Log.d("hdfhd", "" + scaleToFit);
		    Log.d("hdfhd", "" + imageWidth);
		    Log.d("hdfhd", "" + screenWidth);
		this.bm = bm;
		imageView.setImageBitmap(this.bm);
		// Example: a 540-pixel-wide image on a 1080-pixel screen gives scale 2.0, so the view
		// becomes 1080 wide and twice the image height; the same factor later multiplies every
		// seat's left, top, width and height.
		imageView.getLayoutParams().width = (int)(imageWidth*scaleToFit);
		imageView.getLayoutParams().height = (int)(imageHeight*scaleToFit);

		// one legend entry per distinct color, with the price of its first seat
		ArrayList<String> legendColors = new ArrayList<String>();
		ArrayList<String> legendPrices = new ArrayList<String>();
		String seenColors = "";
		// A color joins the legend when it is not yet a substring of the concatenated colors seen
		// so far, and its legend price is the price of that first seat.
		for(int f = 0; f < color.size(); f++) {
			if (!seenColors.contains(color.get(f))) {
				legendColors.add(color.get(f));
				legendPrices.add(price.get(f));
			}
			
			seenColors += color.get(f);
			
		}
		
		final RelativeLayout legend = (RelativeLayout)findViewById(R.id.leg);
		
		for (int k = 0; k < legendColors.size(); k++) {
			
			Log.d("for", "" + color.size());
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0); 
			TextView myButton = new TextView(this);
			// Prices are parsed as floats and truncated, so "150.5" shows as "150 LEI"; a zero
			// price labels the entry as occupied in the current language, and a language other
			// than ru, ro or en leaves it blank.
			if ((int)(Float.parseFloat(legendPrices.get(k))) != 0) {
				myButton.setText("" + ((int)(Float.parseFloat(legendPrices.get(k)))) + " LEI");
			} else {
				if (MainActivity.globalLanguage.equals("ru")) {
					myButton.setText("ЗАНЯТО");
				}
				if (MainActivity.globalLanguage.equals("ro")) {
					myButton.setText("OCUPAT");
				}
				if (MainActivity.globalLanguage.equals("en")) {
					myButton.setText("OCCUPIED");
				}
			}
			myButton.setTextColor(Color.WHITE);
			myButton.setTextSize(15);
			params.leftMargin = MainActivity.width - 200;
			
			// Entries are stacked 80 pixels apart starting at 140: k = 0 gives 140, k = 1 gives
			// 220, k = 2 gives 300. They sit 200 pixels in from the width in MainActivity.width.
			params.topMargin = (k + 1)*60 + 80 + (k)*20;
			
			Log.d("for", "" + ((k + 3) * 40));
			params.width = 180;
			params.height = 60;

			legend.addView(myButton, params);
	
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(Color.parseColor(legendColors.get(k)));
			shape.setCornerRadius( 20 );
			myButton.setBackgroundDrawable(shape);
			
		}	
		
	// Tapping the legend hides it and tapping the d layout shows it again; when offline, either
	// tap only shows the connection dialog.
	legend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isNetworkConnected()) {
					checkConnection();
				return;
			}
				legend.setVisibility(View.INVISIBLE);
			}
		});
	RelativeLayout legendToggle = (RelativeLayout)findViewById(R.id.d);
	legendToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isNetworkConnected()) {
					checkConnection();
				return;
			}
				legend.setVisibility(View.VISIBLE);
			}
		});

		FrameLayout layout=(FrameLayout)findViewById(R.id.hhh);
		
		// Each seat becomes a TextView placed by margins inside the FrameLayout, so its position
		// is its left and top in image pixels times scaleToFit.
		for (int i = 0; i < id.size(); i++) {

			final TextView myButton = new TextView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0); 
			
			params.leftMargin = (int)(Integer.parseInt(left.get(i)) * scaleToFit);
			params.topMargin = (int)(Integer.parseInt(top.get(i)) * scaleToFit);
			params.width = (int)(Integer.parseInt(width.get(i)) * scaleToFit);
			params.height = (int)(Integer.parseInt(height.get(i)) * scaleToFit);
			
			// Only seats whose allow value is "1" get a click listener and a readable text size;
			// the rest keep size 0 text and ignore taps.
			if (allow.get(i).equals("1")) {
				myButton.setText(name.get(i));
				myButton.setTextSize(Integer.parseInt(height.get(i))/5);
				
				// This call, with an explicit sp unit, sets the size that stays in effect: a seat
				// 40 units high gets 8 sp text.
				myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(height.get(i))/5);
				myButton.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						// The focused ticket id is set before the enabled check because the
						// removal branch below also uses it to find this seat's entries in
						// ticketsForById.
						ticketsIdInTheFocus = id.get(myButton.getId());
						 // Enabled means the seat has not been added yet; hideGreyLayout disables
						 // a seat once it is added, so the else branch handles a tap on an added
						 // seat.
						 if (myButton.isEnabled()) {
							 if (!isNetworkConnected()) {
									checkConnection();
								return;
							}
							 
							 // Opens the details panel with a 200 ms fade-in, then fills its
							 // sector, truncated price, colored background, row and seat name from
							 // this seat's index; an empty row hides the row label. buttonsID
							 // keeps the seat for the add button.
							 final RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout54);
							 rl.setVisibility(View.VISIBLE);
						  	final AlphaAnimation animation31 = new AlphaAnimation(0, 1); 
							        animation31.setDuration(200); // милисекунды
							        animation31.setFillAfter(true); 
							        animation31.setAnimationListener(new Animation.AnimationListener() {
								          
								          public void onAnimationEnd(Animation animation) {
								        	  animation31.cancel();
						  	        		   rl.setAnimation(null);
								        	  
								          }
								         
								          public void onAnimationRepeat(Animation animation) {}
								 
								          public void onAnimationStart(Animation animation) {}
								      });
							        rl.startAnimation(animation31);
						 		      
						 		 TextView sectorText = (TextView) findViewById(R.id.textView212);
								   sectorText.setText(sector.get(myButton.getId()));
								   
								   TextView priceText = (TextView) findViewById(R.id.textView87);
								   priceText.setText("" + (int)(Float.parseFloat(price.get(myButton.getId()))));
								   
								   RelativeLayout rll = (RelativeLayout)findViewById(R.id.relativeLayout56);
								  rll.setBackgroundColor(Color.parseColor(color.get(myButton.getId())));
								  
								  GradientDrawable shape = new GradientDrawable();
								  shape.setColor(Color.parseColor(color.get(myButton.getId())));
								  shape.setCornerRadius( 20 );
								  rll.setBackgroundDrawable(shape);
								  
								  TextView rowText = (TextView) findViewById(R.id.textView90);
								   rowText.setText(row.get(myButton.getId()));
								   TextView rowLabel = (TextView) findViewById(R.id.textView88);
								   if (row.get(myButton.getId()).equals("")) {
									   rowLabel.setVisibility(View.INVISIBLE);
								   } else {
									   rowLabel.setVisibility(View.VISIBLE);
								   }
								   
								   TextView seatText = (TextView) findViewById(R.id.textView91);
								   seatText.setText(name.get(myButton.getId()));
								   buttonsID = myButton.getId();
								   
						 } else {
							 
							 // A tap on a seat that was already added re-enables it, restores its
							 // map color and takes it out of the totals and lists built when it
							 // was added.
							 myButton.setEnabled(true);
							 myButton.setBackgroundColor(Color.parseColor(color.get(myButton.getId())));
							 totalPrice -= Float.parseFloat(price.get(myButton.getId()));
							 // datesLoc and adpr drop only the first equal string; for adpr that
							 // is enough, since same-priced entries are interchangeable when
							 // confirma sums them.
							 datesLoc.remove(name.get(myButton.getId()));
							 adpr.remove(price.get(myButton.getId()));
							 // Walking backwards keeps the remaining indices valid while removing,
							 // and datesPr and datele are removed at the same index because the
							 // add listener appends to all three lists together.
							 for (int i = ticketsForById.size() - 1; i >= 0; i--) {
								 if (ticketsForById.get(i).equals(ticketsIdInTheFocus)) {
									 ticketsForById.remove(i);
									 datesPr.remove(i);
									 datele.remove(i);
								 }
							 }
							 biletCount--;
							 ((TextView) findViewById(R.id.textView16)).setText(biletCount + changeLanguage.ch("%d bilete"));
							 // With no tickets left, the ticket bar bc is hidden again;
							 // hideGreyLayout shows it on each add.
							 if (biletCount == 0) {
								 findViewById(R.id.bc).setVisibility(View.INVISIBLE);
							 }
						 }

					}
				});
			} else {
				myButton.setTextSize(0);
			}
			layout.addView(myButton, params);
			
			GradientDrawable shape = new GradientDrawable();
			// Every seat starts in its own color with fully rounded corners; the add listener
			// repaints an added seat with a fixed highlight color and smaller corners, and removal
			// restores a flat background in the seat's color.
			shape.setColor(Color.parseColor(color.get(i)));
			shape.setCornerRadius( 90 );
		
			myButton.setBackgroundDrawable(shape);
			myButton.setTextColor(Color.WHITE);
			
			myButton.setText(name.get(i));
			myButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		
			// the view id is the seat's index in the lists above
			myButton.setId(i);
			 // The add button listener is set again on each pass of the loop; every version reads
			 // the shared buttonsID, so whichever is set last behaves like the others.
			 addButton = (RelativeLayout)findViewById(R.id.relativeLayout52);
			addButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!isNetworkConnected()) {
							checkConnection();
						return;
					}
						// Commits the seat shown in the panel: its price goes into totalPrice and
						// its name into datesLoc, and findViewById(buttonsID) finds its view
						// because the view id is the seat index.
						totalPrice += Float.parseFloat(price.get(buttonsID));
						
							datesLoc.add(name.get(buttonsID));
							  TextView myButton1 = (TextView)findViewById(buttonsID);
							  GradientDrawable shape = new GradientDrawable();
							  shape.setColor(Color.parseColor("#f19625"));
							  shape.setCornerRadius( 12 );
							  myButton1.setBackgroundDrawable(shape);
							  
							  Log.d("zxfzfzxf", "" + ImageListAdapter.priceIds.size());
							  Log.d("zxfzfzxf", "" + datesPrForCheck.size());
							  Log.d("zxfzfzxf", "" + price.size());
							 
							  // datesPrForCheck is read at every index of priceIds, so it must be
							  // at least that long. Every price category whose check price equals
							  // the seat's price adds one entry, so two matching categories add
							  // the seat twice.
							  for (int i = 0; i < ImageListAdapter.priceIds.size(); i++) {
								  
								  if (datesPrForCheck.get(i).equals(price.get(buttonsID))) {
									  datesPr.add(ImageListAdapter.priceIds.get(i));
									  
									  // Each datele entry ends with a comma, for example
									  // "p1,t7,1,", so confirma can join them without adding
									  // separators.
									  datele.add(ImageListAdapter.priceIds.get(i) + "," + ticketsIdInTheFocus + "," + "1" + ",");
									  
									  ticketsForById.add(ticketsIdInTheFocus);
								  }
							  }

							  // hideGreyLayout disables the seat view, so the next tap on it takes
							  // the removal path, and it fades the panel out.
							  hideGreyLayout(null);
							  biletCount++;
									TextView ticketCountText = (TextView) findViewById(R.id.textView16);
									  ticketCountText.setText(biletCount + changeLanguage.ch("%d bilete"));
							  adpr.add(price.get(buttonsID));
					}
				});
			
			if (i == id.size() - 1) {
				// take the snapshot once the last seat has been laid out
				myButton.post(new Runnable() {
					
					@Override
					public void run() {
						click(null);

					}
				});
					
				}

		}

		// The loading text is hidden once all seat views have been added.
		loading.setVisibility(View.INVISIBLE);
	
	}
	
	
	/**
	 * Picks the message for ru, ro or en; any other language leaves it empty. The dialog appears
	 * only if the check still finds no network, and its OK button just closes it.
	 */
	public void checkConnection() {
		String message = "";
		if (MainActivity.globalLanguage.equals("ro")) {
			message = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
		}
		if (MainActivity.globalLanguage.equals("ru")) {
			 message = "Отсутствует подключение к интернету, провертье соединение и попробуйте ещё раз.";
		}
		if (MainActivity.globalLanguage.equals("en")) {
			 message = "Network is not available, check your connection and try again.";
		}
		if (!isNetworkConnected()) {
			AlertDialog.Builder b = new AlertDialog.Builder(AlegeLocuri.this);
			b.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			b.create().show();	
		}
	}
	
	Bitmap bm;
	ChangeLanguage changeLanguage;
	TextView loading;
	ZoomableViewGroup iv2;
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		Log.d("fccca", "post");
	}
	Button plus;
	Button minus;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_map);
		
		 loading = (TextView)findViewById(R.id.textView222);
	        
	        changeLanguage = new ChangeLanguage(AlegeLocuri.this);
		
		plus = (Button)findViewById(R.id.plus);
		minus = (Button)findViewById(R.id.minus);
		iv2 = (ZoomableViewGroup)findViewById(R.id.hhhh);
		// Labels go through ChangeLanguage with their Romanian text as the key; textView16 is set
		// twice, and the "%d bilete" call is the later one.
		changeLanguage.ch(R.id.textView88, "RANDUL");
		changeLanguage.ch(R.id.textView89, "LOCUL");
		changeLanguage.ch(R.id.textView87, "Pretul unui bilet");
		changeLanguage.ch(R.id.textView86, "Închide");
		changeLanguage.ch(R.id.textView85, "REZERVĂ");
		changeLanguage.ch(R.id.textView41, "Alege Locurile");
		changeLanguage.ch(R.id.textView17, "LEGENDA");
		
		changeLanguage.ch(R.id.textView16, "Bilete");
		
		changeLanguage.ch(R.id.textView211, "lei");
		
		changeLanguage.ch(R.id.textView16, "%d bilete");
		
		minus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv2.unzoom();
				
			}
		});
		plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv2.zoom();
			}
		});
		
		dataDisp = (TextView)findViewById(R.id.textView46);
		dataDisp.setText(HumanDateClock.returnDate(AlegeData.selectedDateTitle));
		
		// The screen size is read before the download starts so that load can compute the scale.
		Display display = getWindowManager().getDefaultDisplay();
		  
		  Point size = new Point();
		  display.getSize(size);
		   screenWidth = size.x;
		   screenHeight = size.y;
		   
		   biletCount = 0;
		   confirmJsonLink = "";
		
		// The minimums start at 1000 and the maximums at 0, and a seat list of size zero leaves
		// them there. maxMargin and maxMarginY are fields that keep the largest left and top of
		// any seat, while the minimums are only logged.
		int minMarginY = 1000;
		int minMarginX = 1000;
		for (int i = 0; i < price.size(); i++) {
			
			if (maxMargin < Integer.parseInt(left.get(i))) {
				maxMargin = Integer.parseInt(left.get(i));

			}
			if (maxMarginY < Integer.parseInt(top.get(i))) {
				maxMarginY = Integer.parseInt(top.get(i));

			}
			
			if (minMarginX > Integer.parseInt(left.get(i))) {
				minMarginX = Integer.parseInt(left.get(i));

			}
			if (minMarginY > Integer.parseInt(top.get(i))) {
				minMarginY = Integer.parseInt(top.get(i));

			}
		}
		
		Log.d("margin", "m" + maxMarginY);
		Log.d("margin", "m" + maxMargin);
		Log.d("margin", "m" + minMarginY);
		Log.d("margin", "m" + minMarginX);
		Log.d("margin", "m" +maxMarginY);
		Log.d("margin", "m" + maxMarginY);
		if (!TextUtils.isEmpty(ImageUrl)) {
		AsyncTask<Void, Void, Void> imageTask = new AsyncTask<Void, Void, Void>() {
			Bitmap bmp;

			@Override
			protected Void doInBackground(Void... params) {
				try {

					URL newurl = new URL(ImageUrl); 
					
					Log.d("sdgsgdsd", ImageUrl);
					InputStream in = newurl.openConnection().getInputStream();
					bmp = BitmapFactory.decodeStream(in);
					in.close();
					if (bmp == null) {
						newurl = new URL("http://i.stack.imgur.com/yleNh.jpg"); 
						in = newurl.openConnection().getInputStream();
						bmp = BitmapFactory.decodeStream(in);
						in.close();
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
				
			}
			

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				if (bmp == null) {
					back(null);
					return;
				}
				
				 load(bmp);

			}
		};

		imageTask.execute();
		} else {
			back(null);
		}

	}
    /**
     * Returns true whenever getActiveNetworkInfo returns a network and false when it returns null.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo info = conMan.getActiveNetworkInfo();
		if  (info == null)
        	return false;
        return true;
    }
	
    /**
     * Largest seat left and top offsets, found in onCreate from the seat lists.
     */
    int maxMargin = 0;
  	  int maxMarginY = 0;
	 
    public  String ticketsIdInTheFocus = "";
    	
    	   // renders the view into a bitmap of the same size
    	   public static Bitmap loadBitmapFromView(View v) {
    	        // Bitmap.createBitmap throws on a zero width or height, so the view passed in must
    	        // already have been measured and laid out.
    	        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(),v.getHeight(), Bitmap.Config.ARGB_8888);
    	    
      	Canvas canvas = new Canvas(returnedBitmap);
      	v.draw(canvas);
      	return returnedBitmap;
    	    }

    
    /**
     * Called by the add button with a null view. Disabling the seat view found by buttonsID is
     * what marks that seat as added.
     */
    public void hideGreyLayout(View v) {
    
	    			 TextView myButton1 = (TextView)findViewById(buttonsID);
	    			 myButton1.setEnabled(false);
    		 	    			 
    			 final RelativeLayout bc = (RelativeLayout) findViewById(R.id.bc);
    			 bc.setVisibility(View.VISIBLE);
	
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout54);
	  	// Fades the panel out over 200 ms; when the fade ends, the panel is made invisible and the
	  	// add button becomes clickable again.
	  	final AlphaAnimation animation21 = new AlphaAnimation(1, 0); 
	        animation21.setDuration(200); // Задание времени для анимации
	        animation21.setFillAfter(true);  // Чтобы по достижения точки
	        // продолжала сохранять свойства анимации
	        animation21.setAnimationListener(new Animation.AnimationListener() {
	          
	          public void onAnimationEnd(Animation animation) {
	        	  addButton.setClickable(true);
	        	  animation21.cancel();
	        	  rl.setAnimation(null);
	        	  rl.setVisibility(View.INVISIBLE);
	          }
	         
	          public void onAnimationRepeat(Animation animation) {}
	 
	          // The add button is unclickable during the fade, so a second tap
	          // cannot add the same seat again. rl here is the panel.
	          public void onAnimationStart(Animation animation) {
	        	  addButton.setClickable(false);
	          }
	      });
	      rl.startAnimation(animation21);
		
    }
    
    /**
     * Hides the panel at once, without the fade, and leaves the seat unchanged.
     */
    public void hide(View v) {
    	final RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout54);
    	rl.setVisibility(View.INVISIBLE);
    }
    
    
    /**
     * Draws the whole zoomable map into the static bmm and shows it in imageView39; when offline,
     * it shows the dialog and takes no snapshot.
     */
    public void click(View v) {
    	
    	if (!isNetworkConnected()) {
			checkConnection();
			return;
		}
    	
		 iv = (ImageView)findViewById(R.id.imageView39);
		
		ZoomableViewGroup zoomableGroup = (ZoomableViewGroup)findViewById(R.id.hhhh);
		
		iv2 = zoomableGroup;
		
		bmm = loadBitmapFromView(zoomableGroup);
		
		iv.setImageBitmap(bmm);
        
	}
 public  static Bitmap bmm;
 public static ImageView iv;
    public static String isFre = "";
	public ArrayList<String> dates = new ArrayList<String>();
	HashMap<String, String> locuri = new HashMap<String, String>();
	/**
	 * datesPr, ticketsForById and datele grow and shrink together, one entry per matching price
	 * category of each added seat; datesLoc and adpr get one entry per added seat.
	 */
	public  ArrayList<String> datesPr = new ArrayList<String>();
	public  ArrayList<String> ticketsForById = new ArrayList<String>();
	public  ArrayList<String> datele = new ArrayList<String>();
	public ArrayList<String> datesLoc = new ArrayList<String>();
	public ArrayList<String> adpr = new ArrayList<String>();
	/**
	 * Index of the seat shown in the details panel, which is also that seat view's id.
	 */
	int buttonsID = 0;
	RelativeLayout addButton;
	/**
	 * Static and reset to 0 in onCreate; each add increments it, each removal decrements it, and
	 * the ticket bar text shows it.
	 */
	public static int biletCount;

    /**
     * Running sum of the float prices of added seats; removal subtracts the same parsed value.
     */
    float totalPrice = 0;
    public static int totMapPrice = 0;
    public static int totMapTicketCount = 0;
    
    public static String add = "";
    /**
     * Joins datesPr and ticketsForById index by index as "price,ticket,1" groups separated by
     * commas, so [p1,p2] and [t1,t2] give "p1,t1,1,p2,t2,1" with no trailing comma. That string is
     * appended with the date, user, event and totalPrice, which prints as a float such as 150.0.
     */
    public void getConfirmJsonLink() {
    	
    	String datesQuery = "";
    	
    		for (int i = 0; i < datesPr.size(); i ++) {
    			
    			datesQuery += datesPr.get(i)  + "," + ticketsForById.get(i) + "," + "1";

				if (i != datesPr.size() - 1) {
					datesQuery += ",";

				}
    		}
    	
    	confirmJsonLink = "https://booking.example/admin/index.php/ru/api/NewReservation?lang=ro" +
    			"&date_id=" + AlegeData.selectedDate + "&user_id=" + MainActivity.userID +  "&event_id=" + ImageListAdapter.id + "&total_price=" + totalPrice + "&dates=" + datesQuery;
    	
		Log.d("asdadsasdasd", "" +
		confirmJsonLink);

	}
    
    public void confirma(View v) {

    	if (!isNetworkConnected()) {
			checkConnection();
			return;
		}
    	
    	getConfirmJsonLink();
    	
    	Log.d("dszsda", "" + AlegeData.isVariab);
    	// With AlegeData.isVariab set, the selection goes back through static fields: add joins
    	// every datele entry, and totMapTicketCount counts those entries, so a seat matched by two
    	// categories counts twice. totMapPrice sums the truncated adpr prices, so "150.5" and
    	// "100" give 250, and then the screen closes.
    	if (AlegeData.isVariab) {
			add = "";
			
			totMapPrice = 0;
			totMapTicketCount = 0;
			for (int i = 0; i < datele.size(); i ++) {
				
				add += datele.get(i);
				totMapTicketCount++;
				
			}
			for (int i = 0; i < adpr.size(); i ++) {
				totMapPrice += (int) Float.parseFloat(adpr.get(i));

			}
			
			Log.d("zdfasfas", "" + add);
			
			Log.d("zdfasfas", "" + VariabPrices.totalTicketsPrice);
			
			super.onBackPressed();
			
		} else {
			// Otherwise the confirmation screen opens on top of this one, after getConfirmJsonLink
			// has filled confirmJsonLink.
			startActivity(new Intent(AlegeLocuri.this, ConfirmaCuMapa. class));
		}
	}
    
    
    /**
     * Closes the screen the same way as the back button; onCreate and the download task also call
     * it when no map image is available.
     */
    public void back(View v) {
   
  super.onBackPressed();
	
    }
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When BileteleMele.backTomainActAfterBy is set, coming back to this screen closes it
		// right away.
		if (BileteleMele.backTomainActAfterBy) {
    		super.onBackPressed();
    	}
	}
	
}
