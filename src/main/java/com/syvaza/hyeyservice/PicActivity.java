/*
 * Shows a full-screen image that can be dragged with one finger and pinch-zoomed with two.
 * onCreate loads the image from the intent's "img" URL when online and registers itself as the
 * view's touch listener. onTouch keeps two matrices: savedMatrix is captured when a gesture
 * starts, and each move rebuilds currentMatrix from it plus the total change since then, so
 * changes do not compound from event to event.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.syvaza.common.ImageLoadTask;
import com.syvaza.common.NetworkChecker;

public class PicActivity extends Activity implements OnTouchListener{
	ImageView picView;
	
	int screenWidth;
	int screenHeight;
	int viewWidth;
	int viewHeight;
	LayoutParams layoutParams;
	
	int touchMode=0;
	Matrix currentMatrix=new Matrix();
	Matrix savedMatrix=new Matrix();
	PointF startPoint=new PointF();
	PointF midPoint=new PointF();
	/**
	 * Finger spacing when the pinch began. Mode 2 is entered only when this exceeds 10, so the
	 * scale's divisor is always above 10.
	 */
	float oldDistance=1f;
	
	/**
	 * Straight-line distance between pointers 0 and 1, so the event must carry at least two
	 * pointers; fingers at (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event){
		float x=event.getX(0)-event.getX(1);
		float y=event.getY(0)-event.getY(1);
		
		return (float) Math.sqrt(x*x+y*y);
	}
	
	/**
	 * Writes the midpoint into the given PointF instead of allocating a new one; fingers at (0,0)
	 * and (30,40) give (15,20).
	 */
	private void calcMidPoint(PointF point,MotionEvent event){
		float x=event.getX(0)+event.getX(1);
		float y=event.getY(0)+event.getY(1);
		
		point.set(x/2, y/2);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        String imgurl = this.getIntent().getStringExtra("img");
        picView=(ImageView) this.findViewById(R.id.img_picactivity);
        picView.setOnTouchListener(this);
        
        NetworkChecker checker = new NetworkChecker();
    	if(!checker.isNetworkAvailable(this)){
    	}
    	else{						
			ImageLoadTask imageLoadTask = new ImageLoadTask();    	
			imageLoadTask.setImageTarget(picView);
			imageLoadTask.execute(new String[] { imgurl });
			
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenWidth=dm.widthPixels;
			screenHeight=dm.heightPixels;
			// These are read in onCreate, before layout has run, so the sizes may still be 0.
			viewWidth=picView.getWidth();
			viewHeight=picView.getHeight();
			layoutParams=picView.getLayoutParams();
    	}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView=(ImageView)v;
		float newDistance=0;
		
		// touchMode: 0 = none, 1 = drag, 2 = pinch zoom
		switch(event.getAction()&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			// A snapshot of the matrix at touch-down; later moves are measured from this point.
			savedMatrix.set(currentMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode=1;
			break;
		case MotionEvent.ACTION_MOVE:
			if(touchMode==1){
				currentMatrix.set(savedMatrix);
				// The offset is the total distance from the touch-down point applied to the
				// snapshot, not the step since the previous move.
				currentMatrix.postTranslate(event.getX()-startPoint.x, event.getY()-startPoint.y);
			}					
			else if(touchMode==2){
				newDistance=spacing(event);
				// If the fingers come within 10 px during a move, the matrix is left unchanged for
				// that event.
				if(newDistance>10f){
					currentMatrix.set(savedMatrix);
					// The scale is the ratio to the starting spacing, applied around the starting
					// midpoint; spreading the fingers from 100 to 150 gives a scale of 1.5.
					float scale=newDistance/oldDistance;
					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
					
			}
			
			break;
		case MotionEvent.ACTION_UP:
			touchMode=0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance=spacing(event);
			// If a second finger lands within 10 px of the first, the mode stays as it was, so the
			// gesture continues as a drag.
			if(oldDistance>10f){
				savedMatrix.set(currentMatrix);
				calcMidPoint(midPoint,event);
				touchMode=2;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture, so a new touch-down is needed before the
			// next drag.
			touchMode=0;
			break;
		}
		
		imageView.setImageMatrix(currentMatrix);
		// Returning true consumes every event, so the later move and up events keep arriving here.
		return true;
	}	

}
