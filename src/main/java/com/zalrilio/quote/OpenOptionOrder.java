/*
 * Activity screen for placing an option order on one product. It shows direction, payout rate,
 * premium, tenor, expiry time and strike price as a list, and lets the user enter a lot size and
 * submit. onCreate reads the product, side and payout details from the launching Intent and builds
 * the list; onResume and onPause start and stop an AdvancedQuote feed on a background task. Each
 * quote arrives through onQuoteChange, is passed through a Handler to the UI thread, and refreshes
 * the strike price from the ask or the bid. Submitting checks the product's live quote, then sends
 * the order on OpenOptionOrderTask, which shows the reply in a dialog.
 */
package com.zalrilio.quote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.apicore.QSManager;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.position.PendingPosition;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.OptionOrderReply;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenOptionOrder extends BaseListActivity implements AdvancedQuote.AdvancedQuoteListener {
  private AppContext ac;
  private FEControlManager feControlMgr;
  private TabGroupActivity parent;
  private static final String tag = "OpenOptionOrder";
  private int nMarketCode;
  private FXClientProductParam productParam;
  private static final String FIELD = "field";
  private static final String VALUE = "value";
  /**
   * Row labels in list order; updateStrikePrice writes to index 5, so Strike Price must stay at
   * that position here and in init_listView.
   */
  private static final String[] FIELDS = {
      "Direction","Payout Rate","Premium","Tenor","Expiry Time","Strike Price"};
  private List<Map<String,String>> optionRateList;
  @InjectView(R.id.lytSpnClient)
  private FrameLayout lytSpnClient;
  private Spinner spnClient;

  private SimpleAdapter optionRateAdapter;
  @InjectView(R.id.etLotSize)
  private EditText etLotSize;
  /**
   * Lot count from etLotSize; only the text watcher sets it, so it stays null until the field is
   * first edited.
   */
  private BigDecimal nLotSize;
  private int nSide;
  private String sSide;
  @InjectView(R.id.btnSubmit)
  private Button btnSubmit;
  /**
   * Latest ask or bid from the quote feed; it is sent as the order price on submit.
   */
  private BigDecimal numPrice;
  private BigDecimal numPremiumUnit;
  private int nOptionExpiryType;
  @InjectView(R.id.tvPremiumLabel)
  private TextView tvPremiumLabel;
  @InjectView(R.id.tvPremium)
  private TextView tvPremium;
  
  private int nProductDecimal;
  private String sBranchCurrencySymbol;
  private int nBranchCurrencyDecimal;
  private int nOptionRateDecimal;

  /**
   * numStrikePrice is numPrice plus numStrikeLevel, recomputed on each quote.
   */
  private BigDecimal numStrikePrice;
  private BigDecimal numPayoutRate;
  private BigDecimal numStrikeLevel;
  
  /**
   * Payout details from the Intent; init_listView reads the keys nDecimal, numStrikeLevel,
   * numPayoutRate, nOptionExpiryType, sExpiryDesc, nCutTime and dtCut.
   */
  private HashMap PayoutRateMap;
  
  /**
   * Created on the UI thread during field initialisation, so handleMessage runs there; msg.what
   * carries a QuoteStatus ordinal. This lets feed callbacks from other threads reach the views
   * through the UI thread.
   */
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (QuoteStatus.values()[msg.what]) {
        case UPDATE_CHANGE:
          updateStrikePrice((ProductQuote)msg.obj);
          break;
        case STATUS_CHANGE:
          String status = (String)msg.obj;
          Toast.makeText(OpenOptionOrder.this, status, Toast.LENGTH_SHORT).show();
          break;
      }
    }
  };

  /**
   * Side 0 takes the ask and any other side the bid. Example: an ask of 1.2345 with a strike level
   * of 0.0010 gives a strike of 1.2355, which is written to row 5 and redrawn through
   * notifyDataSetChanged. A quote with no price for that side changes nothing.
   */
  public void updateStrikePrice(ProductQuote obj) {
    String sQuotePrice = null;
    
    if(nSide == 0) {
      sQuotePrice = obj.getAsk();
    } else {
      sQuotePrice = obj.getBid();
    }
    if(sQuotePrice != null) {
      this.numPrice = new BigDecimal(sQuotePrice);
      this.numStrikePrice = this.numPrice.add(this.numStrikeLevel);
      optionRateList.set(5,setMap(FIELDS[5],this.numStrikePrice));
      optionRateAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onQuoteChange(final ProductQuote quote) {
    // Only posts the quote; the list update itself happens in handler on the UI thread.
    handler.obtainMessage(QuoteStatus.UPDATE_CHANGE.ordinal(),quote).sendToTarget();
  }

  private AdvancedQuote advQuote;
  @Override
  protected void onResume() {
    super.onResume();
    try {
      // startQuote runs in the background. A failure inside doInBackground is only stored in t, so
      // the alert below shows only when execute fails.
      new ASAsyncTask() {

        Throwable t;

        @Override
        protected void onPreExecute() {
          // Cancelling the progress dialog cancels the task, and onCancelled then hides the
          // dialog.
          showProgressDialog(getParent(),null,null,new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
              cancel(true);
            }
          });
        }

        @Override
        protected FXResponse doInBackground(Void... params) {
          try {
            advQuote.startQuote();
          } catch (Throwable e) {
            t = e;
          }

          return null;
        }

        @Override
        protected void onCancelled() {
          hideProgressDialog();
        }

        @Override
        protected void onPostExecute(FXResponse result) {
          hideProgressDialog();
        }
      }.execute();

    } catch (Throwable t) {
      Log.e(tag,"Error in advanced quote start.",t);
      AlertDialog.Builder builder1 = new AlertDialog.Builder(parent);
      builder1.setMessage(RS.T("Start Quote Fail"));
      builder1.setTitle(RS.T("Error"));
      builder1.setNeutralButton(RS.T("OK"),null);
      builder1.show();

    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // Same pattern as onResume, but stops the quote feed while the screen is not visible.
      new ASAsyncTask() {

        Throwable t;

        @Override
        protected void onPreExecute() {
          showProgressDialog(getParent(),null,null,new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
              cancel(true);
            }
          });
        }

        @Override
        protected FXResponse doInBackground(Void... params) {
          try {
            advQuote.stopQuote();
          } catch (Throwable e) {
            t = e;
          }

          return null;
        }

        @Override
        protected void onCancelled() {
          hideProgressDialog();
        }

        @Override
        protected void onPostExecute(FXResponse result) {
          hideProgressDialog();
        }
      }.execute();

    } catch (Throwable t) {
      Log.e(tag,"Error in advanced quote stop.",t);
      AlertDialog.Builder builder1 = new AlertDialog.Builder(parent);
      builder1.setMessage(RS.T("Stop Quote Fail"));
      builder1.setTitle(RS.T("Error"));
      builder1.setNeutralButton(RS.T("OK"),null);
      builder1.show();

    }
  }

  @Override
  public void onQuoteServerLost() {
    // Posts a translated notice, which handler shows as a short toast.
    handler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(),RS.T("Quote-Quote Data is not available now, Retrying...")).sendToTarget();
  }

  @Override
  public void onQuoteServerResumed() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // injectViews must run after setContentView so that the annotated fields find their views.
    setContentView(R.layout.open_option_order);
    this.injectViews();
    localizeViews(
      R.id.etLotSize,
      R.id.tvPremiumLabel,
      R.id.tvPremium,
      R.id.btnSubmit
      );
    
    ac = this.getApp();
    feControlMgr = ac.getFEControlMgr();
    parent = (TabGroupActivity)this.getParent();
    nMarketCode = getIntent().getIntExtra("com.zalrilio.nMarketCode",-1);
    productParam = (FXClientProductParam)getIntent().getSerializableExtra("productParam");
    PayoutRateMap = (HashMap)getIntent().getSerializableExtra("PayoutRateMap");
    nSide = getIntent().getIntExtra("nSide",-1);
    sSide = getIntent().getStringExtra("sSideName");
    sBranchCurrencySymbol = ac.getTradeMgr().getControlManager().getBranchCurrency().getSymbol();
    nBranchCurrencyDecimal = ac.getTradeMgr().getControlManager().getBranchCurrency().getCalcDecimal();
    
    // Order matters: init_listView sets numPremiumUnit and the decimals that the watcher from
    // init_etLotSize and setMap use. Both need productParam, PayoutRateMap and the branch currency
    // read above.
    init_listView();
    init_etLotSize();
    
    // Created here so it exists before onResume starts it.
    advQuote = new AdvancedQuote(this.productParam.getPayoutName(),this);
    //--Initialize all dropdownlist--//
    spnClient = UIHelper.initSpinner(parent,getClientList());
    
    // Only agents see the client spinner; for other users it still holds their own code, which
    // btnSubmit_onClick reads.
    if(ac.getUser_2().getIsAgent()) {
      lytSpnClient.addView(spnClient);
    }
  }

  /**
   * Agents get their activated clients; any other user gets a one-item list holding their own user
   * code.
   */
  private List<String> getClientList() {
    List<String> clientList = null;

    //The Client Dropdown list
    if(ac.getUser_2().getIsAgent()) {
      clientList = ac.getTradeMgr().getActivatedClientList();
    } else {
      String clientCode = ac.getUser_2().getUserCode();
      clientList = Arrays.asList(new String[] { clientCode });
    }
    return clientList;
  }

  /**
   * Shows a 'No Active Client.' alert when the client list is empty; pressing OK closes this
   * screen.
   */
  private boolean hasNoClient() {
    boolean hasNoClient = getClientList().size() == 0;

    if(hasNoClient) {
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,int which) {
          if(which == DialogInterface.BUTTON_POSITIVE) {
            OpenOptionOrder.this.finish();
          }
        }
      };
      AlertDialog.Builder builder = new AlertDialog.Builder(parent);
      builder.setMessage("No Active Client.").setPositiveButton(t("OK"),listener).show();
    }
    return hasNoClient;
  }
  
  private void init_etLotSize() {
    InputFilter[] FilterArray = new InputFilter[1];
    // Caps lot size input at 4 characters.
    FilterArray[0] = new InputFilter.LengthFilter(4);
    etLotSize.setFilters(FilterArray);
    etLotSize.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {
        // Empty input counts as zero lots. The premium is the unit premium times the lots, scaled
        // to the branch currency decimals: a unit of 2.5 and 12 lots give 30.0, shown as 30.00
        // with 2 decimals. setScale without a rounding mode throws ArithmeticException if digits
        // would be lost.
        if(etLotSize.getText().length() == 0) {
          nLotSize = BigDecimal.ZERO;
        } else {
          nLotSize = new BigDecimal(etLotSize.getText().toString());
        }       
        tvPremium.setText(sBranchCurrencySymbol + numPremiumUnit.multiply(nLotSize).setScale(nBranchCurrencyDecimal));
      }

      @Override
      public void beforeTextChanged(CharSequence s,int start,int count,int after) {

      }

      @Override
      public void onTextChanged(CharSequence s,int start,int before,int count) {

      }
      
    });
    
  }

  private void init_listView() {
    BigInteger[] hoursMins;
    BigInteger cutTime;
    
    // Rows are added in FIELDS order, so each list index equals its FIELDS index.
    optionRateList = new ArrayList<Map<String,String>>(FIELDS.length);
    nProductDecimal = productParam.getDecimal();
    numPremiumUnit = productParam.getPremium();
    // Each key must be present with the type it is cast to: a missing Integer fails on unboxing,
    // and a value of another type fails on the cast.
    nOptionRateDecimal = (Integer)PayoutRateMap.get("nDecimal");
    numStrikeLevel = (BigDecimal)PayoutRateMap.get("numStrikeLevel");
    numPayoutRate = (BigDecimal)PayoutRateMap.get("numPayoutRate");
    nOptionExpiryType = (Integer)PayoutRateMap.get("nOptionExpiryType");
    String sExpiry = (String)PayoutRateMap.get("sExpiryDesc");
    // nCutTime is HHmm: split into hours and minutes
    cutTime = BigInteger.valueOf((Integer)PayoutRateMap.get("nCutTime"));
    // Example: 1530 gives [15, 30], so 15 h and 30 min, which is 55,800,000 ms, are added to dtCut
    // to form the expiry time.
    hoursMins = cutTime.divideAndRemainder(new BigInteger("100"));
    
    Date cutDate = (Date)PayoutRateMap.get("dtCut");
    
    cutDate = new Date(cutDate.getTime() + (hoursMins[0].longValue() * 1000*60*60) + (hoursMins[1].longValue() * 1000*60));
    
    optionRateList.add(setMap(FIELDS[0],sSide));
    optionRateList.add(setMap(FIELDS[1],numPayoutRate));
    optionRateList.add(setMap(FIELDS[2],sBranchCurrencySymbol+numPremiumUnit.setScale(nBranchCurrencyDecimal)));
    optionRateList.add(setMap(FIELDS[3],RS.T(sExpiry)));
    optionRateList.add(setMap(FIELDS[4],(Date)cutDate));
    // Strike price shows N/A until the first quote arrives.
    optionRateList.add(setMap(FIELDS[5],null));

    optionRateAdapter = new SimpleAdapter(this,optionRateList,R.layout.field_value_itemrow,new String[] { FIELD,
    VALUE },new int[] { R.id.tvField,R.id.tvValue }) {
      // Forces 14sp text on both the field view and the value view of each row.
      @Override
      public void setViewText(TextView v,String text) {
        super.setViewText(v,text);
        v.setTextSize(14f);
      }
    };
    setListAdapter(optionRateAdapter);
  }

  /**
   * Builds one list row: the translated label plus the value as text. Dates show date and time.
   * BigDecimals use nOptionRateDecimal for Payout Rate and nProductDecimal otherwise, matched on
   * the untranslated label. Null shows a translated N/A, and anything else uses toString.
   */
  private Map<String,String> setMap(String field,Object value) {
    boolean isDate = value instanceof Date;
    
    Map<String,String> map = new HashMap<String,String>(2);
    map.put(FIELD,t(field));

    if(isDate) {
      value = Helper.getFormatDateAndTime((Date)value);
    }
    else if(isDate) {
      value = Helper.getFormatDate((Date)value);
    }
    else if(value instanceof BigDecimal) {
      if(field.equals("Payout Rate") == true) {
        value = Helper.formatDecimal((BigDecimal)value,nOptionRateDecimal); 
      } else {
        value = Helper.formatDecimal((BigDecimal)value,nProductDecimal);
      }
      
    }

    if(value == null) {
      value = t("N/A");
    }
    map.put(VALUE,value.toString());
    
    return map;
  }

  public void btnSubmit_onClick(View v) {
    // Nothing is sent when no client is selected.
    String clientCode = (String)spnClient.getSelectedItem();
    
    if(clientCode == null) {
      return;
    }
    
    
    String translated = t("Error");
    
    // The quote check uses the product settings for the chosen client and this market, looked up
    // by their QS description in the full quote map.
    FXClientProductParam pp = feControlMgr.getProductParam(clientCode,nMarketCode);
    
    QuotePriceUpdate tier1PriceUpdate = null;
    QSManager qsm = feControlMgr.getQSManager();
    
    Map<String,QSDataItem> full_qpu_map = qsm.getFullQuotePriceUpdateMap();
    tier1PriceUpdate = (QuotePriceUpdate)full_qpu_map.get(pp.getQSDescription());

    // The order goes out only when a quote exists and its indicator is not "I"; otherwise an
    // inactive-market error is shown. The cut date is passed as null.
    if(tier1PriceUpdate != null && tier1PriceUpdate.getIndicator().equals("I") == false) {
      new OpenOptionOrderTask(this.getParent(),ac.getUser_2().getIsAgent(),clientCode,this.productParam.getOptionID(),nSide,nLotSize,
        numPrice,nOptionExpiryType,numStrikeLevel,numPayoutRate,null).execute();
    }
    else {
      showAlertMsg(parent,translated,t("Err_Market_Inactive_Fail"),false);
    }
    
    
  }
  /**
   * Sends the order off the UI thread with the values captured at click time, and reports the
   * reply in a dialog.
   */
  public class OpenOptionOrderTask extends ASAsyncTask {

    private Context context;
    private boolean bAgent;
    private String sClientCode;
    private int nOptionID;
    private int nSide;
    private BigDecimal nOrderSize;
    private BigDecimal numOrderPrice;
    private int nOptionExpiryType;
    private BigDecimal numStrikeLevel;
    private BigDecimal numPayoutRate;
    private String sCutDate;

    public OpenOptionOrderTask(Context context,boolean bAgent,
        String sClientCode,int nOptionID,int nSide,BigDecimal nOrderSize,
        BigDecimal numOrderPrice,int nOptionExpiryType,BigDecimal numStrikeLevel,BigDecimal numPayoutRate,String sCutDate) {

      this.context = context;
      this.bAgent = bAgent;
      this.sClientCode = sClientCode;
      this.nOptionID = nOptionID;
      this.nSide = nSide;
      this.nOrderSize = nOrderSize;
      this.numOrderPrice = numOrderPrice;
      this.nOptionExpiryType = nOptionExpiryType;
      this.numStrikeLevel = numStrikeLevel;
      this.numPayoutRate = numPayoutRate;
      this.sCutDate = sCutDate;
      
    }

    @Override
    protected FXResponse doInBackground(Void... arg0) {
      try {
        ac.getTradeMgr().getControlManager().getSessionID();
        // Any exception is printed and turned into a null result, which onPostExecute drops after
        // hiding the progress dialog.
        return ac.getTradeMgr().openOptionOrder(bAgent,sClientCode,nOptionID,nSide,
          nOrderSize,numOrderPrice,nOptionExpiryType,numStrikeLevel,numPayoutRate,sCutDate);
      } catch(Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    @Override
    protected void onPreExecute() {
      showProgressDialog(context,RS.T("Option Order"),RS.T("Waiting"),null);
    }

    @Override
    protected void onPostExecute(FXResponse resp) {
      hideProgressDialog();
      if(resp == null) {
        return;
      }

      // The response object is cast to OptionOrderReply.
      OptionOrderReply openOrderOptReply = (OptionOrderReply)resp.getResponseObj();

      String OrderId = openOrderOptReply.getMessage();
      int nReply = openOrderOptReply.getReply();
      int nOrdStatus = openOrderOptReply.getResult();
      boolean bManual = openOrderOptReply.getManual();

      // Result 1 marks acceptance. Manual orders show Pending; other orders get a message built
      // from the status, the order id and the reply code.
      boolean isOrderAccepted = nOrdStatus == 1;
      String sMsg = bManual ? RS.T("Pending") : StatusMessageConst.getOrderReturnMessage(
        ac.getResourceBundle(), nOrdStatus, OrderId, "", nReply, 0);

      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setTitle(RS.T("Option Order"));
      builder.setMessage(sMsg);

      // Not cancelable, so the user must press OK.
      builder.setCancelable(false);

      builder.setPositiveButton(RS.T("OK"),new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,int which) {
          if(which == DialogInterface.BUTTON_POSITIVE) {
            // Only an accepted order closes this screen, and an accepted manual order also opens
            // PendingPosition in the tab group. A rejected order leaves the screen open.
            if(isOrderAccepted) {
              finish();

              OpenOptionOrder.this.finish();
              if(bManual) {
                TabGroupActivity activity = (TabGroupActivity)getParent();
                activity.startChildActivity(PendingPosition.class.getName(),new Intent(activity,PendingPosition.class));
              }
            }
          }
        }
      });
      builder.show();
    }
  }
  }
