/*
 * Shows the user's ticket orders as list rows built from new_bil_mele, one row per
 * BileteMeleDataHolder in bm, reusing inflated rows through a ViewHolder kept as the view tag.
 * getView fills the texts and image. For an order whose status is not "confirmed" it shows the pay
 * area; tapping it stores the row in the static selectedPosition and makes BileteleMele.inv
 * visible. For a "confirmed" order, tapping the info area opens ConfirmedBiletInfo. Each row also
 * runs a one-second CountDownTimer showing the time left in the six hours after create_data.
 */
package com.melrerel.iticket1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The superclass gets imageUrls, so the row count comes from that list while every row reads
 * bm.get(position); bm must hold at least as many entries as imageUrls.
 */
public class BIleteIMAdapt extends ArrayAdapter {
	private Context context1;
    ArrayList<String> imageUrls;
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by every adapter instance and keeps the last tapped row after the
     * list is rebuilt.
     */
    public static int selectedPosition;
    ArrayList<String> timer = new ArrayList<String>();
    ViewGroup parent;
    View view;
    ArrayList<BileteMeleDataHolder> bm;
    CountDownTimer stopOthers;
    String lei =  "lei";
    String collect = "";
    boolean sing = false;
    ChangeLanguage languageHelper;
    
	public BIleteIMAdapt(Context context, ArrayList<String> imageUrls, ArrayList<BileteMeleDataHolder> bm) {
		super(context, R.layout.new_bil_mele, imageUrls);
		// MainActivity.globalLanguage must be set before construction, since equals is called on
		// it; for "ru" the currency suffix shown after totals is replaced.
		if(MainActivity.globalLanguage.equals("ru")){
			lei = "\u043b\u0435\u0439";
		}
		this.bm = bm;
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer(Color.WHITE, 5)).resetViewBeforeLoading(true).build();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // BileteleMele.act must already be assigned when the adapter is built.
        languageHelper = new ChangeLanguage(BileteleMele.act);
	}
	
	static class ViewHolder {
	    TextView total, totalTickets, am, r, achitaBil, location, date, state;
	    RelativeLayout achita, info;
	    CountDownTimer cd;
        ImageView eventImage;
        TextView eventTitle;
        TextView ticketCount;
        TextView locationText;
        TextView eventDate;
        TextView statusText;
        TextView uuidText;
        TextView code, remaining;
        boolean wasInit = false;
    }
	 ImageLoader imageLoader;
	    public static DisplayImageOptions options;
	    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.parent = parent;
		view = convertView;
	    final ViewHolder holder;
	    if (convertView == null) {
	       convertView = inflater.inflate(R.layout.new_bil_mele, parent, false);
	       view = convertView;
	       holder = new ViewHolder();
	       
	       holder.eventImage = (ImageView) convertView.findViewById(R.id.imageView5);
           // Set only when a row is inflated; the first call always inflates, so it is ready
           // before Picasso and the click handlers use it.
           context1 = convertView.getContext();
           
           holder.eventTitle = (TextView) convertView.findViewById(R.id.textView10);
           holder.ticketCount = (TextView) convertView.findViewById(R.id.textView101);
           holder.locationText = (TextView) convertView.findViewById(R.id.textView103);
           holder.eventDate = (TextView) convertView.findViewById(R.id.textView105);
           holder.statusText = (TextView) convertView.findViewById(R.id.textView107);
           holder.uuidText = (TextView) convertView.findViewById(R.id.textView109);
	       holder.totalTickets = (TextView) convertView.findViewById(R.id.textView100);
	       holder.location = (TextView) convertView.findViewById(R.id.textView102);
	       holder.date = (TextView) convertView.findViewById(R.id.textView104);
	       holder.state = (TextView) convertView.findViewById(R.id.textView106);
	       holder.code = (TextView) convertView.findViewById(R.id.textView108);
	       holder.achitaBil = (TextView) convertView.findViewById(R.id.textView6);
	       holder.total = (TextView) convertView.findViewById(R.id.textView213);
	       holder.am = (TextView) convertView.findViewById(R.id.textView214);
	       holder.r = (TextView) convertView.findViewById(R.id.textView215);
	       holder.remaining = (TextView) convertView.findViewById(R.id.textView216);
	       holder.info = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
	       holder.achita = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
	       
	       // Labels are passed to languageHelper only at inflation, because a recycled row keeps
	       // the texts it was given then.
	       languageHelper.ch(holder.totalTickets, "Numar de bilete: %d");
	       languageHelper.ch(holder.location, "Locatia");
	       languageHelper.ch(holder.date, "Data");
	       languageHelper.ch(holder.state, "Stare : %@");
	       languageHelper.ch(holder.achitaBil, "ACHITA BILETUL");
	       languageHelper.ch(holder.total, "TOTAL : %.00f lei");
	       languageHelper.ch(holder.r, "rem");
	       convertView.setTag(holder);
	   	   } else {
	       holder = (ViewHolder) convertView.getTag();
	         }
	   
	   Picasso.with(context1).load(bm.get(position).event_image).fit().into(holder.eventImage);
       holder.eventTitle.setText(bm.get(position).event_title);
       holder.ticketCount.setText(bm.get(position).total_ticket);
       holder.locationText.setText(bm.get(position).locate);
       holder.eventDate.setText(bm.get(position).event_data);
       holder.statusText.setText(bm.get(position).status);
       holder.uuidText.setText(bm.get(position).uuid);
       // The price string is parsed as a float and truncated, so "149.99" shows as "149 lei"; a
       // null or non-numeric value throws.
       int total = (int) Float.parseFloat(bm.get(position).total_price);
       holder.am.setText(total + " " + lei);

       // The listener is replaced on every bind so the captured position matches the item now in
       // this row, not the one it held before recycling.
       holder.achita.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View arg0) {
               selectedPosition = position;
               
               BileteleMele.inv.setVisibility(View.VISIBLE);
           }
       });
       // Both branches set all three views, because a recycled row may carry visibility from
       // another order; a null status throws here.
       if(bm.get(position).status.equals("confirmed")){
    	   holder.achita.setVisibility(View.INVISIBLE);
    	   holder.r.setVisibility(View.INVISIBLE);
    	   holder.remaining.setVisibility(View.INVISIBLE);
       }else{
    	   holder.achita.setVisibility(View.VISIBLE);
    	   holder.r.setVisibility(View.VISIBLE);
    	   holder.remaining.setVisibility(View.VISIBLE);
       }
       holder.info.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View arg0) {
               // The info listener is attached to every row but only acts for confirmed orders;
               // the chosen order is published through a static field together with
               // selectedPosition.
               if (bm.get(position).status.equals("confirmed")){
                   selectedPosition = position;
                   Intent i = new Intent(context1, ConfirmedBiletInfo.class);
                   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                   context1.startActivity(i);
                   CinfirmedBiletStatickDataHolder.activityHolder = bm.get(position);
               }
           }
       });

           // Grows on each bind, for example "c0-c1-c0-" after rows 0, 1 and 0 are bound.
           collect += "c" + position + "-";
           
            // create_data is read by fixed positions: year at 0–3, month 5–6, day 8–9, hour 11–12,
            // minute 14–15, second 17–18; a string shorter than 19 characters throws
            // StringIndexOutOfBoundsException.
            String actualYear = bm.get(position).create_data.substring(0,4);
            String actualMonth = bm.get(position).create_data.substring(5,7); 
            String actualDay = bm.get(position).create_data.substring(8,10);
            String actualHour = bm.get(position).create_data.substring(11,13);
            String actualMinute = bm.get(position).create_data.substring(14,16);
            String actualSec = bm.get(position).create_data.substring(17,19);
    	   Log.d("sdsadgsdgsdg", "date " + actualYear + "+" +actualMonth + "+" +actualDay + "+" +actualHour + "+" +actualMinute + "+" +actualSec);
           Log.d("sdsadgsdgsdg", bm.get(position).create_data);
           Calendar cal = Calendar.getInstance();
           // Calendar months are zero-based, hence the minus one; the time is taken in the default
           // time zone, and set leaves the millisecond field at the current instant's value.
           cal.set(Integer.parseInt(actualYear), Integer.parseInt(actualMonth)-1, Integer.parseInt(actualDay), Integer.parseInt(actualHour), Integer.parseInt(actualMinute), Integer.parseInt(actualSec));
           
           Log.d("sdfsdfd", "1+" + System.currentTimeMillis()/1000);
           Log.d("sdfsdfd", "2+" + cal.getTimeInMillis()/1000);
           Log.d("sdsadgsdgsdg", "msec" + (System.currentTimeMillis() - cal.getTimeInMillis()));
               // Each row keeps its own timer. Binding a recycled row cancels the one it counted
               // down for its previous item.
               if (holder.cd != null) {
                   holder.cd.cancel();
               }

               // counts down the six hours after the creation time,
               // with 1 second ticks
               
           holder.cd = new CountDownTimer(cal.getTimeInMillis() + 21600000 - System.currentTimeMillis(), 1000) {
               String hms;

               @Override
               public void onTick(long millisUntilFinished) {
                   // Splits the remaining milliseconds into hours, leftover minutes and leftover
                   // seconds: 3725000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
                   // seconds, shown as "01:02:05".
                   hms = String.format(
                           "%02d:%02d:%02d",
                           TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                           TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                   - TimeUnit.HOURS
                                           .toMinutes(TimeUnit.MILLISECONDS
                                                   .toHours(millisUntilFinished)),
                           TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                   - TimeUnit.MINUTES
                                           .toSeconds(TimeUnit.MILLISECONDS
                                                   .toMinutes(millisUntilFinished)));
                   // Writes into the holder this timer was made for; rebinding cancels it first,
                   // so a recycled row is not updated by its old item's timer.
                   holder.remaining.setText(hms);
               }

               @Override
               public void onFinish() {
               }
           }.start();
       holder.wasInit = true;
       return convertView;
	}
}
