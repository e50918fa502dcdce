/*
 * Four-digit passcode pad for the lock screen. onFinishInflate wires the ten digit buttons, the
 * delete and cancel controls and the emergency button to onClick, and reads the stored code from
 * shared preferences. Each digit press appends the button's tag to inputBuffer and fills the next
 * of the four boxes. With four digits in, a match unlocks through the LockCallback or the
 * LockActivity, and a mismatch shakes the boxes and vibrates; onAnimationEnd then clears the
 * input. onAttachedToWindow resets inputCount, inputBuffer and the boxes each time the view is
 * attached to a window.
 */
package love.city.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PasscodeView extends LinearLayout implements
	View.OnClickListener, Animation.AnimationListener {

    private static final int[] buttonIds = { R.id.btn0_psw, R.id.btn1_psw,
    	R.id.btn2_psw, R.id.btn3_psw, R.id.btn4_psw, R.id.btn5_psw,
    	R.id.btn6_psw, R.id.btn7_psw, R.id.btn8_psw, R.id.btn9_psw };

    private static final int[] passwordEditIds = { R.id.password01,
		R.id.password02, R.id.password03, R.id.password04 };

    /**
     * Filled in passwordEditIds order, so index i is the box for digit i+1.
     */
    private ArrayList<EditText> editTexts = new ArrayList<EditText>();

    private StringBuffer inputBuffer = new StringBuffer();
    private String password;
    private Vibrator vibrator;

    private Animation shakeAnimation;
    private LockCallback listener;
    private ImageView delImage;
    private TextView cancelView;

    /**
     * Digits entered so far, from 0 to 4; it always equals inputBuffer's length.
     */
    private int inputCount;
    private Context context;

    public PasscodeView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    }

    public void setListener(LockCallback listener) {
	this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();

	delImage = (ImageView) findViewById(R.id.del_key_image);
	delImage.setOnClickListener(this);
	
	cancelView = (TextView) findViewById(R.id.cancel);
	cancelView.setOnClickListener(this);

	for (int i = 0; i < passwordEditIds.length; i++) {
	    EditText et = (EditText) findViewById(passwordEditIds[i]);
	    editTexts.add(et);
	}

	for (int i = 0; i < buttonIds.length; i++) {
	    ImageView image = (ImageView) findViewById(buttonIds[i]);
	    image.setOnClickListener(this);
	}
	// The code is read only here, so a code saved later is seen only by a newly inflated view.
	SharedPreferences prefs = context.getSharedPreferences(
		context.getPackageName() + "_lock_preference",
		Context.MODE_MULTI_PROCESS);

	vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
	password = prefs.getString("password", "");
	// With home lock on, the emergency button is blank and has no listener, so onClick never
	// receives its id.
	if(LockerSettings.isHomeLockEnabled(getContext())) {
		((Button)findViewById(R.id.emergency)).setText("");
		findViewById(R.id.emergency).setOnClickListener(null);
	} else {
		((Button)findViewById(R.id.emergency)).setText(R.string.call_emergency);
		findViewById(R.id.emergency).setOnClickListener(this);
	}

    }

    @Override
    protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	inputBuffer.delete(0, inputBuffer.length());
	for (EditText et : editTexts) {
	    et.setText("");
	}
	inputCount = 0;
    }

    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.emergency:
    		Intent intent = new Intent();
            intent.setAction("com.android.phone.EmergencyDialer.DIAL");
	    	context.startActivity(intent);
    		break;
    	case R.id.cancel:
    	case R.id.del_key_image:
    		// Delete with nothing typed leaves the pad; this relies on the view's grandparent
    		// being a LockerView.
    		if(inputCount == 0){
        		((LockerView)getParent().getParent()).showSlide();
        	} else {
        		inputBuffer.deleteCharAt(inputBuffer.length()-1);
              	editTexts.get(inputCount - 1).setText("");
        		inputCount = inputCount - 1;
            	if(inputCount == 0){
            		delImage.setVisibility(View.INVISIBLE);
            		cancelView.setVisibility(View.VISIBLE);
            	}
        	}
        	break;
    	default:
    		 // Presses after the fourth digit add nothing, but the comparison below still runs on
    		 // the full buffer.
    		 if (inputCount < passwordEditIds.length) {
    		    delImage.setVisibility(View.VISIBLE);
    		    cancelView.setVisibility(View.INVISIBLE);
    		    inputBuffer.append(v.getTag());
    		    inputCount++;
    		 }

    		 if (inputCount >= passwordEditIds.length) {
    	    
    			// Example: pressing 1, 2, 3, 4 gives "1234", which unlocks only if the stored code
    			// is exactly "1234". On a match, the break skips filling the last box.
    			if (inputBuffer.toString().equals(password)) {
    				// Without home lock, the context must be a LockActivity, because it is cast to
    				// one to call unlock.
    				if(LockerSettings.isHomeLockEnabled(getContext())) {
    					listener.onUnlock();
    				} else {
    					((LockActivity) context).unlock();
    				}
    				break;
    			} else {
    				// The animation is loaded once and then reused. It is restarted only after the
    				// previous run has ended, so wrong presses during a shake only vibrate.
    				if (shakeAnimation == null) {
    					shakeAnimation = AnimationUtils.loadAnimation(context,
    							R.anim.shake_x);
    					shakeAnimation.setAnimationListener(this);
    
    					RelativeLayout layout = (RelativeLayout) findViewById(R.id.pswd_edits_layout);
    					layout.startAnimation(shakeAnimation);
    
    				} else if (shakeAnimation.hasEnded()) {
    					RelativeLayout layout = (RelativeLayout) findViewById(R.id.pswd_edits_layout);
    					layout.startAnimation(shakeAnimation);
    				}
    
    				vibrator.vibrate(1100);
    			}
    		}

    		if (inputCount > 0) {
    		    editTexts.get(inputCount - 1).setText("●");
    		}
    		break;
    	}
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
	// Runs when the shake finishes and clears the wrong code, so entry starts over with the cancel
	// control showing.
	inputCount = 0;
	inputBuffer.delete(0, inputBuffer.length());
	for (EditText et : editTexts) {
	    et.setText("");
	}
	delImage.setVisibility(View.INVISIBLE);
	cancelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
