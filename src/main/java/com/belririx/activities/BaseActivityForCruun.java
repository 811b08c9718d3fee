package com.belririx.activities;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the screens that hand themselves to EventHandler as both Context and Observer. It sets
 * no content view and leaves the window alone, so subclasses may still call
 * requestWindowFeature after super.onCreate.
 */
public class BaseActivityForCruun extends Activity implements Observer {

	/**
	 * Subclasses that handle replies override this; replies they pass up are ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
	}
}
