/*
 * Single-method contract that runs initialization with an Activity.
 */
package com.valtano.umeng;

import android.app.Activity;

public interface IUmengInit {
   void  init(Activity activity);
}
