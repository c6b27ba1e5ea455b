/*
 * Collects per-task timing statistics for handler message dispatch in one process-wide instance.
 * checkEnqueue stores a message's enqueue time under its hash code; checkMessage builds a task key
 * from thread name, clock mode, msg.what and the dispatch target, then feeds the matching
 * TimeRecoder, which computes run cost and wait since enqueue. Each key build also appends to a
 * per-thread list of recent keys, which is copied into a recorder whenever it sees a new longest
 * wait. printInfo sorts recorders by mSort and prints them, and saveLogToSDCard writes that report
 * to logcat and a timestamped file, then empties all three maps. All map access runs inside this
 * instance's synchronized methods.
 */
package com.peltenia.base.thread;

import android.os.Environment;
import android.os.Message;
import android.text.format.Time;
import android.util.Printer;
import android.util.StringBuilderPrinter;

import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public class HandlerMonitor {
    private final String tag = "HandlerMonitor";

    private static HandlerMonitor sInstance;

    /**
     * One TimeRecoder per distinct key from getMessageCmd; emptied by each save.
     */
    private HashMap<String, TimeRecoder> mTaskLists = new HashMap<String, TimeRecoder>();
    /**
     * Thread name to its last MAX_TRACE_NUM timestamped task keys, oldest first.
     */
    private HashMap<String, LinkedList<String>> threadTraceStack = new HashMap<String, LinkedList<String>>();
    /**
     * Message hash code to enqueue time; record removes an entry when it matches it, and a save
     * clears whatever is left.
     */
    private HashMap<Integer, Long> mTimeList = new HashMap<Integer, Long>();
    private final SimpleDateFormat SAVE_INFO_FORMATTER= new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private final String LOG_PATH = "/zozo/log";
    /**
     * Once the number of distinct task keys exceeds this, checkMessage triggers a save, which also
     * resets all statistics.
     */
    private int PERIOD_COUNT = 50000;
    /**
     * Sort order for printInfo: 1 count, 2 average cost, 3 average wait, 4 max wait, anything else
     * total cost (average times count).
     */
    private int mSort = 2;

    private HandlerMonitor() {
    }

    /**
     * Lazily creates the single instance; locking on the class makes concurrent first callers
     * share one object.
     */
    public static synchronized HandlerMonitor getInstacne() {
        if (HandlerMonitor.sInstance == null) {
            HandlerMonitor.sInstance = new HandlerMonitor();
        }

        return HandlerMonitor.sInstance;
    }

    public void SetSortType(int sort) {
        this.mSort = sort;
    }

    /**
     * 消息入队列，发送消息时刻
     *
     * @param msg
     * @param startTime
     */
    public synchronized void checkEnqueue(Message msg, long startTime) {
        // startTime must use the same clock as the startTime later passed to checkMessage:
        // enqueued at 1000 and started at 1040 gives a wait of 40.
        int msgHashCode = msg.hashCode();
        mTimeList.put(msgHashCode, new Long(startTime));
    }

    /**
     * threadtime only changes the key prefix, so the same message measured under both clocks lands
     * in two separate recorders.
     */
    public synchronized void checkMessage(boolean threadtime, long startTime, long endTime, BaseHandler handler, Message msg) {
        String taskCmd = getMessageCmd(threadtime, handler, msg);
        TimeRecoder tr = this.mTaskLists.get(taskCmd);
        if (tr == null) {
            tr = new TimeRecoder();
            tr.mTaskName = taskCmd;
            mTaskLists.put(taskCmd, tr);
        }
        tr.record(threadtime, startTime, endTime, msg);
        // Counts distinct keys, not recorded dispatches.
        if(mTaskLists.size()>PERIOD_COUNT){
            saveLogToSDCard();
        }
    }

    public synchronized void saveLogToSDCard(){
        StringBuilder sb = new StringBuilder();
        Printer printer = new StringBuilderPrinter(sb);
        // The report is rendered before mTaskLists is cleared, so content still holds the
        // statistics written below.
        printInfo(printer);
        LogUtil.d(tag,sb.toString());
        mTaskLists.clear();
        String content = sb.toString();
        BufferedWriter bos = null;
        try{
            String state = Environment.getExternalStorageState();
            // The file is written only when external storage is mounted and writable; otherwise
            // the report reaches only logcat.
            if (Environment.MEDIA_MOUNTED.equals(state)
                    && Environment.getExternalStorageDirectory().canWrite()) {
                File file = new File(Environment.getExternalStorageDirectory()
                        .getPath() + LOG_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name has one-second resolution and the stream opens in append mode, so
                // two saves within the same second share one file.
                String filePath = file.getAbsolutePath()+"/HandlerMonitor-"+SAVE_INFO_FORMATTER.format(new Date(System.currentTimeMillis()))+".txt";
                OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8");

                bos = new BufferedWriter(out);
                bos.write("\t\n**********************\t\n");
                Time t = new Time();
                t.setToNow();
                bos.write(t.format("%Y-%m-%d %H:%M:%S") + "\n");
                bos.write(content);
                bos.write("\t\n");
                bos.flush();
                bos.close();
                // Nulling bos after the explicit close keeps the finally block from closing it a
                // second time; if a write throws, finally closes it instead.
                bos = null;
            }
            ToastUtil.showToast("线程耗时日志打印完成!"+LOG_PATH);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(bos!=null){
                try {
                    bos.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Pending enqueue times and trace lists are dropped whether or not the file write
        // succeeded.
        mTimeList.clear();
        threadTraceStack.clear();
    }

    public synchronized void printInfo(Printer printer) {
        printer.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        printer.println("----------Start Handler Monitor------------");
        // Sorting a copy leaves the map untouched.
        ArrayList<TimeRecoder> trList = new ArrayList<TimeRecoder>(mTaskLists.values());
        switch (mSort) {
            case 1:
                Collections.sort(trList, new Comparator<TimeRecoder>() {
                    @Override
                    public int compare(TimeRecoder l, TimeRecoder r) {
                        // Every comparator subtracts l from r, giving descending order: counts 3
                        // and 7 sort as 7 then 3.
                        return (int) (r.mCount - l.mCount);
                    }
                });
                break;
            case 2:
                Collections.sort(trList, new Comparator<TimeRecoder>() {
                    @Override
                    public int compare(TimeRecoder l, TimeRecoder r) {
                        return (int) (r.mAvgCost - l.mAvgCost);
                    }
                });
                break;
            case 3:
                Collections.sort(trList, new Comparator<TimeRecoder>() {
                    @Override
                    public int compare(TimeRecoder l, TimeRecoder r) {
                        return (int) (r.mAvgWaitingTime - l.mAvgWaitingTime);
                    }
                });
                break;
            case 4:
                Collections.sort(trList, new Comparator<TimeRecoder>() {
                    @Override
                    public int compare(TimeRecoder l, TimeRecoder r) {
                        return (int) (r.maxWaitingTime - l.maxWaitingTime);
                    }
                });
                break;
            default:
                Collections.sort(trList, new Comparator<TimeRecoder>() {
                    @Override
                    public int compare(TimeRecoder l, TimeRecoder r) {
                        // Ranks by total time: average 20 over 5 runs (100) sorts ahead of average
                        // 50 over 1 run (50).
                        return (int) (r.mAvgCost * r.mCount - l.mAvgCost * l.mCount);
                    }
                });
                break;
        }
        if(trList.size()>0){
            // After sorting, the first entry is the top task under the chosen mSort.
            ToastUtil.showToast("Handler监控耗时最多的任务  Name:"+trList.get(0).mTaskName+"  AvgCost:"+trList.get(0).mAvgCost+"ms");
        }

        for (TimeRecoder tr : trList) {
            tr.printState(printer);
        }
        printer.println("-----------End Handler Monitor-------------");
    }

    /**
     * Builds keys such as "Real Time:Thread-main  Message-Handler What:3 Runnable-class X". The
     * target is the message's Runnable if present, else the handler's getCallbackEx object, else
     * the handler class. If a lookup throws, the key keeps whatever was appended before the
     * exception.
     */
    private String getMessageCmd(boolean threadtime, BaseHandler handler, Message msg) {
        String ret = null;
        String threadName = Thread.currentThread().getName();
        ret = "Thread-" + threadName + "  Message-Handler What:";
        if (threadtime) {
            ret = "Thread Time:" + ret;
        } else {
            ret = "Real Time:" + ret;
        }
        try {
            ret = ret + msg.what;
            if (msg.getCallback() != null) {
                ret += " Runnable-" + msg.getCallback().getClass().toString();
            } else if (handler.getCallbackEx() != null) {
                ret += " Callback-" + handler.getCallbackEx().getClass().toString();
            } else {
                ret += " handleMessage-" + handler.getClass().toString();
            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }

        // Logging here means the thread's trace includes the current dispatch's own key before
        // record runs.
        addTraceLog(ret, threadName);
        return ret;

    }

    /**
     * Renders a thread's recent keys oldest first under a header line; returns an empty string
     * when the thread has none.
     */
    private String print(String threadName) {
        LinkedList<String> list = threadTraceStack.get(threadName);
        StringBuilder sb = new StringBuilder();
        sb.append("------").append(threadName).append(" call stack-------\n");
        if (list == null || (list != null && list.size() == 0)) {
            return "";
        }
        for (String item : list) {
            sb.append(item + "\n");
        }
        return sb.toString();
    }

    private void addTraceLog(String log, String threadName) {
        LinkedList<String> list = threadTraceStack.get(threadName);
        if (list == null) {
            list = new LinkedList<String>();
        }
        // Each entry is prefixed with a millisecond timestamp.
        String timeLog = DATE_FORMATTER.format(new Date(System.currentTimeMillis())) + " " + log;
        list.add(timeLog);
        // Drops the oldest entry once the list grows past five, so the list holds at most five
        // keys.
        if (list.size() > HandlerMonitor.MAX_TRACE_NUM) {
            list.removeFirst();
        }
        // Putting back every time also stores a list that was just created.
        threadTraceStack.put(threadName, list);
    }

    private static final int MAX_TRACE_NUM = 5;
    private final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss:SSS a");

    /**
     * Running statistics for one task key. It is an inner class so it can reach mTimeList,
     * DATE_FORMATTER and print of the enclosing monitor.
     */
    private class TimeRecoder {
        private String mTaskName;
        private long mCount;
        private long mAvgCost;
        private long mMaxTime;
        private long mMinTime;
        private long mMaxCost;
        private long mMinCost;
        private boolean mThreadTime = false;

        private long maxWaitingTime;
        private long minWaitingTime;
        private long mAvgWaitingTime;
        private String callStack;// 打印调用栈

        public TimeRecoder() {
            mMaxCost = 0;
            // The large starting minimum is replaced by the first cost at or below it; -1 in the
            // wait fields marks that no wait has been seen yet.
            mMinCost = 10000000;
            maxWaitingTime = -1;
            minWaitingTime = -1;
        }

        public void record(boolean threadtime, long startTime, long endTime, Message msg) {
            mThreadTime = threadtime;
            long cost = endTime - startTime;
            // The >= and <= comparisons let ties move mMaxTime and mMinTime to the latest start.
            if (cost >= mMaxCost) {
                mMaxCost = cost;
                mMaxTime = startTime;
            }
            if (cost <= mMinCost) {
                mMinCost = cost;
                mMinTime = startTime;
            }
            int msgHashCode = msg.hashCode();
            // Each enqueue entry is consumed once; with no match the wait stays -1 and still
            // enters the minimum and the average.
            Long t = mTimeList.get(msgHashCode);
            long waittingTime = -1;
            if (t != null) {
                waittingTime = startTime - t;
                mTimeList.remove(msgHashCode);
            }
            // The first record always seeds the minimum wait, even when it is -1.
            if (minWaitingTime == -1) {
                minWaitingTime = waittingTime;
            }
            if (waittingTime > maxWaitingTime) {
                maxWaitingTime = waittingTime;
                // 记录调用栈信息

                String threadName = Thread.currentThread().getName();
                // Snapshots this thread's recent keys at the moment of the longest wait seen so
                // far.
                callStack = print(threadName);
            }
            if (waittingTime < minWaitingTime) {
                minWaitingTime = waittingTime;
            }

            // Integer running mean using the old count: an average of 10 over 2 runs plus a cost
            // of 16 gives (20+16)/3 = 12, with the fraction truncated.
            mAvgCost = (mAvgCost * mCount + cost) / (mCount + 1);
            mAvgWaitingTime = (mAvgWaitingTime * mCount + waittingTime) / (mCount + 1);
            // Incremented only after both averages have used the previous count.
            mCount++;
        }

        public void printState(Printer printer) {
            printer.println(">>TaskInfo:" + mTaskName);
            if (mThreadTime) {
                printer.println("  This is Thread Time");
            } else {
                printer.println("  This is Real Time");
            }
            printer.println("  MaxCost:" + mMaxCost + ",MaxTime:"
                    + DATE_FORMATTER.format(new Date(mMaxTime)));
            printer.println("  MinCost:" + mMinCost + ",MinTime:"
                    + DATE_FORMATTER.format(new Date(mMinTime)));
            printer.println("  AverageCost:" + mAvgCost + ",count:" + mCount);
            printer.println("  MaxWaitingCost:" + maxWaitingTime + "ms");
            printer.println("  MinWaitingCost:" + minWaitingTime + "ms");
            printer.println("  AverageWaitingCost:" + mAvgWaitingTime + "ms");

            // callStack stays null until some wait exceeds -1, that is, until an enqueue time has
            // been matched.
            printer.println(callStack + "\n\n");
        }
    }

}
