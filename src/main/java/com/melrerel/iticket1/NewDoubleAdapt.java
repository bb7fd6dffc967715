/*
 * Binds event data to list rows of two cards each, showing each card's image, title, first date
 * and lowest price, and hiding a card's buy button based on its event dates compared with today.
 * The constructor or refresh receives the parallel lists, and getView reads them for both cards of
 * a row and attaches click listeners. Tapping a card copies that event's entries into
 * ImageListAdapter's static fields and starts BileteZoom. Tapping a buy button first checks for an
 * active network and a logged-in user, then copies the same fields, plays a sound and an
 * animation, and calls cumpBilet when the rotation ends. Both paths set the shared
 * MainActivity.lockBuyTicketClik flag before navigating, so further taps return early until
 * something clears it; in this class only cumpBilet clears it, and only when the user is not
 * logged in.
 */
package com.melrerel.iticket1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Each row of the list shows two events side by side: the left card is item 2 * position and the
 * right card is item 2 * position + 1. All the parallel lists (imageUrls, titles, ids, arrayd,
 * arrayp and the rest) are read with these same indices, so they must stay aligned with imageUrls.
 */
public class NewDoubleAdapt extends BaseAdapter {
    /**
     * Context of the most recently inflated row view; bileteZoom and map start their activities
     * from it, so it is null until getView has inflated at least one row.
     */
    public Context con;
    private ArrayList<String> eventOptions, imageUrls, titles, descriptions, share, discount;
    private ArrayList<String> favoritesArr;
    private LayoutInflater inflater;
    /**
     * Created once in the constructor from the tear_ticket_1 raw resource and started on every buy
     * tap, for either card; both cards share this one player.
     */
    MediaPlayer mp;
    /**
     * One inner list per event, indexed like imageUrls; arrayd holds date strings whose first ten
     * characters are read as year, month and day, and arrayp holds price strings parsed as floats.
     */
    public ArrayList<ArrayList<String>> dataid, arrayd, arrayp, arraypID, prTit, phoneD, startDate;
    private ArrayList<String> ids;
    float year, month, day;
    private Context context;
    /**
     * Suffix appended to the whole-number minimum price; the constructor switches it to the
     * Cyrillic form when MainActivity.globalLanguage is ru.
     */
    String lei = " lei";
    /**
     * Parses the day/month/year strings built in getView and the click handlers; the single M
     * accepts one- or two-digit months, so today's unpadded month and the event's zero-padded
     * month both parse.
     */
    SimpleDateFormat simpleDateFormat;
    DateTimeUtils dateTimeUtils;
    /**
     * Rebuilt by every constructor call with a circular displayer and a default picture on
     * failure; getView declares a local options with the same name, so the rows use that local
     * rounded-corner version instead.
     */
    public static DisplayImageOptions options;
    public static String id = "", title = "";
    /**
     * Passed as ImageListAdapter.position for the left card and as pospl + 1 for the right card;
     * it is not derived from the row position.
     */
    public int pospl = 0;
    public boolean isFavorite;
    ImageLoader imageLoader;
    public static String[] dateIds;
    /**
     * Captured once when the adapter is built; every date comparison uses this instant, so an
     * adapter that lives past midnight keeps comparing against the day it was created.
     */
    Calendar today;
    /**
     * Used as ch.ch(textView, text) for the buy labels and ch.ch(text) for the login toast
     * message.
     */
    ChangeLanguage ch;
    ArrayList<Coords> coordsArrayList;

    /**
     * Stores the given list references as they are, loads the sound, builds the static image
     * options and sets the static CircleBitmapDisplayer size from MainActivity.width. Because
     * options and CircleBitmapDisplayer.h and w are static, building a second adapter replaces the
     * values an earlier one set. MainActivity.globalLanguage must be non-null here.
     */
    NewDoubleAdapt(Context context, ArrayList<String> imageUrls, ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> eventOptions, ArrayList<ArrayList<String>> arrayd, ArrayList<ArrayList<String>> arrayp, ArrayList<String> ids, ArrayList<ArrayList<String>> dataid, ArrayList<ArrayList<String>> arraypID, ArrayList<Coords> coordsArrayList, ArrayList<String> share, ArrayList<ArrayList<String>> prTit, ArrayList<ArrayList<String>> startDate, ArrayList<String> discount, ArrayList<ArrayList<String>> phoneD, ArrayList<String> favoritesArr) {
        inflater = LayoutInflater.from(context);
        dateTimeUtils = new DateTimeUtils();
        if (MainActivity.globalLanguage.equals("ru"))
            lei = " лей";

        simpleDateFormat = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");
        today = Calendar.getInstance();
        this.prTit = prTit;
        this.phoneD = phoneD;

        this.share = share;
        this.discount = discount;
        this.context = context;
        this.imageUrls = imageUrls;
        this.titles = titles;
        this.ids = ids;
        this.descriptions = descriptions;
        this.eventOptions = eventOptions;
        this.dataid = dataid;

        this.arrayd = arrayd;
        this.startDate = startDate;
        this.arrayp = arrayp;
        this.arraypID = arraypID;
        this.favoritesArr = favoritesArr;
        // ChangeLanguage is built from MainActivity.cont, not from the context argument.
        ch = new ChangeLanguage(MainActivity.cont);
        this.coordsArrayList = coordsArrayList;

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        mp = MediaPlayer.create(context,
                R.raw.tear_ticket_1);

        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnFail(context.getResources().getDrawable(R.drawable.default_picture))
                .resetViewBeforeLoading(true)
                .displayer(new CircleBitmapDisplayer(Color.WHITE, 5))
                .build();
        // Example with MainActivity.width = 1080: ter is 830.77, the cast to int happens before
        // the division, so h = 830 / 2 = 415, and w = 540.
        double ter = MainActivity.width / 1.3;
        try {
            CircleBitmapDisplayer.h = (int) ter / 2;
            CircleBitmapDisplayer.w = MainActivity.width / 2;
            String st = SampleFragment.dateToday;
            if (!TextUtils.isEmpty(st) && st.length() <= 4)
                year = Float.parseFloat(st.substring(0, 4));
            if (!TextUtils.isEmpty(st) && st.length() <= 7)
                month = Float.parseFloat(st.substring(5, 7));
            if (!TextUtils.isEmpty(st) && st.length() <= 10)
                day = Float.parseFloat(st.substring(8, 10));
            else {
                day = Float.parseFloat(st.substring(8, 9));
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(SampleFragment.dateToday) && SampleFragment.dateToday.length() <= 9)
                day = Float.parseFloat(SampleFragment.dateToday.substring(8, 9));
        }
    }

    /**
     * Replaces every list reference but does not call notifyDataSetChanged, so the caller has to
     * trigger the redraw. The sound, image options and today captured by the constructor are kept.
     */
    public void refresh(Context context, ArrayList<String> imageUrls, ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> eventOptions, ArrayList<ArrayList<String>> arrayd, ArrayList<ArrayList<String>> arrayp, ArrayList<String> ids, ArrayList<ArrayList<String>> dataid, ArrayList<ArrayList<String>> arraypID, ArrayList<Coords> coordsArrayList, ArrayList<String> share, ArrayList<ArrayList<String>> prTit, ArrayList<ArrayList<String>> startDate, ArrayList<String> discount, ArrayList<ArrayList<String>> phoneD, ArrayList<String> favoritesArr) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.titles = titles;
        this.ids = ids;
        this.descriptions = descriptions;
        this.eventOptions = eventOptions;
        this.arrayd = arrayd;
        this.arrayp = arrayp;
        this.startDate = startDate;
        this.arraypID = arraypID;
        this.dataid = dataid;
        this.share = share;
        this.discount = discount;
        this.coordsArrayList = coordsArrayList;
        this.prTit = prTit;
        this.phoneD = phoneD;
        this.favoritesArr = favoritesArr;
    }

    @Override
    public int getCount() {
        // Half the URL count, with halves rounded up by Math.round: 5 URLs give 2.5, which becomes
        // 3 rows, the last holding only a left card; 4 URLs give 2 rows; an empty list gives 0.
        double count = imageUrls.size();
        double d = (count / 2);
        return (int) Math.round(d);

    }

    @Override
    public Object getItem(int i) {
        // Returns the row position boxed as an Integer, not event data; the event indices for row
        // p are 2p and 2p + 1.
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached in the row's tag so that recycled rows skip findViewById. ticketLayout2 and
     * buyLayout2Container point at the same view, and so do buyLayout2 and bottomLayout2.
     */
    static class ViewHolder {

        ImageView image, image2;
        RelativeLayout.LayoutParams relativeParams, relativeParams2;

        TextView priceText1, priceText2, dateText1, dateText2, titleText1, titleText2;
        RelativeLayout ticketLayout1, ticketLayout2, buyLayout1, buyLayout2, buyLayout2Container, bottomLayout2;
        TextView buyText1, buyText2;
        LinearLayout cardLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View v;


        // Views are looked up and sized only for a freshly inflated row. A recycled row keeps its
        // sizes and buy labels, and any text that the binding code below does not overwrite.
        if (convertView == null) {
            v = inflater.inflate(R.layout.bw, parent, false);
            holder = new ViewHolder();
            holder.cardLayout = (LinearLayout) v.findViewById(R.id.l2);
            // Overwritten on each inflation; bileteZoom uses it to start the detail screen.
            con = v.getContext();
            holder.image = (ImageView) v.findViewById(R.id.imageView45);
            holder.image2 = (ImageView) v.findViewById(R.id.imageView46);

            holder.buyLayout1 = (RelativeLayout) v.findViewById(R.id.relativeLayout58);
            holder.relativeParams = (RelativeLayout.LayoutParams) holder.buyLayout1.getLayoutParams();
            holder.buyLayout2 = (RelativeLayout) v.findViewById(R.id.relativeLayout60);
            holder.relativeParams2 = (RelativeLayout.LayoutParams) holder.buyLayout2.getLayoutParams();

            holder.titleText1 = (TextView) v.findViewById(R.id.textView138);
            holder.ticketLayout1 = (RelativeLayout) v.findViewById(R.id.relativeLayout57);
            holder.priceText1 = (TextView) v.findViewById(R.id.textView141);
            holder.dateText1 = (TextView) v.findViewById(R.id.textView139);
            holder.ticketLayout2 = (RelativeLayout) v.findViewById(R.id.relativeLayout555);
            holder.priceText2 = (TextView) v.findViewById(R.id.textView146);
            holder.dateText2 = (TextView) v.findViewById(R.id.textView145);
            holder.titleText2 = (TextView) v.findViewById(R.id.textView143);
            holder.buyLayout2Container = (RelativeLayout) v.findViewById(R.id.relativeLayout555);
            holder.bottomLayout2 = (RelativeLayout) v.findViewById(R.id.relativeLayout60);
            holder.buyText1 = (TextView) v.findViewById(R.id.textView131);
            holder.buyText2 = (TextView) v.findViewById(R.id.textView130);

            // All sizes scale with screen width. With MainActivity.width = 1080, the card is 1080
            // by 972, each buy bar is 145 high, and each image is 394 high.
            holder.cardLayout.getLayoutParams().width = MainActivity.width;
            holder.cardLayout.getLayoutParams().height = (int) (MainActivity.width * 0.9f);
            holder.buyLayout1.getLayoutParams().height = (int) (MainActivity.width * 0.135f);
            // The bottom margin is width / 19.1, so 1080 gives 56 pixels. The params object is the
            // view's own, and it is set back so the margin change takes effect.
            holder.relativeParams.setMargins(0, 0, 0, (int) (MainActivity.width / 19.1));
            holder.buyLayout1.setLayoutParams(holder.relativeParams);
            holder.buyLayout2.getLayoutParams().height = (int) (MainActivity.width * 0.135f);
            holder.relativeParams2.setMargins(0, 0, 0, (int) (MainActivity.width / 19.1));
            holder.buyLayout2.setLayoutParams(holder.relativeParams2);
            holder.image2.getLayoutParams().height = (int) (MainActivity.width * 0.365);
            holder.image.getLayoutParams().height = (int) (MainActivity.width * 0.365);

            // Buy labels are set only when the row is inflated, because they do not depend on the
            // event.
            ch.ch(holder.buyText1, "CUMPĂRĂ BILET");
            ch.ch(holder.buyText2, "CUMPĂRĂ BILET");
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }


        // Left card index into every parallel list. It is incremented before the right-card
        // section, so the same variable then indexes the right card.
        int pos = position * 2;
        if (pos < imageUrls.size()) {

        if (arrayd != null && arrayd.size() >= pos) {
            ArrayList<String> dates = arrayd.get(pos);
            if (dates != null && dates.size() > 0) {
                String date = dates.get(0);
                if (!TextUtils.isEmpty(date)) {
                    holder.dateText1.setText(FrontHumanDate.returnDate(date));

                }
                // Only the minimum price is shown, whether or not the maximum differs. Example:
                // prices 150, 99.5 and abc give a minimum of 99.5, which is cast to 99, so the
                // label reads 99 lei.
                if (arrayp != null && arrayp.size() >= pos) {

                    ArrayList<String> prices = arrayp.get(pos);
                    // 1000000000 is the starting sentinel for the minimum price. Entries that
                    // don't parse as numbers are skipped. If none parse, or the list is empty, the
                    // label shows no price.
                    float minPrice = 1000000000F, maxPrice = 0;
                    for (int i = 0; i < prices.size(); i++) {
                        try {
                            if (Float.parseFloat(prices.get(i)) > maxPrice)
                                maxPrice = Float.parseFloat(prices.get(i));
                            if (Float.parseFloat(prices.get(i)) < minPrice)
                                minPrice = Float.parseFloat(prices.get(i));
                        } catch (Exception e) {
                        }

                    }
                    if (minPrice == 1000000000F) {
                        holder.priceText1.setText("");
                    } else if (maxPrice == minPrice) {
                        holder.priceText1.setText(((int) minPrice) + lei);
                    } else {
                        holder.priceText1.setText(((int) minPrice) + lei);
                    }

                }
            }
        }
            // hide the buy button when the event date is not after today
            for (int i = 0; i < arrayd.get(pos).size(); i++) {

                // Today is rendered at 23:59:59 and the event day at 00:00:01, so an event dated
                // today comes before today's stamp. The integer that printDifference returns
                // decides visibility: zero or less hides the button. There is no early exit, so
                // the last date in the list sets the left button's state.
                try {
                    final String dateStartStr = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + " 23:59:59";
                    Log.d("Sdgsfgsfdh", dateStartStr);
                    final String dateStopStr = arrayd.get(pos).get(i).substring(8, 10) + "/" + arrayd.get(pos).get(i).substring(5, 7) + "/" + arrayd.get(pos).get(i).substring(0, 4) + " 00:00:01";
                    Log.d("Sdgsfgsfdh", arrayd.get(pos).get(i).substring(8, 10) + "/" + arrayd.get(pos).get(i).substring(5, 7) + "/" + arrayd.get(pos).get(i).substring(0, 4) + " 00:00:01");

                    Date date = simpleDateFormat.parse(dateStartStr);
                    Date dateStop = simpleDateFormat.parse(dateStopStr);

                    String diff = dateTimeUtils.printDifference(date, dateStop);


                    if (Integer.parseInt(diff) <= 0) {
                        holder.buyLayout1.setVisibility(View.INVISIBLE);
                    } else {
                        holder.buyLayout1.setVisibility(View.VISIBLE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // This path checks neither network nor login. It takes the shared lock, copies the
            // left event into the ImageListAdapter statics, sets buyButtonisLock from the dates,
            // then starts BileteZoom through con.
            holder.ticketLayout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {


                        // A tap made while the lock is already set is dropped. This listener never
                        // clears the lock itself.
                        if (MainActivity.lockBuyTicketClik) {
                            return;
                        } else
                            MainActivity.lockBuyTicketClik = true;

                        ImageListAdapter.position = pospl;

                        Log.d("imageUrls.size() : ", "" + imageUrls.size());
                        Log.d("imageUrls Position : ", "" + position);
                        // position is the row index captured when this listener was created.
                        // Rebinding a recycled row installs a new listener, so the indices always
                        // follow the row's current events.
                        ImageListAdapter.link = imageUrls.get(position * 2);
                        ImageListAdapter.title = titles.get(position * 2);
                        ImageListAdapter.startDates = startDate.get(position*2);
                        ImageListAdapter.id = ids.get(position * 2);
                        ImageListAdapter.descr = descriptions.get(position * 2);
                        ImageListAdapter.priceTitle = prTit.get(position * 2);
                        ImageListAdapter.phoneD = phoneD.get(position * 2);
                        ImageListAdapter.opt = eventOptions.get(position * 2);
                        ImageListAdapter.dates = arrayd.get(position * 2);
                        ImageListAdapter.prices = arrayp.get(position * 2);
                        ImageListAdapter.priceIds = arraypID.get(position * 2);
                        ImageListAdapter.dateIds = dataid.get(position * 2);
                        ImageListAdapter.inFavorite = "1".equals(favoritesArr.get(position * 2));
                        ImageListAdapter.coordsTitle = coordsArrayList.get(position * 2).coordsTitle;
                        ImageListAdapter.coordsLat = coordsArrayList.get(position * 2).coordsLat;
                        ImageListAdapter.coordsLng = coordsArrayList.get(position * 2).coordsLng;
                        ImageListAdapter.coordsZoom = coordsArrayList.get(position * 2).coordsZoom;
                        ImageListAdapter.shareLink = share.get(position * 2);
                        ImageListAdapter.discount = discount.get(position * 2);
                        // Same date rule as the visibility loop, without an early exit, so the
                        // last date decides buyButtonisLock. A ParseException skips only that
                        // date; any other exception reaches the outer catch, which logs it and
                        // skips bileteZoom.
                        for (int i = 0; i < arrayd.get(position * 2).size(); i++) {

                            try {
                                final String dateStartStr = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + " 23:59:59";
                                Log.d("Sdgsfgsfdh", dateStartStr);
                                final String dateStopStr = arrayd.get(position * 2).get(i).substring(8, 10) + "/" + arrayd.get(position * 2).get(i).substring(5, 7) + "/" + arrayd.get(position * 2).get(i).substring(0, 4) + " 00:00:01";
                                Log.d("Sdgsfgsfdh", arrayd.get(position * 2).get(i).substring(8, 10) + "/" + arrayd.get(position * 2).get(i).substring(5, 7) + "/" + arrayd.get(position * 2).get(i).substring(0, 4) + " 00:00:01");

                                Date date = simpleDateFormat.parse(dateStartStr);
                                Date dateStop = simpleDateFormat.parse(dateStopStr);

                                String diff = dateTimeUtils.printDifference(date, dateStop);


                                if (Integer.parseInt(diff) <= 0) {
                                    ImageListAdapter.buyButtonisLock = true;
                                } else {
                                    ImageListAdapter.buyButtonisLock = false;
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }


                        bileteZoom(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // The buy path checks network, then login, then the lock, in that order; only the last
            // of these takes the lock, so offline or logged-out taps leave it untouched.
            holder.buyLayout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // checkConnection checks the network again and shows its dialog only if there
                    // is still no active network.
                    if (!isNetworkConnected())
                        checkConnection();
                    else {
                        if (!MainActivity.isLogged)
                            Toast.makeText(context, ch.ch("Pentru a putea cumpara bilete e nevoie sa fii logat in aplicatie"), Toast.LENGTH_LONG).show();
                        else {


                                if (MainActivity.lockBuyTicketClik) {
                                    return;
                                } else
                                    MainActivity.lockBuyTicketClik = true;

                                // Copies the same event fields as the card tap, from the same 2 *
                                // position index, before the animation starts, so cumpBilet's next
                                // screen sees this event.
                                ImageListAdapter.position = pospl;
                                ImageListAdapter.link = imageUrls.get(position * 2);
                                ImageListAdapter.title = titles.get(position * 2);
                                ImageListAdapter.id = ids.get(position * 2);
                                ImageListAdapter.descr = descriptions.get(position * 2);
                                ImageListAdapter.priceTitle = prTit.get(position * 2);
                                ImageListAdapter.phoneD = phoneD.get(position * 2);
                                ImageListAdapter.opt = eventOptions.get(position * 2);
                                ImageListAdapter.dates = arrayd.get(position * 2);
                            ImageListAdapter.startDates = startDate.get(position*2);
                                ImageListAdapter.prices = arrayp.get(position * 2);
                                ImageListAdapter.priceIds = arraypID.get(position * 2);
                                ImageListAdapter.dateIds = dataid.get(position * 2);
                                ImageListAdapter.coordsTitle = coordsArrayList.get(position * 2).coordsTitle;
                                ImageListAdapter.coordsLat = coordsArrayList.get(position * 2).coordsLat;
                                ImageListAdapter.coordsLng = coordsArrayList.get(position * 2).coordsLng;
                                ImageListAdapter.coordsZoom = coordsArrayList.get(position * 2).coordsZoom;
                                ImageListAdapter.shareLink = share.get(position * 2);
                                ImageListAdapter.discount = discount.get(position * 2);
                                ImageListAdapter.inFavorite = "1".equals(favoritesArr.get(position * 2));
                                // The rotation turns from 0 to 120 degrees about the point (0, 50)
                                // in the buy bar's pixels over 800 ms, played together with the
                                // falling resource animation. cumpBilet runs only when the
                                // rotation ends, so navigation waits for the animation.
                                Animation fallingAnim = AnimationUtils.loadAnimation(context, R.anim.falling);
                                RotateAnimation rotateAnim = new RotateAnimation(0.0f, 120.0f,
                                        Animation.ABSOLUTE, 0.0f,
                                        Animation.ABSOLUTE, 50);
                                rotateAnim.setDuration(800);
                                rotateAnim.setInterpolator(new LinearInterpolator());
                                rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        cumpBilet(null);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                // The sound starts at the same moment as the animation and is not
                                // waited for.
                                mp.start();
                                AnimationSet animBounceSet = new AnimationSet(true);
                                animBounceSet.setFillEnabled(true);
                                BounceInterpolator lInt = new BounceInterpolator();
                                animBounceSet.setInterpolator(lInt);
                                animBounceSet.addAnimation(rotateAnim);
                                animBounceSet.addAnimation(fallingAnim);
                                holder.buyLayout1
                                        .setAnimation(animBounceSet);
                                holder.buyLayout1.startAnimation(animBounceSet);
                            }



                    }

                }
            });

            // These locals shadow the imageLoader field and the static options, so both card
            // images in the row load with rounded corners, memory and disk caching, instead of the
            // circular options built in the constructor.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .build();
            DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
            imageLoader.displayImage(
                    // url of an image which will be displayed
                    imageUrls.get(pos), holder.image, options);


            // titles.get(pos) must exist here, because pos < imageUrls.size() is the only bound
            // checked before this line.
            holder.titleText1.setText(titles.get(pos));


            // pos now indexes the right card; the check below hides nothing by itself, it only
            // skips binding when the list has an odd count and this is the last row.
            pos++;
            if (pos < imageUrls.size()) {
                // An empty or missing title leaves the previous text of a recycled row in place;
                // the date below follows the same rule.
                if (titles != null && titles.size() > 0) {
                    String date = titles.get(pos);
                    if (!TextUtils.isEmpty(date)) {
                        holder.titleText2.setText(date);

                    }

                }
                ArrayList<String> dates = arrayd.get(pos);


                if (dates != null && dates.size() > 0) {
                    String date = FrontHumanDate.returnDate(dates.get(0));
                    if (!TextUtils.isEmpty(date)) {
                        holder.dateText2.setText(date);

                    }

                }
                // Same minimum-price rule and sentinel as the left card, written to priceText2.
                if (arrayp != null && arrayp.size() >= pos) {
                    ArrayList<String> prices = arrayp.get(pos);
                    float minPrice = 1000000000F, maxPrice = 0;

                    for (int i = 0; i < prices.size(); i++) {
                        try {
                            if (Float.parseFloat(prices.get(i)) > maxPrice)
                                maxPrice = Float.parseFloat(prices.get(i));
                            if (Float.parseFloat(prices.get(i)) < minPrice)
                                minPrice = Float.parseFloat(prices.get(i));
                        } catch (Exception e) {
                        }
                    }


                    if (minPrice == 1000000000F) {
                        holder.priceText2.setText("");
                    } else if (maxPrice == minPrice) {
                        holder.priceText2.setText(((int) minPrice) + lei);
                    } else {
                        holder.priceText2.setText(((int) minPrice) + lei);
                    }


                }
                // Stops at the first date whose difference is positive by setting i to the list
                // size, so the right buy button stays visible if any date is upcoming. This catch
                // takes every Exception, so a date too short to cut is logged and skipped.
                for (int i = 0; i < arrayd.get(pos).size(); i++) {

                    try {
                        final String dateStartStr = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + " 23:59:59";
                        Log.d("Sdgsfgsfdh", dateStartStr);
                        final String dateStopStr = arrayd.get(pos).get(i).substring(8, 10) + "/" + arrayd.get(pos).get(i).substring(5, 7) + "/" + arrayd.get(pos).get(i).substring(0, 4) + " 00:00:01";
                        Log.d("Sdgsfgsfdh", arrayd.get(pos).get(i).substring(8, 10) + "/" + arrayd.get(pos).get(i).substring(5, 7) + "/" + arrayd.get(pos).get(i).substring(0, 4) + " 00:00:01");

                        Date date = simpleDateFormat.parse(dateStartStr);
                        Date dateStop = simpleDateFormat.parse(dateStopStr);

                        String diff = dateTimeUtils.printDifference(date, dateStop);


                        if (Integer.parseInt(diff) <= 0) {
                            holder.buyLayout2.setVisibility(View.INVISIBLE);
                        } else {
                            holder.buyLayout2.setVisibility(View.VISIBLE);
                            i = arrayd.get(pos).size();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Mirrors the left card tap with index 2 * position + 1 and pospl + 1.
                holder.ticketLayout2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (MainActivity.lockBuyTicketClik) {
                            return;
                        } else
                            MainActivity.lockBuyTicketClik = true;

                        ImageListAdapter.position = pospl + 1;
                        ImageListAdapter.link = imageUrls.get(position * 2 + 1);
                        ImageListAdapter.title = titles.get((position * 2) + 1);
                        ImageListAdapter.id = ids.get((position * 2) + 1);
                        ImageListAdapter.startDates = startDate.get((position * 2) + 1);
                        ImageListAdapter.descr = descriptions.get((position * 2) + 1);
                        ImageListAdapter.opt = eventOptions.get((position * 2) + 1);
                        ImageListAdapter.dates = arrayd.get((position * 2) + 1);
                        ImageListAdapter.priceTitle = prTit.get((position * 2) + 1);
                        ImageListAdapter.phoneD = phoneD.get((position * 2) + 1);
                        ImageListAdapter.prices = arrayp.get((position * 2) + 1);
                        ImageListAdapter.priceIds = arraypID.get((position * 2) + 1);
                        ImageListAdapter.dateIds = dataid.get((position * 2) + 1);
                        ImageListAdapter.coordsTitle = coordsArrayList.get((position * 2) + 1).coordsTitle;
                        ImageListAdapter.coordsLat = coordsArrayList.get((position * 2) + 1).coordsLat;
                        ImageListAdapter.coordsLng = coordsArrayList.get((position * 2) + 1).coordsLng;
                        ImageListAdapter.coordsZoom = coordsArrayList.get((position * 2) + 1).coordsZoom;
                        ImageListAdapter.shareLink = share.get((position * 2) + 1);
                        ImageListAdapter.discount = discount.get((position * 2) + 1);
                        ImageListAdapter.inFavorite = "1".equals(favoritesArr.get((position * 2) + 1));

                        Log.d("FavoritesArrr",favoritesArr.toString());
                        Log.d("FavoritedAdapter", String.valueOf(ImageListAdapter.inFavorite));

                        // Unlike the left card, this loop exits at the first upcoming date, so
                        // buyButtonisLock ends false if any date lies after today.
                        for (int i = 0; i < arrayd.get((position * 2) + 1).size(); i++) {

                            try {
                                final String dateStartStr = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + " 23:59:59";
                                Log.d("Sdgsfgsfdh", dateStartStr);
                                final String dateStopStr = arrayd.get((position * 2) + 1).get(i).substring(8, 10) + "/" + arrayd.get((position * 2) + 1).get(i).substring(5, 7) + "/" + arrayd.get((position * 2) + 1).get(i).substring(0, 4) + " 00:00:01";
                                Log.d("Sdgsfgsfdh", arrayd.get((position * 2) + 1).get(i).substring(8, 10) + "/" + arrayd.get((position * 2) + 1).get(i).substring(5, 7) + "/" + arrayd.get((position * 2) + 1).get(i).substring(0, 4) + " 00:00:01");

                                Date date = simpleDateFormat.parse(dateStartStr);
                                Date dateStop = simpleDateFormat.parse(dateStopStr);

                                String diff = dateTimeUtils.printDifference(date, dateStop);

                                if (Integer.parseInt(diff) <= 0) {
                                    ImageListAdapter.buyButtonisLock = true;
                                } else {
                                    ImageListAdapter.buyButtonisLock = false;
                                    i = arrayd.get((position * 2) + 1).size();
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        bileteZoom(null);
                    }
                });
                // Mirrors the left buy button for index 2 * position + 1, using the same network,
                // login and lock checks and the same animation on buyLayout2.
                holder.buyLayout2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNetworkConnected())
                            checkConnection();
                        else {
                            if (!MainActivity.isLogged)
                                Toast.makeText(context, ch.ch("Pentru a putea cumpara bilete e nevoie sa fii logat in aplicatie"), Toast.LENGTH_LONG).show();
                            else {


                                if (MainActivity.lockBuyTicketClik) {
                                    return;
                                } else
                                    MainActivity.lockBuyTicketClik = true;

                                ImageListAdapter.position = pospl + 1;
                                ImageListAdapter.link = imageUrls.get(position * 2 + 1);
                                ImageListAdapter.title = titles.get(position * 2 + 1);
                                ImageListAdapter.priceTitle = prTit.get(position * 2 + 1);
                                ImageListAdapter.phoneD = phoneD.get(position * 2 + 1);
                                ImageListAdapter.id = ids.get(position * 2 + 1);
                                ImageListAdapter.descr = descriptions.get(position * 2 + 1);
                                ImageListAdapter.opt = eventOptions.get(position * 2 + 1);
                                ImageListAdapter.dates = arrayd.get(position * 2 + 1);
                                ImageListAdapter.prices = arrayp.get(position * 2 + 1);
                                ImageListAdapter.startDates = startDate.get(position*2+1);
                                ImageListAdapter.priceIds = arraypID.get(position * 2 + 1);
                                ImageListAdapter.dateIds = dataid.get(position * 2 + 1);
                                ImageListAdapter.coordsTitle = coordsArrayList.get(position * 2 + 1).coordsTitle;
                                ImageListAdapter.coordsLat = coordsArrayList.get(position * 2 + 1).coordsLat;
                                ImageListAdapter.coordsLng = coordsArrayList.get(position * 2 + 1).coordsLng;
                                ImageListAdapter.coordsZoom = coordsArrayList.get(position * 2 + 1).coordsZoom;
                                ImageListAdapter.shareLink = share.get(position * 2 + 1);
                                ImageListAdapter.discount = discount.get(position * 2 + 1);
                                ImageListAdapter.inFavorite = "1".equals(favoritesArr.get(position * 2 + 1));
                                Animation fallingAnim = AnimationUtils.loadAnimation(context, R.anim.falling);
                                RotateAnimation rotateAnim = new RotateAnimation(0.0f, 120.0f,
                                        Animation.ABSOLUTE, 0.0f,
                                        Animation.ABSOLUTE, 50);
                                rotateAnim.setDuration(800);
                                rotateAnim.setInterpolator(new LinearInterpolator());
                                rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        cumpBilet(null);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                mp.start();
                                AnimationSet animBounceSet = new AnimationSet(true);
                                animBounceSet.setFillEnabled(true);
                                BounceInterpolator lInt = new BounceInterpolator();
                                animBounceSet.setInterpolator(lInt);
                                animBounceSet.addAnimation(rotateAnim);
                                animBounceSet.addAnimation(fallingAnim);
                                holder.buyLayout2
                                        .setAnimation(animBounceSet);
                                holder.buyLayout2.startAnimation(animBounceSet);
                            }
                        }

                    }
                });
                // Uses the local loader and rounded-corner options declared for the left image,
                // since this line sits in the same block.
                imageLoader.displayImage(
                        // url of an image which will be displayed
                        imageUrls.get(pos), holder.image2, options);
            }

        }

        Log.d("asdgsdg", "" + imageUrls.size());
        // Index one past the right card. Example with 5 URLs: row 2 gives pos1 = 6; 5 is odd and
        // less than 6, so the right card is hidden. Row 1 gives pos1 = 4, which is not greater
        // than 5, so the card stays visible.
        int pos1 = (position + 1) * 2;
        Log.d("asdgsdg", "" + pos1);
        // Visibility is reset in both branches, because a recycled row may have had its right card
        // hidden by an earlier bind.
        if (!isEven(imageUrls.size()) & imageUrls.size() < pos1) {
            holder.buyLayout2Container.setVisibility(View.INVISIBLE);
            holder.image2.setVisibility(View.INVISIBLE);
        } else {
            holder.buyLayout2Container.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
        }

        return v;
    }


    @SuppressWarnings("deprecation")

    public void bileteZoom(View view) {
        Intent intent = new Intent(con, BileteZoom.class);
        con.startActivity(intent);
    }

    public void map(View view) {

        Intent intent = new Intent(con, MapsActivity.class);
        con.startActivity(intent);
    }

    /**
     * Rechecks login when the buy animation ends. If the user is logged out, it shows a toast and
     * releases the lock so that a later tap can go through; otherwise it opens AlegeData from the
     * adapter's stored context, not con.
     */
    public void cumpBilet(View view) {

        if (!MainActivity.isLogged) {
            Toast.makeText(context, "Plese log in", Toast.LENGTH_LONG).show();
            MainActivity.lockBuyTicketClik = false;
        } else {

            Intent intent = new Intent(context, AlegeData.class);
            context.startActivity(intent);

        }
    }

    /**
     * Used with pos1 in getView to decide whether the last row has a right card.
     */
    public boolean isEven(int n) {
        return n % 2 == 0;
    }

    /**
     * Returns true whenever an active network exists, without asking whether it is connected;
     * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }

    /**
     * Picks the message by MainActivity.globalLanguage among ro, ru and en; any other code leaves
     * the message empty. The dialog cannot be cancelled with back, and its OK button has an empty
     * handler, so pressing it only closes the dialog.
     */
    public void checkConnection() {
        String huyRu = "";
        if (MainActivity.globalLanguage.equals("ro"))
            huyRu = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";

        if (MainActivity.globalLanguage.equals("ru"))
            huyRu = "Отсутствует подключение к интернету, провертье соединение и попробуйте ещё раз.";

        if (MainActivity.globalLanguage.equals("en"))
            huyRu = "Network is not available, check your connection and try again.";

        if (isNetworkConnected() == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(huyRu)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
