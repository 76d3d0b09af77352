/*
 * Static helpers that fetch client, order, price and security data from the server through a
 * ControlManager. Each method builds a CommandBuilder from a command name and a byte code, adds
 * its arguments in a fixed sequence, sends it with sendRequestReply and unwraps the reply with
 * ModelHelper into an NRecord, list, map or FXResultSet. No state is kept between calls. The
 * ControlManager supplies the connection and logging, and refreshSecuritySetting stores its result
 * there. getMarketOrderBatch is the one instance method, though it too uses only its arguments.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.FXBranchSetting;
import com.zalrilio.model.FXResultSet;
import com.zalrilio.model.FXSecuritySetting;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public class MiscellaneousWorker {

    /**
     * Sends the caller's client list in compressed form, with the full-update flag and the
     * server's last update time, and turns the tagged reply into a map. A key appears only when
     * its tag is in the reply, so callers must test for each key. Compressed list tags are
     * expanded into lists before they are stored. An IOException is logged and rethrown as
     * FXProcessException; any other exception is printed and the method returns null.
     */
    public static HashMap getClientUpdateMap(ControlManager controlManager, String sessionID, boolean isFullUpdate, ArrayList clientList, long serverLastUpdate,
            boolean isRequestRefresh) throws FXProcessException {
        try {
            CommandBuilder cmdBuilder = new CommandBuilder("GET_CLIENT_UPDATE_MAP_LT", (byte) 2);
            // isRequestRefresh is used only while converting the client list; it is not added to
            // the command itself.
            NResultSet nClientList = ModelHelper.clientListToNResultSet(clientList, isRequestRefresh);
            
            // The result set is turned into log text only when debug logging is on.
            if (controlManager.isDebugEnabled()) {
                controlManager.onEventLog(0, "Check client update " + nClientList);
            }
            // The list travels as a single compressed byte array rather than as a nested result
            // set.
            byte[] byteClientList = ModelHelper.nResultSetToCompressByte(nClientList);
            // Four values are added: session, full-update flag, compressed list and last update
            // time. Changing their sequence changes the command that is sent.
            cmdBuilder.add(sessionID);
            cmdBuilder.add(isFullUpdate);
            cmdBuilder.add(byteClientList);
            cmdBuilder.add(serverLastUpdate);
            
            HashMap<String, Object> returnMap = new HashMap<String, Object>();
            GMessage serverReply = controlManager.sendRequestReply(cmdBuilder.getCommand(), false, true);
            NRecord valueNRec = ModelHelper.getNRecordResult(serverReply);
            
            // serverTime and isSessionValid are cast to Timestamp and String, so a value of
            // another type throws ClassCastException, which reaches the generic catch and makes
            // the method return null.
            if(valueNRec.containsTag("serverTime")){
                returnMap.put("serverTime",(Timestamp)valueNRec.getValueByTag("serverTime"));
            }
            if(valueNRec.containsTag("isSessionValid")){
                returnMap.put("isSessionValid",(String)valueNRec.getValueByTag("isSessionValid"));
            }
            if(valueNRec.containsTag("nLoginOverrideStatus")){
                // nLoginOverrideStatus is read with getIntValueByTag, while isClientUpdated is
                // cast to Integer and unboxed; both are stored in the map as Integer values.
                returnMap.put("nLoginOverrideStatus",valueNRec.getIntValueByTag("nLoginOverrideStatus"));
            }
            if(valueNRec.containsTag("isClientUpdated")){
                returnMap.put("isClientUpdated",((Integer)valueNRec.getValueByTag("isClientUpdated")).intValue());
            }
            if(valueNRec.containsTag("branchSetting")){
                // branchSetting arrives compressed and is expanded into the NRecord that
                // FXBranchSetting is built from.
                byte[] branchSettingBytes = (byte[])valueNRec.getValueByTag("branchSetting");
                returnMap.put("branchSetting",new FXBranchSetting(ModelHelper.compressByteToNRecord(branchSettingBytes)));
            }
            if(valueNRec.containsTag("clientList")){
                // clientList is the only list turned back into client objects, through
                // nResultSetToClientList.
                returnMap.put("clientList",ModelHelper.nResultSetToClientList(ModelHelper.compressByteToNResultSet((byte[])valueNRec.getValueByTag("clientList"))));
            }
            // This tag and each list tag below follow the same steps: cast to byte[], decompress
            // into an NResultSet, convert to a plain ArrayList and store under the tag's own name.
            if(valueNRec.containsTag("clientAccountList")){
                byte[] compressByte = (byte[])valueNRec.getValueByTag("clientAccountList");
                NResultSet clientAccList = ModelHelper.compressByteToNResultSet(compressByte);
                returnMap.put("clientAccountList",ModelHelper.nResultSetToArrayList(clientAccList));
            }
            
            if(valueNRec.containsTag("clientDiscountList")){
                byte[] compressByte = (byte[])valueNRec.getValueByTag("clientDiscountList");
                NResultSet compressByteList = ModelHelper.compressByteToNResultSet(compressByte);
                returnMap.put("clientDiscountList",ModelHelper.nResultSetToArrayList(compressByteList));
            }
            
            if(valueNRec.containsTag("clientProductParamList")){
                byte[] compressByte = (byte[])valueNRec.getValueByTag("clientProductParamList");
                NResultSet compressByteList = ModelHelper.compressByteToNResultSet(compressByte);
                returnMap.put("clientProductParamList",ModelHelper.nResultSetToArrayList(compressByteList));
            }
            
            if(valueNRec.containsTag("outstandingOrderList")){
                byte[] compressByte = (byte[])valueNRec.getValueByTag("outstandingOrderList");
                NResultSet compressByteList = ModelHelper.compressByteToNResultSet(compressByte);
                returnMap.put("outstandingOrderList",ModelHelper.nResultSetToArrayList(compressByteList));
            }
            
            if(valueNRec.containsTag("dailyOrderList")){
                byte[] compressByte = (byte[])valueNRec.getValueByTag("dailyOrderList");
                NResultSet compressByteList = ModelHelper.compressByteToNResultSet(compressByte);
                returnMap.put("dailyOrderList",ModelHelper.nResultSetToArrayList(compressByteList));
            }
            
            if(valueNRec.containsTag("dailyOrderSettleList")){
                byte[] compressByte = (byte[])valueNRec.getValueByTag("dailyOrderSettleList");
                NResultSet compressByteList = ModelHelper.compressByteToNResultSet(compressByte);
                returnMap.put("dailyOrderSettleList",ModelHelper.nResultSetToArrayList(compressByteList));
            }
            
            if(valueNRec.containsTag("limitOpenList")){
                byte[] compressByte = (byte[])valueNRec.getValueByTag("limitOpenList");
                NResultSet compressByteList = ModelHelper.compressByteToNResultSet(compressByte);
                returnMap.put("limitOpenList",ModelHelper.nResultSetToArrayList(compressByteList));
            }
            
            if(valueNRec.containsTag("limitSettleList")){
                byte[] compressByte = (byte[])valueNRec.getValueByTag("limitSettleList");
                NResultSet compressByteList = ModelHelper.compressByteToNResultSet(compressByte);
                returnMap.put("limitSettleList",ModelHelper.nResultSetToArrayList(compressByteList));
            }
            return returnMap;
        } catch (IOException e) {
            controlManager.onEventLog(3, "Invaild client list", e);
            throw new FXProcessException("Invaild client list", true);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Requests the product setting record for a branch and checks that it holds five fields. A
     * count above five is only logged at level 3, and the record is still returned. A count below
     * five is logged and then thrown as an IllegalStateException. For example, 6 fields logs "now:
     * 6" and returns, while 4 fields logs and throws.
     */
    public static NRecord refreshProductSetting(ControlManager controlManager, String sessionID, boolean isRequestRefresh, int branchCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_PRODUCT_SETTING_LIST", (byte) 6);
        cmdBuilder.add(sessionID);
        cmdBuilder.add(isRequestRefresh);
        cmdBuilder.add(branchCode);

        NRecord resultData = ModelHelper.getNRecordResult(controlManager.sendRequestReply(cmdBuilder));

        int itemCount = resultData.getFieldCount();

        if (itemCount != 5) {
            controlManager.onEventLog(3, "Expected 5 items while getting product setting, now: " + itemCount);
            if (itemCount < 5) {
                throw new IllegalStateException("Expected 5 items while getting product setting, now: " + itemCount);
            }
        }
        return resultData;
    }

    /**
     * Applies the same five-field check as refreshProductSetting to the latest data list, which is
     * requested with the session and the refresh flag.
     */
    public static NRecord refreshOrderList(ControlManager controlManager, String sessionID, boolean isRequestRefresh) throws FXProcessException, FXConnectionException, FXSessionException, MessageException {
        
        CommandBuilder cmdBuilder = new CommandBuilder("GET_LATEST_DATA_LIST_EX", (byte) 6);
        cmdBuilder.add(sessionID);
        cmdBuilder.add(isRequestRefresh);

        NRecord resultData = ModelHelper.getNRecordResult(controlManager.sendRequestReply(cmdBuilder));

        int itemCount = resultData.getFieldCount();
        if (itemCount != 5) {
            controlManager.onEventLog(3, "Expected 5 items while getting latest data list, now: " + itemCount);
            if (itemCount < 5) {
                throw new IllegalStateException("Expected 5 items while getting latest data list, now: " + itemCount);
            }
        }

        return resultData;
    }

    /**
     * Requests closing prices for a branch relative to serverTime and converts the reply record
     * with nRecordToPriceHashMap.
     */
    public static HashMap getClosingPriceUpdateMap(ControlManager controlManager, int branchCode, Timestamp serverTime) throws FXProcessException, FXConnectionException, FXSessionException, MessageException, IOException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_LATEST_CLOSING_LIST", (byte) 6);
        cmdBuilder.add(branchCode);
        cmdBuilder.add(serverTime);

        return ModelHelper.nRecordToPriceHashMap(ModelHelper.getNRecordResult(controlManager.sendRequestReply(cmdBuilder)));
    }

    /**
     * Has the same request shape as the closing price call, with the open price command; the reply
     * goes through the same price map conversion.
     */
    public static HashMap getOpenPriceUpdateMap(ControlManager controlManager, int branchCode, Timestamp serverTime) throws IOException, FXException, MessageException, FXSessionException, FXConnectionException, FXProcessException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_OPEN_PRICE", (byte) 6);
        cmdBuilder.add(branchCode);
        cmdBuilder.add(serverTime);

        return ModelHelper.nRecordToPriceHashMap(ModelHelper.getNRecordResult(controlManager.sendRequestReply(cmdBuilder)));
    }

    /**
     * Closing exchange rates use the same branch-and-time arguments, and their map is built by the
     * same converter as the two price maps above.
     */
    public static HashMap getCloseExRateUpdateMap(ControlManager controlManager, int branchCode, Timestamp serverTime) throws FXProcessException, FXConnectionException, FXSessionException, MessageException, IOException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_LATEST_CLOSE_EXCHANGE_LIST", (byte) 6);
        cmdBuilder.add(branchCode);
        cmdBuilder.add(serverTime);

        return ModelHelper.nRecordToPriceHashMap(ModelHelper.getNRecordResult(controlManager.sendRequestReply(cmdBuilder)));
    }

    /**
     * Submits a market order batch request carrying seven values in the order listed. A
     * MessageException while reading the reply is printed and null is returned. Failures thrown by
     * the request itself propagate to the caller.
     */
    public FXResultSet getMarketOrderBatch(String clientID, int orderStatus, int priority, int timesIgnore, BigDecimal price, String signalCode, String remark, ControlManager controlManager) throws IOException, FXException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_MARKET_ORDER_BATCH", (byte) 2);
        cmdBuilder.add(clientID);
        cmdBuilder.add(orderStatus);
        cmdBuilder.add(priority);
        cmdBuilder.add(timesIgnore);
        cmdBuilder.add(price);
        cmdBuilder.add(signalCode);
        cmdBuilder.add(remark);

        GMessage serverReply = controlManager.sendRequestReply(cmdBuilder);
        FXResultSet fxResult = null;
        try {
            fxResult = ModelHelper.getFXResultSetResult(serverReply);
        } catch (MessageException ex) {
            ex.printStackTrace();
        }
        return fxResult;
    }

     /**
      * Fetches the day's open orders as an ArrayList built from the reply's result set.
      */
     public static ArrayList refreshDailyOrderList(ControlManager controlManager, String sessionID,boolean isRefresh) throws IOException, FXException, MessageException, FXSessionException, FXConnectionException, FXProcessException {

        CommandBuilder cmdBuilder = new CommandBuilder("GET_DAILY_OPEN_ORDER_LIST_EX", (byte) 2);
        cmdBuilder.add(sessionID);
        cmdBuilder.add(isRefresh);

        return ModelHelper.nResultSetToArrayList(ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder)));
    }

    /**
     * Mirrors refreshDailyOrderList, using the settled order command.
     */
    public static ArrayList refreshDailySettleList(ControlManager controlManager, String sessionID,boolean isRefresh) throws IOException, FXException, MessageException, FXSessionException, FXConnectionException, FXProcessException {

        CommandBuilder cmdBuilder = new CommandBuilder("GET_DAILY_SETTLE_ORDER_LIST_EX", (byte) 2);
        cmdBuilder.add(sessionID);
        cmdBuilder.add(isRefresh);

        return ModelHelper.nResultSetToArrayList(ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder)));
    }

    /**
     * Fetches the security setting for a branch and security type, copies it into a new
     * FXSecuritySetting and stores that on the ControlManager. Only the first row of the reply is
     * read.
     */
    public static void refreshSecuritySetting(ControlManager controlManager, int branchCode, String securityType) throws FXProcessException, FXConnectionException, FXSessionException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_SECURITY_SETTING", (byte) 2);
        cmdBuilder.add(branchCode);
        cmdBuilder.add(securityType);
        FXResultSet nSecuritySetting = ModelHelper.getFXResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        // Moves to the first row, which rec() reads below.
        nSecuritySetting.next();
        FXSecuritySetting securitySetting = new FXSecuritySetting();
        securitySetting.setBranchCode(branchCode);
        securitySetting.setType(securityType);
        // This is logged before any tag is copied, so the text shows only the branch code, the
        // type and the object's initial values.
        controlManager.onEventLog(1, "Refresh Security Setting: " + securitySetting.toString());
        NRecord securitySettingRec = nSecuritySetting.rec();
        Object tmpInfo = null;

        // Each field is set only when its tag exists and holds a non-null value; otherwise it
        // keeps the value FXSecuritySetting starts with. Values must be Integer, or the cast
        // throws ClassCastException.
        if (securitySettingRec.containsTag("nLoginFailLock")) {
            tmpInfo = securitySettingRec.getValueByTag("nLoginFailLock");
            if (tmpInfo != null) {
                securitySetting.setLoginFailLock((Integer) tmpInfo);
            }
        }
        if (securitySettingRec.containsTag("nPasswordAgeDay")) {
            tmpInfo = securitySettingRec.getValueByTag("nPasswordAgeDay");
            if (tmpInfo != null) {
                securitySetting.setPasswordAgeDay((Integer) tmpInfo);
            }
        }
        if (securitySettingRec.containsTag("nPasswordRemindDay")) {
            tmpInfo = securitySettingRec.getValueByTag("nPasswordRemindDay");
            if (tmpInfo != null) {
                securitySetting.setPasswordRemindDay((Integer) tmpInfo);
            }
        }
        if (securitySettingRec.containsTag("nPasswordMinLength")) {
            tmpInfo = securitySettingRec.getValueByTag("nPasswordMinLength");
            if (tmpInfo != null) {
                securitySetting.setPasswordMinLength((Integer) tmpInfo);
            }
        }
        if (securitySettingRec.containsTag("nPasswordKeep")) {
            tmpInfo = securitySettingRec.getValueByTag("nPasswordKeep");
            if (tmpInfo != null) {
                securitySetting.setPasswordKeep((Integer) tmpInfo);
            }
        }
        // nPasswordDisabled is the one field given an explicit default: a missing tag and a null
        // value both set it to 0.
        if (securitySettingRec.containsTag("nPasswordDisabled")) {
            tmpInfo = securitySettingRec.getValueByTag("nPasswordDisabled");
            if (tmpInfo != null) {
                securitySetting.setPasswordDisabled((Integer) tmpInfo);
            } else {
                securitySetting.setPasswordDisabled(0);
            }
        } else {
            securitySetting.setPasswordDisabled(0);
        }

        // Replaces the ControlManager's current setting; nothing is returned to the caller.
        controlManager.setSecuritySetting(securitySetting);
    }

}
