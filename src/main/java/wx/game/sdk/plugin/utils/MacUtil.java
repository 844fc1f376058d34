/*
 * Reads the device's network hardware (MAC) addresses, either as one value or as a list covering
 * several interfaces. getMac picks one of three readers by API level: WifiManager below 6.0, the
 * wlan0 sysfs file from 6.0 up to 7.0, and the wlan0 NetworkInterface from 7.0 on. It then turns a
 * null or empty result into an empty string. getMacList walks all interfaces instead, putting wlan
 * ones first, appends the address of the interface holding the first non-loopback IPv4 address,
 * and caps the list at four; clientMac wraps that list as JSON. Failures are printed and
 * swallowed, so callers get null, empty strings or shorter lists rather than exceptions.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MacUtil {

    /**
     * android 6.0之前（不包括6.0），通过WifiManager获取
     */
    private static String getMacDefault(Context context) {
        // A null context returns "0", which getMac passes on as it is, since it only normalises
        // null and empty values.
        String mac = "0";
        if (context == null) {
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or null connection lookup returns null, which getMac turns into "".
        if (null == info) {
            return null;
        }
        mac = info.getMacAddress();
        return mac;
    }

    /**
     * android 6.0及以上、7.0以下
     * 从/sys/class/net/wlan0/address文件中读取
     */
    private static String getMacAddress() {
        String str = "";
        String macSerial = null;
        try {
            // Runs cat as a child process and keeps only the first line of its output, trimmed; if
            // nothing is printed or reading throws, the result stays null.
            Process process = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; str != null; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 7.0及以上通过wlan0网卡读取
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, matched case-insensitively, is considered, and
                // the first match returns whether or not it has a hardware address.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 02 00 5E 10
                    // 00 01 give "02:00:5E:10:00:01:" before the trailing colon is removed below.
                    macBuilder.append(String.format("%02X:",b));
                }

                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                return macBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取Mac地址，android6.0以下、6.0及以上都能获取
     */
    public static String getMac(Context context) {
        String mac;
        // 6.0以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault(context);
        }
        // 6.0以上、7.0以下
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacAddress();
        } else {
            // 7.0以上
            mac = getMacFromHardware();
        }
        // Null and empty both become "", so getMac never returns null.
        if (mac == null || mac.equals("")) {
            mac = "";
        }
        LogUtil.i("mac", "本机网卡的mac地址:" + mac);
        return mac;
    }

    /**
     * 获取所有网卡MAC地址，以json形式返回
     */
    public static String clientMac(Context context) {
        // Builds {"mac_list":[{"mac":"..."},...]}, skipping empty entries such as the "" that
        // getLocalMacAddressFromIp returns on failure; with nothing usable the result is
        // {"mac_list":[]}.
        JSONObject mobMacObject = new JSONObject();
        JSONArray macArray = new JSONArray();
        List<String> macList = getMacList(context);
        for (String macStr : macList) {
            if (TextUtils.isEmpty(macStr)) {
                continue;
            }
            JSONObject macJO = new JSONObject();
            try {
                macJO.put("mac", macStr);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            macArray.put(macJO);
        }
        try {
            mobMacObject.put("mac_list", macArray);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return mobMacObject.toString();
    }

    /**
     * 获取各个网卡的mac，规则：wlan起始和其余的组合，最多不超过四个
     */
    public static List<String> getMacList(Context context) {
        List<String> macList = new ArrayList<>();
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Interfaces whose names start with rmnet are left out, as are those without a
                // hardware address.
                if (nif.getName().startsWith("rmnet")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    continue;
                }
                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    macBuilder.append(String.format("%02X:", b));
                }
                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }

                //“wlan”打头的地址存在队列头部，其余地址存在队列尾部
                if (nif.getName().contains("wlan")) {
                    macList.add(0, macBuilder.toString());
                } else {
                    macList.add(macBuilder.toString());
                }
            }
            // The IP-based address is appended after the interface entries even when it repeats
            // one of them or is empty.
            macList.add(getLocalMacAddressFromIp());
            // With five or more entries only the first four are kept, so wlan addresses survive
            // the cut first; three interfaces plus the IP entry make four and nothing is dropped.
            // If an exception is thrown before this point, whatever was collected is returned
            // without the cap.
            if (macList.size() >= 5) {
                macList = macList.subList(0, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macList;
    }

    //根据IP地址获取MAC地址
    private static String getLocalMacAddressFromIp() {
        String strMacAddr = "";
        try {
            //获取本地IP地址
            InetAddress ip = getLocalInetAddress();
            // If ip is null or no interface owns it, this line throws, and the catch leaves the
            // result as the empty string.
            byte[] macBytes = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
            if (macBytes != null) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < macBytes.length; i++) {
                    if (i != 0) {
                        buffer.append(':');
                    }
                    String str = Integer.toHexString(macBytes[i] & 0xFF);
                    // Integer.toHexString drops a leading zero, so single digits are padded: byte
                    // 0x0A gives "a", then "0a", and "0A" after the uppercase step.
                    buffer.append(str.length() == 1 ? 0 + str : str);
                }
                strMacAddr = buffer.toString().toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strMacAddr;
    }

    /**
     * 获取移动设备本地IP
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // The first address that is not loopback and whose text has no colon, which
                    // excludes IPv6 forms, is kept; otherwise ip is reset so a rejected address is
                    // never returned.
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(":"))
                        break;
                    else
                        ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }


}
