/*
 * A title bar with a navigation icon, a centered title and an optional right-hand container that
 * is inflated from a ViewStub on the first setShowMode call with TEXT, IMAGE or CUSTOM. A nav-icon
 * click goes to navClickListener, or else to Activity.onBackPressed. Title and right-container
 * clicks are reported as stub ids to the single deprecated listener and then to every listener in
 * the list. The right-side setters check rightText, rightImage or rightContainer for null, so they
 * do nothing until setShowMode has created the matching view. Switching mode drops the view of the
 * other mode.
 */
package com.fenvidor.comic.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.comic.R;

import java.util.ArrayList;

public class ActionBar extends FrameLayout {

	/**
	 * Passed as the default to getColor and getDimensionPixelSize to mean "attribute not set", so
	 * a real value equal to Integer.MIN_VALUE is treated as absent.
	 */
	public static final int INVALID_VALUE = Integer.MIN_VALUE;
	/**
	 * Id passed to onStubClick when the title is clicked; RIGHT_CONTAINER_CLICK_ID is passed when
	 * the right container is clicked.
	 */
	public static final int TITLE_CLICK_ID = 1;
	public static final int RIGHT_CONTAINER_CLICK_ID = 2;

	private FrameLayout rightContainer;
	private ImageView navIcon;
	private TextView titleView;
	private TextView rightText;
	private ImageView rightImage;

	private OnClickListener navClickListener;
	private OnStubClickListener stubClickListener;
	/**
	 * Created on the first addStubClickListener call; it stays null until then, which
	 * notifyStubClick and clearStubClickListeners both allow for.
	 */
	private ArrayList<OnStubClickListener>stubListeners;

	public interface OnStubClickListener {
		public void onStubClick(int stub);
	}

	/**
	 * 顶部标题栏，右边容器显示的模式
	 * NONE: 右边容器不初始化
	 * TEXT：右边容器显示文字
	 * IMAGE: 右边容器显示图片
	 */
	public enum ShowMode {
		/**
		 * 右边容器不初始化
		 */
		NONE,
		/**
		 * 右边容器显示文字
		 */
		TEXT,
		/**
		 * 右边容器显示图片
		 */
		IMAGE,
		/**
		 * 右边容器显示自定义视图
		 */
		CUSTOM
	}

	public ActionBar(Context context) {
		this(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs);
	}

	/**
	 * defStyleRes is not passed on, so this constructor behaves like the three-argument one.
	 */
	public ActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		this(context, attrs, defStyleAttr);
	}

		private void initAttrs(AttributeSet attrs) {
		final Context context = getContext();
		// The layout is inflated and the two fixed views are bound before any attribute is read,
		// because the setters below write straight into navIcon and titleView.
		inflate(context, R.layout.action_bar_layout, this);
		navIcon = (ImageView) findViewById(R.id.toolbar_nav_icon);
		titleView = (TextView) findViewById(R.id.toolbar_center_title);

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves both views and tells them apart by id; the title notifies
				// the deprecated listener first and then the listener list.
				switch (v.getId()) {
				case R.id.toolbar_center_title:
					if (stubClickListener != null) {
						stubClickListener.onStubClick(TITLE_CLICK_ID);
					}
					notifyStubClick(TITLE_CLICK_ID);
					break;
				case R.id.toolbar_nav_icon:
					if (navClickListener != null) {
						navClickListener.onClick(v);
					} else {
						// With no nav listener set, back navigation only happens when the context
						// is an Activity; otherwise the click does nothing.
						if (context instanceof Activity) {
							((Activity) context).onBackPressed();
						}
					}
					break;
				}
			}
		};
		navIcon.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.ActionBar, 0, 0);
			final Drawable navDrawable = a
					.getDrawable(R.styleable.ActionBar_navIcon);
			if (navDrawable != null) {
				setNavIcon(navDrawable);
			}

			int left = a.getDimensionPixelSize(
					R.styleable.ActionBar_navPaddingLeft, 0);
			// A padding of 0 or less keeps the icon's current padding. For example, an unset
			// navPaddingLeft reads as 0 and the layout's own left padding stays, so XML cannot
			// force a padding of 0.
			if (left <= 0) {
				left = navIcon.getPaddingLeft();
			}
			
			int top = a.getDimensionPixelSize(
					R.styleable.ActionBar_navPaddingTop, 0);
			if (top <= 0) {
				top = navIcon.getPaddingTop();
			}

			int r = a.getDimensionPixelSize(
					R.styleable.ActionBar_navPaddingRight, 0);
			if (r <= 0) {
				r = navIcon.getPaddingRight();
			}

			int b = a.getDimensionPixelSize(
					R.styleable.ActionBar_navPaddingBottom, 0);
			if (b <= 0) {
				b = navIcon.getPaddingBottom();
			}
			setNavPadding(left, top, r, b);

			final String title = a.getString(R.styleable.ActionBar_title);
			if (title != null) {
				setTitle(title);
			}

			int textSize = a.getDimensionPixelSize(
					R.styleable.ActionBar_titleTextSize, 0);
			if (textSize > 0) {
				setTitleSize(textSize);
			}

			int textColor = a.getColor(R.styleable.ActionBar_titleColor,
					INVALID_VALUE);
			if (textColor != INVALID_VALUE) {
				setTitleColor(textColor);
			}

			// Always applied, so leaving the attribute out sets fake bold to false.
			setTitleFakeBoldText(a.getBoolean(
					R.styleable.ActionBar_titleFakeBoldText, false));

			boolean titleSingleLine = a.getBoolean(R.styleable.ActionBar_titleSingleLine,
					false);
			// Only true is applied; false leaves whatever the layout sets for the title.
			if (titleSingleLine) {
				setTitleSingleLine(titleSingleLine);
			}

			int maxLength = a.getInt(R.styleable.ActionBar_titleMaxLength, 0);
			if (maxLength > 0) {
				setTitleTextMaxLength(maxLength);
			}

			// The XML integer goes through toTruncateAt; 0 or an unknown value gives null and the
			// title's ellipsize setting is left unchanged.
			int ellipsize = a.getInt(R.styleable.ActionBar_titleEllipsize, 0);
			TruncateAt truncateAt = toTruncateAt(ellipsize);
			if (truncateAt != null) {
				setTitleEllipsize(truncateAt);
			}

			// Unlike the paddings, this uses the INVALID_VALUE sentinel, so an explicit margin of
			// 0 is applied.
			int marginRight = a.getDimensionPixelSize(
					R.styleable.ActionBar_titleMarginRight, INVALID_VALUE);
			if (marginRight != INVALID_VALUE) {
				setTitleMarginRight(marginRight);
			}

			// Only TEXT (1) and IMAGE (2) are accepted from XML. With 0 (NONE), 3 (CUSTOM) or any
			// other value the whole right-side block is skipped, including the visibility, margin
			// and padding attributes.
			int rightMode = a.getInt(R.styleable.ActionBar_rightType, 0);
			if (rightMode > ShowMode.NONE.ordinal() && rightMode<=ShowMode.IMAGE.ordinal()) {
				if (rightMode == ShowMode.TEXT.ordinal()) {
					setShowMode(ShowMode.TEXT);

					String tv = a.getString(R.styleable.ActionBar_rightText);
					if (tv != null) {
						setRightText(tv);
					}

					int tvSize = a.getDimensionPixelSize(
							R.styleable.ActionBar_rightTextSize, 0);
					if (tvSize > 0) {
						setRightTextSize(tvSize);
					}

					// A color state list is tried first so state-dependent colors are kept; a
					// single color is read only when no state list comes back.
					ColorStateList stateList = a
							.getColorStateList(R.styleable.ActionBar_rightTextColor);
					if (stateList == null) {
						int tvColor = a.getColor(
								R.styleable.ActionBar_rightTextColor,
								INVALID_VALUE);
						if (tvColor != INVALID_VALUE) {
							setRightTextColor(tvColor);
						}
					} else {
						setRightTextColor(stateList);
					}

					Drawable background = a
							.getDrawable(R.styleable.ActionBar_rightTextBackground);
					if (background != null) {
						setRightTextBackground(background);
					}

					setRightFakeBoldText(a.getBoolean(
							R.styleable.ActionBar_rightFakeBoldText, false));

				} else if (rightMode == ShowMode.IMAGE.ordinal()) {
					setShowMode(ShowMode.IMAGE);
					Drawable rightDrawable = a
							.getDrawable(R.styleable.ActionBar_rightImage);
					if (rightDrawable != null) {
						setRightImageDrawable(rightDrawable);
					}
				}

				// The container is shown unless rightVisible is explicitly false.
				boolean visible = a
						.getBoolean(R.styleable.ActionBar_rightVisible,
								true);

				setRightContainerVisible(visible);

				int hm = a
						.getDimensionPixelSize(
								R.styleable.ActionBar_rightMarginRight,
								INVALID_VALUE);
				if (hm != INVALID_VALUE) {
					setRightContainerMarginRight(hm);
				}

				// Applied on all four sides of whichever right view exists, with the text view
				// taking precedence; see setRightPadding.
				int rpp = a.getDimensionPixelSize(
						R.styleable.ActionBar_rightPadding, INVALID_VALUE);
				if (rpp != INVALID_VALUE) {
					setRightPadding(rpp);
				}
			}

			a.recycle();
		}
	}

	/**
	 * Setting a listener replaces the default back-press behaviour of the nav icon.
	 */
	public void setOnNavButtonClickListener(OnClickListener l) {
		navClickListener = l;
	}

	/**
	 * Kept alongside the listener list; on each title or right click this listener is called
	 * before the listeners in the list.
	 */
	@Deprecated
	public void setOnStubViewClickListener(OnStubClickListener l) {
		stubClickListener = l;
	}

	/**
	 * A null listener is ignored, and a listener already in the list (by equals) is not added
	 * twice, so it is not notified twice.
	 */
	public void addStubClickListener(OnStubClickListener l){
		if (l != null){
			if (stubListeners == null){
				stubListeners = new ArrayList<>();
			}
			if (!stubListeners.contains(l)){
				stubListeners.add(l);
			}
		}
	}
	
	public void clearStubClickListeners(){
		if (stubListeners != null){
			stubListeners.clear();
		}
	}
	
	/**
	 * Listeners are notified in the order they were added.
	 */
	private void notifyStubClick(int stub){
		if (stubListeners != null){
			for (OnStubClickListener l:stubListeners){
				l.onStubClick(stub);
			}
		}
	}
	public void setNavIcon(int resId) {
		navIcon.setImageResource(resId);
	}

	public void setNavIcon(Drawable drawable) {
		navIcon.setImageDrawable(drawable);
	}

	public void setNavPadding(int left, int top, int right, int bottom) {
		navIcon.setPadding(left, top, right, bottom);
	}

	public void setNavPaddingLeft(int padding) {
		navIcon.setPadding(padding, navIcon.getPaddingTop(), navIcon.getPaddingRight(),
				navIcon.getPaddingBottom());
	}

	public void setNavPaddingTop(int padding) {
		navIcon.setPadding(navIcon.getPaddingLeft(), padding, navIcon.getPaddingRight(),
				navIcon.getPaddingBottom());
	}

	public void setNavPaddingRight(int padding) {
		navIcon.setPadding(navIcon.getPaddingLeft(), navIcon.getPaddingTop(), padding,
				navIcon.getPaddingBottom());
	}

	public void setNavPaddingBottom(int padding) {
		navIcon.setPadding(navIcon.getPaddingLeft(), navIcon.getPaddingTop(), navIcon.getPaddingRight(),
				padding);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleSingleLine(boolean singleLine) {
		titleView.setSingleLine(singleLine);
	}
	
	public void setTitleEllipsize(TruncateAt at){
		titleView.setEllipsize(at);
	}
	
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	/**
	 * The size is taken as raw pixels, not sp, matching the getDimensionPixelSize value read from
	 * XML.
	 */
	public void setTitleSize(int size) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTitleMarginRight(int hm) {
		setRightMargin(titleView, hm);
	}

	/**
	 * Does nothing unless setShowMode(TEXT) has created rightText.
	 */
	public void setRightText(int resId) {
		if (rightText != null) {
			rightText.setText(resId);
		}
	}

	/**
	 * 设置顶部标题栏，右边显示文本模式的文字背景
	 * 
	 * @param drawable
	 */
	public void setRightTextBackground(Drawable drawable) {
		if (rightText != null) {
			rightText.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 设置顶部标题栏，右边显示文本模式的文字
	 * 
	 * @param text
	 */
	public void setRightText(CharSequence text) {
		if (rightText != null) {
			rightText.setText(text);
		}
	}

	/**
	 * 设置顶部标题栏，右边显示文本模式的文字颜色
	 * 
	 * @param color
	 */
	public void setRightTextColor(int color) {
		if (rightText != null) {
			rightText.setTextColor(color);
		}
	}

	/**
	 * 设置顶部标题栏，右边显示文本模式的文字颜色
	 * 
	 * @param colorStateList
	 */
	public void setRightTextColor(ColorStateList colorStateList) {
		if (rightText != null) {
			rightText.setTextColor(colorStateList);
		}
	}

	/**
	 * 设置顶部标题栏，右边显示文本模式的文字大小
	 * 
	 * @param size
	 */
	public void setRightTextSize(int size) {
		if (rightText != null) {
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	/**
	 * 设置右边容器是否显示
	 * 
	 * @param visible
	 */
	public void setRightContainerVisible(boolean visible) {
		if (rightContainer != null) {
			rightContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置右边的内间距
	 * 
	 * @param padding
	 */
	public void setRightPadding(int padding) {
		// The text view wins when both could apply. After a switch to IMAGE, rightText is cleared,
		// so the image gets the padding instead.
		if (rightText != null) {
			rightText.setPadding(padding, padding, padding, padding);
		} else if (rightImage != null) {
			rightImage.setPadding(padding, padding, padding, padding);
		}
	}

	/**
	 * 设置顶部标题栏，右边显示图片ICON模式的图片
	 * 
	 * @param id
	 */
	public void setRightIcon(int id) {
		if (rightImage != null) {
			rightImage.setImageResource(id);
		}
	}

	/**
	 * 设置顶部文字是否加粗
	 * 
	 * @param fakeBoldText
	 */
	public void setTitleFakeBoldText(boolean fakeBoldText) {
		if (titleView != null) {
			titleView.getPaint().setFakeBoldText(fakeBoldText);
		}
	}

	/**
	 * 设置右边文字是否加粗
	 * 
	 * @param fakeBoldText
	 */
	public void setRightFakeBoldText(boolean fakeBoldText) {
		if (rightText != null) {
			rightText.getPaint().setFakeBoldText(fakeBoldText);
		}
	}

	/**
	 * 设置标题最大长度
	 * 
	 * @param length
	 */
	public void setTitleTextMaxLength(int length) {
		if (titleView != null) {
			// Replaces any existing filters with a single LengthFilter, so later text is cut to
			// length characters: with length 8, "ABCDEFGHIJ" shows as "ABCDEFGH".
			titleView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		}
	}

	/**
	 * 设置右边容器的右间距
	 * 
	 * @param hm
	 */
	public void setRightContainerMarginRight(int hm) {
		// Does nothing before setShowMode has inflated the container.
		if (rightContainer != null) {
			setRightMargin(rightContainer, hm);
		}
	}
	
	public void setTitleClickable(boolean clickable){
		titleView.setClickable(clickable);
	}

	/**
	 * Also covers rightText and rightImage, because a clickable child would take the touch before
	 * the container's listener sees it.
	 */
	public void setRightContainerClickable(boolean clickable) {

		if (rightContainer != null) {
			rightContainer.setClickable(clickable);
		}
		
		if (rightText != null) {
			rightText.setClickable(clickable);
		}
		
		if (rightImage != null) {
			rightImage.setClickable(clickable);
		}
	}

	/**
	 * 设置顶部标题栏，右边显示图片ICON模式的图片
	 * 
	 * @param drawable
	 */
	public void setRightImageDrawable(Drawable drawable) {
		if (rightImage != null) {
			rightImage.setImageDrawable(drawable);
		}
	}

	/**
	 * 设置标题是否可用
	 * 
	 * @param enable
	 */
	public void setTitleEnable(boolean enable) {
		titleView.setEnabled(enable);
	}

	/**
	 * 设置右容器是否可用
	 * 
	 * @param enable
	 */
	public void setRightEnable(boolean enable) {

		if (rightContainer != null) {
			rightContainer.setEnabled(enable);
		}

		if (rightText != null) {
			rightText.setEnabled(enable);
		}
		
		if (rightImage != null) {
			rightImage.setEnabled(enable);
		}
	}

	/**
	 * Expects the view's params to be FrameLayout.LayoutParams. If the view has no params yet, new
	 * wrap_content (-2) params are created and attached. Existing params are changed in place, and
	 * requestLayout is needed because changing a field alone does not trigger a new layout pass.
	 */
	private void setRightMargin(View v, int hm) {
		LayoutParams lp = (LayoutParams) v.getLayoutParams();
		boolean isNull = lp==null;
		if (isNull) {
			lp = new LayoutParams(-2, -2);
		}
		lp.rightMargin = hm;
		if (isNull){
			v.setLayoutParams(lp);
		}else{
			v.requestLayout();
		}
	}

	/**
	 * 设置顶部标题栏，右边容器的模式
	 * 
	 * @param mode
	 */
	public void setShowMode(ShowMode mode) {
		// null and NONE return before the stub is touched, so the right container is never
		// inflated for them.
		if (mode == null || ShowMode.NONE.equals(mode)) {
			return;
		}
		
		// A ViewStub can be inflated only once and is gone from the hierarchy afterwards, so the
		// inflated container is kept in rightContainer and the stub is only looked up while that
		// field is null.
		if (rightContainer == null){
			ViewStub rightContainerStub = (ViewStub) findViewById(R.id.toolbar_right_stub);
			if (rightContainerStub != null) {
				rightContainer = (FrameLayout) rightContainerStub.inflate();
				if (rightContainer != null) {
					rightContainer.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (stubClickListener != null) {
								stubClickListener.onStubClick(RIGHT_CONTAINER_CLICK_ID);
							}
							notifyStubClick(RIGHT_CONTAINER_CLICK_ID);
						}
					});
				}
			}
		}
		
		if (rightContainer != null) {
			switch (mode) {
			case TEXT:
				// Each mode empties the container and drops the other mode's view, so that mode's
				// setters become no-ops until it is selected again.
				rightContainer.removeAllViews();
				clearRightImage();
				// An existing rightText is reused on repeated TEXT calls, so its text and styling
				// are kept.
				if (rightText == null) {
					rightText = new TextView(getContext());
					LayoutParams lp = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER_VERTICAL;
					rightText.setLayoutParams(lp);

					// Not clickable, so a tap on the text falls through to the container's click
					// listener.
					rightText.setClickable(false);
					rightText.setGravity(Gravity.CENTER);
				}
				rightContainer.addView(rightText);
				break;

			case IMAGE:
				rightContainer.removeAllViews();
				clearRightText();
				if (rightImage == null) {
					rightImage = new ImageView(getContext());
				}
				rightContainer.addView(rightImage);
				break;
			// CUSTOM leaves an empty container with neither field set; content is then added
			// through addRightView.
			case CUSTOM:
				rightContainer.removeAllViews();
				clearRightImage();
				clearRightText();
				break;
			}
		}
	}
	
	/**
	 * Requires setShowMode to have created the container first, because rightContainer is not
	 * null-checked here.
	 */
	public void addRightView(View view){
		if (view != null){
			rightContainer.addView(view);
		}
	}
	
	public void removeRightView(int viewId){
		if (rightContainer != null){
			View view = rightContainer.findViewById(viewId);
			if (view  != null){
				rightContainer.removeView(view);
			}
		}
	}

	/**
	 * Only the field is cleared; the view itself was already removed from the container by
	 * removeAllViews. A later TEXT mode therefore builds a fresh view, and earlier text and
	 * styling are lost.
	 */
	private void clearRightText() {
		if (rightText != null) {
			rightText = null;
		}
	}
	
	private void clearRightImage() {
		if (rightImage != null) {
			rightImage = null;
		}
	}
	
	/**
	 * Maps the XML enum values 1 to START, 2 to MIDDLE, 3 to MARQUEE and 4 to END; 0 or any other
	 * value returns null, meaning "leave unchanged".
	 */
	private TruncateAt toTruncateAt(int ellipsize){
		TruncateAt truncateAt = null;
		switch (ellipsize) {
		case 1:
			truncateAt = TruncateAt.START;
			break;
		case 2:
			truncateAt = TruncateAt.MIDDLE;
			break;
		case 3:
			truncateAt = TruncateAt.MARQUEE;
			break;
		case 4:
			truncateAt = TruncateAt.END;
			break;
		case 0:
		default:
			break;
		}
		return truncateAt;
	}
}
