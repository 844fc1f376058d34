/*
 * Loads disallowed password words from the pwd_word.txt asset into a static map and answers
 * exact-match lookups against it.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

import wx.game.sdk.plugin.utils.work.Node;

/**
 * 禁用密码词从assets中的txt读取
 */

public class PwdWordUtil {

    /**
     * Shared by all callers; each read adds to it and nothing clears it, and each entry maps a
     * word to itself.
     */
    private static LinkedHashMap<String,String> wordMap = new LinkedHashMap<>();

    private static final String wordFileName = "pwd_word.txt";

    public static void readWordText(Context context){
        readWordText(context,null);
    }

    public static void readWordText(Context context, Node node){

        // Both readers are closed by try-with-resources; any failure, a missing asset included, is
        // printed and the lines read so far are kept.
        try (InputStream inputStream = context.getAssets().open(wordFileName);
             BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream))) {
                String str;
                while ((str = bf.readLine())!=null){
                    // Blank lines and lines whose trimmed text starts with ";" or "#" are skipped.
                    if(str.trim().equals("")){
                        continue;
                    }
                    if(str.trim().startsWith(";")){
                        continue;
                    }
                    if(str.trim().startsWith("#")){
                        continue;
                    }
                    // Only tabs are removed and spaces are not trimmed, so a word saved with
                    // leading or trailing spaces only matches a password that has them too.
                    str = str.replace("\t","");
                    wordMap.put(str,str);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs after the attempt whether or not the file loaded.
        if(node!=null){
            node.onCompleted();
        }
    }

    public static boolean checkPwd(String pwd){

        // Case-sensitive exact match; until readWordText has filled the map, every password
        // returns false.
        return wordMap.containsValue(pwd);

    }
}
