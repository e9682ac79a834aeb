/*
 * Turns two-finger gestures into repeated enlarge and shrink calls on a TouchZoomController,
 * keeping the gesture mode and the starting finger distance in that controller's fields.
 */
package com.syvaza.common;

import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

class PinchZoomListener implements View.OnTouchListener {

	final TouchZoomController host;
	
	PinchZoomListener(TouchZoomController host)
	{
		this.host = host;
	}

	private float spacing(MotionEvent event) {
		   float x = event.getX(0) - event.getX(1);
		   float y = event.getY(0) - event.getY(1);
		   // Euclidean distance between the first two pointers; it is called only when at least
		   // two pointers are down, in the pointer-down case and in mode-2 moves.
		   return FloatMath.sqrt(x * x + y * y);
		}
 	
	// mode: 0 = no touch, 1 = single finger, 2 = pinch zoom
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		 switch (event.getAction() & MotionEvent.ACTION_MASK) {
         case MotionEvent.ACTION_DOWN:
         {	host.mode = 1;
        		
         }break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_POINTER_UP:
        	 {	host.mode = 0;
         	}break;
         case MotionEvent.ACTION_POINTER_DOWN:
         {	
        	 host.oldDistance = spacing(event);
                // Fingers closer than 10 pixels do not start a pinch, so the mode stays at 1.
                if (host.oldDistance > 10f) {
                	host.mode = 2;
                }
         }break;
         case MotionEvent.ACTION_MOVE:
             if (host.mode == 2) {

                 float newDistance = spacing(event);
                 // Each move is compared with the distance measured when the second finger went
                 // down, not with the previous move, so after spreading from 100 to 150 pixels,
                 // every further move event calls enlarge again until the distance falls back.
                 if (newDistance > host.oldDistance) {
                     host.enlarge();
                 }
                 if (newDistance < host.oldDistance) {
                	 host.shrink();
                 }
             }break;
     }
		// Returning true consumes every event, so the view's own touch handling never runs.
		return true;
	}


}
