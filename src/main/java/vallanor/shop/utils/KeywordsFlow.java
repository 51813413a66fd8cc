/*
 * Lays out up to MAX queued words as clickable TextViews in this frame and animates them flying in
 * or out. feedKeyword fills the list and go2Show consumes it and clears it, so each batch must be
 * fed again before the next show. Placement uses the frame's current width and height; before
 * layout both are zero, and every word then lands at the top-left corner. Any animType other than
 * ANIMATION_IN plays the out animation.
 */
package vallanor.shop.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 热门关键词云：feedKeyword 收集关键词，go2Show 把它们随机排布在控件内并以动画飞入(1)或飞出。
 * 点击的关键词以它的 TextView 交给 setOnItemClickListener 设置的监听器。
 */
public class KeywordsFlow extends FrameLayout {
	public static final int ANIMATION_IN = 1;
	/** 一次最多显示的关键词数 */
	public static final int MAX = 10;
	private List<String> keywords = new ArrayList<String>();
	private Random random = new Random();
	private long duration = 800;
	private OnClickListener itemClickListener;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean feedKeyword(String keyword) {
		// Returns false once MAX words are queued; duplicate words are accepted.
		return keywords.size() < MAX && keywords.add(keyword);
	}

	/**
	 * 清掉上一批，把收集的关键词各放一行、横向随机，并清空以便下次重新收集。
	 */
	public boolean go2Show(int animType) {
		if (keywords.isEmpty()) {
			return false;
		}
		removeAllViews();
		int width = getWidth();
		// Each word gets an equal band; for example, a height of 300 with 6 words puts the rows 50
		// px apart.
		int rowHeight = getHeight() / keywords.size();
		for (int i = 0; i < keywords.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(keywords.get(i));
			// Text sizes run from 14 to 21, and each colour component stays below 160, which keeps
			// the words dark.
			tv.setTextSize(14 + random.nextInt(8));
			tv.setTextColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			tv.setOnClickListener(itemClickListener);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The left edge stays in the left half of the frame. Random.nextInt needs a positive
			// bound, and a width of 1 would give a bound of 0, hence the width > 1 check.
			lp.leftMargin = width > 1 ? random.nextInt(width / 2) : 0;
			lp.topMargin = i * rowHeight;
			addView(tv, lp);
			// 从控件中心飞到各自位置(飞入)，或反过来(飞出)
			float dx = width / 2 - lp.leftMargin, dy = getHeight() / 2 - lp.topMargin;
			boolean in = animType == ANIMATION_IN;
			AnimationSet set = new AnimationSet(true);
			// Translate offsets are relative to the view's laid-out place, so starting at (dx, dy)
			// puts the word at the frame's centre. The out animation runs the same path in
			// reverse.
			set.addAnimation(new TranslateAnimation(in ? dx : 0, in ? 0 : dx, in ? dy : 0, in ? 0 : dy));
			set.addAnimation(new AlphaAnimation(in ? 0 : 1, in ? 1 : 0));
			set.addAnimation(new ScaleAnimation(in ? 0 : 1, in ? 1 : 0, in ? 0 : 1, in ? 1 : 0));
			set.setDuration(duration);
			// Keeps the last frame, so words that flew out stay hidden yet remain children until
			// the next go2Show calls removeAllViews.
			set.setFillAfter(true);
			tv.startAnimation(set);
		}
		keywords.clear();
		return true;
	}
}
