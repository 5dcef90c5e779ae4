/*
 * A dark dialog inflated from dialog_layout, whose views are looked up once in the constructor.
 * The chained with- and set- calls then fill those views, and each returns the same instance.
 * getInstance caches one dialog and builds a new one only when a different Context asks. With the
 * Flipv effect, onStart turns the panel from -90 to 0 degrees about the X axis over the set
 * duration.
 */
package com.cyvato.huairouapp.mydialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvato.huairouapp.R;

/**
 * 深色提示对话框，链式设置标题、内容、图标、按钮和出现动画。
 */
public class NiftyDialogBuilder extends Dialog {

	/**
	 * Shared by all callers: a repeat getInstance with the same Context gets this dialog with the
	 * text and listeners set earlier.
	 */
	private static NiftyDialogBuilder instance;
	/**
	 * Compared by identity, not by equals.
	 */
	private static Context tmpContext;

	private View parentPanel, titleDivider;
	private ImageView icon;
	private TextView alertTitle, message;
	private LinearLayout customPanel;
	private Button button1, button2;
	private Effectstype effect;
	/**
	 * Milliseconds passed to the animator; it stays 0 until withDuration is called, and the flip
	 * then ends at once.
	 */
	private int duration;

	private NiftyDialogBuilder(Context context) {
		super(context);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);
		parentPanel = findViewById(R.id.parentPanel);
		icon = (ImageView) findViewById(R.id.icon);
		alertTitle = (TextView) findViewById(R.id.alertTitle);
		titleDivider = findViewById(R.id.titleDivider);
		message = (TextView) findViewById(R.id.message);
		customPanel = (LinearLayout) findViewById(R.id.customPanel);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
	}

	/** 每个 Context 一个对话框 */
	public static NiftyDialogBuilder getInstance(Context context) {
		// For example, getInstance(a) twice gives one dialog, getInstance(b) builds a new one, and
		// a later getInstance(a) builds yet another.
		if (instance == null || tmpContext != context) {
			instance = new NiftyDialogBuilder(context);
			tmpContext = context;
		}
		return instance;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every show, so the flip replays each time; with no effect set, the panel appears
		// without animation.
		if (effect == Effectstype.Flipv) {
			ObjectAnimator.ofFloat(parentPanel, "rotationX", -90, 0)
					.setDuration(duration).start();
		}
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		alertTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String colorString) {
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse; the same
		// holds for the other color setters.
		alertTitle.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String colorString) {
		titleDivider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		message.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String colorString) {
		message.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.effect = type;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		button1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		button2.setText(text);
		return this;
	}

	/** 换上自定义的内容布局 */
	public NiftyDialogBuilder setCustomView(int resId, Context context) {
		customPanel.removeAllViews();
		// Inflates with the given Context into customPanel and attaches the result there.
		View.inflate(context, resId, customPanel);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		button1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		button2.setOnClickListener(click);
		return this;
	}
}
