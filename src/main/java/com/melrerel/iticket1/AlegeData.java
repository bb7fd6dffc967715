/*
 * Lets the user pick an event date, a price type and a ticket count, then hands off to the
 * seat-map screen (AlegeLocuri) or the confirmation screen (ConfirmaFaraMapa). onCreate resets the
 * static counters shared with VariabPrices and AlegeLocuri, and requests the price types;
 * fetchSeatsCallback fills varpr and the three parallel arrayspVAR lists and sets isMap. A date
 * tap clears the previous selection, splits the date entry into id and availability flag, and
 * builds either the variable-price list or the fixed-price list; in seat-map mode
 * fetchSeatsListCallback fills AlegeLocuri's seat lists. The plus and minus rows change the counts
 * of the focused price row, and confirma() or alege() moves on once a date has been tapped.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlegeData extends Activity {



/**
 * Indexed by the tapped row position in both price-list handlers, so it needs an entry for each
 * visible price row; getStringForJsonReqFaraMapa() concatenates the dates entries of every
 * element.
 */
public static ArrayList<VariabPrices> variabPricesArrayList=new ArrayList<>();
	
/**
 * Holds the id part of the tapped dateIds entry, the text before "|"; it feeds the request strings
 * and the seat request for that date.
 */
public static String selectedDate="";
public static String selectedDateTitle="";

/**
 * -1 means nothing is selected; both positions are reset in onCreate, and hide() resets the price
 * position.
 */
public static int listViewDatesPosition=-1;
public static int listViewPricePosition=-1;
public static int BileteCount=1;



public static boolean canBuy;
int coef;



public static String[] ar;

    /**
     * Display title of the tapped date, taken from ImageListAdapter.dates at the same position.
     */
    public static String dateToString="";
/**
 * True when the tapped date took the variable-price branch (varpr not empty);
 * fetchSeatsListCallback reads it to choose the label and whether hrl is moved.
 */
public static boolean isVariab=false;

    /**
     * Request string built by the method of the same name just before ConfirmaFaraMapa is started.
     */
    public static String getStringForJsonReqFaraMapa="";


/**
 * After a date tap it always has two elements, the date id and an availability flag; alege(),
 * confirma() and fetchSeatsListCallback.onResult read index 1, so they rely on a date having been
 * tapped first.
 */
public String[] selectedDateArr;
/**
 * Currency suffix appended to every subtotal; onCreate swaps in the Russian form when the app
 * language is "ru".
 */
public String LEI=" lei";


private float mScale=0.5f;
ListView listprice;
ChangeLanguage translator;
ListView list;
RelativeLayout hrl,invrl;
TextView subTotal;
RelativeLayout rl,ok,variab;
ImageView go;
ImageView addview=null;
ListView varList;

public String idPrice="";
public String price="";


TextView alegePret;
ImageView logo;
Dialog mOverlayDialog;


/**
 * Starts as "2" and is overwritten by the "isMap" field of the price response; "1" means seat-map
 * mode, which hide() also sets. In the fixed-price branch any value other than "0" triggers a seat
 * request.
 */
public String isMap="2";
public String variablePrice="";
/**
 * arrayspVAR, arrayspVAR2 and arrayspVARID are parallel lists of price, title and id, appended
 * together per price object, so one index names the same price type in all three.
 */
public  ArrayList<String> arrayspVAR = new ArrayList<String>();
public  ArrayList<String> arrayspVAR2 = new ArrayList<String>();
public  ArrayList<String> arrayspVARID = new ArrayList<String>();

 /**
  * Cleared in fetchSeatsCallback.onRequest and refilled in onResponse; when it is non-empty at the
  * moment of a date tap, the variable-price branch is used.
  */
 ArrayList<VariableGetSeatsPricesData> varpr=new ArrayList<>();

String total="TOTAL: ";

public String stringJson="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // hrl is kept for fetchSeatsListCallback, which replaces its layout params to move it
        // below the date list.
        setContentView(R.layout.new_alege_data);
        hrl=(RelativeLayout)findViewById(R.id.inr);

        if(MainActivity.globalLanguage.equals("ru"))
            total="ВСЕГО: ";


        // The row objects belong to the previous visit; clearing them keeps stale rows from being
        // counted in the request string.
        variabPricesArrayList.clear();

        if(MainActivity.globalLanguage.equals("ru"))
            LEI=" лей";
        
        // The ticket totals are static and shared with other screens, so they start from zero here
        // to keep counts from a previous visit out of the subtotal.
        VariabPrices.totalTickets=0;
        VariabPrices.curentPriceID="";
        VariabPrices.totalTicketsPrice=0;
        VariabPrices.varObjectInTheFocus=null;

		Log.d("ALEGE_DATA_TEST", AlegeData.selectedDate);
        // Base reservation request with a zero total and an empty dates list, built from the
        // static selectedDate as it stands now; each date tap rebuilds it.
        VariabPrices.datesString="https://booking.example/admin/index.php/ru/api/NewReservation?lang=ro&date_id="+AlegeData.selectedDate+"&user_id="+MainActivity.userID+"&event_id="+ImageListAdapter.id+"&total_price=0&dates=";
        // The seat-map totals are added to the variable-price totals in every subtotal and count
        // shown here, so they must also start at zero.
        AlegeLocuri.add="";
        AlegeLocuri.totMapPrice=0;
        AlegeLocuri.totMapTicketCount=0;
        translator=new ChangeLanguage(AlegeData.this);
        translator.ch(R.id.textViedfw74,"Alege data evenimentului");
        translator.ch(R.id.textView81,"Câte bilete aveti nevoie?");
        translator.ch(R.id.textView181,"Alege Locurile");
        translator.ch(R.id.textView74,"Tipul Biletului");

        listprice=(ListView)findViewById(R.id.listView6);
        MainActivity.lockBuyTicketClik=false;

        invrl=(RelativeLayout)findViewById(R.id.relativeLayout87);


            logo=(ImageView)findViewById(R.id.imageView20);

        
		
		
    	subTotal=(TextView)findViewById(R.id.textView80);
		

        listViewDatesPosition=-1;
        listViewPricePosition=-1;
        variab=(RelativeLayout)findViewById(R.id.relativeLayout77);
        ok=(RelativeLayout)findViewById(R.id.relativeLayout46);
        alegePret=(TextView)findViewById(R.id.textView74);

            go=(ImageView)findViewById(R.id.imageView49);

        // Full-window panel dialog used as a non-cancelable overlay that blocks taps while a
        // request is in flight; it is shown on each date tap and in onRequest, and hidden by the
        // callbacks or the branches below.
        mOverlayDialog = new Dialog(AlegeData.this, android.R.style.Theme_Panel);


           // Per-visit state reset; AlegeLocuri.datesPrForCheck is cleared for the same reason the
           // totals are.
           getStringForJsonReqFaraMapa="";
            BileteCount=1;
            dateToString="";
            AlegeLocuri.datesPrForCheck.clear();
            // varList and listprice are looked up by the same id, so they are one ListView;
            // setting an adapter or item listener through either replaces what the other set.
            varList=(ListView)findViewById(R.id.listView6);
            // Price types are loaded for the first date in dateIds, with the "|flag" suffix split
            // off. The response decides isMap and whether the variable-price branch is used.
            APIClient.fetchSeatsList(ImageListAdapter.dateIds.get(0).split("\\|")[0], fetchSeatsCallback);
            
            list=(ListView)findViewById(R.id.listView5);
        
           // The date list gets the titles and the start dates; its adapter is refreshed after
           // each tap so it can redraw with the new listViewDatesPosition.
           SimpleListViewAdapter adapt = new SimpleListViewAdapter(AlegeData.this,ImageListAdapter.dates,ImageListAdapter.startDates);
            list.setAdapter(adapt);
     
           // The list is sized to show every row without scrolling inside it, at 1.1 logo heights
           // per row; with a 100 px logo and 3 dates, (int)(110.0) times 3 gives 330 px.
           if(ImageListAdapter.dates!=null)
           list.getLayoutParams().height=(int)(logo.getLayoutParams().height*1.1f)*ImageListAdapter.dates.size();
        // Each date tap clears the previous selection, checks the row and the network, stores the
        // date, and sets up either the variable or the fixed price list for it.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {

                // All price rows get a black title, and any row without tickets shows its plain
                // start price and hides its icon; rows that still have tickets keep their "n x
                // price" text.
                if(varList.getAdapter()!=null)
                    for (int q=0;q<variabPricesArrayList.size();q++)
                    {
                        variabPricesArrayList.get(q).title.setTextColor(Color.BLACK);
                        if( variabPricesArrayList.get(q).countOfTicketsInTheRow==0)
                        {
                            variabPricesArrayList.get(q).priceText.setText(""+variabPricesArrayList.get(q).startPrice);
                            variabPricesArrayList.get(q).icon.setVisibility(View.INVISIBLE);
                        }
                    }

                                // Same reset through listprice, which is the same view as varList,
                                // so the rows are simply visited a second time.
                                if(listprice.getAdapter()!=null)
                                    for (int q=0;q<variabPricesArrayList.size();q++)
                                    {
                                        variabPricesArrayList.get(q).title.setTextColor(Color.BLACK);
                                        if( variabPricesArrayList.get(q).countOfTicketsInTheRow==0)
                                        {
                                            variabPricesArrayList.get(q).priceText.setText(""+variabPricesArrayList.get(q).startPrice);
                                            variabPricesArrayList.get(q).icon.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                // The reset below runs before the enabled and network checks, so
                                // even a tap on a disabled date clears the previous tickets,
                                // subtotal and seat-map totals.
                                AlegeLocuri.add="";
                                AlegeLocuri.totMapPrice=0;
                                AlegeLocuri.totMapTicketCount=0;
                                subTotal.setText(total+" 0 "+LEI);
                                variabPricesArrayList.clear();
                                VariabPrices.totalTicketsPrice=0;
                                VariabPrices.totalTickets=0;
                                VariabPrices.curentPriceID="";
                                VariabPrices.varObjectInTheFocus=null;
                                VariabPrices.datesString="https://booking.example/admin/index.php/ru/api/NewReservation?lang=ro&date_id="+AlegeData.selectedDate+"&user_id="+MainActivity.userID+"&event_id="+ImageListAdapter.id+"&total_price=0&dates=";
                                  // Hides the count panel and confirm button and empties the
                                  // seat-map subtotal until a price or seat is chosen again.
                                  findViewById(R.id.inr).setVisibility(View.INVISIBLE);
                                findViewById(R.id.relativeLayout46).setVisibility(View.INVISIBLE);
                                ((TextView)findViewById(R.id.textView220)).setText("");  
                                ((TextView)findViewById(R.id.textView219)).setVisibility(View.INVISIBLE);
                                ((TextView)findViewById(R.id.textView82)).setText("0");
                
                			
            
                // A disabled date row ends the tap here, after the previous selection has already
                // been cleared.
                if(!view.isEnabled()){return;}
                
                    if (!isNetworkConnected())	{
                        checkConnection();
                        return;
                    }

					listprice=(ListView)findViewById(R.id.listView6);
                    listViewDatesPosition=position;
                    ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
                    go.setVisibility(View.INVISIBLE);
                // In seat-map mode the price label and its container stay as they are, because
                // hide() collapses the price list instead.
                if (!isMap.equals("1"))
                {
                    alegePret.setVisibility(View.VISIBLE);
                    invrl.setVisibility(View.VISIBLE);
                }


                // rl has to be assigned before hide() runs, because hide() sets its height to
                // zero.
                rl=(RelativeLayout)findViewById(R.id.inr);
                ((RelativeLayout)findViewById(R.id.relativeLayout46)).setClickable(false);
                
                // Overlay and progress bar stay up until a branch below hides them directly, or
                // fetchSeatsListCallback.onResult does once the seats arrive.
                mOverlayDialog.setCancelable(false);
                mOverlayDialog.show();
                
                ProgressBar pr=(ProgressBar)findViewById(R.id.progressBar);
                pr.setVisibility(View.VISIBLE);
                
                dateToString=ImageListAdapter.dates.get(position);
                TextView tx=(TextView)view.findViewById(R.id.textView68);

                if (!isMap.equals("1"))
                {

                    ((TextView)findViewById(R.id.textView75)).setText("Alege pretul");
                    ((ListView)findViewById(R.id.listView6)).setVisibility(View.VISIBLE);

                }
                else
                {
                    // hide() switches to seat-map mode and then refreshes listprice's adapter,
                    // which it has just set through varList; only after that is the adapter
                    // removed.
                    hide(null);
                    listprice.setAdapter(null);
                }



                String cc=ImageListAdapter.dateIds.get(position);

                // entry is "dateId|available"; without the flag the date counts as available
                selectedDateArr=cc.split("\\|");
                // Worked example: "123|false" splits to ["123","false"], while "123" becomes
                // ["123","true"], so later reads of index 1 never go out of bounds.
                if(selectedDateArr.length==1){
                String id=selectedDateArr[0];
                selectedDateArr=new String[2];
                selectedDateArr[0]=id;
                selectedDateArr[1]="true";
                }
                // Any flag other than "true" shows a toast and an alert, but the tap is not
                // stopped; the date is still stored, and alege() and confirma() refuse it later.
                if(!selectedDateArr[1].equals("true")){
                 
                     Toast.makeText(getApplicationContext(),
                     translator.ch("Nu mai sunt locuri libere, va rugam sa alegeti alta data"), Toast.LENGTH_LONG).show();
                             
                    AlertDialog.Builder builder = new AlertDialog.Builder(AlegeData.this);
                String oc="Nu mai sunt locuri libere, va rugam sa alegeti alta data";
               
                builder.setMessage(translator.ch(oc))
                        .setCancelable(false)
                                .setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                    
            }
                
                
                // Stored even for an unavailable date; the seat request and the request strings
                // use this id.
                selectedDate=selectedDateArr[0];
              selectedDateTitle=ImageListAdapter.dates.get(position);


                    // fetchSeatsListCallback only appends, so every seat list is emptied here to
                    // hold the seats of this date alone.
                    AlegeLocuri.id.clear();
                    AlegeLocuri.idPrice.clear();
                    AlegeLocuri.width.clear();
                    AlegeLocuri.height.clear();
                    AlegeLocuri.price.clear();
                    AlegeLocuri.top.clear();
                    AlegeLocuri.left.clear();
                    AlegeLocuri.sector.clear();
                    AlegeLocuri.row.clear();
                    AlegeLocuri.name.clear();
                    AlegeLocuri.seats.clear();
                    AlegeLocuri.color.clear();
                    AlegeLocuri.allow.clear();


                
                // A non-empty varpr from the price response selects the variable-price list built
                // from the arrayspVAR lists; otherwise the fixed prices from ImageListAdapter are
                // listed.
                if(varpr.size()!=0)
                {
                    RelativeLayout layout=(RelativeLayout)findViewById(R.id.relativeLayout46);
                    // The confirm button, which is the same view as ok, goes to confirma() after a
                    // network check; it stays hidden until the plus row adds a ticket.
                    layout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (!isNetworkConnected())	{
                                    checkConnection();
                                    return;
                                }

                                confirma(null);

                            }

                    });
                    layout.setVisibility(View.INVISIBLE);
                    TextView txt=(TextView)findViewById(R.id.textView75);
                    translator.ch(R.id.textView75,"Confirmati biletul");
                    variabPricesArrayList.clear();
                    isVariab=true;

                    // The variable-price row is one logo height tall.
                    variab.getLayoutParams().height=(logo.getLayoutParams().height);
                    variab.setVisibility(View.VISIBLE);
                    alegePret.setVisibility(View.VISIBLE);
                    invrl.setVisibility(View.VISIBLE);
                    varList.setAdapter(new PriceAdapter(AlegeData.this,arrayspVAR,arrayspVAR2,ImageListAdapter.prices));
                    // Height is again 1.1 logo heights per row; with 4 price types and a 50 px
                    // logo that is 55 times 4, 220 px.
                    listprice.getLayoutParams().height=(int)(logo.getLayoutParams().height*1.1f)*arrayspVAR.size();
                    // In seat-map mode the chosen date's seats are requested; their callback
                    // hides the overlay.
                    if(isMap.equals("1"))
                        APIClient.fetchSeatsList(selectedDate, fetchSeatsListCallback);
                    else {
                    pr.setVisibility(View.INVISIBLE);
                    mOverlayDialog.hide();
                    }
                    varList.setVisibility(View.VISIBLE);


                    // Tapping a variable price puts that row in focus for the plus and minus rows
                    // and shows the ticket count panel.
                    varList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(AdapterView<?> priceParent, View priceView, int pricePosition, long priceRowId)
                                    {



                                        if (!isNetworkConnected())
                                        {
                                            checkConnection();
                                            return;
                                        }

                                        // phonedSingle takes the phone flag at the tapped
                                        // position, so ImageListAdapter.phoneD must be ordered
                                        // like the price rows; the plus and minus handlers read it
                                        // to set ConfirmaFaraMapa.showAlPhone.
                                        ImageListAdapter.phonedSingle=ImageListAdapter.phoneD.get(pricePosition);
                                        listViewPricePosition=pricePosition;
                                        // The plus and minus rows change only this focused object,
                                        // so tickets of another type need another tap on that row
                                        // first.
                                        VariabPrices.varObjectInTheFocus=variabPricesArrayList.get(pricePosition);
                                        // The id comes from arrayspVARID at the same index as the
                                        // price, because these lists are filled in parallel.
                                        idPrice=arrayspVARID.get(pricePosition);
                                        price=arrayspVAR.get(pricePosition);


                                        // The count panel gets four rows' height; with a 100 px
                                        // logo that is 110 times 4, 440 px.
                                        rl.getLayoutParams().height=(int)(logo.getLayoutParams().height*1.1f)*4;

                                        // Every row is reset first, and then only the focused row
                                        // is highlighted with its icon and the orange title
                                        // colour.
                                        for (int q=0;q<variabPricesArrayList.size();q++)
                                        {
                                            variabPricesArrayList.get(q).title.setTextColor(Color.BLACK);
                                            if( variabPricesArrayList.get(q).countOfTicketsInTheRow==0)
                                            {
                                                variabPricesArrayList.get(q).priceText.setText(""+variabPricesArrayList.get(q).startPrice);
                                                variabPricesArrayList.get(q).icon.setVisibility(View.INVISIBLE);
                                            }


                                        }
                                        VariabPrices.varObjectInTheFocus.icon.setVisibility(View.VISIBLE);
                                        VariabPrices.varObjectInTheFocus.title.setTextColor(Color.parseColor("#ff9214"));

                                        // The plus row appends entries built from this id, so each
                                        // added ticket records the type that was focused when it
                                        // was added.
                                        VariabPrices.curentPriceID=idPrice;



                                        ((RelativeLayout)findViewById(R.id.inr)).setVisibility(View.VISIBLE);

                                        TextView txt=(TextView)findViewById(R.id.textView75);
                                        // The raw text is set first and then replaced through the
                                        // translator.
                                        txt.setText("Confirma");
                                        translator.ch(R.id.textView75,"Confirmati biletul");
                                        go.setVisibility(View.VISIBLE);


                                        // Rebinding replaces the listener set when the branch
                                        // began; both go through the same network check to
                                        // confirma().
                                        RelativeLayout confirmLayout=(RelativeLayout)findViewById(R.id.relativeLayout46);
                                        confirmLayout.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                if (!isNetworkConnected())	{
                                                    checkConnection();
                                                    return;
                                                }

                                                confirma(null);

                                            }

                                        });


                                    }
                                });
                                
                                
                            }
                            else
                            {
                    // isVariab is false here, so fetchSeatsListCallback moves hrl below the date
                    // list in seat-map mode.
                    isVariab=false;
                    
                    // Fixed-price branch. ImageListAdapter.prices also gives the row count used
                    // for the height.
                    listprice.setAdapter(new PriceAdapter(AlegeData.this,ImageListAdapter.prices,ImageListAdapter.priceTitle,ImageListAdapter.prices));
                    // The fixed list gets the price list twice, once as prices and once for the
                    // adapter's last argument, and its height comes from the same list's size.
                    listprice.getLayoutParams().height=(int)(logo.getLayoutParams().height*1.1f)*ImageListAdapter.prices.size();
                    
                    listprice.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> priceParent, View priceView, int pricePosition, long priceRowId)
                                {


                                    if (!isNetworkConnected())
                                    {
                                        checkConnection();
                                        return;
                                    }

                                    // Same steps as the variable handler, but the id and price
                                    // come from ImageListAdapter's priceIds and prices at the
                                    // tapped position.
                                    ImageListAdapter.phonedSingle=ImageListAdapter.phoneD.get(pricePosition);
                                    listViewPricePosition=pricePosition;
                                    // It still indexes variabPricesArrayList, so that list needs
                                    // an entry for each fixed price row as well.
                                    VariabPrices.varObjectInTheFocus=variabPricesArrayList.get(pricePosition);
                                    idPrice=ImageListAdapter.priceIds.get(pricePosition);
                                    price=ImageListAdapter.prices.get(pricePosition);


                                    rl.getLayoutParams().height=(int)(logo.getLayoutParams().height*1.1f)*4;

                                    for (int q=0;q<variabPricesArrayList.size();q++)
                                    {
                                        variabPricesArrayList.get(q).title.setTextColor(Color.BLACK);
                                        if( variabPricesArrayList.get(q).countOfTicketsInTheRow==0)
                                        {
                                            variabPricesArrayList.get(q).priceText.setText(""+variabPricesArrayList.get(q).startPrice);
                                            variabPricesArrayList.get(q).icon.setVisibility(View.INVISIBLE);
                                        }


                                    }
                                    VariabPrices.varObjectInTheFocus.icon.setVisibility(View.VISIBLE);
                                    VariabPrices.varObjectInTheFocus.title.setTextColor(Color.parseColor("#ff9214"));

                                    // Same id as idPrice, read from priceIds at the tapped
                                    // position.
                                    VariabPrices.curentPriceID=ImageListAdapter.priceIds.get(pricePosition);



                                    ((RelativeLayout)findViewById(R.id.inr)).setVisibility(View.VISIBLE);

                                    TextView txt=(TextView)findViewById(R.id.textView75);
                                    txt.setText("Confirma");
                                    translator.ch(R.id.textView75,"Confirmati biletul");
                                    go.setVisibility(View.VISIBLE);


                                }
                            });
                            

                        // Seats are requested only when there is a date id and isMap is not "0";
                        // otherwise the overlay and progress bar are hidden here, because no
                        // callback would hide them.
                        if(!isMap.equals("0") && !TextUtils.isEmpty(selectedDate)){
                            APIClient.fetchSeatsList(selectedDate, fetchSeatsListCallback);
                        }else {
                            mOverlayDialog.hide();
                            pr.setVisibility(View.INVISIBLE);
                        }


                }
            
            }
        });
        
        
        // Minus row: it removes one ticket from the focused price row and updates the count, the
        // subtotal and the entries sent with the reservation.
        final RelativeLayout rr1=(RelativeLayout)findViewById(R.id.relativeLayout47);
        rr1.setOnClickListener(new View.OnClickListener(){
            
                @Override
                public void onClick(View v)
                    {
                // Nothing happens with no tickets at all or none in the focused row; the first
                // check also comes before varObjectInTheFocus is read.
                if(VariabPrices.totalTickets==0) return;
                    if(VariabPrices.varObjectInTheFocus.countOfTicketsInTheRow==0)return;

                        // When this tap removes the focused row's only ticket and phonedSingle is
                        // "1", the phone prompt flag is cleared before the count drops.
                        if(VariabPrices.varObjectInTheFocus.countOfTicketsInTheRow==1 && ImageListAdapter.phonedSingle.equals("1")){
                            ConfirmaFaraMapa.showAlPhone=false;
                        }

                        System.out.println("sdggsdgdgs"+ConfirmaFaraMapa.showAlPhone);
                    // Worked example: with 2 tickets at 50, one tap leaves "1 x 50", lowers the
                    // price total by 50, and drops one dates entry; at 0 the row shows "50" again.
                    VariabPrices.varObjectInTheFocus.countOfTicketsInTheRow--;
                    VariabPrices.totalTickets--;
                    if(VariabPrices.varObjectInTheFocus.countOfTicketsInTheRow!=0)
                        VariabPrices.varObjectInTheFocus.priceText.setText(""+VariabPrices.varObjectInTheFocus.countOfTicketsInTheRow+" x "+VariabPrices.varObjectInTheFocus.startPrice);
                    else
                        VariabPrices.varObjectInTheFocus.priceText.setText(""+VariabPrices.varObjectInTheFocus.startPrice);
                    Log.d("sddgdg",""+VariabPrices.varObjectInTheFocus.priceText.hashCode());
                ((TextView)findViewById(R.id.textView82)).setText(""+(VariabPrices.totalTickets+AlegeLocuri.totMapTicketCount));
                    VariabPrices.totalTicketsPrice-=VariabPrices.varObjectInTheFocus.startPrice;
                    // Removes the entry the plus row appended last, so this row's dates list works
                    // like a stack of one entry per ticket.
                    VariabPrices.varObjectInTheFocus.dates.remove(VariabPrices.varObjectInTheFocus.dates.size()-1);
                    
                    subTotal.setText(total+(VariabPrices.totalTicketsPrice+AlegeLocuri.totMapPrice)+LEI);
                    // The confirm button hides only when the variable-price count reaches zero;
                    // seat-map tickets are not counted in this check.
                    if(VariabPrices.totalTickets==0)
                        findViewById(R.id.relativeLayout46).setVisibility(View.INVISIBLE);

                    }});
			

        

        // Plus row: after a network check it makes the confirm button visible and clickable, then
        // adds one ticket to the focused row.
        final RelativeLayout rr2=(RelativeLayout)findViewById(R.id.relativeLayout50);
        rr2.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
                    {

                    if (!isNetworkConnected())	{
                        checkConnection();
                        return;
                    }

                        // A row flagged "1" in phonedSingle turns the phone prompt on for the
                        // confirmation screen.
                        if(ImageListAdapter.phonedSingle.equals("1")){
                            ConfirmaFaraMapa.showAlPhone=true;
                        }

                        System.out.println("sdggsdgdgs"+ConfirmaFaraMapa.showAlPhone);

                ((RelativeLayout)findViewById(R.id.relativeLayout46)).setClickable(true);

                        ok.setVisibility(View.VISIBLE);

                    // Worked example: a row at 50 tapped twice shows "2 x 50", adds 100 to the
                    // price total, and holds two "id,0,1," entries in its dates list.
                    VariabPrices.varObjectInTheFocus.countOfTicketsInTheRow++;
                    VariabPrices.totalTickets++;
                    VariabPrices.varObjectInTheFocus.priceText.setText(VariabPrices.varObjectInTheFocus.countOfTicketsInTheRow+" x "+VariabPrices.varObjectInTheFocus.startPrice);

                    ((TextView)findViewById(R.id.textView82)).setText(""+(VariabPrices.totalTickets+AlegeLocuri.totMapTicketCount));
                    VariabPrices.totalTicketsPrice+=VariabPrices.varObjectInTheFocus.startPrice;
                    // Each ticket appends one comma-terminated entry;
                    // getStringForJsonReqFaraMapa() joins them and trims the final comma.
                    VariabPrices.varObjectInTheFocus.dates.add(VariabPrices.curentPriceID+",0,1,");
                    subTotal.setText(total+(VariabPrices.totalTicketsPrice+AlegeLocuri.totMapPrice)+LEI);

                    }});
        

    }




    /**
     * Callback for the price-type request: onRequest shows the overlay and clears varpr,
     * onResponse parses the types, and onResult sets up the confirm button and hides the overlay.
     */
    private APICallback<Void> fetchSeatsCallback= new APICallback<Void>() {
        @Override
        public void onResult(Void result) {
            try {
                TextView txt=(TextView)findViewById(R.id.textView75);
                txt.setText("Alege data");
                RelativeLayout rl=(RelativeLayout)findViewById(R.id.relativeLayout46);

                // The button's action depends on isMap when it is tapped: "1" opens the seat map
                // through alege(), anything else goes to confirma().
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isNetworkConnected()) {
                            checkConnection();
                            return;
                        }

                        if (isMap.equals("1")) {
                            alege(null);
                        } else {
                            confirma(null);
                        }
                    }
                });
                ((android.widget.ProgressBar)findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
                // setOnClickListener makes a view clickable, so the button is switched off again
                // afterwards; it becomes clickable once seats load or a ticket is added.
                rl.setClickable(false);


                Log.d("jso", "post");

                // Hidden only when it is showing, because onResult may run after a date tap's own
                // branch has already hidden it.
                if (mOverlayDialog != null && mOverlayDialog.isShowing()) {
                    mOverlayDialog.hide();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onRequest() {
            ((android.widget.ProgressBar)findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
            mOverlayDialog.setCancelable(false);
            mOverlayDialog.show();

            varpr.clear();
        }

        @Override
        public Void onResponse(String json, int code) {
            JSONObject jsonObject1;
            try {
                jsonObject1 = new JSONObject(json);
                // getString and getJSONObject throw JSONException for a missing key; it is caught,
                // so any price objects parsed before the failure stay in the lists.
                isMap = jsonObject1.getString("isMap");

                // The price types sit in the "prices" array of the object stored under the key
                // "0".
                JSONObject jsondataarray = jsonObject1.getJSONObject("0");
                JSONArray jsonprice = jsondataarray.getJSONArray("prices");
                for (int c = 0; c < jsonprice.length(); c++) {
                    JSONObject pricelist = jsonprice.getJSONObject(c);
                    // Each price object needs "id", "title", "price" and "phone"; the same values
                    // also go into the three parallel lists.
                    VariableGetSeatsPricesData vvr = new VariableGetSeatsPricesData(pricelist.getString("id"), pricelist.getString("title"), pricelist.getString("price"), pricelist.getString("phone"));
                    varpr.add(vvr);
                    arrayspVAR.add(pricelist.getString("price"));
                    arrayspVAR2.add(pricelist.getString("title"));
                    arrayspVARID.add(pricelist.getString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return super.onResponse(json, code);
        }
    };

    public String stringJsonList="";
    /**
     * Callback for the seat request: onResponse appends one entry per seat to AlegeLocuri's lists,
     * and onResult sets the seat label and hides the overlay.
     */
    private APICallback<Void> fetchSeatsListCallback= new APICallback<Void>(){
        @Override
        public Void onResponse(String json, int code) {
            // An empty body leaves the lists as the date tap cleared them, so the seat screen gets
            // no seats.
            if(!TextUtils.isEmpty(json)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);

                    JSONArray jsonArray = jsonObject.getJSONArray("seats");
                    AlegeLocuri.isFre = jsonObject.getString("isFre");
                    AlegeLocuri.ImageUrl = jsonObject.getString("map_image");

                    // Every list appended in this loop gets exactly one entry per seat, so a
                    // seat's fields share one index across those lists.
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject jsonO = jsonArray.getJSONObject(a);
                        AlegeLocuri.id.add(jsonO.getString("id"));
                        AlegeLocuri.width.add(jsonO.getString("width"));
                        AlegeLocuri.height.add(jsonO.getString("height"));
                        AlegeLocuri.top.add(jsonO.getString("top"));
                        AlegeLocuri.left.add(jsonO.getString("left"));
                        AlegeLocuri.sector.add(jsonO.getString("sector"));
                        AlegeLocuri.row.add(jsonO.getString("row"));
                        AlegeLocuri.name.add(jsonO.getString("name"));
                        AlegeLocuri.seats.add(jsonO.getString("seats"));
                        AlegeLocuri.allow.add(jsonO.getString("allow"));
                        // A seat marked allow "1" keeps its colour and price; any other value gets
                        // grey and price "0".
                        if (jsonO.getString("allow").equals("1")) {
                            AlegeLocuri.color.add(jsonO.getString("color"));
                            AlegeLocuri.price.add(jsonO.getString("price"));
                        } else {
                            AlegeLocuri.color.add("#9c9c9c");
                            AlegeLocuri.price.add("0");
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return super.onResponse(json, code);
        }

        @Override
        public void onResult(Void result) {
                TextView txt=(TextView)findViewById(R.id.textView75);
                // In seat-map mode the label asks for seats and is greyed out for an unavailable
                // date; when isVariab is false, hrl gets new params whose top margin is the date
                // list height plus 100, so 330 gives 430.
                if(isMap=="1"){
                    if(selectedDateArr[1].equals("false"))
                    {
                        txt.setEnabled(false);
                        txt.setAlpha(0.50f);
                    }
                    else
                    {
                        txt.setAlpha(1.0f);
                        txt.setEnabled(true);
                    }
                    txt.setText(translator.ch("Alege Locurile"));


                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(0, 0);
                    p.topMargin=(list.getLayoutParams().height+100);
					if(!isVariab)
                    hrl.setLayoutParams(p);
                }
                // The variable branch keeps its confirm label, overwriting the seat text set just
                // above.
                if(isVariab)
                translator.ch(R.id.textView75,"Confirmati biletul");
                go.setVisibility(View.VISIBLE);

                RelativeLayout rl=(RelativeLayout)findViewById(R.id.relativeLayout46);
                rl.setClickable(true);

                // This check runs in every mode; only "false" dims the label, while alege() and
                // confirma() instead require "true".
                if(selectedDateArr[1].equals("false"))
                {
                    txt.setEnabled(false);
                    txt.setAlpha(0.50f);

                }

            else
                {
                txt.setAlpha(1.0f);
                txt.setEnabled(true);

                }
                // Ends the overlay that the date tap showed before requesting the seats.
                mOverlayDialog.hide();
                ProgressBar pr=(ProgressBar)findViewById(R.id.progressBar);
                pr.setVisibility(View.INVISIBLE);
        }
    };




    /**
     * Returns true whenever an active NetworkInfo exists; its connection state is not inspected.
     */
    private boolean isNetworkConnected()
    {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		return networkInfo != null ;
	}


/**
 * The message follows globalLanguage for "ro", "ru" or "en" and stays empty for any other value;
 * the alert appears only if the network is still missing, and OK just closes it.
 */
public void checkConnection()
{
    String message="";

    if(MainActivity.globalLanguage.equals("ro"))
        message="Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
    if(MainActivity.globalLanguage.equals("ru"))
        message="Отсутствует подключение к интернету, провертье соединение и попробуйте ещё раз.";
    if(MainActivity.globalLanguage.equals("en"))
        message="Network is not available, check your connection and try again.";

    if (!isNetworkConnected())
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}


    /**
     * Switches to seat-map mode. isMap becomes "1", the price list collapses to zero height and the
     * variab row opens AlegeLocuri; the date tap that calls it requests the seat list.
     */
    public void hide(View v){
		
		
		// The tap handlers read isMap, so once this runs later date taps skip the price label and
		// call hide() again.
		isMap="1";
        listViewPricePosition=-1;
        // rl must already be set by a date tap; its height of zero collapses the ticket count
        // panel.
        rl.getLayoutParams().height=0;
        varList.setAdapter(new PriceAdapter(AlegeData.this,arrayspVAR,arrayspVAR2,ImageListAdapter.prices));
        ((BaseAdapter) listprice.getAdapter()).notifyDataSetChanged();
        ok.setVisibility(View.VISIBLE);
        ((RelativeLayout)findViewById(R.id.inr)).setVisibility(View.INVISIBLE);
        TextView txt=(TextView)findViewById(R.id.textView75);
        txt.setText(translator.ch("Alege Locurile"));
        RelativeLayout rl=(RelativeLayout)findViewById(R.id.relativeLayout46);
        listprice.getLayoutParams().height=0;
        go.setVisibility(View.VISIBLE);

        // In seat-map mode the variable-price row becomes the entry point to the seat screen.
        variab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!isNetworkConnected())	{
                        checkConnection();
                        return;
                    }

                    alege(null);

                }

            });


    }
	
	
	
	
	
		/**
		 * Opens the seat screen only for a date whose flag is "true"; it reads selectedDateArr, so
		 * a date must have been tapped first.
		 */
		public void alege(View v){
			
			if (!isNetworkConnected())	{
				checkConnection();
				return;
			}
			if(selectedDateArr[1].equals("true")){				
				startActivity(new Intent(AlegeData.this, AlegeLocuri.class));}
            else{
				 Toast.makeText(getApplicationContext(),
                     translator.ch("Nu mai sunt locuri libere, va rugam sa alegeti alta data"), Toast.LENGTH_LONG).show();
                       
                          }
			
			
		}
		
		@Override
		public void onBackPressed()
		{
			super.onBackPressed();
		}

		@Override
		protected void onDestroy()
		{
			// hide() keeps the overlay's window attached; it goes with the screen.
			mOverlayDialog.dismiss();
			super.onDestroy();
		}
		

/**
 * View callback that leaves the screen the same way as the back key.
 */
public void back(View v){
   super.onBackPressed();
}
	
	@Override
	protected void onResume()
		{
			
			super.onResume();
            // After a purchase, BileteleMele sets this flag; it is cleared here so that returning
            // to this screen closes it once instead of showing it again.
            if(BileteleMele.backTomainActAfterBy)
            {
                BileteleMele.backTomainActAfterBy=false;
                super.onBackPressed();
                return;
            }


                    // Totals may have changed on the seat screen, so the subtotal and count are
                    // recomputed from both totals; 100 variable plus 60 seat-map shows "TOTAL: 160
                    // lei".
                    subTotal.setText(total+(VariabPrices.totalTicketsPrice+AlegeLocuri.totMapPrice)+LEI);
                    ((TextView)findViewById(R.id.textView82)).setText(""+(VariabPrices.totalTickets+AlegeLocuri.totMapTicketCount));

                    // A nonzero seat-map total shows its own subtotal and makes the confirm button
                    // visible even when no variable tickets exist.
                    if(AlegeLocuri.totMapPrice!=0)
                    {
                        TextView tt=(TextView)findViewById(R.id.textView220);
                        tt.setText(""+AlegeLocuri.totMapPrice);
                        tt.setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.textView219)).setVisibility(View.VISIBLE);
                        ((RelativeLayout)findViewById(R.id.relativeLayout46)).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ((TextView)findViewById(R.id.textView220)).setVisibility(View.INVISIBLE);
                        ((TextView)findViewById(R.id.textView219)).setVisibility(View.INVISIBLE);
                    }

            
					
			
		}


    /**
     * Builds the reservation request from selectedDate, the combined price total, each row's dates
     * entries in list order, and then AlegeLocuri.add; the last character is then removed. For two
     * entries "7,0,1," and an empty add, the string ends in "dates=7,0,1,7,0,1".
     */
    public void getStringForJsonReqFaraMapa(){
        try {
            String datesString = "https://booking.example/admin/index.php/ru/api/NewReservation?lang=ro&date_id=" +selectedDate+ "&user_id=" + MainActivity.userID + "&event_id=" + ImageListAdapter.id + "&total_price=" + (VariabPrices.totalTicketsPrice + AlegeLocuri.totMapPrice) + "&dates=";

            for (int t = 0; t < variabPricesArrayList.size(); t++) {
                ArrayList<String> datesTemp = variabPricesArrayList.get(t).dates;
                for (int z = 0; z < datesTemp.size(); z++) {
                    datesString += datesTemp.get(z);
                }

            }
            getStringForJsonReqFaraMapa=datesString+AlegeLocuri.add;
            // drop the trailing separator
            getStringForJsonReqFaraMapa=getStringForJsonReqFaraMapa.substring(0,getStringForJsonReqFaraMapa.length()-1);

            Log.d("sdfsfdf",getStringForJsonReqFaraMapa);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


/**
 * Requires a network, a date flagged "true" and at least one ticket from either source; the
 * request string is built before ConfirmaFaraMapa starts, so the static field is already set when
 * that screen opens.
 */
public void confirma(View v)

    {
        if(!isNetworkConnected())
        {
            checkConnection();
            return;
        }
        if(selectedDateArr[1].equals("true")){

			if((VariabPrices.totalTickets+AlegeLocuri.totMapTicketCount)==0) return;
            getStringForJsonReqFaraMapa();
          
    startActivity(new Intent(AlegeData.this, ConfirmaFaraMapa.class));
    }
        else
        {
            Toast.makeText(getApplicationContext(),
                    translator.ch("Nu mai sunt locuri libere, va rugam sa alegeti alta data"), Toast.LENGTH_LONG).show();

        }

}








    }
