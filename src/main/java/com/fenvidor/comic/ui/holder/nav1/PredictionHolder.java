/*
 * Shows one prediction entry as a title containing the entry's date, above a three-column grid of
 * its topics. ButterKnife fills the annotated view fields in the constructor before the grid is
 * configured. bindData then fetches the entry for a position from the PredictionAdapter and
 * refreshes the holder's own itemAdapter with its topics.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.PredictionItem;
import com.fenvidor.comic.ui.adapter.nav1.PredictionAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.view.GridItemDecoration;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class PredictionHolder extends BaseViewHolder {

	@BindView(R.id.rv_topic)
	public RecyclerView mRecyclerView;

	@BindView(R.id.tv_title)
	TextView tvTitle;

	private PredictionAdapter adapter;
	public PredictionItemAdapter itemAdapter;


	public PredictionHolder(PredictionAdapter adapter, View itemView) {
		super(itemView);
		// Must run before mRecyclerView is used below, since it assigns the @BindView fields; a
		// missing or mistyped view makes it throw.
		ButterKnife.bind(this, itemView);
		this.adapter = adapter;
		mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(),3));
		// Spacing for three spans, taken from the 5dp dimension, to match the three grid columns.
		GridItemDecoration gridItemDecoration = new GridItemDecoration(3, UIUtils.getDimensionPixelSize(R.dimen.dimens_5dp), 0, false);
		mRecyclerView.addItemDecoration(gridItemDecoration);
		itemAdapter = new PredictionItemAdapter();
		mRecyclerView.setAdapter(itemAdapter);
	}

	public static PredictionHolder create(PredictionAdapter adapter, ViewGroup parent) {
		View itemView = ViewHolderUtils.inflate(parent, R.layout.holder_prediction);
		return new PredictionHolder(adapter, itemView);
	}

	@Override
	public void bindData(int position) {
		final PredictionItem item;
		// Does nothing when the adapter is absent or has no item at the position, so the previous
		// title and grid stay on screen.
		if (adapter != null && (item = adapter.getItem(position)) != null) {
			// The entry's date is formatted with the month-day pattern MM.dd and inserted into the
			// prediction_title string.
			tvTitle.setText(UIUtils.formatString(R.string.prediction_title, new Object[]{DateUtils.formatDateWithPattern(item.getDate(),"MM.dd")}));
			itemAdapter.setItems(item.getPredictionTopics());
			itemAdapter.notifyDataSetChanged();
		}
	}
}
