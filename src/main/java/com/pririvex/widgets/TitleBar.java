/*
 * A compound title bar that inflates a fixed layout into itself and caches its child views. It
 * offers setters that return this so calls can be chained, and getters that expose the raw
 * children. Each constructor stores the context and then calls initView. initView must finish
 * before the other setters run, because they dereference the cached fields.
 */
package com.pririvex.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.easemob.util.DensityUtil;

public class TitleBar extends RelativeLayout
{
	private Context context;
	
	private View view;
	private TextView leftText;
	private ImageView leftImg;
	private TextView rightText;
	private ImageView rightImg;
	private TextView title;
	private ImageView titleImage;
	private RelativeLayout layout;
	
	public TitleBar(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}

	public TitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public TitleBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context; 
		initView();
	}
	
	private void initView()
	{
		// Because attachToRoot is true, inflate returns the root, which is this view, so the
		// lookups below search only inside this bar.
		view = LayoutInflater.from(context).inflate(R.layout.titlebar_default, this, true);
		
		layout = (RelativeLayout)view.findViewById(R.id.titleLy);
		leftText = (TextView)view.findViewById(R.id.leftText);
		title = (TextView)view.findViewById(R.id.title);
		rightText = (TextView)view.findViewById(R.id.rightText);
		titleImage = (ImageView)view.findViewById(R.id.titleImage);
		
		leftImg = (ImageView)view.findViewById(R.id.leftImg);
		rightImg = (ImageView)view.findViewById(R.id.rightImg);
	}
	
	public TitleBar setViewBackColor(int color)
	{
		layout.setBackgroundColor(color);
		return this;
	}  
	
	public TitleBar setViewBackRes(int resid)
	{
		layout.setBackgroundResource(resid);
		return this;
	}  
	
	public TitleBar setViewBackRes(Drawable drawable)
	{
		layout.setBackgroundDrawable(drawable);
		return this;
	}  
	
	public TitleBar setLayouHeight(float dip)
	{
		// A new LayoutParams object replaces the inner layout's old one. Any margins or rules set
		// earlier are lost; only match-parent width and the converted height remain.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, dip));
		layout.setLayoutParams(lp);
		return this;
	}
	
	public TitleBar setTitleText(String titleText)
	{
		title.setText(titleText);
		return this;
	}
	
	public TitleBar setTitleImg(int resid)
	{
		titleImage.setImageResource(resid);
		return this;
	}
	
	public TitleBar setTitleColor(int color)
	{
		title.setTextColor(color);
		return this;
	}
	
	public TitleBar setTitleSize(float size)
	{
		// The single-float overload of TextView.setTextSize treats the value as scaled sp, not
		// pixels.
		title.setTextSize(size);
		return this;
	}
	
	/**
	 * A null argument is skipped and the old text stays, so this method cannot clear the text; use
	 * getLeftText() for that.
	 */
	public TitleBar setLeftText(String content){
		if(content != null){
			leftText.setText(content);
		}
		return this;
	}
	
	/**
	 * Resource id 0 is skipped, so the current image stays. Android never assigns 0 as a resource
	 * id.
	 */
	public TitleBar setLeftImg(int id){
		if(id != 0){
			leftImg.setImageResource(id);
		}
		return this;
	}
	
	public TitleBar setRightText(String content){
		if(content != null){
			rightText.setText(content);
		}
		return this;
	}
	
	public TitleBar setRightImg(int id){
		if(id != 0){
			rightImg.setImageResource(id);
		}
		return this;
	}
	
	/**
	 * These getters return the live child views, for work the chainable setters don't cover, such
	 * as attaching click listeners.
	 */
	public TextView getLeftText()
	{
		return leftText;
	}
	
	public ImageView getLeftImg()
	{
		return leftImg;
	}
	
	public TextView getTitleText()
	{
		return title;
	}
	
	public ImageView getTitleImg()
	{
		return titleImage;
	}
	
	public TextView getRightText()
	{
		return rightText;
	}
	
	public ImageView getRightImg()
	{
		return rightImg;
	}
	
	public TitleBar show()
	{
		setVisibility(View.VISIBLE);
		return this;
	}
	
	public TitleBar hide()
	{
		// GONE also drops the bar from layout, so surrounding views take up its space.
		setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * The text and the image are toggled together; showLeft makes both visible even if one was
	 * never given content.
	 */
	public TitleBar hideLeft()
	{
		leftText.setVisibility(View.GONE);
		leftImg.setVisibility(View.GONE);
		return this;
	}
	
	public TitleBar showLeft()
	{
		leftText.setVisibility(View.VISIBLE);
		leftImg.setVisibility(View.VISIBLE);
		return this;
	}
	
	public TitleBar hideRight()
	{
		rightText.setVisibility(View.GONE);
		rightImg.setVisibility(View.GONE);
		return this;
	}
	
	public TitleBar showRight()
	{
		rightText.setVisibility(View.VISIBLE);
		rightImg.setVisibility(View.VISIBLE);
		return this;
	}

}
