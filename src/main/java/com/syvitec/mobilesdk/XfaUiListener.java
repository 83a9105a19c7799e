/*
 * Watches the input widgets of one registered Activity and reports user interaction to XfaCore,
 * keyed by each widget's resource entry name: touches with view-local coordinates, text changes as
 * keydowns, and focus gains and losses as form-field focus and blur. registerUiListener() records
 * the activity and resets the IPR string. It then walks the window's view tree to collect EditText
 * and Button widgets, attaches shared listeners to them and sets event flags from a bitmask. Those
 * flags gate the touch and text handlers. unregisterUiListener() clears the activity, flags,
 * widget list and focus registrations so that another activity can be registered.
 */
package com.syvitec.mobilesdk;

import android.app.Activity;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class XfaUiListener implements OnFocusChangeListener {
    Activity mCurrentActivity = null; // current activity

    /**
     * Every EditText and Button found by the scans; touch events are matched against it by view
     * id.
     */
    ArrayList<TextView> mWidgetList = new ArrayList<TextView>();

    /**
     * Set only from the registerUiListener() bitmask and reset only by unregisterUiListener();
     * handlers check them on every event.
     */
    boolean mTouchEnabled = false;
    boolean mKeydownEnabled = false;
	boolean mMotionEnabled = false;

    // Focus listeners registered per view through registerFocusListener().
    private Map<View, List<OnFocusChangeListener>> mOnFocusChangeListeners = new WeakHashMap<View, List<OnFocusChangeListener>>();

	// to unregister the accelerometer listener
	SensorManager mSensorManager;

    // Accelerometer sampling period in microseconds
    private final int ACCELEROMETER_SUGGESTED_INTERVAL = 5000000;

    // Dispatches a focus change to every listener registered for the view.
    private View.OnFocusChangeListener mSpecialFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mOnFocusChangeListeners != null) {
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::mSpecialFocusChangeListener::onFocusChange()");
                // Listeners run in registration order; after unregisterUiListener() clears the map
                // the lookup returns null, so a view still holding this dispatcher reports
                // nothing.
                List<OnFocusChangeListener> listenersForView = mOnFocusChangeListeners.get(v);
                if (listenersForView != null) {
                    // Each list is a CopyOnWriteArrayList, so a listener registered during
                    // dispatch does not break this iteration and only runs from the next event on.
                    for (final OnFocusChangeListener listener : listenersForView) {
                        listener.onFocusChange(v, hasFocus);
                    }
                }
            }
        }

    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX()/getY() are relative to the touched view and the casts truncate, e.g. 12.7
            // becomes 12.
            final int X = (int)event.getX();
            final int Y = (int)event.getY();

            String widgetId = null;

            if (mTouchEnabled) {
                // Matching is by id, so every collected widget sharing the touched view's id
                // reports the event.
                for (TextView widget : mWidgetList) {
                    if (v.getId() == widget.getId()) {
                        try {
                            // The lookup throws NotFoundException when the id has no resource
                            // entry; widgetId then stays null in the log, and the same lookup
                            // below fails too, so no touch event is registered.
                            widgetId = mCurrentActivity.getResources().getResourceEntryName(widget.getId());
                        } catch (Resources.NotFoundException nfe) {
                            XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::OnFocusChange() - resources are not available " + nfe.toString());
                        }

                        XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener OnTouchListener() touch event x: " + X + " y: " + Y + "  widget: " + widgetId);

                        if (null != XfaCore.instance) {
                            final XfaCore core = XfaCore.instance;

                            try {
                                core.registerTouchEvent(X, Y, mCurrentActivity.getResources().getResourceEntryName(widget.getId()));
                            } catch (Resources.NotFoundException nfe) {
                                XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::OnFocusChange() - resources are not available " + nfe.toString());
                            }
                        }
                    }
                }
            }

            // return 'false' so that we don't block any other OnTouchListener
            return (false);
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Any text change, including programmatic setText, counts as one keydown.
            if (mKeydownEnabled) {
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener onTextChanged() key down event");

                if (null != XfaCore.instance) {
                    XfaCore core = XfaCore.instance;

                    core.registerKeydown();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

        @Override
        public void afterTextChanged(Editable arg0) { }

    };

    private final SensorEventListener accelerometerListener = new SensorEventListener() {
    	public void onAccuracyChanged(Sensor sensor, int accuracy) {
    		
    	}
    	public void onSensorChanged(SensorEvent event) {
            // sensor readings are not recorded
    	}
    };

    /**
     * Depth-first walk that collects EditText widgets into mWidgetList and, only when an activity
     * is set, attaches the text watcher and touch listener. The early return fires only if a
     * nested call yields a non-null result; otherwise the loop continues through every sibling.
     */
    private EditText findEditTexts(ViewGroup group) {
        EditText focusedChild = null;

        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);

            if (child instanceof EditText) {
                final EditText editTextWidget = (EditText) child;

                mWidgetList.add(editTextWidget);

                if (mCurrentActivity != null) {
                    try {
                        XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener findEditTexts() added EditText: " + mCurrentActivity.getResources().getResourceEntryName(editTextWidget.getId()));
                    } catch (Resources.NotFoundException nfe) {
                        XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::OnFocusChange() - resources are not available " + nfe.toString());
                    }

                    // Removing before adding keeps a single copy of the watcher when the same
                    // field is scanned again.
                    editTextWidget.removeTextChangedListener(mTextWatcher);
                    editTextWidget.addTextChangedListener(mTextWatcher);
                    editTextWidget.setOnTouchListener(mOnTouchListener);
                }
            } else if (child instanceof ViewGroup) {
                focusedChild = findEditTexts((ViewGroup) child);

                if (focusedChild != null) {
                    return focusedChild;
                }
            }
        }

        return focusedChild;
    }//findEditTexts

    protected void findButtons() {
        if (mCurrentActivity != null) {

            // The scan starts at the decor view's root, so the whole window is searched, not only
            // the content layout.
            ViewGroup viewGroup = (ViewGroup) mCurrentActivity.getWindow().getDecorView().getRootView();

            findButtons(viewGroup);
        }
    }

    protected void findEditTextFields() {

        if (mCurrentActivity != null) {

            ViewGroup viewGroup = (ViewGroup) mCurrentActivity.getWindow().getDecorView().getRootView();

            findEditTexts(viewGroup);
        }
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		try {
			// The entry-name lookup throws NotFoundException for views without a named resource
			// id; the catch keeps the log call from aborting the focus report.
			XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::OnFocusChange() changed: " + hasFocus + " widget: " + v.getResources().getResourceEntryName(v.getId()));
		} catch (Resources.NotFoundException nfe) {
			XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::OnFocusChange() - resources are not available " + nfe.toString());
		}

		// A gain is reported as focus and a loss as blur; if the entry name cannot be resolved,
		// that event is skipped.
		if (hasFocus) {

            if (null != XfaCore.instance) {
                final XfaCore core = XfaCore.instance;

                try {
                    core.registerFormFieldFocus(v.getResources().getResourceEntryName(v.getId()));
                } catch (Resources.NotFoundException nfe) {
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::OnFocusChange() - resources are not available " + nfe.toString());
                }
            }
        } else {

            if (null != XfaCore.instance) {
                final XfaCore core = XfaCore.instance;

                try {
                    core.registerFormFieldBlur(v.getResources().getResourceEntryName(v.getId()));
                } catch (Resources.NotFoundException nfe) {
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::OnFocusChange() - resources are not available " + nfe.toString());
                }
            }
        }
	}

    public static final int LISTENER_NOT_FOUND = -1;

    /**
     * Use to register onFocusChange events to the UI listener. This is necessary
     * as a view holds a single focus listener but potentially many listeners
     * want its focus changes.
     * Calling this method will keep track of the passed listener and the passed view,
     * and also adds this UI listener for the view.
     * When onFocusChange is called in mSpecialFocusChangeListener it will call onFocusChange
     * for every registered focusListener.
     * @param v View whose focus change events will be dispatched.
     * @param focusListener Listener that is attached to onFocusChange events.
     * @return 0 (always returns successful)
     */
    public int registerFocusListener(final View v, final View.OnFocusChangeListener focusListener) {
        List<OnFocusChangeListener> listenersForView = null;

        // The first registration for a view creates its list and installs the shared dispatcher,
        // replacing whatever focus listener the view had.
        if (!mOnFocusChangeListeners.containsKey(v)) {
            mOnFocusChangeListeners.put(v, new CopyOnWriteArrayList<OnFocusChangeListener>());
            v.setOnFocusChangeListener(mSpecialFocusChangeListener);
        }

        listenersForView = mOnFocusChangeListeners.get(v);

        if (listenersForView != null) {
            // The listener is appended even if already present, so registering it twice makes it
            // run twice, while this is added once: registering L1 then L2 gives [L1, this, L2].
            listenersForView.add(focusListener);

            if (listenersForView.indexOf(this) == -1) {
                listenersForView.add(this); // always have xfa ctrlr event listener.
            }
        }

        // Log every listener registered for the view.
        for (OnFocusChangeListener listener : listenersForView) {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaUiListener::registerFocusListener() list listener: " + listener.getClass().toString());
        }

        return(0);
    }

    
 // 1. Scan the view for any input componets
 // 2. Set the register the appropriate UI event listener
    
    public int registerUiListener(Activity activity, int eventType) {
        // One activity at a time: until unregisterUiListener() clears mCurrentActivity, each
        // further call logs and returns 20 without changing state.
        if (mCurrentActivity != null) {
            // An activity is already registered; return an error.

            if (XfaCore.instance != null) {
                XfaCore.instance.sdkLog("ipr-error-registering-viewNull");
            }

            XfaMobileSdk.getImplementation().debugAndroidLog("registerUiListener() the user never unregistered the previous activity, will not register for bot detection");

            return (20);
        }

        // set the activity
        if (activity != null) {
            mCurrentActivity = activity;
        }

        if (XfaCore.instance != null) {
        	//
        	// Init/reset the IPR string on this activity transition
        	//
            XfaCore.instance.initIprString();
        } else {
        	//
        	// The core is not started yet
        	//
            XfaMobileSdk.getImplementation().writeTempLog("ipr-error-registering-coreNotStarted");
        }

        // The scans need mCurrentActivity; with a null activity they collect nothing, while the
        // flags below are still set.
        findEditTextFields();
        findButtons();

        // what type of events we are listening to?
        if ((eventType & 0x1) == 0x1)
            mTouchEnabled = true;

        // Each flag is a separate bit test, so 0x11 enables touch and keydown and 0x111 enables
        // all three; this method never clears a flag.
        if ((eventType & 0x10) == 0x10)
            mKeydownEnabled = true;

        if ((eventType & 0x100) == 0x100)
        	mMotionEnabled = true;

        XfaMobileSdk.getImplementation().debugAndroidLog("registerUiListener() mTouchEnabled: " + String.valueOf(mTouchEnabled) + " mKeydownEnabled: " + String.valueOf(mKeydownEnabled) + " mMotionEnabled: " + String.valueOf(mMotionEnabled));

        return (0);
    }

    public int unregisterUiListener() {
    	mCurrentActivity = null;

        if (mMotionEnabled) {
        	if (mSensorManager != null)
        		mSensorManager.unregisterListener(accelerometerListener);
        }

    	// Resetting the flags silences the touch and text listeners still attached to previously
    	// scanned views.
    	mWidgetList.clear();
    	mTouchEnabled = false;
    	mKeydownEnabled = false;
    	mMotionEnabled = false;

        mOnFocusChangeListeners.clear();

    	XfaMobileSdk.getImplementation().debugAndroidLog("unregisterUiListener() mTouchEnabled: " + String.valueOf(mTouchEnabled) + " mKeydownEnabled: " + String.valueOf(mKeydownEnabled) + " mMotionEnabled: " + String.valueOf(mMotionEnabled));

        return(0);
    }

    /**
     * Same depth-first walk as findEditTexts() but for Buttons, which only get the touch listener;
     * each Button is collected even when no activity is set.
     */
    private Button findButtons(ViewGroup group) {
        Button focusedChild = null;

        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);

            if (child instanceof Button) {
                final Button buttonWidget = (Button) child;
                mWidgetList.add(buttonWidget);

                if (mCurrentActivity != null) {
                    buttonWidget.setOnTouchListener(mOnTouchListener);
                }
            } else if (child instanceof ViewGroup) {
                focusedChild = findButtons((ViewGroup)child);

                if (focusedChild != null) {
                    return focusedChild;
                }
            }
        }

        return focusedChild;
    }//findButtons
}
