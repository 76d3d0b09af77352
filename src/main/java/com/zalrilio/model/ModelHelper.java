/*
 * Converts data between JDBC rows, the record types NRecord and NResultSet, GMessage replies,
 * compressed byte arrays and the model objects. The typed ResultSet getters widen or convert a few
 * compatible driver types before casting. Writers put a record or result set into a GMessage with
 * a header byte (6 for a record, 2 for a result set, 0 for null), pack it, serialise it and pass
 * the bytes through QuickByteBuffer.compress. Readers decompress, parse and check that header. The
 * map helpers flatten maps into NRecords and reuse those writers. The reply getters check the
 * header before reading. Every method is static and the class keeps no state beyond two constants.
 */
package com.zalrilio.model;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.msg.rec.NStringField;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModelHelper {

    /**
     * Tag under which addParamMapToNRecord stores the packed parameter map and from which
     * getParamMapFromNRecord reads it, so both sides must use this one constant.
     */
    public static final String NRECORD_PARAM_MAP_TAG = "parameterMap";
    /**
     * Joins String[] elements in priceHashMapToNRecord and splits them again in
     * nRecordToPriceHashMap; String.split takes a regex, and none of these three characters is
     * special in a regex, so the split is literal.
     */
    public static final String SEPARATOR = "!@#";

    /**
     * Accepts either a Boolean column or an integer one: an Integer 1 becomes true and any other
     * Integer, such as 0 or 2, becomes false. SQL NULL comes back as null, and a value of any
     * other type fails the final cast with ClassCastException.
     */
    public static Boolean getResultSetBoolean(final ResultSet rs, String columnLabel) throws SQLException {
        Object obj = rs.getObject(columnLabel);
        if (obj instanceof Integer) {
            int i = (Integer) obj;
            obj = i == 1;
        }
        return (Boolean) obj;
    }

    /**
     * This getter and the Short, String, BigDecimal, Double and Float getters below do no
     * conversion: the driver's object is cast directly, so null passes through and any other
     * runtime type throws ClassCastException.
     */
    public static Byte getResultSetByte(final ResultSet rs, String columnLabel) throws SQLException {
        return (Byte) rs.getObject(columnLabel);
    }

    public static Short getResultSetShort(final ResultSet rs, String columnLabel) throws SQLException {
        return (Short) rs.getObject(columnLabel);
    }

    /**
     * Widens a Short to Integer, so (short) 7 returns 7; an Integer or null passes through, and a
     * Long or any other type fails the cast.
     */
    public static Integer getResultSetInteger(final ResultSet rs, String columnLabel) throws SQLException {
        Object obj = rs.getObject(columnLabel);
        if (obj instanceof Short) {
            short s = (Short) obj;
            obj = (int) s;
        }
        return (Integer) obj;
    }

    /**
     * Widens Short and Integer to Long, so a column read as Integer 42 returns 42L; null passes
     * through and other types fail the cast.
     */
    public static Long getResultSetLong(final ResultSet rs, String columnLabel) throws SQLException {
        Object obj = rs.getObject(columnLabel);
        if (obj instanceof Short) {
            short s = (Short) obj;
            obj = (long) s;
        } else if (obj instanceof Integer) {
            int n = (Integer) obj;
            obj = (long) n;
        }
        return (Long) obj;
    }

    public static String getResultSetString(final ResultSet rs, String columnLabel) throws SQLException {
        return (String) rs.getObject(columnLabel);
    }

    public static BigDecimal getResultSetBigDecimal(final ResultSet rs, String columnLabel) throws SQLException {
        return (BigDecimal) rs.getObject(columnLabel);
    }

    public static Double getResultSetDouble(final ResultSet rs, String columnLabel) throws SQLException {
        return (Double) rs.getObject(columnLabel);
    }

    public static Float getResultSetFloat(final ResultSet rs, String columnLabel) throws SQLException {
        return (Float) rs.getObject(columnLabel);
    }

    /**
     * Converts a Timestamp or Time to java.sql.Date by copying its epoch-millisecond value; a Date
     * or null passes through unchanged.
     */
    public static Date getResultSetDate(final ResultSet rs, String columnLabel) throws SQLException {
        Object obj = rs.getObject(columnLabel);
        if (obj instanceof Timestamp) {
            Timestamp t = (Timestamp) obj;
            obj = new Date(t.getTime());
        } else if (obj instanceof Time) {
            Time t = (Time) obj;
            obj = new Date(t.getTime());
        }
        return (java.sql.Date) obj;
    }

    /**
     * Turns a Date or Time into a Timestamp with the same epoch milliseconds; a Timestamp is not a
     * java.sql.Date, so it skips both branches and is returned as it is.
     */
    public static Timestamp getResultSetTimestamp(final ResultSet rs, String columnLabel) throws SQLException {
        Object obj = rs.getObject(columnLabel);
        if (obj instanceof Date) {
            Date d = (Date) obj;
            obj = new Timestamp(d.getTime());
        } else if (obj instanceof Time) {
            Time t = (Time) obj;
            obj = new Timestamp(t.getTime());
        }
        return (java.sql.Timestamp) obj;
    }

    /**
     * Each GMessage is serialised with toByteArray(true), wrapped with getMessageSize() as its
     * length, passed through compress and stored as a byte field under its map key. Walking the
     * entry set in order keeps the LinkedHashMap's order in the record;
     * nRecordToLinkedHashMapReply reverses the steps.
     */
    public static NRecord linkedHashMapReplyToNRecord(LinkedHashMap priceMap) throws IOException, MessageException {
        GMessage msg;
        NRecord map = new NRecord();
        String key;
        Object[] objArray = priceMap.entrySet().toArray();
        for (int i = 0; i < objArray.length; i++) {
            // The casts assign to String and GMessage variables, so a key or value of another type
            // throws ClassCastException here.
            key = ((Map.Entry<String, GMessage>) objArray[i]).getKey();
            msg = (GMessage) ((Map.Entry<String, GMessage>) objArray[i]).getValue();
            QuickByteBuffer qbb = new QuickByteBuffer(msg.toByteArray(true), msg.getMessageSize(), true);
            map.add(key, qbb.compress().toByteArray());
        }
        return map;
    }

    /**
     * Every field must hold a byte[] made by linkedHashMapReplyToNRecord; it is decompressed,
     * parsed into a fresh GMessage and put under the field tag, in field-index order.
     */
    public static LinkedHashMap nRecordToLinkedHashMapReply(NRecord priceMap) throws IOException, MessageException {
        LinkedHashMap retLHM = new LinkedHashMap();
        for (int i = 0; i < priceMap.getFieldCount(); i++) {
            NField field = priceMap.getFieldByIndex(i);
            byte[] ba = (byte[]) field.getValue();
            QuickByteBuffer qbb = new QuickByteBuffer(ba, ba.length, true).decompress();
            byte[] ba2 = qbb.toByteArrayShare();
            GMessage msg = new GMessage(true, false, true, false, 1024, 1024, 1024);
            // A parse that returns false raises MessageException, so a partly decoded message is
            // never put into the map.
            if (!msg.parse(ba2, ba2.length)) {
                throw new MessageException();
            }
            retLHM.put(field.getTag(), msg);
        }
        return retLHM;
    }

    /**
     * Only String, Timestamp and String[] values are copied; null values and values of any other
     * type are left out of the record. A String[] is flattened to one string: {"a", null, "b"}
     * becomes "a!@#null!@#b", each null element written as the text null so that
     * nRecordToPriceHashMap can restore it.
     */
    public static NRecord priceHashMapToNRecord(HashMap priceMap) throws IOException, MessageException {
        NRecord map = new NRecord();
        String key;
        Object value;
        Object[] objArray = priceMap.entrySet().toArray();
        for (int i = 0; i < objArray.length; i++) {
            key = ((Map.Entry<String, Object>) objArray[i]).getKey();
            value = ((Map.Entry<String, Object>) objArray[i]).getValue();
            if (value instanceof String) {
                map.add(key, (String) value);
            } else if (value instanceof Timestamp) {
                map.add(key, (Timestamp) value);
            } else if (value instanceof String[]) {
                String[] sa = (String[]) value;
                String strToBeAdd = "";
                if (sa != null && sa.length > 0) {
                    if (sa[0] == null) {
                        strToBeAdd = "null";
                    } else {
                        strToBeAdd = sa[0];
                    }
                    for (int j = 1; j < sa.length; j++) {
                        if (sa[j] == null) {
                            strToBeAdd += SEPARATOR + "null";
                        } else {
                            strToBeAdd += SEPARATOR + sa[j];
                        }
                    }
                }
                map.add(key, strToBeAdd);
            }
        }
        return map;
    }

    /**
     * Reverses priceHashMapToNRecord: a String containing SEPARATOR is split back into a String[]
     * and each piece equal to "null" becomes null, so "a!@#null!@#b" yields {"a", null, "b"}.
     * Strings without SEPARATOR, and non-String values such as Timestamp, are stored unchanged
     * under the field tag.
     */
    public static HashMap nRecordToPriceHashMap(NRecord priceMap) throws IOException, MessageException {
        HashMap retPriceHM = new HashMap();
        for (int i = 0; i < priceMap.getFieldCount(); i++) {
            NField field = priceMap.getFieldByIndex(i);
            if (field.getValue() instanceof String) {
                String strValue = (String) field.getValue();
                if (strValue.contains(SEPARATOR)) {
                    String[] strValues = strValue.split(SEPARATOR);
                    for (int j = 0; j < strValues.length; j++) {
                        if (strValues[j].equals("null")) {
                            strValues[j] = null;
                        }
                    }
                    retPriceHM.put(field.getTag(), strValues);
                } else {
                    retPriceHM.put(field.getTag(), strValue);
                }
            } else {
                retPriceHM.put(field.getTag(), field.getValue());
            }
        }
        return retPriceHM;
    }

    /**
     * Writes the result set and marks header 2, or for null marks header 0 with no body;
     * compressByteToNResultSet tests for these same values. The steps run as write body, set
     * header, pack, serialise, compress.
     */
    public static byte[] nResultSetToCompressByte(NResultSet nrs) throws IOException, MessageException {
        GMessage msg = new GMessage(true, true, true, true, 1024, 1024, 1024);
        if (nrs != null) {
            nrs.writeTo(msg, new com.zalrilio.msg.rec.NEncoding());
            msg.setHeader((byte) 2);
        } else {
            msg.setHeader((byte) 0);
        }
        msg.pack();
        QuickByteBuffer qbb = new QuickByteBuffer(msg.toByteArray(true), msg.getMessageSize(), true);
        return qbb.compress().toByteArray();
    }

    /**
     * Returns null for null input and for a message whose header is 0, the marker
     * nResultSetToCompressByte writes for a null set; any other header is read as an NResultSet.
     * Bytes that fail to parse raise MessageException.
     */
    public static NResultSet compressByteToNResultSet(byte[] compByte) throws IOException, MessageException {
        if (compByte == null) {
            return null;
        }
        QuickByteBuffer qbb = new QuickByteBuffer(compByte, compByte.length, true);
        byte[] ba = qbb.decompress().toByteArrayShare();
        GMessage msg = new GMessage(true, true, true, true, 1024, 1024, 1024);

        if (!msg.parse(ba, ba.length)) {
            throw new MessageException("Fail to parse GMessage when converting byte[] to NResultSet.");
        }
        if (msg.isWithHeader() && msg.getHeader() == 0) {
            return null;
        } else {
            return NResultSet.readFrom(msg, new com.zalrilio.msg.rec.NEncoding());
        }
    }

    /**
     * Same layout as nResultSetToCompressByte, but header 6 marks a packed NRecord; a null record
     * again gives header 0.
     */
    public static byte[] nRecordToCompressByte(NRecord nrec) throws IOException, MessageException {
        GMessage msg = new GMessage(true, true, true, true, 1024, 1024, 1024);
        if (nrec != null) {
            nrec.writeTo(msg, new com.zalrilio.msg.rec.NEncoding());
            msg.setHeader((byte) 6);
        } else {
            msg.setHeader((byte) 0);
        }
        msg.pack();
        QuickByteBuffer qbb = new QuickByteBuffer(msg.toByteArray(true), msg.getMessageSize(), true);
        return qbb.compress().toByteArray();
    }

    /**
     * Mirror of nRecordToCompressByte: null bytes or header 0 give null, and any other header is
     * read as an NRecord.
     */
    public static NRecord compressByteToNRecord(byte[] compByte) throws MessageException, IOException {
        if (compByte == null) {
            return null;
        }
        QuickByteBuffer qbb = new QuickByteBuffer(compByte, compByte.length, true);
        byte[] ba = qbb.decompress().toByteArrayShare();
        GMessage msg = new GMessage(true, true, true, true, 1024, 1024, 1024);
        if (!msg.parse(ba, ba.length)) {
            throw new MessageException("Fail to parse GMessage when converting byte[] to NResultSet.");
        }
        if (msg.isWithHeader() && msg.getHeader() == 0) {
            return null;
        }

        return NRecord.readFrom(msg, new com.zalrilio.msg.rec.NEncoding());
    }

    /**
     * Flattens the price map with priceHashMapToNRecord, then packs and compresses that record.
     */
    public static byte[] priceHashMapToCompressByte(HashMap priceMap) throws IOException, MessageException {
        return nRecordToCompressByte(priceHashMapToNRecord(priceMap));
    }

    /**
     * Decompresses into an NRecord, then expands it with nRecordToPriceHashMap, restoring joined
     * String[] values.
     */
    public static HashMap compressByteToPriceHashMap(byte[] compByte) throws MessageException, IOException {
        return nRecordToPriceHashMap(compressByteToNRecord(compByte));
    }

    /**
     * Each entry becomes its own two-record NResultSet, the key record at index 0 and the value
     * record at index 1, which is packed and compressed into one byte field. The key travels
     * inside those bytes, not in the field tag, and nRecordToMatrixPL rebuilds it from record 0
     * without reading tags.
     */
    public static NRecord matrixPLMapToNRecord(HashMap marPLMap) throws IOException, MessageException {
        NRecord map = new NRecord();
        MatrixPLKey key;
        MatrixPL value;
        Object[] objArray = marPLMap.entrySet().toArray();
        for (int i = 0; i < objArray.length; i++) {
            key = (MatrixPLKey) ((Map.Entry<MatrixPLKey, MatrixPL>) objArray[i]).getKey();
            value = (MatrixPL) ((Map.Entry<MatrixPLKey, MatrixPL>) objArray[i]).getValue();

            NResultSet nrs = new NResultSet();
            nrs.add(key.getNRecord());
            nrs.add(value.getNRecord());
            map.add("", nResultSetToCompressByte(nrs));
        }
        return map;
    }

    /**
     * Each field must hold bytes from matrixPLMapToNRecord; records 0 and 1 of the unpacked set
     * rebuild the MatrixPLKey and MatrixPL. Keys that are equal in HashMap terms replace earlier
     * entries.
     */
    public static HashMap nRecordToMatrixPL(NRecord marPLMap) throws MessageException, IOException {
        HashMap retMap = new HashMap();
        for (int i = 0; i < marPLMap.getFieldCount(); i++) {
            NField field = marPLMap.getFieldByIndex(i);
            NResultSet nrs = compressByteToNResultSet((byte[]) field.getValue());
            MatrixPLKey mkey = new MatrixPLKey(nrs.getRecord(0));
            MatrixPL mar = new MatrixPL(nrs.getRecord(1));
            retMap.put(mkey, mar);
        }
        return retMap;
    }

    /**
     * Composes matrixPLMapToNRecord and nRecordToCompressByte; compressByteToMatrixPLMap undoes
     * both.
     */
    public static byte[] matrixPLMapToCompressByte(HashMap marPLMap) throws IOException, MessageException {
        return nRecordToCompressByte(matrixPLMapToNRecord(marPLMap));
    }

    public static HashMap compressByteToMatrixPLMap(byte[] matrixPLMapByte) throws MessageException, IOException {
        return nRecordToMatrixPL(compressByteToNRecord(matrixPLMapByte));
    }

    /**
     * Same layout as matrixPLMapToNRecord, with the MatrixRebaseKey record at index 0 and the
     * MatrixRebase record at index 1.
     */
    public static NRecord matrixRebaseMapToNRecord(HashMap marPLMap) throws IOException, MessageException {
        NRecord map = new NRecord();
        MatrixRebaseKey key;
        MatrixRebase value;
        Object[] objArray = marPLMap.entrySet().toArray();
        for (int i = 0; i < objArray.length; i++) {
            key = (MatrixRebaseKey) ((Map.Entry<MatrixRebaseKey, MatrixRebase>) objArray[i]).getKey();
            value = (MatrixRebase) ((Map.Entry<MatrixRebaseKey, MatrixRebase>) objArray[i]).getValue();

            NResultSet nrs = new NResultSet();
            nrs.add(key.getNRecord());
            nrs.add(value.getNRecord());
            map.add("", nResultSetToCompressByte(nrs));
        }
        return map;
    }

    /**
     * Inverse of matrixRebaseMapToNRecord, building key and value from records 0 and 1 of each
     * field's unpacked set.
     */
    public static HashMap nRecordToMatrixRebase(NRecord marPLMap) throws MessageException, IOException {
        HashMap retMap = new HashMap();
        for (int i = 0; i < marPLMap.getFieldCount(); i++) {
            NField field = marPLMap.getFieldByIndex(i);
            NResultSet nrs = compressByteToNResultSet((byte[]) field.getValue());
            MatrixRebaseKey mkey = new MatrixRebaseKey(nrs.getRecord(0));
            MatrixRebase mar = new MatrixRebase(nrs.getRecord(1));
            retMap.put(mkey, mar);
        }
        return retMap;
    }

    public static byte[] matrixRebaseMapToCompressByte(HashMap marPLMap) throws IOException, MessageException {
        return nRecordToCompressByte(matrixRebaseMapToNRecord(marPLMap));
    }

    public static HashMap compressByteToMatrixRebaseMap(byte[] matrixPLMapByte) throws MessageException, IOException {
        return nRecordToMatrixRebase(compressByteToNRecord(matrixPLMapByte));
    }

    /**
     * Timestamp values are stored directly under their map key. Every other value is cast to
     * CloseExRate, so any other type throws ClassCastException, and is packed alone in a
     * one-record NResultSet whose field tag is not read back.
     */
    public static NRecord closeExRateMapToNRecord(HashMap exMap) throws IOException, MessageException {
        NRecord map = new NRecord();
        String key;
        Object value;
        Object[] objArray = exMap.entrySet().toArray();
        for (int i = 0; i < objArray.length; i++) {
            key = ((Map.Entry<String, Object>) objArray[i]).getKey();
            value = ((Map.Entry<String, Object>) objArray[i]).getValue();
            NResultSet nrs = new NResultSet();
            if (value instanceof Timestamp) {
                map.add(key, (Timestamp) value);
            } else {
                CloseExRate cex = (CloseExRate) value;
                nrs.add(cex.getNRecord());
                map.add("", nResultSetToCompressByte(nrs));
            }
        }

        return map;
    }

    /**
     * Timestamp fields return under their tag. Byte fields are unpacked and the CloseExRate is
     * keyed by its record's nMarketCode integer, so those entries come back keyed by market code
     * whatever key they had when written.
     */
    public static HashMap nRecordToCloseExRate(NRecord exMap) throws MessageException, IOException {
        HashMap retMap = new HashMap();
        for (int i = 0; i < exMap.getFieldCount(); i++) {
            NField field = exMap.getFieldByIndex(i);
            if (field.getValue() instanceof Timestamp) {
                retMap.put(field.getTag(), field.getValue());
            } else {
                NResultSet nrs = compressByteToNResultSet((byte[]) field.getValue());
                NRecord nrec = nrs.getRecord(0);
                CloseExRate ce = new CloseExRate(nrec);
                retMap.put(nrec.getIntValueByTag("nMarketCode"), ce);
            }
        }
        return retMap;
    }

    public static byte[] closeExRateMapToCompressByte(HashMap exMap) throws IOException, MessageException {
        return nRecordToCompressByte(closeExRateMapToNRecord(exMap));
    }

    public static HashMap compressByteToCloseExRateMap(byte[] exMapByte) throws MessageException, IOException {
        return nRecordToCloseExRate(compressByteToNRecord(exMapByte));
    }

    /**
     * Every record becomes an FXClient, in record order, without checking sObjName.
     */
    public static ArrayList nResultSetToClientList(NResultSet nrs) throws IOException, FieldNotFoundException, MessageException {
        ArrayList al = new ArrayList();
        NRecord nrec;
        for (int i = 0; i < nrs.getRecordCount(); i++) {
            nrec = nrs.getRecord(i);
            al.add(new FXClient(nrec));
        }
        return al;
    }

    /**
     * Keeps only records whose sObjName string is FXClientProductParam; a record whose sObjName
     * field is not an NStringField throws ClassCastException.
     */
    public static ArrayList nResultSetToProductParamList(NResultSet nrs) throws FieldNotFoundException, MessageException {
        ArrayList al = new ArrayList();
        NRecord nrec;
        for (int i = 0; i < nrs.getRecordCount(); i++) {
            nrec = nrs.getRecord(i);
            NStringField tf = (NStringField) nrec.getFieldByTag("sObjName");
            if (tf.getString().equals("FXClientProductParam")) {
                al.add(new FXClientProductParam(nrec));
            }
        }
        return al;
    }

    /**
     * Builds an FXClient from every record in order, after reading each record's sObjName string
     * field.
     */
    public static ArrayList nReultSetToClientArrayList(NResultSet nrs, boolean lowerVersion) throws IOException, FieldNotFoundException, MessageException{
        ArrayList al = new ArrayList();
        NRecord nrec;
        for (int i = 0; i < nrs.getRecordCount(); i++) {
            nrec = nrs.getRecord(i);
            NStringField tf = (NStringField) nrec.getFieldByTag("sObjName");
            String objName = tf.getString();
            al.add(new FXClient(nrec));
        }
        return al;
    }

    /**
     * Dispatches on each record's sObjName: four names build the class of the same name, while
     * FXOrderSettle builds FXOrderClose, FXLimitOpen builds FXLimitOrderOpen and FXLimitSettle
     * builds FXLimitOrderSettle. Records with any other name are skipped, so the list can be
     * shorter than the set.
     */
    public static ArrayList nResultSetToArrayList(NResultSet nrs) throws IOException, FieldNotFoundException, MessageException {
        ArrayList al = new ArrayList();
        NRecord nrec;
        for (int i = 0; i < nrs.getRecordCount(); i++) {
            nrec = nrs.getRecord(i);
            NStringField tf = (NStringField) nrec.getFieldByTag("sObjName");
            String objName = tf.getString();

            if (objName.equals("FXClientProductParam")) {
                al.add(new FXClientProductParam(nrec));
            } else if (objName.equals("FXClientAccount")) {
                al.add(new FXClientAccount(nrec));
            } else if (objName.equals("FXOrderOpen")) {
                al.add(new FXOrderOpen(nrec));
            } else if (objName.equals("FXOrderSettle")) {
                al.add(new FXOrderClose(nrec));
            } else if (objName.equals("FXLimitOpen")) {
                al.add(new FXLimitOrderOpen(nrec));
            } else if (objName.equals("FXLimitSettle")) {
                al.add(new FXLimitOrderSettle(nrec));
            } else if (objName.equals("ELInfo")) {
                al.add(new ELInfo(nrec));
            }
        }

        return al;
    }

    /**
     * Adds one FXClient built from nrec when the record has any fields.
     */
    public static ArrayList nRecordToClientArrayList(NRecord nrec, boolean lowerVersion) throws IOException, FieldNotFoundException, MessageException{
        ArrayList al = new ArrayList();
        if (nrec.getFieldCount() > 0) {
            al.add(new FXClient(nrec));
        }
        return al;
    }


    /**
     * The record is examined once, so a recognised sObjName yields one entry built from the
     * record.
     */
    public static ArrayList nRecordToArrayList(NRecord nrec) throws IOException, FieldNotFoundException, MessageException {
        ArrayList al = new ArrayList();        
        // An empty record skips the sObjName lookup and returns an empty list; an unrecognised
        // name also leaves the list empty.
        if (nrec.getFieldCount() > 0) {
            NStringField tf = (NStringField) nrec.getFieldByTag("sObjName");
            String objName = tf.getString();

            // Same name-to-class mapping as nResultSetToArrayList, including FXOrderSettle to
            // FXOrderClose.
            if (objName.equals("FXClientProductParam")) {
                al.add(new FXClientProductParam(nrec));
            } else if (objName.equals("FXClientAccount")) {
                al.add(new FXClientAccount(nrec));
            } else if (objName.equals("FXOrderOpen")) {
                al.add(new FXOrderOpen(nrec));
            } else if (objName.equals("FXOrderSettle")) {
                al.add(new FXOrderClose(nrec));
            } else if (objName.equals("FXLimitOpen")) {
                al.add(new FXLimitOrderOpen(nrec));
            } else if (objName.equals("FXLimitSettle")) {
                al.add(new FXLimitOrderSettle(nrec));
            } else if (objName.equals("ELInfo")) {
                al.add(new ELInfo(nrec));
            }
        }
        return al;
    }
    
    /**
     * Header 1 marks an integer reply: one untagged NField is read and its value cast to Integer.
     * Any other header throws MessageException, as the reply getters below also do for their own
     * headers.
     */
    public static int getIntResult(GMessage reply) throws MessageException {
        if (reply.getHeader() == 1) {
            NField nfield = NField.readFromNoTag(reply);
            return (Integer) nfield.getValue();
        }
        throw new MessageException();
    }

    /**
     * Header 6 matches the marker nRecordToCompressByte writes for a packed NRecord.
     */
    public static NRecord getNRecordResult(GMessage reply) throws MessageException {
        if (reply.getHeader() == (byte) 6) {
            return NRecord.readFrom(reply, new com.zalrilio.msg.rec.NEncoding());
        }
        throw new MessageException();
    }

    /**
     * Header 2 matches the marker nResultSetToCompressByte writes for a packed NResultSet.
     */
    public static NResultSet getNResultSetResult(GMessage reply) throws MessageException {
        if (reply.getHeader() == (byte) 2) {
            return NResultSet.readFrom(reply, new com.zalrilio.msg.rec.NEncoding());
        }
        throw new MessageException();
    }

    /**
     * Reads the same header-2 layout as getNResultSetResult and wraps the set in an FXResultSet.
     */
    public static FXResultSet getFXResultSetResult(GMessage reply) throws MessageException {
        if (reply.getHeader() == (byte) 2) {
            NResultSet nresult = NResultSet.readFrom(reply, new com.zalrilio.msg.rec.NEncoding());
            return new FXResultSet(nresult);
        }
        throw new MessageException();
    }

    /**
     * Header 5 marks a string reply holding one untagged NField.
     */
    public static String getStringResult(GMessage reply) throws MessageException {
        if (reply.getHeader() == (byte) 5) {
            NField nfield = NField.readFromNoTag(reply);
            return (String) nfield.getValue();
        }
        throw new MessageException();
    }

    /**
     * Copies every entry of m into a fresh NRecord, with values assigned to a String variable so
     * any other value type throws ClassCastException, then packs it with nRecordToCompressByte and
     * adds the bytes to rec under NRECORD_PARAM_MAP_TAG. A null map adds a null byte[] field
     * instead. rec itself is changed and returned.
     */
    public static NRecord addParamMapToNRecord(Map m, NRecord rec) throws IOException, MessageException {

        NRecord mRec = new NRecord();
        if (m != null) {
            String key;
            String value;
            Object[] objArray = m.entrySet().toArray();
            for (int i = 0; i < objArray.length; i++) {
                key = ((Map.Entry<String, String>) objArray[i]).getKey();
                value = ((Map.Entry<String, String>) objArray[i]).getValue();
                mRec.add(key, value);
            }

            rec.add(NRECORD_PARAM_MAP_TAG, nRecordToCompressByte(mRec));
        } else {
            rec.add(NRECORD_PARAM_MAP_TAG, (byte[]) null);
        }
        return rec;
    }

    public static Map getParamMapFromNRecord(NRecord rec) throws IOException, MessageException {
        // Returns null when the tag holds null bytes, which addParamMapToNRecord writes for a null
        // map; otherwise unpacks the nested record and copies each field tag and value into a new
        // HashMap.
        byte[] mapByte = (byte[]) rec.getByteArrayValueByTag(NRECORD_PARAM_MAP_TAG);

        Map map = null;
        if (mapByte != null) {
            NRecord paramMap = compressByteToNRecord(mapByte);
            map = new HashMap();
            for (int i = 0; i < paramMap.getFieldCount(); i++) {
                NField field = paramMap.getFieldByIndex(i);
                map.put(field.getTag(), field.getValue());
            }
        }
        return map;
    }

    /**
     * Every element must be an FXClient; lowerVersion is passed to each getNRecord call and the
     * set keeps list order.
     */
    public static NResultSet clientListToNResultSet(ArrayList clientList, boolean lowerVersion) throws IOException, MessageException{
        NResultSet nresult = new NResultSet();
        for(int i = 0; i < clientList.size(); i++){
            nresult.add(((FXClient)clientList.get(i)).getNRecord(lowerVersion));
        }
        return nresult;
    }

    /**
     * Every element must be an ELInfo; records are added in list order.
     */
    public static NResultSet exceptionLogListToNResultSet(ArrayList expList) throws IOException, MessageException {
        NResultSet nresult = new NResultSet();
        for (int i = 0; i < expList.size(); i++) {
            nresult.add(((ELInfo) expList.get(i)).getNRecord());
        }
        return nresult;
    }

    /**
     * Reads only the row the cursor is on, so the caller must move rs to a row first. Each column,
     * counted from 1 as JDBC requires, is added under its column name together with the driver's
     * Java class name; a ClassNotFoundException from addGeneric becomes MessageException.
     */
    public static NRecord resultSetToNRecord(ResultSet rs) throws SQLException, MessageException {
        NRecord nrec = new NRecord();
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
            String columnName;
            for (int i = 1; i <= columnCount; i++) {
                columnName = rsmd.getColumnName(i);
                // Under JDBC rules, fetching by name means that when two columns share a name, the
                // first one's value is returned for both.
                nrec.addGeneric(columnName, rs.getObject(columnName), rsmd.getColumnClassName(i));
            }
        } catch (ClassNotFoundException ex) {
            throw new MessageException("Class Not found");
        }
        return nrec;
    }
}
