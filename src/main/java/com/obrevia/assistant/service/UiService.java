/*
 * Shows a draggable floating assistant button as a system overlay window, along with a close
 * target at the bottom centre and, the first time per app, a tutorial bubble. onStartCommand
 * builds and adds these windows only on the first start, guarded by isRunning, and later starts
 * only restart the logo rotation or swap its image depending on AppState.type. onTouch drives
 * dragging and treats a release within 10 px of travel as a click. A release dropped on the close
 * target removes the windows, and any other release snaps the button to a screen edge with
 * CountDownTimer animations. A HideAssistantEvent from EventBus also removes the windows and stops
 * the service, and assistantVisible stops pending snap timers from touching views that are already
 * gone.
 */
package com.obrevia.assistant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrevia.assistant.R;
import com.obrevia.assistant.events.HideAssistantEvent;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.utils.AppState;
import com.obrevia.assistant.utils.IntentParams;
import com.obrevia.assistant.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The service is its own touch, click and animation listener, so those callbacks share the fields
 * below.
 */
public class UiService extends Service implements View.OnTouchListener, View.OnClickListener, Animation.AnimationListener {


    private static final String TAG = "UiService";
    /**
     * Chosen once in onStartCommand and reused for the button, close target and tutorial windows,
     * so all three share the same overlay type.
     */
    private int windowType;
    private WindowManager.LayoutParams assistantLayoutParams, closeViewLayoutParams;
    private ImageView assistant;
    private ImageView closeView;
    private View tutorial;
    private WindowManager windowManager;
    /**
     * Raw finger position captured on ACTION_DOWN; ACTION_MOVE measures finger travel from it.
     */
    private float initialTouchX, initialTouchY;
    /**
     * Button position captured on ACTION_DOWN; MOVE adds finger travel to it, and isClick measures
     * distance from it.
     */
    private int initialX, initialY;
    /**
     * True while containerll and closeView are attached to the window manager; the snap timers
     * check it so they never update a removed view.
     */
    private boolean assistantVisible;
    /**
     * True while the tutorial view is attached; each removal checks it first, so the tutorial is
     * removed at most once.
     */
    private boolean inflated;
    /**
     * Chooses which branch onAnimationEnd takes and is flipped each time it runs.
     */
    private boolean secondRotationStarted;
    /**
     * Set only by a repeat start when the type is 11 and never cleared here, so it also blocks the
     * type 41 branch on later starts.
     */
    private boolean flightAnimationRuning = false;
    private Display display;
    /**
     * Screen size read once at first start; moveToRight uses its width as the target edge.
     */
    private Point szWindow;
    /**
     * Holds the latest snap timer so its own tick can cancel it; a new snap replaces the
     * reference.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout containerll;
    /**
     * Direction of the latest drag step, used to pick the edge when a release lands in the middle
     * third.
     */
    private boolean moveRight;

    /**
     * Set once the windows are added, so repeated start commands don't add them a second time.
     */
    private boolean isRunning;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only through start commands; a bind request reaches this throw.
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first start builds and adds every window; later starts only touch the logo.
        if (!isRunning) {

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Registered here and unregistered in onDestroy, so HideAssistantEvent reaches this
            // instance only while it runs.
            EventBus.getDefault().register(this);
            display = windowManager.getDefaultDisplay();
            szWindow = new Point();
            display.getSize(szWindow);


            assistant = new ImageView(this);
            assistant.setImageResource(R.mipmap.ic_launcher);
            assistant.setOnTouchListener(this);
            // Android O and above need the application overlay window type (2038)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // Not focusable, so key input stays with the app below, and WRAP_CONTENT sizes the
            // window to the inflated icon.
            assistantLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // With left and centre-vertical gravity, x counts from the left edge and y is an
            // offset from the vertical centre; the drag and snap code writes these values.
            assistantLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // containerll is the view added as the button, and its layout params are what the drag
            // and snap code moves.
            containerll = (LinearLayout) li.inflate(R.layout.assistant_icon, null);
            containerll.setOnTouchListener(this);
            // show the tutorial the first time the assistant appears on this app
            if (firstTimeOnApp(AppState.currentPackageName)){
                addTutorial(assistant);
            }

            closeView = new ImageView(this);
            closeView.setImageResource(R.drawable.ic_close_icon);
            // The close target is a 50 dp square, converted to pixels for its window size.
            int widthOfCloseView = Utils.convertDpToPixels(this, 50);
            closeViewLayoutParams = new WindowManager.LayoutParams(
                    widthOfCloseView,
                    widthOfCloseView,
                    windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            closeViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            // The close window is added once and kept INVISIBLE; touch handling only toggles its
            // visibility instead of adding and removing it.
            closeView.setVisibility(View.INVISIBLE);

            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotateflight1);
            final Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.rotateflight2);
            // This service is the listener, so when the started animation ends onAnimationEnd
            // runs.
            animation.setAnimationListener(this);
            animation1.setAnimationListener(this);

            // The logo depends on AppState.type: 11 starts the rotation, 41 swaps in another
            // drawable, and other values leave it unchanged.
            if (AppState.type == 11) {
                containerll.findViewById(R.id.assistant_logo_public).startAnimation(animation);
            } else if (AppState.type == 41) {
                ((ImageView) containerll.findViewById(R.id.assistant_logo_public)).setImageResource(R.drawable.ic_overlay_assistant_ruppe);

            }
            // closeView is added before containerll, so the button is added after, on top of the
            // close target.
            windowManager.addView(closeView, closeViewLayoutParams);
            windowManager.addView(containerll, assistantLayoutParams);
            assistantVisible = true;
            isRunning = true;

        } else if (AppState.type == 11 && flightAnimationRuning == false) {
            // Set before starting, so later starts with this type skip restarting the rotation.
            flightAnimationRuning = true;
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotateflight1);
            final Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.rotateflight2);
            animation.setAnimationListener(this);
            animation1.setAnimationListener(this);
            containerll.findViewById(R.id.assistant_logo_public).startAnimation(animation);
        } else if (AppState.type == 41 && flightAnimationRuning == false) {
            ((ImageView) containerll.findViewById(R.id.assistant_logo_public)).setImageResource(R.drawable.ic_overlay_assistant_ruppe);
        }


        // With START_NOT_STICKY, a killed process does not bring the service back; the overlay
        // returns only on an explicit start.
        return START_NOT_STICKY;


    }

    /**
     * Reads the per-package flag from the "tutorial" preferences with a default of true, then
     * stores false. For a given package the first call returns true and every later call returns
     * false.
     */
    private boolean firstTimeOnApp(String app) {

        SharedPreferences prefs = getSharedPreferences("tutorial", MODE_PRIVATE);
        boolean b = prefs.getBoolean(app, true);
        prefs.edit().putBoolean(app, false).apply();

        return b;
    }

    /**
     * Adds the tutorial as its own 300 by 130 dp overlay, shifted 4 dp right and 32 dp below the
     * vertical centre. A tap on it removes it through onClick, and so does the next touch-down on
     * the button.
     */
    private void addTutorial(View assistantIcon) {

        tutorial = LayoutInflater.from(this).inflate(R.layout.tutorial_assistant_button, null, true);
        tutorial.setOnClickListener(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                Utils.convertDpToPixels(this, 300),  //width
                Utils.convertDpToPixels(this, 130),   //height
                windowType,  // TYPE
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, // the window never takes input focus
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.x = Utils.convertDpToPixels(this, 4);
        params.y = Utils.convertDpToPixels(this, 32);
        windowManager.addView(tutorial, params);
        inflated = true;
    }

    /**
     * Delivered on the main thread, where the window manager calls must run; the assistantVisible
     * check turns a repeated event into a no-op.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideAssistantButtonEvent(HideAssistantEvent hideAssistantButtonEvent) {

        if (assistantVisible) {
            WindowManager manager = ((WindowManager) getSystemService(WINDOW_SERVICE));
            manager.removeViewImmediate(containerll);
            manager.removeViewImmediate(closeView);
            assistantVisible = false;
            if (inflated) {
                manager.removeViewImmediate(tutorial);
                inflated = false;
            }
            stopService();
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true on DOWN claims the gesture, which is what makes the later MOVE and UP
        // events arrive here.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                closeView.setVisibility(View.INVISIBLE);
                // Start positions kept for MOVE and for isClick.
                initialX = assistantLayoutParams.x;
                initialY = assistantLayoutParams.y;
                initialTouchX = motionEvent.getRawX();
                initialTouchY = motionEvent.getRawY();
                if (inflated) {
                    hideTutorial();
                }
                return true;
            case MotionEvent.ACTION_UP:
                closeView.setVisibility(View.INVISIBLE);
                // The screen size is read again on each release, so the thirds below follow the
                // current display size rather than szWindow.
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // A click skips the close-target check and the snap below.
                if (isClick()) {
                    onAssistantButtonClick();
                    return true;
                }
                // checking if the assistant and closeView are overlapping
                if (isViewOverlapping(view, closeView)) {
                    // dropped on the close view: remove the assistant and stop the service
                    ((WindowManager) getSystemService(WINDOW_SERVICE)).removeViewImmediate(containerll);
                    ((WindowManager) getSystemService(WINDOW_SERVICE)).removeViewImmediate(closeView);
                    assistantVisible = false;
                    stopService();
                } else if (motionEvent.getRawX() < size.x / 3) {
                    Log.d(TAG, "moving:  " + motionEvent.getRawX() + "size.x:  " + size.x);

                    moveToLeft((int) motionEvent.getRawX());
                } else if (motionEvent.getRawX() > 2 * size.x / 3) {
                    moveToRight((int) motionEvent.getRawX());
                } else {
                    // In the middle third the last drag direction decides; for example, a release
                    // at 500 on a 1080 px screen after moving right snaps right.
                    if (moveRight) {
                        moveToRight((int) motionEvent.getRawX());
                    } else {
                        Log.d(TAG, " else last");
                        moveToLeft((int) motionEvent.getRawX());
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:

                // The close target shows only while dragging.
                closeView.setVisibility(View.VISIBLE);
                // New position is the start position plus finger travel; for example, start x 0
                // with touch-down at 100 and the finger now at 250 gives x 150.
                assistantLayoutParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                assistantLayoutParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                windowManager.updateViewLayout(containerll, assistantLayoutParams);
                // Only horizontal travel since DOWN sets moveRight, and zero travel counts as
                // left.
                if (motionEvent.getRawX() - initialTouchX > 0) {
                    moveRight = true;
                } else {
                    moveRight = false;
                }
                return true;
        }

        return false;
    }

    private boolean isClick() {
        // Adds the x and y distances from the DOWN position; moves of 4 and 5 px give 9, under 10,
        // so the release counts as a click.
        if (Math.abs(assistantLayoutParams.x - initialX) + Math.abs(assistantLayoutParams.y - initialY) < 10) {
            return true;
        } else {
            return false;
        }

    }

    private void stopService() {
        stopSelf();

    }

    private void onAssistantButtonClick() {
        closeView.setVisibility(View.VISIBLE);
        // Shows the close target and checks whether the button sits on it; if so, the windows are
        // removed and the service stops, and the switch below still runs either way.
        if (isViewOverlapping(containerll, closeView)) {
            AssistantTracking.sendCustomEventWithAppID("ASSISTANT_BUTTON_CLOSE", AppState.currentAppName + "_Close", this);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeViewImmediate(containerll);
            windowManager.removeViewImmediate(closeView);
            assistantVisible = false;
            stopService();
        }else {
            closeView.setVisibility(View.INVISIBLE);
        }

        // Each listed type sends its tracking event and opens the matching assistant, except 41,
        // which opens without an event; other types do nothing.
        switch (AppState.type) {
            case 1:
                AssistantTracking.sendCustomEventWithAppID("ASSISTANT_APP_PRODUCT_LANDING_BUTTON_CLICK", AppState.currentAppName, this);
                IntentParams.enableShoppingAssistant(this);
                break;
            case 39:
                AssistantTracking.sendCustomEventWithAppID("ASSISTANT_BROWSER_PRODUCT_LANDING_BUTTON_CLICK", AppState.currentAppName, this);
                IntentParams.enableBrowserShoppingAssistant(this);
                break;
            case 11:
                AssistantTracking.sendCustomEventWithAppID("ASSISTANT_FLIGHT_BUTTON_CLICK", AppState.currentAppName, this);
                IntentParams.enableFlightAssistant(this);
                break;
            case 21:
                AssistantTracking.sendCustomEventWithAppID("ASSISTANT_COUPON_BUTTON_CLICK", AppState.currentAppName, this);
                IntentParams.enableCouponAssistant(this);
                break;
            case 31:
                AssistantTracking.sendCustomEventWithAppID("ASSISTANT_BROWSER_COUPON_BUTTON_CLICK", AppState.currentAppName, this);
                IntentParams.enableCouponAssistant(this);
                break;
            case 41:
                IntentParams.openOverlayGiftCardActivity(this);

        }

    }

    /**
     * Slides the button from x_cord_now towards x 0 over 300 ms, then pins it at 0 in onFinish.
     */
    private void moveToLeft(final int x_cord_now) {

        // 300 ms with 5 ms ticks gives up to 60 steps of start / 30 towards the left edge. For
        // example, a start of 300 gives 10 px per tick.
        countDownTimer = new CountDownTimer(300, 5) {
            // The timer edits the container's own params object, captured when the timer is
            // created.
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) containerll.getLayoutParams();
            int temp = x_cord_now;

            public void onTick(long t) {
                // Integer step; x_cord_now 100 gives 3 px per tick. temp can pass below 0 before
                // the timer ends, and onFinish sets 0 regardless.
                temp -= x_cord_now / 30;
                mParams.x = temp;
                // Ticks, and the finish below, stop once the button is hidden, so the layout of a
                // removed view is not updated.
                if (assistantVisible) {
                    windowManager.updateViewLayout(containerll, mParams);
                } else {
                    countDownTimer.cancel();
                }
            }

            public void onFinish() {
                mParams.x = 0;
                if (assistantVisible) {
                    windowManager.updateViewLayout(containerll, mParams);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Mirror of moveToLeft: each tick adds a thirtieth of the distance to szWindow.x, so width
     * 1080 and start 780 give 10 px per tick.
     */
    private void moveToRight(final int x_cord_now) {
        countDownTimer = new CountDownTimer(300, 5) {
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) containerll.getLayoutParams();
            int temp = x_cord_now;

            public void onTick(long t) {
                temp += (szWindow.x - x_cord_now) / 30;
                mParams.x = temp;
                if (assistantVisible) {
                    windowManager.updateViewLayout(containerll, mParams);
                } else {
                    countDownTimer.cancel();
                }
            }

            public void onFinish() {
                // Subtracting the container width aligns the button's right edge with the screen
                // edge, keeping it fully on screen.
                mParams.x = szWindow.x - containerll.getWidth();
                if (assistantVisible) {
                    windowManager.updateViewLayout(containerll, mParams);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        // A tap on the tutorial bubble closes it.
        hideTutorial();

    }

    private void hideTutorial() {

        if (inflated) {
            windowManager.removeViewImmediate(tutorial);
            inflated = false;
        }

    }


    @Override
    public void onDestroy() {
        // Ends the EventBus registration made in onStartCommand.
        EventBus.getDefault().unregister(this);
    }


    /**
     * getLocationOnScreen fills index 0 with x and index 1 with y. r adds the first view's
     * measured width to its y, and l is the second view's y. Overlap needs both to be non-zero and
     * both the r to l gap and the x gap under 60 px.
     */
    private boolean isViewOverlapping(View firstView, View secondView) {
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];

        // the firstView is the assistant's view and secondView is the close view, which stays in place
        firstView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        // The positions are read after measure, so r uses the width from that measure pass.
        firstView.getLocationOnScreen(firstPosition);
        secondView.getLocationOnScreen(secondPosition);
        int r = firstView.getMeasuredWidth() + firstPosition[1];
        int l = secondPosition[1];
        System.out.println(r + " : r + l : " + l);
        // For example, r = 1500 and l = 1540 gives a difference of 40, which is under 60, so the
        // views overlap, if their left edges are as close too.
        return r != 0 && l != 0 && Math.abs(r - l) < 60 && Math.abs(firstPosition[0] - secondPosition[0]) < 60;

    }


    @Override
    public void onAnimationEnd(Animation animation) {

        // The animations loaded in this method get no listener, so only the ends of the animations
        // started in onStartCommand reach here.
        if (secondRotationStarted) {
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.rotateflight1);
            containerll.findViewById(R.id.assistant_logo_public).startAnimation(animation1);
            secondRotationStarted = false;
        } else {
            ((ImageView) containerll.findViewById(R.id.assistant_logo_public)).setImageResource(R.drawable.airplane_gradient);
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.rotateflight2);
            containerll.findViewById(R.id.assistant_logo_public).startAnimation(animation1);
            secondRotationStarted = true;
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
