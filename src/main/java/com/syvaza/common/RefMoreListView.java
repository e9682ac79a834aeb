/*
 * A ListView with a pull-down refresh header and a load-more footer, both driven by the
 * TaskCallback given to setOnRefreshListener. The header is hidden by a negative top padding equal
 * to its height. onTouchEvent moves it through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and
 * LOADING, and calls onRefresh when the user releases past the threshold. onScroll tracks the last
 * visible row, and onScrollStateChanged calls onLoadMore when the footer comes into view. Callers
 * must pass the adapter through setAdapter(BaseAdapter), end each refresh with onRefreshComplete,
 * and end each load with hideFooterLoading.
 */
package com.syvaza.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvaza.hyeyservice.R;

import java.util.Date;

public class RefMoreListView extends ListView implements AbsListView.OnScrollListener{
	private LayoutInflater inflater;

	private LinearLayout headerView;
	private TextView lastUpdateTextView;
	private ImageView headerArrowView;
	private ProgressBar headerProgressBar;

	/**
	 * Holds one of the four constants below; LOADING blocks further drags until onRefreshComplete
	 * resets the state to DONE.
	 */
	private int headerState;
	private static final int DONE = 3;
	private static final int LOADING = 2;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 0;

	private int headerHeight;

	private int firstVisibleItem;
	private int lastVisibleItem;

	/**
	 * touching becomes true once a drag starts with the list scrolled to the top; touchStartY is
	 * where that drag started and is the origin of every pull distance.
	 */
	private boolean touching;
	private boolean listenerSet;
	private int touchStartY;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	private TaskCallback refreshListener;
	/**
	 * Set when the header reaches RELEASE_TO_REFRESH, so that dropping back to PULL_TO_REFRESH
	 * plays the arrow's downward rotation once.
	 */
	private boolean flipped;

	private LinearLayout footerView;
	private TextView footerTextView = null;
	private ProgressBar footerProgressBar = null;
	/**
	 * 10 means the footer shows its idle text and 11 means a load is running; 11 blocks further
	 * onLoadMore calls.
	 */
	private int footerState = 10;
	/**
	 * Becomes false once hideFooter removes the footer; onScroll and onScrollStateChanged then
	 * stop tracking the last row and stop starting loads.
	 */
	private boolean hasMore = true;

	private TextView headerTextView;
	
	private BaseAdapter adapter;
	
	private int headerWidth;
	
	/**
	 * Used by setAdapter to decide whether another page may exist; it stays 50 unless set through
	 * the two-argument setOnRefreshListener.
	 */
	private int pageSize = 50;

	public RefMoreListView(Context context) {
		super(context);
		init(context);
	}

	public RefMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		
		//设置listview 的下拉头

		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.refresh_list_header, null);
		headerArrowView = (ImageView) headerView.findViewById(R.id.refresh_list_header_pull_down);
		headerArrowView.setMinimumWidth(70);
		headerArrowView.setMinimumHeight(50);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.refresh_list_header_progressbar);
		headerTextView = (TextView) headerView.findViewById(R.id.refresh_list_header_text);
		lastUpdateTextView = (TextView) headerView.findViewById(R.id.refresh_list_header_last_update);
		// The header has not been laid out yet, so it is measured by hand to learn its height; a
		// 60-pixel header, for example, gets a top padding of -60, which hides it above the list.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// The header and footer are added in the constructor, before any adapter is set; the
		// header cannot be selected.
		addHeaderView(headerView, null, false);
		
		//setting footer view
		footerView = (LinearLayout)LayoutInflater.from(context).
				inflate(R.layout.load_more, null);
		footerProgressBar = (ProgressBar)footerView.findViewById(R.id.laod_more_progressbar);
		footerTextView = (TextView)footerView.findViewById(R.id.load_more_text);
		addFooterView(footerView);
		
		setOnScrollListener(this);

		// The arrow turns 180 degrees about its centre, up when a release would refresh and back
		// down otherwise; setFillAfter keeps the final angle after the animation ends.
		rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		headerState = DONE;

	}

	private void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width spec is built from a zero parent size, and the height is exact only for a
		// fixed positive layout height; otherwise it is unspecified, so the view reports its
		// natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		v.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Applies the current headerState to the header's widgets; callers change headerState first
	 * and then call this method.
	 */
	private void updateHeaderView() {
		switch (headerState) {
		case RELEASE_TO_REFRESH:
			headerArrowView.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			headerTextView.setVisibility(View.VISIBLE);
			lastUpdateTextView.setVisibility(View.VISIBLE);
			
			headerArrowView.clearAnimation();
			headerArrowView.startAnimation(rotateUpAnimation);
			headerTextView.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			headerProgressBar.setVisibility(View.GONE);
			headerTextView.setVisibility(View.VISIBLE);
			lastUpdateTextView.setVisibility(View.VISIBLE);
			
			headerArrowView.clearAnimation();
			headerArrowView.setVisibility(View.VISIBLE);
			if (flipped) {
				flipped = false;
				headerArrowView.clearAnimation();
				headerArrowView.startAnimation(rotateDownAnimation);
				headerTextView.setText("下拉刷新");
			} else {
				headerTextView.setText("下拉刷新");
			}
			break;
		case LOADING:
			// Zero padding shows the whole header while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			headerProgressBar.setVisibility(View.VISIBLE);
			headerArrowView.clearAnimation();
			headerArrowView.setVisibility(View.GONE);
			headerTextView.setText("正在刷新...");
			
			lastUpdateTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			
			// Negative padding hides the header again, and the arrow image is reset for the next
			// pull.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgressBar.setVisibility(View.GONE);
			headerArrowView.clearAnimation();
			headerArrowView.setImageResource(R.drawable.down_arrow);
			headerTextView.setText("下拉刷新");
			lastUpdateTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	//正在刷新的时候回调函数
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void notifyLoadMore() {
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * The refresh listener must call this when its work ends; until then headerState stays LOADING
	 * and drags are ignored.
	 */
	public void onRefreshComplete() {
		headerState = DONE;
		lastUpdateTextView.setText("更新于:" + new Date().toLocaleString());
		updateHeaderView();
	}
	/**
	 * 设置应用刷新的事件
	 * @param onRefreshListener
	 * @param pageSize
	 */
	public void setOnRefreshListener(TaskCallback onRefreshListener, int pageSize) {
		// Call this before setAdapter, so that the new pageSize decides the footer check made
		// there.
		this.refreshListener = onRefreshListener;
		listenerSet = true;
		this.pageSize = pageSize;
	}
	/**
	 * 显示加载更多的footer
	 */
	public void showFooterLoading(){
		// Called from onScrollStateChanged; the listener must later call hideFooterLoading so that
		// footerState returns to 10 and another load can start.
		footerState = 11;	//loading
		footerTextView.setText(R.string.footer_loading);
		footerProgressBar.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏加载更多的footer
	 */
	public void hideFooterLoading() {
		footerState = 10;	//more
		footerProgressBar.setVisibility(View.GONE);
		footerTextView.setText(R.string.footer_more);
	}
	
	/**
	 * 显示加载更多的footer
	 */
	public void showFooter(){
		hasMore = true;
		// The count check keeps the same footer from being added twice.
		if(getFooterViewsCount() == 0)
			addFooterView(footerView);
	}
	/**
	 * 隐藏加载更多的footer
	 */
	public void hideFooter(){
		hasMore = false;
		if(getFooterViewsCount() > 0)
			removeFooterView(footerView);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if(hasMore){
			// Subtracting 2 instead of 1 skips the header row, so lastVisibleItem equals
			// adapter.getCount() exactly when the footer is visible: with 50 items the footer sits
			// at list position 51, and a first row of 40 with 12 rows visible gives 40 + 12 - 2 =
			// 50.
			this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on any scroll state change while the footer is in view, and footerState 11 keeps a
		// running load from starting again. The adapter field is set only through
		// setAdapter(BaseAdapter), so that overload must have been used.
		if (hasMore && lastVisibleItem == adapter.getCount()&& footerState != 11) {
			//开始加载更多内容
			showFooterLoading();
			notifyLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		// Pull handling runs only after a listener is set, and the event always reaches ListView's
		// own handling at the end.
		if (listenerSet)
		{
			
			 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 // A drag counts only when it starts with the first row at the top; a MOVE
					 // that reaches the top later starts a drag from that point.
					 if (firstVisibleItem == 0) {
						 if (!touching) 
						 {
							 touching = true;
							 touchStartY = (int) event.getY();
						 }
					 }
					 break;
				 case MotionEvent.ACTION_MOVE:
					 int currentY = (int) event.getY();
					 if (!touching && firstVisibleItem == 0) {
						 touching = true;
						 touchStartY = currentY;
					 }
					 if (headerState != LOADING && touching && headerState != 4) {
						 if (headerState == RELEASE_TO_REFRESH) {
							 setSelection(0);
							 // The pull distance is halved: with a 60-pixel header, dragging 100
							 // pixels gives 50, which is below 60, so the state drops back to
							 // PULL_TO_REFRESH.
							 if ((currentY - touchStartY) / 2 < headerHeight && currentY - touchStartY > 0) {
								 headerState = PULL_TO_REFRESH;
								 updateHeaderView();
							 } else if (currentY - touchStartY <= 0) {
								 headerState = DONE;
								 updateHeaderView();
							 }
						 }
						 if (headerState == PULL_TO_REFRESH) {
							 setSelection(0);
							 // Dragging at least twice the header height, 120 pixels for a
							 // 60-pixel header, arms the refresh and marks the arrow as flipped.
							 if ((currentY - touchStartY) / 2 >= headerHeight) {
								 headerState = RELEASE_TO_REFRESH;
								 flipped = true;
								 updateHeaderView();
							 } else if (currentY - touchStartY <= 0) {
								 headerState = DONE;
								 updateHeaderView();
							 }
						 }
						 if (headerState == DONE) 
						 {
							 if (currentY - touchStartY > 0) 
							 {
								 headerState = PULL_TO_REFRESH;
								 updateHeaderView();
							 }
						 }
						 if (headerState == PULL_TO_REFRESH) 
						 {
							 // The header follows half the drag: a 40-pixel drag with a 60-pixel
							 // header gives a padding of -60 + 20 = -40.
							 headerView.setPadding(0, -1 * headerHeight + (currentY - touchStartY) / 2, 0, 0);
						 }
						 if (headerState == RELEASE_TO_REFRESH) 
						 {
							 // Past the threshold the padding turns positive, so a 160-pixel drag
							 // gives 80 - 60 = 20 pixels of space above the header.
							 headerView.setPadding(0, (currentY - touchStartY) / 2 - headerHeight, 0, 0);
						 }
					}
				  	break;
				  case MotionEvent.ACTION_UP:
					  // Releasing short of the threshold hides the header; releasing past it shows
					  // the spinner and calls onRefresh.
					  if (headerState != LOADING && headerState != DONE)
					  {
						  if (headerState == PULL_TO_REFRESH) 
						  {
							  headerState = DONE;
							  updateHeaderView();
						  }
						  if (headerState == RELEASE_TO_REFRESH) 
						  {
							  headerState = LOADING;
							  updateHeaderView();
							  notifyRefresh();
						  }
					 }
					 // Cleared so that the next gesture measures from a new start point.
					 touching = false;
					 flipped = false;
					 break;
			}            
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Overloads ListView.setAdapter rather than overriding it, and is the only place that sets the
	 * adapter field used by onScrollStateChanged.
	 */
	public void setAdapter(BaseAdapter adapter) {
		lastUpdateTextView.setText("更新于:" + new Date().toLocaleString());
		this.adapter = adapter;
		super.setAdapter(adapter);
		
		// The footer stays only when the count is a nonzero multiple of pageSize: with a pageSize
		// of 50, 100 items keep it, while 73 or 0 items remove it. A pageSize of 0 would throw
		// ArithmeticException here.
		if(adapter.getCount() % pageSize > 0 || adapter.getCount() == 0 )
		{
			hideFooter();
		}
		else
		{
			showFooter();
		}
		
	}

	/**
	 * Leaves pageSize unchanged.
	 */
	public void setOnRefreshListener(TaskCallback onRefreshListener) {
		this.refreshListener = onRefreshListener;
		listenerSet=true;
	}
}
