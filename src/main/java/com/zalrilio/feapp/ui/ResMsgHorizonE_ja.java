/*
 * Supplies the Japanese user-interface text as one fixed table that pairs an English lookup key
 * with the string to show. The table is built once, when the class is initialised, and getContents
 * hands it out. Every instance therefore reads the same data, and the class keeps no other state.
 * The code does no lookup, formatting or placeholder substitution itself: callers take the pairs
 * from getContents and must fill in tokens such as %1, %2 or %d themselves.
 */
package com.zalrilio.feapp.ui;

/**
 * The bundle has one method, and all of its data sits in a static field. Creating more instances
 * costs nothing extra and never gives a caller a different table. A new message is added by adding
 * a row to MSGS, not by adding code here.
 */
public class ResMsgHorizonE_ja implements ResStringBundle {

    public static final String [][] MSGS = {
        		{ " have login overrided"
                , " オーバーライド"
        		},
        		{ " overrided by Client"
        		, "%1 お客様ログイン"
        		},
        		{ " overrided by Client/CS"
        		, "%1 お客様/CSログイン"
        		},
        		{ " overrided by CS"
        		, "%1 CSログイン"
        		},
        		{ "_______"
        		, "____"
        		},
        		{ "+/- Level"
        		, "差額"
        		},
        		{ "1 Day"
        		, "一日間"
        		},
        		{ "1 min Chart"
        		, "1分足"
        		},
        		{ "1 Month"
        		, "1か月"
        		},
        		{ "1 Week"
        		, "1週間"
        		},
        		{ "15 min Chart"
        		, "15分足"
        		},
        		{ "2 Days"
        		, "2日間"
        		},
        		{ "2 Months"
        		, "2か月"
        		},
        		{ "2 Weeks"
        		, "2週間"
        		},
        		{ "3 Months"
        		, "3か月"
        		},
        		{ "30 min Chart"
        		, "30分足"
        		},
        		{ "4 Hourly Chart"
        		, "4時間足"
        		},
        		{ "5 min Chart"
        		, "5分足"
        		},
        		{ "About"
        		, "バージョン情報"
        		},
        		{ "About Us"
        		, "バージョン情報"
        		},
        		{ "Accept"
        		, "承諾"
        		},
        		{ "Account"
        		, "口座"
        		},
        		{ "Account Information"
        		, "口座情報"
        		},
        		{ "Account is not active"
        		, "開始した取引口座なし"
        		},
        		{ "Account locked"
        		, "口座はロックされました"
        		},
        		{ "Account Logined By Agent"
        		, "代理人ログイン"
        		},
        		{ "Account Menu"
        		, "口座"
        		},
        		{ "Account Name"
        		, "名前"
        		},
        		{ "Account No."
        		, "口座番号"
        		},
        		{ "Account Not Active"
        		, "開始した取引口座なし"
        		},
        		{ "Account Statement"
        		, "口座明細書"
        		},
        		{ "Account Summary"
        		, "口座サマリー"
        		},
        		{ "Account Summary Bar"
        		, "口座サマリーバー"
        		},
        		{ "Account Summary-Closing Price"
        		, "終値"
        		},
        		{ "Account Summary-Market Price"
        		, "マーケットレート"
        		},
        		{ "Account Type"
        		, "口座種別"
        		},
        		{ "Action"
        		, "選択肢"
        		},
        		{ "Activated"
        		, "取引開始口座"
        		},
        		{ "Activated Time"
        		, "時間指値設定時刻"
        		},
        		{ "Active"
        		, "取引継続口座"
        		},
        		{ "Add"
        		, "追加"
        		},
        		{ "Add General Option Reply"
        		, "オプション新規確認"
        		},
        		{ "Add Limit Open"
        		, "指値新規注文追加伝票"
        		},
        		{ "Add Limit Open Reply"
        		, "指値新規注文追加確認"
        		},
        		{ "Add Limit Open Ticket"
        		, "指値新規注文追加伝票"
        		},
        		{ "Add Limit Settle"
        		, "指値決済注文追加"
        		},
        		{ "Add Limit Settle for New Open Order"
        		, "この新規注文に指値決済/決済逆指値注文の追加"
        		},
        		{ "Add Limit Settle Reply"
        		, "指値決済注文追加確認"
        		},
        		{ "Add Limit Settle Ticket"
        		, "指値決済注文追加伝票"
        		},
        		{ "Add Market Open Reply"
        		, "成行新規確認"
        		},
        		{ "Add Market Settle"
        		, "成行決済"
        		},
        		{ "Add Market Settle Reply"
        		, "成行決済確認"
        		},
        		{ "Add Open Order"
        		, "新規追加"
        		},
        		{ "Add Order Settle"
        		, "決済追加"
        		},
        		{ "Adjustment"
        		, "調整"
        		},
        		{ "Advance function"
        		, "応用機能"
        		},
        		{ "Advanced Option View"
        		, "詳細表示"
        		},
        		{ "Advanced Quote"
        		, "アドバンスドクォート"
        		},
        		{ "Agent"
        		, "代理人"
        		},
        		{ "Agent Code"
        		, "代理人コード"
        		},
        		{ "All"
        		, "すべて"
        		},
        		{ "Amend"
        		, "修正"
        		},
        		{ "Amend Limit Open"
        		, "指値新規注文修正伝票"
        		},
        		{ "Amend Limit Open Reply"
        		, "指値新規注文修正確認"
        		},
        		{ "Amend Limit Open Ticket"
        		, "指値新規注文修正伝票"
        		},
        		{ "Amend Limit Order"
        		, "指値注文修正"
        		},
        		{ "Amend Limit Settle"
        		, "指値決済修正"
        		},
        		{ "Amend Limit Settle Reply"
        		, "指値決済注文修正確認"
        		},
        		{ "Amend Limit Settle Ticket"
        		, "指値決済修正伝票"
        		},
        		{ "Amount"
        		, "金額"
        		},
        		{ "Announcement"
        		, "お知らせ"
        		},
        		{ "Application Server is not Available now, please try later"
        		, "アプリケーションサーバーに不具合が生じておりますので、時間を置いてから再度アクセスして下さい。"
        		},
        		{ "Apply"
        		, "適用"
        		},
        		{ "ar"
        		, "Arabic"
        		},
        		{ "As Current Size"
        		, "現行のサイズに設定"
        		},
        		{ "As Size Of %1x%2"
        		, "%1x%2サイズに設定"
        		},
        		{ "Ask"
        		, "買値"
        		},
        		{ "Auto Accept"
        		, "成行自動"
        		},
        		{ "Auto Reduce"
        		, "自動減少　指値決済枚数"
        		},
        		{ "Auto Refresh"
        		, "自動更新"
        		},
        		{ "Auto Settle"
        		, "自動決済"
        		},
        		{ "Average Directional Index - ADX"
        		, "エーディーエムインデックス　－ADX"
        		},
        		{ "Average Price"
        		, "平均建玉値"
        		},
        		{ "Average True Range - ATR"
        		, "アベレージトゥルーレンジ　－ATR"
        		},
        		{ "Axis Color"
        		, "軸"
        		},
        		{ "B/S"
        		, "買/売"
        		},
        		{ "Back"
        		, "戻る"
        		},
        		{ "Background Color"
        		, "背景色"
        		},
        		{ "Balance"
        		, "総残高"
        		},
        		{ "Bank Swift Code"
        		, "SWIFT Code"
        		},
        		{ "Base Currency"
        		, "取引口座通貨種類"
        		},
        		{ "Bearish"
        		, "弱気"
        		},
        		{ "Beyond the available range for strike"
        		, "有効な行使価格範囲外のため"
        		},
        		{ "Bid"
        		, "売値"
        		},
        		{ "Big5"
        		, "中文繁體"
        		},
        		{ "Bold"
        		, "太字"
        		},
        		{ "Bollinger Bands - BOL"
        		, "ボリンジャーバンド　－BOL"
        		},
        		{ "Branch"
        		, "支店"
        		},
        		{ "Branch Inactive"
        		, "マーケットクローズのため-注文無効"
        		},
        		{ "Bullish"
        		, "強気"
        		},
        		{ "Buy"
        		, "買い"
        		},
        		{ "Buy Interest"
        		, "買いスワップ"
        		},
        		{ "Calendar"
        		, "カレンダー"
        		},
        		{ "Call"
        		, "コール"
        		},
        		{ "Cancel"
        		, "取消"
        		},
        		{ "Cancel Limit Open"
        		, "新規/逆指値注文の取消"
        		},
        		{ "Cancel Limit Open Reply"
        		, "指値新規注文取消確認"
        		},
        		{ "Cancel Limit Order"
        		, "指値注文の取消"
        		},
        		{ "Cancel Limit Settle"
        		, "指値決済注文の取消"
        		},
        		{ "Cancel Limit Settle Reply"
        		, "指値決済注文取消確認"
        		},
        		{ "Cancelled"
        		, "取消"
        		},
        		{ "Candle High Color"
        		, "ローソク足陽線"
        		},
        		{ "Candle Low Color"
        		, "ローソク足陰線"
        		},
        		{ "Candle Stick"
        		, "ローソク足"
        		},
        		{ "Caps Lock is on"
        		, "<html><b> Caps Lock is on</b><br> Having Caps Lock on may cause you to enter your password incorrectly. <br><br> You should press Caps Lock to turn it off before entering your password. </html>"
        		},
        		{ "Cascade"
        		, "重ねて表示"
        		},
        		{ "Cash"
        		, "現物決済"
        		},
        		{ "Cash Settle"
        		, "現物決済"
        		},
        		{ "CFD Order"
        		, "CFD"
        		},
        		{ "CFD1"
        		, "CFD"
        		},
        		{ "CFD-Buy Interest"
        		, "買い金利"
        		},
        		{ "CFD-Interest"
        		, "金利"
        		},
        		{ "CFD-Interest swap"
        		, "スワップ金利"
        		},
        		{ "CFD-Sell Interest"
        		, "売り金利"
        		},
        		{ "CFD-Tab"
        		, "CFD"
        		},
        		{ "Chaikin Volatility - CV"
        		, "チャイキンボラティリティ　－CV"
        		},
        		{ "Change Color"
        		, "色の変更"
        		},
        		{ "Change Password"
        		, "パスワードの変更"
        		},
        		{ "Change Password - Failed"
        		, "パスワードの変更無効"
        		},
        		{ "Change Password - Succeeded"
        		, "パスワードの変更完了"
        		},
        		{ "Change Password and Service Pin"
        		, "パスワード,サービス・ピンの変更"
        		},
        		{ "Change Password or Service Pin"
        		, "パスワード又はサービス・ピンの変更"
        		},
        		{ "Change Server Links"
        		, "サーバーリンクの変更"
        		},
        		{ "Change Service Password"
        		, "サービス・ピンの変更"
        		},
        		{ "Change Service Password - Failed"
        		, "サービス・ピンの変更無効"
        		},
        		{ "Change Service Pin"
        		, "サービス・ピンの変更"
        		},
        		{ "Change Service Pin - Succeeded"
        		, "サービス・ピンの変更完了"
        		},
        		{ "Chart"
        		, "図表"
        		},
        		{ "Chart Line Color"
        		, "チャートライン"
        		},
        		{ "Chart Type"
        		, "チャート種類"
        		},
        		{ "Chart-Points"
        		, "ポイント"
        		},
        		{ "Choose Color"
        		, "色の選択"
        		},
        		{ "Clear All"
        		, "全て削除"
        		},
        		{ "Click here to change."
        		, "変更するにはここをクリック。"
        		},
        		{ "Client"
        		, "お客様"
        		},
        		{ "Client Account"
        		, "口座サマリー"
        		},
        		{ "Client Accounts"
        		, "お客様口座"
        		},
        		{ "Client Code"
        		, "お客様コード"
        		},
        		{ "Close"
        		, "閉じる"
        		},
        		{ "Close All"
        		, "全て閉じる"
        		},
        		{ "Close All Except This"
        		, "これ以外の全てを閉じる"
        		},
        		{ "Close Date"
        		, "決済日時"
        		},
        		{ "Close P/L"
        		, "損益"
        		},
        		{ "Close Price"
        		, "仕切値"
        		},
        		{ "Close Type"
        		, "注文種類"
        		},
        		{ "Closed"
        		, "決済"
        		},
        		{ "Closed Positions"
        		, "本日決済履歴"
        		},
        		{ "closePrice"
        		, "前日終値"
        		},
        		{ "Closing Price"
        		, "終値"
        		},
        		{ "Collapse"
        		, "縮小"
        		},
        		{ "Color"
        		, "色"
        		},
        		{ "Column"
        		, "欄"
        		},
        		{ "Comm."
        		, "手数料"
        		},
        		{ "Commission"
        		, "手数料"
        		},
        		{ "Commission Type"
        		, "数料種類"
        		},
        		{ "Commodity"
        		, "商品口座"
        		},
        		{ "Commodity_"
        		, "商品"
        		},
        		{ "Compare Chart"
        		, "チャートの比較"
        		},
        		{ "Config"
        		, "構成"
        		},
        		{ "Confirm"
        		, "確認"
        		},
        		{ "Confirm Setting"
        		, "確認設定"
        		},
        		{ "Confirm to amend the Limit Open Order?"
        		, "注文確認"
        		},
        		{ "Confirm to Amend the Limit Order?"
        		, "指値注文確認?"
        		},
        		{ "Confirm to amend the Limit Settle Order?"
        		, "決済確認"
        		},
        		{ "Confirm to cancel the Limit Open Order?"
        		, "指値新規注文を取り消しますか?"
        		},
        		{ "Confirm to Cancel the Limit Order?"
        		, "指値注文の取消?"
        		},
        		{ "Confirm to cancel the Limit Settle Order?"
        		, "指値決済注文を取り消しますか?"
        		},
        		{ "Confirm?"
        		, "確認?"
        		},
        		{ "Confirm_InternalTransfer"
        		, "の振替でよろしいですね"
        		},
        		{ "Confirmation"
        		, "確認"
        		},
        		{ "ConfirmPremiumInSec"
        		, "Open Premium is refreshed, please confirm in %1 second"
        		},
        		{ "Connecting to"
        		, "に接続"
        		},
        		{ "Connection"
        		, "接続"
        		},
        		{ "Connection Fail"
        		, "接続エラー"
        		},
        		{ "Connection Failure"
        		, "接続エラー"
        		},
        		{ "Connection failure is possibly caused by network problem"
        		, "ネットワークに問題が生じたため、接続失敗しました。"
        		},
        		{ "Connection try"
        		, "%1回接続失敗、インターネットの接続を確認してください"
        		},
        		{ "Continue"
        		, "継続"
        		},
        		{ "Continue to iTrading"
        		, "取引の%1へ"
        		},
        		{ "Contract Size"
        		, "取引単位"
        		},
        		{ "Copy To Clipboard"
        		, "クリップボードへコピー"
        		},
        		{ "Create (Modify) Time"
        		, "注文（修正）日時"
        		},
        		{ "Create Date"
        		, "注文日時"
        		},
        		{ "Cross Hair"
        		, "十字カーソル"
        		},
        		{ "Cross Hair Color"
        		, "クロスヘア・カーソル"
        		},
        		{ "CS Login"
        		, "CSログイン"
        		},
        		{ "Curr"
        		, "銘柄"
        		},
        		{ "Curr."
        		, "銘柄"
        		},
        		{ "Currency"
        		, "銘柄"
        		},
        		{ "CurrencyBase"
        		, "取引口座通貨種類"
        		},
        		{ "Current Margin Percentage"
        		, "証拠金維持率"
        		},
        		{ "Current Password"
        		, "既存パスワード"
        		},
        		{ "Current Price"
        		, "時価"
        		},
        		{ "Current Service Password"
        		, "既存サービス・ピン"
        		},
        		{ "Current Service Pin"
        		, "既存サービス・ピン"
        		},
        		{ "Custom"
        		, "カスタマイズする"
        		},
        		{ "Custom Reduce"
        		, "手動減少　指値決済枚数"
        		},
        		{ "Custom Reduce Limit Settle"
        		, "手動減少指値決済"
        		},
        		{ "Customer_Service_Limit_Log"
        		, "CS代行により注文確定"
        		},
        		{ "Customer_Service_Trading_Log"
        		, "CS代行により成約"
        		},
        		{ "Customize Chart Color"
        		, "チャート色設定"
        		},
        		{ "Customize Color"
        		, "ユーザ設定"
        		},
        		{ "Custom-Tab"
        		, "カスタム"
        		},
        		{ "Cycle 1"
        		, "周期 1"
        		},
        		{ "Cycle 2"
        		, "周期 2"
        		},
        		{ "Cycle 3"
        		, "周期 3"
        		},
        		{ "D Periods"
        		, "D 期間"
        		},
        		{ "D Slow Interval"
        		, "D Interval"
        		},
        		{ "Daily Chart"
        		, "日足"
        		},
        		{ "Dark"
        		, "暗"
        		},
        		{ "Date"
        		, "日付"
        		},
        		{ "Date exceeds today"
        		, "期日は今日までです。"
        		},
        		{ "Day"
        		, "日"
        		},
        		{ "Day Commission"
        		, "日計り手数料"
        		},
        		{ "Day Hedge Margin"
        		, "日計り両建保証金"
        		},
        		{ "Day Margin"
        		, "日計り保証金"
        		},
        		{ "Dealer"
        		, "ディーラー"
        		},
        		{ "Dealer Accept"
        		, "成行手動"
        		},
        		{ "Dealer Hold"
        		, "処理中"
        		},
        		{ "Dealer Hold, Pending Conversion"
        		, "ディーラー処理中"
        		},
        		{ "Dealer Pending"
        		, "処理中"
        		},
        		{ "Default Layout"
        		, "既定レイアウト"
        		},
        		{ "Delete"
        		, "削除"
        		},
        		{ "Delete All"
        		, "全て削除"
        		},
        		{ "Delete All Horizontal Lines"
        		, "全ての水平線を削除"
        		},
        		{ "Delete All Studies"
        		, "全て削除"
        		},
        		{ "Delete All Tools"
        		, "全て削除"
        		},
        		{ "Delete All Trend Lines"
        		, "全てのトレンド線を削除"
        		},
        		{ "Delete Last Horizontal Line"
        		, "最後の水平線を削除"
        		},
        		{ "Delete Last Trend Line"
        		, "最後のトレンド線を削除"
        		},
        		{ "Delete Selected Tools"
        		, "挿入したツールを削除"
        		},
        		{ "Delete Study"
        		, "削除"
        		},
        		{ "Delivery Type"
        		, "決済方法"
        		},
        		{ "Demo"
        		, "デモ取引"
        		},
        		{ "Demo 1"
        		, "デモ取引口座1"
        		},
        		{ "Demo Account"
        		, "デモ取引口座"
        		},
        		{ "Demo Account 1"
        		, "デモ取引口座1"
        		},
        		{ "Demo Account NY4"
        		, "デモ取引口座 NY4"
        		},
        		{ "Deposit"
        		, "入金"
        		},
        		{ "Description"
        		, "項目"
        		},
        		{ "Detach"
        		, "分離画面"
        		},
        		{ "Detrended Price Oscillator - DPO"
        		, "デトレンドプライスオシレーター　－DPO"
        		},
        		{ "Direction"
        		, "趨勢"
        		},
        		{ "Disclaimer"
        		, "不承諾事項"
        		},
        		{ "Display current price/Enter price"
        		, "表示時価/価格を書き入れなさい"
        		},
        		{ "Dividend"
        		, "配当金"
        		},
        		{ "Done"
        		, "成立"
        		},
        		{ "Don't pop up this Dialog Box again"
        		, "次回からこのダイアログボックスを表示させない"
        		},
        		{ "Don't show Confirm Box"
        		, "確認ボックス非表示"
        		},
        		{ "Don't show Margin call alert 1 today"
        		, "Don't show Margin call alert 1 (%1) today."
       			},
        		{ "Don't show Margin call alert 2 today"
        		, "Don't show Margin call alert 2 (%1) today."
       			},
        		{ "Don't show Margin call alert 3 today"
        		, "Don't show Margin call alert 3 (%1) today."
       			},
        		{ "Don't show successful reply"
        		, "成功メッセージ非表示"
        		},
        		{ "Download"
        		, "ダウンロード"
        		},
        		{ "Download HorizonProII"
        		, "HorizonProII をダウンロード"
        		},
        		{ "Down-Touch"
        		, "弱気"
        		},
        		{ "Draw / View"
        		, "補助線／表示"
        		},
        		{ "Draw Arcs"
        		, "円弧"
        		},
        		{ "Draw Cycles"
        		, "サイクル"
        		},
        		{ "Draw Fans Line"
        		, "ファンライン"
        		},
        		{ "Draw Horizontal Line"
        		, "水平線"
        		},
        		{ "Draw Parallel Line"
        		, "平行線"
        		},
        		{ "Draw Projected Parallel Line"
        		, "投射平行線"
        		},
        		{ "Draw Projected Trend Line"
        		, "投射トレンド線"
        		},
        		{ "Draw Retracements"
        		, "リトレースメント"
        		},
        		{ "Draw Trend Line"
        		, "トレンド線"
        		},
        		{ "Early Settle"
        		, "満期日前決済"
        		},
        		{ "Edit"
        		, "変更"
        		},
        		{ "Edit Study"
        		, "変更"
        		},
        		{ "Effective"
        		, "有効"
        		},
        		{ "Effective From"
        		, "適用日"
        		},
        		{ "Effective Limit Open"
        		, "有効指値新規"
        		},
        		{ "Effective Limit Order"
        		, "有効"
        		},
        		{ "Effective Limit Settle"
        		, "有効指値決済"
        		},
        		{ "Effective Margin"
        		, "有効証拠金"
        		},
        		{ "EFP Settle Date"
        		, "決済日時"
        		},
        		{ "EM"
        		, "有効証拠金"
        		},
        		{ "Embed"
        		, "はめ込み"
        		},
        		{ "en"
        		, "English"
        		},
        		{ "EnableLocationSetting"
        		, "Enable Location Setting"
        		},
        		{ "enfx"
        		, "English"
        		},
        		{ "Envelopes - ENV"
        		, "エンベロープ　－ENV"
        		},
        		{ "Err_Account_Not_Active"
        		, "Account is not active"
        		},
        		{ "Err_Account_Not_Active_Contact_Customer_Support"
        		, "Account is not active. Please contact Customer Support for more details:\n %1"
        		},
        		{ "Err_Acct_Status"
        		, "口座エラー"
        		},
        		{ "Err_Activate_Client_To_Access"
        		, "最低一つの取引口座を開始しなければなりません。<BR><BR><A HREF%1>ここ</A>をクリックし、お客様口座管理を行いください"
        		},
        		{ "Err_Activated_By_Client"
        		, "お客様によって取引開始された"
        		},
        		{ "Err_Activated_Client_Not_Allowed"
        		, "Client had not changed the initial password/service pin"
        		},
        		{ "Err_Agent_Logged"
        		, "お客様の代理人ログイン中"
        		},
        		{ "Err_Application_Server_Down"
        		, "アプリケーションサーバーに不具合が生じておりますので、時間を置いてから再度アクセスして下さい。"
        		},
        		{ "Err_Cannot_Remove_CS_From_Cluster"
        		, "CS Removal Fail"
        		},
        		{ "Err_Client_Override"
        		, "ユーザーセッションが無効になり、オーバーライドされる可能性があります。"
        		},
        		{ "Err_CS_Activate_Client_Limit_Exceed"
        		, "CS can only activate %1 client at a time"
        		},
        		{ "Err_CS_Already_In_Cluster"
        		, "CS already in this cluster"
        		},
        		{ "Err_CS_In_Other_Cluster"
        		, "CS is in other cluster"
        		},
        		{ "Err_CS_Logged"
        		, "CS 代理ログイン中"
        		},
        		{ "Err_CS_Switch_Itself"
        		, "CS Switch Fail - Cannot switch to itself"
        		},
        		{ "Err_Date_Exceeds_Today"
        		, "期日は今日までです。"
        		},
        		{ "Err_Diff_Must_Below_OCO"
        		, "指値レートと逆指値レートの間の最小必要幅未満(%1)－無効"
        		},
        		{ "Err_Exceed_Max_Lot"
        		, "上限枚数超過－無効"
        		},
        		{ "Err_Fail_To_Get_Chart_Data"
        		, "チャートデータの取得は出来ませんでした。ネットワーク上に問題あるか、チャートサーバーが作動していない可能性があります。"
        		},
        		{ "Err_Fail_To_Get_News"
        		, "ニュースの取得は出来ませんでした。ネットワーク上に問題あるか、ニュースサーバーが作動していない可能性があります。"
        		},
        		{ "Err_Fatal"
        		, "重大なエラー. 再度ログインするため、口座をオーバーライドし%1に再ロード下さい"
        		},
        		{ "Err_Fix_Svc_Length"
        		, "サービス・ピンは %1 桁でお願いします"
        		},
        		{ "Err_Insuff_EM"
        		, "使用可能証拠金不足のため<BR>－両建決済しなければなりません"
        		},
        		{ "Err_Insuff_EM_Fail"
        		, "使用可能証拠金不足のため-不成立"
        		},
        		{ "Err_Insuff_EM_Hedge_Settle"
        		, "使用可能証拠金不足のため－決済枚数無効。両建決済可能"
        		},
        		{ "Err_Invalid_Batch_Request"
        		, "Invalid Batch Request"
        		},
        		{ "Err_Invalid_Char_PW"
        		, "パスワードの中に無効な文字、記号が含まれています"
        		},
        		{ "Err_Invalid_Char_Usercode"
        		, "お客様コードに無効な文字、記号が含まれています"
        		},
        		{ "Err_Invalid_Confirm_Password"
        		, "新規パスワード無効のため、再入力"
        		},
        		{ "Err_Invalid_Confirm_Svc_Password"
        		, "新規サービス・ピン無効のため、再入力全角文字などの認識できない符号が含まれているため"
        		},
        		{ "Err_Invalid_CS_LoginID"
        		, "Login is not CS"
        		},
        		{ "Err_Invalid_CS_SessionDest"
        		, "CS Switch Fail - Cannot switch to CS"
        		},
        		{ "Err_Invalid_CS_SessionSrc"
        		, "CS Switch Fail - Cannot switch from CS"
        		},
        		{ "Err_Invalid_Curr_Password"
        		, "既存パスワード無効のため、再入力"
        		},
        		{ "Err_Invalid_Curr_Svc_Password"
        		, "既存サービス・ピン無効のため、再入力"
        		},
        		{ "Err_Invalid_Custom_Reduce_Limit_Settle_size"
        		, "指値決済総減少枚数無効 # %1"
        		},
        		{ "Err_Invalid_Front_End"
        		, "無許可のアクセス"
        		},
        		{ "Err_Invalid_Limit_Open"
        		, "無効な指値新規注文"
        		},
        		{ "Err_Invalid_Limit_Open_Info"
        		, "無効な指値新規情報―無効"
        		},
        		{ "Err_Invalid_Limit_Settle_Info"
        		, "無効な指値決済情報"
        		},
        		{ "Err_Invalid_Limit_Settle_Order"
        		, "無効指値決済注文－無効"
        		},
        		{ "Err_Invalid_Login"
        		, "ログインエラー"
        		},
        		{ "Err_Invalid_New_Password"
        		, "新規パスワード無効のため、再入力"
        		},
        		{ "Err_Invalid_New_Svc_Password"
        		, "新規サービス・ピン無効のため、再入力"
        		},
        		{ "Err_Invalid_No_Per_Page"
        		, "表示数無効のため、再入力"
        		},
        		{ "Err_Invalid_Order"
        		, "無効な注文"
        		},
        		{ "Err_Invalid_Order_Status_Fail"
        		, "注文状態無効－不成立"
        		},
        		{ "Err_Invalid_Password"
        		, "パスワード無効"
        		},
        		{ "Err_Invalid_Remain_Outstanding"
        		, "未決済注文枚数-無効"
        		},
        		{ "Err_Invalid_Session_Override"
        		, "只今当口座は既にログイン状態です(お客様前回ログアウトしていない可能性があります)"
        		},
        		{ "Err_Invalid_Svc_Password"
        		, "サービス・ピン無効"
        		},
        		{ "Err_Less_than_Min_Lot"
        		, "最小必要枚数未満のため－無効"
        		},
        		{ "Err_Limit_Must_Above_Market"
        		, "指値レートはマーケットレート以上にして下さい(%1)"
        		},
        		{ "Err_Limit_Must_Below_Market"
        		, "指値レートはマーケットレート以下のこと(%1)"
        		},
        		{ "Err_Limit_Open"
        		, "価格無効-指値新規未成約－やり直し下さい"
        		},
        		{ "Err_Limit_Settle"
        		, "価格無効-指値決済未成約―やり直し下さい"
        		},
        		{ "Err_Liquidation_Only"
        		, "Liquidation only, this product is not allow to open"
        		},
        		{ "Err_Lock_Acct"
        		, "ログインが連続に失敗したため、口座はロックされました"
        		},
        		{ "Err_Logged"
        		, "只今、当口座は既にログイン状態となっております。（お客様は前回ログアウトしていない可能性があります。）再度、ログインし直してください。"
        		},
        		{ "Err_Login"
        		, "他の関係者が利用中または長時間無利用のため、ログインが終了しました。<BR><BR>取引を再開したい場合、再びログインするために<A HREF%1>ここ</A>をクリックください"
        		},
        		{ "Err_Logout"
        		, "ログアウトエラー"
        		},
        		{ "Err_Market_Inactive_Fail"
        		, "マーケットクローズのため-注文無効"
        		},
        		{ "Err_Market_Price_Changed"
        		, "レートが変動したため、無効"
        		},
        		{ "Err_Max_Log"
        		, "入力枚数は上限幅を超過のためー失敗"
        		},
        		{ "Err_Max_Total_Settle_Size"
        		, "上限決済総枚数"
        		},
        		{ "Err_Min_Length"
        		, "パスワードの長さはスペースなしで 最小%1文字以上です。再入力ください"
        		},
        		{ "Err_Min_Log"
        		, "入力枚数は最小必要幅未満のため－失敗"
        		},
        		{ "Err_Min_Svc_Length"
        		, "サービス・ピンの長さはスペースなしで 最小%1文字以上です。再入力ください"
        		},
        		{ "Err_Miss_Acct_Bal_Fail"
        		, "口座残高記録が見l当たりません－無効"
        		},
        		{ "Err_Missing_Info"
        		, "ログイン情報が見当たりません"
        		},
        		{ "Err_Net_Position_Size"
        		, "Max. Net Position Reached"
        		},
        		{ "Err_No_Existing_Limit_Settle_Ticket"
        		, "この未決済注文に対しては指値決済注文伝票なし"
        		},
        		{ "Err_No_Order_During_Time_Break"
        		, "マーケットクローズのため—注文無効"
        		},
        		{ "Err_No_Order_On_Market_Closed"
        		, "マーケットクローズのため—注文無効"
        		},
        		{ "Err_No_Order_On_Market_Holiday"
        		, "休場のため、注文無効"
        		},
        		{ "Err_No_Other_Limit_Settle_Ticket"
        		, "この未決済注文に対しては他の指値決済注文伝票なし"
        		},
        		{ "Err_Non_Numerical_Svc_Pin"
        		, "サービス・ピンは数字(0-9)から選んでください"
        		},
        		{ "Err_Open_Order_On_Maturity_Day"
        		, "終了日に新規注文不可"
        		},
        		{ "Err_Order_Fully_Settled"
        		, "注文はもうすでに決済済み－無効"
        		},
        		{ "Err_Outstanding_Size"
        		, "未決済上限枚数超過―無効"
        		},
        		{ "Err_Outstanding_Size_Limit_Reach"
        		, "未決済注文枚数を超過"
        		},
        		{ "Err_Page_Size_0_limit"
        		, "表示数は０以上にして下さい"
        		},
        		{ "Err_Pending_Or_Requote"
        		, "注文処理中のためー無効"
        		},
        		{ "Err_Price_Reached"
        		, "成立したため－無効"
        		},
        		{ "Err_Process_By_Other_Fail"
        		, "ディーラー等により使用処理中のため－無効"
        		},
        		{ "Err_Same_As_Old_Password"
        		, "新規パスワードは既存パスワードと同一にする事はできません"
        		},
        		{ "Err_Same_As_Old_Svc_Password"
        		, "新規サービス・ピンは既存サービス・ピンと同一にする事はできません"
        		},
        		{ "Err_Select_Order"
        		, "承諾または拒否かを選択ください"
        		},
        		{ "Err_Size_Below_Min"
        		, "最小必要枚数未満のため－無効"
        		},
        		{ "Err_Size_Exceed_Max"
        		, "上限枚数超過－無効"
        		},
        		{ "Err_Size_Exceed_Outstanding"
        		, "注文枚数は未決済枚数を超過したため－無効"
        		},
        		{ "Err_Stop_Loss_Must_Above_Open_Price"
        		, "損切り指値レートは建玉値%1ピップス以上離して下さい– 無効"
        		},
        		{ "Err_Stop_Loss_Must_Below_Open_Price"
        		, "損切り指値レートは建玉値%1ピップス以下離して下さい–無効"
        		},
        		{ "Err_Stop_Must_Above_Market"
        		, "逆指値レートはマーケットレート以上のこと(%1)"
        		},
        		{ "Err_Stop_Must_Below_Market"
        		, "逆指値レートはマーケットレート以下にして下さい(%1)"
        		},
        		{ "Err_System_Busy"
        		, "システムが込み合っているため暫く待ってからもう一度やり直しください"
        		},
        		{ "Err_Take_Profit_Must_Above_Open_Price"
        		, "利食い指値決済レートは建玉値%1ピップス以上離して下さい–無効"
        		},
        		{ "Err_Take_Profit_Must_Below_Open_Price"
        		, "利食い指値決済レートは建玉値%1ピップス以下離して下さい– 無効"
        		},
        		{ "Err_Time_Either_Barrier_Must_Entered"
        		, "時限上方指標価格、または、時限上方指標価格のどちらか一方を入力してください。"
        		},
        		{ "Err_Time_Excess_Minute_Range"
        		, "無効な時間指値注文です。%1分後の時刻を設定してください。"
        		},
        		{ "Err_Time_Excess_Week_Range"
        		, "無効な時間指値注文です。今週中の時刻を設定してください。"
        		},
        		{ "Err_Time_Lower_Only_X_Down_Price_Allowed"
        		, "時限下方指標価格は、現在レートの上下%1以内の範囲で設定しなければなりません。"
        		},
        		{ "Err_Time_Lower_Only_X_Up_Price_Allowed"
        		, "時限下方指標価格は、現在レートの上下%1以内の範囲で設定しなければなりません。"
        		},
        		{ "Err_Time_Only_Minute_Precision_Allowed"
        		, "無効な時間指値注文です。正確な時刻を設定してください。"
        		},
        		{ "Err_Time_Only_X_Minute_After_Day_End_Allowed"
        		, "無効な時間指値注文です。マーケットクローズから%1分以降の時刻を設定してください。"
        		},
        		{ "Err_Time_Only_X_Minute_After_Protection"
        		, "無効な時間指値注文です。今から%1分以降の時刻を設定してください。"
        		},
        		{ "Err_Time_Only_X_Minute_Before_Day_End_Allowed"
        		, "無効な時間指値注文です。マーケットクローズの%1分以前の時刻を設定してください。"
        		},
        		{ "Err_Time_Only_X_Minute_Interval_Allowed"
        		, "無効な時間指値注文です。%1分間隔の時刻を設定してください。"
        		},
        		{ "Err_Time_Order_Not_Allowed"
        		, "無効な時間指値注文です。"
        		},
        		{ "Err_Time_Upper_Must_Greater_Than_Lower"
        		, "時限上方指標価格は時限下方指標価格よりも高くなければなりません。"
        		},
        		{ "Err_Time_Upper_Only_X_Down_Price_Allowed"
        		, "時限上方指標価格は、現在レートの上下%1以内の範囲で設定しなければなりません。"
        		},
        		{ "Err_Time_Upper_Only_X_Up_Price_Allowed"
        		, "時限上方指標価格は、現在レートの上下%1以内の範囲で設定しなければなりません。"
        		},
        		{ "Err_Transaction"
        		, "取引エラー"
        		},
        		{ "Err_Transaction_Fail"
        		, "取引エラー-無効"
        		},
        		{ "Err_Unmatch_Password"
        		, "新規パスワード確認できません全角文字などの認識できない符号が含まれているため"
        		},
        		{ "Err_Unmatch_Svc_Password"
        		, "新規サービス・ピン確認できません"
        		},
        		{ "Err_Used_Password"
        		, "一度使われたパスワードのため、新しいパスワードを入力ください"
        		},
        		{ "Error"
        		, "エラー"
        		},
        		{ "Error in switch account"
        		, "口座移動エラー"
        		},
        		{ "Error: %d"
        		, "エラー: %d"
        		},
        		{ "Execute"
        		, "時間指値執行条件"
        		},
        		{ "Execute Date"
        		, "成約日時"
        		},
        		{ "Execute Date - Option"
        		, "満期/行使日時"
        		},
        		{ "Execute Date With Settle"
        		, "成約日時（決済日時）"
        		},
        		{ "Execute Price"
        		, "成約値"
        		},
        		{ "Execute Type"
        		, "成約種類"
        		},
        		{ "Exercise Date"
        		, "行使日"
        		},
        		{ "Exercised"
        		, "行使"
        		},
        		{ "Existing Limit Settle Ticket"
        		, "保有指値決済注文伝票"
        		},
        		{ "Expand"
        		, "展開"
        		},
        		{ "Expired"
        		, "失効"
        		},
        		{ "Expiring"
        		, "ディーラー処理中"
        		},
        		{ "Expiry Date"
        		, "終了日 (CFD Only)"
        		},
        		{ "Expiry Price"
        		, "満期価格"
        		},
        		{ "Expiry Time"
        		, "満期日時"
        		},
        		{ "Exponential Moving Average - EMA"
        		, "指数平滑移動平均線　－EMA"
        		},
        		{ "Export Chart Data"
        		, "チャートデータをエクスポート"
        		},
        		{ "Failed"
        		, "無効"
        		},
        		{ "Failed to reconnect for 5 times, system is going to exit"
        		, "5回再接続に失敗しました。システムは終了します。"
        		},
        		{ "Failed to reconnect. Please logout and login again later"
        		, "再接続できませんでした。ログアウトしてから再度ログインしてください。"
        		},
        		{ "Fast Stochastic Oscillator - FSTO"
        		, "ファーストストキャスティックス　－FSTO"
        		},
        		{ "FileChooser-Abort file chooser dialog"
        		, "キャンセル"
        		},
        		{ "FileChooser-All Files"
        		, "全てのファイル"
        		},
        		{ "FileChooser-Attributes"
        		, "Attributes"
        		},
        		{ "FileChooser-Cancel"
        		, "キャンセル"
        		},
        		{ "FileChooser-Create New Folder"
        		, "新しいフォルダの作成"
        		},
        		{ "FileChooser-Details"
        		, "詳細"
        		},
        		{ "FileChooser-File Name"
        		, "ファイル名"
        		},
        		{ "FileChooser-Files of Type"
        		, "ファイルの種類"
        		},
        		{ "FileChooser-Home"
        		, "Home"
        		},
        		{ "FileChooser-List"
        		, "一覧"
        		},
        		{ "FileChooser-Look In"
        		, "ファイルの場所"
        		},
        		{ "FileChooser-Modified"
        		, "Modified"
        		},
        		{ "FileChooser-Name"
        		, "Name"
        		},
        		{ "FileChooser-New Folder"
        		, "New Folder"
        		},
        		{ "FileChooser-Open"
        		, "Open"
        		},
        		{ "FileChooser-Open File"
        		, "ファイルを開く"
        		},
        		{ "FileChooser-Open selected directory"
        		, "Open selected directory"
        		},
        		{ "FileChooser-Open selected file"
        		, "Open selected file"
        		},
        		{ "FileChooser-Refresh"
        		, "更新"
        		},
        		{ "FileChooser-Save"
        		, "保存"
        		},
        		{ "FileChooser-Save In"
        		, "保存先"
        		},
        		{ "FileChooser-Save selected file"
        		, "保存"
        		},
        		{ "FileChooser-Size"
        		, "Size"
        		},
        		{ "FileChooser-Type"
        		, "ファイルの種類"
        		},
        		{ "FileChooser-Up One Level"
        		, "１つ上のフォルダへ移動"
        		},
        		{ "FileChooser-View"
        		, "View"
        		},
        		{ "Filled Size"
        		, "約定済"
        		},
        		{ "First time login or password reset. You need to change the password."
        		, "初回ログインまたはパスワードをリセットしたため、パスワードを変更する必要があります"
        		},
        		{ "Float Window"
        		, "常にトップ表示"
        		},
        		{ "Floating Lock Amount"
        		, "評価投資総額"
        		},
        		{ "Floating P/L"
        		, "評価損益"
        		},
        		{ "Floating PL"
        		, "評価損益"
        		},
        		{ "Font"
        		, "フォント"
        		},
        		{ "Force Reconnect"
        		, "再接続"
        		},
        		{ "Force Reconnect?"
        		, "再接続しますか？"
        		},
        		{ "Foreground Color"
        		, "基本データー"
        		},
        		{ "Forex"
        		, "FX 口座"
        		},
        		{ "Forgot Password"
        		, "Forgot Password"
        		},
        		{ "Forgot Password?"
        		, "パスワードを忘れましたか？"
        		},
        		{ "Forgotten Password?"
        		, "パスワードを忘れましたか？"
        		},
        		{ "fr"
        		, "Français"
        		},
        		{ "From"
        		, "から"
        		},
        		{ "From: %1 to: %1"
        		, "%1から %1まで"
        		},
        		{ "From: %1 to: %2"
        		, "%1から %2まで"
        		},
        		{ "From_2"
        		, "&nbsp;"
        		},
        		{ "FSTO D Color"
        		, "D Color"
        		},
        		{ "FSTO K Color"
        		, "K Color"
        		},
        		{ "Fully Closed"
        		, "全て決済済み"
        		},
        		{ "Fully Settled"
        		, "全て決済済み"
        		},
        		{ "FX1"
        		, "FX"
        		},
        		{ "GB"
        		, "簡体中文"
        		},
        		{ "General"
        		, "証拠金"
        		},
        		{ "General Setting"
        		, "全般"
        		},
        		{ "General-Tab"
        		, "証拠金"
        		},
        		{ "Get Update"
        		, "最も最近の版を得るため"
        		},
        		{ "Go To"
        		, "移動"
        		},
        		{ "Go to page"
        		, "ページへ"
        		},
        		{ "Go to page 2"
        		, "&nbsp;"
        		},
        		{ "GotoSettings"
        		, "Go to Settings"
        		},
        		{ "Grid Color"
        		, "グリッド"
        		},
        		{ "Hedge"
        		, "両建決済"
        		},
        		{ "Hedge Settle"
        		, "両建決済"
        		},
        		{ "Hedge Settle Ticket"
        		, "両建決済伝票"
        		},
        		{ "Help"
        		, "ヘルプ"
        		},
        		{ "Hide"
        		, "非表示"
        		},
        		{ "High"
        		, "高値"
        		},
        		{ "High Bid"
        		, "高値"
        		},
        		{ "highPrice"
        		, "本日高値"
        		},
        		{ "Historical Log"
        		, "過去取引履歴"
        		},
        		{ "Historical Trading Log"
        		, "過去取引履歴"
        		},
        		{ "Historical Trading Log - Option"
        		, "過去取引履歷- オプショ"
        		},
        		{ "Historical-Open Premium"
        		, "新規プレミアム"
        		},
        		{ "Hit"
        		, "ヒット"
        		},
        		{ "Hit Price"
        		, "執行価格"
        		},
        		{ "Hit Time"
        		, "執行日時"
        		},
        		{ "HK Demo Account"
        		, "デモ取引口座"
        		},
        		{ "HK Live Account 1"
        		, "取引口座 1"
        		},
        		{ "HK Live Account 2"
        		, "取引口座 2"
        		},
        		{ "HK Live Account 3"
        		, "取引口座 3"
        		},
        		{ "Home"
        		, "ホーム"
        		},
        		{ "Horizontal Grid"
        		, "横グリッド線"
        		},
        		{ "Hotline"
        		, "ホットライン"
        		},
        		{ "Hourly Chart"
        		, "60分足"
        		},
        		{ "hu"
        		, "Magyar"
        		},
        		{ "Ichimoku Kinko Hyo - IKH"
        		, "一目均衡表 - IKH"
        		},
        		{ "id"
        		, "Bahasa Indonesia"
        		},
        		{ "If Price>=Upper Barrier"
        		, "上回っている時（指値を含む）"
        		},
        		{ "Import Chart Data"
        		, "チャートデータのインポート"
        		},
        		{ "Inactive"
        		, "無取引口座"
        		},
        		{ "Index"
        		, "証券口座"
        		},
        		{ "Initial Password"
        		, "既存パスワード"
        		},
        		{ "Initial Service Password"
        		, "既存サービス・ピン"
        		},
        		{ "Insufficient Balance"
        		, "残高不足のため"
        		},
        		{ "Insufficient EM, Cancelled"
        		, "有効証拠金不足のため、取消された"
        		},
        		{ "Insufficient EM, Partially Done"
        		, "有効証拠金不足のため、部分成立"
        		},
        		{ "Interest"
        		, "金利"
        		},
        		{ "Interest swap"
        		, "スワップ金利"
        		},
        		{ "Interest Type"
        		, "スワップ種類"
        		},
        		{ "Interest/swap"
        		, "スワップ"
        		},
        		{ "Internal Transfer"
        		, "資金振替"
        		},
        		{ "Internal Transfer to %1 account"
        		, "%1取引口座へ振替入金"
        		},
        		{ "InternalFrameTitlePane-Close"
        		, "ログアウト"
        		},
        		{ "InternalFrameTitlePane-Maximize"
        		, "最大化"
        		},
        		{ "InternalFrameTitlePane-Minimize"
        		, "最小化"
        		},
        		{ "InternalFrameTitlePane-Move"
        		, "動く"
        		},
        		{ "InternalFrameTitlePane-Restore"
        		, "復元"
        		},
        		{ "InternalFrameTitlePane-Shade"
        		, "減らす"
        		},
        		{ "InternalFrameTitlePane-Size"
        		, "Size"
        		},
        		{ "Interval"
        		, "時間目盛"
        		},
        		{ "Invalid Date"
        		, "期日無効"
        		},
        		{ "Invalid decimal number"
        		, "無効な入力数位"
        		},
        		{ "Invalid Limit Price"
        		, "無効指値レート"
        		},
        		{ "Invalid Limit Price - Limit Price must need above Market Price"
        		, "指値レートはマーケットレート以上にして下さい(%1 pips)"
        		},
        		{ "Invalid Limit Price - Limit Price must need below Market Price "
        		, "指値レートはマーケットレート以下のこと(%1 pips)"
        		},
        		{ "Invalid Stop Price"
        		, "無効な逆指値注文レート"
        		},
        		{ "Invalid Stop Price - Stop Price must need above Market Price "
        		, "逆指値レートはマーケットレート以上のこと"
        		},
        		{ "Invalid Stop Price - Stop Price must need below Market Price "
        		, "逆指値レートはマーケットレート以下にして下さい"
        		},
        		{ "Invalid Strike Price"
        		, "行使価格無効"
        		},
        		{ "Invalid User Session. Daily rollover in progress or login might be overridden – Failed"
        		, "ユーザーセッションは無効になり、ロールオーバーが行われる可能性がある。"
        		},
        		{ "IVT Live Account"
        		, "取引口座"
        		},
        		{ "ja"
        		, "日本語"
        		},
        		{ "JP"
        		, "日本語"
        		},
        		{ "jpdj"
        		, "日本語"
        		},
        		{ "jpdjsc"
        		, "日本語"
        		},
        		{ "K Fast Interval"
        		, "K Interval"
        		},
        		{ "K Periods"
        		, "K 期間"
        		},
        		{ "K Slowing Periods"
        		, "K 遅延期間"
        		},
        		{ "kr"
        		, "한국어"
        		},
        		{ "Label Color"
        		, "ラベル"
        		},
        		{ "Language"
        		, "言語"
        		},
        		{ "Last Modified"
        		, "最終修正"
        		},
        		{ "Last Refresh"
        		, "最終更新日時"
        		},
        		{ "Last Update"
        		, "最終更新日時"
        		},
        		{ "Layout"
        		, "レイアウト"
        		},
        		{ "Layout Loading Fail, cannot read file"
        		, "設定載入無効"
        		},
        		{ "Layout Saving Fail"
        		, "設定保存無効"
        		},
        		{ "Layout Saving Fail, cannot write file"
        		, "設定保存無効"
        		},
        		{ "Layout Saving Success"
        		, "設定保存-完了"
        		},
        		{ "Level"
        		, "差額"
        		},
        		{ "Light"
        		, "明"
        		},
        		{ "Limit"
        		, "指値"
        		},
        		{ "Limit Daily"
        		, "当日有効指値注文"
        		},
        		{ "Limit Good Till Cancel"
        		, "Limit GTC"
        		},
        		{ "Limit Good Till Friday"
        		, "Limit GTF"
        		},
        		{ "Limit Open"
        		, "指値新規"
        		},
        		{ "Limit Open Buy"
        		, "指値新規買い注文"
        		},
        		{ "Limit Open Buy At"
        		, "指値新規買い注文"
        		},
        		{ "Limit Open Log"
        		, "指値新規注文履歴"
        		},
        		{ "Limit Open Sell"
        		, "指値新規売り注文"
        		},
        		{ "Limit Open Sell At"
        		, "指値新規売り注文"
        		},
        		{ "Limit Order"
        		, "指値注文"
        		},
        		{ "Limit Order Price Beyond Range"
        		, "價格不符"
        		},
        		{ "Limit Orders"
        		, "指値注文"
        		},
        		{ "Limit Price"
        		, "指値"
        		},
        		{ "Limit Price shouldn't go beyond market price by %1%"
        		, "指値は取引レートの %1% を超えてはならない"
        		},
        		{ "Limit Settle"
        		, "指値決済"
        		},
        		{ "Limit Settle (Add)"
        		, "指値決済注文 追加伝票"
        		},
        		{ "Limit Settle Confirmation"
        		, "指値決済注文確認"
        		},
        		{ "Limit Settle Log"
        		, "指値決済注文履歴"
        		},
        		{ "Limit Settle on chart"
        		, "指値決済注文"
        		},
        		{ "Limit Settle Order"
        		, "指値決済注文"
        		},
        		{ "Limit Settle Ticket"
        		, "指値決済注文伝票"
        		},
        		{ "Limit Type"
        		, "指値種類"
        		},
        		{ "Line"
        		, "星足"
        		},
        		{ "Liquidation"
        		, "本日決済履歴"
        		},
        		{ "Liquidation - Option"
        		, "本日満期/行使- オプショ"
        		},
        		{ "Live 1"
        		, "取引口座 1"
        		},
        		{ "Live 2"
        		, "取引口座 2"
        		},
        		{ "Live 3"
        		, "取引口座 3"
        		},
        		{ "Live Account"
        		, "取引口座"
        		},
        		{ "Live Account 1"
        		, "取引口座 1"
        		},
        		{ "Live Account 2"
        		, "取引口座 2"
        		},
        		{ "Live Account 3"
        		, "取引口座 3"
        		},
        		{ "Live Account NY4"
        		, "取引口座 NY4"
        		},
        		{ "Live Quote"
        		, "取引レート"
        		},
        		{ "Load Layout"
        		, "レイアウトの呼び出し"
        		},
        		{ "Loading"
        		, "ダウンローディング"
        		},
        		{ "Lock Order"
        		, "Lock Order"
        		},
        		{ "Lock Product"
        		, "Lock Product"
        		},
        		{ "Login"
        		, "ログイン"
        		},
        		{ "Login By Agent"
        		, "代理人ログイン"
        		},
        		{ "Login Client"
        		, "お客様口座 - ログイン"
        		},
        		{ "Login Fail"
        		, "ログインエラー"
        		},
        		{ "Login has been overriden by client"
        		, "ユーザーセッションが無効になり、オーバーライドされる可能性があります。"
        		},
        		{ "Login ID"
        		, "ユーザーID"
        		},
        		{ "Login Overridden"
        		, "ログイン無効"
        		},
        		{ "Login Time"
        		, "ログイン　タイム"
        		},
        		{ "LoginClient-OK"
        		, "取消"
        		},
        		{ "Logout"
        		, "ログアウト"
        		},
        		{ "Logout Client"
        		, "お客様口座 - ログアウト"
        		},
        		{ "Logout Error"
        		, "ログアウト無効"
        		},
        		{ "Logout?"
        		, "ログアウト?"
        		},
        		{ "Logout_Msg"
        		, "ログアウトしますか？"
        		},
        		{ "Long Average"
        		, "長い平均"
        		},
        		{ "Look And Feel"
        		, "外観"
        		},
        		{ "Lot Size"
        		, "枚数"
        		},
        		{ "Lot Size exceed Maximum Limit - Failed"
        		, "上限枚数超過－無効"
        		},
        		{ "Low"
        		, "安値"
        		},
        		{ "Low Bid"
        		, "安値"
        		},
        		{ "Lower Barrier"
        		, "時限下方指標価格"
        		},
        		{ "lowPrice"
        		, "本日安値"
        		},
        		{ "MACD"
        		, "移動平均収束発散　－MACD"
        		},
        		{ "Manage Client Logins"
        		, "お客様ログイン管理"
        		},
        		{ "Margin Alert Config"
        		, "証拠金警報の設定"
        		},
        		{ "Margin Deposit"
        		, "入金"
        		},
        		{ "Margin Percentage"
        		, "証拠金維持率"
        		},
        		{ "Margin Settlement"
        		, "Margin Settlement"
        		},
        		{ "Margin Withdrawal"
        		, "出金"
        		},
        		{ "Market"
        		, "成行注文"
        		},
        		{ "Market Auto"
        		, "成行自動"
        		},
        		{ "Market Bid/Ask"
        		, "市場売値/買値"
        		},
        		{ "Market Inactive - Failed"
        		, "マーケットクローズのため-注文無効"
        		},
        		{ "Market Manual"
        		, "成行手動"
        		},
        		{ "Market Open"
        		, "成行新規"
        		},
        		{ "Market Open Buy"
        		, "成行新規買い"
        		},
        		{ "Market Open Buy At Market Price"
        		, "現在の取引レートで成行新規買い注文"
        		},
        		{ "Market Open Sell"
        		, "成行新規売り"
        		},
        		{ "Market Open Sell At Market Price"
        		, "現在の取引レートで成行新規売り注文"
        		},
        		{ "Market Order"
        		, "成行注文"
        		},
        		{ "Market Order Open"
        		, "成行注文"
        		},
        		{ "Market Order Reply"
        		, "成行注文確認"
        		},
        		{ "Market Price"
        		, "マーケット　レート"
        		},
        		{ "Market Settle"
        		, "成行決済"
        		},
        		{ "Market Settle 2"
        		, "成行決済"
        		},
        		{ "Market Settle Buy"
        		, "成行決済買い"
        		},
        		{ "Market Settle on chart"
        		, "成行決済注文"
        		},
        		{ "Market Settle Sell"
        		, "成行決済売り"
        		},
        		{ "Market Settle Ticket"
        		, "成行決済伝票"
        		},
        		{ "Market/Closing Price"
        		, "成行注文/終値"
        		},
        		{ "Mass Index - MI"
        		, "マスインデックス　－MI"
        		},
        		{ "Max Lot Size Reached"
        		, "上限枚数超過－無効"
        		},
        		{ "Max. Dev"
        		, "約定許容範囲"
        		},
        		{ "Max. Deviation"
        		, "約定許容範囲"
        		},
        		{ "Max. Net Open Size Limit Reached"
        		, "未決済上限枚数超過―無効"
        		},
        		{ "Maximize"
        		, "最大化"
        		},
        		{ "Maximum Deviation (pips)"
        		, "最大許容度"
        		},
        		{ "Maximum Deviation (points)"
        		, "最大許容度"
        		},
        		{ "Maximum Invest Amount Exceeded"
        		, "上限枚数超過"
        		},
        		{ "Maximum number of indicator panes(%1) has been reached!"
        		, "同画面で表示できるテクニカル指標数を超えました(%1)。"
        		},
        		{ "Maximum records"
        		, "最大200件まで"
        		},
        		{ "Maximum Settle Size"
        		, "上限決済枚数%1 of %2"
        		},
        		{ "Menu"
        		, "メニュー"
        		},
        		{ "Min Lot Size Reached"
        		, "最小必要枚数未満のため－無効"
        		},
        		{ "Mini Account"
        		, "ミニ口座"
        		},
        		{ "Minimize"
        		, "最小化"
        		},
        		{ "Minimize All"
        		, "全て最小化"
        		},
        		{ "Minimum Deposit Amount"
        		, "最低入金額"
        		},
        		{ "Minimum Transfer Amount"
        		, "最低振替可能額"
        		},
        		{ "Minimum Withdrawal Amount"
        		, "最低出金可能額"
        		},
        		{ "Misc"
        		, "その他"
        		},
        		{ "MOM"
        		, "モメンタム　－MOM"
        		},
        		{ "Month"
        		, "ヵ月"
        		},
        		{ "Monthly Account Statement"
        		, "口座明細書"
        		},
        		{ "Monthly Chart"
        		, "月足"
        		},
        		{ "More"
        		, "こちら"
        		},
        		{ "Msg_Agent_Mode_Not_Allowed"
        		, "CS モードログイン無効"
        		},
        		{ "Msg_Cal_EM"
        		, "口座有効証拠金の計算中..."
        		},
        		{ "Msg_Click_to_Add_Limit_Settle"
        		, "追加ボタンーをクリックし、指値決済注文を発注ください"
        		},
        		{ "Msg_First_Change_Password"
        		, "初回ログインまたはパスワードをリセットしたため、パスワードを変更する必要があります"
        		},
        		{ "Msg_First_Change_ServicePin"
        		, "初回ログインまたはサービス・ピンをリセットしたため、サービス・ピンを変更する必要があります"
        		},
        		{ "Msg_Hedge_Settle_Not_Avaible"
        		, "両建決済不可能"
        		},
        		{ "Msg_Hedge_Settle_Not_Available"
        		, "両建決済不可能"
        		},
        		{ "Msg_Logout"
        		, "お客様はもうすでにログアウトの状態です。ご利用ありがとうございました。"
        		},
        		{ "Msg_Logout_Confirm"
        		, "ログアウトしますか？"
        		},
        		{ "Msg_News_Details_Not_Available"
        		, "デモトレードでは、ニュースの詳細をご覧いただけません"
        		},
        		{ "Msg_No_Acct_Balance_Record"
        		, "口座残高記録なし"
        		},
        		{ "Msg_No_Action"
        		, "選択してください"
        		},
        		{ "Msg_No_Active_Client"
        		, "開始した取引口座なし"
        		},
        		{ "Msg_No_ForexProduct_Record"
        		, "なし"
        		},
        		{ "Msg_No_Limit_Open"
        		, "指値新規注文なし"
        		},
        		{ "Msg_No_Limit_Open_for_Edit"
        		, "修正可能な指値新規注文伝票なし"
        		},
        		{ "Msg_No_Limit_Open_Log"
        		, "指値新規注文履歴なし"
        		},
        		{ "Msg_No_Limit_Settle"
        		, "指値決済注文なし"
        		},
        		{ "Msg_No_Limit_Settle_Log"
        		, "指値決済注文履歴なし"
        		},
        		{ "Msg_No_Outstanding"
        		, "保有未決済注文なし"
        		},
        		{ "Msg_No_Outstanding_Orders"
        		, "未決済注文なし"
        		},
        		{ "Msg_No_Settle_Order"
        		, "決済注文なし"
        		},
        		{ "Msg_No_Trade_Log"
        		, "取引履歴なし"
        		},
        		{ "Msg_No_Transaction"
        		, "取引履歴なし"
        		},
        		{ "Msg_Password_Expired"
        		, "パスワード期限切れのため、パスワードを変更する必要があります"
        		},
        		{ "Msg_Password_Will_Expire"
        		, "既存パスワードは%1日後期限が切れますので、パスワード変更を行いください"
        		},
        		{ "N/A"
        		, "該当なし"
        		},
        		{ "Necessary Margin"
        		, "必要証拠金"
        		},
        		{ "Network Failure"
        		, "システムメンテナンス中又はネット接続に問題があります。暫く経ってから再度ログインしてください。"
        		},
        		{ "New Chart"
        		, "新規図表"
        		},
        		{ "New Password"
        		, "新規パスワード"
        		},
        		{ "New Service Password"
        		, "新規サービス・ピン"
        		},
        		{ "New Service Pin"
        		, "新規サービス・ピン"
        		},
        		{ "New Window"
        		, "新画面"
        		},
        		{ "New_app_available_Horizon"
        		, "2017年3月31 日を以ってExample Co. Horizon が終了いたしました。新取引システム Horizon Autonのダウンロードは こちら から行ってください。 "
        		},
        		{ "New_app_available_Tokin"
        		, "Tradesquare ended on March 31, 2017. To download the new trading system Example Auton please go from here ."
        		},
        		{ "New_version_available"
        		, "新バージョンに更新してください"
        		},
        		{ "News"
        		, "ニュース"
        		},
        		{ "News Detail"
        		, "ニュース詳細"
        		},
        		{ "Next"
        		, "次のページへ"
        		},
        		{ "Night Commission"
        		, "オーバーナイト手数料"
        		},
        		{ "Night Hedge Margin"
        		, "オーバーナイト両建保証金"
        		},
        		{ "Night Margin"
        		, "オーバーナイト保証金"
        		},
        		{ "No"
        		, "いいえ"
        		},
        		{ "No connection is available"
        		, "接続が確立されませんでした"
        		},
        		{ "No Record"
        		, "なし"
        		},
        		{ "No Up-Touch"
        		, "強気"
        		},
        		{ "NO_ACCOUNT_TYPE_SELECTION"
        		, "アカウントのカテゴリを選択してください"
        		},
        		{ "No-Order"
        		, "取消"
        		},
        		{ "NoThanksExit"
        		, "No and exit"
        		},
        		{ "Notice"
        		, "お知らせ"
        		},
        		{ "numAvailableSellQty"
        		, "Available Sell Qty"
        		},
        		{ "OB"
        		, "買い新規"
        		},
        		{ "Odd Price"
        		, "異常レート"
        		},
        		{ "Odd Price in Limit/Stop Price"
        		, "指値異常レート/逆指値異常レート"
        		},
        		{ "OHLC Bar"
        		, "棒足"
        		},
        		{ "OK"
        		, "はい"
        		},
        		{ "OK-Close"
        		, "閉じる"
        		},
        		{ "OK-Save"
        		, "保存"
        		},
        		{ "OK-Search"
        		, "決定"
        		},
        		{ "One Click Liquidation Disclaimer"
        		, "<html>By enabling this option, clicking settle button will close out all of the lots in your open position without confirmation.<br>Are you sure you want to enable this feature?</html>"
        		},
        		{ "One-time Password"
        		, "ワンタイムパスワード"
        		},
        		{ "One-Touch Option"
        		, "One-Touchオプション"
        		},
        		{ "Only %1 %2s can be viewed."
        		, "%2は最大%1個まで表示できる。"
        		},
        		{ "Open"
        		, "新規"
        		},
        		{ "Open Buy"
        		, "買い新規"
        		},
        		{ "Open Buy on chart"
        		, "成行新規買い注文"
        		},
        		{ "Open Date"
        		, "建玉日時"
        		},
        		{ "Open Order No."
        		, "新規注文番号"
        		},
        		{ "Open Positions"
        		, "未決済注文"
        		},
        		{ "Open Premium"
        		, "新規プレミアム"
        		},
        		{ "Open Price"
        		, "建玉値"
        		},
        		{ "Open Sell"
        		, "売り新規"
        		},
        		{ "Open Sell on chart"
        		, "成行新規売り注文"
        		},
        		{ "Open/Settle"
        		, "新規/決済"
        		},
        		{ "openPrice"
        		, "本日始値"
        		},
        		{ "Option"
        		, "オプション"
        		},
        		{ "Option - Expiry Date"
        		, "満期日"
        		},
        		{ "Option - Expiry Time"
        		, "満期日時"
        		},
        		{ "Option Open"
        		, "未決済"
        		},
        		{ "Option Settle"
        		, "決済"
        		},
        		{ "Option Type"
        		, "オプション種類"
        		},
        		{ "Option-Tab"
        		, "オプション"
        		},
        		{ "OR Price<=Lower Barrier"
        		, "下回っている時（指値を含む）"
        		},
        		{ "Ord#"
        		, "注文番号"
        		},
        		{ "Order Date"
        		, "注文日時"
        		},
        		{ "Order Entry"
        		, "注文"
        		},
        		{ "Order is fully settled - Failed"
        		, "注文はもうすでに決済済み－無効"
        		},
        		{ "Order No"
        		, "注文番号"
        		},
        		{ "Order No."
        		, "注文番号"
        		},
        		{ "Order P/L"
        		, "損益合計"
        		},
        		{ "Order price shouldn't beyond from market price by %1%"
        		, "注文レートは取引レートの %1% を超えではならない"
        		},
        		{ "Order Type"
        		, "注文種類"
        		},
        		{ "Orders per page"
        		, "ページ当たりの注文"
        		},
        		{ "OS"
        		, "売り新規"
        		},
        		{ "OTP"
        		, "OTP"
        		},
        		{ "OTP Authentication"
        		, "OTP認証"
        		},
        		{ "Output of Pip Value"
        		, "ピップの価値の出力"
        		},
        		{ "Output of Tick Value"
        		, "カチカチの価値の出力"
        		},
        		{ "Outstanding"
        		, "未決済"
        		},
        		{ "Outstanding Orders"
        		, "未決済注文"
        		},
        		{ "Outstanding Orders - Option"
        		, "未決済注文 - オプショ"
        		},
        		{ "Outstanding Size"
        		, "未決済枚数"
        		},
        		{ "Override"
        		, "オーバーライド"
        		},
        		{ "Override?"
        		, "オーバーライド?"
        		},
        		{ "P/L"
        		, "損失/利益"
        		},
        		{ "Panel-Close"
        		, "閉じる"
        		},
        		{ "Parabolic - SAR"
        		, "パラボリック　―SAR"
        		},
        		{ "Parameters"
        		, "パラメータ"
        		},
        		{ "Partially"
        		, "部分"
        		},
        		{ "Partially Closed"
        		, "部分的決済"
        		},
        		{ "Partially Done"
        		, "部分成立"
        		},
        		{ "Partially Settled"
        		, "部分的決済"
        		},
        		{ "Password"
        		, "パスワード"
        		},
        		{ "PasswordComplexity_1"
        		, "Combination of upper, lower and number"
        		},
        		{ "PasswordComplexity_2"
        		, "At least any 2 combination of upper, lower and number"
        		},
        		{ "Payout Amount"
        		, "収益額"
        		},
        		{ "Payout Rate"
        		, "ペイアウト率"
        		},
        		{ "Payout Rate Changed"
        		, "Payout Rate Changed - Failed"
        		},
        		{ "Pending"
        		, "処理中"
        		},
        		{ "Pending Open Orders"
        		, "処理中新規注文"
        		},
        		{ "Pending Orders"
        		, "処理中注文"
        		},
        		{ "Pending Settle Orders"
        		, "処理中決済注文"
        		},
        		{ "Performance"
        		, "パフォーマンス"
        		},
        		{ "Periods"
        		, "期間"
        		},
        		{ "Pip Calculator"
        		, "ピップの計算機"
        		},
        		{ "Pip Value"
        		, "ピップの価値"
        		},
        		{ "Pips"
        		, "ピップ"
        		},
        		{ "PL"
        		, "損益"
        		},
        		{ "Plain Vanilla"
        		, "プレーンバニラ"
        		},
        		{ "Please check your connection"
        		, "接続を確認してください。"
        		},
        		{ "Please enter a Size for at least one client"
        		, "最低一つの口座に一枚の注文を入力必要です"
        		},
        		{ "Please Enter Current Password"
        		, "既存パスワード入力"
        		},
        		{ "Please Enter New Password"
        		, "新規パスワード入力"
        		},
        		{ "Please enter the One-Time Password in your Google Authenticator"
        		, "あなたのGoogle認証システムでワンタイムパスワードを入力してください"
        		},
        		{ "Please enter value for mandatory field"
        		, "必須フィールドに値を入力してください。"
        		},
        		{ "Please input server link"
        		, "サーバーリンクを入力してください"
        		},
        		{ "Please Re-Enter New Password"
        		, "新規パスワード再入力"
        		},
        		{ "Please Select"
        		, "選択下さい"
        		},
        		{ "Please Select a Login Channel"
        		, "サーバー種類を選択してださい"
        		},
        		{ "Please select Max. Deviation"
        		, "最大許容度を選んでください。"
        		},
        		{ "Please Select Product"
        		, "取扱い商品を選択ください"
        		},
        		{ "Please select value for mandatory field"
        		, "必須フィールドに値を選択してください。"
        		},
        		{ "Portfolio Summary"
        		, "ポジション・サマリー"
        		},
        		{ "Position"
        		, "注文"
        		},
        		{ "Position Details"
        		, "注文詳細"
        		},
        		{ "Position Menu"
        		, "注文"
        		},
        		{ "Positions"
        		, "注文"
        		},
        		{ "Preferences"
        		, "お気に入り設定"
        		},
        		{ "Preferences have been updated"
        		, "お気に入り設定変更済み"
        		},
        		{ "Preferences-Save"
        		, "保存"
        		},
        		{ "Premature Penalty"
        		, "Premature Penalty"
        		},
        		{ "Premature Settlement Amount"
        		, "Premature Settlement Amount"
        		},
        		{ "Premium"
        		, "プレミア"
        		},
        		{ "Premium Unit/Lot"
        		, "プレミアムロット当たり"
        		},
        		{ "Prev"
        		, "前のページへ"
        		},
        		{ "Prev Ask"
        		, "前買値"
        		},
        		{ "Prev Bid"
        		, "前売値"
        		},
        		{ "Preview"
        		, "プレビュー"
        		},
        		{ "Previous Balance"
        		, "前日口座保有額"
        		},
        		{ "Price"
        		, "建玉値"
        		},
        		{ "Price Expired - Failed"
        		, "価格失効-成約はできません"
        		},
        		{ "Price Oscillator - PO"
        		, "価格オシレーター　－Price"
        		},
        		{ "Print"
        		, "印刷"
        		},
        		{ "Print At"
        		, "印刷日時"
        		},
        		{ "Print Chart"
        		, "図表を印刷"
        		},
        		{ "Privacy Policy"
        		, "機密保持方針"
        		},
        		{ "Processed Date"
        		, "処理日時"
        		},
        		{ "Processing"
        		, "処理中"
        		},
        		{ "Processing, please wait"
        		, "処理中"
        		},
        		{ "Product"
        		, "銘柄"
        		},
        		{ "Product Config"
        		, "取扱い商品設定"
        		},
        		{ "Product Facts"
        		, "スワップ等取扱商品概要"
        		},
        		{ "Profit/Loss"
        		, "損失/利益"
        		},
        		{ "Profit-Taking Condition"
        		, "趨勢"
        		},
        		{ "Progress"
        		, "進度"
        		},
        		{ "Projected Leverage %"
        		, "レバレッジ率"
        		},
        		{ "Projected Margin (%)"
        		, "維持必要証拠金維持率"
        		},
        		{ "Put"
        		, "プット"
        		},
        		{ "PV-Notice"
        		, "ご注意"
        		},
        		{ "PV-Notice-Content"
        		, "「オプションの売り」では予想が的中した場合はプレミアムを獲得することが出来ますが、予想が外れた場合は、権利行使価格と市場価格との価格差が損失となります。他のCFD商品と同様に価格差が拡大し続けた場合、損失も拡大しますので十分ご注意ください。"
        		},
        		{ "Quote"
        		, "取引レート"
        		},
        		{ "Quote Config"
        		, "取引レート構成"
        		},
        		{ "Quote Data is not available now"
        		, "クォートデータはただいまご提供できません。"
        		},
        		{ "Quote Data is not available now, Retrying..."
        		, "クォートデータに不具合が生じておりますので、再接続中…"
        		},
        		{ "Quote Only"
        		, "取引レート"
        		},
        		{ "Quote-% Change"
        		, "% Change"
        		},
        		{ "Quote-Ask"
        		, "買値"
        		},
        		{ "Quote-Bid"
        		, "売値"
        		},
        		{ "Quote-Bid for Sell, Ask for Buy"
        		, "Bid for Sell, Ask for Buy"
        		},
        		{ "Quote-Category"
        		, "類別"
        		},
        		{ "Quote-Curr."
        		, "銘柄"
        		},
        		{ "Quote-High Bid"
        		, "高値"
        		},
        		{ "Quote-Low Bid"
        		, "安値"
        		},
        		{ "Quote-Name"
        		, "名前"
        		},
        		{ "Quote-Pips Change"
        		, "前日比"
        		},
        		{ "Quote-Prev Ask"
        		, "前買値"
        		},
        		{ "Quote-Prev Bid"
        		, "前売値"
        		},
        		{ "Quote-Prev Close"
        		, "前日終値"
        		},
        		{ "Quote-Product"
        		, "産品"
        		},
        		{ "Quote-Quote Data is not available now, Retrying..."
        		, "クォートデータに不具合が生じておりますので、再接続中…"
        		},
        		{ "Quote-Time"
        		, "時刻"
        		},
        		{ "Quote-Today Close"
        		, "Today Close"
        		},
        		{ "Quote-Today Open"
        		, "Today Open"
        		},
        		{ "Rate of Change - ROC"
        		, "変化率　－ROC"
        		},
        		{ "Recent Layout"
        		, "最近使用されたレイアウト"
        		},
        		{ "Reconnect"
        		, "再接続"
        		},
        		{ "Reconnected Successfully"
        		, "再接続に成功しました。"
        		},
        		{ "Reduce Size"
        		, "減少枚数"
        		},
        		{ "Re-Enter New Password"
        		, "新規パスワードの再確認"
        		},
        		{ "Re-Enter New Serice Pin"
        		, "新規サービス・ピン再確認"
        		},
        		{ "Re-Enter New Service Password"
        		, "新規サービス・ピン再確認"
        		},
        		{ "Refresh"
        		, "更新"
        		},
        		{ "RefreshPremiumBeforeOrder"
        		, "Please manual refresh the most updated premium before you submit the trade!"
        		},
        		{ "Reject"
        		, "拒否"
        		},
        		{ "Rejected"
        		, "拒否"
        		},
        		{ "Relative Strength Index - RSI"
        		, "相対力指数　－RSI"
        		},
        		{ "Remain Size"
        		, "未約定"
        		},
        		{ "Remark"
        		, "注"
        		},
        		{ "Remove"
        		, "削除する"
        		},
        		{ "Remove All"
        		, "すべて削除する"
        		},
        		{ "Renew"
        		, "更新"
        		},
        		{ "Reply"
        		, "確認"
        		},
        		{ "Reply Dialog Setting"
        		, "応答メッセージ設定"
        		},
        		{ "Request"
        		, "要求"
        		},
        		{ "Requote"
        		, "処理中注文"
        		},
        		{ "Requote - Option"
        		, "処理中注文- オプショ"
        		},
        		{ "Requote Confirmation"
        		, "再提示レート確認"
        		},
        		{ "Restore"
        		, "復元"
        		},
        		{ "Restore Default"
        		, "初期設定に戻す"
        		},
        		{ "Restore Defaults"
        		, "初期設定に戻す"
        		},
        		{ "Result_Amend_Success"
        		, "修正済み"
        		},
        		{ "Result_Cancel_Success"
        		, "取消済み"
        		},
        		{ "Result_Password_Changed"
        		, "パスワード変更済み"
        		},
        		{ "Result_Svc_Password_Changed"
        		, "サービス・ピン変更済み"
        		},
        		{ "Resuming Now"
        		, "再接続"
        		},
        		{ "Retrieve"
        		, "検索"
        		},
        		{ "Retrieve Log"
        		, "履歴検索"
        		},
        		{ "Rollover Charge-Buy Interest"
        		, "買いスワップ"
        		},
        		{ "Rollover Charge-Interest"
        		, "金利"
        		},
        		{ "Rollover Charge-Interest swap"
        		, "スワップ金利"
        		},
        		{ "Rollover Charge-Interest Type"
        		, "スワップ種類"
        		},
        		{ "Rollover Charge-Interest/swap"
        		, "スワップ"
        		},
        		{ "Rollover Charge-Rollover Interest"
        		, "ロールオーバー　スワップ"
        		},
        		{ "Rollover Charge-Sell Interest"
        		, "売りスワップ"
        		},
        		{ "Rollover Charge-Yearly Interest Day"
        		, "年利計算日数"
        		},
        		{ "Rollover Interest"
        		, "ロールオーバー　スワップ"
        		},
        		{ "ru"
        		, "Russian"
        		},
        		{ "Save"
        		, "保存"
        		},
        		{ "Save Chart"
        		, "図表を保存"
        		},
        		{ "Save Layout"
        		, "保存"
        		},
        		{ "Save Layout As"
        		, "名前を付けて保存"
        		},
        		{ "Save Layout On Exit"
        		, "ログアウト時自動保存"
        		},
        		{ "SB"
        		, "買い決済"
        		},
        		{ "Scale"
        		, "時間目盛"
        		},
        		{ "Secret Key"
        		, "秘密鍵"
        		},
        		{ "Secret key copy success"
        		, "Copy the secret key successfully!"
        		},
        		{ "Select"
        		, "選択"
        		},
        		{ "Select All"
        		, "全て選択"
        		},
        		{ "Select Drawn Line"
        		, "描いたラインを選択"
        		},
        		{ "Select None"
        		, "無選択"
        		},
        		{ "Select Product"
        		, "選択"
        		},
        		{ "Select study to delete"
        		, "削除したいツールを選択"
        		},
        		{ "Select study to edit"
        		, "編集したいツールを選択"
        		},
        		{ "Select Tool"
        		, "ツール選択"
        		},
        		{ "Sell"
        		, "売り"
        		},
        		{ "Sell Interest"
        		, "売りスワップ"
        		},
        		{ "Send Error Log"
        		, "エラーレポートを送信する"
        		},
        		{ "Server"
        		, "サーバー"
        		},
        		{ "Server busy"
        		, "サーバーへのアクセスが混んでいます"
        		},
        		{ "Server Time"
        		, "サーバー時間"
        		},
        		{ "Server Trading Date"
        		, "サーバー取引日"
        		},
        		{ "Service Comm."
        		, "代理注文手数料"
        		},
        		{ "Service Commission"
        		, "代理注文手数料"
        		},
        		{ "Service Password"
        		, "サービス・ピン"
        		},
        		{ "Service pin Changed Successfully"
        		, "サービス・ピン修正完了"
        		},
        		{ "Setting"
        		, "設定"
        		},
        		{ "Settle"
        		, "決済"
        		},
        		{ "Settle All"
        		, "Settle All"
        		},
        		{ "Settle Buy"
        		, "買い決済"
        		},
        		{ "Settle Date"
        		, "決済日時"
        		},
        		{ "Settle General Option Reply"
        		, "オプション決済確認"
        		},
        		{ "Settle Option Order"
        		, "オプション決済"
        		},
        		{ "Settle Price"
        		, "仕切値"
        		},
        		{ "Settle Sell"
        		, "売り決済"
        		},
        		{ "Settle Size"
        		, "決済枚数"
        		},
        		{ "Settle Type"
        		, "決済種類"
        		},
        		{ "Short Average"
        		, "短い平均"
        		},
        		{ "Show"
        		, "表示"
        		},
        		{ "Show All"
        		, "全部表示"
        		},
        		{ "Show all reply"
        		, "全ての応答メッセージ表示"
        		},
        		{ "Show Confirm Box"
        		, "確認ボックス表示"
        		},
        		{ "Show Outstanding Order"
        		, "未決済注文を表示"
        		},
        		{ "Show Statement"
        		, "表示明細書"
        		},
        		{ "Show Statement by Date Range"
        		, "表示明細書"
        		},
        		{ "Show Toolbar"
        		, "ツール表示"
        		},
        		{ "Simple Moving Average - SMA"
        		, "単純移動平均線　－SMA"
        		},
        		{ "Size"
        		, "枚数"
        		},
        		{ "SL"
        		, "損切り指値決済"
        		},
        		{ "Slow Stochastic Oscillator - SSTO"
        		, "スローストキャスティクス　－SSTO"
        		},
        		{ "Sort by %1"
        		, "%1 によって分類"
        		},
        		{ "Sort by Date"
        		, "日付順に並べる"
        		},
        		{ "Sort by Product"
        		, "取扱い銘柄順に並べる"
        		},
        		{ "Spot Gold"
        		, "现货黄金"
        		},
        		{ "Spot Reference"
        		, "起始値"
        		},
        		{ "SS"
        		, "売り決済"
        		},
        		{ "SSL Certificate validation Error"
        		, "SSL 認証に失敗"
        		},
        		{ "SSL handshake fail"
        		, "SSL 協議エラー"
        		},
        		{ "SSTO D Color"
        		, "D Color"
        		},
        		{ "SSTO K Color"
        		, "K Color"
        		},
        		{ "Standard Deviation"
        		, "標準偏差"
        		},
        		{ "Standard Deviation - StdDev"
        		, "標準偏差　－StdDev"
        		},
        		{ "Start Chart Fail"
        		, "Subscribe Chart Fail"
        		},
        		{ "Start News Fail"
        		, "Subscribe News Fail"
        		},
        		{ "Start News Story Fail"
        		, "Subscribe News Story Fail"
        		},
        		{ "Start Quote Fail"
        		, "Subscribe Quote Fail"
        		},
        		{ "Status"
        		, "状態"
        		},
        		{ "Stmt-Adjustment Records"
        		, "Adjustment Records"
        		},
        		{ "Stmt-CCY"
        		, "CCY"
        		},
        		{ "Stmt-Date"
        		, "Date"
        		},
        		{ "Stmt-Deposit"
        		, "Deposit"
        		},
        		{ "Stmt-In"
        		, "In"
        		},
        		{ "Stmt-Margin In and Out Records"
        		, "Margin In and Out Records"
        		},
        		{ "Stmt-Net Adjustment"
        		, "Net Adjustment"
        		},
        		{ "Stmt-Net Margin In/Out"
        		, "Net Margin In/Out"
        		},
        		{ "Stmt-Out"
        		, "Out"
        		},
        		{ "Stmt-Withdrawal"
        		, "Withdrawal"
        		},
        		{ "Stop"
        		, "ストップ"
        		},
        		{ "Stop Chart Fail"
        		, "Unsubscribe Chart Fail"
        		},
        		{ "Stop Loss"
        		, "損切り指値決済"
        		},
        		{ "Stop News Fail"
        		, "Unsubscribe News Fail"
        		},
        		{ "Stop Price"
        		, "逆指値"
        		},
        		{ "Stop Quote Fail"
        		, "Unsubscribe Quote Fail"
        		},
        		{ "Stop Refresh"
        		, "更新停止"
        		},
        		{ "Strategy"
        		, "投資戦略"
        		},
        		{ "Strike"
        		, "行使価格"
        		},
        		{ "Strike cannot exceed the above preset range"
        		, "Strike cannot exceed the above preset range"
        		},
        		{ "Strike Price"
        		, "行使価格"
        		},
        		{ "Studies"
        		, "テクニカル指標"
        		},
        		{ "Submit"
        		, "提出"
        		},
        		{ "Submit Order"
        		, "注文"
        		},
        		{ "Submit?"
        		, "提出?"
        		},
        		{ "Submit-Internal Transfer"
        		, "振替"
        		},
        		{ "Submit-Switch Account"
        		, "移動"
        		},
        		{ "Succeeded"
        		, "成功"
        		},
        		{ "Success"
        		, "成功"
        		},
        		{ "Success to switch account"
        		, "口座移動完了"
        		},
        		{ "Success_CS_Switch"
        		, "CS Switch Success"
        		},
        		{ "Success_limit_order"
        		, "注文確定"
        		},
        		{ "Success_Order"
        		, "約定"
        		},
        		{ "Success_Remove_CS"
        		, "CS Removal Success"
        		},
        		{ "Success_withdrawal"
        		, "出金成功"
        		},
        		{ "Successfully"
        		, "成功"
        		},
        		{ "Summary"
        		, "サマリー"
        		},
        		{ "Support"
        		, "サポート"
        		},
        		{ "Switch"
        		, "移動"
        		},
        		{ "Switch Account"
        		, "口座切替"
        		},
        		{ "Switch to Normal Mode"
        		, "通常モード"
        		},
        		{ "Switch to Split Mode"
        		, "分割モード"
        		},
        		{ "System busy. Please retry later - Failed"
        		, "システムはビジー状態です。後で再試行してください。失敗。"
        		},
        		{ "System Error"
        		, "システムエラー"
        		},
        		{ "Take Profit"
        		, "利食い指値決済"
        		},
        		{ "Tenor"
        		, "期限"
        		},
        		{ "The option has no economic value"
        		, "行使価格外のため"
        		},
        		{ "The quick brown fox jumps over the lazy dog. 1234567890"
        		, "Windows でコンピュータの世界が広がります。 1234567890"
        		},
        		{ "The total reduce size should be"
        		, "指値決済総減少枚数"
        		},
        		{ "This account is already logged in (possible if you did not logout during the last session)"
        		, "只今、当口座は既にログイン状態になっております。（お客様は前回ログアウトしていない可能性があります。）再度、ログインし直してください。"
        		},
        		{ "Tick Chart"
        		, "Tick"
        		},
        		{ "Tick Value"
        		, "カチカチの価値"
        		},
        		{ "Tick#"
        		, "伝票番号"
        		},
        		{ "Ticket No"
        		, "伝票番号"
        		},
        		{ "Ticket No."
        		, "伝票番号"
        		},
        		{ "Tiled Window"
        		, "並べて表示"
        		},
        		{ "Time"
        		, "時刻"
        		},
        		{ "Time Activate By Client"
        		, "お客様ログイン時刻"
        		},
        		{ "Time Scale"
        		, "時間目盛"
        		},
        		{ "Time Till Expiry"
        		, "残余期間"
        		},
        		{ "Timeout"
        		, "タイムオート"
        		},
        		{ "To"
        		, "まで"
        		},
        		{ "To calculate P/L, Enter Pips"
        		, "利益か損失を計算するため,ピップを書き入れなさい"
        		},
        		{ "To calculate Pips, Enter P/L"
        		, "ピップを計算するため,利益か損失を書き入れなさい"
        		},
        		{ "To Detail Mode"
        		, "詳細モード"
        		},
        		{ "To Settle"
        		, "決済対象"
        		},
        		{ "To Simple Mode"
        		, "簡易モード"
        		},
        		{ "To_2"
        		, "&nbsp;"
        		},
        		{ "To_InternalTransfer"
        		, "から"
        		},
        		{ "Tool Color"
        		, "ラインツール"
        		},
        		{ "Toolbar"
        		, "ツールバー"
        		},
        		{ "Total Premium"
        		, "総プレミアム"
        		},
        		{ "TP"
        		, "利食い指値決済"
        		},
        		{ "Trade Date"
        		, "交易日"
        		},
        		{ "Trading"
        		, "取引"
        		},
        		{ "Trading Date"
        		, "取引日"
        		},
        		{ "Trading Log"
        		, "本日取引履歴"
        		},
        		{ "Trading Log - Option"
        		, "本日取引履歷 - オプショ"
        		},
        		{ "Transaction Error"
        		, "取引エラー-無効"
        		},
        		{ "Transaction Records"
        		, "取引履歴"
        		},
        		{ "Transaction Records(Period)"
        		, "取引履歴(期間)"
        		},
        		{ "Transaction Statement"
        		, "取引明細書"
        		},
        		{ "Transfer Amount"
        		, "振替入金額"
        		},
        		{ "Turn Off Line-Tool"
        		, "ラインツールを解除"
        		},
        		{ "Turn Off Tool"
        		, "ツール解除"
        		},
        		{ "Type"
        		, "種類"
        		},
        		{ "Unknown Status"
        		, "不明状態"
        		},
        		{ "Upper Barrier"
        		, "時限上方指標価格"
        		},
        		{ "Up-Touch"
        		, "強気"
        		},
        		{ "Use default link."
        		, "デフォルトリンクを使用する。"
        		},
        		{ "User code"
        		, "ユーザーID"
        		},
        		{ "User Name"
        		, "ユーザーID"
        		},
        		{ "Val_Amount_Must_Greater_Min"
        		, "最低出金可能額は%1です。"
        		},
        		{ "Val_Confirm_Cancel_Limit_Open"
        		, "指値新規注文を取消しますか？"
        		},
        		{ "Val_Confirm_Cancel_Limit_Settle"
        		, "指値決済注文を取消しますか？"
        		},
        		{ "Val_Confirm_Order"
        		, "注文確認?"
        		},
        		{ "Val_Confirm_Process"
        		, "確認して続けますか？"
        		},
        		{ "Val_Confirm_Process_Order"
        		, "確認して注文しますか？"
        		},
        		{ "Val_Confirm_withdrawal"
        		, "でよろしいですね？"
        		},
        		{ "Val_Date_Range"
        		, "無効データ範囲"
        		},
        		{ "Val_Enter_Amount_For_Withdrawal"
        		, "ご希望の出金額を入力してください。"
        		},
        		{ "Val_Enter_Curr_Password"
        		, "既存パスワード入力"
        		},
        		{ "Val_Enter_Curr_Svc_Password"
        		, "既存サービス・ピン"
        		},
        		{ "Val_Enter_Limit_N_Stop_OCO"
        		, "OCO注文するためには、指値、逆指値両方のレートが必要です"
        		},
        		{ "Val_Enter_Limit_Or_Stop"
        		, "指値レートまたはストップレートを入力ください"
        		},
        		{ "Val_Enter_New_Password"
        		, "新規パスワード入力"
        		},
        		{ "Val_Enter_New_Svc_Password"
        		, "新規サービス・ピン"
        		},
        		{ "Val_Enter_No_Per_Page"
        		, "表示数入力"
        		},
        		{ "Val_Enter_Password"
        		, "パスワードを入力"
        		},
        		{ "Val_Enter_Size_For_1_Client"
        		, "最低一つの口座に一枚の注文を入力必要です"
        		},
        		{ "Val_Enter_Usercode"
        		, "お客様コードを入力"
        		},
        		{ "Val_GTF_Or_Daily"
        		, "週末まで有効又は当日有効を選択ください"
        		},
        		{ "Val_Input_Open_Or_Settle_Size"
        		, "新規注文または決済注文を出すためには、取引枚数を指定してください"
        		},
        		{ "Val_Internal_Transfer_Min"
        		, "最低振替可能額は%1です。"
        		},
        		{ "Val_Invalid_Amount_Enter_Again"
        		, "無効な金額です。再度入力してください。"
        		},
        		{ "Val_Invalid_Char_Password"
        		, "パスワードの中に無効な文字、記号が含まれています"
        		},
        		{ "Val_Invalid_Price"
        		, "無効指値レート"
        		},
        		{ "Val_Invalid_Price_DL"
        		, "指値レートの小数単位無効"
        		},
        		{ "Val_Invalid_Size"
        		, "無効な注文枚数"
        		},
        		{ "Val_Invalid_Size_Enter_Again"
        		, "無効枚数のため、再入力ください"
        		},
        		{ "Val_Invalid_Stop_Price"
        		, "無効な逆指値注文レート"
        		},
        		{ "Val_Invalid_Stop_Price_DL"
        		, "逆指値レートの小数単位無効"
        		},
        		{ "Val_Price_Exceed_Max"
        		, "指値レートは上限値を超えないでください"
        		},
        		{ "Val_Price_Greater_0"
        		, "指値注文レートは０以上にしてください"
        		},
        		{ "Val_ReEnter_New_Password"
        		, "新規パスワード再入力"
        		},
        		{ "Val_ReEnter_New_Svc_Password"
        		, "新規サービス・ピン再入力"
        		},
        		{ "Val_Select_BS"
        		, "買/売　を選択ください"
        		},
        		{ "Val_Select_Client"
        		, "お客様コードを選択ください"
        		},
        		{ "Val_Select_Currency"
        		, "銘柄を選択ください"
        		},
        		{ "Val_Select_Limit_Settle_Size"
        		, "決済枚数を選択してください"
        		},
        		{ "Val_Select_Limit_Size"
        		, "枚数を選択してください"
        		},
        		{ "Val_Select_Limit_Type"
        		, "指値種類を選択してください"
        		},
        		{ "Val_Select_Order_Type"
        		, "注文種類を選択ください"
        		},
        		{ "Val_Select_Product"
        		, "取扱い商品を選択ください"
        		},
        		{ "Val_Select_Size"
        		, "決済枚数を選択してください。"
        		},
        		{ "Val_Settle_Greater_Than_Max"
        		, "決済総枚数(%1)は上限枚数(%2)を超過しました"
        		},
        		{ "Val_Settle_Same_Number_Of_Buy_Sell_Order"
        		, "選択する買い注文と売り注文枚数を一致してください"
        		},
        		{ "Val_Size_Greater_0"
        		, "注文枚数は０以上にして下さい"
        		},
        		{ "Val_Size_Must_Greater_0"
        		, "枚数は０以上にして下さい"
        		},
        		{ "Val_Stop_Loss_Invalid_Price"
        		, "無効な損切り指値レート"
        		},
        		{ "Val_Stop_Loss_Invalid_Price_DL"
        		, "損切り指値レートの小数単位無効"
        		},
        		{ "Val_Stop_Loss_Price_Exceed_Max"
        		, "損切り指値レートは上限値を超えないで下さい"
        		},
        		{ "Val_Stop_Loss_Price_Greater_0"
        		, "損切り指値レートは ０以上にして下さい"
        		},
        		{ "Val_Stop_Price_Exceed_Max"
        		, "逆指値注文レートは上限値を超えないで下さい"
        		},
        		{ "Val_Stop_Price_Greater_0"
        		, "逆指値注文レートは０以上にして下さい"
        		},
        		{ "Val_Take_Profit_Invalid_Price"
        		, "無効な利食い指値決済レート"
        		},
        		{ "Val_Take_Profit_Invalid_Price_DL"
        		, "利食い指値決済レートの小数単位無効"
        		},
        		{ "Val_Take_Profit_Price_Exceed_Max"
        		, "利食い指値決済レートは上限値を超えないで下さい"
        		},
        		{ "Val_Take_Profit_Price_Greater_0"
        		, "利食い指値決済レートは０以上にして下さい"
        		},
        		{ "Val_Withdrawal_Amount_Min"
        		, "最低出金可能額は%1です。"
        		},
        		{ "Val_Withdrawal_Greater_Than_VM"
        		, "入力した金額が使用可能証拠金を超えています。"
        		},
        		{ "Value must be greater than"
        		, "入力される数値は、＊＊以上にしてください。"
        		},
        		{ "Value must be smaller than"
        		, "入力される数値は、＊＊以下にしてください。"
        		},
        		{ "Vanilla"
        		, "プレーンバニラ"
        		},
        		{ "Vanilla 1 Month"
        		, "バニラ1ヵ月"
        		},
        		{ "Variation Margin"
        		, "使用可能証拠金"
        		},
        		{ "Verifying"
        		, "検証中"
        		},
        		{ "Vertical Grid"
        		, "縦グリッド線"
        		},
        		{ "View"
        		, "ビュー"
        		},
        		{ "View - Option"
        		, "詳細表示"
        		},
        		{ "View Limit Open"
        		, "指値新規注文一覧"
        		},
        		{ "View Limit Settle"
        		, "指値決済注文表示"
        		},
        		{ "View Outstanding Orders"
        		, "未決済注文一覧"
        		},
        		{ "View Trading Log"
        		, "取引履歴一覧"
        		},
        		{ "Waiting"
        		, "処理中"
        		},
        		{ "Week"
        		, "週"
        		},
        		{ "Weekly Chart"
        		, "週足"
        		},
        		{ "Weighted Close - WC"
        		, "加重終値　－WC"
        		},
        		{ "Weighted Moving Average - WMA"
        		, "加重移動平均線　－WMA"
        		},
        		{ "Williams % R - W%R"
        		, "ウィリアムズ％R　－W ％R"
        		},
        		{ "Williams Accumulation Distribution - WAD"
        		, "ウィリアムズADライン　－WAD"
        		},
        		{ "Window"
        		, "ウィンドウ"
        		},
        		{ "With Limit Settle"
        		, "指値決済注文の追加"
        		},
        		{ "Withdraw"
        		, "出金"
        		},
        		{ "Withdraw Margin"
        		, "出金"
        		},
        		{ "Withdrawal Amount"
        		, "出金額"
        		},
        		{ "Workspace Name"
        		, "ワークスペース名"
        		},
        		{ "Workspace-1"
        		, "ワークスペース-1"
        		},
        		{ "Workspace-2"
        		, "ワークスペース-2"
        		},
        		{ "Workspace-3"
        		, "ワークスペース-3"
        		},
        		{ "Workspace-4"
        		, "ワークスペース-4"
        		},
        		{ "Workspace-5"
        		, "ワークスペース-5"
        		},
        		{ "Year"
        		, "年"
        		},
        		{ "Yearly Interest Day"
        		, "年利計算日数"
        		},
        		{ "Yes"
        		, "はい"
        		},
        		{ "Yes-Order"
        		, "執行"
        		},
        		{ "zh_GB"
        		, "簡体中文"
        		},
        		{ "zh_s"
        		, "簡体中文"
        		},
        		{ "zh_t"
        		, "繁體中文"
        		},
        		{ "zh_TW"
        		, "繁體中文"
        		},
        		{ "Zoom In"
        		, "拡大"
        		},
        		{ "Zoom Out"
        		, "縮小"
        		},
        		{ "Zooming"
        		, "ズーム"
        		},
        		{ "简体字"
        		, "簡體字"
        		}
    };

    /**
     * Returns the MSGS array itself, not a copy, so the same outer and inner arrays reach every
     * caller. Writing into the returned rows would change the text for all later lookups in this
     * run.
     */
    @Override
    public String[][] getContents() { return MSGS; }

}
