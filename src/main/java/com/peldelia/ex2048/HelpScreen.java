/*
 * Pages through three help images: one ImageView shows the current page, and three indicator
 * images mark it by height, 20 px for the current page and 15 for the others. Touches on the image
 * go to a HelpTouchListener, and the gesture detector uses a HelpGestureListener; both are built
 * with this activity. onSwipe moves between the pages, and the resume button has its own listener.
 */
package com.peldelia.ex2048;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class HelpScreen extends Activity {

    GestureDetector gestureDetector;
    // Index of the help page shown
    int currentPage = 0;
    ImageView helpImage;
    ImageView firstPage;
    ImageView secondPage;
    ImageView thirdPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        helpImage = findViewById(R.id.imgHelp);
        helpImage.setImageResource(R.drawable.android1_1);

        firstPage = findViewById(R.id.page1);
        // LayoutParams heights are in px, and page 0 starts highlighted.
        firstPage.getLayoutParams().height = 20;
        secondPage = findViewById(R.id.page2);
        secondPage.getLayoutParams().height = 15;
        thirdPage = findViewById(R.id.page3);
        thirdPage.getLayoutParams().height = 15;

        gestureDetector = new GestureDetector(this, new HelpGestureListener(this));
        helpImage.setOnTouchListener(new HelpTouchListener(this));

        Button resume = findViewById(R.id.butResume);
        resume.setOnClickListener(new HelpCloseListener(this));
    }

    /**
     * 'l' moves forward and 'r' moves back. Any other direction, or a move past the first or last
     * page, changes nothing, e.g. 'l' on page 2.
     */
    public void onSwipe(char direction) {
        switch (currentPage) {
            case 0://first page
                if (direction == 'l') {
                    helpImage.setImageResource(R.drawable.android2_2);
                    currentPage = 1;
                    // Each move changes only two indicators: the old page's goes back to 15 and
                    // the new one's goes to 20.
                    firstPage.getLayoutParams().height = 15;
                    secondPage.getLayoutParams().height = 20;
                }
                break;
            case 1:
                if (direction == 'l') {
                    helpImage.setImageResource(R.drawable.android3_3);

                    currentPage = 2;
                    secondPage.getLayoutParams().height = 15;
                    thirdPage.getLayoutParams().height = 20;
                } else if (direction == 'r') {
                    helpImage.setImageResource(R.drawable.android1_1);
                    currentPage = 0;
                    secondPage.getLayoutParams().height = 15;
                    firstPage.getLayoutParams().height = 20;
                }
                break;
            case 2:
                if (direction == 'r') {
                    helpImage.setImageResource(R.drawable.android2_2);
                    currentPage = 1;
                    thirdPage.getLayoutParams().height = 15;
                    secondPage.getLayoutParams().height = 20;
                }
                break;

        }
        // The new heights show only after the indicator row is laid out again.
        ((View) firstPage.getParent()).requestLayout();
    }


}
