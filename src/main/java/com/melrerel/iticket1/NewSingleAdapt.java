/*
 * Builds a scrolling list of event cards from parallel lists that all share one row index: image,
 * title, venue title, first date, description, lowest price and a buy panel. getView fills a
 * recycled row and attaches three click handlers: the card body, the venue text and the buy panel.
 * Each handler copies that row's entries into static fields of ImageListAdapter and then starts
 * BileteZoom, MapsActivity or, after a sound and an animation, AlegeData. The card and buy
 * handlers check and set MainActivity.lockBuyTicketClik to ignore further taps; cumpBilet clears
 * it only on its not-logged-in path. Every list is indexed directly by row position, so each must
 * hold an entry for every image URL.
 */
package com.melrerel.iticket1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NewSingleAdapt extends BaseAdapter {
    private ArrayList<String> imageUrls;
    /**
     * Flat per-row lists: entry i of each belongs to the card at position i, alongside
     * imageUrls.get(i).
     */
    private ArrayList<String> titles, ids, descriptions, eventOptions;
    private ArrayList<String> canBuysArr;
    boolean openBuyAct = true;
    /**
     * Nested per-row lists: the inner list at index i holds all dates, prices, price ids, date
     * ids, price titles, phone entries or start dates of row i, in matching order.
     */
    public ArrayList<ArrayList<String>> arrayd, prTit, phoneD, arrayp, arraypID, dataid, startDate;
    private ArrayList<String> share, discount;
    /**
     * True only when the adapter's context is the Favorites screen; it decides whether each row's
     * star is visible.
     */
    public boolean isFavorite;
    private ArrayList<String> favoritesArr;
    ArrayList<Coords> coordsArrayList;
    DateTimeUtils dateTimeUtils = new DateTimeUtils();

    /**
     * Context of the first inflated row view, set in getView; bileteZoom and map start activities
     * from it, so they need at least one row to have been inflated.
     */
    public Context con;

    private static final String[] IMAGE_URLS = Constants.IMAGES;

    public static int position = 0;
    public static String link = "", title = "", id = "", descr = "", opt = "", coordsTitle = "", coordsLng = "", coordsLat = "", coordsZoom = "";
    public static ArrayList<String> dates, prices, priceIds, dateIds;

    private LayoutInflater inflater;
    public static DisplayImageOptions options;

    ImageLoader imageLoader;
    TextView d;
    private Context context;
    float year, month, day;
    MediaPlayer mp;
    String lei = " lei";
    int simpos = 0;
    ChangeLanguage changeLanguage;

    /**
     * Both sides of the "is this date still ahead" test are built as strings in this
     * day/month/year pattern and parsed with it.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");
    /**
     * Captured once when the adapter is built, so every later comparison measures against that
     * day, even if the adapter outlives it.
     */
    Calendar today = Calendar.getInstance();


    NewSingleAdapt(Context context, ArrayList<String> imageUrls, ArrayList<String> titles,
                   ArrayList<String> descriptions, ArrayList<String> eventOptions, ArrayList<ArrayList<String>> arrayd, ArrayList<ArrayList<String>> arrayp, ArrayList<String> ids,
                   ArrayList<ArrayList<String>> dataid, ArrayList<ArrayList<String>> arraypID, ArrayList<Coords> coordsArrayList, ArrayList<String> share, ArrayList<ArrayList<String>> prTit,
                   ArrayList<ArrayList<String>> startDate, ArrayList<String> discount, ArrayList<ArrayList<String>> phoneD, ArrayList<String> favoritesArr) {
        this.context = context;
        changeLanguage = new ChangeLanguage(MainActivity.cont);
        this.imageUrls = imageUrls;
        this.titles = titles;
        this.ids = ids;
        this.descriptions = descriptions;
        this.eventOptions = eventOptions;
        this.arrayd = arrayd;
        this.prTit = prTit;
        this.phoneD = phoneD;
        this.arrayp = arrayp;
        this.arraypID = arraypID;
        this.dataid = dataid;
        this.startDate = startDate;
        this.share = share;
        this.discount = discount;
        // Computed from the context's type, not passed in; refresh repeats the same test for a new
        // context.
        isFavorite = this.context instanceof Favorites;
        this.favoritesArr = favoritesArr;
        this.coordsArrayList = coordsArrayList;

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        // One player per adapter, started on every buy tap.
        mp = MediaPlayer.create(context, R.raw.tear_ticket_1);

        // Stored in a static field, so each new adapter replaces the options used by every
        // instance. Images are cached on disk, cleared before loading and drawn with a white
        // border of width 5.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer(Color.WHITE, 5)).resetViewBeforeLoading(true).build();

        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Reads year, month and day as fixed character slices: 0 to 3, 5 to 6 and 8 to 9. A failed
        // year or month parse leaves that field at 0.
        if (!TextUtils.isEmpty(SampleFragment.dateToday)) {
            try {
                year = Float.parseFloat(SampleFragment.dateToday.substring(0, 4));
            } catch (Exception e) {
            }
            try {
                month = Float.parseFloat(SampleFragment.dateToday.substring(5, 7));
            } catch (Exception e) {
            }
            try {
                day = Float.parseFloat(SampleFragment.dateToday.substring(8, 10));
            } catch (Exception e) {
                // If the two-character day slice fails, for example when the string is only nine
                // characters long, only the single character at index 8 is read; if this also
                // fails the exception leaves the constructor.
                day = Float.parseFloat(SampleFragment.dateToday.substring(8, 9));
            }
        }
        // Only "ru" switches the price suffix; every other language keeps the default.
        if (MainActivity.globalLanguage.equals("ru")) {
            lei = " лей";
        }
    }

    /**
     * Swaps in new data sources together and recomputes isFavorite, but does not redraw anything;
     * the caller still has to call notifyDataSetChanged. The language suffix, the player and the
     * captured day stay as the constructor set them.
     */
    public void refresh(Context context, ArrayList<String> imageUrls,
                        ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> eventOptions, ArrayList<ArrayList<String>> arrayd,
                        ArrayList<ArrayList<String>> arrayp, ArrayList<String> ids, ArrayList<ArrayList<String>> dataid, ArrayList<ArrayList<String>> arraypID, ArrayList<Coords> coordsArrayList, ArrayList<String> share, ArrayList<ArrayList<String>> prTit,
                        ArrayList<ArrayList<String>> startDate, ArrayList<String> discount, ArrayList<ArrayList<String>> phoneD, ArrayList<String> favoritesArr) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.titles = titles;
        this.ids = ids;
        this.descriptions = descriptions;
        this.eventOptions = eventOptions;
        this.arrayd = arrayd;
        this.arrayp = arrayp;
        this.arraypID = arraypID;
        this.dataid = dataid;
        this.startDate = startDate;
        this.share = share;
        this.discount = discount;
        this.coordsArrayList = coordsArrayList;
        this.prTit = prTit;
        this.phoneD = phoneD;
        this.favoritesArr = favoritesArr;
        this.isFavorite = this.context instanceof Favorites;
    }

    @Override
    public int getCount() {
        // The row count comes from imageUrls alone; the other lists are assumed at least as long.
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int addPos, View view, ViewGroup container) {
        final ViewHolder holder;
        // A null view means a fresh row is inflated and its children looked up once; otherwise the
        // holder stored in the tag is reused and only the data below is rebound.
        if (view == null) {
            view = inflater.inflate(R.layout.nls, container, false);
            con = view.getContext();
            holder = new ViewHolder();

            holder.iv = (ImageView) view.findViewById(R.id.imageView5);
            holder.tit = (TextView) view.findViewById(R.id.textView10);
            holder.cump = (TextView) view.findViewById(R.id.textView6);
            holder.pr = (TextView) view.findViewById(R.id.textView111);
            holder.chr = (Chronometer) view.findViewById(R.id.chronometer);
            holder.map = (TextView) view.findViewById(R.id.textView112);
            holder.d = (TextView) view.findViewById(R.id.textView114);
            holder.des = (TextView) view.findViewById(R.id.textView119);
            holder.rl = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
            holder.rowLayout = (RelativeLayout) view.findViewById(R.id.rfr);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.fff);
            holder.buyLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);

            // Sizes are set only when a row is inflated and scale with MainActivity.width. At
            // width 1080: rowLayout is 1620 high, the image 750, buyLayout 194, and its bottom
            // margin 54.
            holder.rowLayout.getLayoutParams().height = (int) (MainActivity.width * 1.5);
            holder.rowLayout.getLayoutParams().width = MainActivity.width;
            holder.contentLayout.getLayoutParams().width = MainActivity.width;
            holder.buyLayout.getLayoutParams().height = (int) (MainActivity.width * 0.18f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.buyLayout.getLayoutParams();
            params.setMargins(0, 0, 0, (int) (MainActivity.width / 20f));
            holder.buyLayout.setLayoutParams(params);

            holder.iv.getLayoutParams().height = (int) (MainActivity.width / 1.44);

            // Static size fields on the displayer, set to the image view's height and the screen
            // width; every adapter instance shares them.
            CircleBitmapDisplayer.h = (int) (MainActivity.width / 1.44);
            CircleBitmapDisplayer.w = MainActivity.width;

            // Translates the buy label once per inflated row; recycled rows keep it.
            changeLanguage.ch(holder.cump, "CUMPĂRĂ BILET");

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Scans row addPos's prices for the highest and lowest. For the prices 150, 80.5 and an
        // unparsable entry, min is 80.5 and max is 150; both are truncated, so the card shows 80
        // followed by the currency suffix.
        float maxpr, minpr;
        maxpr = 0;
        // A row without prices keeps min at 1000000000 and max at 0, and shows no price. A price
        // that is not a number is skipped, as on the double cards.
        minpr = 1000000000;
        if (arrayp != null)
            if (arrayp.size() > addPos) {
                for (int i = 0; i < arrayp.get(addPos).size(); i++) {
                    try {
                        if (Float.parseFloat(arrayp.get(addPos).get(i)) > maxpr) {
                            maxpr = Float.parseFloat(arrayp.get(addPos).get(i));
                        }
                        if (Float.parseFloat(arrayp.get(addPos).get(i)) < minpr) {
                            minpr = Float.parseFloat(arrayp.get(addPos).get(i));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        int min, max;
        min = (int) minpr;
        max = (int) maxpr;
        if (minpr == 1000000000) {
            holder.pr.setText("");
        } else if (max == min) {
            holder.pr.setText(min + lei);
        } else {
            holder.pr.setText(min + lei);
        }

        // Holds the most recently bound position; a recycled view can belong to any row, so this
        // says nothing about a particular view.
        simpos = addPos;
        holder.tit.setText(titles.get(addPos));
        try {
            // Coordinates are optional per row: a null list, a short list or a null entry shows
            // the fixed placeholder title instead.
            holder.map.setText(coordsArrayList.get(addPos).coordsTitle);
        } catch (Exception e) {
            holder.map.setText("no tit");
        }

        // Only the first date of the row is shown, through FrontHumanDate; the row's date list
        // needs at least one entry here.
        holder.d.setText(FrontHumanDate.returnDate(arrayd.get(addPos).get(0)));
        holder.des.setText(Html.fromHtml(descriptions.get(addPos)));
        final RelativeLayout rr = (RelativeLayout) view.findViewById(R.id.star1);
        // The star view carries its row position as its tag, so a handler attached elsewhere can
        // tell which event it belongs to.
        rr.setTag(addPos);
        if (!isFavorite) {
            rr.setVisibility(View.INVISIBLE);
        } else {
            rr.setVisibility(View.VISIBLE);
        }
        // Card tap: ignored while the shared lock is set; otherwise it copies every per-row value
        // of addPos into ImageListAdapter's statics, decides whether buying is locked, and opens
        // BileteZoom.
        holder.rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MainActivity.lockBuyTicketClik)
                    return;
                MainActivity.lockBuyTicketClik = true;
                ImageListAdapter.position = addPos;
                ImageListAdapter.link = imageUrls.get(addPos);
                ImageListAdapter.title = titles.get(addPos);
                ImageListAdapter.id = ids.get(addPos);
                ImageListAdapter.descr = descriptions.get(addPos);
                ImageListAdapter.opt = eventOptions.get(addPos);
                ImageListAdapter.dates = arrayd.get(addPos);
                ImageListAdapter.priceTitle = prTit.get(addPos);
                ImageListAdapter.phoneD = phoneD.get(addPos);
                ImageListAdapter.prices = arrayp.get(addPos);
                ImageListAdapter.priceIds = arraypID.get(addPos);
                ImageListAdapter.dateIds = dataid.get(addPos);
                ImageListAdapter.startDates = startDate.get(addPos);
                Log.d("ArrayP ", ImageListAdapter.prices.toString());

                // Marked favorite only when the row's entry is exactly "1"; any other value,
                // including null, counts as not favorite.
                ImageListAdapter.inFavorite = "1".equals(favoritesArr.get(addPos));

                try {
                    ImageListAdapter.coordsTitle = coordsArrayList.get(addPos).coordsTitle;
                    ImageListAdapter.coordsLat = coordsArrayList.get(addPos).coordsLat;
                    ImageListAdapter.coordsLng = coordsArrayList.get(addPos).coordsLng;
                    ImageListAdapter.coordsZoom = coordsArrayList.get(addPos).coordsZoom;
                } catch (Exception e) {
                    ImageListAdapter.coordsTitle = "no tit";
                    ImageListAdapter.coordsLat = "0";
                    ImageListAdapter.coordsLng = "0";
                    ImageListAdapter.coordsZoom = "0";
                }

                ImageListAdapter.shareLink = share.get(addPos);
                ImageListAdapter.discount = discount.get(addPos);
                // Buying starts locked and is unlocked at the first date whose difference from the
                // end of the captured day is positive; setting k to the size then stops the loop.
                // With an empty date list the flag keeps whatever value it held from an earlier
                // tap.
                for (int k = 0; k < arrayd.get(addPos).size(); k++) {
                    try {
                        String dateStart = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + " 23:59:59";
                        // Reorders a date string's year, month and day slices (characters 0 to 3,
                        // 5 to 6 and 8 to 9) into the day/month/year pattern, at one second past
                        // midnight.
                        String dateStop = arrayd.get(addPos).get(k).substring(8, 10) + "/" + arrayd.get(addPos).get(k).substring(5, 7) + "/" + arrayd.get(addPos).get(k).substring(0, 4) + " 00:00:01";

                        Date dd1 = simpleDateFormat.parse(dateStart);
                        Date dd2 = simpleDateFormat.parse(dateStop);
                        // printDifference returns text that is read as an integer; its sign alone
                        // is used.
                        int diff = Integer.parseInt(dateTimeUtils.printDifference(dd1, dd2));
                        if (diff <= 0) {
                            ImageListAdapter.buyButtonisLock = true;
                        } else {
                            ImageListAdapter.buyButtonisLock = false;
                            k = arrayd.get(addPos).size();
                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                // Started from con, the context captured from an inflated row.
                bileteZoom(null);
            }
        });

        // Venue tap: with no network it only shows the offline dialog; otherwise it copies only
        // the coordinates before opening the map, so ImageListAdapter's other statics keep
        // whatever an earlier tap left there.
        holder.map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected()) {
                    checkConnection();
                    return;
                }
                // The same fallback as the row click for a missing coordinate entry.
                try {
                    ImageListAdapter.coordsTitle = coordsArrayList.get(addPos).coordsTitle;
                    ImageListAdapter.coordsLat = coordsArrayList.get(addPos).coordsLat;
                    ImageListAdapter.coordsLng = coordsArrayList.get(addPos).coordsLng;
                    ImageListAdapter.coordsZoom = coordsArrayList.get(addPos).coordsZoom;
                } catch (Exception e) {
                    ImageListAdapter.coordsTitle = "no tit";
                    ImageListAdapter.coordsLat = "0";
                    ImageListAdapter.coordsLng = "0";
                    ImageListAdapter.coordsZoom = "0";
                }
                map(null);
            }
        });

        // Same test as the card tap, applied to the buy panel: it stays visible if any date is
        // ahead. With an empty date list, a recycled row keeps the visibility left by the row
        // previously bound to this view.
        for (int i = 0; i < arrayd.get(addPos).size(); i++) {
            try {
                String dateStart = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + " 23:59:59";
                String dateStop = arrayd.get(addPos).get(i).substring(8, 10) + "/" + arrayd.get(addPos).get(i).substring(5, 7) + "/" + arrayd.get(addPos).get(i).substring(0, 4) + " 00:00:01";

                Date dd1 = simpleDateFormat.parse(dateStart);
                Date dd2 = simpleDateFormat.parse(dateStop);
                int diff = Integer.parseInt(dateTimeUtils.printDifference(dd1, dd2));
                if (diff <= 0) {
                    holder.buyLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.buyLayout.setVisibility(View.VISIBLE);
                    i = arrayd.get(addPos).size();
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        // Loads asynchronously with the shared options; the circle displayer uses the static sizes
        // set at inflation.
        imageLoader.displayImage(imageUrls.get(addPos), holder.iv, options);
        Log.d("sdsdsdgs", imageUrls.get(addPos));
        // Final copy of the holder so the click handler below can reach the buy panel it animates.
        final ViewHolder finalViewHolder = holder;
        // Buy tap: the network and login checks come before the lock, so a blocked tap never sets
        // it. After copying this row's data it plays the sound and animates the panel; AlegeData
        // opens only when the rotation ends.
        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected()) {
                    checkConnection();
                    return;
                }

                if (!MainActivity.isLogged) {
                    Toast.makeText(NewSingleAdapt.this.context, changeLanguage.ch("Pentru a putea cumpara bilete e nevoie sa fii logat in aplicatie"), Toast.LENGTH_LONG).show();
                    return;
                }
                if (MainActivity.lockBuyTicketClik)
                    return;
                MainActivity.lockBuyTicketClik = true;
                ImageListAdapter.position = addPos;
                ImageListAdapter.link = imageUrls.get(addPos);
                ImageListAdapter.title = titles.get(addPos);
                ImageListAdapter.id = ids.get(addPos);
                ImageListAdapter.descr = descriptions.get(addPos);
                ImageListAdapter.opt = eventOptions.get(addPos);
                ImageListAdapter.dates = arrayd.get(addPos);
                ImageListAdapter.prices = arrayp.get(addPos);
                ImageListAdapter.priceIds = arraypID.get(addPos);
                ImageListAdapter.dateIds = dataid.get(addPos);
                ImageListAdapter.startDates = startDate.get(addPos);
                ImageListAdapter.priceTitle = prTit.get(addPos);
                ImageListAdapter.phoneD = phoneD.get(addPos);
                try {
                    ImageListAdapter.coordsTitle = coordsArrayList.get(addPos).coordsTitle;
                    ImageListAdapter.coordsLat = coordsArrayList.get(addPos).coordsLat;
                    ImageListAdapter.coordsLng = coordsArrayList.get(addPos).coordsLng;
                    ImageListAdapter.coordsZoom = coordsArrayList.get(addPos).coordsZoom;
                } catch (Exception e) {
                    ImageListAdapter.coordsTitle = "no tit";
                    ImageListAdapter.coordsLat = "0";
                    ImageListAdapter.coordsLng = "0";
                    ImageListAdapter.coordsZoom = "0";
                }
                ImageListAdapter.shareLink = share.get(addPos);
                ImageListAdapter.discount = discount.get(addPos);

                // Same rule as the card tap: only an exact "1" marks the event as a favorite.
                ImageListAdapter.inFavorite = "1".equals(favoritesArr.get(addPos));
                Animation am = AnimationUtils.loadAnimation(context, R.anim.falling);

                // Turns the panel from 0 to 120 degrees around an absolute pivot at x 0, y 50
                // pixels, over 800 milliseconds.
                RotateAnimation rotate = new RotateAnimation(0, 120,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 50);
                rotate.setDuration(800);

                //This sets an Interpolator on your code
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Fires when the rotation finishes, so the purchase screen waits for the
                        // whole 800 ms turn.
                        cumpBilet(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mp.start();

                // Passing true makes the set's interpolator shared, so the bounce interpolator set
                // next is the one both child animations run with.
                AnimationSet anim = new AnimationSet(true);
                anim.setFillEnabled(true);
                anim.setInterpolator(new BounceInterpolator());
                anim.addAnimation(rotate);
                anim.addAnimation(am);
                // Attaching and then starting the set runs the rotation and the loaded falling
                // animation together on the buy panel.
                finalViewHolder.buyLayout.setAnimation(anim);
                finalViewHolder.buyLayout.startAnimation(anim);

            }
        });

        return view;
    }

    /**
     * The view argument is not read; callers here pass null.
     */
    public void bileteZoom(View view) {

        Intent watchIntent = new Intent(con, BileteZoom.class);

        con.startActivity(watchIntent);
    }

    public void map(View view) {

        Intent watchIntent = new Intent(con, MapsActivity.class);

        con.startActivity(watchIntent);
    }

    /**
     * Counts the device as online whenever an active network entry exists; its connection state is
     * not checked.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The message is picked by language code. For codes other than "ro", "ru" and "en" it stays
     * empty. The dialog appears only if the device is still offline at this moment.
     */
    public void checkConnection() {
        String mesage = "";
        if (MainActivity.globalLanguage.equals("ro"))
            mesage = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
        if (MainActivity.globalLanguage.equals("ru"))
            mesage = "Отсутствует подключение к интернету, провертье соединение и попробуйте ещё раз.";
        if (MainActivity.globalLanguage.equals("en"))
            mesage = "Network is not available, check your connection and try again.";
        // Checks connectivity a second time, so a connection that came back since the caller's
        // check shows nothing.
        if (!isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(mesage)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Repeats the login check because it runs only after the buy animation ends. Only the
     * not-logged-in path clears MainActivity.lockBuyTicketClik; on success the lock stays set when
     * AlegeData opens.
     */
    public void cumpBilet(View view) {
        if (!MainActivity.isLogged) {
            Toast.makeText(context, "Plese log in", Toast.LENGTH_LONG).show();
            MainActivity.lockBuyTicketClik = false;
            return;
        }

        Intent watchIntent = new Intent(context, AlegeData.class);

        context.startActivity(watchIntent);
    }

    /**
     * Caches each row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView tit, cump, pr, d, map, des;
        ImageView iv;
        RelativeLayout rl, contentLayout, rowLayout, buyLayout;
        Chronometer chr;
    }
}
