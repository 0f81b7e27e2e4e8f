/*
 * Listens on one view for touches and keys, and on the accelerometer for tilt. The UI thread adds
 * events under this object's lock, and the game reads them through the get methods, which copy the
 * pending list and then clear it. Sensor readings go only to the wind value. resume and pause have
 * to follow the activity's own resume and pause, so the sensor runs only while the game is shown.
 */
package framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches and keys of a view. Each get hands out what arrived since the last get,
 * so every event is seen once.
 */
public class Input implements View.OnTouchListener, View.OnKeyListener, SensorEventListener {

	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		// View pixels, y growing downward.
		public int x;
		public int y;
	}

	/**
	 * Shared between the UI thread and the game thread, so every access holds this object's lock.
	 */
	final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
	/**
	 * Written by the sensor callback and read by getWind without a lock.
	 */
	float wind;
	final SensorManager sensors;
	final Sensor accelerometer;

	public Input(Context context, View view) {
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// The view has to hold focus in touch mode, or key events never reach onKey.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Null when there is no sensor service or no accelerometer, and resume and pause then do
		// nothing.
		accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	// The accelerometer is read only while the game is in front.
	public void resume() {
		if (accelerometer != null) {
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void pause() {
		if (accelerometer != null) {
			// Removes this listener from every sensor it was registered for.
			sensors.unregisterListener(this);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		TouchEvent touch = new TouchEvent();
		// getActionMasked strips the pointer index, so the down and up of a second finger fall
		// into the same cases as the first.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			touch.type = TouchEvent.TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			touch.type = TouchEvent.TOUCH_UP;
			break;
		default:
			// Covers ACTION_MOVE and any other action.
			touch.type = TouchEvent.TOUCH_DRAGGED;
		}
		// For a move the action index is 0, so a drag reports only the first pointer's position.
		int index = event.getActionIndex();
		touch.x = (int) event.getX(index);
		touch.y = (int) event.getY(index);
		synchronized (this) {
			touchEvents.add(touch);
		}
		// Consuming the down event is what makes the view deliver the moves and the up that follow
		// it.
		return true;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		synchronized (this) {
			keyEvents.add(event);
		}
		// Not consumed, so the Back key still reaches the activity.
		return false;
	}

	public synchronized List<TouchEvent> getTouchEvents() {
		// Copy first, then clear, so events that arrive later wait for the next call and none is
		// handed out twice.
		List<TouchEvent> events = new ArrayList<TouchEvent>(touchEvents);
		touchEvents.clear();
		return events;
	}

	public synchronized List<KeyEvent> getKeyEvents() {
		List<KeyEvent> events = new ArrayList<KeyEvent>(keyEvents);
		keyEvents.clear();
		return events;
	}

	public synchronized void clearTouchEvents() {
		touchEvents.clear();
	}

	// The sideways tilt of the device, from its accelerometer; 0 without one.
	public float getWind() {
		return wind;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the acceleration along the device's x axis, in m/s².
		wind = event.values[0];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
