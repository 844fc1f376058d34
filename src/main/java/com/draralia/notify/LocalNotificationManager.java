/*
 * Schedules, cancels and restores one-shot alarms that broadcast TIMER_ACTION with an "id" extra,
 * keeping data in the SharedPreferences file "LocalNotification". Per-id text is stored under
 * message_<id>, and all fire times are kept in a single "timeList" string. getLocalNofyTimeData
 * and resaveLocalNofyTimeData read and rewrite that string whole, so every add or remove is a
 * read-modify-write of one value. The alarm's request code is the id, so scheduling the same id
 * again replaces its earlier alarm. updateNotifiDate re-registers every stored future alarm and
 * drops the ones already past.
 */
package com.draralia.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalNotificationManager {
	
	private static LocalNotificationManager instance = null;
    /**
     * Created lazily on the first call, then reused.
     */
    public static LocalNotificationManager getInstance() 
    {
    	if (instance == null) 
    	{
    		instance = new LocalNotificationManager();
    	}
    	return instance;
    }
	
	static final String TIMER_ACTION = "com.e_eduspace.TIMER_ACTION1";
	static final String TIMER_ACTION_REPEATING = "com.e_eduspace.TIMER_ACTION_REPEATING";
	
    /**
     * milis is taken as seconds, and the fire time is that many seconds from now.
     */
    public void SetAlarmNotification(int id,int milis,String textTicker,String textContent,Context context)
	 {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(TIMER_ACTION);
		intent.putExtra("id", id);
		
	    SharedPreferences preferences = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stored as "ticker,content" under message_<id>, separately from the timeList entry.
		editor.putString("message_" + id, String.format("%s,%s", textTicker, textContent));
		editor.commit();
		
		PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		// Casting before multiplying avoids int overflow. For example, 3,000,000 × 1000 =
		// 3,000,000,000, which exceeds the int maximum of about 2,147,000,000.
		long fireTime = System.currentTimeMillis() + (long)milis*1000;
		alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime, pi);
		addNotifiDate(id, fireTime, context);
	}
	
	 /**
	  * fireTime is an absolute time in milliseconds. The message text is left untouched, only the
	  * alarm and its timeList entry are set.
	  */
	 public void UpdateAlarmNotification(int id,long fireTime,Context context)
	 {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(TIMER_ACTION);
		intent.putExtra("id", id);
		PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime, pi);
		addNotifiDate(id, fireTime, context);
	}
	
     public void CancelLocalNotification(int id,Context context)
	 {
    	CancelLocalNotification(id,context,true);
	 }
	
    /**
     * With cancelKey false the message_<id> text is kept, which updateNotifiDate relies on when it
     * reschedules.
     */
    public void CancelLocalNotification(int id,Context context,boolean cancelKey)
	 {
		 AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		 Intent intent = new Intent();
		 intent.setAction(TIMER_ACTION);
		 intent.putExtra("id", id);
		 if(cancelKey)
		 {
			 SharedPreferences tempPreferences = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
			 SharedPreferences.Editor tempEditor = tempPreferences.edit();
			 tempEditor.remove("message_" + id);
			 tempEditor.commit();
		 }
		 // The PendingIntent matches the scheduled one by action and request code, since extras
		 // are ignored when matching intents.
		 alarmManager.cancel(PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
		 removeNotifiDate(id,context);
	 }
	 
    String NotifyKey="timeList";
    
    String TAG = "LocalNotificationManager";
    
    /**
     * Expired and future alarms are told apart by comparing each stored time with the current
     * wall-clock time.
     */
    public void updateNotifiDate(Context context)
    {
    	Map<Integer,String> tempListMap =  getLocalNofyTimeData(context);
    	
    	Iterator<Map.Entry<Integer, String>> iter = tempListMap.entrySet().iterator();  
    	
    	long curTime = System.currentTimeMillis();
    	
    	ArrayList<Integer> timeOutKeyList = new ArrayList<Integer>();
    	while (iter.hasNext()) 
     	{  
	        Map.Entry<Integer, String> entry = iter.next();  
            Integer key = entry.getKey();
            long times = Long.parseLong(entry.getValue());
        	// The cancel removes this key from the stored timeList and UpdateAlarmNotification
        	// adds it back, while the in-memory map is not changed by either. For example, at
        	// curTime 10,000, entry 7_9000 is expired and 3_15000 is rescheduled.
        	CancelLocalNotification(key, context,false);//取消alarm
            if(times < curTime)
            {
            	timeOutKeyList.add(key);
            	Log.i(TAG, "过期key is "+key+",value is"+times);
            }
            else
            {
            	UpdateAlarmNotification(key, times,context);
            }
	    }  
    	Log.i(TAG, "curTime is "+curTime);
    	if(timeOutKeyList.size() > 0)
    	{
    		for(int i =0 ; i < timeOutKeyList.size() ; i++)
    		{
    			tempListMap.remove(timeOutKeyList.get(i));
    			Log.i(TAG, "过期key is "+timeOutKeyList.get(i));
    		}
    		// Rewritten only when something expired. The message_<id> text of expired ids stays in
    		// preferences.
    		resaveLocalNofyTimeData(tempListMap,context);
    	}
    }
    
    public void addNotifiDate(int id,long time,Context context)
    {
    	Map<Integer,String> tempListMap =  getLocalNofyTimeData(context);
    	tempListMap.put(id, ""+time);
    	resaveLocalNofyTimeData(tempListMap,context);
    }
    
    public void removeNotifiDate(int id,Context context)
    {
    	Map<Integer,String> tempListMap =  getLocalNofyTimeData(context);
    	if(tempListMap.containsKey(id))
    	{
    		tempListMap.remove(id);
    	}
    	resaveLocalNofyTimeData(tempListMap,context);
    }
    
    /**
     * Parses a string such as "3_15000,7_9000" into {3:"15000", 7:"9000"}. A missing or empty
     * value gives an empty map, and items that do not split into exactly two parts are skipped. A
     * non-numeric id throws NumberFormatException.
     */
    public Map<Integer,String> getLocalNofyTimeData(Context context)
    {
    	Map<Integer,String> tempListMap = new HashMap<Integer,String>();
    	SharedPreferences tempPreferences = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
		String local_notify_time_data_string = "";
		if(tempPreferences.contains(NotifyKey))
		{
			local_notify_time_data_string = tempPreferences.getString(NotifyKey, "");
		}
		if(local_notify_time_data_string.length() > 0)
    	{
    		String[] dataList = local_notify_time_data_string.split(",");
    		for(int i =0;i<dataList.length;i++)
    		{
    			String[] dataList_tiem = dataList[i].split("_");
    			
    			if(dataList_tiem.length == 2)
    			{
        			int key = Integer.parseInt(dataList_tiem[0]);
        			
        			String value = dataList_tiem[1];
        			tempListMap.put(key, value);
    			}
    		}
    	}
		return tempListMap;
    }
   
    /**
     * The order follows HashMap iteration, not insertion, and an empty map stores an empty string.
     */
    public void resaveLocalNofyTimeData(Map<Integer,String> tempListMap,Context context)
    {
    	SharedPreferences tempPreferences = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
		SharedPreferences.Editor tempEditor = tempPreferences.edit();
		
		Iterator<Map.Entry<Integer, String>> iter = tempListMap.entrySet().iterator();  
    	StringBuilder notifyData = new StringBuilder();
    	int index = 0;
    	while (iter.hasNext()) 
     	{  
	        Map.Entry<Integer, String> entry = iter.next();  
            Integer key = entry.getKey();
            String value = entry.getValue();
            // Every entry but the first gets a leading comma, so the string splits back cleanly in
            // getLocalNofyTimeData.
            if(index > 0)
            {
            	notifyData.append(String.format(",%d_%s",key,value));
            }
            else
            {
            	notifyData.append(String.format("%d_%s",key,value));
            }
            index += 1;
	    }  

		tempEditor.putString(NotifyKey, notifyData.toString());
    	
    	Log.i(TAG, "notifyData is "+notifyData.toString());
		tempEditor.commit();
    }
	
}
