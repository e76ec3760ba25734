/*
 * Offers the same calls as AntiAddiction but does nothing, and passAnti always returns true.
 */
package com.renvabex.gravityorange2;

import android.content.Intent;

public class AntiFake {
	public void onActivityResult(int arg1, int arg2, Intent arg3) {}
	public boolean onBackPressed() {
		return false;
	}
	
	public void commonCall(int tmp) {}
	
	public boolean passAnti() {
		return true;
	}
}
