/*
 * A background timer that waits two seconds and then calls MainActivity.onSplashFinished.
 */
package com.landalia.calligraph;

final class SplashThread extends Thread {
	final MainActivity splashActivity;
	SplashThread(MainActivity activity){
		super();
		this.splashActivity = activity;
	}
	
	@Override
	public final void run(){
		// waits two seconds, then notifies the activity
		try {
			sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}finally{
			// Placed in finally, so the activity is notified even if the sleep is interrupted; the
			// call runs on this thread, not the UI thread.
			splashActivity.onSplashFinished();
		}
	}
}
