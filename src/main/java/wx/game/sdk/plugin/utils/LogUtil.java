/*
 * Wraps android.util.Log with a global on/off switch, a whitelist of tags that still print when
 * the switch is off, and caller details added to each message. Each level method (v, d, i, w, e)
 * checks that gate, prepends the shared prefix to the tag and passes the text through
 * buildMessage, which walks the stack to find the first frame outside this class. The json
 * overloads use the same gate but hand off to printLog, which reformats JSON text and prints it
 * inside a box drawn by printLine, splitting long output into slices. All state is static and
 * shared by every caller in the process.
 */
package wx.game.sdk.plugin.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {

    private static final String DEFAULT_MESSAGE = "execute";

    /**
     * Logging starts enabled; when this is false, only tags registered through setModelTags still
     * print.
     */
    private static boolean logEnabled = true;

    /**
     * Prepended to the tag by the level methods only; printLog and printLine log under the bare
     * tag.
     */
    private static String prefix = "Log** ";

    // 日志关闭时仍允许输出的 TAG
    private static List<String> modelTags = new ArrayList<>();

    /**
     * Appends to the whitelist rather than replacing it, so repeated calls accumulate and
     * duplicates are kept; nothing here removes a tag once added.
     */
    public static void setModelTags(String... tags) {
        List<String> tagList = Arrays.asList(tags);
        modelTags.addAll(tagList);
    }

    public static void setLogEnabled(boolean logEnabled) {
        LogUtil.logEnabled = logEnabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setPrefix(String prefix) {
        LogUtil.prefix = prefix;
    }

    public static String getPrefix() {
        return prefix;
    }

    private static String buildMessage(String msg) {
        // Index 0 of this trace is buildMessage and index 1 the level method that called it, so
        // the scan starts at 2. It also skips any further LogUtil frames, as when printLog reports
        // a parse failure through e(). If every remaining frame belongs to this class, the caller
        // comes out as "#".
        Throwable stack = new Throwable().fillInStackTrace();
        StackTraceElement[] trace = stack.getStackTrace();

        String caller = "";
        String callerClazzName = "";
        String callMethod = "";

        // 跳过 LogUtil 自身的调用帧，取外部调用者
        for (int i = 2; i < trace.length; i++) {
            String clazzName = trace[i].getClassName();
            if (!clazzName.equals(LogUtil.class.getName())) {
                callerClazzName = clazzName;
                callMethod = trace[i].getMethodName();
                break;
            }
        }
        caller = callerClazzName + "#" + callMethod;
        long threadId = Thread.currentThread().getId();
        // With thread id 12, caller com.example.Foo.bar and msg "hi", this yields "call thread
        // id:[12] ,call method:com.example.Foo#bar: hi".
        return String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s", threadId, caller, msg);
    }

    public static void v(String tag, String msg) {
        // Because of the short-circuit, the whitelist is consulted only when logging is disabled;
        // in that case a null tag throws from checkModelTag.
        if (logEnabled || checkModelTag(tag))
            Log.v(prefix + tag, buildMessage(msg));
    }

    /**
     * Overloads that take only a Throwable pass an empty message, so the entry still carries the
     * thread and caller header.
     */
    public static void v(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.v(prefix + tag, buildMessage(""), tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.v(prefix + tag, buildMessage(msg), tr);
    }

    public static void d(String tag, String msg) {
        if (logEnabled || checkModelTag(tag))
            Log.d(prefix + tag, buildMessage(msg));
    }

    public static void d(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.d(prefix + tag, buildMessage(""), tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.d(prefix + tag, buildMessage(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (logEnabled || checkModelTag(tag))
            Log.i(prefix + tag, buildMessage(msg));
    }

    public static void i(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.i(prefix + tag, buildMessage(""), tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.i(prefix + tag, buildMessage(msg), tr);
    }

    public static void w(String tag, String msg) {
        if (logEnabled || checkModelTag(tag))
            Log.w(prefix + tag, buildMessage(msg));
    }

    public static void w(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.w(prefix + tag, buildMessage(""), tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.w(prefix + tag, buildMessage(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (logEnabled || checkModelTag(tag))
            Log.e(prefix + tag, buildMessage(msg));
    }

    public static void e(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.e(prefix + tag, buildMessage(""), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag))
            Log.e(prefix + tag, buildMessage(msg), tr);
    }

    public static void json(String tag, String json) {
        // The gate sits here rather than in printLog, so a direct call to the public printLog
        // prints regardless of logEnabled.
        if (!logEnabled && !checkModelTag(tag))
            return;

        printLog(tag, "", json);
    }

    public static void json(String tag, String url, String json) {
        if (!logEnabled && !checkModelTag(tag))
            return;

        printLog(tag, url, json);
    }

    /**
     * Exact, case-sensitive comparison against each registered tag in turn.
     */
    private static boolean checkModelTag(String tag) {
        for (String modelTag : modelTags) {
            if (tag.equals(modelTag)) {
                return true;
            }
        }
        return false;
    }

    public static void printLog(String tag, String url, Object message) {

        StackTraceElement[] traces = Thread.currentThread().getStackTrace();

        // 4表示调用json方法的位置
        String fileName = traces[4].getFileName();
        String methodName = traces[4].getMethodName();
        int lineNumber = traces[4].getLineNumber();

        // A null tag falls back to the caller's file name, for example "MainActivity.java".
        if (tag == null) {
            tag = fileName;
        }

        //首字母变大写,然后拼成如onSomethingCall的方法名
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[ (").append(fileName).append(":").append(lineNumber).append(")#").append(methodName).append(" ] ");

        if (!TextUtils.isEmpty(url)) {
            stringBuilder.append("url:").append(url).append("\n");
        }

        String jsonContent;

        // A null message becomes placeholder text, so it is printed inside the box instead of
        // taking the empty-content exit below.
        if (message == null) {
            jsonContent = "Log with null Object";
        } else {
            jsonContent = message.toString();
        }

        String headString = stringBuilder.toString();
        // Only an empty toString() result reaches this early return; it logs at debug level and
        // draws no box.
        if (TextUtils.isEmpty(jsonContent)) {
            Log.d(tag, "Empty or Null json content");
            return;
        }
        String formattedMessage = jsonContent;
        try {
            // Only text starting with "{" or "[" is reformatted, with 4-space indents; other text
            // is logged as it is. A parse failure goes through e(), so it gets the prefix and the
            // logEnabled gate, then returns before any border is drawn.
            if (jsonContent.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonContent);
                formattedMessage = jsonObject.toString(JSON_INDENT);
            } else if (jsonContent.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonContent);
                formattedMessage = jsonArray.toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            e(tag, e.getMessage() + "\n" + jsonContent);
            return;
        }
        printLine(tag, true);
        // The header becomes the first line inside the box; any url line added above already ends
        // with its own newline.
        formattedMessage = headString + LINE_SEPARATOR + formattedMessage;

        // Each line, the header included, gets the box's left border "║ " in front.
        String[] lines = formattedMessage.split(LINE_SEPARATOR);

        StringBuilder jsonContentBuilder = new StringBuilder();
        for (String line : lines) {
            jsonContentBuilder.append("║ ").append(line).append(LINE_SEPARATOR);
        }

        // Output longer than 3200 characters is logged in slices of that size after a line giving
        // the total length. For 7000 characters the loop runs for i = 0, 1 and 2 and logs 0–3200,
        // 3200–6400 and 6400–7000, with the end clamped to the length on the last slice.
        if (jsonContentBuilder.toString().length() > 3200) {
            Log.i(tag, "jsonContent.length = " + jsonContentBuilder.toString().length());
            int maxLogSize = 3200;
            for (int i = 0; i <= jsonContentBuilder.toString().length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > jsonContentBuilder.toString().length() ? jsonContentBuilder.toString().length() : end;
                Log.i(tag, jsonContentBuilder.toString().substring(start, end));
            }
        } else {
            Log.i(tag, jsonContentBuilder.toString());
        }

        // Closes the box opened by printLine(tag, true) before the body was logged.
        printLine(tag, false);
    }

    private static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.i(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.i(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }

    /**
     * Read from the system property when the class initialises; it both splits the formatted text
     * and ends each bordered line.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    // json缩进的空格数
    private static final int JSON_INDENT = 4;
}
