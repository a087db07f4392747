/*
 * Builds four horizontal slide animations, a new one per call, each 500 ms long with an
 * accelerating interpolator. Positions are fractions of the parent's width, where 1.0 is one full
 * width. The in-animations start a width away and end in place, and the out-animations do the
 * reverse. inFromRight and outToLeft both move leftward and fit one transition; inFromLeft and
 * outToRight both move rightward.
 */
package lorrevia.app;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	
	public static Animation inFromRight(){  
        // X runs from +1.0 to 0.0 parent widths; Y stays at 0 throughout.
        Animation inFRight = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f  
                );  
            inFRight.setDuration(500);  
            // Accelerate starts slow and speeds up, so the slide is fastest at its end.
            inFRight.setInterpolator(new AccelerateInterpolator());  
        return inFRight;  
    }  

    public static Animation inFromLeft(){  
        Animation inFLeft = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f  
                );  
            inFLeft.setDuration(500);  
            inFLeft.setInterpolator(new AccelerateInterpolator());  
        return inFLeft;  
    }
    
    public static Animation outToLeft(){  
        Animation outToLeft = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f  
                );  
            outToLeft.setDuration(500);  
            outToLeft.setInterpolator(new AccelerateInterpolator());  
        return outToLeft;  
    }  
    public static Animation outToRight(){  
        Animation outTRight = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f  
                );  
            outTRight.setDuration(500);  
            outTRight.setInterpolator(new AccelerateInterpolator());  
        return outTRight;  
    }  
}
