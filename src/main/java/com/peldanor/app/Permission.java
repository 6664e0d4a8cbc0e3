/*
 * Shows a draggable overlay window above other apps, inflated from a layout holding a switch and
 * an image; 1.2 seconds after creation it swaps the image and turns the switch on, locked against
 * taps. onCreate attaches the view through the WindowManager, DragTouchListener moves it by
 * rewriting the shared params and handing them back, and onDestroy removes it. Helper methods
 * format byte rates as Kb/s or Mb/s text and draw a speed and unit into a bitmap used as the small
 * icon of an ongoing foreground notification.
 */
package com.peldanor.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Permission extends Service {
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    double TIME_SPAN = 1000.0;
    View collapsedView;
    View expandedView;
    ImageView circleImageView;
    private Notification.Builder mBuilder;
    private Handler mHandler;
    private WindowManager mWindowManager;

    private View mFloatingView;

    private SeekBar mSeekBarX;
    private SeekBar mSeekBarY;

    float mDownloadSpeedWithDecimals;
    float mupload;
    private String mDownloadSpeedOutput, muploadspeedoutput;
    private int updateTick = 0;
    private int countone;
    private long mobileRecvSum = 0;
    private long mobileSendSum = 0;
    private long rxtxTotal = 0;
    private ImageView imageViewone;
    private TextView textViewone, textViewtwo;
    private FloatingActionButton floatingActionButtonsettings;
    /**
     * Fixed to US symbols so the decimal separator is always ".", which showSpeed relies on when
     * it cuts the text at indexOf(".").
     */
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    String wholeSpeed, speedString = null, speedString1 = null;

    private long wlanRecvSum = 0;
    private long wlanSendSum = 0;
    private SwitchCompat switchCompat;
    private String mUnits, mUnits1;

    private NotificationManager mNotifyMgr;
    /**
     * The same id goes to notify and startForeground, so both refer to a single notification
     * entry.
     */
    private final int mNotificationId = 1;

    // for showing mobile info
    private long tempMobileRx, tempMobileTx;
    private double mobileSendSpeed, mobileRecvSpeed;
    private long mobileLastRecv, mobileLastSend;

    // for showing wlan info
    private long tempWlanRx, tempWlanTx;
    private double wlanSendSpeed, wlanRecvSpeed;
    /**
     * Created when the service object is constructed, so it is bound to that thread's Looper;
     * runOnUiThread posts onto it.
     */
    final Handler handler = new Handler();
    private long wlanLastRecv, wlanLastSend;
    private Context context;
    private Activity activity;
    private TextView tvX;
    private TextView tvY;
    private TextView textView;
    private TextView downloadspeed;
    private TextView uploadspeed;
    /**
     * Shared by onCreate and DragTouchListener; the listener changes x and y in place and passes
     * this same object back to updateViewLayout.
     */
    WindowManager.LayoutParams params;

    private boolean mDestroyed = false;

    public static boolean service_status = false;


    public Permission() {
    }

    /**
     * The overlay window's parameters, which FloatingViewService uses too.
     */
    static WindowManager.LayoutParams overlayParams() {
        // TYPE_PHONE draws above other apps' windows, and FLAG_NOT_FOCUSABLE keeps key input going
        // to the window beneath; WRAP_CONTENT sizes the window to the inflated layout.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(

                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Used while specifying the position
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, so the widget
        // starts flush left and 100 px down.
        params.x = 0;
        params.y = 100;
        return params;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //inflate floating_layout and other components
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget2, null);




        //setting up parameter of the floating widget
        params = overlayParams();

        //Getting windows services and adding the floating view to it
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);


        // Adding a TYPE_PHONE window needs the draw-over-other-apps permission granted to the app.
        mWindowManager.addView(mFloatingView, params);

        switchCompat = (SwitchCompat) mFloatingView.findViewById(R.id.switch_clear);
        collapsedView = mFloatingView.findViewById(R.id.collapse_view);
        imageViewone = (ImageView) mFloatingView.findViewById(R.id.image_view);
        // Created on the main thread inside onCreate, so the delayed runnable also runs there and
        // may touch the views.
        Handler h = new Handler();
        h.postDelayed(new ShowSwitchRunnable(), 1200);

        // Touches anywhere on the root container drive the drag, and the listener consumes every
        // down, up and move event.
        mFloatingView.findViewById(R.id.root_container).setOnTouchListener(new DragTouchListener());



    }

    /**
     * Runs once, 1200 ms after onCreate; setClickable(false) after setChecked(true) leaves the
     * switch showing on while taps cannot flip it back.
     */
    class ShowSwitchRunnable implements Runnable {
        @Override
        public void run() {
            imageViewone.setImageResource(R.drawable.permission_on);
            switchCompat.setChecked(true);
            switchCompat.setClickable(false);
        }
    }

    /**
     * Tracks one drag gesture: the fields hold the window position and raw touch point captured on
     * ACTION_DOWN, and later events measure from them.
     */
    class DragTouchListener implements View.OnTouchListener {

        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {

                //when the drag is started
                case MotionEvent.ACTION_DOWN:

                    //remember the initial position.
                    initialX = params.x;
                    initialY = params.y;

                    //get the touch location
                    initialTouchX = motionEvent.getRawX();
                    initialTouchY = motionEvent.getRawY();
                    return true;

                case MotionEvent.ACTION_UP:

                    // Net movement of the whole gesture in pixels, from the down point to the lift
                    // point.
                    int x = (int) (motionEvent.getRawX() - initialTouchX);
                    int y = (int) (motionEvent.getRawY() - initialTouchY);


                    //The check for y value is to ensure that the user is not dragging the widget.
                    if (x < 10 && y < 10) {
                        isViewCollapsed();
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:

                    //Calculate the X and Y coordinates of the view.
                    params.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                    params.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);


                    //Update the layout with new X & Y coordinates
                    mWindowManager.updateViewLayout(mFloatingView, params);
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are not consumed.
            return false;
        }
    }



    /**
     * Posts to the handler field instead of running inline, so even a call made on the main thread
     * runs the runnable on a later loop pass.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Builds an ongoing notification whose small icon is the bitmap for "0" and " KB", posts it,
     * and promotes the service to the foreground with it; a tap starts MainActivity, with
     * CLEAR_TASK plus NEW_TASK clearing any existing task for it first.
     */
    private void createnotification() {
        mBuilder = new Notification.Builder(this);
        mBuilder.setSmallIcon(Icon.createWithBitmap(createBitmapFromString( "0", " KB" )));
        mBuilder.setContentTitle( "" );
        // VISIBILITY_SECRET keeps the notification off a secure lock screen.
        mBuilder.setVisibility(Notification.VISIBILITY_SECRET);
        mBuilder.setOngoing(true);
        Intent intent = new Intent( this , MainActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and refreshes its extras
        // if one already exists.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        mNotifyMgr =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
        startForeground(mNotificationId, mBuilder.build());
    }

    /**
     * Turns a rate in bytes per second into text: below 1048576 (1024×1024) it shows whole kilo
     * units, otherwise megas with two decimals. Example: 2048.7 truncates to 2048, 2048/1024
     * formats as "2.00", giving "2 Kb/s"; 1572864/1048576 = 1.5 gives "1.50 Mb/s".
     */
    private String showSpeed(double mSpeed) {
        speedString1 = null;
        speedString = null;
        wholeSpeed = null;

        // The cast drops fractional bytes before any division.
        wholeSpeed = String.valueOf((long) mSpeed);

        speedString1 = showFloatFormat.format(Double.parseDouble(wholeSpeed) / 1024);
        speedString1 = String.valueOf(speedString1);
        // Cutting before "." truncates rather than rounds, so 1535 bytes (formatted "1.50") shows
        // as 1, and anything under 1024 shows as 0.
        speedString1 = speedString1.substring(0, speedString1.indexOf("."));

        if (mSpeed < 1048576) {
            speedString = speedString1 + " Kb/s";

        } else {
            speedString = showFloatFormat.format(Double.parseDouble(wholeSpeed) / 1048576);
            speedString = speedString + " Mb/s";
        }


        return speedString;
    }

    //for creating notification
    private Bitmap createBitmapFromString(String speed, String unit) {
        // Draws the speed above the unit in a transparent ARGB_8888 bitmap 90 px tall and 10 px
        // wider than the wider text; the speed uses 55 px text on baseline 50 and the unit 40 px
        // text on baseline 90.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(55);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setTextSize(40);
        paint1.setTextAlign(Paint.Align.CENTER);

        Rect bounds = new Rect();
        paint.getTextBounds(speed, 0, speed.length(), bounds);
        Rect bounds1 = new Rect();
        paint1.getTextBounds(unit, 0, unit.length(), bounds1);


        int width, height;
        // Both branches give a height of 90; only the width depends on which text is wider.
        if (bounds.width() > bounds1.width()) {
            width = bounds.width();
            height = 90;
        } else {
            width = bounds1.width();
            height = 90;

        }

        // The bitmap centre is width/2 + 5, so the speed drawn at xPos + 5 is centred, while the
        // unit drawn at xPos sits 5 px left of centre.
        Bitmap image = Bitmap.createBitmap(width + 10, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        int xPos = (width / 2);
        int one = 50;
        int two = 90;
        canvas.drawText(speed, xPos + 5, one, paint);
        canvas.drawText(unit, xPos, two, paint1);
        return image;
    }


    /**
     * Detect if the floating view is collapsed or expanded.
     *
     * @return true if the floating view is collapsed.
     */
    private boolean isViewCollapsed() {
        // Also counts a missing view as collapsed; collapse_view is looked up again on each call
        // instead of using the collapsedView field.
        return mFloatingView == null || mFloatingView.findViewById(R.id.collapse_view).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay window added in onCreate; the check skips removal when no view was
        // inflated.
        if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed, calling
        // onStartCommand again with a null intent, which this method ignores.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }
}
