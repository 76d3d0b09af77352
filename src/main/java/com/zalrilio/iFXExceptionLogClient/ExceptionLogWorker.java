/*
 * Runs a background thread that collects exceptions reported by other threads and sends them to
 * the server in batches. Every logInterval milliseconds it sends all collected entries in one
 * compressed message through the ExceptionLogSender. Adding an entry and sending a batch both lock
 * on this worker, so a send never overlaps with a new entry. The entries are cleared only when the
 * server replies with nResult 1; otherwise they stay and are sent again in the next round. After
 * setStop, the loop ends once the current wait and its send finish.
 */
package com.zalrilio.iFXExceptionLogClient;

import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ELInfo;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExceptionLogWorker
        extends Thread {
    public static final long SEND_EXCEPTION_LOG_INTERVAL_NORMAL = 1800000L; // 1000 * 60 * 30 = 30 mins
    public static final long SEND_EXCEPTION_LOG_INTERVAL_TEST = 30000L; // 1000 * 30 = 30 s
    private static Logger log = Logger.getLogger("ExceptionLog");
    private boolean wantStop;
    private long logInterval;
    private String sPaltform;
    private String sLoginID;
    private ExceptionLogSender logSender;
    private ELInfoMap elMap;
    /**
     * When true, new exceptions are only written to the logger and are not recorded, and batches
     * are not sent.
     */
    private boolean stopSend;
    public ExceptionLogWorker(long sendLogInterval, String sPlatform, String sLoginID_, ExceptionLogSender elSender) {
        this.logInterval = sendLogInterval;
        this.sPaltform = sPlatform;
        this.sLoginID = sLoginID_;
        this.logSender = elSender;
        this.elMap = new ELInfoMap();
        this.elMap.initELMap();
        this.stopSend = false;
    }

    public void setStop() {
        this.wantStop = true;
    }

    public void setStopSendExceptionLogToServer(boolean b) {
        this.stopSend = b;
    }

    public void setSendLogInterval(long timeInterval) {
        this.logInterval = timeInterval;
    }

    public void addNewExceptionLog(Throwable e) {
        synchronized (this) {
            log.log(Level.WARNING, "Exception found", e);
            if (!this.stopSend) {
                StringBuilder eMessage = new StringBuilder();
                eMessage.append(e.getClass().getName() + " " + e.getMessage());
                eMessage.append("\n");
                StackTraceElement[] elements = e.getStackTrace();
                // stack frames are only appended while the message is shorter than 500 characters
                for (StackTraceElement element : elements) {
                    // The length is checked before each frame is added, so the last frame added
                    // can push the message past 500 characters. Frames after that are skipped, but
                    // the loop still visits them.
                    if (eMessage.length() < 500) {
                        eMessage.append(element);
                        eMessage.append("\n");
                    }
                }
                // Stamped with the current time, and with the login ID as the client. Duplicates
                // of an existing entry only refresh these two values.
                ELInfo ei = new ELInfo(this.sPaltform, eMessage.toString(), Calendar.getInstance().getTimeInMillis(), this.sLoginID);
                this.elMap.addELInfoToELMap(ei);
            }
        }
    }


    private void logExceptionReceived() {
        synchronized (this) {
            // The list is built even when sending is disabled, so that the entries are still
            // printed below.
            ArrayList arr = this.elMap.getELInfoListOrderByLastOccur();
            if ((!this.stopSend) && (arr.size() > 0)) {
                try {
                    NResultSet rs = ModelHelper.exceptionLogListToNResultSet(arr);
                    CommandBuilder cb = new CommandBuilder("SEND_EXCEPTION_LOG", (byte) 6);
                    cb.add(ModelHelper.nResultSetToCompressByte(rs));

                    GMessage retMsg = this.logSender.sendExceptionLogToAppserver(cb.getCommand());
                    NRecord rec = NRecord.readFrom(retMsg, new NEncoding());
                    // Any other result keeps the entries for the next round; the same happens on
                    // an IOException or a MessageException.
                    if (rec.getIntValueByTag("nResult").intValue() == 1) {
                        this.elMap.clearELMap();
                    }
                } catch (IOException e) {
                    log.log(Level.WARNING, "Failed to send exception log to server", e);
                } catch (MessageException e) {
                    log.log(Level.WARNING, "Failed to send exception log to server", e);
                }
            }
            // arr is a separate list, so its entries are still printed after the map has been
            // cleared.
            for (int i = 0; i < arr.size(); i++) {
                System.out.println(((ELInfo) arr.get(i)).toString());
            }
        }
    }

    public void run() {
        while (!this.wantStop) {
            try {
                // An interrupt cuts the wait short and triggers an immediate send; the loop
                // continues unless setStop has been called.
                sleep(this.logInterval);
                logExceptionReceived();
            } catch (InterruptedException e) {
                logExceptionReceived();
            }
        }
    }
}
