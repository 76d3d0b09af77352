/*
 * Supplies the Traditional Chinese user-interface texts as a fixed two-column string table that
 * callers read through getContents. The table is built once in a static initializer when the class
 * loads, and no method changes it afterwards. Instances keep no state of their own, so every
 * instance hands back the same table. Matching a key to its text is left to the code that consumes
 * getContents. This class does no searching, formatting or placeholder substitution, so handling
 * of unknown keys and filling of "%1", "%2" or "%d" is also up to that consumer.
 */
package com.zalrilio.feapp.ui;

/**
 * Implements ResStringBundle and declares no constructor, so Java supplies the default no-argument
 * one, and creating an instance needs no arguments and cannot fail. Its only data is the static
 * MSGS table, so any number of instances share that one table and cost nothing beyond the object
 * itself. When editing, add a row as a two-element {key, text} pair anywhere in the initializer.
 * Lookup does not rely on position, and the array length grows by one with each new row.
 */
public class ResMsgE_zh_TW extends java.lang.Object implements ResStringBundle {

    /**
     * Each row is a pair: the key at index 0, the Traditional Chinese text at index 1. Every row
     * must keep exactly two elements, because nothing here checks row length. Keys are stored
     * exactly as written, so the leading space in the first four keys and the trailing space in
     * some "Invalid ... Price" keys are part of the key. Two different keys may share the same
     * text, as "Account Not Active" and "Err_Account_Not_Active" do. Rows run roughly in
     * alphabetical key order, and "No Change" is appended after the rest, so code must not rely on
     * the order to find a key. Texts such as "%1", "%2" and "%d" are placeholders filled in by the
     * caller, and a row's text may repeat "%1" where its key has "%2". Some texts carry HTML such
     * as "<html>", "<BR>" or "&nbsp;" and are kept verbatim, while a few texts are still in
     * English or name another language, for example "ar" to "Arabic".
     */
    public static final String[][] MSGS = {

        {" have login overrided",

            " 已啟動替代操作登入"},

        {" overrided by Client",

            "%1 客戶登入"},

        {" overrided by Client/CS",

            "%1 客戶/CS登入"},

        {" overrided by CS",

            "%1 CS登入"},

        {"_______",

            "____"},

        {"+/- Level",

            "正負數額"},

        {"1 Day",

            "一日"},

        {"1 min Chart",

            "1分鐘"},

        {"1 Month",

            "一個月"},

        {"1 Week",

            "一星期"},

        {"15 min Chart",

            "15分鐘"},

        {"2 Days",

            "兩日"},

        {"2 Months",

            "兩個月"},

        {"2 Weeks",

            "兩星期"},

        {"3 Months",

            "三個月"},

        {"30 min Chart",

            "30分鐘"},

        {"4 Hourly Chart",

            "4小時圖"},

        {"5 min Chart",

            "5分鐘"},

        {"About",

            "關於"},

        {"About Us",

            "關於我們"},

        {"aboutUs",

            "aboutUs_zh_TW"},

        {"Accept",

            "接受"},

        {"Account",

            "帳戶"},

        {"Account Information",

            "帳戶資料"},

        {"Account is not active",

            "帳戶未被啟動"},

        {"Account locked",

            "帳戶已鎖死"},

        {"Account Logined By Agent",

            "代理人已登入"},

        {"Account Menu",

            "帳戶菜單"},

        {"Account Name",

            "名稱"},

        {"Account No.",

            "帳戶號碼"},

        {"Account Not Active",

            "帳戶未被啟動"},

        {"Account Setting",

            "帳戶設定"},

        {"Account Setting Menu",

            "帳戶設定菜單"},

        {"Account Statement",

            "帳戶明細"},

        {"Account Summary",

            "帳戶摘要"},

        {"Account Summary Bar",

            "帳戶摘要欄"},

        {"Account Summary-Closing Price",

            "市價/收盤價"},

        {"Account Summary-Market Price",

            "市價/收盤價"},

        {"Account Type",

            "帳戶"},

        {"Action",

            "可選擇動作"},

        {"Activated",

            "可交易"},

        {"Activated Time",

            "生效時間"},

        {"Active",

            "可交易"},

        {"Add",

            "新增"},

        {"Add Binary Option Reply",

            "添加二元期權回覆"},

        {"Add General Option Reply",

            "期權開倉單回覆"},

        {"Add Limit Open",

            "新增限價新單"},

        {"Add Limit Open Reply",

            "新增限價新單回覆"},

        {"Add Limit Open Ticket",

            "新增限價新單傳票"},

        {"Add Limit Settle",

            "新增限價平倉單"},

        {"Add Limit Settle for New Open Order",

            "同時設定此新單的限價／倒限價平倉單"},

        {"Add Limit Settle Reply",

            "新增限價平倉單回覆"},

        {"Add Limit Settle Reply for New Open Order",

            "同時設定此新單的限價／倒限價平倉單"},

        {"Add Limit Settle Ticket",

            "新增限價平倉單傳票"},

        {"Add Market Open Reply",

            "新增巿價新單回覆"},

        {"Add Market Settle",

            "新增市價平倉單"},

        {"Add Market Settle Reply",

            "新增平倉單回覆"},

        {"Add Open Order",

            "新增新單"},

        {"Add Order Settle",

            "新增平倉單"},

        {"Add PRI Reply",

            "增加PRI回覆"},

        {"Adjustment",

            "調整"},

        {"Advance function",

            "進階選項"},

        {"Advanced Option View",

            "進階期權檢視"},

        {"Advanced Quote",

            "進階報價"},

        {"Agent",

            "代理人"},

        {"Agent Code",

            "代理人代碼"},

        {"Agent Is Not Allowed To Trade",

            "代理人沒有交易權限"},

        {"All",

            "全部"},

        {"Alligator",

            "鱷魚線(Alligator)"},

        {"Alligator's Jaw Color",

            "預設鱷魚顎線顔色"},

        {"Alligator's Lips Color",

            "預設鱷魚上唇線顔色"},

        {"Alligator's Teeth Color",

            "預設鱷魚牙齒線顔色"},

        {"Allow Partially Filled",

            "允許部分成交"},

        {"Amend",

            "修改"},

        {"Amend Limit Open",

            "修正限價新單"},

        {"Amend Limit Open Reply",

            "修正限價新單回覆"},

        {"Amend Limit Open Ticket",

            "限價新單修正傳票"},

        {"Amend Limit Order",

            "修正限價單"},

        {"Amend Limit Settle",

            "修正限價平倉單"},

        {"Amend Limit Settle Reply",

            "修正限價平倉單回覆"},

        {"Amend Limit Settle Ticket",

            "限價平倉單修正傳票"},

        {"Amount",

            "金額"},

        {"Announcement",

            "公告"},

        {"Application Server is not Available now, please try later",

            "連接系統伺服器失敗，連接重試中，請檢查網路連線是否正常。"},

        {"Apply",

            "應用"},

        {"ar",

            "Arabic"},

        {"Arabic",

            "阿拉伯文"},

        {"As Current Size",

            "以當前圖表作為大小"},

        {"As Size Of %1x%2",

            "以%1x%1作為大小"},

        {"Ask",

            "買值Ask"},

        {"ATR Color",

            "預設(ATR)顯示顔色"},

        {"ATR Interval",

            "預設平均真實區域(ATR)時間間隔"},

        {"Auto Accept",

            "自動市價單"},

        {"Auto Reduce",

            "自動減少　限價平倉單單量"},

        {"Auto Refresh",

            "自動更新"},

        {"Auto Settle",

            "自動平倉"},

        {"Average Directional Index - ADX",

            "平均動向指數(ADX)"},

        {"Average Price",

            "平均價"},

        {"Average True Range - ATR",

            "平均真實區域(ATR)"},

        {"Axis Color",

            "軸顏色"},

        {"B/S",

            "買/賣"},

        {"Back",

            "返回"},

        {"Background Color",

            "背景顏色"},

        {"Backup Server",

            "備援伺服器"},

        {"Balance",

            "餘額"},

        {"Bank Account No.",

            "客戶銀行帳號 (Bank Account No.)"},

        {"Bank Swift Code",

            "國際匯款標準代碼 (SWIFT Code)"},

        {"Base Currency",

            "貨幣種類"},

        {"Bearish",

            "熊證"},

        {"Beyond the available range for strike",

            "超出可輸入行使價範圍"},

        {"Bid",

            "賣值Bid"},

        {"Big5",

            "中文繁體"},

        {"Binary",

            "二元期權"},

        {"Binary Option",

            "二元期權"},

        {"BOL Interval",

            "預設(BOL)時間間隔"},

        {"Bold",

            "粗體"},

        {"Bollinger Bands - BOL",

            "布林線(BOL)"},

        {"Branch",

            "分行"},

        {"Bullish",

            "上觸碰"},

        {"Buy",

            "買入"},

        {"Buy Call",

            "買入 看漲"},

        {"Buy Interest",

            "買入利息"},

        {"Buy Put",

            "買入 看跌"},

        {"Calendar",

            "日曆表"},

        {"Call",

            "看漲"},

        {"Call Option",

            "認購期權"},

        {"Cancel",

            "取消"},

        {"Cancel Limit Open",

            "取消限價新單"},

        {"Cancel Limit Open Reply",

            "取消限價新單回覆"},

        {"Cancel Limit Order",

            "取消限價單"},

        {"Cancel Limit Settle",

            "取消限價平倉單"},

        {"Cancel Limit Settle Reply",

            "取消限價平倉單回覆"},

        {"Cancelled",

            "已取消"},

        {"Candle High Color",

            "上升陰陽燭顏色"},

        {"Candle Low Color",

            "下跌陰陽燭顏色"},

        {"Candle Stick",

            "陰陽燭"},

        {"Caps Lock is on",

            "警告：Caps Lock （大寫鎖定）已開啟。 這可能導致您輸入密碼錯誤。"},

        {"Cascade",

            "層疊"},

        {"Cash",

            "現貨清算"},

        {"Cash Settle",

            "現金結算"},

        {"CFD",

            "商品"},

        {"CFD Order",

            "CFD"},

        {"CFD1",

            "CFD"},

        {"CFD-Buy Interest",

            "買入利息"},

        {"CFD-Interest",

            "利息"},

        {"CFD-Interest swap",

            "掉期利息"},

        {"CFD-Sell Interest",

            "賣出利息"},

        {"CFD-Tab",

            "CFD"},

        {"Chaikin Volatility - CV",

            "蔡金波動性指標(CV)"},

        {"Change Color",

            "改變顏色"},

        {"Change Password",

            "變更密碼"},

        {"Change Password - Failed",

            "密碼變更無效"},

        {"Change Password - Succeeded",

            "密碼變更成功"},

        {"Change Password and Service Pin",

            "變更密碼及服務密碼"},

        {"Change Password or Service Pin",

            "變更密碼"},

        {"Change Server Links",

            "更改伺服器鏈接"},

        {"Change Service Password",

            "變更服務密碼"},

        {"Change Service Password - Failed",

            "服務密碼變更-無效"},

        {"Change Service Pin",

            "變更服務密碼"},

        {"Change Service Pin - Succeeded",

            "服務密碼變更完成"},

        {"Chart",

            "圖表"},

        {"Chart data is not available now",

            "現在沒有圖表"},

        {"Chart Line Color",

            "圖表說明文字顏色"},

        {"Chart Type",

            "圖表類型"},

        {"Chart-Points",

            "標度"},

        {"Choose Color",

            "選擇顏色"},

        {"Clear All",

            "全部清除"},

        {"Click here to change.",

            "點擊這裡更改。"},

        {"Client",

            "客戶"},

        {"Client Account",

            "客戶帳戶"},

        {"Client Accounts",

            "客戶帳戶"},

        {"Client Code",

            "用戶代碼"},

        {"Client Is Not Allowed To Trade",

            "客户沒有交易權限"},

        {"Client is not allowed to trade due to agent share ratio amendment.",

            "由於代理人佔成變動, 客戶沒有交易權限"},

        {"client login",

            "客戶登入"},

        {"Client logined",

            "客戶操作中, 替代操作?"},

        {"Close",

            "平倉"},

        {"Close All",

            "全部關閉"},

        {"Close All Except This",

            "除此之外全部關閉"},

        {"Close Buy Orders",

            "買單平倉"},

        {"Close Date",

            "平倉時間"},

        {"Close P/L",

            "盈虧"},

        {"Close Price",

            "平倉價"},

        {"Close Sell Orders",

            "賣單平倉"},

        {"Close Type",

            "平倉種類"},

        {"Closed",

            "平倉"},

        {"Closed Positions",

            "平倉單"},

        {"closePrice",

            "昨日收市"},

        {"Closing Price",

            "收盤價"},

        {"Collapse",

            "收縮"},

        {"Color",

            "色彩"},

        {"Column",

            "欄"},

        {"Comm.",

            "手續費"},

        {"Commission",

            "手續費"},

        {"Commission Type",

            "手續費種類"},

        {"Commodity",

            "商品"},

        {"Compare Chart",

            "比較圖表"},

        {"Config",

            "設定"},

        {"Confirm",

            "確認"},

        {"Confirm Overwrite",

            "確認覆蓋檔案嗎？"},

        {"Confirm Setting",

            "設定確認"},

        {"Confirm to amend the Limit Open Order?",

            "確認修正限價新單?"},

        {"Confirm to Amend the Limit Order?",

            "確認修正限價單?"},

        {"Confirm to amend the Limit Settle Order?",

            "確認修正限價平倉單?"},

        {"Confirm to cancel the Limit Open Order?",

            "確認取消限價新單?"},

        {"Confirm to Cancel the Limit Order?",

            "確認取消限價單?"},

        {"Confirm to cancel the Limit Settle Order?",

            "確認取消限價平倉單?"},

        {"Confirm?",

            "確認?"},

        {"Confirmation",

            "確定"},

        {"ConfirmPremiumInSec",

            "開倉權利金已更新，請在%1秒內確認"},

        {"Connecting to",

            "正在連接"},

        {"Connection",

            "連線"},

        {"Connection Fail",

            "連接失敗"},

        {"Connection Failure",

            "連接失敗"},

        {"Connection failure is possibly caused by network problem",

            "連接系統服務器失敗，請檢查網絡連線是否正常。"},

        {"Connection try",

            "網路連接失敗%1 次. 請檢查網路連線是否正常。"},

        {"Consecutive login fail, account locked.",

            "連續登入失敗，帳戶已被鎖死。請聯繫本公司客服部核對資料後重新啟動帳戶。"},

        {"Continue",

            "繼續"},

        {"Continue to iTrading",

            "繼續進行交易"},

        {"Contract Size",

            "合約規格"},

        {"Copy",

            "複製"},

        {"Copy To Clipboard",

            "複製至剪貼簿"},

        {"Create (Modify) Time",

            "建立(修改)時間"},

        {"Create Date",

            "建立時間"},

        {"Credit",

            "信用額"},

        {"Cross Hair",

            "價格標示"},

        {"Cross Hair Color",

            "十字光標顏色"},

        {"CS has currently logined",

            "客戶服務部登入中"},

        {"CS Login",

            "CS登入"},

        {"Curr",

            "產品種類"},

        {"Curr.",

            "產品種類"},

        {"Currency",

            "產品種類"},

        {"CurrencyBase",

            "貨幣種類"},

        {"Current Margin Percentage",

            "現時保證金百分比"},

        {"Current Password",

            "現行密碼"},

        {"Current Premium",

            "溢價"},

        {"Current Price",

            "當前價格"},

        {"Current Service Password",

            "現行服務密碼"},

        {"Current Service Pin",

            "現行服務密碼"},

        {"Custom",

            "個人性化"},

        {"Custom Reduce",

            "手動減少"},

        {"Custom Reduce Limit Settle",

            "手動減少限價平倉單"},

        {"Customer_Service_Limit_Log",

            "由客戶支援部代行"},

        {"Customer_Service_Trading_Log",

            "由客戶支援部代行"},

        {"Customize Chart Color",

            "定製圖表顏色"},

        {"Customize Color",

            "自定色彩"},

        {"Custom-Tab",

            "自定義"},

        {"Cut",

            "剪下"},

        {"CV Color",

            "預設(CV)顯示顔色"},

        {"CV Interval",

            "預設(CV)時間間隔"},

        {"D Color",

            "預設D值顯示顔色"},

        {"D Interval",

            "預設D值時間間隔"},

        {"D Slow Interval",

            "預設慢速D值時間間隔"},

        {"Daily",

            "當日有效委托單"},

        {"Daily Chart",

            "日線圖"},

        {"Dark",

            "深色"},

        {"Date",

            "日期"},

        {"Date exceeds today",

            "所選擇日期已超過今天。"},

        {"Day",

            "日"},

        {"Day Commission",

            "即市手續費"},

        {"Day Hedge Margin",

            "即市鎖單保證金"},

        {"Day Margin",

            "即市保證金"},

        {"Days",

            "日"},

        {"Dealer",

            "盤房"},

        {"Dealer Accept",

            "手動市價單"},

        {"Dealer Hold",

            "處理中"},

        {"Dealer Hold, Pending Conversion",

            "盤房處理中"},

        {"Dealer Pending",

            "處理中"},

        {"Default Layout",

            "原本畫面設定"},

        {"Delete",

            "刪除"},

        {"Delete All",

            "刪除所有"},

        {"Delete All Horizontal Lines",

            "刪除所有水平線"},

        {"Delete All Studies",

            "刪除所有技術分析"},

        {"Delete All Tools",

            "刪除所有工具"},

        {"Delete All Trend Lines",

            "刪除所有趨向線"},

        {"Delete Last Horizontal Line",

            "削除前水平線"},

        {"Delete Last Trend Line",

            "刪除前趨向線"},

        {"Delete Selected Tools",

            "刪除已選工具"},

        {"Delete Study",

            "刪除技術分析"},

        {"Delivery Type",

            "結算類別"},

        {"Demo",

            "實習帳戶"},

        {"Demo 1",

            "實習帳戶1"},

        {"Demo Account",

            "實習帳戶"},

        {"Demo Account 1",

            "實習帳戶1"},

        {"Demo Account NY4",

            "實習帳戶 NY4"},

        {"Deposit",

            "入帳"},

        {"Deposit Amount",

            "入帳額"},

        {"Description",

            "項目"},

        {"Desposit",

            "入脹"},

        {"Detach",

            "分離視窗"},

        {"Detrended Price Oscillator - DPO",

            "去勢振蕩指標(DPO)"},

        {"Direction",

            "趨向"},

        {"Disclaimer",

            "免責聲明"},

        {"DisclaimerText",

            "<html>本公司的交易免責聲明均在網站及客戶合約中予以明示，<br>請不時查閱最新的版本。</html>"},

        {"Display current price/Enter price",

            "顯示當前價格/輸入價格"},

        {"Dividend",

            "紅利"},

        {"Done",

            "成交"},

        {"Don't pop up this Dialog Box again",

            "下次不要再提醒我"},

        {"Don't show all",

            "隱藏所有回覆"},

        {"Don't show Confirm Box",

            "隱藏確認視窗"},

        {"Don't show Margin call alert 1 today",

            "今天不用再發出追加保證金一級警報 (%1)"},

        {"Don't show Margin call alert 2 today",

            "今天不用再發出追加保證金二級警報 (%1)"},

        {"Don't show Margin call alert 3 today",

            "今天不用再發出追加保證金三級警報 (%1)"},

        {"Don't show successful",

            "隱藏成功回覆"},

        {"Download",

            "下載"},

        {"Download HorizonProII",

            "下載HorizonProII"},

        {"Down-Touch",

            "下觸碰"},

        {"DPO Color",

            "預設(DPO)顯示顔色"},

        {"DPO Interval",

            "預設(DPO)時間間隔"},

        {"Draw / View",

            "輔助線"},

        {"Draw Arcs",

            "弧線"},

        {"Draw Cycles",

            "周期線"},

        {"Draw Fans Line",

            "扇型線"},

        {"Draw Horizontal Line",

            "增加水平線"},

        {"Draw Parallel Line",

            "平行線"},

        {"Draw Projected Parallel Line",

            "投射平行線"},

        {"Draw Projected Trend Line",

            "投射趨勢線"},

        {"Draw Retracements",

            "回吐線"},

        {"Draw Trend Line",

            "趨勢線"},

        {"Duration",

            "期限"},

        {"Early Settle",

            "到期前平倉"},

        {"Edit",

            "編輯"},

        {"Edit Study",

            "編輯技術分析參數"},

        {"Effective",

            "有效"},

        {"Effective From",

            "適用日"},

        {"Effective Limit Open",

            "有效限價新單"},

        {"Effective Limit Order",

            "有效"},

        {"Effective Limit Settle",

            "有效限價平倉單"},

        {"Effective Margin",

            "有效保證金"},

        {"EFP Settle Date",

            "平倉時間"},

        {"EM",

            "有效保證金"},

        {"EMA Color",

            "預設EMA顯示顏色"},

        {"EMA Interval",

            "預設(EMA)時間間隔"},

        {"Embed",

            "嵌入視窗"},

        {"en",

            "English"},

        {"Enable One Click Liquidation",

            "啟動一按平倉選項"},

        {"EnableLocationSetting",

            "啓用位置設定"},

        {"enfx",

            "English"},

        {"Err_Account_Not_Active",

            "帳戶未被啟動"},

        {"Err_Account_Not_Active_Contact_Customer_Support",

            "帳戶無效。了解更多詳細信息，請聯系客戶支持。:\n %1"},

        {"Err_Acct_Status",

            "帳戶狀態錯誤"},

        {"Err_Activate_Client_To_Access",

            "至少須啟動一個帳戶<BR><BR><A HREF%1>點擊此處</a>, 進行客戶帳戶管理"},

        {"Err_Activated_By_Client",

            "帳戶目前由客戶操作中"},

        {"Err_Activated_Client_Not_Allowed",

            "客戶還沒有更改最初的密碼或服務密碼"},

        {"Err_Agent_Logged",

            "您的代理人正代表您登入系統"},

        {"Err_Application_Server_Down",

            "連接系統伺服器失敗，連接重試中，請檢查網路連線是否正常。"},

        {"Err_Cannot_Remove_CS_From_Cluster",

            "CS Removal Fail"},

        {"Err_Client_Override",

            "現行的登入無效，可能因交易系統被替代操作。"},

        {"Err_CS_Activate_Client_Limit_Exceed",

            "CS can only activate %1 client at a time"},

        {"Err_CS_Already_In_Cluster",

            "CS already in this cluster"},

        {"Err_CS_In_Other_Cluster",

            "CS is in other cluster"},

        {"Err_CS_Logged",

            "CS登入中"},

        {"Err_CS_Switch_Itself",

            "CS Switch Fail - Cannot switch to itself"},

        {"Err_Date_Exceeds_Today",

            "所選擇日期已超過今天。"},

        {"Err_Diff_Must_Below_OCO",

            "OCO掛單中,限價單價位及倒限單價位間的差額不足%1-無效"},

        {"Err_Exceed_Max_Lot",

            "超過下單上限口數-無效"},

        {"Err_Fail_To_Get_Chart_Data",

            "下載圖表資料失敗,請檢查網路連接，或圖表伺服器已停止運作！"},

        {"Err_Fail_To_Get_News",

            "下載新聞失敗,請檢查網路連接，或新聞伺服器已停止運作！"},

        {"Err_Fatal",

            "錯誤。請重新登入%1,並在下次登入時，選擇替代操作。"},

        {"Err_Fix_Svc_Length",

            "服務密碼長度必須為 %1 個數位"},

        {"Err_Insuff_EM",

            "可使用保證金不足 <BR> - 您須要作鎖單對平"},

        {"Err_Insuff_EM_Fail",

            "有效保證金不足-無效"},

        {"Err_Insuff_EM_Hedge_Settle",

            "可使用保證金不足 - 平倉口數無效。可鎖單對平"},

        {"Err_Invalid_Batch_Request",

            "Invalid Batch Request"},

        {"Err_Invalid_Char_PW",

            "密碼中含有無效文字,符號"},

        {"Err_Invalid_Char_Usercode",

            "用戶代碼中含有無效文字,符號"},

        {"Err_Invalid_Confirm_Password",

            "新密碼確認錯誤,請重新輸入"},

        {"Err_Invalid_Confirm_Svc_Password",

            "新服務密碼確認錯誤、請重新輸入"},

        {"Err_Invalid_CS_LoginID",

            "Login is not CS"},

        {"Err_Invalid_CS_SessionDest",

            "CS Switch Fail - Cannot switch to CS"},

        {"Err_Invalid_CS_SessionSrc",

            "CS Switch Fail - Cannot switch from CS"},

        {"Err_Invalid_Curr_Password",

            "現行密碼無效,請重新輸入"},

        {"Err_Invalid_Curr_Svc_Password",

            "新服務密碼無效,請重新輸入"},

        {"Err_Invalid_Custom_Reduce_Limit_Settle_size",

            "未平倉單 #%1 :限價平倉單減少口數錯誤"},

        {"Err_Invalid_Front_End",

            "未批准的登入"},

        {"Err_Invalid_Limit_Open",

            "限價新單無效"},

        {"Err_Invalid_Limit_Open_Info",

            "限價新單的資料錯誤-無效"},

        {"Err_Invalid_Limit_Settle_Info",

            "限價平倉的資料錯誤-無效"},

        {"Err_Invalid_Limit_Settle_Order",

            "限價平倉單無效"},

        {"Err_Invalid_Login",

            "登入錯誤"},

        {"Err_Invalid_New_Password",

            "新密碼無效,請重新輸入"},

        {"Err_Invalid_New_Svc_Password",

            "新服務密碼無效,請重新輸入"},

        {"Err_Invalid_No_Per_Page",

            "每頁顯示數錯誤,請再輸入"},

        {"Err_Invalid_Order",

            "交易無效"},

        {"Err_Invalid_Order_Status_Fail",

            "下單狀態無效"},

        {"Err_Invalid_Password",

            "密碼錯誤"},

        {"Err_Invalid_Remain_Outstanding",

            "剩餘未平倉口數錯誤-無效"},

        {"Err_Invalid_Session_Override",

            "現行的登入無效，可能因交易系統進行隔夜延展或您的登入已被取代。"},

        {"Err_Invalid_Svc_Password",

            "服務密碼錯誤"},

        {"Err_Less_than_Min_Lot",

            "低於最小必要下單口數-無效"},

        {"Err_Limit_Must_Above_Market",

            "限價必須高於市價%1-無效"},

        {"Err_Limit_Must_Below_Market",

            "限價必須低於市價%1-無效"},

        {"Err_Limit_Open",

            "價格無效-限價新單下單不成功，請再試。"},

        {"Err_Limit_Settle",

            "價格無效-限價平倉單下單不成功，請再試。"},

        {"Err_Liquidation_Only",

            "Liquidation only, this product is not allow to open"},

        {"Err_Lock_Acct",

            "連續登入失敗，帳戶已鎖死。請聯繫本公司客服部門核對資料後開啟。"},

        {"Err_Logged",

            "這帳戶目前在登入狀態。(可能您上次未執行登出手續)"},

        {"Err_Login",

            "其他作業人員正在使用當中，或因長時間未使用，已自動登出。<BR><BR>如果重新開始交易、請<a href%1>點擊此處</a>，重新登入。"},

        {"Err_Logout",

            "登出錯誤"},

        {"Err_Market_Inactive_Fail",

            "已收市-無效"},

        {"Err_Market_Price_Changed",

            "買賣價已轉變-無效"},

        {"Err_Max_Log",

            "輸入的口數高於上限口數-無效"},

        {"Err_Max_Total_Settle_Size",

            "最大總平倉量"},

        {"Err_Min_Length",

            "密碼長度須為 %1 個字符以上。請重新輸入。"},

        {"Err_Min_Log",

            "輸入的口數低於最低口數-無效"},

        {"Err_Min_Svc_Length",

            "服務密碼長度須 %1 個字符以上, 請重新輸入。"},

        {"Err_Miss_Acct_Bal_Fail",

            "無帳戶資料-無效"},

        {"Err_Missing_Info",

            "登入資料不正確"},

        {"Err_Net_Position_Size",

            "Max. Net Position Reached"},

        {"Err_No_Existing_Limit_Settle_Ticket",

            "此未平倉單未設定任何限價平倉單傳票"},

        {"Err_No_Order_During_Time_Break",

            "休市中-無效"},

        {"Err_No_Order_On_Market_Closed",

            "已收市-無效"},

        {"Err_No_Order_On_Market_Holiday",

            "市場假期-無效"},

        {"Err_No_Other_Limit_Settle_Ticket",

            "此未平倉單未設定其它限價平倉單傳票"},

        {"Err_Non_Numerical_Svc_Pin",

            "服務密碼只可以包含數字 (0-9)"},

        {"Err_Open_Order_On_Maturity_Day",

            "到期日-無效"},

        {"Err_Order_Fully_Settled",

            "已全部平倉-無效"},

        {"Err_Outstanding_Size",

            "已超過未平倉口數上限－無效"},

        {"Err_Outstanding_Size_Limit_Reach",

            "超過限定未平倉口數-無效"},

        {"Err_Page_Size_0_limit",

            "每頁顯示數至少要大於０"},

        {"Err_Pending_Or_Requote",

            "處理中或再報價中-無效"},

        {"Err_Price_Reached",

            "已成交-無效"},

        {"Err_Process_By_Other_Fail",

            "盤房處理中-無效"},

        {"Err_Same_As_Old_Password",

            "新密碼不可與舊密碼相同"},

        {"Err_Same_As_Old_Svc_Password",

            "新服務密碼不可與舊服務密碼相同"},

        {"Err_Select_Order",

            "請選擇最少一張單去接受或是拒絕?"},

        {"Err_Size_Below_Min",

            "低於最小口數要求－無效"},

        {"Err_Size_Exceed_Max",

            "口數不可超過上限－無效"},

        {"Err_Size_Exceed_Outstanding",

            "下單口數超過未平倉口數-無效"},

        {"Err_Stop_Loss_Must_Above_Open_Price",

            "停損價必須高於開倉價%1點-無效"},

        {"Err_Stop_Loss_Must_Below_Open_Price",

            "停損價必須低於開倉價%1點-無效"},

        {"Err_Stop_Must_Above_Market",

            "倒限價必須高於市價%1-無效"},

        {"Err_Stop_Must_Below_Market",

            "倒限價必須低於市價%1-無效"},

        {"Err_System_Busy",

            "系統忙碌，請稍後再試。"},

        {"Err_Take_Profit_Must_Above_Open_Price",

            "獲利平倉價必須高於開倉價%1點-無效"},

        {"Err_Take_Profit_Must_Below_Open_Price",

            "獲利平倉價必須低於開倉價%1點-無效"},

        {"Err_Time_Either_Barrier_Must_Entered",

            "最少輸入上限價或下限價"},

        {"Err_Time_Excess_Minute_Range",

            "生效時間錯誤，只允許%1分鐘以後的時間。"},

        {"Err_Time_Excess_Week_Range",

            "生效時間錯誤，只允許%1星期內的時間。"},

        {"Err_Time_Lower_Only_X_Down_Price_Allowed",

            "下限價必須在即市價位的%1%以下。"},

        {"Err_Time_Lower_Only_X_Up_Price_Allowed",

            "下限價必須在即市價位的%1%以上。"},

        {"Err_Time_Only_Minute_Precision_Allowed",

            "生效時間錯誤，只允許分鐘精確度的時間。"},

        {"Err_Time_Only_X_Minute_After_Day_End_Allowed",

            "生效時間錯誤，只允許開市%1分鐘以後的時間。"},

        {"Err_Time_Only_X_Minute_After_Protection",

            "生效時間錯誤，只允許%1分鐘以後的時間。"},

        {"Err_Time_Only_X_Minute_Before_Day_End_Allowed",

            "生效時間錯誤，只允許收市%1分鐘以前的時間。"},

        {"Err_Time_Only_X_Minute_Interval_Allowed",

            "生效時間錯誤，只允許%1分鐘間隔的時間。"},

        {"Err_Time_Order_Not_Allowed",

            "時間生效單不許可"},

        {"Err_Time_Upper_Must_Greater_Than_Lower",

            "上限價必須大於下限價"},

        {"Err_Time_Upper_Only_X_Down_Price_Allowed",

            "上限價必須在即市價位的%1%以下"},

        {"Err_Time_Upper_Only_X_Up_Price_Allowed",

            "上限價必須在即市價位的%1%以上"},

        {"Err_Transaction",

            "交易錯誤"},

        {"Err_Transaction_Fail",

            "交易錯誤-無效"},

        {"Err_Unmatch_Password",

            "新密碼確認不符"},

        {"Err_Unmatch_Svc_Password",

            "新服務密碼確認不符"},

        {"Err_Used_Password",

            "密碼已曾經使用，請輸入新密碼。"},

        {"Error",

            "錯誤"},

        {"Error in switch account",

            "切換帳戶出錯"},

        {"Error: %d",

            "錯誤: %d"},

        {"Execute",

            "執行"},

        {"Execute Date",

            "成交時間"},

        {"Execute Date - Option",

            "成交時間"},

        {"Execute Date With Settle",

            "成交時間"},

        {"Execute Price",

            "成交價"},

        {"Execute Type",

            "成交種類"},

        {"Exercise Date",

            "到價日"},

        {"Exercised",

            "已到價"},

        {"Existing Limit Settle Ticket",

            "現有限價平倉單傳票"},

        {"Expand",

            "擴展"},

        {"Expired",

            "已到期"},

        {"Expiring",

            "處理中"},

        {"Expiry",

            "到期"},

        {"Expiry Date",

            "到期日 (CFD Only)"},

        {"Expiry Day",

            "到期日"},

        {"Expiry Price",

            "到期價"},

        {"Expiry Time",

            "到期日"},

        {"Exponential Moving Average - EMA",

            "指數移動平均線(EMA)"},

        {"Export Chart Data",

            "匯出圖表數據"},

        {"Failed",

            "無效"},

        {"Failed to reconnect for 5 times, system is going to exit",

            "連續5次連接失敗，系統將要關閉。"},

        {"Failed to reconnect. Please logout and login again later",

            "連接失敗，請登出系統後重新登入。"},

        {"Fast Stochastic Oscillator - FSTO",

            "快速隨機指數(FSTO)"},

        {"FileChooser-Abort file chooser dialog",

            "離開文件選擇對話框"},

        {"FileChooser-All Files",

            "所有文件"},

        {"FileChooser-Attributes",

            "屬性"},

        {"FileChooser-Cancel",

            "取消"},

        {"FileChooser-Create New Folder",

            "新增文件夾"},

        {"FileChooser-Details",

            "詳細"},

        {"FileChooser-File Name",

            "文件名"},

        {"FileChooser-Files of Type",

            "文件類型"},

        {"FileChooser-Home",

            "主頁"},

        {"FileChooser-List",

            "並列"},

        {"FileChooser-Look In",

            "查看"},

        {"FileChooser-Modified",

            "更改日期"},

        {"FileChooser-Name",

            "名稱"},

        {"FileChooser-New Folder",

            "新的文件夾"},

        {"FileChooser-Open",

            "打開"},

        {"FileChooser-Open File",

            "打開文件"},

        {"FileChooser-Open selected directory",

            "打開文件夾"},

        {"FileChooser-Open selected file",

            "打開文件"},

        {"FileChooser-Refresh",

            "更新"},

        {"FileChooser-Save",

            "儲存"},

        {"FileChooser-Save In",

            "儲存於"},

        {"FileChooser-Save selected file",

            "儲存文件"},

        {"FileChooser-Size",

            "大小"},

        {"FileChooser-Type",

            "類型"},

        {"FileChooser-Up One Level",

            "往上一層"},

        {"FileChooser-View",

            "檢視"},

        {"Filled Size",

            "已成交"},

        {"First time login or password reset. You need to change the password.",

            "首次登入，或密碼已重設，您須要更換您的密碼。"},

        {"Float Window",

            "浮起視窗"},

        {"Floating Lock Amount",

            "浮動鎖定金額"},

        {"Floating P/L",

            "浮動盈虧"},

        {"Floating PL",

            "浮動盈虧"},

        {"Font",

            "字體"},

        {"Force Reconnect",

            "重新連接"},

        {"Force Reconnect?",

            "重新連接?"},

        {"Foreground Color",

            "數據顏色"},

        {"Forgot Password",

            "忘記密碼"},

        {"Forgot Password?",

            "忘記密碼?"},

        {"Forgotten Password?",

            "忘記密碼?"},

        {"fr",

            "Français"},

        {"From",

            "從"},

        {"From: %1 to: %1",

            "從%1 到 %1"},

        {"From: %1 to: %2",

            "從%1 到 %2"},

        {"From_2",

            "&nbsp;"},

        {"FSTO D Color",

            "預設D值顯示顔色"},

        {"FSTO K Color",

            "預設K值顯示顔色"},

        {"Fully Closed",

            "已全部平倉"},

        {"Fully Settled",

            "已全部平倉"},

        {"FX1",

            "FX"},

        {"GB",

            "简体中文"},

        {"General",

            "保證金"},

        {"General Setting",

            "一般設定"},

        {"General-Tab",

            "保證金"},

        {"Get Update",

            "取得最新版本"},

        {"Go To",

            "跳到"},

        {"Go to page",

            "去第"},

        {"Go to page 2",

            "頁"},

        {"GotoSettings",

            "前往設定"},

        {"Grid Color",

            "格線顏色"},

        {"GTC",

            "取消前始終有效"},

        {"GTF",

            "本周有效委托單"},

        {"Hedge",

            "鎖單"},

        {"Hedge Settle",

            "鎖單對平"},

        {"Hedge Settle Ticket",

            "鎖單對平傳票"},

        {"Help",

            "幫助"},

        {"Hide",

            "隱藏"},

        {"Hide Full Record",

            "隱藏完整記錄"},

        {"High",

            "最高Bid"},

        {"High Bid",

            "最高Bid"},

        {"highPrice",

            "最高Bid"},

        {"Histogram Color",

            "預設MACD基礎顔色"},

        {"Historical Log",

            "過去交易記錄"},

        {"Historical Trading Log",

            "過去交易記錄"},

        {"Historical Trading Log - Option",

            "過去交易記錄 - 期權"},

        {"Historical-Open Premium",

            "開倉權利金"},

        {"Hit",

            "已到價"},

        {"Hit Price",

            "已執行價格"},

        {"Hit Time",

            "已執行時間"},

        {"HK Demo Account",

            "實習帳戶"},

        {"HK Live Account 1",

            "交易帳戶 1"},

        {"HK Live Account 2",

            "交易帳戶 2"},

        {"HK Live Account 3",

            "交易帳戶 3"},

        {"Home",

            "主頁"},

        {"Horizontal Grid",

            "水平格線"},

        {"Hotline",

            "服務熱線"},

        {"Hourly Chart",

            "小時圖"},

        {"hu",

            "Magyar"},

        {"Hungarian",

            "匈牙利語"},

        {"Ichimoku Kinko Hyo - IKH",

            "一目均衡表 - IKH"},

        {"id",

            "Bahasa Indonesia"},

        {"If Price>=Upper Barrier",

            "如果價位>=上限價"},

        {"Import Chart Data",

            "匯入圖表數據"},

        {"Inactive",

            "未可交易"},

        {"Index",

            "證券"},

        {"Initial Password",

            "初始密碼"},

        {"Initial Service Password",

            "初始服務密碼"},

        {"Insufficient Balance",

            "餘額不足"},

        {"Insufficient EM, Cancelled",

            "因有効保證金不足, 全部取消"},

        {"Insufficient EM, Partially Done",

            "因有効保證金不足,部分成交"},

        {"Interest",

            "利息"},

        {"Interest Received",

            "利潤收入"},

        {"Interest swap",

            "掉期利息"},

        {"Interest Type",

            "利息類別"},

        {"Interest/swap",

            "利息"},

        {"Internal Transfer",

            "轉帳"},

        {"Internal Transfer to %1 account",

            "轉帳至%1交易帳戶"},

        {"InternalFrameTitlePane-Close",

            "關閉"},

        {"InternalFrameTitlePane-Maximize",

            "放大"},

        {"InternalFrameTitlePane-Minimize",

            "縮小"},

        {"InternalFrameTitlePane-Move",

            "移動"},

        {"InternalFrameTitlePane-Restore",

            "復原"},

        {"InternalFrameTitlePane-Shade",

            "縮減"},

        {"InternalFrameTitlePane-Size",

            "大小"},

        {"Interval",

            "時間間隔"},

        {"Invalid Date",

            "日期無效"},

        {"Invalid decimal number",

            "輸入數字無效"},

        {"Invalid Expected Interest",

            "預期利息無效"},

        {"Invalid High/Low Trigger",

            "上下不觸碰水平無效"},

        {"Invalid Information",

            "資料不正確"},

        {"Invalid Investment Amount",

            "投資金額無效"},

        {"Invalid Limit Order Info - Failed",

            "限價單的資料錯誤回覆-無效"},

        {"Invalid Limit Price",

            "無效的限價"},

        {"Invalid Limit Price - Limit Price must need above Market Price",

            "限價必須高於市價-無效"},

        {"Invalid Limit Price - Limit Price must need below Market Price ",

            "限價必須低於市價-無效"},

        {"Invalid Limit Stop Status",

            "無效限價停選狀態"},

        {"Invalid Login",

            "登入錯誤"},

        {"Invalid Multiple Lot Size",

            "無效口數的倍數"},

        {"Invalid OTP",

            "一次性密碼不正確"},

        {"Invalid Payout Rate",

            "無效的回報率"},

        {"Invalid Return Rate",

            "回報率無效"},

        {"Invalid Stop Price",

            "無效的損倒限價"},

        {"Invalid Stop Price - Stop Price must need above Market Price ",

            "倒限價必須高於市價-無效"},

        {"Invalid Stop Price - Stop Price must need below Market Price ",

            "倒限價必須低於市價-無效"},

        {"Invalid Strike Price",

            "執行價無效"},

        {"Invalid structure",

            "結構無效"},

        {"Invalid User Session. Daily rollover in progress or login might be overridden – Failed",

            "現行的登入無效，可能因交易系統進行隔夜延展或您的登入已被取代。"},

        {"Invest Amount",

            "投資金額"},

        {"Italic",

            "斜體"},

        {"IVT Live Account",

            "交易帳戶"},

        {"ja",

            "日本語"},

        {"JP",

            "日本語"},

        {"jpdj",

            "日本語"},

        {"jpdjsc",

            "日本語"},

        {"K Color",

            "預設K值顯示顔色"},

        {"K Fast Interval",

            "預設快速K值時間間隔"},

        {"K Interval",

            "預設K值時間間隔"},

        {"K Slow Interval",

            "預設慢速K值時間間隔"},

        {"KD Interval",

            "預設隨機指標(KD)間隔"},

        {"kr",

            "한국어"},

        {"Label Color",

            "軸刻度顏色"},

        {"Language",

            "語言"},

        {"Last Modified",

            "最後修正"},

        {"Last Refresh",

            "最後更新"},

        {"Layout",

            "畫面設定"},

        {"Layout Loading Fail, cannot read file",

            "載入畫面設定不成功"},

        {"Layout Saving Fail",

            "儲存畫面設定不成功"},

        {"Layout Saving Fail, cannot write file",

            "儲存畫面設定不成功"},

        {"Layout Saving Success",

            "儲存畫面設定-成功"},

        {"LB Color",

            "預設下界顔色"},

        {"Level",

            "數額"},

        {"Light",

            "淺色"},

        {"Limit",

            "限價單"},

        {"Limit Daily",

            "當日有效委托單"},

        {"Limit Good Till Cancel",

            "取消前始終有效"},

        {"Limit Good Till Friday",

            "本周有效委托單"},

        {"Limit GTC",

            "取消前始終有效委托限價單"},

        {"Limit GTF",

            "本周有效委托限價單"},

        {"Limit Open",

            "限價新單"},

        {"Limit Open Buy",

            "新增限價買入新單"},

        {"Limit Open Buy At",

            "新增限價買入新單"},

        {"Limit Open Log",

            "限價新單履歷"},

        {"Limit Open Order",

            "限價新單一覽"},

        {"Limit Open Sell",

            "新增限價賣出新單"},

        {"Limit Open Sell At",

            "新增限價賣出新單"},

        {"Limit Order",

            "限價單"},

        {"Limit Order Price Beyond Range",

            "價格不符"},

        {"Limit Order was already hit",

            "限價單已到價"},

        {"Limit Orders",

            "限價單"},

        {"Limit Price",

            "限價"},

        {"Limit Price shouldn't go beyond market price by %1%",

            "限價不可超過市價的 %1%"},

        {"Limit Settle",

            "限價平倉單"},

        {"Limit Settle (Add)",

            "限价平仓单"},

        {"Limit Settle Confirmation",

            "限價平倉單確認"},

        {"Limit Settle Log",

            "限價平倉單履歷"},

        {"Limit Settle on chart",

            "限價平倉單"},

        {"Limit Settle Order",

            "限價平倉單一覽"},

        {"Limit Settle Ticket",

            "限價平倉單傳票"},

        {"Limit TAO",

            "時間生效限價單"},

        {"Limit Time Order",

            "時間生效限價單"},

        {"Limit Type",

            "限價單種類"},

        {"Line",

            "折線"},

        {"Liquidation",

            "平倉單"},

        {"Liquidation - Option",

            "平倉單 - 期權"},

        {"Live 1",

            "交易帳戶 1"},

        {"Live 2",

            "交易帳戶 2"},

        {"Live 3",

            "交易帳戶 3"},

        {"Live Account",

            "交易帳戶"},

        {"Live Account 1",

            "交易帳戶 1"},

        {"Live Account 2",

            "交易帳戶 2"},

        {"Live Account 3",

            "交易帳戶 3"},

        {"Live Account NY4",

            "交易帳戶 NY4"},

        {"Live Quote",

            "市價"},

        {"Load Layout",

            "載入畫面設定"},

        {"Loading",

            "下載中"},

        {"LocationNotAllowed",

            "所在地區不允許"},

        {"Lock Amount",

            "鎖定金額"},

        {"Lock Order",

            "鎖定下單"},

        {"Lock Product",

            "鎖定產品"},

        {"Login",

            "登入"},

        {"Login By Agent",

            "代理人已登入"},

        {"Login Client",

            "客戶登入"},

        {"Login Fail",

            "登入錯誤"},

        {"Login has been overriden by client",

            "客戶已啟動替代操作登入"},

        {"Login ID",

            "登入ID"},

        {"Login Overridden",

            "登入無效"},

        {"Login Time",

            "登入時間"},

        {"LoginClient-OK",

            "確定"},

        {"Logout",

            "登出"},

        {"Logout Client",

            "客戶登出"},

        {"Logout Error",

            "登出錯誤"},

        {"Logout?",

            "登出?"},

        {"Logout_Msg",

            "登出?"},

        {"Long Binary",

            "長期二元期權"},

        {"Look And Feel",

            "外觀"},

        {"Lot Size",

            "口數"},

        {"Lot Size exceed Maximum Limit - Failed",

            "口數不可超過上限－無效"},

        {"Low",

            "最低Bid"},

        {"Low Bid",

            "最低Bid"},

        {"Lower Barrier",

            "下限價"},

        {"Lower NTL",

            "下不觸碰水平"},

        {"lowPrice",

            "最低Bid"},

        {"MACD",

            "平滑異同移動平均線(MACD)"},

        {"MACD Color",

            "預設MACD移動線顔色"},

        {"MACD Long-Interval",

            "預設MACD長期移動平均值時間間隔"},

        {"MACD Short-Interval",

            "預設MACD短期移動平均值時間間隔"},

        {"MACD Signal-Interval",

            "預設MACD訊息線值時間間隔"},

        {"Manage Client Logins",

            "客戶登入管理"},

        {"Margin Alert Config",

            "保證金警報之設置"},

        {"Margin Deposit",

            "入金"},

        {"Margin Percentage",

            "現時保證金百分比"},

        {"Margin Settlement",

            "須付保證金"},

        {"Margin Withdrawal",

            "出金"},

        {"Market",

            "市價單"},

        {"Market Auto",

            "自動市價單"},

        {"Market Bid/Ask",

            "市場買/賣盤價"},

        {"Market Closing Price",

            "當日收巿價"},

        {"Market Inactive - Failed",

            "已收市-無效"},

        {"Market Manual",

            "手動市價單"},

        {"Market Open",

            "市價新單"},

        {"Market Open Buy",

            "市價買入新單"},

        {"Market Open Buy At Market Price",

            "市價買入新單"},

        {"Market Open Sell",

            "市價賣出新單"},

        {"Market Open Sell At Market Price",

            "市價賣出新單"},

        {"Market Order",

            "市價單"},

        {"Market Order Open",

            "市價新單"},

        {"Market Order Reply",

            "市價單回覆"},

        {"Market Price",

            "即市價位"},

        {"Market Price-Short",

            "巿價"},

        {"Market Settle",

            "市價平倉單"},

        {"Market Settle 2",

            "市價平倉單"},

        {"Market Settle Buy",

            "市價買入平倉單"},

        {"Market Settle on chart",

            "市價平倉單"},

        {"Market Settle Sell",

            "市價賣出平倉單"},

        {"Market Settle Ticket",

            "市價平倉單傳票"},

        {"Market/Closing Price",

            "市價/收盤價"},

        {"Mass Index - MI",

            "質量指標(MI)"},

        {"Max Amount Reached",

            "已達總數上限"},

        {"Max Holding Per Product Reached",

            "已達產品持有數上限"},

        {"Max Lot Size Reached",

            "超過下單上限口數-無效"},

        {"Max. Dev",

            "最大偏差點"},

        {"Max. Deviation",

            "最大偏差"},

        {"Max. Net Open Size Limit Reached",

            "已超過未平倉口數上限－無效"},

        {"Max. Step",

            "預設拋物線轉向指標(SAR)最高加速系數"},

        {"Maximize",

            "放大"},

        {"Maximum Deviation (pips)",

            "最大偏差"},

        {"Maximum Deviation (points)",

            "最大偏差"},

        {"Maximum Invest Amount Exceeded",

            "口數不可超過上限"},

        {"Maximum number of indicator panes(%1) has been reached!",

            "已到達最大的技術分析指示數目(%1)！"},

        {"Maximum records",

            "記錄上限為200"},

        {"Maximum Settle Size",

            "最大平倉量 %1 / %1"},

        {"MB Color",

            "預設中線顔色"},

        {"Menu",

            "菜單"},

        {"Menu Mode",

            "圖表菜單模式"},

        {"MI Color",

            "預設質量指標(MI)顔色"},

        {"MI Interval",

            "預設質量指標(MI)時間間隔"},

        {"Min Amount Reached",

            "已達總數下限"},

        {"Min Lot Size Reached",

            "低於最小必要下單口數-無效"},

        {"Mini Account",

            "迷你交易帳戶"},

        {"Minimize",

            "縮小"},

        {"Minimize All",

            "全部縮小"},

        {"Minimum Deposit Amount",

            "最低入帳額"},

        {"Minimum Transfer Amount",

            "最低轉帳額"},

        {"Minimum Withdrawal Amount",

            "最少出金額"},

        {"Mirror Server",

            "鏡像伺服器"},

        {"Misc",

            "其他"},

        {"Mode 1",

            "模式一"},

        {"Mode 2",

            "模式二"},

        {"MOM",

            "動量指標(MOM)"},

        {"MOM Color",

            "預設動量指標(MOM)顔色"},

        {"MOM Interval",

            "預設動量指標(MOM)時間間隔"},

        {"Month",

            "個月"},

        {"Monthly Account Statement",

            "帳戶明細"},

        {"Monthly Chart",

            "月線圖"},

        {"More",

            "更多"},

        {"Msg_Agent_Mode_Not_Allowed",

            "CS 模式登錄無效"},

        {"Msg_Cal_EM",

            "正在計算帳戶的有效保證金..."},

        {"Msg_Click_to_Add_Limit_Settle",

            "點擊以新增限價平倉單。"},

        {"Msg_First_Change_Password",

            "首次登入，或密碼已重設，您須要更換您的密碼。"},

        {"Msg_First_Change_ServicePin",

            "首次登入，或服務密碼已重設，您須要更換您的服務密碼。"},

        {"Msg_Hedge_Settle_Not_Avaible",

            "不能鎖單對平"},

        {"Msg_Hedge_Settle_Not_Available",

            "不能鎖單對平"},

        {"Msg_Logout",

            "您已經安全退出交易平台，謝謝您使用%1交易系統。"},

        {"Msg_Logout_Confirm",

            "登出?"},

        {"Msg_News_Details_Not_Available",

            "示範戶口不能閱覽新聞內容"},

        {"Msg_No_Acct_Balance_Record",

            "無帳戶餘額記錄"},

        {"Msg_No_Action",

            "未選擇任何動作"},

        {"Msg_No_Active_Client",

            "無可交易帳戶"},

        {"Msg_No_ForexProduct_Record",

            "無記錄"},

        {"Msg_No_Limit_Open",

            "無限價新單"},

        {"Msg_No_Limit_Open_for_Edit",

            "無限價新單傳票可修正"},

        {"Msg_No_Limit_Open_Log",

            "無限價新單履歷"},

        {"Msg_No_Limit_Settle",

            "無限價平倉單"},

        {"Msg_No_Limit_Settle_Log",

            "無限價平倉單履歷"},

        {"Msg_No_Outstanding",

            "無未平倉單"},

        {"Msg_No_Outstanding_Orders",

            "無未平倉單"},

        {"Msg_No_Settle_Order",

            "無已平倉單"},

        {"Msg_No_Trade_Log",

            "無交易履歷"},

        {"Msg_No_Transaction",

            "無交易"},

        {"Msg_Password_Expired",

            "密碼已逾期, 請更換密碼。"},

        {"Msg_Password_Will_Expire",

            "現存密碼 %1 日後逾期，請更換密碼。"},

        {"Multiplier",

            "乘以（點數）"},

        {"N/A",

            "無"},

        {"NA",

            "無"},

        {"Necessary Margin",

            "必要保證金"},

        {"Network Failure",

            "系統維護中或是網絡連接有問題，請稍後登入。 "},

        {"New Chart",

            "新圖表"},

        {"New Password",

            "新密碼"},

        {"New Service Password",

            "新服務密碼"},

        {"New Service Pin",

            "新服務密碼"},

        {"New Window",

            "新視窗"},

        {"New_app_available_Horizon",

            "範例金融 Horizon已于 2017 年3月 31 日停止使用。新交易系統Horizon Auton請從 此處下載。"},

        {"New_app_available_Tokin",

            "Tradesquare已于 2017 年3月 31 日停止使用。新交易系統Tokin Auton請從 此處下載。"},

        {"New_version_available",

            "找到最新版本,請取得最新版本"},

        {"News",

            "新聞"},

        {"News Detail",

            "新聞內容"},

        {"News is not available now",

            "沒有新聞"},

        {"Next",

            "下頁"},

        {"Night Commission",

            "過夜手續費"},

        {"Night Hedge Margin",

            "過夜鎖單保證金"},

        {"Night Margin",

            "過夜保證金"},

        {"No",

            "否"},

        {"No connection is available",

            "不能建立網路連線"},

        {"No Down-Touch",

            "下不觸碰"},

        {"No open is allowed",

            "產品不允許新單"},

        {"No Record",

            "無記錄"},

        {"No Up-Touch",

            "上不觸碰"},

        {"NO_ACCOUNT_TYPE_SELECTION",

            "請選擇帳戶類別"},

        {"No-Order",

            "否"},

        {"NoThanksExit",

            "拒絕並離開"},

        {"Notice",

            "通知"},

        {"No-Touch",

            "不觸碰期權"},

        {"No-Touch Option",

            "不觸碰期權"},

        {"numAvailableSellQty",

            "可賣出數量"},

        {"Number of Standard Deviations",

            "預設布林線(BOL)標準差倍數"},

        {"OB",

            "買入新單"},

        {"Odd Price",

            "異常價格"},

        {"Odd Price in Limit/Stop Price",

            "限價單異常價格/倒限價單異常價格"},

        {"OHLC Bar",

            "柱形圖(開高低收)"},

        {"OK",

            "確定"},

        {"OK-Close",

            "確定"},

        {"OK-Save",

            "確定"},

        {"OK-Search",

            "確定"},

        {"One Click Liquidation Disclaimer",

            "啟動此選項後, 點選平倉按鈕時, 將不能選擇平倉口數, 整筆未平倉單會被全數平掉"},

        {"One-time Password",

            "一次性密碼"},

        {"One-Touch",

            "觸碰期權"},

        {"One-Touch Option",

            "觸碰期權"},

        {"Only %1 %2s can be viewed.",

            "%1最多只能顯示%1個。"},

        {"Open",

            "開倉單"},

        {"Open Buy",

            "買入新單"},

        {"Open Buy on chart",

            "買入新單"},

        {"Open Date",

            "開倉時間"},

        {"Open Order No.",

            "新單單號"},

        {"Open Positions",

            "未平倉單"},

        {"Open Premium",

            "開倉權利金"},

        {"Open Price",

            "開倉價"},

        {"Open Sell",

            "賣出新單"},

        {"Open Sell on chart",

            "賣出新單"},

        {"Open/Settle",

            "開倉/平倉"},

        {"openPrice",

            "本日開市"},

        {"Option",

            "期權"},

        {"Option - Exercised",

            "已清算"},

        {"Option - Expiry Date",

            "執行期間"},

        {"Option - Expiry Time",

            "到期時間"},

        {"Option - Tenor",

            "期限"},

        {"Option Open",

            "期權開倉單"},

        {"Option Order",

            "期權交易"},

        {"Option Order Init",

            "期權初始化"},

        {"Option Premium",

            "期權溢價"},

        {"Option Settle",

            "期權平倉"},

        {"Option Type",

            "期權類別"},

        {"Option-Tab",

            "期權"},

        {"OR Price<=Lower Barrier",

            "或價位<=下限價"},

        {"Ord#",

            "成交單號"},

        {"Order Date",

            "成交時間"},

        {"Order Entry",

            "成交單"},

        {"Order is fully settled - Failed",

            "已全部平倉-無效"},

        {"Order No",

            "成交單號"},

        {"Order No.",

            "成交單號"},

        {"Order Not Found",

            "沒有記錄"},

        {"Order P/L",

            "總盈虧"},

        {"Order price shouldn't beyond from market price by %1%",

            "建倉價不可超過市價的 %1%%"},

        {"Order Type",

            "下單種類"},

        {"Order Type Init",

            "訂單類別初始化"},

        {"Orders per page",

            "每頁顯示數"},

        {"OS",

            "賣出新單"},

        {"OTP",

            "一次性密碼"},

        {"OTP Authentication",

            "一次性密碼驗證"},

        {"Output of Pip Value",

            "點數價值的輸出"},

        {"Output of Tick Value",

            "最小跳動價位所對應的合約價值的輸出"},

        {"Outstanding",

            "未平倉單"},

        {"Outstanding Investment Amount",

            "未平倉投資金額"},

        {"Outstanding Orders",

            "未平倉單"},

        {"Outstanding Orders - Option",

            "未平倉單 - 期權"},

        {"Outstanding Size",

            "未平倉口數"},

        {"Override",

            "替代操作"},

        {"Override?",

            "替代操作?"},

        {"P/L",

            "盈虧"},

        {"Panel-Close",

            "關閉"},

        {"Parabolic - SAR",

            "拋物線轉向指標(SAR)"},

        {"Parameters",

            "參數"},

        {"Partially",

            "部分"},

        {"Partially Closed",

            "部份已平倉"},

        {"Partially Done",

            "部分成交"},

        {"Partially Settled",

            "部份已平倉"},

        {"Password",

            "密碼"},

        {"Password already been used before, please enter a new password",

            "密碼已曾經使用，請輸入新密碼。"},

        {"Password changed successfully",

            "密碼變更成功"},

        {"Password is expired. You need to change the password.",

            "密碼已逾期, 請更換密碼。"},

        {"PasswordComplexity_1",

            "密碼組合要求包含最少1個大寫英文字元、1個小寫英文字元及1個數字字元。"},

        {"PasswordComplexity_2",

            "密碼組合要求包含最少1個大寫英文字元、1個小寫英文字元或1個數字字元的其中兩個元素。"},

        {"Paste",

            "貼上"},

        {"Payout Amount",

            "回報金額"},

        {"Payout Rate",

            "回報率"},

        {"Payout Rate Changed",

            "回報率改變"},

        {"Pending",

            "處理中"},

        {"Pending Open Orders",

            "待確認開倉單"},

        {"Pending Orders",

            "待確認買賣單"},

        {"Pending Settle Orders",

            "待確認平倉單"},

        {"Performance",

            "績效"},

        {"Performance Fees",

            "績效費"},

        {"Pip Calculator",

            "點數計算器"},

        {"Pip Value",

            "點數價值"},

        {"Pips",

            "點數"},

        {"PL",

            "盈虧"},

        {"Plain",

            "正體"},

        {"Plain Vanilla",

            "標準期權"},

        {"Please check your connection",

            "請檢查網絡連接"},

        {"Please Enter a New Name",

            "請輸入新名稱"},

        {"Please enter a Size for at least one client",

            "至少任一帳戶下單一口"},

        {"Please Enter Current Password",

            "請輸入現行密碼"},

        {"Please Enter New Password",

            "請輸入新密碼"},

        {"Please enter the One-Time Password in your Google Authenticator",

            "請輸入在您的Google Authenticator的一次性密碼"},

        {"Please enter value for mandatory field",

            "請輸入項目"},

        {"Please input server link",

            "請輸入服務器鏈接"},

        {"Please provide the Bank Account No.",

            "請填寫客戶銀行帳號 (Bank Account No.)"},

        {"Please provide the SWIFT Code.",

            "請填寫國際匯款標準代碼 (SWIFT Code)"},

        {"Please Re-Enter New Password",

            "再輸入新密碼"},

        {"Please Select",

            "請選擇"},

        {"Please Select a Login Channel",

            "請選擇登入頻道"},

        {"Please select Max. Deviation",

            "請選擇最大偏差值"},

        {"Please Select Product",

            "請選擇產品種類"},

        {"Please select value for mandatory field",

            "請選擇項目"},

        {"Please update Quote Config",

            "請更新市價設定"},

        {"PO Color",

            "預設價格擺動指標顔色"},

        {"PO LongInterval",

            "預設長期價格擺動指標(PO)時間間隔"},

        {"PO ShortInterval",

            "預設短期價格擺動指標(PO)時間間隔"},

        {"Portfolio Summary",

            "部位總覽"},

        {"Position",

            "部位"},

        {"Position Details",

            "部位詳情"},

        {"Position Menu",

            "部位菜單"},

        {"Position Settle",

            "部位結算"},

        {"Positions",

            "部位"},

        {"Preferences",

            "個人化設定"},

        {"Preferences have been updated",

            "個人化設定變更完成"},

        {"Preferences-Save",

            "儲存"},

        {"Premature Penalty",

            "提前平倉違約金"},

        {"Premature Settlement Amount",

            "提前平倉金額"},

        {"Premium",

            "本金"},

        {"Premium Unit/Lot",

            "每手本金單位"},

        {"Prev",

            "前頁"},

        {"Prev Ask",

            "前買值Ask"},

        {"Prev Bid",

            "前賣值Bid"},

        {"Preview",

            "預覽"},

        {"Previous Balance",

            "上日帳戶餘額"},

        {"PRI",

            "區間利率投資"},

        {"PRI Init",

            "區間利率投資初始化"},

        {"PRI Return Rate Loading",

            "區間利率投資回報率載入中"},

        {"Price",

            "價位"},

        {"Price Expired - Failed",

            "價格無效 - 交易不成功"},

        {"Price is reached - Failed",

            "已成交-無效"},

        {"Price Oscillator - PO",

            "價格擺動指標(PO)"},

        {"Primary Server",

            "主要伺服器"},

        {"Print",

            "列印"},

        {"Print At",

            "列印時間"},

        {"Print Chart",

            "列印圖表"},

        {"Privacy Policy",

            "隱私維護方針"},

        {"Processed Date",

            "處理時間"},

        {"Processing",

            "處理中"},

        {"Processing, please wait",

            "處理中，請稍候。"},

        {"Product",

            "產品"},

        {"Product Config",

            "設定產品欄"},

        {"Product Facts",

            "產品資訊"},

        {"Profit/Loss",

            "盈虧"},

        {"Profit-Taking Condition",

            "趨向"},

        {"Progress",

            "進度"},

        {"Projected Margin (%)",

            "維持必要保證金維持率"},

        {"Put",

            "看跌"},

        {"Put Option",

            "認沽期權"},

        {"PV-Notice",

            "注意"},

        {"PV-Notice-Content",

            "「賣出期權」是如果市場表現符合預期，開倉權利金將會成為盈利。如果預期和市場表現不相符，權利執行價格和市場價格的差額會導致出現損失。和其他CFD的產品一樣，差額持續擴大的話，損失也會持續擴大。敬請注意。"},

        {"Quote",

            "市價"},

        {"Quote Config",

            "市價設定"},

        {"Quote Data is not available now",

            "連接市價伺服器失敗，買賣值無效。"},

        {"Quote Data is not available now, Retrying...",

            "連接市價伺服器失敗，連接重試中。"},

        {"Quote Only",

            "市價"},

        {"Quote Reference",

            "參考行情"},

        {"Quote-% Change",

            "升/跌變化 %"},

        {"Quote-Ask",

            "買值Ask"},

        {"Quote-Bid",

            "賣值Bid"},

        {"Quote-Bid for Sell, Ask for Buy",

            "賣值為Bid, 買值為Ask"},

        {"Quote-Category",

            "類別"},

        {"Quote-Curr.",

            "產品種類"},

        {"Quote-High Bid",

            "最高Bid"},

        {"Quote-Low Bid",

            "最低Bid"},

        {"Quote-Name",

            "名稱"},

        {"Quote-Pips Change",

            "升/跌變化"},

        {"Quote-Prev Ask",

            "前買值Ask"},

        {"Quote-Prev Bid",

            "前賣值Bid"},

        {"Quote-Prev Close",

            "昨日收市"},

        {"Quote-Product",

            "產品"},

        {"Quote-Quote Data is not available now, Retrying...",

            "連接市價伺服器失敗，連接重試中。"},

        {"Quote-Time",

            "時間"},

        {"Quote-Today Close",

            "本日收市"},

        {"Quote-Today Open",

            "本日開市"},

        {"Rate of Change - ROC",

            "變化率指標(ROC)"},

        {"Recent Layout",

            "最近畫面設定"},

        {"Reconnected Successfully",

            "重新連接成功"},

        {"Reduce Size",

            "減少口數"},

        {"Re-Enter New Password",

            "確認新密碼"},

        {"Re-Enter New Serice Pin",

            "確認新服務密碼"},

        {"Re-Enter New Service Password",

            "確認新服務密碼"},

        {"Refresh",

            "更新"},

        {"RefreshPremiumBeforeOrder",

            "在你提交交易要求前，請手動更新期權金價格！"},

        {"Register",

            "登記"},

        {"Reject",

            "拒絕"},

        {"Rejected",

            "被拒絕"},

        {"Relative Strength Index - RSI",

            "相對強弱指標(RSI)"},

        {"Remain Size",

            "待處理"},

        {"Remaining Time",

            "剩餘時間"},

        {"Remark",

            "註"},

        {"Remove",

            "清除"},

        {"Remove All",

            "清除所有"},

        {"Renew",

            "更新"},

        {"Reply",

            "回覆"},

        {"Reply Dialog Setting",

            "回覆視窗設定"},

        {"Request",

            "要求"},

        {"Requote",

            "待確認買賣單"},

        {"Requote - Option",

            "待確認買賣單 - 期權"},

        {"Requote Confirmation",

            "再報價的確認"},

        {"Restore",

            "復原"},

        {"Restore Default",

            "初始化設定"},

        {"Restore Defaults",

            "初始化設定"},

        {"Result_Amend_Success",

            "修正完成"},

        {"Result_Cancel_Success",

            "取消完成"},

        {"Result_Password_Changed",

            "密碼變更成功"},

        {"Result_Svc_Password_Changed",

            "服務密碼變更完成"},

        {"Retrieve",

            "檢索"},

        {"Retrieve Client Account",

            "檢索客戶帳戶"},

        {"Retrieve Closed Positions",

            "檢索平倉單檢索"},

        {"Retrieve Limit Open",

            "檢索限價新單"},

        {"Retrieve Log",

            "檢索履歷"},

        {"Retrieve Open Positions",

            "檢索未平倉單"},

        {"Return Rate",

            "回報率"},

        {"ROC Color",

            "預設變化率指標(ROC)顔色"},

        {"ROC Interval",

            "預設變化率指標(ROC)時間間隔"},

        {"Rollover Charge-Buy Interest",

            "買入利息"},

        {"Rollover Charge-Interest",

            "利息"},

        {"Rollover Charge-Interest swap",

            "掉期利息"},

        {"Rollover Charge-Interest Type",

            "利息類別"},

        {"Rollover Charge-Interest/swap",

            "利息"},

        {"Rollover Charge-Rollover Interest",

            "過夜利息"},

        {"Rollover Charge-Sell Interest",

            "賣出利息"},

        {"Rollover Charge-Yearly Interest Day",

            "年計息日"},

        {"Rollover Interest",

            "過夜利息"},

        {"RSI Color",

            "預設相對強弱指標(RSI)顔色"},

        {"RSI Interval",

            "預設相對強弱指標(RSI)時間間隔"},

        {"ru",

            "Russian"},

        {"SAR Color",

            "預設拋物線轉向指標顔色"},

        {"Save",

            "儲存"},

        {"Save Chart",

            "儲存圖表"},

        {"Save Layout",

            "儲存畫面設定"},

        {"Save Layout As",

            "另存畫面設定"},

        {"Save Layout On Exit",

            "離開前儲存畫面設定"},

        {"SB",

            "買入平倉"},

        {"Scale",

            "標度"},

        {"SD Color",

            "預設標准離差指標顔色"},

        {"SD Interval",

            "預設標准離差指標時間間隔"},

        {"Secret Key",

            "秘鑰"},

        {"Secret key copy success",

            "成功地複製此一次性密碼"},

        {"Select",

            "選擇"},

        {"Select All",

            "全部選擇"},

        {"Select Drawn Line",

            "選擇已劃之線"},

        {"Select None",

            "不選擇"},

        {"Select Product",

            "選擇產品"},

        {"Select study to delete",

            "選擇要刪除的技術分析工具"},

        {"Select study to edit",

            "選擇要編輯的技術分析工具"},

        {"Sell",

            "賣出"},

        {"Sell Call",

            "賣出 看漲"},

        {"Sell Interest",

            "賣出利息"},

        {"Sell Put",

            "賣出 看跌"},

        {"Send Error Log",

            "發送錯誤報告"},

        {"Server",

            "伺服器"},

        {"Server busy",

            "伺服器繁忙"},

        {"Server Time",

            "伺服器時間"},

        {"Server Trading Date",

            "伺服器交易日期"},

        {"Service Comm.",

            "服務費"},

        {"Service Commission",

            "服務費"},

        {"Service Password",

            "服務密碼"},

        {"Service pin Changed Successfully",

            "服務密碼變更完成"},

        {"Session",

            "期數"},

        {"Setting",

            "設定"},

        {"Settle",

            "平倉"},

        {"Settle All",

            "全部平倉"},

        {"Settle Buy",

            "買入平倉"},

        {"Settle Date",

            "平倉時間"},

        {"Settle General Option Reply",

            "期權平倉單回覆"},

        {"Settle Option Order",

            "期權平倉單"},

        {"Settle Price",

            "平倉價"},

        {"Settle Sell",

            "賣出平倉"},

        {"Settle Size",

            "平倉口數"},

        {"Settle Type",

            "平倉種類"},

        {"Settlement Limit",

            "交收額"},

        {"Shift Down",

            "下移"},

        {"Shift Left",

            "左移"},

        {"Shift Up",

            "上移"},

        {"Short Binary",

            "短期二元期權"},

        {"Short Binary Init",

            "短期二元期權初始化"},

        {"Short sell is not allowed",

            "產品不允許賣空"},

        {"Show",

            "表示"},

        {"Show All",

            "顯示所有回覆"},

        {"Show Confirm Box",

            "顯示確認視窗"},

        {"Show Full Record",

            "顯示完整記錄"},

        {"Show Limit Open",

            "顯示限價單"},

        {"Show Limit Settle",

            "顯示限價平倉單"},

        {"Show Outstanding Order",

            "顯示未平倉單"},

        {"Show Statement",

            "顯示對帳單"},

        {"Show Statement by Date Range",

            "顯示對帳單"},

        {"Show Toolbar",

            "顯示工具列"},

        {"Signal Color",

            "預設訊息線顔色"},

        {"Simple Moving Average - SMA",

            "簡單移動平均線(SMA)"},

        {"Size",

            "口數"},

        {"SL",

            "停損價"},

        {"Slow Stochastic Oscillator - SSTO",

            "慢速隨機KD指標(SSTO)"},

        {"SMA Color",

            "預設簡單移動平均線(SMA)顔色"},

        {"SMA Interval",

            "預設簡單移動平均線(SMA)時間間隔"},

        {"Sort by %1",

            "以 %1 對齊"},

        {"Sort by Date",

            "以日期對齊"},

        {"Sort by Product",

            "以產品對齊"},

        {"Spot",

            "現貨單"},

        {"Spot Gold",

            "現貨黃金"},

        {"Spot Reference",

            "參考價"},

        {"SS",

            "賣出平倉"},

        {"SSL Certificate validation Error",

            "SSL檢驗失敗"},

        {"SSL handshake fail",

            "SSL協議錯誤"},

        {"SSTO D Color",

            "預設D值顯示顔色"},

        {"SSTO K Color",

            "預設K值顯示顔色"},

        {"Standard Deviation - StdDev",

            "標准離差指標(StdDev)"},

        {"Start Chart Fail",

            "訂閱圖表失敗"},

        {"Start News Fail",

            "訂閱新聞失敗"},

        {"Start News Story Fail",

            "訂閱新聞內容失敗"},

        {"Start Quote Fail",

            "訂閱現價失敗"},

        {"Status",

            "狀態"},

        {"Step",

            "預設拋物線轉向指標(SAR)加速系數"},

        {"Stmt-Adjustment Records",

            "調整紀錄"},

        {"Stmt-CCY",

            "貨幣"},

        {"Stmt-Date",

            "日期"},

        {"Stmt-Deposit",

            "存入"},

        {"Stmt-In",

            "調整-增加"},

        {"Stmt-Margin In and Out Records",

            "出入金紀錄"},

        {"Stmt-Net Adjustment",

            "淨調整"},

        {"Stmt-Net Margin In/Out",

            "淨存入/提取"},

        {"Stmt-Out",

            "調整-減少"},

        {"Stmt-Withdrawal",

            "提取"},

        {"Stochastic Lines - KD",

            "隨機指標(KD)"},

        {"Stop",

            "倒限單"},

        {"Stop Chart Fail",

            "取消訂閱圖表失敗"},

        {"Stop Loss",

            "停損價"},

        {"Stop News Fail",

            "取消訂閱新聞失敗"},

        {"Stop Price",

            "倒限價"},

        {"Stop Quote Fail",

            "取消訂閱現價失敗"},

        {"Stop Refresh",

            "停止更新"},

        {"Strategy",

            "交易策略"},

        {"Strike",

            "執行價"},

        {"Strike cannot exceed the above preset range",

            "行使價不能超越以上參考"},

        {"Strike Price",

            "到價"},

        {"Studies",

            "技術分析"},

        {"Submit",

            "提交"},

        {"Submit Order",

            "提交"},

        {"Submit?",

            "提交?"},

        {"Submit-Internal Transfer",

            "提交"},

        {"Submit-Switch Account",

            "提交"},

        {"Succeeded",

            "成功"},

        {"Success",

            "成功"},

        {"Success to switch account",

            "切換帳戶成功"},

        {"Success_CS_Switch",

            "CS Switch Success"},

        {"Success_limit_order",

            "成功"},

        {"Success_Order",

            "成功"},

        {"Success_Remove_CS",

            "CS Removal Success"},

        {"Success_withdrawal",

            "出金成功"},

        {"Successfully",

            "成功"},

        {"Summary",

            "摘要"},

        {"Support",

            "協助服務"},

        {"Switch",

            "切換"},

        {"Switch Account",

            "切換帳戶"},

        {"Switch to Normal Mode",

            "一般模式"},

        {"Switch to Split Mode",

            "分開模式"},

        {"System busy. Please retry later - Failed",

            "系統忙碌，請稍後再試。"},

        {"System Error",

            "系統錯誤"},

        {"Take Profit",

            "獲利平倉價"},

        {"TAO",

            "時間生效單"},

        {"Target Return",

            "目標回報率"},

        {"Tenor",

            "限期"},

        {"The above return percentages are annualized",

            "以上報酬率均為年化"},

        {"The option has no economic value",

            "無效執行價格"},

        {"The quick brown fox jumps over the lazy dog. 1234567890",

            "Windows 興國安邦巨擘八方 1234567890"},

        {"The total reduce size should be",

            "限價平倉單減少口數應為"},

        {"This account is already logged in (possible if you did not logout during the last session)",

            "這帳戶目前在登入狀態。(可能您上次未執行登出手續)"},

        {"Tick Chart",

            "點"},

        {"Tick Value",

            "最小跳動價位所對應的合約價值"},

        {"Tick#",

            "傳票號碼"},

        {"Ticket No",

            "傳票號碼"},

        {"Ticket No.",

            "傳票號碼"},

        {"Tiled Window",

            "排列視窗"},

        {"Time",

            "時間"},

        {"Time Activate By Client",

            "客戶登入時間"},

        {"Time Frame",

            "時間範圍"},

        {"Time Scale",

            "時間標度"},

        {"Time Till Expiry",

            "距離到期時限"},

        {"Timeout",

            "逾時"},

        {"To",

            "到"},

        {"To calculate P/L, Enter Pips",

            "計算浮動盈虧,輸入點數"},

        {"To calculate Pips, Enter P/L",

            "計算點數,輸入浮動盈虧"},

        {"To Detail Mode",

            "詳盡模式"},

        {"To Settle",

            "平倉對象"},

        {"To Simple Mode",

            "簡單模式"},

        {"To_2",

            "&nbsp;"},

        {"To_InternalTransfer",

            "到"},

        {"Tool Color",

            "輔助線顏色"},

        {"Toolbar",

            "工具列"},

        {"Total Premium",

            "合共本金"},

        {"TP",

            "獲利平倉價"},

        {"Trade Date",

            "交易日"},

        {"Trade Day",

            "交易日"},

        {"Trading",

            "交易"},

        {"Trading Date",

            "交易日期"},

        {"Trading Log",

            "本日交易履歷"},

        {"Trading Log - Option",

            "本日交易履歷 - 期權"},

        {"Trading Rule",

            "交易規則"},

        {"Transaction Error",

            "交易錯誤"},

        {"Transaction Error - Failed",

            "交易錯誤"},

        {"Transaction Records",

            "帳戶交易紀錄"},

        {"Transaction Records(Period)",

            "帳戶交易紀錄(期間)"},

        {"Transaction Statement",

            "交易對帳單"},

        {"Transfer Amount",

            "轉帳額"},

        {"Turn Off Line-Tool",

            "關閉劃線工具"},

        {"Turn Off Tool",

            "關閉圖示"},

        {"Type",

            "種類"},

        {"UB Color",

            "預設上界顔色"},

        {"UK Contest",

            "比賽帳戶客戶登入"},

        {"UK Demo",

            "模擬帳戶客戶登入"},

        {"UK Live",

            "交易客户登入"},

        {"Unknown Status",

            "未知的狀態"},

        {"Upper Barrier",

            "上限價"},

        {"Upper NTL",

            "上不觸碰水平"},

        {"Up-Touch",

            "上觸碰"},

        {"USD",

            "美元"},

        {"Use default link.",

            "使用默認鏈接。"},

        {"User code",

            "用戶代碼"},

        {"User Name",

            "用戶代碼"},

        {"Val_Amount_Must_Greater_Min",

            "出金額須大於%1"},

        {"Val_Confirm_Cancel_Limit_Open",

            "確認取消限價新單？"},

        {"Val_Confirm_Cancel_Limit_Settle",

            "確認取消限價平倉單？"},

        {"Val_Confirm_Order",

            "確認下單?"},

        {"Val_Confirm_Process",

            "確認要進行?"},

        {"Val_Confirm_Process_Order",

            "確認要進行?"},

        {"Val_Confirm_withdrawal",

            "確定要出金嗎?"},

        {"Val_Date_Range",

            "無效的日期範圍。"},

        {"Val_Enter_Amount_For_Withdrawal",

            "請輸入出金額"},

        {"Val_Enter_Curr_Password",

            "請輸入現行密碼"},

        {"Val_Enter_Curr_Svc_Password",

            "請輸入現行服務密碼"},

        {"Val_Enter_Limit_N_Stop_OCO",

            "OCO的掛單須同時輸入限價及倒限價"},

        {"Val_Enter_Limit_Or_Stop",

            "請輸入限價或倒限價"},

        {"Val_Enter_New_Password",

            "請輸入新密碼"},

        {"Val_Enter_New_Svc_Password",

            "請輸入新服務密碼"},

        {"Val_Enter_No_Per_Page",

            "請輸入每頁顯示數"},

        {"Val_Enter_Password",

            "輸入密碼"},

        {"Val_Enter_Size_For_1_Client",

            "至少任一帳戶下單一口"},

        {"Val_Enter_Usercode",

            "請輸入用戶代碼"},

        {"Val_GTF_Or_Daily",

            "請選擇有效委托單種類"},

        {"Val_Input_Open_Or_Settle_Size",

            "請輸入最少一口成交量。"},

        {"Val_Internal_Transfer_Min",

            "最低轉帳額為%1"},

        {"Val_Invalid_Amount_Enter_Again",

            "無效的出金額, 請再輸入"},

        {"Val_Invalid_Char_Password",

            "密碼中含有無效文字,符號"},

        {"Val_Invalid_Price",

            "無效的限價"},

        {"Val_Invalid_Price_DL",

            "限價的小數位過長"},

        {"Val_Invalid_Size",

            "下單的口數無效"},

        {"Val_Invalid_Size_Enter_Again",

            "輸入之口數無效，請重新輸入。"},

        {"Val_Invalid_Stop_Price",

            "無效的倒限價"},

        {"Val_Invalid_Stop_Price_DL",

            "損倒限價的小數位過長"},

        {"Val_Invalid_Transfer_Amount_Enter_Again",

            "無效的轉帳額, 請再輸入"},

        {"Val_Price_Exceed_Max",

            "限價不可超過上限"},

        {"Val_Price_Greater_0",

            "限價至少大於０"},

        {"Val_ReEnter_New_Password",

            "再輸入新密碼"},

        {"Val_ReEnter_New_Svc_Password",

            "請再輸入新服務密碼"},

        {"Val_Select_BS",

            "請選擇買或賣"},

        {"Val_Select_Client",

            "請選擇客戶"},

        {"Val_Select_Currency",

            "請選擇交易產品"},

        {"Val_Select_Limit_Settle_Size",

            "請選擇限價平倉單的口數"},

        {"Val_Select_Limit_Size",

            "請選擇口數"},

        {"Val_Select_Limit_Type",

            "請選擇有效限價單種類"},

        {"Val_Select_Order_Type",

            "請選擇下單種類"},

        {"Val_Select_Product",

            "請選擇產品種類"},

        {"Val_Select_Size",

            "請選擇下單口數"},

        {"Val_Settle_Greater_Than_Max",

            "總平倉口數(%1)超過最大可平倉口數(%1)"},

        {"Val_Settle_Same_Number_Of_Buy_Sell_Order",

            "所選擇的買單總口數和賣單總口數必須一致"},

        {"Val_Size_Greater_0",

            "下單口數須大於０"},

        {"Val_Size_Must_Greater_0",

            "口數須大於０"},

        {"Val_Stop_Loss_Invalid_Price",

            "無效的停損價"},

        {"Val_Stop_Loss_Invalid_Price_DL",

            "停損價的小數位過長"},

        {"Val_Stop_Loss_Price_Exceed_Max",

            "停損價不可超過上限"},

        {"Val_Stop_Loss_Price_Greater_0",

            "停損價至少要大於０"},

        {"Val_Stop_Price_Exceed_Max",

            "損倒限價不可超過上限"},

        {"Val_Stop_Price_Greater_0",

            "損倒限價至少要大於０"},

        {"Val_Take_Profit_Invalid_Price",

            "無效的獲利平倉價"},

        {"Val_Take_Profit_Invalid_Price_DL",

            "獲利平倉價的小數位過長"},

        {"Val_Take_Profit_Price_Exceed_Max",

            "獲利平倉價不可超過上限"},

        {"Val_Take_Profit_Price_Greater_0",

            "獲利平倉價至少要大於０"},

        {"Val_Withdrawal_Greater_Than_VM",

            "出金額大於可動用保證金"},

        {"Value must be greater than",

            "數值須大於"},

        {"Value must be smaller than",

            "數值須小於"},

        {"Vanilla",

            "標準期權"},

        {"Vanilla 1 Month",

            "單純1個月"},

        {"Variation Margin",

            "可使用保證金"},

        {"Verifying",

            "驗證"},

        {"Vertical Grid",

            "垂直格線"},

        {"View",

            "檢視"},

        {"View - Option",

            "檢視"},

        {"View Limit Open",

            "限價新單一覽"},

        {"View Limit Settle",

            "限價平倉單一覽"},

        {"View Outstanding Orders",

            "未平倉單一覽"},

        {"View Trading Log",

            "交易履歷一覽"},

        {"Visualize",

            "形象化"},

        {"Void",

            "無效"},

        {"W%R Color",

            "預設威廉指數顔色"},

        {"W%R Interval",

            "預設威廉指數時間間隔"},

        {"WAD Color",

            "預設威廉累積/派發指標顔色"},

        {"Wait for Confirmation",

            "等待確認"},

        {"Waiting",

            "處理中"},

        {"Warning",

            "錯誤"},

        {"WC Color",

            "預設加權收盤指標顔色"},

        {"WC Weight",

            "預設加權收盤指標時間間隔"},

        {"Week",

            "周"},

        {"Weekly Chart",

            "週線圖"},

        {"Weighted Close - WC",

            "加權收盤指標(WC)"},

        {"Weighted Moving Average - WMA",

            "加權移動平均指標(WMA)"},

        {"Williams % R - W%R",

            "威廉指數(W%R)"},

        {"Williams Accumulation Distribution - WAD",

            "威廉累積/派發指標(WAD)"},

        {"Window",

            "視窗"},

        {"With Limit Settle",

            "設定限價平倉單"},

        {"Withdraw",

            "出金"},

        {"Withdraw Margin",

            "出金"},

        {"Withdrawal Amount",

            "出金額"},

        {"WMA Color",

            "預設加權移動平均指標顔色"},

        {"WMA Interval",

            "預設加權移動平均指標時間間隔"},

        {"Workspace Name",

            "工作區"},

        {"Workspace-1",

            "工作區-1"},

        {"Workspace-2",

            "工作區-2"},

        {"Workspace-3",

            "工作區-3"},

        {"Workspace-4",

            "工作區-4"},

        {"Workspace-5",

            "工作區-5"},

        {"Year",

            "年"},

        {"Yearly Interest Day",

            "年計息日"},

        {"Yes",

            "是"},

        {"Yes-Order",

            "是"},

        {"zh_GB",

            "简体中文"},

        {"zh_s",

            "簡體中文"},

        {"zh_t",

            "繁體中文"},

        {"zh_TW",

            "繁體中文"},

        {"Zoom In",

            "放大"},

        {"Zoom Out",

            "縮小"},

        {"Zooming",

            "縮放"},

        {"简体字",

            "簡體字"},

        {"No Change",

            "沒有變更"}

    };

    /**
     * The annotation makes the compiler check that getContents matches a method declared by
     * ResStringBundle or one of its supertypes. If that method is renamed or its signature
     * changes, this class stops compiling rather than quietly leaving a separate, unused method
     * behind.
     */
    @Override
    public String[][] getContents() {
        
        // Returns the static MSGS array itself rather than a copy, so every call yields the same
        // object, and a write such as getContents()[i][1] = "..." changes the text for all later
        // callers. The result is never null, because MSGS is assigned in the static initializer
        // before any instance method can run. For example, getContents()[0] is {" have login
        // overrided", " 已啟動替代操作登入"} with both leading spaces kept.
        // getContents()[getContents().length - 1] is {"No Change", "沒有變更"}, which is the row added
        // after the otherwise ordered list.
        return MSGS;
    }
}
