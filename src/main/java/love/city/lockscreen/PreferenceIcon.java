/*
 * Preference row with an optional icon at its start and another at its end, taken from the
 * starticon and finishicon XML attributes. The constructors load the drawables, onCreateView
 * inflates the prefer_icon layout, and onBindView shows each icon that was set and hides its
 * ImageView otherwise.
 */
package love.city.lockscreen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PreferenceIcon extends Preference {

	// icon resource;

	private Drawable finishIcon;
	/**
	 * Either drawable stays null when its attribute is missing, and both stay null with the
	 * one-argument constructor.
	 */
	private Drawable startIcon;

	public PreferenceIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.preferenceIconAttrs, defStyle, 0);
		finishIcon = array.getDrawable(R.styleable.PreferenceIcon_finishicon);
		startIcon = array.getDrawable(R.styleable.PreferenceIcon_starticon);
		array.recycle();
	}

	public PreferenceIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.preferenceIconAttrs);
		// getResourceId returns the default 0 when the attribute is absent, so a drawable is
		// loaded only for an attribute that is set.
		if (array.getResourceId(R.styleable.PreferenceIcon_starticon, 0) != 0) {
			startIcon = context.getResources().getDrawable(
					array.getResourceId(R.styleable.PreferenceIcon_starticon,
							0));
		}
		if (array.getResourceId(R.styleable.PreferenceIcon_finishicon, 0) != 0) {
			finishIcon = context.getResources().getDrawable(
					array.getResourceId(R.styleable.PreferenceIcon_finishicon,
							0));
		}

		array.recycle();
	}

	public PreferenceIcon(Context context) {
		super(context);

	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		return LayoutInflater.from(getContext())
				.inflate(R.layout.prefer_icon, parent, false);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		ImageView iv = (ImageView) view.findViewById(R.id.icon);
		ImageView endiv = (ImageView) view.findViewById(R.id.endicon);
		// GONE rather than INVISIBLE, so a missing icon takes no space; the null checks cover a
		// layout that lacks that view.
		if (endiv != null && finishIcon != null) {
			endiv.setImageDrawable(finishIcon);
			endiv.setVisibility(View.VISIBLE);
		} else if (endiv != null) {
			endiv.setVisibility(View.GONE);
		}
		if (iv != null && startIcon != null) {
			iv.setImageDrawable(startIcon);
			iv.setVisibility(View.VISIBLE);
		} else if (iv != null) {
			iv.setVisibility(View.GONE);
		}
	}

}
