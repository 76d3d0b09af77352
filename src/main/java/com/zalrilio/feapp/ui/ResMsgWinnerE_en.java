package com.zalrilio.feapp.ui;

/**
 * English message table for the ResStringBundle contract. It holds no state besides the static
 * MSGS table and has no logic beyond handing that table back through getContents. Each key maps to
 * the text the UI shows in English, for example the key "Outstanding Orders" yields "Open
 * Positions" and "Size" yields "Lot Size".
 */
public class ResMsgWinnerE_en implements ResStringBundle {

    /**
     * Each row is a two-element array: index 0 is the lookup key and index 1 is the English
     * display text. A new row must keep that shape, since a row with one element or three no
     * longer fits the key-then-value pairing. Keys are often not the displayed words; prefixes
     * such as "Err_", "Val_", "Msg_", "Quote-", "Stmt-" or "FileChooser-" tell apart keys whose
     * English text may match, as "OK-Close", "OK-Save" and "OK-Search" all give "OK". Several keys
     * may map to the same text, as both "Err_CS_Logged" and "CS has currently logged in" read
     * "Customer Service has currently logged in".
     */
    public static final String[][] MSGS = {
        {" have login overrided", " have login overrided"}
        , {"1 Day", "Daily"}
        , {"1 min Chart", "1 Minute"}
        , {"15 min Chart", "15 Minutes"}
        , {"30 min Chart", "30 Minutes"}
        , {"4 Hourly Chart", "4 Hours"}
        , {"5 min Chart", "5 Minutes"}
        , {"Account Summary-Closing Price", "Market/Closing Price"}
        , {"Account Summary-Market Price", "Market/Closing Price"}
        , {"Add Binary Option Reply", "Add Binary Option Reply"}
        , {"Add General Option Reply", "Add General Option Reply"}
        , {"Add PRI Reply", "Add PRI Reply"}
        , {"Application Server is not Available now, please try later", "Connection failure is possibly caused by network problem."}
        , {"ar", "Arabic"}
        , {"As Size Of %1x%2", "As Size Of %1x%1"}
        , {"Auto Accept", "Market Auto"}
        , {"Bank Swift Code", "SWIFT Code"}
        , {"Bearish", "Down-Touch"}
        , {"Beyond the available range for strike", "Beyond the available range for strike"}
        , {"Big5", "中文繁體"}
        , {"Bullish", "Up-Touch"}
        , {"Buy Call", "Buy Call"}
        , {"Buy Put", "Buy Put"}
        , {"Call", "Call"}
        , {"Caps Lock is on", "<html><b> Caps Lock is on</b><br> Having Caps Lock on may cause you to enter your password incorrectly. <br><br> You should press Caps Lock to turn it off before entering your password. </html>"}
        , {"Cash", "Cash Settle"}
        , {"Cash Settle", "Cash Settle"}
        , {"CFD", "Commodity "}
        , {"CFD Order", "CFD"}
        , {"CFD1", "CFD"}
        , {"CFD-Buy Interest", "Buy Interest"}
        , {"CFD-Interest", "Interest"}
        , {"CFD-Interest swap", "swap"}
        , {"CFD-Sell Interest", "Sell Interest"}
        , {"CFD-Tab", "CFD"}
        , {"Change Password or Service Pin", "Change Password"}
        , {"Change Server Links", "Change Server Links"}
        , {"Change Service Password", "Change Service Pin"}
        , {"Change Service Password - Failed", "Change Service Pin - Failed"}
        , {"Chart-Points", "Points"}
        , {"Click here to change.", "Click here to change."}
        , {"client login", "client login"}
        , {"Client logined", "Client Logged in, override?"}
        , {"Close P/L", "Close P/L"}
        , {"Commodity_", "Commodity"}
        , {"Compare Chart", "Compare Chart"}
        , {"Confirm Overwrite", "Confirm Overwrite?"}
        , {"Confirm_InternalTransfer", "Confirm"}
        , {"ConfirmPremiumInSec", "Open Premium is refreshed, please confirm in %1 second"}
        , {"Connection try", "Connection failed after %1 tries. This may be due to slow or unstable internet connection.Please try again later."}
        , {"Credit", "Credit"}
        , {"CS has currently logined", "Customer Service has currently logged in"}
        , {"Curr.", "Product"}
        , {"CurrencyBase", "Base Currency"}
        , {"Current Premium", "Current Premium"}
        , {"Current Service Password", "Current Service Pin"}
        , {"Customer_Service_Limit_Log", "Set through CS"}
        , {"Customer_Service_Trading_Log", "Execute through CS"}
        , {"Custom-Tab", "Custom"}
        , {"D Slow Interval", "D Interval"}
        , {"Daily Chart", "Daily"}
        , {"Date exceeds today", "Date exceeds today."}
        , {"Day", "Day(s)"}
        , {"Dealer Accept", "Market Manual"}
        , {"Dealer Pending", "Processing order"}
        , {"Delivery Type", "Delivery Type"}
        , {"Demo 1", "Demo 1"}
        , {"Demo Account 1", "Demo Account 1"}
        , {"Demo Account NY4", "Demo Account NY4"}
        , {"Don't show successful reply", "Don’t show successful reply"}
        , {"Duration", "Duration"}
        , {"Early Settle", "Early Settle"}
        , {"Effective From", "Effective Date"}
        , {"Effective Limit Order", "Effective"}
        , {"EFP Settle Date", "Settle Date"}
        , {"en", "English"}
        , {"EnableLocationSetting", "Enable Location Setting"}
        , {"enfx", "English"}
        , {"Err_Account_Not_Active", "Account is not active"}
        , {"Err_Account_Not_Active_Contact_Customer_Support", "Account is not active. Please contact Customer Support for more details:\n %1"}
        , {"Err_Acct_Status", "Account Status Error"}
        , {"Err_Activate_Client_To_Access", "You must have activated at least one client account to access this page. <html><A HREF=%1>Click  here</A> to manage client accounts."}
        , {"Err_Activated_By_Client", "Activated By Client"}
        , {"Err_Activated_Client_Not_Allowed", "Client has not changed the initial password/service pin"}
        , {"Err_Agent_Logged", "Your agent has currently logged in on your behalf"}
        , {"Err_Application_Server_Down", "Connection failure is possibly caused by network problem."}
        , {"Err_Cannot_Remove_CS_From_Cluster", "CS Removal Fail"}
        , {"Err_Client_Override", "Invalid User Session, Login Might Be Overridden – Failed."}
        , {"Err_CS_Activate_Client_Limit_Exceed", "CS can only activate %1 client at a time"}
        , {"Err_CS_Already_In_Cluster", "CS already in this cluster"}
        , {"Err_CS_In_Other_Cluster", "CS is in other cluster"}
        , {"Err_CS_Logged", "Customer Service has currently logged in"}
        , {"Err_CS_Switch_Itself", "CS Switch Fail - Cannot switch to itself"}
        , {"Err_Date_Exceeds_Today", "Date exceeds today."}
        , {"Err_Diff_Must_Below_OCO", "Difference between Limit and Stop Prices below minimum OCO requirement %1 - Failed"}
        , {"Err_Exceed_Max_Lot", "Maximum Lot Size exceeded - Failed"}
        , {"Err_Fail_To_Get_Chart_Data", "Fail to get chart data, there might be network connection problem OR the charting server is down!"}
        , {"Err_Fail_To_Get_News", "Fail to get news, there might be network connection problem OR the news server is down!"}
        , {"Err_Fatal", "Fatal Error. Please reload %1 and force to override account in your next login."}
        , {"Err_Fix_Svc_Length", "The length of service pin should be %1."}
        , {"Err_Insuff_EM", "Insufficient Variation Margin, <BR>You Must Hedge Settle"}
        , {"Err_Insuff_EM_Fail", "Insufficient Variation Margin - Failed"}
        , {"Err_Insuff_EM_Hedge_Settle", "Insufficient Variation Margin - Invalid Settle Size. Hedge Settle is Available"}
        , {"Err_Invalid_Batch_Request", "Invalid Batch Request"}
        , {"Err_Invalid_Char_PW", "Password contains invalid characters."}
        , {"Err_Invalid_Char_Usercode", "Login name contains invalid characters."}
        , {"Err_Invalid_Confirm_Password", "Invalid New Password In Confirmation Box. Please Enter Again."}
        , {"Err_Invalid_Confirm_Svc_Password", "Invalid New Service Pin In Confirmation Box. Please Enter Again."}
        , {"Err_Invalid_CS_LoginID", "Login is not CS"}
        , {"Err_Invalid_CS_SessionDest", "CS Switch Fail - Cannot switch to CS"}
        , {"Err_Invalid_CS_SessionSrc", "CS Switch Fail - Cannot switch from CS"}
        , {"Err_Invalid_Curr_Password", "Invalid Current Password. Please Enter Again."}
        , {"Err_Invalid_Curr_Svc_Password", "Invalid Current Service Pin. Please Enter Again."}
        , {"Err_Invalid_Custom_Reduce_Limit_Settle_size", "Invalid remaining size for the Order # %1"}
        , {"Err_Invalid_Front_End", "Unauthorized Access"}
        , {"Err_Invalid_Limit_Open", "Invalid Limit Open Order - Failed"}
        , {"Err_Invalid_Limit_Open_Info", "Invalid Limit Open Info - Failed"}
        , {"Err_Invalid_Limit_Settle_Info", "Invalid Limit Settle Info - Failed"}
        , {"Err_Invalid_Limit_Settle_Order", "Invalid Limit Settle Order - Failed"}
        , {"Err_Invalid_Login", "Invalid Login"}
        , {"Err_Invalid_New_Password", "Invalid New Password. Please Enter Again."}
        , {"Err_Invalid_New_Svc_Password", "Invalid New Service Pin. Please Enter Again."}
        , {"Err_Invalid_No_Per_Page", "Invalid Page Size, Please enter again."}
        , {"Err_Invalid_Order", "Invalid Order."}
        , {"Err_Invalid_Order_Status_Fail", "Invalid Order Status - Failed"}
        , {"Err_Invalid_Password", "Invalid Password"}
        , {"Err_Invalid_Remain_Outstanding", "Invalid Remaining Outstanding Size - Failed"}
        , {"Err_Invalid_Session_Override", "Invalid User Session. Daily rollover in progress or login might be overridden – Failed"}
        , {"Err_Invalid_Svc_Password", "Invalid Service pin"}
        , {"Err_Less_than_Min_Lot", "Less than Minimum Lot Size - Failed"}
        , {"Err_Limit_Must_Above_Market", "Limit Price must above Market Price by %1 - Failed"}
        , {"Err_Limit_Must_Below_Market", "Limit Price must below Market Price by %1 - Failed"}
        , {"Err_Limit_Open", "Price is Outdate, Limit Open is Unsuccessful, Please Retry"}
        , {"Err_Limit_Settle", "Price is Outdate, Limit Settle is Unsuccessful, Please Retry"}
        , {"Err_Liquidation_Only", "Liquidation only, this product is not allow to open"}
        , {"Err_Lock_Acct", "Consecutive login fail, account locked."}
        , {"Err_Logged", "This account is already logged in (possibly if you did not logout during the last session)"}
        , {"Err_Login", "Another party has logged in using your account, or your login has expired due to inactivity.<BR><BR>If you would like to resume trading please click <A HREF%1>here</A> to login again."}
        , {"Err_Logout", "Logout Error"}
        , {"Err_Market_Inactive_Fail", "Market Inactive - Failed"}
        , {"Err_Market_Price_Changed", "Market Price Changed - Failed"}
        , {"Err_Max_Log", "Entered size exceed max lot size - Failed"}
        , {"Err_Max_Total_Settle_Size", "Maximum Total Settle Size"}
        , {"Err_Min_Length", "Minimum length of the passwords is %1. Please enter again."}
        , {"Err_Min_Log", "Entered size below min lot size - Failed"}
        , {"Err_Min_Svc_Length", "Minimum length of the service pin is %1. Please enter again."}
        , {"Err_Miss_Acct_Bal_Fail", "Missing Account Balance - Failed"}
        , {"Err_Missing_Info", "Missing login information"}
        , {"Err_Net_Position_Size", "Max. Net Position Reached"}
        , {"Err_No_Existing_Limit_Settle_Ticket", "No Existing Limit Settle Ticket for this Outstanding Order."}
        , {"Err_No_Order_During_Time_Break", "No Order during Time Break"}
        , {"Err_No_Order_On_Market_Closed", "No Order on Market Closed"}
        , {"Err_No_Order_On_Market_Holiday", "No Order on Market Holiday"}
        , {"Err_No_Other_Limit_Settle_Ticket", "No Other Limit Settle Ticket for this Outstanding Order."}
        , {"Err_Non_Numerical_Svc_Pin", "The Service Pin must be numerical digit (0-9)"}
        , {"Err_Open_Order_On_Maturity_Day", "No Open Order on Maturity day"}
        , {"Err_Order_Fully_Settled", "Order has been fully settled - Failed"}
        , {"Err_Outstanding_Size", "Exceed Max Outstanding Size - Failed"}
        , {"Err_Outstanding_Size_Limit_Reach", "Exceed Outstanding Size Limit"}
        , {"Err_Page_Size_0_limit", "Page Size must be greater than 0."}
        , {"Err_Pending_Or_Requote", "Order Pending or Requoting - Failed"}
        , {"Err_Price_Reached", "Price is reached - Failed"}
        , {"Err_Process_By_Other_Fail", "Processing by others - Failed"}
        , {"Err_Same_As_Old_Password", "New password cannot be the same as the current password."}
        , {"Err_Same_As_Old_Svc_Password", "New service pin cannot be the same as the current service pin."}
        , {"Err_Select_Order", "Please select at least one order to accept/reject."}
        , {"Err_Size_Below_Min", "Lot Size below Minimum Requirement - Failed"}
        , {"Err_Size_Exceed_Max", "Lot Size exceed Maximum Limit - Failed"}
        , {"Err_Size_Exceed_Outstanding", "Size of order exceeded Outstanding Size - Failed"}
        , {"Err_Stop_Loss_Must_Above_Open_Price", "Stop Loss must above Open Price by %1 pips - Failed"}
        , {"Err_Stop_Loss_Must_Below_Open_Price", "Stop Loss must below Open Price by %1 pips - Failed"}
        , {"Err_Stop_Must_Above_Market", "Stop Price must above market price by %1 - Failed"}
        , {"Err_Stop_Must_Below_Market", "Stop Price must below market price by %1 - Failed"}
        , {"Err_System_Busy", "System busy. Please retry later - Failed"}
        , {"Err_Take_Profit_Must_Above_Open_Price", "Take Profit must above Open Price by %1 pips - Failed"}
        , {"Err_Take_Profit_Must_Below_Open_Price", "Take Profit must below Open Price by %1 pips - Failed"}
        , {"Err_Time_Either_Barrier_Must_Entered", "Either upper or lower barrier must be entered."}
        , {"Err_Time_Excess_Minute_Range", "Invalid Activated Time, it is only allowed to set the time %1 minutes later."}
        , {"Err_Time_Excess_Week_Range", "Invalid Activated time, it is only allowed to place the time order up to %1 weeks from this week."}
        , {"Err_Time_Lower_Only_X_Down_Price_Allowed", "Allowable range of lower barrier to market price is restricted to %1% down of the market price"}
        , {"Err_Time_Lower_Only_X_Up_Price_Allowed", "Allowable range of lower barrier to market price is restricted to %1% up of the market price"}
        , {"Err_Time_Only_Minute_Precision_Allowed", "Invalid Activated Time, it is only allowed to set precision up to minute."}
        , {"Err_Time_Only_X_Minute_After_Day_End_Allowed", "Invalid Activated time, it is only allowed to set the time %1 minutes after the day end."}
        , {"Err_Time_Only_X_Minute_After_Protection", "Invalid activated time, it is only allowed to place the time order %1 mins later from now."}
        , {"Err_Time_Only_X_Minute_Before_Day_End_Allowed", "Invalid Activated time, it is only allowed to set the time %1 minutes before the day end."}
        , {"Err_Time_Only_X_Minute_Interval_Allowed", "Invalid Activated Time, it is only allowed to set the time at every %1 minute interval."}
        , {"Err_Time_Order_Not_Allowed", "Time Activated Order is not allowed"}
        , {"Err_Time_Upper_Must_Greater_Than_Lower", "Upper Barrier Price must be greater than Lower Barrier Price"}
        , {"Err_Time_Upper_Only_X_Down_Price_Allowed", "Allowable range of upper barrier to market price is restricted to %1% down of the market price"}
        , {"Err_Time_Upper_Only_X_Up_Price_Allowed", "Allowable range of upper barrier to market price is restricted to %1% up of the market price"}
        , {"Err_Transaction", "Transaction Error"}
        , {"Err_Transaction_Fail", "Transaction Error - Failed"}
        , {"Err_Unmatch_Password", "New password doesn't match. Please enter again."}
        , {"Err_Unmatch_Svc_Password", "New service pin doesn't match for confirmation."}
        , {"Err_Used_Password", "Password has been used before, please enter a new password."}
        , {"Execute Date - Option", "Execute Date"}
        , {"Execute Date With Settle", "Execute Date"}
        , {"Execute Price", "Price"}
        , {"Expiring", "Expiring"}
        , {"Expiry Date", "Expiry Date (CFD Only)"}
        , {"Expiry Day", "Expiry Day"}
        , {"Expiry Price", "Expiry Price"}
        , {"Failed to reconnect for 5 times, system is going to exit", "Failed to reconnect for 5 times, system is going to exit."}
        , {"Failed to reconnect. Please logout and login again later", "Failed to reconnect. Please logout and login again later."}
        , {"FileChooser-Abort file chooser dialog", "Abort file chooser dialog"}
        , {"FileChooser-All Files", "All Files"}
        , {"FileChooser-Attributes", "Attributes"}
        , {"FileChooser-Cancel", "Cancel"}
        , {"FileChooser-Create New Folder", "New Folder"}
        , {"FileChooser-Details", "Details"}
        , {"FileChooser-File Name", "File Name"}
        , {"FileChooser-Files of Type", "Files of Type"}
        , {"FileChooser-Home", "Home"}
        , {"FileChooser-List", "List"}
        , {"FileChooser-Look In", "Look In"}
        , {"FileChooser-Modified", "Modified"}
        , {"FileChooser-Name", "Name"}
        , {"FileChooser-New Folder", "New Folder"}
        , {"FileChooser-Open", "Open"}
        , {"FileChooser-Open File", "Open File"}
        , {"FileChooser-Open selected directory", "Open selected directory"}
        , {"FileChooser-Open selected file", "Open selected file"}
        , {"FileChooser-Refresh", "Refresh"}
        , {"FileChooser-Save", "Save"}
        , {"FileChooser-Save In", "Save In"}
        , {"FileChooser-Save selected file", "Save selected file"}
        , {"FileChooser-Size", "Size"}
        , {"FileChooser-Type", "Type"}
        , {"FileChooser-Up One Level", "Up One Level"}
        , {"FileChooser-View", "View"}
        , {"Floating Lock Amount", "Floating Lock Amount"}
        , {"Forgot Password", "Forgot Password"}
        , {"fr", "Français"}
        , {"From: %1 to: %1", "From: %1 to: %1"}
        , {"From_2", "&nbsp;"}
        , {"FSTO D Color", "D Color"}
        , {"FSTO K Color", "K Color"}
        , {"FX", "Forex"}
        , {"FX1", "FX"}
        , {"FX2", "Forex 2"}
        , {"GB", "简体中文"}
        , {"General", "General"}
        , {"General-Tab", "General"}
        , {"Go to page 2", "&nbsp;"}
        , {"GotoSettings", "Go to Settings"}
        , {"Hide Full Record", "Hide Full Record"}
        , {"Historical-Open Premium", "Open Premium"}
        , {"Hit", "Hit"}
        , {"Hit Price", "Hit Price"}
        , {"Hit Time", "Hit Time"}
        , {"Hourly Chart", "1 Hour"}
        , {"hu", "Magyar"}
        , {"Ichimoku Kinko Hyo - IKH", "Ichimoku Kinko Hyo - IKH"}
        , {"id", "Bahasa Indonesia"}
        , {"Import Chart Data", "Import Chart Data"}
        , {"Insufficient EM, Cancelled", "Insufficient EM, Cancelled."}
        , {"Insufficient EM, Partially Done", "Insufficient EM, Partially Done."}
        , {"Interest Received", "Profit Received"}
        , {"Interest swap", "swap"}
        , {"Interest/swap", "Interest swap"}
        , {"InternalFrameTitlePane-Close", "Close"}
        , {"InternalFrameTitlePane-Maximize", "Maximize"}
        , {"InternalFrameTitlePane-Minimize", "Minimize"}
        , {"InternalFrameTitlePane-Move", "Move"}
        , {"InternalFrameTitlePane-Restore", "Restore"}
        , {"InternalFrameTitlePane-Shade", "Shade"}
        , {"InternalFrameTitlePane-Size", "Size"}
        , {"Invalid Expected Interest", "Invalid Target Return"}
        , {"Invalid High/Low Trigger", "Invalid High/Low Trigger"}
        , {"Invalid Investment Amount", "Invalid Invest Amount"}
        , {"Invalid OTP", "Invalid OTP"}
        , {"Invalid Payout Rate", "Invalid Payout Rate"}
        , {"Invalid Return Rate", "Invalid Target Return Rate"}
        , {"Invalid Strike Price", "Invalid Strike Price"}
        , {"Invalid structure", "Invalid Rate Table"}
        , {"Invest Amount", "Invest Amount"}
        , {"IVT Live Account", "Live Account"}
        , {"ja", "日本語"}
        , {"JP", "日本語"}
        , {"jpdj", "日本語"}
        , {"jpdjsc", "日本語"}
        , {"K Fast Interval", "K Interval"}
        , {"kr", "한국어"}
        , {"Layout Loading Fail, cannot read file", "Layout Loading Fail, cannot read file."}
        , {"Layout Saving Fail, cannot write file", "Layout Saving Fail, cannot write file."}
        , {"Limit Open Buy At", "Limit Open Buy"}
        , {"Limit Open Sell At", "Limit Open Sell"}
        , {"Limit Price shouldn't go beyond market price by %1%", "Limit Price shouldn't beyond from market price by %1%"}
        , {"Limit Settle on chart", "Limit Settle"}
        , {"Liquidation", "Closed Position"}
        , {"Live Account NY4", "Live Account NY4"}
        , {"LocationNotAllowed", "This app is not allowed in your location"}
        , {"Lock Amount", "Lock Amount"}
        , {"Lock Order", "Lock Order"}
        , {"Lock Product", "Lock Product"}
        , {"LoginClient-OK", "OK"}
        , {"Logout_Msg", "Logout?"}
        , {"Long Binary", "Long Binary"}
        , {"Lower NTL", "Lower NTL"}
        , {"Margin Settlement", "Margin Settlement"}
        , {"Margin Withdrawal", "Withdraw Margin"}
        , {"Market Closed Product", "Market Closed"}
        , {"Market Price-Short", "Market"}
        , {"Market Settle 2", "Market Settle"}
        , {"Market Settle on chart", "Market Settle"}
        , {"Market Settle Ticket", "Market Settle"}
        , {"Max. Dev", "Max. Deviation"}
        , {"Max. Step", "Max. Acceleration Factor"}
        , {"Maximum Invest Amount Exceeded", "Maximum Invest Amount Exceeded"}
        , {"Maximum records", "Maximum 200 records"}
        , {"Maximum Settle Size", "Maximum Settle Size %1 of %1"}
        , {"Mini Account", "Horizon Mini"}
        , {"Month", "Month(s)"}
        , {"Monthly Account Statement", "Account Statement"}
        , {"Monthly Chart", "1 Month"}
        , {"Msg_Agent_Mode_Not_Allowed", "CS mode login is not allowed!"}
        , {"Msg_Cal_EM", "Calculating Client Effective Margin..."}
        , {"Msg_Click_to_Add_Limit_Settle", "Please Click on Add to Place a Limit Settle"}
        , {"Msg_First_Change_Password", "First time login or password reset. You need to change the password."}
        , {"Msg_First_Change_ServicePin", "First time login or service pin reset. You need to change the service pin."}
        , {"Msg_Hedge_Settle_Not_Avaible", "Hedge Settle Is Not Available."}
        , {"Msg_Hedge_Settle_Not_Available", "Hedge Settle Is Not Available."}
        , {"Msg_Logout", "You have now logged out. Thanks for using the %1 System."}
        , {"Msg_Logout_Confirm", "Logout?"}
        , {"Msg_News_Details_Not_Available", "News contents not available for demo account"}
        , {"Msg_No_Acct_Balance_Record", "No Account Balance Record."}
        , {"Msg_No_Action", "No action specified!"}
        , {"Msg_No_Active_Client", "No Client Account Activated"}
        , {"Msg_No_ForexProduct_Record", "No Forex Product Record"}
        , {"Msg_No_Limit_Open", "No Limit Open Found."}
        , {"Msg_No_Limit_Open_for_Edit", "No Limit Open Ticket Found for Editing."}
        , {"Msg_No_Limit_Open_Log", "No Limit Open Log Found."}
        , {"Msg_No_Limit_Settle", "No Limit Settle Order Found."}
        , {"Msg_No_Limit_Settle_Log", "No Limit Settle Log Found."}
        , {"Msg_No_Outstanding", "No Outstanding Order Found."}
        , {"Msg_No_Outstanding_Orders", "No Outstanding Order Found."}
        , {"Msg_No_Settle_Order", "No Settled Order Found."}
        , {"Msg_No_Trade_Log", "No Trading Log Found."}
        , {"Msg_No_Transaction", "No Transaction Found."}
        , {"Msg_Password_Expired", "Password is expired. You need to change the password."}
        , {"Msg_Password_Will_Expire", "Password will be expired in %1 days. Please change the password."}
        , {"Network Failure", "Server maintainance in progress or network connection failure. Please try again later. "}
        , {"New Service Password", "New Service Pin"}
        , {"New_app_available_Horizon", "Sample Securities Horizon ended on March 31, 2017. To download the new trading system Horizon Auton please go from here ."}
        , {"New_app_available_Tokin", "Tradesquare ended on March 31, 2017. To download the new trading system Tokin Auton please go from here ."}
        , {"New_version_available", "New version is found, please get the lastest version."}
        , {"NO_ACCOUNT_TYPE_SELECTION", "Please select an account type."}
        , {"No-Order", "No"}
        , {"NoThanksExit", "No and exit"}
        , {"numAvailableSellQty", "Available Sell Qty"}
        , {"OK-Close", "OK"}
        , {"OK-Save", "OK"}
        , {"OK-Search", "OK"}
        , {"One Click Liquidation Disclaimer", "<html>By enabling this option, clicking settle button will close out all of the lots in your open position without confirmation.<br>Are you sure you want to enable this feature?</html>"}
        , {"One-time Password", "One-time Password"}
        , {"Only %1 %2s can be viewed.", "Only %1 %1s can be viewed."}
        , {"Open Buy on chart", "Open Buy"}
        , {"Open Premium", "Open Premium"}
        , {"Open Sell on chart", "Open Sell"}
        , {"Option - Exercised", "Exercised"}
        , {"Option - Expiry Date", "Expiry Date"}
        , {"Option - Expiry Time", "Expiry Time"}
        , {"Option - Tenor", "Tenor"}
        , {"Option Order Init", "Option Order Init"}
        , {"Option Premium", "Option Premium"}
        , {"Option Type", "Option Type"}
        , {"Option-Tab", "Option"}
        , {"Order P/L", "Order P/L"}
        , {"OTP", "OTP"}
        , {"OTP Authentication", "OTP Authentication"}
        , {"Outstanding Investment Amount", "Outstanding Investment Amount"}
        , {"Outstanding Orders", "Open Positions"}
        , {"Panel-Close", "Close"}
        , {"Parameters", "Parameters"}
        , {"Password already been used before, please enter a new password", "Password already been used before, please enter a new password."}
        , {"PasswordComplexity_1", "Combination of upper, lower and number"}
        , {"PasswordComplexity_2", "At least any 2 combination of upper, lower and number"}
        , {"Payout Rate Changed", "Payout Rate Changed - Failed"}
        , {"Performance", "Performance"}
        , {"Plain Vanilla", "Plain Vanilla"}
        , {"Please enter the One-Time Password in your Google Authenticator", "Please enter the One-Time Password in your Google Authenticator"}
        , {"Please input server link", "Please input server link"}
        , {"Position Settle", "Position Settle"}
        , {"Preferences-Save", "Save"}
        , {"Premature Penalty", "Premature Penalty"}
        , {"Premature Settlement Amount", "Premature Settlement Amount"}
        , {"PRI", "PRI"}
        , {"PRI Return Rate Loading", "PRI Return Rate Loading"}
        , {"Processed Date", "Processed Date"}
        , {"Processing, please wait", "Processing, please wait."}
        , {"Product Facts", "Product Facts"}
        , {"Profit-Taking Condition", "Direction"}
        , {"Put", "Put"}
        , {"PV-Notice", "Notice"}
        , {"PV-Notice-Content", "Please kindly note that if the prediction on “Sell Option” is matched with the market’s performance, the open premium will be acquired as profit. If the prediction is inconsistence with the market’s performance, the difference between strike price and market price will lead to a loss. Like other CFD products, the loss will be increased as there is increase in the difference between strike price and market price."}
        , {"Quote-% Change", "% Change"}
        , {"Quote-Ask", "Ask"}
        , {"Quote-Bid", "Bid"}
        , {"Quote-Bid for Sell, Ask for Buy", "Bid for Sell, Ask for Buy."}
        , {"Quote-Category", "Category"}
        , {"Quote-Curr.", "Product"}
        , {"Quote-High Bid", "High Bid"}
        , {"Quote-Low Bid", "Low Bid"}
        , {"Quote-Name", "Name"}
        , {"Quote-Pips Change", "Pips Change"}
        , {"Quote-Prev Ask", "Prev Ask"}
        , {"Quote-Prev Bid", "Prev Bid"}
        , {"Quote-Prev Close", "Prev Close"}
        , {"Quote-Product", "Product"}
        , {"Quote-Quote Data is not available now, Retrying...", "Quote Data is not available now, Retrying..."}
        , {"Quote-Time", "Time"}
        , {"Quote-Today Close", "Today Close"}
        , {"Quote-Today Open", "Today Open"}
        , {"Re-Enter New Service Password", "Re-Enter New Service Pin"}
        , {"RefreshPremiumBeforeOrder", "Please manual refresh the most updated premium before you submit the trade!"}
        , {"Remaining Time", "Remaining Time"}
        , {"Remove", "Remove"}
        , {"Remove All", "Remove All"}
        , {"Requote", "Pending Orders"}
        , {"Requote - Option", "Pending Orders - Option"}
        , {"Restore Default", "Restore Default"}
        , {"Result_Amend_Success", "Succeeded"}
        , {"Result_Cancel_Success", "Cancel Success"}
        , {"Result_Password_Changed", "Change Password - Succeeded"}
        , {"Result_Svc_Password_Changed", "Change Service Pin - Succeeded"}
        , {"Return Rate", "Return Rate"}
        , {"Rollover Charge-Buy Interest", "Buy Rollover Charge"}
        , {"Rollover Charge-Interest", "Rollover Charge"}
        , {"Rollover Charge-Interest swap", "Rollover Charge Swap"}
        , {"Rollover Charge-Interest Type", "Rollover Charge Type"}
        , {"Rollover Charge-Interest/swap", "Rollover Charge Swap"}
        , {"Rollover Charge-Rollover Interest", "Rollover Charge"}
        , {"Rollover Charge-Sell Interest", "Sell Rollover Charge"}
        , {"ru", "Russian"}
        , {"Secret Key", "Secret Key"}
        , {"Secret key copy success", "Copy the secret key successfully!"}
        , {"Sell Call", "Sell Call"}
        , {"Sell Put", "Sell Put"}
        , {"Send Error Log", "Send Error Log"}
        , {"Server Trading Date", "Server Trade Date"}
        , {"Service Password", "Service Pin"}
        , {"Session", "Session"}
        , {"Setting", "Settings"}
        , {"Settle All", "Settle All"}
        , {"Settle General Option Reply", "Settle General Option Reply"}
        , {"Settle Option Order", "Settle Option Order"}
        , {"Settle Type", "Settle Type"}
        , {"Settlement Limit", "Settlement Limit"}
        , {"Short Binary", "Short Binary"}
        , {"Short Binary Init", "Short Binary Init"}
        , {"Show Full Record", "Show Full Record"}
        , {"Show Statement by Date Range", "Show Statement"}
        , {"Size", "Lot Size"}
        , {"Spot", "Spot"}
        , {"SSTO D Color", "D Color"}
        , {"SSTO K Color", "K Color"}
        , {"Step", "Acceleration Factor"}
        , {"Stmt-Adjustment Records", "Adjustment Records"}
        , {"Stmt-CCY", "CCY"}
        , {"Stmt-Date", "Date"}
        , {"Stmt-Deposit", "Deposit"}
        , {"Stmt-In", "In"}
        , {"Stmt-Margin In and Out Records", "Margin In and Out Records"}
        , {"Stmt-Net Adjustment", "Net Adjustment"}
        , {"Stmt-Net Margin In/Out", "Net Margin In/Out"}
        , {"Stmt-Out", "Out"}
        , {"Stmt-Withdrawal", "Withdrawal"}
        , {"Strategy", "Strategy"}
        , {"Strike", "Strike"}
        , {"Strike cannot exceed the above preset range", "Strike cannot exceed the above preset range"}
        , {"Submit Order", "Submit"}
        , {"Submit-Internal Transfer", "Submit"}
        , {"Submit-Switch Account", "Submit"}
        , {"Success_CS_Switch", "CS Switch Success"}
        , {"Success_limit_order", "Succeeded"}
        , {"Success_Order", "Succeeded"}
        , {"Success_Remove_CS", "CS Removal Success"}
        , {"Success_withdrawal", "Withdraw success"}
        , {"Target Return", "Target Return"}
        , {"The above return percentages are annualized", "The above return percentages are annualized"}
        , {"The option has no economic value", "The option has no economic value"}
        , {"Tick Chart", "Tick"}
        , {"Time Frame", "Time Frame"}
        , {"To calculate P/L, Enter Pips", "To calculate P/L, Enter Pips."}
        , {"To calculate P/L, Enter Ticks", "To calculate P/L, Enter Ticks."}
        , {"To calculate Pips, Enter P/L", "To calculate Pips, Enter P/L."}
        , {"To calculate Ticks, Enter P/L", "To calculate Ticks, Enter P/L."}
        , {"To_2", "&nbsp;"}
        , {"To_InternalTransfer", "To"}
        , {"Trade Day", "Trade Day"}
        , {"Trading Log", "Trading Journal"}
        , {"Trading Log - Option", "Trading Journal - Option"}
        , {"Upper NTL", "Upper NTL"}
        , {"Use default link.", "Using default link."}
        , {"User code", "Login ID"}
        , {"Val_Amount_Must_Greater_Min", "Amount must be greater than %1"}
        , {"Val_Confirm_Cancel_Limit_Open", "Confirm to cancel the Limit Open Order?"}
        , {"Val_Confirm_Cancel_Limit_Settle", "Confirm to cancel the Limit Settle Order?"}
        , {"Val_Confirm_Order", "Confirm Order?"}
        , {"Val_Confirm_Process", "Confirm To Process?"}
        , {"Val_Confirm_Process_Order", "Confirm To Process?"}
        , {"Val_Confirm_withdrawal", "Confirm to withdraw?"}
        , {"Val_Date_Range", "Invalid Date Range."}
        , {"Val_Enter_Amount_For_Withdrawal", "Please enter withdrawal amount"}
        , {"Val_Enter_Curr_Password", "Please Enter Current Password."}
        , {"Val_Enter_Curr_Svc_Password", "Please Enter Current Service Pin."}
        , {"Val_Enter_Limit_N_Stop_OCO", "Please enter both Limit and Stop price for OCO order!"}
        , {"Val_Enter_Limit_Or_Stop", "Please enter Limit Price or Stop Price."}
        , {"Val_Enter_New_Password", "Please Enter New Password."}
        , {"Val_Enter_New_Svc_Password", "Please Enter New Service Pin."}
        , {"Val_Enter_No_Per_Page", "Please enter Page Size."}
        , {"Val_Enter_Password", "Please enter the password"}
        , {"Val_Enter_Size_For_1_Client", "Please enter a Size for at least one client."}
        , {"Val_Enter_Usercode", "Please enter user name."}
        , {"Val_GTF_Or_Daily", "Please select GTF or Daily."}
        , {"Val_Input_Open_Or_Settle_Size", "Please input at least one open size or one settle size."}
        , {"Val_Internal_Transfer_Min", "Minimum transfer amount is %1"}
        , {"Val_Invalid_Amount_Enter_Again", "Invalid withdrawal amount, Please enter again."}
        , {"Val_Invalid_Char_Password", "Password contains invalid characters."}
        , {"Val_Invalid_Price", "Invalid Limit Price."}
        , {"Val_Invalid_Price_DL", "Invalid Limit Price Decimal Length"}
        , {"Val_Invalid_Size", "Invalid Order Size."}
        , {"Val_Invalid_Size_Enter_Again", "Invalid Size. Please enter again."}
        , {"Val_Invalid_Stop_Price", "Invalid Stop Price."}
        , {"Val_Invalid_Stop_Price_DL", "Invalid Stop Price Decimal Length"}
        , {"Val_Invalid_Transfer_Amount_Enter_Again", "Invalid transfer amount, Please enter again."}
        , {"Val_Price_Exceed_Max", "Limit Price cannot exceed maximum value"}
        , {"Val_Price_Greater_0", "Limit Price must be greater than 0"}
        , {"Val_ReEnter_New_Password", "Please Re-Enter New Password."}
        , {"Val_ReEnter_New_Svc_Password", "Please Re-Enter New Service Pin."}
        , {"Val_Select_BS", "Please select B/S."}
        , {"Val_Select_Client", "Please Select Client."}
        , {"Val_Select_Currency", "Please select Currency."}
        , {"Val_Select_Limit_Settle_Size", "Please select limit settle size."}
        , {"Val_Select_Limit_Size", "Please select limit size."}
        , {"Val_Select_Limit_Type", "Please select an Limit Type."}
        , {"Val_Select_Order_Type", "Please select an Order Type."}
        , {"Val_Select_Product", "Please select Product."}
        , {"Val_Select_Size", "Please select settle size."}
        , {"Val_Settle_Greater_Than_Max", "Total settle size (%1) greater than maximum settle size (%1)"}
        , {"Val_Settle_Same_Number_Of_Buy_Sell_Order", "Please settle same number of buy orders as sell orders"}
        , {"Val_Size_Greater_0", "Order Size must be greater than 0"}
        , {"Val_Size_Must_Greater_0", "Size must be greater than 0"}
        , {"Val_Stop_Loss_Invalid_Price", "Invalid Stop Loss Price."}
        , {"Val_Stop_Loss_Invalid_Price_DL", "Invalid Stop Loss Decimal Length"}
        , {"Val_Stop_Loss_Price_Exceed_Max", "Stop Loss cannot exceed maximum value"}
        , {"Val_Stop_Loss_Price_Greater_0", "Stop Loss must be greater than 0"}
        , {"Val_Stop_Price_Exceed_Max", "Stop Price cannot exceed maximum value"}
        , {"Val_Stop_Price_Greater_0", "Stop Price must be greater than 0"}
        , {"Val_Take_Profit_Invalid_Price", "Invalid Take Profit."}
        , {"Val_Take_Profit_Invalid_Price_DL", "Invalid Take Profit Decimal Length"}
        , {"Val_Take_Profit_Price_Exceed_Max", "Take Profit cannot exceed maximum value"}
        , {"Val_Take_Profit_Price_Greater_0", "Take Profit must be greater than 0"}
        , {"Val_Withdrawal_Greater_Than_VM", "Withrawal amount is greater than VM"}
        , {"Vanilla", "Plain Vanilla"}
        , {"Vanilla 1 Day", "Vanilla 1 Day"}
        , {"Vanilla 1 Month", "Vanilla 1 Month"}
        , {"Verifying", "Verifying"}
        , {"View - Option", "View"}
        , {"View Outstanding Orders", "View Open Positions"}
        , {"Week", "Week(s)"}
        , {"Weekly Chart", "1 Week"}
        , {"Year", "Year(s)"}
        , {"Yes-Order", "Yes"}
        , {"zh_GB", "简体中文"}
        , {"zh_s", "简体中文"}
        , {"zh_t", "繁體中文"}
        , {"zh_TW", "繁體中文"}
    };

    /**
     * Implements the single accessor required by ResStringBundle, returning the whole key/value
     * table in one call rather than one entry at a time.
     */
    @Override
    public String[][] getContents() {
        // Returns the static array itself, not a copy, so every caller gets the same object. A
        // caller that changes a row or an element changes the text every later caller sees.
        // Because MSGS is final, the field can never point at a different array, but the rows
        // inside it stay mutable.
        return MSGS;
    }
}
