package com.pririvex.widgets.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The banner's pages, one holder each. When looping, the data repeats LOOP times, so the
 * banner can start in the middle and be swiped either way.
 */
public class CBPageAdapter<T> extends PagerAdapter {

	static final int LOOP = 300;

	private CBViewHolderCreator holderCreator;
	private List<T> datas;
	private boolean canLoop;
	private OnItemClickListener onItemClickListener;

	public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> datas, boolean canLoop) {
		this.holderCreator = holderCreator;
		this.datas = datas;
		this.canLoop = canLoop;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return canLoop ? datas.size() * LOOP : datas.size();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object instantiateItem(ViewGroup container, int position) {
		final int realPosition = position % datas.size();
		Holder<T> holder = (Holder<T>) holderCreator.createHolder();
		View view = holder.createView(container.getContext());
		holder.UpdateUI(container.getContext(), realPosition, datas.get(realPosition));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickListener.onItemClick(realPosition);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** One banner page: makes its view, then fills it with the data of a position. */
	public interface Holder<T> {
		View createView(Context context);

		void UpdateUI(Context context, int position, T data);
	}
}
